package session

import app.chat.launch.callServer
import app.chat.launch.failure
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
     * Authenticates a JWT auth with the chat server, as a login or a refresh. On success the auth is
     * held, its access token marked as valid and the server's refresh token kept (the JWT that init
     * compares with the host's); otherwise the server's error is the result.
     */
    override suspend fun authenticate(auth: SalesIQAuth, type: AuthenticationType): SalesIQResult {
        if (auth !is SalesIQJWTAuth) {
            return SalesIQResult(SalesIQError(401, "Invalid JWT"))
        }
        val (status, answer) = callServer("POST", "visitor/v2/%1\$s/authenticate", mapOf("token" to auth.token, "type" to type.name))
        val data = answer?.get("data") as Map<*, *>?
        if (status != 200 || data == null) {
            return failure(status, answer)
        }
        authHolder.value = auth
        val tokens = PreferenceStore.put(PreferenceKey.JwtAccessToken, true)
        tokens.pendingValues[PreferenceKey.JwtRefreshToken] = data["refresh_token"]
        tokens.save(true)
        return SalesIQResult(true)
    }

    companion object {
        @JvmField
        val lock = Any()

        @JvmField
        var instance: SessionStore? = null
    }
}
