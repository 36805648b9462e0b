/*
 * Starts a chat from a coroutine and holds the helpers the rest of the flow uses. The body syncs
 * time and then, if there is an activity, asks ConversationRegistry.validateChatStart to check the
 * start. It passes a mode-0 ChatStartCallback that later calls launchChat or notifyResult.
 * launchChat can register the callbacks, then builds and starts the ChatActivity intent.
 * notifyResult sends an error to both callbacks and removes the session.
 */
package app.chat.launch;

import android.app.Activity;
import android.content.Intent;

import callbacks.ResultCallback;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import common.TimeUtil;
import results.ChatError;
import results.ChatResult;

import java.util.List;
import java.util.Map;

public final class StartChatAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Activity $activity;
    /**
     * The conversation key reaches ChatStartCallback as its chatId for looking up an existing
     * chat. sessionKey becomes that callback's session key.
     */
    public final String $conversationKey;
    public final Channel.Department $department;
    public final String $question;
    public final ResultCallback $callback;
    public final ResultCallback $internalCallback;
    public final String $sessionKey;

    public StartChatAction(Activity activity, String conversationKey, Channel.Department department, String question, ResultCallback callback, ResultCallback internalCallback, String sessionKey, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$activity = activity;
        this.$conversationKey = conversationKey;
        this.$department = department;
        this.$question = question;
        this.$callback = callback;
        this.$internalCallback = internalCallback;
        this.$sessionKey = sessionKey;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new StartChatAction(this.$activity, this.$conversationKey, this.$department, this.$question, this.$callback, this.$internalCallback, this.$sessionKey, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        StartChatAction action = (StartChatAction)this.create((kotlinx.coroutines.CoroutineScope)scope, (kotlin.coroutines.Continuation)continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // The time sync runs before any check, even when no activity is available.
        TimeUtil.sync();
        if (this.$activity != null) {
            Channel.Department department = this.$department;
            String departmentId;
            if (department != null) {
                departmentId = department.getId();
            } else {
                departmentId = null;
            }

            ConversationRegistry.validateChatStart(this.$conversationKey, false, departmentId, new ChatStartCallback(this.$conversationKey, this.$sessionKey, this.$callback, this.$internalCallback, this.$activity, this.$question, this.$department), 8);
        } else {
            // Without an activity the error is reported, and the session removed, under
            // conversationKey rather than sessionKey.
            StartChatAction.notifyResult(this.$callback, this.$internalCallback, this.$conversationKey, ChatError.ACTIVITY_UNAVAILABLE);
        }

        return kotlin.Unit.INSTANCE;
    }

    public static void launchChat(String sessionKey, ResultCallback callback, ResultCallback internalCallback, Activity activity, String question, Channel.Department department, kotlin.jvm.internal.Ref.ObjectRef variableChid, SalesIQChat chat, int mask) {
        // mask bits: 0x80 skips reopening, 0x100 drops the given chat, 0x200 registers the callbacks
        boolean shouldReopen = (mask & 0x80) == 0;
        if ((mask & 0x100) != 0) {
            chat = null;
        }

        if ((mask & 0x200) != 0) {
            // A chat with a conversation id moves the pending entry from sessionKey to that id and
            // registers the callbacks under it. Example: sessionKey "s1" pending and a chat with
            // convID "c1" leave "c1" in the list and the callbacks keyed by "c1".
            if ((chat != null ? chat.getConvID() : null) != null) {
                if (ConversationRegistry.getPendingConversationIds().contains(sessionKey)) {
                    ConversationRegistry.getPendingConversationIds().remove(sessionKey);
                }

                List pendingIds = ConversationRegistry.getPendingConversationIds();
                String convID = chat.getConvID();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(convID, "getConvID(...)");
                pendingIds.add(convID);
                if (callback != null) {
                    Map callbacks = ConversationRegistry.getCallbacks();
                    String callbackConvID = chat.getConvID();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(callbackConvID, "getConvID(...)");
                    callbacks.put(callbackConvID, callback);
                }

                if (internalCallback != null) {
                    Map internalCallbacks = ConversationRegistry.getInternalCallbacks();
                    String internalConvID = chat.getConvID();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(internalConvID, "getConvID(...)");
                    internalCallbacks.put(internalConvID, internalCallback);
                }
            } else {
                // With no chat, or a chat without a conversation id, the callbacks are keyed by
                // sessionKey instead.
                if (callback != null) {
                    ConversationRegistry.getCallbacks().put(sessionKey, callback);
                }

                if (internalCallback != null) {
                    ConversationRegistry.getInternalCallbacks().put(sessionKey, internalCallback);
                }
            }
        }

        Intent intent = new Intent(activity, ChatActivity.class);
        if (shouldReopen) {
            intent.putExtra("should_reopen_chat", true);
        }

        intent.putExtra("is_from_start_chat", true);
        intent.putExtra("question", question);
        // The trigger action is looked up by sessionKey and may be null; the extra is set either
        // way.
        intent.putExtra("trigger_action", ConversationRegistry.getTriggerActions().get(sessionKey));
        if (department != null) {
            intent.putExtra("department_id", department.getId());
            intent.putExtra("department_name", department.getName());
        }

        if (chat != null) {
            // Example: a chat with a null chid and convID "c1" puts "c1" under both
            // acknowledgement_key and chid.
            intent.putExtra("acknowledgement_key", chat.getConvID());
            String chid = chat.getChid();
            // The chid falls back to the conversation id; without a chat it falls back to
            // variableChid.element, then to sessionKey.
            intent.putExtra("chid", chid == null ? chat.getConvID() : chid);
        } else {
            intent.putExtra("acknowledgement_key", sessionKey);
            String sessionChid = (String)variableChid.element;
            intent.putExtra("chid", sessionChid != null ? sessionChid : sessionKey);
        }

        intent.putExtra("mode", "SINGLETASK");
        // setFlags replaces any earlier flags, leaving only FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The activity must be non-null here. The coroutine body only reaches this path after its
        // own null check.
        activity.startActivity(intent);
    }

    /**
     * Each non-null callback gets its own ChatResult carrying the same error.
     */
    public static final void notifyResult(ResultCallback callback, ResultCallback internalCallback, String sessionKey, ChatError error) {
        if (callback != null) {
            callback.onResult(new ChatResult(error));
        }

        if (internalCallback != null) {
            internalCallback.onResult(new ChatResult(error));
        }

        // The session is removed even when both callbacks are null.
        ConversationRegistry.removeSession(sessionKey);
    }
}
