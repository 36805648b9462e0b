package com.zoho.livechat.android.modules.common.domain.entities;

/** Keys of the form's input cards. */
public final class e_2 {
    private e_2() {
    }

    /** The key the chat server names the field with. */
    public static String a(Form.Message.Meta.InputCard.a_2 type) {
        return type.getKey();
    }
}
