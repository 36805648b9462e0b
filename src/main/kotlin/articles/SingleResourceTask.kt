package articles

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Fetches one article and hands it, or the failure, to the listener. */
class SingleResourceTask(private val id: String?, private val listener: ResourceListener, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = deliver(listener) { ArticlesRepository.getArticle(id) }
}

/** Runs a request and gives its value to the listener, or the failure's code and message. */
internal inline fun deliver(listener: ResourceListener, request: () -> Any?) {
    val value = try {
        request()
    } catch (e: ResourceException) {
        return listener.onFailure(e.code, e.message ?: "")
    } catch (e: java.io.IOException) {
        return listener.onFailure(600, "No network connection")
    }
    listener.onSuccess(value)
}

/** Runs a knowledge-base request of the public API and hands its result to the listener. */
class ResourceRequest(private val listener: ResourceListener, private val request: java.util.concurrent.Callable<Any?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = deliver(listener) { request.call() }
}
