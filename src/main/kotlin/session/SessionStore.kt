package session

import com.zoho.livechat.android.modules.jwt.ui.models.SalesIQJWTAuth
import connectivity.AppConfig
import keys.PreferenceKey
import model.AuthenticationType
import model.SalesIQAuth
import outcome.SalesIQResult
import prefs.PreferenceStore
import repository.AuthenticationRepository
import result.SalesIQError

/** The authentication the SDK currently runs with. */
class AuthHolder {
    @JvmField
    @Volatile
    var value: SalesIQAuth? = null
}

/**
 * The JWT auth state: the auth held in memory and the token flags kept in the SDK's preferences.
 */
class SessionStore : AuthenticationRepository {
    override val authHolder = AuthHolder()

    override val preferences: PreferenceStore
        get() = PreferenceStore(AppConfig.getPreferences())

    /**
     * Holds a JWT auth with a token and marks its access token, and on login its refresh token,
     * as present. Any other auth fails with code 401.
     */
    override suspend fun authenticate(auth: SalesIQAuth, type: AuthenticationType): SalesIQResult {
        if (auth !is SalesIQJWTAuth || auth.token.isNullOrBlank()) {
            return SalesIQResult(SalesIQError(401, "Invalid JWT"))
        }
        authHolder.value = auth
        PreferenceStore.put(PreferenceKey.JwtAccessToken, true).save(true)
        if (type == AuthenticationType.Login) {
            PreferenceStore.put(PreferenceKey.JwtRefreshToken, true).save(true)
        }
        return SalesIQResult(true)
    }

    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        var instance: SessionStore? = null
    }
}
