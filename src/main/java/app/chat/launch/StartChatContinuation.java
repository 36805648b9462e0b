/*
 * Holds the state of ChatLauncher.startChat while it is suspended. The L$ and Z$ fields keep its
 * locals across suspension points, and label records where to resume. On resume, invokeSuspend
 * stores the result and sets label's sign bit to mark a resumption. It then re-enters startChat
 * with null arguments, since startChat reads its state from this object.
 */
package app.chat.launch;

import callbacks.ResultCallback;
import com.zoho.livechat.android.modules.core.domain.entities.Channel;

import java.io.Serializable;

public final class StartChatContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String L$0;
    public String L$1;
    public Channel.Department L$2;
    public ResultCallback L$3;
    public ResultCallback L$4;
    public Object L$5;
    public Object L$6;
    public Object L$7;
    public Serializable L$8;
    public Object L$9;
    public kotlin.jvm.internal.Ref.BooleanRef L$10;
    public Object L$11;
    public Object L$12;
    public boolean Z$0;
    public boolean Z$1;
    public Object result;
    public int label;

    public StartChatContinuation(kotlin.coroutines.Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ChatLauncher.startChat(null, null, false, null, null, null, null, null, null, this);
    }
}
