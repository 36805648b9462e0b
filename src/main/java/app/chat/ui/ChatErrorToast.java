/*
 * Coroutine body that turns a task error code into a toast. Two codes from ErrorCode get their own
 * strings, and any other code falls back to the generic error text for connecting to an agent.
 */
package app.chat.ui;

import kotlinx.coroutines.CoroutineScope;
import network.ErrorCode;
import com.zoho.livechat.android.R;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import ui.LayoutDirectionUtil;

public final class ChatErrorToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int errorCode;
    public final ChatFragment chatFragment;

    public ChatErrorToast(int errorCode, ChatFragment chatFragment, Continuation continuation) {
        super(2, continuation);
        this.errorCode = errorCode;
        this.chatFragment = chatFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ChatErrorToast(errorCode, chatFragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ChatErrorToast task = (ChatErrorToast) create((CoroutineScope) scope, (Continuation) completion);
        Unit result = Unit.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        String message;
        // Each comparison uses the enum entry's code field. No online user in the department gives
        // the transfer-failure text, a transfer already in progress gives its own text, and
        // anything else gives the connection error.
        if (errorCode == ErrorCode.NO_ONLINE_USER_IN_DEPARTMENT.code) {
            message = chatFragment.getString(R.string.livechat_transfer_fail);
        } else if (errorCode == ErrorCode.CHAT_TRANSFER_ALREADY_IN_PROGRESS.code) {
            message = chatFragment.getString(R.string.livechat_transfer_already_inprogress);
        } else {
            message = chatFragment.getString(R.string.livechat_error_connecting_to_agent);
        }
        // The text comes from the fragment's getString, which throws if the fragment is no longer
        // attached when this runs.
        LayoutDirectionUtil.showToast(0, message);
        return Unit.INSTANCE;
    }
}
