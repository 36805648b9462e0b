/*
 * Builds a table from Trigger.Type ordinals to switch case numbers. SendChatInvite maps to 1 and
 * every other type stays 0; if that constant is missing at runtime, the NoSuchFieldError is caught
 * and the entry stays 0.
 */
package app.chat.launch;

import com.zoho.livechat.android.modules.triggers.domain.entities.Trigger;

public abstract class TriggerTypeMappings {
    public static final int[] $SwitchMap$com$zoho$livechat$android$modules$triggers$domain$entities$Trigger$Type;

    static {
        int[] mapping = new int[Trigger.Type.values().length];
        try {
            mapping[Trigger.Type.SendChatInvite.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$zoho$livechat$android$modules$triggers$domain$entities$Trigger$Type = mapping;
    }
}
