package app.chat.recycler;

import androidx.recyclerview.widget.PagerSnapHelper;

/** Snaps a horizontal card list one whole card at a time, as pages. */
public class RecyclerSnapHelper extends PagerSnapHelper {
}
