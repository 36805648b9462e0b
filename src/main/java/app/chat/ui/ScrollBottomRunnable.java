/*
 * Scrolls a RecyclerView vertically by a fixed pixel offset and logs it. Both type branches scroll
 * the same way; they differ only in the log message, where type 0 names a full-bottom scroll.
 */
package app.chat.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.utils.LiveChatUtil;

public final class ScrollBottomRunnable implements Runnable {

    public final RecyclerView recyclerView;
    public final int offset;
    public final int type;

    public ScrollBottomRunnable(RecyclerView recyclerView, int offset, int type) {
        this.type = type;
        this.recyclerView = recyclerView;
        this.offset = offset;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                RecyclerView recyclerView = this.recyclerView;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "$recyclerView");
                // scrollBy is relative to the current position, so a positive offset moves further
                // down the list, and running this twice scrolls twice the offset.
                recyclerView.scrollBy(0, this.offset);
                LiveChatUtil.log("ChatRecyclerView: Scrolling to full bottom(Item count 1)");
                return;
            }
            default: {
                RecyclerView recyclerView = this.recyclerView;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "$recyclerView");
                recyclerView.scrollBy(0, this.offset);
                LiveChatUtil.log("ChatRecyclerView: Scrolling to bottom(Item count 1)");
                return;
            }
        }
    }
}
