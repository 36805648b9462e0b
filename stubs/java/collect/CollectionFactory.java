/* Stand-in for an unidentified library's collection factory: a new empty, thread-safe list. */
package collect;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CollectionFactory {
    private CollectionFactory() {
    }

    public static Object create() {
        return new CopyOnWriteArrayList<>();
    }
}
