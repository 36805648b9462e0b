package app.init

import jwt.auth.SuspendResumeAction
import kotlin.coroutines.Continuation

/** Resumes the waiting ClearVisitorDataTask once the visitor data is cleared; the application stays active. */
fun ClearVisitorCallback(continuation: Continuation<Unit>): SuspendResumeAction = SuspendResumeAction.resuming(true, continuation)
