package app.chat.cards;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Hashtable;

import app.chat.ui.ChatClickListener;
import app.chat.ui.ChatFragment;
import inputs.InputViewHolder;
import binding.MessageBinder;

/**
 * A bot's request for a telephone number. On the chat's latest message it shows a country code and
 * a number field, the row's two inputs; what is typed is kept in widgetInput until the submit
 * button sends it.
 */
public final class WidgetInputHolder extends BaseMessageHolder implements InputViewHolder {
    /** What the visitor has typed: "ccode" and "value" of the telephone number. */
    public static final class WidgetInput {
        public Hashtable<String, String> telephoneInput;
    }

    public final WidgetInput widgetInput = new WidgetInput();
    public ChatFragment messageListener;
    public final View inputLayout;
    public final EditText codeInput;
    public final EditText numberInput;
    public final TextView errorView;

    public WidgetInputHolder(View view) {
        super(view);
        inputLayout = view.findViewById(R.id.telephone_layout);
        codeInput = view.findViewById(R.id.telephone_code);
        numberInput = view.findViewById(R.id.telephone_number);
        errorView = view.findViewById(R.id.telephone_error);
        codeInput.addTextChangedListener(new InputWatcher("ccode"));
        numberInput.addTextChangedListener(new InputWatcher("value"));
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        MessageBinder.bindContent(getContentView(), message.getContent(), message, isOwnMessage(), !message.isLastMessage());
        boolean open = message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 5 || chat.getStatus() == 6);
        inputLayout.setVisibility(open ? View.VISIBLE : View.GONE);
        errorView.setVisibility(View.GONE);
        itemView.findViewById(R.id.telephone_submit).setOnClickListener(new TelephoneSubmitListener(this, message));
        // A tap on the row focuses the code, or with an input focused goes to the list.
        inputLayout.setOnClickListener(new ChatClickListener(2, getBindingAdapter(), this));
    }

    @Override
    public View getFirstInput() {
        return codeInput;
    }

    @Override
    public View getSecondInput() {
        return numberInput;
    }


    /** Shows or hides the hint that the number is not valid. */
    public void onInvalidInput(boolean invalid, Message.Meta meta) {
        errorView.setVisibility(invalid ? View.VISIBLE : View.GONE);
    }

    private final class InputWatcher implements TextWatcher {
        private final String key;

        InputWatcher(String key) {
            this.key = key;
        }

        @Override
        public void afterTextChanged(Editable text) {
            if (widgetInput.telephoneInput == null) {
                widgetInput.telephoneInput = new Hashtable<>();
            }
            widgetInput.telephoneInput.put(key, text.toString());
            errorView.setVisibility(View.GONE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
