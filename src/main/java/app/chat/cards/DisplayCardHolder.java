package app.chat.cards;

import app.chat.ui.ChatFragment;

import android.view.View;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.List;

import binding.MessageBinder;
import clientactions.ClientActionRegistry;

/**
 * Holder for a display card. It lists the elements and sizes every element's action list to
 * maxActionCount.
 */
public final class DisplayCardHolder extends BaseMessageHolder {
    public ActionAdapter actionAdapter;
    public ElementAdapter elementAdapter;
    public ChatFragment contentHelper;
    public int maxActionCount;

    public DisplayCardHolder(View view) {
        super(view);
    }

    @Override
    public final void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        MessageBinder.bindContent(getContext(), message.getContent(), message, getContentView());
        // With no meta or display card, only the content is bound and the elements view is hidden.
        if (message.getMeta() == null || message.getMeta().getDisplayCard() == null) { getElementsView().setVisibility(View.GONE); return; }
        List<Message.Meta.DisplayCard.Element> elements = message.getMeta().getDisplayCard().getElements();
        if (elements == null || elements.size() <= 0) { getElementsView().setVisibility(View.GONE); return; }
        // maxActionCount becomes the largest number of shown actions in any element. Non-client
        // actions and client actions with a supported name count. Example: elements with 2 and 3
        // such actions give 3. A recycled holder starts again from 0.
        this.maxActionCount = 0;
        for (int i = 0; i < elements.size(); i++) {
            // getActions must return an ArrayList, or this cast throws.
            ArrayList<Message.Meta.DisplayCard.Action> actions = (ArrayList<Message.Meta.DisplayCard.Action>) elements.get(i).getActions();
            if (actions != null) {
                int count = 0;
                for (int j = 0; j < actions.size(); j++) {
                    Message.Meta.DisplayCard.Action action = actions.get(j);
                    if (!"client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType())) || ClientActionRegistry.supportedActions.contains(action.getClientActionName())) count += 1;
                }
                if (this.maxActionCount < count) this.maxActionCount = count;
            }
        }
        getElementsView().setVisibility(View.VISIBLE);
        this.elementAdapter = new ElementAdapter(this, elements, message);
        getElementsView().setAdapter(this.elementAdapter);
        this.elementAdapter.notifyDataChanged();
    }
}
