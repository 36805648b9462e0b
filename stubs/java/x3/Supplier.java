/* Stand-in for a supplier interface of an outside library: only the called member. */
package x3;

public interface Supplier {
    Object get();
}
