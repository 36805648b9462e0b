package app.init

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes the waiting ClearVisitorDataTask once the visitor data is cleared. */
class ClearVisitorCallback(private val continuation: Continuation<Unit>) : () -> Unit {
    override fun invoke() = continuation.resume(Unit)
}
