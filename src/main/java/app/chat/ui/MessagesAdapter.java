package app.chat.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.cards.BaseMessageHolder;
import app.chat.cards.RatingHolder;
import app.chat.cards.ReplyHolder;
import app.chat.cards.SliderInputHolder;
import app.chat.cards.WidgetInputHolder;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * The chat screen's message list. Each row's holder is chosen by the message's view type; a
 * plain text row shows the message's content.
 */
public final class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int TYPE_TEXT = 0;

    public final ChatFragment fragment;
    public final List<Message> messages = new ArrayList<>();

    public MessagesAdapter(ChatFragment fragment) {
        this.fragment = fragment;
    }

    public void submit(List<Message> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messages.get(position);
        Message.e_2 type = message.getType();
        // An input widget's row needs its input card: the visitor's answer shows as text.
        if (message.getMeta() == null || message.getMeta().getInputCard() == null) {
            return TYPE_TEXT;
        }
        return type == Message.e_2.WidgetRangeSlider ? Message.e_2.WidgetSlider.ordinal() : type.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (Message.e_2.values()[viewType]) {
            case WidgetStarRating: {
                RatingHolder holder = new RatingHolder(inflater.inflate(R.layout.livechat_widget_rating, parent, false));
                holder.chatRecord = fragment;
                return holder;
            }
            case WidgetSlider: {
                SliderInputHolder holder = new SliderInputHolder(inflater.inflate(R.layout.livechat_widget_slider, parent, false));
                holder.actionListener = fragment;
                return holder;
            }
            case WidgetInputTelephone: {
                WidgetInputHolder holder = new WidgetInputHolder(inflater.inflate(R.layout.livechat_widget_telephone, parent, false));
                holder.messageListener = fragment;
                return holder;
            }
            case WidgetInputDropdown: {
                ReplyHolder holder = new ReplyHolder(inflater.inflate(R.layout.livechat_widget_choices, parent, false));
                holder.actionListener = fragment;
                return holder;
            }
            default:
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new TextRow(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message message = messages.get(position);
        message.setLastMessage(position == messages.size() - 1);
        if (holder instanceof SliderInputHolder) {
            ((SliderInputHolder) holder).inputType = message.getType();
        }
        if (holder instanceof BaseMessageHolder) {
            ((BaseMessageHolder) holder).bind(fragment.salesIQChat, message);
            return;
        }
        TextView text = (TextView) holder.itemView;
        text.setText(withLinks(message.getContent()));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        boolean own = message.getSender() != null && message.getSender().equals(LiveChatUtil.getAnnonID());
        text.setTextColor(text.getResources().getColor(own ? R.color.chat_message_own : R.color.chat_message_text, null));
        text.setOnLongClickListener(v -> {
            fragment.onMessageSelected(message);
            return true;
        });
    }

    /** The text with each web address in it made a link that opens it. */
    CharSequence withLinks(String content) {
        if (content == null) {
            return null;
        }
        SpannableString text = new SpannableString(content);
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        while (matcher.find()) {
            text.setSpan(new UrlClickSpan(matcher.group(), fragment), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    static final class TextRow extends RecyclerView.ViewHolder {
        TextRow(View itemView) {
            super(itemView);
        }
    }
}
