/*
 * Turns a server error into the ApiError the chat screen shows, by endpoint and then by code. For
 * Conversations, codes 1410 to 1413 map to fixed errors, and any other code becomes a ServerError
 * with the server's own message.
 */
package mapping

import errors.ApiError
import errors.DepartmentOfflineError
import errors.DepartmentUnavailableError
import errors.Endpoint
import errors.FormChangedError
import errors.OperatorsOfflineError
import errors.ServerError
import result.SalesIQError

/** Reads the chat server's error codes. */
object ErrorMapper {
    const val DEPARTMENT_UNAVAILABLE = 1410
    const val DEPARTMENT_OFFLINE = 1411
    const val FORM_CHANGED = 1412
    const val OPERATORS_OFFLINE = 1413

    /**
     * This when is an expression, so adding an Endpoint value stops it compiling until that value
     * gets a branch.
     */
    fun toApiError(error: SalesIQError, endpoint: Endpoint): ApiError = when (endpoint) {
        Endpoint.Conversations -> when (error.code) {
            DEPARTMENT_UNAVAILABLE -> DepartmentUnavailableError
            DEPARTMENT_OFFLINE -> DepartmentOfflineError
            FORM_CHANGED -> FormChangedError
            OPERATORS_OFFLINE -> OperatorsOfflineError
            else -> ServerError(error.message)
        }
    }
}
