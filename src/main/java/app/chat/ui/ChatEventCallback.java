package app.chat.ui;

import android.content.Intent;

/** What the chat screen does on a chat broadcast: a refresh of its chat (or of every chat) reloads it, may start the queue's waiting timer; a form refresh of its chat asks the form's next question. */
public final class ChatEventCallback {
    public final ChatFragment chatFragment;

    public ChatEventCallback(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    public void onChatEvent(Intent intent) {
        String chid = intent.getStringExtra("chid");
        if ("refreshchat".equals(intent.getStringExtra("message")) && (chid == null || chid.equals(chatFragment.chatId))) {
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(chatFragment.getViewLifecycleOwner()),
                    kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ConversationReload(chatFragment, null));
            // A chat started in the queue: the screen counts the wait until an agent takes it.
            if (intent.getBooleanExtra("StartWaitingTimer", false)) {
                chatFragment.startWaitingTimer();
            }
        }
        // The form changed with the availability: the screen asks its next question.
        if ("refreshform".equals(intent.getStringExtra("message")) && chid != null && chid.equals(chatFragment.chatId) && intent.getStringExtra("app_status") != null) {
            chatFragment.showFormQuestion(m9.AvailabilityStatus.valueOf(intent.getStringExtra("app_status")));
        }
    }
}
