/*
 * Fills the chat picker's list from picker.chats, one platform single-line text row per chat. A
 * tap on a row calls the picker's open, which starts the chat screen for that chat and dismisses
 * the dialog.
 */
package views;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;

/** The rows of the chat picker: each chat by its question; a tap opens it. */
public final class ChatPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ChatPickerDialog picker;

    public ChatPickerAdapter(ChatPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The class is anonymous because RecyclerView.ViewHolder is abstract; the inflated row is
        // itself the TextView that is bound below.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the list live, so any change to picker.chats must be followed by a notify call; a
        // chat with no question shows its chat id instead.
        SalesIQChat chat = picker.chats.get(position);
        String question = chat.getQuestion();
        ((TextView) holder.itemView).setText(question == null || question.isEmpty() ? chat.getChid() : question);
        holder.itemView.setOnClickListener(v -> picker.open(chat));
    }

    @Override
    public int getItemCount() {
        return picker.chats.size();
    }
}
