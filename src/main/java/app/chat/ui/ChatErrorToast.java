package app.chat.ui;

import async.TaskScope;
import chaterrors.ErrorCode;
import com.zoho.livechat.android.R;
import coroutineimpl.SuspendBlock;
import coroutines.ContinuationHandle;
import functions.TwoArgFunction;
import intrinsics.SuspendState;
import runtime.UnitValue;
import util.LayoutDirectionUtil;

/**
 * Shows a toast for a failed chat transfer or agent connection, choosing the text from the error
 * code.
 */
public final class ChatErrorToast extends SuspendBlock implements TwoArgFunction {
    public final int errorCode;
    public final ChatFragment chatFragment;

    public ChatErrorToast(int errorCode, ChatFragment chatFragment, ContinuationHandle continuation) {
        super(2, continuation);
        this.errorCode = errorCode;
        this.chatFragment = chatFragment;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        return new ChatErrorToast(errorCode, chatFragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ChatErrorToast task = (ChatErrorToast) create((TaskScope) scope, (ContinuationHandle) completion);
        UnitValue result = UnitValue.INSTANCE;
        task.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        com.bumptech.glide.d_2.G(result);
        String message;
        // Only these two codes get their own text. Every other code, including unknown ones, falls
        // back to the generic connecting-to-agent message.
        if (errorCode == ErrorCode.NO_ONLINE_USER_IN_DEPARTMENT.code) {
            message = chatFragment.m(R.string.livechat_transfer_fail);
        } else if (errorCode == ErrorCode.CHAT_TRANSFER_ALREADY_IN_PROGRESS.code) {
            message = chatFragment.m(R.string.livechat_transfer_already_inprogress);
        } else {
            message = chatFragment.m(R.string.livechat_error_connecting_to_agent);
        }
        LayoutDirectionUtil.showToast(0, message);
        return UnitValue.INSTANCE;
    }
}
