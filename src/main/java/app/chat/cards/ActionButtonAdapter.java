/*
 * Shows an article card's action buttons, one row per action, using the carousel adapter's row
 * layout and label binding. Only an action whose type is "url", in any case, gets a click listener
 * that opens its link.
 */
package app.chat.cards;

import android.view.View;
import android.view.ViewGroup;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.List;

import recycler.BaseListAdapter;
import recycler.BaseViewHolder;

/** The action buttons of an article card: each shows its label, and a "url" action opens its link. */
public final class ActionButtonAdapter extends BaseListAdapter {
    public final ArticleCardHolder holder;
    public final List<Message.Meta.DisplayCard.Action> actions;
    public final Message message;

    public ActionButtonAdapter(ArticleCardHolder holder, List<Message.Meta.DisplayCard.Action> actions, Message message) {
        this.holder = holder;
        this.actions = actions;
        this.message = message;
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CarouselActionAdapter.createRow(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        // The cast holds because onCreateViewHolder always builds rows through createRow.
        ActionViewHolder row = (ActionViewHolder) baseViewHolder;
        Message.Meta.DisplayCard.Action action = actions.get(position);
        // bindLabel is told whether this is the last button, for example position 2 of 3 actions.
        CarouselActionAdapter.bindLabel(row, action, position == actions.size() - 1);
        row.progressBar.setVisibility(View.GONE);
        // Setting null for other types clears any listener left by the action this reused row
        // showed before.
        row.container.setOnClickListener("url".equalsIgnoreCase(action.getType()) ? new UrlActionClickListener(action) : null);
    }
}
