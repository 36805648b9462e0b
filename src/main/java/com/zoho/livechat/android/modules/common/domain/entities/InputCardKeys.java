package com.zoho.livechat.android.modules.common.domain.entities;

/** Keys of the form's input cards. */
public final class InputCardKeys {
    private InputCardKeys() {
    }

    /** The key the chat server names the field with. */
    public static String of(Form.Message.Meta.InputCard.Field type) {
        return type.getKey();
    }
}
