package app.chat.cards;

import cache.ActionCache;
import clientactions.CachedAction;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

import app.chat.util.ColorUtil;
import recycler.BaseListAdapter;
import recycler.BaseViewHolder;

/** The action buttons of a carousel card: each shows its label; a "url" action opens its link. */
public final class CarouselActionAdapter extends BaseListAdapter {
    public final CarouselCardHolder holder;
    public final List<Message.Meta.DisplayCard.Action> actions;
    public final Message.Meta.DisplayCard displayCard;
    public final Message message;

    public CarouselActionAdapter(CarouselCardHolder holder, List<Message.Meta.DisplayCard.Action> actions, Message.Meta.DisplayCard displayCard, Message message) {
        this.holder = holder;
        this.actions = actions;
        this.displayCard = displayCard;
        this.message = message;
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent);
    }

    /** A card action row with its views looked up. */
    static ActionViewHolder createRow(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.livechat_displaycard_actionitem, parent, false);
        ActionViewHolder row = new ActionViewHolder(view);
        row.container = view.findViewById(R.id.card_item_actionlayout);
        row.actionText = view.findViewById(R.id.card_item_actiontext);
        row.divider = view.findViewById(R.id.card_item_action_divider);
        row.progressBar = view.findViewById(R.id.card_item_action_progress);
        return row;
    }

    /** Shows the action's label in the accent colour, with a divider below all but the last row. */
    static void bindLabel(ActionViewHolder row, Message.Meta.DisplayCard.Action action, boolean last) {
        row.actionText.setText(action.getLabel());
        row.actionText.setTextColor(ColorUtil.getColor(row.actionText.getContext(), R.attr.livechat_accent_color));
        row.divider.setVisibility(last ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        ActionViewHolder row = (ActionViewHolder) baseViewHolder;
        Message.Meta.DisplayCard.Action action = actions.get(position);
        bindLabel(row, action, position == actions.size() - 1);
        CachedAction cached = cached(action);
        row.progressBar.setVisibility(cached != null && cached.status == null ? View.VISIBLE : View.GONE);
        // The host app's result replaces the label, green for a success and red for a failure.
        if (cached != null && cached.status != null && cached.statusText != null) {
            row.actionText.setText(cached.statusText);
            row.actionText.setTextColor("success".equalsIgnoreCase(cached.status) ? Color.GREEN : Color.RED);
        }
        if ("url".equalsIgnoreCase(action.getType())) {
            row.container.setOnClickListener(new UrlActionClickListener(action));
        } else {
            // A client action goes to the host app's handler.
            row.container.setOnClickListener("client_action".equalsIgnoreCase(action.getType())
                    ? new MultiActionClickListener(this, action.getClientActionName(), action.getLabel(), action.getName(), 2) : null);
        }
    }

    /** The host app's record of the client action on the card shown: pending while it has no status. */
    CachedAction cached(Message.Meta.DisplayCard.Action action) {
        if (ActionCache.entries == null) {
            return null;
        }
        for (Object entry : ActionCache.entries) {
            CachedAction cached = (CachedAction) ((Hashtable) entry).get(message.getId());
            if (cached != null && Objects.equals(cached.label, action.getLabel()) && Objects.equals(cached.actionName, action.getName())) {
                return cached;
            }
        }
        return null;
    }
}
