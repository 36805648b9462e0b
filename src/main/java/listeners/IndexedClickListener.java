package listeners;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.fragments.AnswersTabFragment;

import app.chat.cards.BaseMessageHolder;
import app.chat.cards.ElementAdapter;
import app.chat.ui.ChatFragment;
import app.livechat.ui.MultiViewAdapter;
import timezone.TimeZonePicker;
import timezone.TimeZoneViewHolder;

import java.util.Map;

/**
 * A tap on a card's image, dispatched by kind: 15 is an element image of a display card (target
 * the ElementAdapter), 20 the image of an action card and 19 that of a rating card (payload the
 * message). Each selects the card's message on the chat screen. 21 picks a time zone, 12 opens a
 * category of the answers tab.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public IndexedClickListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        if (kind == 21) {
            // A row of the time-zone picker (target its holder, payload its zone) picks that zone.
            ((TimeZonePicker) ((TimeZoneViewHolder) target).adapter.source).pick((Map) payload);
            return;
        }
        if (kind == 12) {
            // A category row of the answers tab (target its adapter, payload the category) opens it.
            ((AnswersTabFragment) ((MultiViewAdapter) target).source).openCategory((com.zoho.livechat.android.models.CategoryRow) payload);
            return;
        }
        ChatFragment fragment = null;
        Message message = null;
        if (kind == 15) {
            ElementAdapter adapter = (ElementAdapter) target;
            fragment = adapter.owner.chatFragment;
            message = adapter.message;
        } else if (kind == 20 || kind == 19) {
            fragment = ((BaseMessageHolder) target).chatFragment;
            message = (Message) payload;
        }
        if (fragment != null && message != null) {
            fragment.onMessageSelected(message);
        }
    }
}
