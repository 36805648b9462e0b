/* Stand-in for the bound message that owns a long-pressed link (only its type is read). */
package Ea;

public class MessageBinder {
}
