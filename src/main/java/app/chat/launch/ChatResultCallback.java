/*
 * Bridges a ResultCallback to the next chat-launch step, acting in one of two modes chosen by the
 * constructor. In mode 0 it carries the start-chat arguments and, on a result, launches a
 * ChatStartTask on the application scope with that result. In mode 1 it carries shared refs from a
 * waiting-chat lookup. It updates the focus flag, attaches waiting details to the intent when the
 * lookup returned TRUE, opens the chat screen and then reports Unit to the optional callback.
 */
package app.chat.launch;

import android.app.Activity;
import android.content.Intent;

import callbacks.ResultCallback;
import com.zoho.livechat.android.modules.conversations.data.local.entities.WaitingChatDetails;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;
import results.ChatResult;
import scopes.AppScopes;
import waitingchat.ChatScreenLauncher;
import waitingchat.WaitingChatExtras;

import java.io.Serializable;

public final class ChatResultCallback implements ResultCallback {
    /**
     * 0 comes from the first constructor and 1 from the second; onResult treats every value other
     * than 0 as mode 1.
     */
    public final int mode;
    /**
     * The fields below change type by mode: data is the question String or the focus BooleanRef;
     * argument is a key String or the Intent; department is a Channel.Department or an ObjectRef
     * holding WaitingChatDetails; extraA is the failure callback or an ObjectRef; extraB is the
     * caller's scope or an ObjectRef.
     */
    public final Serializable data;
    public final Object argument;
    public final boolean flag;
    public final Object department;
    public final ResultCallback callback;
    public final Object extraA;
    public final Object extraB;
    public final Activity activity;

    public ChatResultCallback(String data, String argument, boolean flag, Channel.Department department, ResultCallback callback, ResultCallback failureCallback, kotlinx.coroutines.CoroutineScope scope, Activity activity) {
        this.mode = 0;
        this.data = data;
        this.argument = argument;
        this.flag = flag;
        this.department = department;
        this.callback = callback;
        this.extraA = failureCallback;
        this.extraB = scope;
        this.activity = activity;
    }

    public ChatResultCallback(kotlin.jvm.internal.Ref.BooleanRef focus, Intent intent, kotlin.jvm.internal.Ref.ObjectRef waitingDetails, ResultCallback callback, boolean flag, kotlin.jvm.internal.Ref.ObjectRef extraA, kotlin.jvm.internal.Ref.ObjectRef extraB, Activity activity) {
        this.mode = 1;
        this.data = focus;
        this.argument = intent;
        this.department = waitingDetails;
        this.callback = callback;
        this.flag = flag;
        this.extraA = extraA;
        this.extraB = extraB;
        this.activity = activity;
    }

    @Override
    public final void onResult(ChatResult result) {
        Object extraB = this.extraB;
        Object extraA = this.extraA;
        Object department = this.department;
        Object argument = this.argument;
        Serializable data = this.data;
        switch(this.mode) {
            case 0: {
                kotlinx.coroutines.CoroutineScope scope = AppScopes.appScope;
                String key = (String)argument;
                kotlinx.coroutines.CoroutineScope callerScope = (kotlinx.coroutines.CoroutineScope)extraB;
                Activity activity = this.activity;
                String question = (String)data;
                boolean flag = this.flag;
                Channel.Department selectedDepartment = (Channel.Department)department;
                ResultCallback callback = this.callback;
                ResultCallback failureCallback = (ResultCallback)extraA;
                // The task runs on AppScopes.appScope, while the caller's scope is only passed in
                // as an argument. onResult returns straight after the launch without waiting, and
                // the incoming result is handed on unchanged.
                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ChatStartTask(result, question, key, flag, selectedDepartment, callback, failureCallback, callerScope, activity, null));
                return;
            }
            default: {
                kotlin.jvm.internal.Ref.BooleanRef focus = (kotlin.jvm.internal.Ref.BooleanRef)data;
                // focus.element stays true only if it already was and the lookup succeeded with data
                // TRUE. Any failure clears it for good.
                focus.element = focus.element && result.isSuccess() && kotlin.jvm.internal.Intrinsics.areEqual(result.getData(), Boolean.TRUE);
                boolean isSuccess = result.isSuccess();
                Intent intent = (Intent)argument;
                // Waiting details go into the intent only on success with data TRUE. A failure or
                // any other data sends the intent out without them.
                if (isSuccess && kotlin.jvm.internal.Intrinsics.areEqual(result.getData(), Boolean.TRUE)) {
                    WaitingChatDetails details = (WaitingChatDetails)((kotlin.jvm.internal.Ref.ObjectRef)department).element;
                    WaitingChatExtras.put(intent, this.flag, details);
                }

                // The chat screen opens whatever the lookup returned, and it always opens before
                // the callback is told.
                ChatScreenLauncher.launch(intent, (kotlin.jvm.internal.Ref.ObjectRef)extraA, (kotlin.jvm.internal.Ref.ObjectRef)extraB, focus, this.activity);
                ResultCallback callback = this.callback;
                // The callback is optional here. When present, it always receives a successful
                // Unit result, even if the lookup failed.
                if (callback != null) {
                    kotlin.Unit unit = kotlin.Unit.INSTANCE;
                    callback.onResult(new ChatResult(unit));
                }
                return;
            }
        }

    }
}
