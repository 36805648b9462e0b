package articles

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Fetches the categories of a department (under a parent category) and hands them to the listener. */
class CategoriesTask(
    private val departmentId: String?, private val parentCategoryId: String?,
    private val listener: ResourceListener, completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = deliver(listener) { ArticlesRepository.getCategories(departmentId, parentCategoryId) }
}
