package app.chat.cards;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenTextView;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import app.chat.ui.ChatFragment;
import app.chat.util.ColorUtil;
import appcontext.ContextProvider;
import holders.HolderConfig;
import kotlin.Lazy;
import kotlin.LazyKt;
import recycler.BaseViewHolder;

/**
 * The common chat-row holder: binds the sender, the content, the time, the status, the comment and
 * the reply of a message, and gives its subclasses the shared views and metrics. Each view is
 * looked up by its id in the row and may be absent.
 */
public class BaseMessageHolder extends BaseViewHolder {
    public Message message;
    public SalesIQChat chat;
    public ChatFragment chatFragment;
    public ConstraintLayout cardLayout;
    public ConstraintLayout contentLayout;
    /** The view a message action is shown for (a file or media row's bubble). */
    public View actionTarget;
    /** The read receipt's animators: the sent icon fades out, then the read icon fades in. */
    public ValueAnimator fadeOutAnimator;
    public ValueAnimator fadeInAnimator;
    public Animator readStatusAnimator;
    /** The status icons of the visitor's own messages: read by the agent, or only sent. */
    public final Lazy readStatusDrawable = LazyKt.lazy(new ResourceProvider(this, 7));
    public final Lazy sentStatusDrawable = LazyKt.lazy(new ResourceProvider(this, 8));
    private TextView statusView;
    private String statusMessageId;
    private boolean statusRead;

    public BaseMessageHolder(View view) {
        super(view);
    }

    public BaseMessageHolder(View view, ChatFragment chatFragment) {
        super(view);
        this.chatFragment = chatFragment;
    }

    public BaseMessageHolder(View view, HolderConfig config) {
        this(view, config == null ? null : config.chatFragment);
    }

    /** Binds the message: the sender, the time and the status; subclasses add their content. */
    public void bindMessage(SalesIQChat chat, Message message) {
        this.chat = chat;
        this.message = message;
        bindHeader(message);
        TextView timeView = getTimeView();
        if (timeView != null) {
            timeView.setText(message.getFormattedClientTime());
        }
        ImageView statusIcon = itemView.findViewById(R.id.message_status_icon);
        if (statusIcon != null) {
            bindAttachmentStatus(message, isOwnMessage(), statusIcon);
        }
    }

    /** The adapter's entry: the same as bindMessage. */
    public void bind(SalesIQChat chat, Message message) {
        bindMessage(chat, message);
    }

    /** The sender's name, shown on the messages of others only. */
    public void bindHeader(Message message) {
        TextView sender = getSenderText();
        if (sender != null) {
            sender.setText(message.getSenderName());
            sender.setVisibility(isOwnMessage() || message.getSenderName() == null ? View.GONE : View.VISIBLE);
        }
    }

    /** Marks a failed message with the failed icon; a message on its way shows none. */
    public void bindAttachmentStatus(Message message, boolean own, ImageView statusIcon) {
        if (statusIcon == null) return;
        boolean failed = Message.Status.isFailed(message.getStatus());
        statusIcon.setVisibility(own && failed ? View.VISIBLE : View.GONE);
    }

    /** Offers the chat screen's actions for the message, then the callback updates the row. */
    public void handleMessageAction(SalesIQChat chat, Message message, View actionTarget, ChatFragment fragment, Runnable callback) {
        fragment.onMessageSelected(message);
        callback.run();
    }

    /**
     * Shows on the visitor's own message whether the agent has read it, as the text's end icon. A
     * message read while its row shows fades from the sent icon into the read one.
     */
    public void bindReadStatus(Message message, TextView textView) {
        this.message = message;
        statusView = textView;
        boolean read = Boolean.TRUE.equals(message.isRead());
        boolean turnedRead = read && !statusRead && message.getId().equals(statusMessageId);
        statusMessageId = message.getId();
        statusRead = read;
        if (!isOwnMessage()) {
            textView.setCompoundDrawablesRelative(null, null, null, null);
        } else if (readStatusAnimator == null) {
            Drawable icon = (Drawable) (read && !turnedRead ? readStatusDrawable : sentStatusDrawable).getValue();
            icon.setAlpha(255);
            showStatusDrawable(icon, null);
            if (turnedRead) {
                fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.15f);
                fadeOutAnimator.setDuration(250L);
                fadeOutAnimator.addUpdateListener(new MessageReadUpdateListener(1, this, null));
                fadeOutAnimator.addListener(new MessageReadAnimatorListener(this, null, 1));
                readStatusAnimator = fadeOutAnimator;
                fadeOutAnimator.start();
            }
        }
    }

    /** Puts the status icon in the icon view, or at the end of the status text without one. */
    public void showStatusDrawable(Drawable drawable, ImageView icon) {
        if (icon != null) {
            icon.setImageDrawable(drawable);
        } else if (statusView != null && statusView.getCompoundDrawablesRelative()[2] != drawable) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            statusView.setCompoundDrawablesRelative(null, null, drawable, null);
        }
    }

    public Context requireContext() {
        return getContext();
    }

    /** The activity the row shows in, as a context. */
    public Context requireActivity() {
        return getContext();
    }

    /** Shows the comment area when the message has a comment. */
    public void bindComment(Message message) {
        View commentArea = getCommentArea();
        if (commentArea != null) {
            commentArea.setVisibility(message.getHasComment() ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the quoted message bar when the message replies to another. */
    public void bindReplyTo(Message message) {
        View replyBar = getReplyBar();
        if (replyBar != null) {
            replyBar.setVisibility(message.getReplyTo() != null ? View.VISIBLE : View.GONE);
        }
    }

    /** Sets the time of the footer, which is hidden when hide is set. */
    public void bindFooter(Message message, boolean hide, TextView timeView) {
        if (timeView != null) {
            timeView.setText(message.getFormattedClientTime());
            timeView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    public void bindFooter(Message message) {
        bindFooter(message, false, getTimeView());
    }

    public boolean isOwnMessage() {
        return message != null && message.getSender() != null && message.getSender().equals(LiveChatUtil.getAnnonID());
    }

    public boolean isSender() {
        return isOwnMessage();
    }

    public boolean hasFileAttachment() {
        return message != null && message.getAttachment() != null;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public Resources getResources() {
        return itemView.getResources();
    }

    public TextView getContentView() {
        return itemView.findViewById(R.id.message_text);
    }

    public TextView getMessageTextView() {
        return getContentView();
    }

    public TextView getMessageView() {
        return getContentView();
    }

    public TextView getTimeView() {
        return itemView.findViewById(R.id.message_time);
    }

    public View getPlaceholderView() {
        return itemView.findViewById(R.id.message_time_placeholder);
    }

    public RecyclerView getElementsView() {
        return itemView.findViewById(R.id.card_elements_list);
    }

    public MobilistenTextView getSenderText() {
        return itemView.findViewById(R.id.message_sender);
    }

    public MobilistenTextView getCaptionText() {
        return itemView.findViewById(R.id.message_caption);
    }

    public View getReplyBar() {
        return itemView.findViewById(R.id.message_reply_bar);
    }

    public View getCommentArea() {
        return itemView.findViewById(R.id.message_comment);
    }

    /** The background of a reply bar that quotes nothing. */
    public Drawable getReplyPlaceholder() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius() / 2);
        drawable.setColor(ColorUtil.getColor(getContext(), R.attr.livechat_linkPreviewBackground));
        return drawable;
    }

    /** The colour of the icons drawn on this row's bubble. */
    public int getIconColor() {
        return ColorUtil.getColor(getContext(), isOwnMessage() ? R.attr.livechat_right_messagetextColor : R.attr.livechat_left_messagetextColor);
    }

    public int smallPadding() {
        return dp(4);
    }

    public int smallSize() {
        return dp(20);
    }

    /** The footer's time, as bindFooter shows it. */
    public void bindMessageStatus(Message message, boolean hide, TextView timeView) {
        bindFooter(message, hide, timeView);
    }

    public float cornerRadius() {
        return dp(12);
    }

    public int commentTopMargin() {
        return dp(6);
    }

    /** Gives the view a rounded background in the colour of the theme attribute. */
    public static void applyBackground(View view, int attr) {
        view.setBackground(ColorUtil.getBackgroundDrawable(view.getContext(), ColorUtil.getColor(view.getContext(), attr), 0, 0));
    }

    public static Context getAppContext() {
        return ContextProvider.getAppContext();
    }

    public static boolean isTablet() {
        return (Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The width of a card: the screen less the row padding on both sides. */
    public static int getCardWidth() {
        return getScreenWidth() - 2 * getHorizontalPadding();
    }

    public static int getHorizontalPadding() {
        return dp(12);
    }

    public static int getVerticalPadding() {
        return dp(6);
    }

    private static int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics()));
    }
}
