package repository

import model.AuthenticationType
import model.SalesIQAuth
import outcome.SalesIQResult
import prefs.PreferenceStore
import session.AuthHolder

/**
 * Holds the current authentication and its stored token flags, and authenticates.
 */
interface AuthenticationRepository {
    val authHolder: AuthHolder
    val preferences: PreferenceStore

    suspend fun authenticate(auth: SalesIQAuth, type: AuthenticationType): SalesIQResult
}
