/*
 * Callback that asks the view model to load the draft into the conversation. It then records the
 * message's input-card type in a string set kept in PreferenceStore under
 * OngoingConversationContextRequestedMessages. The set is read, extended with one entry and
 * written back whole.
 */
package app.chat.ui;

import com.zoho.livechat.android.modules.common.domain.entities.Form;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import keys.PreferenceKey;
import kotlin.Unit;
import prefs.PreferenceStore;

public final class ConversationContextSaver extends Lambda implements Function0 {
    public final ChatFragment chatFragment;
    public final Form.Message message;

    public ConversationContextSaver(ChatFragment chatFragment, Form.Message message) {
        super(0);
        this.chatFragment = chatFragment;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        chatFragment.getViewModel().loadDraftIntoConversationAsync();
        PreferenceKey key = PreferenceKey.OngoingConversationContextRequestedMessages;
        Set storedValue = PreferenceStore.getStringSet(key);
        // A stored set that is not a HashSet is dropped and replaced by a new empty set, so its
        // earlier entries are not carried over.
        HashSet hashSet = storedValue instanceof HashSet ? (HashSet) storedValue : null;
        if (hashSet == null) {
            hashSet = new HashSet();
        }
        String inputCardType = null;
        Form.Message.Meta meta = this.message.getMeta();
        if (meta != null) {
            Form.Message.Meta.InputCard inputCard = meta.getInputCard();
            if (inputCard != null) {
                Form.Message.Meta.InputCard.Field type = inputCard.getType();
                if (type != null) {
                    inputCardType = com.zoho.livechat.android.modules.common.domain.entities.InputCardKeys.of(type);
                }
            }
        }
        // If the meta, the input card or its type is missing, null is added to the set.
        hashSet.add(inputCardType);
        PreferenceStore.Write editor = PreferenceStore.edit();
        // The updated set is placed straight into the editor's pending values under the same key
        // and then committed.
        editor.pendingValues.put(key, hashSet);
        editor.commit(false);
        return Unit.INSTANCE;
    }
}
