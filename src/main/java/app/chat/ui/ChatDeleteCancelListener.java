/*
 * Dialog cancel listener whose mode picks one of two roles. In mode 0 the owner is a ChatFragment
 * and a chat that was being started is rolled back; any other mode delegates to
 * DialogCancelHandler with the owner as a DialogOwner. The rollback first copies the chat's
 * question back into the input field. It then either deletes the chat row and clears the
 * fragment's chat, or, for status 5 or 6, keeps the chat and only blanks its question.
 */
package app.chat.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import app.init.ChatsTable;
import app.init.ConversationManager;

import com.zoho.livechat.android.models.SalesIQChat;

import dialogs.DialogCancelHandler;
import dialogs.DialogOwner;
import kotlin.jvm.internal.Intrinsics;
import viewholder.ChatViewHolder;

public final class ChatDeleteCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    /**
     * The owner's type must match the mode, because onCancel casts it without checking; a mismatch
     * throws ClassCastException.
     */
    public final Object owner;

    public ChatDeleteCancelListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                discardPendingChat((ChatFragment) this.owner);
                break;
            default:
                DialogCancelHandler.onCancel((DialogOwner) this.owner, dialogInterface);
                break;
        }
    }

    private static void discardPendingChat(ChatFragment fragment) {
        // The input field is refilled only when no overlay is showing.
        if (fragment.activeOverlay == null) {
            ChatViewHolder holder = fragment.chatViewHolder;
            if (holder == null) {
                Intrinsics.throwUninitializedPropertyAccessException("chatViewHolder");
                throw null;
            }
            EditText msgEditText = holder.msgEditText;
            SalesIQChat salesIQChat = fragment.salesIQChat;
            fragment.fillEditText(msgEditText, salesIQChat != null ? salesIQChat.getQuestion() : null);
        }
        SalesIQChat chat = fragment.salesIQChat;
        // Status values 5 and 6 keep the chat; for any other status, or when there is no chat, the
        // chat is deleted. Example: status 2 passes both checks and the row is removed, while
        // status 6 fails the first check and skips to blanking the question.
        if (chat == null || chat.getStatus() != 6) {
            SalesIQChat currentChat = fragment.salesIQChat;
            if (currentChat == null || currentChat.getStatus() != 5) {
                // updateChatState(false) runs even when the fragment has no activity and the
                // delete is skipped.
                fragment.updateChatState(false);
                Context context = fragment.getActivity();
                if (context != null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    if (contentResolver != null) {
                        ConversationManager manager = ConversationManager.INSTANCE;
                        Uri contentUri = ChatsTable.contentUri;
                        SalesIQChat chatToDelete = fragment.salesIQChat;
                        // Deletes the rows whose CHATID equals the chat's chid. This has to happen
                        // before the field is cleared below, because the selection argument is
                        // read from it.
                        manager.delete(contentResolver, contentUri, "CHATID=?",
                                new String[]{chatToDelete != null ? chatToDelete.getChid() : null});
                    }
                }
                // Once the chat is deleted the fragment drops its reference, so later code sees no
                // current chat.
                fragment.salesIQChat = null;
                return;
            }
        }
        SalesIQChat pendingChat = fragment.salesIQChat;
        if (pendingChat != null) {
            // The kept chat loses its question, which was already copied into the input field
            // above.
            pendingChat.setQuestion("");
        }
    }
}
