/*
 * Initialises the chat SDK as a suspend step that must start on the main thread, reporting the
 * outcome through the optional InitListener. It first works out whether the supplied auth differs
 * from the stored JWT state. If a manager already exists with the same key and secret, it either
 * reports success at once or re-authenticates a changed JWT token, then returns. Otherwise it
 * strips a data-center suffix from the app key, installs the security provider, and replaces the
 * ApplicationManager while keeping the tracked activities. It then loads the config off the main
 * thread and passes the key and auth flags to SdkInitializer.
 */
package app.init

import android.app.Activity
import android.app.Application
import android.content.IntentFilter
import android.os.Looper
import auth.AuthReason
import model.SalesIQAuth as Authentication
import checks.Guards
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.listeners.InitListener
import com.zoho.livechat.android.modules.jwt.ui.models.SalesIQJWTAuth
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import config.InitConfig
import connectivity.AppConfig
import constants.DataCenter
import constants.SalesIQConstants
import credentials.StoredCredentials
import jwt.auth.AuthModule
import keys.PreferenceKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import manager.ApplicationManager
import prefs.PreferenceStore as PreferenceReader
import receivers.NetworkChangeReceiver
import result.SalesIQError
import security.SecurityProviderInstallTask
import serialization.JsonSerializer
import settings.DebugSettings
import setup.SdkInitializer
import setup.SecurityProviderListener
import startup.StartupTasks

class InitChatTask(
    private val auth: Authentication?,
    private val appKey: String,
    private val appSecret: String,
    private val application: Application,
    private val activity: Activity?,
    private val listener: InitListener?,
    private val newConfig: InitConfig?,
) {
    suspend fun execute() {
        // Both flags start from the same stored refresh-token check; only isJwtActive is flipped
        // below.
        val isTokenRefreshWorkerRunning = AuthModule.hasRefreshToken()
        var isJwtActive = AuthModule.hasRefreshToken()
        val jwtClass = if (isJwtActive) SalesIQJWTAuth::class.java else null
        // isAuthChanged is false only when the auth kind matches the stored state. That means
        // either no refresh token with a null auth, or a refresh token with an auth whose class is
        // exactly SalesIQJWTAuth, which flips isJwtActive to false. For example, a stored refresh
        // token with a null auth gives true.
        val isAuthChanged = if (jwtClass == auth?.javaClass) {
            if (auth is SalesIQJWTAuth) {
                isJwtActive = !isJwtActive
            }
            isJwtActive
        } else {
            true
        }

        // Token refresh only takes over auth when an Android channel is set and the auth changed.
        val isAuthenticationManagedByTokenRefresh = LiveChatUtil.getAndroidChannel() != null && isAuthChanged

        if (auth != null) {
            AuthModule.storeAuth(auth)
        }

        // A refresh is required when a refresh token exists, token refresh manages auth and no new
        // auth was passed in.
        val isRefreshRequired = isTokenRefreshWorkerRunning && isAuthenticationManagedByTokenRefresh && auth == null

        var key = appKey
        if (MobilistenInitProvider.applicationManager != null) {
            // The same key and secret, compared case-insensitively, on an already created manager
            // skip full initialisation.
            if (key.equals(StoredCredentials.appKey(), ignoreCase = true) &&
                appSecret.equals(StoredCredentials.accessKey(), ignoreCase = true) &&
                !isAuthenticationManagedByTokenRefresh
            ) {
                val currentAuth = AuthModule.getCurrentAuth()
                if (currentAuth is SalesIQJWTAuth) {
                    val token = currentAuth.token
                    val storedValue = PreferenceReader.read(
                        AuthModule.getSessionStore().preferences,
                        PreferenceKey.JwtRefreshToken.name
                    ).value
                    // Error results and null collapse to null; a null stored token then compares
                    // unequal to any token below, so it leads to re-authentication.
                    val storedToken = (if (storedValue is SalesIQError || storedValue is Error || storedValue == null) null else storedValue) as String?
                    // A token that differs from the stored one has to be authenticated again
                    if (token != (storedToken ?: false)) {
                        // The listener is put on the manager so the refresh can report to it.
                        val applicationManager = ZohoLiveChat.getApplicationManager()
                        if (applicationManager != null) {
                            applicationManager.initListener = listener
                        }
                        ZohoLiveChat.getApplicationManager()
                        // A successful refresh ends initialisation and detaches the listener.
                        val result = AuthModule.refreshAuthentication(currentAuth, AuthReason.Initialisation)
                        if (result.isSuccess) {
                            listener?.onInitSuccess()
                            applicationManager?.initListener = null
                            return
                        }
                        // Otherwise the update call gets the raw continuation and its result is
                        // awaited directly. A failure is reported with code -1 and "Unknown error"
                        // when the error carries neither value.
                        val jwtRefreshResult = kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<outcome.SalesIQResult> { AuthModule.updateAuthAsync(true, currentAuth, it) }
                        if (!jwtRefreshResult.isSuccess && listener != null) {
                            var errorCode = -1
                            jwtRefreshResult.error?.code?.let { errorCode = it }
                            val errorMessage = jwtRefreshResult.error?.message ?: "Unknown error"
                            listener.onInitError(errorCode, errorMessage)
                        }
                        return
                    }
                }
                // Unchanged credentials with a matching or non-JWT auth count as already
                // initialised.
                listener?.onInitSuccess()
                MobilistenInitProvider.applicationManager?.initListener = null
                return
            }
        }

        // The part of the app key after the first '_' selects the data center
        val separatorIndex = key.indexOf("_")
        // For example, "abc_eu" becomes key "abc" with DataCenter.EU. "a_b_eu" gives suffix
        // "b_eu", which matches nothing, so the key is cut to "a" and the data center is left
        // unchanged.
        if (separatorIndex != -1) {
            val config = key.substring(separatorIndex + 1, key.length)
            key = key.substring(0, separatorIndex)
            if ("eu".equals(config, ignoreCase = true)) {
                SalesIQConstants.dataCenter = DataCenter.EU
            } else if ("cn".equals(config, ignoreCase = true)) {
                SalesIQConstants.dataCenter = DataCenter.CN
            } else if ("in".equals(config, ignoreCase = true)) {
                SalesIQConstants.dataCenter = DataCenter.IN
            } else if ("au".equals(config, ignoreCase = true)) {
                SalesIQConstants.dataCenter = DataCenter.AU
            } else if ("jp".equals(config, ignoreCase = true)) {
                SalesIQConstants.dataCenter = DataCenter.JP
            } else if ("ca".equals(config, ignoreCase = true)) {
                SalesIQConstants.dataCenter = DataCenter.CA
            } else if ("sa".equals(config, ignoreCase = true)) {
                SalesIQConstants.dataCenter = DataCenter.SA
            } else if ("uae".equals(config, ignoreCase = true)) {
                SalesIQConstants.dataCenter = DataCenter.UAE
            }
        }

        val providerListener = SecurityProviderListener()
        Guards.notNull(application, "Context must not be null")
        // This thread check runs after the data center may already have been changed.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException("Must be called on the UI thread")
        }
        SecurityProviderInstallTask(application, providerListener).execute()

        // Activities tracked by the existing manager are saved because that manager is replaced
        // below, and they are put back at the end; on a first run the passed activity fills both.
        val previousActivity: Activity?
        val currentActivity: Activity?
        if (MobilistenInitProvider.applicationManager != null) {
            previousActivity = ApplicationManager.previousActivity
            currentActivity = if (MobilistenInitProvider.applicationManager != null) {
                ApplicationManager.currentActivity
            } else {
                null
            }
        } else {
            currentActivity = activity
            previousActivity = currentActivity
        }

        val applicationManager = ApplicationManager(application)
        ApplicationManager.trackActivities(application, false)
        // The static flag keeps the connectivity receiver from being registered more than once per
        // process.
        if (!ApplicationManager.receiverRegistered) {
            application.registerReceiver(
                NetworkChangeReceiver(),
                IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
            )
            ApplicationManager.receiverRegistered = true
        }
        MobilistenInitProvider.applicationManager = applicationManager
        ApplicationManager.trackActivities(application, true)
        StartupTasks.run()

        // Config loading runs on the IO dispatcher, and execution resumes in the caller's context
        // afterwards.
        withContext(Dispatchers.IO) {
            InitConfigUseCase(application, newConfig).execute()
        }

        JsonSerializer.initialize()
        // The listener is attached before the network check so the offline error, code 600, can
        // reach it.
        MobilistenInitProvider.applicationManager?.initListener = listener
        if (!AppConfig.isNetworkAvailable()) {
            if (listener != null) {
                listener.onInitError(600, "No network connection")
                MobilistenInitProvider.applicationManager?.initListener = null
            }
            return
        }

        // Receives the key without its data-center suffix.
        SdkInitializer.initialise(key, appSecret, application, isAuthenticationManagedByTokenRefresh, isRefreshRequired)

        LiveChatUtil.reInitialiseExecutorService()
        ApplicationManager.initialised = true
        val currentManager = MobilistenInitProvider.applicationManager
        // The listener is attached to the manager a second way only in debug mode.
        if (currentManager != null && DebugSettings.isDebugModeEnabled) {
            currentManager.attachListener(listener)
        }
        // Restores the activities saved before the manager was replaced.
        if (previousActivity != null && ZohoLiveChat.getApplicationManager() != null) {
            ApplicationManager.previousActivity = previousActivity
        }
        if (currentActivity != null && MobilistenInitProvider.applicationManager != null) {
            ApplicationManager.currentActivity = currentActivity
        }
    }
}
