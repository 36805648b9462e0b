/*
 * Resumes a suspended coroutine with a success result holding TRUE. Before that, it sets
 * ApplicationManager.applicationActive to false unless clearFlag is true.
 */
package jwt.auth;

import manager.ApplicationManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import outcome.SalesIQResult;

public final class SuspendResumeAction extends Lambda implements Function0 {
    public final boolean clearFlag;
    public final SafeContinuation continuation;

    public SuspendResumeAction(boolean z, SafeContinuation continuation) {
        super(0);
        this.clearFlag = z;
        this.continuation = continuation;
    }

    /** The action for the continuation of a suspendCoroutine block, which is a SafeContinuation. */
    public static SuspendResumeAction resuming(boolean clearFlag, Continuation<?> continuation) {
        // Throws ClassCastException for any continuation that is not a SafeContinuation.
        return new SuspendResumeAction(clearFlag, (SafeContinuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (!this.clearFlag) {
            ApplicationManager.applicationActive = false;
        }
        // A SafeContinuation may be resumed only once, so a second invoke on the same instance
        // throws IllegalStateException.
        this.continuation.resumeWith(new SalesIQResult(Boolean.TRUE));
        return Unit.INSTANCE;
    }
}
