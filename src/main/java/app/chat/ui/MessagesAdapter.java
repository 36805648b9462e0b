/*
 * Keeps a copy of the messages and an optional leading load-more row, which shifts every message
 * row down by offset(). submit diffs the new list against the old one by message id and adds the
 * offset to each position before notifying. onCreateViewHolder picks a holder from the view type,
 * and onBindViewHolder first converts the adapter position back to an index in messages. Plain
 * text rows get clickable web links, a colour that depends on whether the visitor sent the
 * message, and a read status.
 */
package app.chat.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;
import app.chat.cards.BaseMessageHolder;
import app.chat.cards.CardHolders;
import app.chat.cards.EmptyCardHolder;
import app.chat.cards.LoadingCardHolder;
import app.chat.cards.OptionViewHolder;
import app.chat.cards.ResponseViewHolder;
import app.chat.cards.TextHolder;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;
import inputs.InputAdapter;
import inputs.InputViewHolder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * The chat screen's message list. Each row's holder is chosen by the message's view type; a
 * plain text row shows the message's content.
 */
public final class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements InputAdapter {
    /**
     * onCreateViewHolder builds a text row only for TYPE_TEXT; TYPE_LOAD_MORE is the type of the
     * leading load-more row, which has no message of its own.
     */
    static final int TYPE_TEXT = 0;
    static final int TYPE_LOAD_MORE = -1;

    public final ChatFragment fragment;
    /**
     * The message at index i shows at row i + offset().
     */
    public final List<Message> messages = new ArrayList<>();
    /** The message before which earlier messages load, while the list is headed by the row that loads them. */
    private Message loadMoreFrom;

    public MessagesAdapter(ChatFragment fragment) {
        this.fragment = fragment;
    }

    /** Shows the list, row by row as it changed: rows on screen stay where they are as others come before them. */
    public void submit(List<Message> list) {
        // The old rows are copied before the list is replaced, so the diff can compare the two.
        List<Message> old = new ArrayList<>(messages);
        messages.clear();
        messages.addAll(list);
        // When either list is empty, the whole list is refreshed and no diff is run.
        if (old.isEmpty() || list.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        // This offset is read after the swap. With both lists non-empty and loadMoreFrom
        // unchanged, it is the same before and after, so a message that DiffUtil inserts at 0 is
        // notified at row 1 and the load-more row stays at row 0.
        int offset = offset();
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return list.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                // Rows count as the same message when their ids are equal; the old message's id
                // must not be null, because equals is called on it.
                return old.get(oldPosition).getId().equals(list.get(newPosition).getId());
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // Message.equals decides whether a kept row is rebound.
                return old.get(oldPosition).equals(list.get(newPosition));
            }
        }).dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position + offset, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position + offset, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition + offset, toPosition + offset);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(position + offset, count, payload);
            }
        });
    }

    /** Heads the list with the row that loads the messages before the given one, or (null) takes it away. */
    public void setLoadMore(Message from) {
        // The row is notified from the change in offset. Going from 0 to 1 inserts row 0, going
        // from 1 to 0 removes it, and staying at 1 rebinds row 0 with the new message. While
        // messages is empty the offset stays 0, so nothing is notified.
        int before = offset();
        loadMoreFrom = from;
        if (before > offset()) notifyItemRemoved(0);
        else if (before < offset()) notifyItemInserted(0);
        else if (before == 1) notifyItemChanged(0);
    }

    private int offset() {
        // The load-more row exists only while there is a message from which to load earlier ones.
        return loadMoreFrom != null && !messages.isEmpty() ? 1 : 0;
    }

    /** The row of the message at the index in messages. */
    public int positionOf(int index) {
        // Example: with the load-more row showing, index 0 maps to row 1.
        return index + offset();
    }

    @Override
    public int getItemCount() {
        return messages.size() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 can be below offset(), and only while the load-more row shows.
        if (position < offset()) return TYPE_LOAD_MORE;
        return CardHolders.viewType(messages.get(position - offset()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The load-more row is checked first; the empty, option and response types follow, any
        // other type except TYPE_TEXT goes to CardHolders.create, and only TYPE_TEXT reaches the
        // text row.
        if (viewType == TYPE_LOAD_MORE) {
            return new LoadingCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.livechat_load_more, parent, false), fragment);
        }
        if (viewType == CardHolders.EMPTY) return new EmptyCardHolder(new android.widget.Space(parent.getContext()));
        if (viewType == CardHolders.OPTION) return new OptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.livechat_option_row, parent, false), fragment);
        if (viewType == CardHolders.RESPONSE) return new ResponseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.livechat_response_row, parent, false), fragment);
        if (viewType != TYPE_TEXT) return CardHolders.create(parent, viewType, fragment);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        TextHolder textHolder = new TextHolder(view);
        // The root of item_message must be a TextView for this cast to succeed.
        textHolder.textView = (TextView) view;
        // A long press offers the message's actions.
        CardHolders.onLongPress(view, new ChatClickListener(18, textHolder, fragment));
        return textHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A recycled load-more row takes the current loadMoreFrom, and its retry button is shown
        // again on every bind.
        if (holder instanceof LoadingCardHolder) {
            ((LoadingCardHolder) holder).message = loadMoreFrom;
            ((LoadingCardHolder) holder).retryButton.setVisibility(View.VISIBLE);
            return;
        }
        // From here on, position is an index into messages.
        position -= offset();
        if (holder instanceof EmptyCardHolder) return;
        // A question shows its text, sender and time; an answer its text. A tap offers the message's actions.
        if (holder instanceof OptionViewHolder) {
            OptionViewHolder row = (OptionViewHolder) holder;
            Message question = messages.get(position);
            row.titleView.setText(question.getContent());
            row.subtitleView.setText(question.getSenderName());
            row.footerView.setText(question.getFormattedClientTime());
            row.itemView.setOnClickListener(new ChatClickListener(13, row, question));
            return;
        }
        if (holder instanceof ResponseViewHolder) {
            Message answer = messages.get(position);
            ((ResponseViewHolder) holder).titleView.setText(answer.getContent());
            holder.itemView.setOnClickListener(new ChatClickListener(15, holder, answer));
            return;
        }
        // Other card holders get the whole list along with the index, not just the message.
        if (!(holder instanceof TextHolder)) {
            CardHolders.bind((BaseMessageHolder) holder, messages, position, fragment);
            return;
        }
        Message message = messages.get(position);
        TextView text = ((TextHolder) holder).textView;
        // The checks run in order: deleted, then typing, then edited, then plain. Only edited and
        // plain content passes through withLinks; edited content is placed inside the edited
        // string resource.
        text.setText(message.isDeleted() ? text.getResources().getString(R.string.chat_message_deleted)
                : message.isTyping() ? text.getResources().getString(R.string.chat_message_typing)
                : withLinks(message.isEdited() ? text.getResources().getString(R.string.chat_message_edited, message.getContent()) : message.getContent()));
        // Without this movement method, the spans added by withLinks would not react to taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        // A null sender, or one that differs from the visitor's anonymous id, is coloured as
        // another person's message.
        boolean own = message.getSender() != null && message.getSender().equals(LiveChatUtil.getAnnonID());
        text.setTextColor(text.getResources().getColor(own ? R.color.chat_message_own : R.color.chat_message_text, null));
        ((TextHolder) holder).bindReadStatus(message, text);
    }

    /** The text with each web address in it made a link that opens it. */
    CharSequence withLinks(String content) {
        // Null content returns null, which leaves the row's text empty.
        if (content == null) {
            return null;
        }
        SpannableString text = new SpannableString(content);
        Matcher matcher = Patterns.WEB_URL.matcher(content);
        // Each match found by WEB_URL gets its own span over exactly that range, and the exclusive
        // flags keep text typed next to a link out of the span.
        while (matcher.find()) {
            text.setSpan(new UrlClickSpan(matcher.group(), fragment), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** A tap on a row of two inputs (ChatClickListener 2) while one of them has focus: the keyboard shows for it. */
    @Override
    public void onInputRowClicked(InputViewHolder holder) {
        // The second input is chosen whenever the first lacks focus, including when neither input
        // has focus.
        LiveChatUtil.showKeyboard((EditText) (holder.getFirstInput().hasFocus() ? holder.getFirstInput() : holder.getSecondInput()));
    }
}
