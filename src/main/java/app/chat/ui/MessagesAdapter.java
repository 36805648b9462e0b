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
import app.chat.cards.CardHolders;
import app.chat.cards.EmptyCardHolder;
import app.chat.cards.LoadingCardHolder;
import app.chat.cards.TextHolder;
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
    static final int TYPE_LOAD_MORE = -1;

    public final ChatFragment fragment;
    public final List<Message> messages = new ArrayList<>();
    private boolean loadMore;

    public MessagesAdapter(ChatFragment fragment) {
        this.fragment = fragment;
    }

    public void submit(List<Message> list) {
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    /** Heads the list with the row that loads earlier messages, or takes it away. */
    public void setLoadMore(boolean loadMore) {
        if (this.loadMore != loadMore) {
            this.loadMore = loadMore;
            notifyDataSetChanged();
        }
    }

    private int offset() {
        return loadMore && !messages.isEmpty() ? 1 : 0;
    }

    /** The row of the message at the index in messages. */
    public int positionOf(int index) {
        return index + offset();
    }

    @Override
    public int getItemCount() {
        return messages.size() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < offset()) return TYPE_LOAD_MORE;
        return CardHolders.viewType(messages.get(position - offset()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return new LoadingCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.livechat_load_more, parent, false), fragment);
        }
        if (viewType == CardHolders.EMPTY) return new EmptyCardHolder(new android.widget.Space(parent.getContext()));
        if (viewType != TYPE_TEXT) return CardHolders.create(parent, viewType, fragment);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        TextHolder textHolder = new TextHolder(view);
        textHolder.textView = (TextView) view;
        // A long press offers the message's actions.
        CardHolders.onLongPress(view, new ChatClickListener(18, textHolder, fragment));
        return textHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadingCardHolder) {
            // Earlier messages are those sent before the earliest listed.
            ((LoadingCardHolder) holder).message = messages.get(0);
            ((LoadingCardHolder) holder).retryButton.setVisibility(View.VISIBLE);
            return;
        }
        position -= offset();
        if (holder instanceof EmptyCardHolder) return;
        if (!(holder instanceof TextHolder)) {
            CardHolders.bind((BaseMessageHolder) holder, messages, position, fragment);
            return;
        }
        Message message = messages.get(position);
        TextView text = ((TextHolder) holder).textView;
        text.setText(withLinks(message.getContent()));
        text.setMovementMethod(LinkMovementMethod.getInstance());
        boolean own = message.getSender() != null && message.getSender().equals(LiveChatUtil.getAnnonID());
        text.setTextColor(text.getResources().getColor(own ? R.color.chat_message_own : R.color.chat_message_text, null));
        ((TextHolder) holder).bindReadStatus(message, text);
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
}
