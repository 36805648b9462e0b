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
        return TYPE_TEXT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new TextRow(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message message = messages.get(position);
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
