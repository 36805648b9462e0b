/* Stand-in for an unidentified services library's client key. */
package keys;

public final class ClientKey {
}
