package app.chat.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import callbacks.ResultCallback;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.LiveChatUtil;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import livechat.task.ApiTask;
import manager.ApplicationManager;
import push.PushPayload;
import results.ChatResult;
import scopes.AppScopes;
import session.ChatSession;

import java.util.ArrayList;
import java.util.Collections;

/** The public API's way into chats: starts a chat on the chat screen, looks one up, opens one. */
public final class ChatLauncher {
    private ChatLauncher() {
    }

    /** Starts a chat (a triggered one when triggerAction is non-null) from the current activity. */
    public static void start(String question, String chatId, Channel.Department department, String triggerAction, ResultCallback callback) {
        Activity activity = ApplicationManager.currentActivity;
        CoroutineScope scope = AppScopes.launcherScope;
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) ->
                startChat(question, chatId, triggerAction != null, department, callback, null, scope, activity, triggerAction, (Continuation) continuation));
    }

    /**
     * Suspends while the start's session opens, then hands the outcome to ChatResultCallback. Its
     * state between the two lives in a StartChatContinuation, which re-enters with null arguments.
     */
    public static Object startChat(String question, String chatId, boolean triggered, Channel.Department department, ResultCallback callback, ResultCallback internalCallback, CoroutineScope scope, Activity activity, String triggerAction, Continuation completion) {
        StartChatContinuation state;
        if (completion instanceof StartChatContinuation && (((StartChatContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            state = (StartChatContinuation) completion;
            state.label -= Integer.MIN_VALUE;
        } else {
            state = new StartChatContinuation(completion);
        }
        Object session;
        if (state.label == 0) {
            state.L$0 = question;
            state.L$1 = chatId;
            state.L$2 = department;
            state.L$3 = callback;
            state.L$4 = internalCallback;
            state.L$5 = scope;
            state.L$6 = activity;
            state.L$7 = triggerAction;
            state.Z$0 = triggered;
            state.label = 1;
            session = ConversationRegistry.openSession(chatId, state);
            if (session == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return session;
            }
        } else {
            kotlin.ResultKt.throwOnFailure(state.result);
            session = state.result;
            question = state.L$0;
            chatId = state.L$1;
            department = state.L$2;
            callback = state.L$3;
            internalCallback = state.L$4;
            scope = (CoroutineScope) state.L$5;
            activity = (Activity) state.L$6;
            triggerAction = (String) state.L$7;
            triggered = state.Z$0;
        }
        // The trigger action goes on as the start's key, beside the flag that says it is one.
        new ChatResultCallback(question, triggerAction, triggered, department, callback, internalCallback, scope, activity).onResult((ChatResult) session);
        return kotlin.Unit.INSTANCE;
    }

    /** The stored chat with this id (chat, conversation or visitor id), or null data when there is none. */
    public static void get(String chatId, ResultCallback callback) {
        BuildersKt.launch(AppScopes.resourceScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) ->
                new ChatEmitter(callback, LiveChatUtil.getChatWithAnyId(chatId), null).invoke(continuation));
    }

    /**
     * Opens the chat screen on the chat with this id; a chat waiting in the queue opens on its queue
     * place, as the chat server gives it now.
     */
    public static void open(String chatId) {
        Activity activity = ApplicationManager.currentActivity;
        if (activity == null || chatId == null) {
            return;
        }
        SalesIQChat chat = LiveChatUtil.getChatWithAnyId(chatId);
        Ref.ObjectRef chid = new Ref.ObjectRef();
        chid.element = chat == null ? chatId : chat.getChid();
        Ref.ObjectRef conversationId = new Ref.ObjectRef();
        conversationId.element = chat == null ? null : chat.getConvID();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            if (conversationId.element != null) {
                new ApiTask(new ArrayList<>(Collections.singletonList((String) conversationId.element))).run();
            }
            main.post(() -> {
                Ref.ObjectRef waiting = new Ref.ObjectRef();
                waiting.element = core.TimeUtil.conversationRepository.getWaitingChat((String) conversationId.element);
                Ref.BooleanRef focus = new Ref.BooleanRef();
                focus.element = true;
                Intent intent = new Intent(activity, ChatActivity.class).putExtra("mode", "SINGLETASK");
                new ChatResultCallback(focus, intent, waiting, null, true, chid, conversationId, activity).onResult(new ChatResult(waiting.element != null));
            });
        }).start();
    }

    /** Hands the payload of a chat push (its extras) to callback; null data when there are none. */
    public static void getPayload(Bundle extras, ResultCallback callback) {
        PushPayload payload = extras == null ? null : new PushPayload(extras);
        BuildersKt.launch(AppScopes.launcherScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) ->
                new PayloadEmitter(callback, payload, null).invoke(continuation));
    }

    /** Shows a chat push as a notification that opens its chat; a push without a chat id shows nothing. */
    public static void showNotification(Context context, Bundle extras, Bitmap largeIcon) {
        String chatId = extras.getString("chid");
        if (chatId != null) {
            Intent intent = new Intent(context, ChatActivity.class).putExtra("mode", "SINGLETASK");
            new ChatStartCallback(context, intent, largeIcon, extras, chatId, extras.getString("conversation_id"), extras.getString("message"))
                    .onResult(new ChatResult(new PushPayload(extras)));
        }
    }

    public static boolean hasOpenChats() {
        return ChatSession.isActive();
    }
}
