/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package bootstrap;

/** Parameters of a measurement start. */
public final class InitParams {
    public Object extras;
    public long version;
}
