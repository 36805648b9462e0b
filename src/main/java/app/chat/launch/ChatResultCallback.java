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

/**
 * Mode 0 starts a ChatStartTask for a start-chat result. Mode 1 finishes opening the chat screen
 * after a waiting-chat lookup.
 */
public final class ChatResultCallback implements ResultCallback {
    public final int mode;
    public final Serializable data;
    public final Object argument;
    public final boolean flag;
    public final Object department;
    public final ResultCallback callback;
    public final Object extraA;
    public final Object extraB;
    public final Activity activity;

    /**
     * In this mode, data holds the question text and argument the key passed on to ChatStartTask.
     */
    public ChatResultCallback(String data, String argument, boolean flag, Channel.Department department, ResultCallback callback, ResultCallback failureCallback, Ac.x_2 scope, Activity activity) {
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

    public ChatResultCallback(qc.k focus, Intent intent, qc.o_2 waitingDetails, ResultCallback callback, boolean flag, qc.o_2 extraA, qc.o_2 extraB, Activity activity) {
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
                // The task runs on the app-wide scope, and the caller's scope is only passed in as
                // an argument.
                Fc.c_2 scope = AppScopes.appScope;
                String key = (String)argument;
                Ac.x_2 callerScope = (Ac.x_2)extraB;
                Activity activity = this.activity;
                String question = (String)data;
                boolean flag = this.flag;
                Channel.Department selectedDepartment = (Channel.Department)department;
                ResultCallback callback = this.callback;
                ResultCallback failureCallback = (ResultCallback)extraA;
                Ac.A_2.o(scope, null, new ChatStartTask(result, question, key, flag, selectedDepartment, callback, failureCallback, callerScope, activity, null), 3);
                return;
            }
            default: {
                qc.k focus = (qc.k)data;
                // focus.M stays true only if it already was and the lookup succeeded with data
                // TRUE. Any failure clears it for good.
                focus.M = focus.M && result.isSuccess() && qc.h_2.a(result.getData(), Boolean.TRUE);
                boolean isSuccess = result.isSuccess();
                Intent intent = (Intent)argument;
                // Waiting-chat extras are added only for a TRUE result. The screen is launched in
                // every case.
                if (isSuccess && qc.h_2.a(result.getData(), Boolean.TRUE)) {
                    WaitingChatDetails details = (WaitingChatDetails)((qc.o_2)department).M;
                    WaitingChatExtras.put(intent, this.flag, details);
                }

                ChatScreenLauncher.launch(intent, (qc.o_2)extraA, (qc.o_2)extraB, focus, this.activity);
                ResultCallback callback = this.callback;
                if (callback != null) {
                    bc.l unit = bc.l.a;
                    // The callback always receives a unit result, even when the lookup failed.
                    callback.onResult(new ChatResult(unit));
                }
                return;
            }
        }

    }
}
