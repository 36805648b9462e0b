package errors

/** The chat server's endpoint groups, for reading their error codes. */
enum class Endpoint { Conversations }

/** A failed call as the chat screen tells it. */
sealed class ApiError(val message: String)

object GenericError : ApiError("Something went wrong. Please try again.")
object DepartmentUnavailableError : ApiError("This department is no longer available.")
object DepartmentOfflineError : ApiError("This department is offline.")
object FormChangedError : ApiError("The form has changed.")
object OperatorsOfflineError : ApiError("Our operators are offline.")

/** A failure the server explained in its own words. */
class ServerError(message: String) : ApiError(message)
