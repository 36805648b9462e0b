package cache;

import java.util.ArrayList;

/**
 * The states of the client actions tapped in this process: each entry maps a message id to its
 * clientactions.CachedAction. Null until the first action is tapped.
 */
public final class ActionCache {
    public static ArrayList entries;

    private ActionCache() {
    }
}
