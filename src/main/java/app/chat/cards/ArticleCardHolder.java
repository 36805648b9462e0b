/*
 * Binds a chat message that carries a display card into a holder made of content text, an optional
 * description, a list of articles, an optional image and a list of action buttons. bindMessage
 * lets the base holder bind first, then sets the content text, then shows or hides each card part
 * according to what the message's meta display card carries. Articles go to a MultiViewAdapter,
 * and actions go to an ActionButtonAdapter after unsupported client actions are dropped; both
 * adapters are built with this holder. The constructor assigns none of the view fields, so they
 * must be set before bindMessage runs.
 */
package app.chat.cards;

import clientactions.ClientActionRegistry;
import binding.MessageBinder;
import app.chat.image.ImageLoader;
import app.chat.ui.ChatFragment;
import app.chat.ui.ChatClickListener;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.List;

import app.livechat.ui.MultiViewAdapter;

public final class ArticleCardHolder extends BaseMessageHolder {
    public TextView contentView;
    public TextView descriptionView;
    public LinearLayout articleContainer;
    public RecyclerView articleList;
    public LinearLayoutManager articleLayoutManager;
    public TextView articlesLabel;
    public TextView timeView;

    public ImageView cardImage;

    public LinearLayout actionContainer;
    public RecyclerView actionList;
    public LinearLayoutManager actionLayoutManager;
    public ActionButtonAdapter actionAdapter;

    public ChatFragment listener;
    public ArticleCardHolder(final View view) {
        super(view);
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        // The content text is bound before the display card check, so it shows even on the
        // early-return path.
        MessageBinder.setContentText(contentView, message.getContent(), message, isSender());
        // Without meta or a display card this returns early with the card's parts hidden. The image
        // click listener is then not set.
        if (message.getMeta() == null || message.getMeta().getDisplayCard() == null) {
            descriptionView.setVisibility(View.GONE);
            articleContainer.setVisibility(View.GONE);
            cardImage.setVisibility(View.GONE);
            actionContainer.setVisibility(View.GONE);
            timeView.setText(message.getFormattedClientTime());
            return;
        }
        String description = message.getMeta().getDisplayCard().getDescription();
        // Only a null description hides the view; an empty string is still bound and shown.
        if (description != null) {
            descriptionView.setVisibility(View.VISIBLE);
            description = LiveChatUtil.unescapeHtml(description);
            MessageBinder.formatter.bindText(descriptionView, description, message, true, false, true);
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        List<Object> articles = message.getMeta().getDisplayCard().getArticles();
        if (articles != null && articles.size() > 0) {
            articleContainer.setVisibility(View.VISIBLE);
            // Boolean.TRUE.equals treats a null flag as false, so the label shows unless
            // isHideLabel returns exactly true.
            boolean hideLabel = Boolean.TRUE.equals((message.getMeta().getDisplayCard().isHideLabel()));
            if (hideLabel) {
                articlesLabel.setVisibility(View.GONE);
            } else {
                articlesLabel.setVisibility(View.VISIBLE);
            }
            // A new adapter is set on every bind, so a recycled holder never keeps the previous
            // message's articles.
            articleList.setLayoutManager(articleLayoutManager);
            articleList.setAdapter(new MultiViewAdapter(this, articles));
        } else {
            articleContainer.setVisibility(View.GONE);
        }
        if (message.getMeta().getDisplayCard().getImage() != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(cardImage, message.getMeta().getDisplayCard().getImage(), 10f);
        } else {
            cardImage.setVisibility(View.GONE);
        }
        List<Message.Meta.DisplayCard.Action> actions = message.getMeta().getDisplayCard().getActions();
        if (actions != null) {
            List<Message.Meta.DisplayCard.Action> actionList = message.getMeta().getDisplayCard().getActions();

            // Drop client actions that are not supported
            for (int i = actionList.size() - 1; i >= 0; i--) {
                Message.Meta.DisplayCard.Action action = actionList.get(i);
                if (action != null && "client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType()))) {
                    String clientAction = LiveChatUtil.getString(action.getClientActionName());
                    if (!ClientActionRegistry.supportedActions.contains(clientAction)) {
                        actionList.remove(i);
                    }
                }
            }
            // If every action was dropped, the action container is hidden just as when the list is
            // null.
            if (actionList.size() > 0) {
                actionContainer.setVisibility(View.VISIBLE);
                this.actionList.setLayoutManager(actionLayoutManager);
                actionAdapter = new ActionButtonAdapter(this, actionList, message);
                this.actionList.setAdapter(actionAdapter);
            } else {
                actionContainer.setVisibility(View.GONE);
            }
        } else {
            actionContainer.setVisibility(View.GONE);
        }
        timeView.setText(message.getFormattedClientTime());
        // The image click listener is attached only on this full path, after all parts are bound.
        cardImage.setOnClickListener(new ChatClickListener(9, this, message));
    }
}
