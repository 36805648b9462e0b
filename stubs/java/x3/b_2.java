/* Stand-in for a supplier interface of an outside library: only the called member. */
package x3;

public interface b_2 {
    Object get();
}
