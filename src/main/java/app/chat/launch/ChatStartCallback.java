/*
 * Continues the start-chat flow after an asynchronous check, or finishes a push notification once
 * its payload is ready. In mode 0 a successful check launches ChatActivity through
 * StartChatAction.launchChat if AppConfig allows it. CHAT_ALREADY_EXISTS for a closed chat may
 * reopen that chat, and PROCEED_WITH_NEW_CHAT starts one under a fresh UUID. Every other outcome
 * goes to StartChatAction.notifyResult, which also removes the session. In mode 1 a successful
 * result is put into the intent as its payload and shown through PushNotifier.
 */
package app.chat.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;

import callbacks.ResultCallback;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import com.zoho.livechat.android.utils.LiveChatUtil;
import connectivity.AppConfig;
import push.PushNotifier;
import results.ChatError;
import results.ChatResult;
import ui.LayoutDirectionUtil;

import java.util.Collection;

public final class ChatStartCallback implements ResultCallback {
    // 0: result of the start chat check, 1: notification payload
    public final int mode;
    /**
     * In mode 0 these hold the callback, the internal callback, the Activity and the Department.
     * In mode 1 they hold the Intent, the Context, a Bitmap and the extras Bundle, despite the
     * field names.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final String chatId;
    public final String sessionKey;
    public final String question;
    public final Object activity;
    public final Object department;

    public ChatStartCallback(Context context, Intent intent, Bitmap bitmap, Bundle extras, String chatId, String sessionKey, String question) {
        this.mode = 1;
        this.firstArg = intent;
        this.secondArg = context;
        this.chatId = chatId;
        this.sessionKey = sessionKey;
        this.question = question;
        this.activity = bitmap;
        this.department = extras;
    }

    public ChatStartCallback(String chatId, String sessionKey, ResultCallback callback, ResultCallback internalCallback, Activity activity, String question, Channel.Department department) {
        this.mode = 0;
        this.chatId = chatId;
        this.sessionKey = sessionKey;
        this.firstArg = callback;
        this.secondArg = internalCallback;
        this.activity = activity;
        this.question = question;
        this.department = department;
    }

    @Override
    public final void onResult(ChatResult result) {
        switch(this.mode) {
            case 0: {
                // variableChid.element is set only when an existing chat is found below. When it
                // is null, launchChat falls back to sessionKey for the chid.
                kotlin.jvm.internal.Ref.ObjectRef variableChid = new kotlin.jvm.internal.Ref.ObjectRef();
                boolean isSuccess = result.isSuccess();
                String sessionKey = this.sessionKey;
                ResultCallback callback = (ResultCallback)this.firstArg;
                ResultCallback internalCallback = (ResultCallback)this.secondArg;
                Activity activity = (Activity)this.activity;
                String question = this.question;
                Channel.Department department = (Channel.Department)this.department;
                if (isSuccess) {
                    // A passed check still needs AppConfig.canStartChat. If it refuses, both
                    // callbacks get START_NOT_ALLOWED, the session is removed and a toast is shown
                    // from a string resource.
                    if (AppConfig.canStartChat()) {
                        // The mask 896 is 0x80|0x100|0x200, so no reopen extra is set, no chat is
                        // passed and the callbacks are registered under sessionKey. variableChid
                        // is still null here, so the chid extra becomes sessionKey.
                        StartChatAction.launchChat(sessionKey, callback, internalCallback, activity, question, department, variableChid, null, 896);
                    } else {
                        StartChatAction.notifyResult(callback, internalCallback, sessionKey, ChatError.START_NOT_ALLOWED);
                        LayoutDirectionUtil.showToast(2131820683);
                    }
                } else {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(result.getError(), ChatError.CHAT_ALREADY_EXISTS)) {
                        SalesIQChat chat = LiveChatUtil.getChatWithAnyId(this.chatId);
                        boolean isClosed = false;
                        if (chat != null) {
                            variableChid.element = chat.getChid();
                            // Only statuses 3 and 4 take the reopen path. A missing chat or any
                            // other status falls through to the check below, which cannot match
                            // CHAT_ALREADY_EXISTS, so that error is reported as is.
                            if (chat.getStatus() == 4 || chat.getStatus() == 3) {
                                isClosed = true;
                            }
                        }

                        if (isClosed) {
                            // When multiple chats are disabled, one open chat anywhere blocks
                            // reopening and is reported as MULTIPLE_CHATS_DISABLED.
                            if (LiveChatUtil.isMultipleChatsDisabled()) {
                                Collection openChatIds = LiveChatUtil.getAllOpenChatIds();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(openChatIds, "getAllOpenChatIds(...)");
                                if (!openChatIds.isEmpty()) {
                                    StartChatAction.notifyResult(callback, internalCallback, sessionKey, ChatError.MULTIPLE_CHATS_DISABLED);
                                    return;
                                }
                            }

                            if (LiveChatUtil.isReopenEnabled()) {
                                // The mask 512 is 0x200 alone. It sets should_reopen_chat, keeps
                                // the found chat so its conversation id becomes the
                                // acknowledgement key, and registers the callbacks.
                                StartChatAction.launchChat(sessionKey, callback, internalCallback, activity, question, department, variableChid, chat, 512);
                                return;
                            }

                            StartChatAction.notifyResult(callback, internalCallback, sessionKey, ChatError.REOPEN_DISABLED);
                            return;
                        }
                    }

                    if (kotlin.jvm.internal.Intrinsics.areEqual(result.getError(), ChatError.PROCEED_WITH_NEW_CHAT)) {
                        // The trigger action is read under the old session key before notifyResult
                        // removes that session.
                        String action = ConversationRegistry.getTriggerActions().get(sessionKey);
                        // Both callbacks hear PROCEED_WITH_NEW_CHAT before the new chat is
                        // launched.
                        StartChatAction.notifyResult(callback, internalCallback, sessionKey, ChatError.PROCEED_WITH_NEW_CHAT);
                        // The id is another visitor's: the new chat starts under a key of its own, a trigger's action with it.
                        variableChid.element = java.util.UUID.randomUUID().toString();
                        if (action != null) ConversationRegistry.getTriggerActions().put((String) variableChid.element, action);
                        // The mask 384 is 0x80|0x100: there is no reopen and no callback
                        // registration. The UUID serves as both acknowledgement_key and chid.
                        StartChatAction.launchChat((String) variableChid.element, callback, internalCallback, activity, question, department, variableChid, null, 384);
                    } else {
                        ChatError error = result.getError();
                        // Any other failure must carry an error; checkNotNull throws if it does
                        // not.
                        kotlin.jvm.internal.Intrinsics.checkNotNull(error);
                        StartChatAction.notifyResult(callback, internalCallback, sessionKey, error);
                    }
                }
                break;
            }
            default:
                // In the notification mode a failed result is ignored, so no notification is
                // shown.
                if (result.isSuccess()) {
                    Parcelable payloadParcelable = (Parcelable)result.getData();
                    Intent intent = (Intent)this.firstArg;
                    intent.putExtra("payload", payloadParcelable);
                    Context context = (Context)this.secondArg;
                    String chatId = this.chatId;
                    String sessionKey = this.sessionKey;
                    String question = this.question;
                    PushNotifier.show(context, intent, (Bitmap)this.activity, (Bundle)this.department, chatId, sessionKey, question);
                }
        }

    }
}
