/*
 * A dialog button handler whose branch is fixed by the constructor that built it. Argument order
 * (fragment, chat) gives type 0, which runs the fragment's end-chat confirmation and then the
 * static ChatFragment.endChat on the chat. Order (chat, fragment) gives type 1, which marks the
 * chat with status 7 and an empty question, syncs the fragment's current salesIQChat through
 * ConversationManager and dismisses the dialog.
 */
package app.chat.ui;

import android.content.DialogInterface;

import com.zoho.livechat.android.models.SalesIQChat;

import app.init.ConversationManager;

public final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

    public final int type;
    public final ChatFragment fragment;
    public final SalesIQChat chat;

    public ConfirmClickListener(ChatFragment chatFragment, SalesIQChat salesIQChat) {
        this.type = 0;
        this.fragment = chatFragment;
        this.chat = salesIQChat;
    }

    public ConfirmClickListener(SalesIQChat salesIQChat, ChatFragment chatFragment) {
        this.type = 1;
        this.chat = salesIQChat;
        this.fragment = chatFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0: {
                ChatFragment chatFragment = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chatFragment, "this$0");
                chatFragment.onEndChatConfirmed();
                ChatFragment.endChat(this.chat);
                return;
            }
            default: {
                ChatFragment chatFragment = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chatFragment, "this$0");
                SalesIQChat salesIQChat = this.chat;
                // Both updates are skipped when chat is null, but the sync below still runs, and
                // it uses fragment.salesIQChat rather than this.chat.
                if(salesIQChat != null) {
                    salesIQChat.setStatus(7);
                }
                if(salesIQChat != null) {
                    salesIQChat.setQuestion("");
                }
                ConversationManager conversationManager = ConversationManager.INSTANCE;
                SalesIQChat chat = chatFragment.salesIQChat;
                conversationManager.syncConversation(chat);
                dialogInterface.dismiss();
                return;
            }
        }
    }
}
