package app.chat.options;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

/** Receives the taps on the rows of an options list. */
public interface OptionClickListener {
    void onMessageSelected(Message message);
}
