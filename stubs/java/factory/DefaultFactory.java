/* Stand-in for an unidentified library's shared default factory. */
package factory;

public class DefaultFactory implements Factory {
}
