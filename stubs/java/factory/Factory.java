/* Stand-in for an unidentified library's per-view-type factory. */
package factory;

public interface Factory {
}
