/* Stand-in for an unidentified library's factory lookup by view type. */
package factory;

public interface FactoryProvider {
    Factory get(int viewType);
}
