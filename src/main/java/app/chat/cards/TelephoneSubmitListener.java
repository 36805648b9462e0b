/*
 * Handles the send tap of a telephone widget input. It validates the number held in the holder's
 * input table, then either sends it as a widget message or reports invalid input.
 */
package app.chat.cards;

import android.view.View;

import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.Hashtable;
import java.util.regex.Pattern;

public final class TelephoneSubmitListener implements View.OnClickListener {
    public final WidgetInputHolder host;
    public final Message message;

    public TelephoneSubmitListener(WidgetInputHolder host, Message message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        String value;
        String countryCode;
        WidgetInputHolder holder = this.host;
        Hashtable hashtable = holder.widgetInput.telephoneInput;
        if (hashtable != null) {
            value = (String) hashtable.get("value");
            countryCode = (String) hashtable.get("ccode");
        } else {
            value = null;
            countryCode = null;
        }
        // Both parts must exist, the number must not be blank, and the country code joined to the
        // number must match the whole pattern. For example, "+1" and "5551234567" give
        // "+15551234567", which matches, so they are sent as "+1 5551234567".
        if (value != null && value.trim().length() > 0 && countryCode != null && Pattern.compile("((?:\\+?\\d{1,3}[-. ]*)?(?:[(]?\\d{3}[-. )]*\\d{3}[-. ]*\\d{4,5}(?: *x\\d+)?|\\d{8,11}))").matcher(countryCode.trim() + value.trim()).matches()) {
            String telephone = countryCode.trim() + " " + value.trim();
            holder.messageListener.sendWidgetMessage(telephone, Message.Type.WidgetInputTelephone, telephone, null);
            // Clearing the table after sending means a second tap finds no value and reports
            // invalid input.
            holder.widgetInput.telephoneInput = null;
            return;
        }
        holder.onInvalidInput(true, this.message.getMeta());
    }
}
