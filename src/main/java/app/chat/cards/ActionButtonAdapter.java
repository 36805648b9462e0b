package app.chat.cards;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.l0;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.List;

import app.chat.util.ColorUtil;
import recycler.BaseListAdapter;
import recycler.BaseViewHolder;

/** The action buttons under a display card with a description: each shows its label, and a "url" action opens its link. */
public final class ActionButtonAdapter extends BaseListAdapter {
    public final DisplayCardHolder2 holder;
    public final List<Message.Meta.DisplayCard.Action> actions;
    public final Message message;

    public ActionButtonAdapter(DisplayCardHolder2 holder, List<Message.Meta.DisplayCard.Action> actions, Message message) {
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
        View view = l0.j(parent, R.layout.livechat_displaycard_actionitem, parent, false);
        ActionViewHolder row = new ActionViewHolder(view);
        row.container = view.findViewById(R.id.card_item_actionlayout);
        row.actionText = view.findViewById(R.id.card_item_actiontext);
        row.divider = view.findViewById(R.id.card_item_action_divider);
        row.progressBar = view.findViewById(R.id.card_item_action_progress);
        return row;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        ActionViewHolder row = (ActionViewHolder) baseViewHolder;
        Message.Meta.DisplayCard.Action action = actions.get(position);
        row.actionText.setText(action.getLabel());
        row.actionText.setTextColor(ColorUtil.getColor(row.actionText.getContext(), R.attr.livechat_accent_color));
        row.progressBar.setVisibility(View.GONE);
        row.divider.setVisibility(position == actions.size() - 1 ? View.GONE : View.VISIBLE);
        row.container.setOnClickListener("url".equalsIgnoreCase(action.getType()) ? new UrlActionClickListener(action) : null);
    }
}
