/* Stand-in for the future type of the future-await helper: only the called member. */
package concurrent;

public interface FutureSource {
    Object get() throws Exception;
}
