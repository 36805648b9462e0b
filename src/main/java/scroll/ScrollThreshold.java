package scroll;

import kotlin.jvm.functions.Function0;

/** How close to the top of the list (in rows) the action runs. */
public final class ScrollThreshold {
    public final int rows;
    public final Function0<?> action;

    public ScrollThreshold(int rows, Function0<?> action) {
        this.rows = rows;
        this.action = action;
    }
}
