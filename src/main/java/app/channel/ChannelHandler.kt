/*
 * Routes calls between a message channel and Android WebView objects, and between method calls and
 * the embedded chat SDK, choosing behaviour by the integer kind fixed at construction.
 * handleMessage reads replies from the other side of a channel: a list of more than one entry is
 * taken as error code, message and details, and any non-list reply becomes a "channel-error"
 * naming the channel that kind stands for. invokeAsync runs one WebView-side operation and always
 * answers through Reply with a list: a single entry on success, or a three-entry error list in the
 * same layout that handleMessage reads. onMethodCall serves three method-call families, resources
 * under kind 27, chat under kind 28 and launcher under every other kind, and most branches hand
 * their outcome to reply objects or launched tasks rather than answering inline. No state is kept
 * between calls beyond kind; all other state lives in the preference stores, LauncherState and the
 * SDK objects these branches call.
 */
package app.channel

import android.net.http.SslError
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebStorage
import articles.ArticlesRepository
import articles.CategoriesTask
import articles.SingleResourceTask
import bridge.AsyncHandler
import bridge.MessageHandler
import bridge.MethodCall
import bridge.MethodCallHandler
import bridge.Result
import chat.ChatComponent
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.ZohoSalesIQ
import com.zoho.salesiqembed.ResourceType.Articles
import com.zohosalesiq.plugin.StartChatReply
import com.zohosalesiq.plugin.ChatReply
import com.zohosalesiq.plugin.ResourceReply
import com.zohosalesiq.plugin.EnginePlugin
import common.Reply
import connectivity.AppConfig
import launcher.DragToDismissTask
import launcher.LauncherMode
import launcher.LauncherState
import layout.LayoutDirectionUtil
import results.ResultHandler
import scopes.AppScopes
import keys.PreferenceKey
import prefs.PreferenceStore
import tasks.TaskLauncher
import views.FocusChecker

/**
 * One instance serves one role, picked by kind, across four interfaces; the same object may be
 * registered for several of them, and each method reads kind independently, so a kind with no
 * branch of its own falls through to that method's else branch.
 */
class ChannelHandler(val kind: Int) : FocusChecker, MessageHandler, AsyncHandler, MethodCallHandler {

    // the second argument is not used
    constructor(kind: Int, ignored: Any?) : this(kind)

    /**
     * The when has only an else branch, so every kind gives the same answer: whether the view or
     * one of its descendants currently holds focus, as View.hasFocus reports.
     */
    override fun isViewFocused(view: View): Boolean {
        return when (kind) {
            
            else -> {
                
                view.hasFocus()
            }
        }
    }
    
    /**
     * Each branch parses the same way and differs only in the channel named in its fallback error,
     * so the kind decides which channel a malformed reply is blamed on. Kinds 0, 2, 5 to 18 and 20
     * to 24 have their own branches; all other kinds use the X509Certificate wording.
     */
    override fun handleMessage(message: Any?) {
        when (kind) {
            
            // Kind 0 speaks for the SslError.pigeon_newInstance channel.
            0 -> {
                
                // a reply with more than one entry carries an error
                if (message is List<*>) {
                    // A list of exactly one entry is taken as a success and nothing is built; two
                    // or more entries mean an error whose first entries are code, message and
                    // details. For example ["bad", "failed", null] gives code "bad", message
                    // "failed" and null details.
                    if (message.size > 1) {
                        // The first two entries are cast to non-null String, so a null or
                        // non-string code or message throws a cast exception here.
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        // Details is the only entry allowed to be null, matching the third element
                        // of the error lists built in invokeAsync.
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    // A reply that is not a list at all means no usable answer came back, so a
                    // fixed "channel-error" code is used with an empty details string.
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.SslError.pigeon_newInstance'.", ""))
                }
                
            }
            
            // Kind 2 covers the SslErrorHandler.pigeon_newInstance channel, parsed exactly as in
            // kind 0.
            2 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.SslErrorHandler.pigeon_newInstance'.", ""))
                }
                
            }
            
            // Kind 5 covers the View.pigeon_newInstance channel.
            5 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.View.pigeon_newInstance'.", ""))
                }
                
            }
            
            // Kinds 6 to 12 are the WebChromeClient callbacks; kind 6 is onHideCustomView.
            6 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onHideCustomView'.", ""))
                }
                
            }
            
            // Kind 7 covers WebChromeClient.onProgressChanged.
            7 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onProgressChanged'.", ""))
                }
                
            }
            
            // Kind 8 covers WebChromeClient.onPermissionRequest.
            8 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onPermissionRequest'.", ""))
                }
                
            }
            
            // Kind 9 covers WebChromeClient.onShowCustomView.
            9 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onShowCustomView'.", ""))
                }
                
            }
            
            // Kind 10 covers WebChromeClient.onConsoleMessage.
            10 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onConsoleMessage'.", ""))
                }
                
            }
            
            // Kind 11 covers WebChromeClient.onGeolocationPermissionsShowPrompt.
            11 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onGeolocationPermissionsShowPrompt'.", ""))
                }
                
            }
            
            // Kind 12 covers WebChromeClient.onGeolocationPermissionsHidePrompt.
            12 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onGeolocationPermissionsHidePrompt'.", ""))
                }
                
            }
            
            // Kind 13 covers WebResourceError.pigeon_newInstance.
            13 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceError.pigeon_newInstance'.", ""))
                }
                
            }
            
            // Kind 14 covers WebResourceErrorCompat.pigeon_newInstance.
            14 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceErrorCompat.pigeon_newInstance'.", ""))
                }
                
            }
            
            // Kind 15 covers WebResourceRequest.pigeon_newInstance.
            15 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance'.", ""))
                }
                
            }
            
            // Kind 16 covers WebResourceResponse.pigeon_newInstance.
            16 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance'.", ""))
                }
                
            }
            
            // Kind 17 covers WebSettings.pigeon_newInstance.
            17 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance'.", ""))
                }
                
            }
            
            // Kind 18 covers WebStorage.pigeon_newInstance; kind 19 has no branch here and falls
            // to else.
            18 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance'.", ""))
                }
                
            }
            
            // Kind 20 covers WebView.pigeon_newInstance.
            20 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance'.", ""))
                }
                
            }
            
            // Kind 21 covers WebView.onScrollChanged.
            21 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebView.onScrollChanged'.", ""))
                }
                
            }
            
            // Kind 22 covers WebViewClient.pigeon_newInstance.
            22 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance'.", ""))
                }
                
            }
            
            // Kind 23 covers WebViewClient.onReceivedRequestError.
            23 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError'.", ""))
                }
                
            }
            
            // Kind 24 covers WebViewPoint.pigeon_newInstance, the last numbered branch.
            24 -> {
                
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance'.", ""))
                }
                
            }
            
            else -> {
                
                // Kinds 1, 3, 4, 19 and anything above 24 reach this branch, so they all report
                // malformed replies under the X509Certificate channel name.
                if (message is List<*>) {
                    if (message.size > 1) {
                        val error = message[0] as String
                        val errorMessage = message[1] as String
                        val errorDetails = message[2] as String?
                        kotlin.Result.failure<Unit>(ChannelException(error, errorMessage, errorDetails))
                    }
                } else {
                    // The wording is fixed, so a kind that lands here by accident still names
                    // X509Certificate in its error.
                    kotlin.Result.failure<Unit>(ChannelException("channel-error", "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance'.", ""))
                }
                
            }
            
        }
        
    }
    
    /**
     * The message must be a list whose first entry is the platform object to act on; a wrong type
     * or an empty list throws before the try block, so no reply is sent in that case. Inside the
     * try, success replies with a one-element list and any Throwable is turned into a
     * three-element error list.
     */
    override fun invokeAsync(message: Any?, result: Reply) {
        // Kinds 1, 3 and 4 have their own branches; every other kind, including 0 and 2, takes the
        // WebStorage branch.
        when (kind) {
            
            // Kind 1 translates an SslError into the SslErrorType enum for the other side.
            1 -> {
                
                // The cast sits outside the try, so a message that is not a list holding an
                // SslError throws straight to the caller instead of becoming an error reply.
                val sslErrorArg = (message as List<*>)[0] as SslError
                
                var wrapped: List<Any?> = try {
                    // The numbers are the platform SslError codes: 0 not yet valid, 1 expired, 2
                    // id mismatch, 3 untrusted, 4 date invalid, 5 invalid. Any other value, for
                    // example a code added by a later platform release, maps to UNKNOWN instead of
                    // failing.
                    listOf(when (sslErrorArg.primaryError) {
                        3 -> SslErrorType.UNTRUSTED
                        5 -> SslErrorType.INVALID
                        4 -> SslErrorType.DATE_INVALID
                        1 -> SslErrorType.EXPIRED
                        2 -> SslErrorType.ID_MISMATCH
                        0 -> SslErrorType.NOT_YET_VALID
                        else -> SslErrorType.UNKNOWN
                    })
                    
                } catch (exception: Throwable) {
                    
                    // A ChannelException keeps its own code, message and details, so an error
                    // raised on purpose reaches the other side unchanged.
                    if (exception is ChannelException) {
                        listOf(exception.code, exception.message, exception.details)
                    } else {
                        // Any other throwable is described by its class simple name, its toString
                        // and a details string joining the cause with the full stack trace from
                        // Log.getStackTraceString.
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            )
                        )
                    }
                    
                }
                
                // Reply is called exactly once per call, on both the success path and the error
                // path.
                result.reply(wrapped)
                
            }
            
            // Kind 3 refuses the pending SSL error by cancelling the handler's request.
            3 -> {
                
                // As in kind 1, a bad cast here throws before the try and skips the reply.
                val instanceArg = (message as List<*>)[0] as SslErrorHandler
                
                var wrapped: List<Any?> = try {
                    instanceArg.cancel()
                    // A single null entry signals success with no value; because the list has one
                    // entry, a reader applying handleMessage's rule sees it as a success.
                    listOf(null)
                    
                } catch (exception: Throwable) {
                    
                    if (exception is ChannelException) {
                        listOf(exception.code, exception.message, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            )
                        )
                    }
                    
                }
                
                result.reply(wrapped)
                
            }
            
            // Kind 4 is the opposite of kind 3: it tells the handler to continue loading despite
            // the SSL error.
            4 -> {
                
                val instanceArg = (message as List<*>)[0] as SslErrorHandler
                
                var wrapped: List<Any?> = try {
                    // proceed and cancel are alternatives for the same SslErrorHandler, so the
                    // other side is expected to send only one of kinds 3 or 4 per handler.
                    instanceArg.proceed()
                    listOf(null)
                    
                } catch (exception: Throwable) {
                    
                    if (exception is ChannelException) {
                        listOf(exception.code, exception.message, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            )
                        )
                    }
                    
                }
                
                result.reply(wrapped)
                
            }
            
            else -> {
                
                // Every kind other than 1, 3 and 4 treats the first list entry as a WebStorage and
                // clears all of its stored web data.
                val instanceArg = (message as List<*>)[0] as WebStorage
                
                var wrapped: List<Any?> = try {
                    // deleteAllData clears the WebStorage APIs' data for all origins in one call;
                    // nothing here narrows it to a single origin.
                    instanceArg.deleteAllData()
                    listOf(null)
                    
                } catch (exception: Throwable) {
                    
                    if (exception is ChannelException) {
                        listOf(exception.code, exception.message, exception.details)
                    } else {
                        listOf(
                            exception.javaClass.simpleName,
                            exception.toString(),
                            "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(
                                exception
                            )
                        )
                    }
                    
                }
                
                // The reply carries [null] once the call returns, or the three-entry error list if
                // it threw.
                result.reply(wrapped)
                
            }
            
        }
        
    }
    
    /**
     * The method name picks the action inside each kind's branch; a method name with no branch
     * matches nothing and falls through without touching result.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (kind) {
            
            // Kind 27 handles knowledge-base resource calls; most of them require a resource type
            // argument of 0, which maps to Articles.
            27 -> {
                
                var activity_ = EnginePlugin.activity
                
                // getResourceDepartments and setRecentlyViewedCount are exempt from the type check
                // because their arguments carry no type.
                var getResourceDepartment = call.method == "getResourceDepartments"
                // needsType is true only for those two exempt methods, so for them type stays null
                // and the invalid-type check further down is skipped.
                var needsType = getResourceDepartment || call.method == "setRecentlyViewedCount"
                
                var type: Int? = null
                // The type is read from the "type" key only for methods that are not exempt and
                // have arguments; with no arguments type stays null and the call is rejected.
                if (!needsType && call.arguments != null)
                    type = call.argument("type") as Int?
                var resourceTypes = if (type == null || type != 0) null else Articles
                
                // Worked example: type 0 gives Articles and the call goes on; type 1 or a missing
                // type gives null and, for a non-exempt method, the caller gets error "100" and
                // nothing else runs.
                if (resourceTypes == null && !needsType) {
                    (result as ResultHandler).error("100", "Invalid resource type", null)
                    return
                }
                
                when (call.method) {
                    
                    "getSingleResource" -> {
                        
                        // The id argument is converted through LiveChatUtil.getString before it
                        // reaches the task.
                        var id = LiveChatUtil.getString(call.argument("id"))
                        // ResourceReply is built around the same result, with 3 telling it which
                        // kind of answer it is delivering.
                        var mResult = ResourceReply(result as ResultHandler, 3)
                        
                        // The three checks run in a fixed order: not initialized gives 500,
                        // disabled gives 605, no network gives 600, so the first failing check
                        // decides the error code.
                        if (LayoutDirectionUtil.isNotInitialized()) {
                            
                            
                            mResult.onFailure(500, "Mobilisten not initialized")
                            
                        } else {
                            
                            
                            // Only once initialization is confirmed is the enabled flag consulted.
                            if (LiveChatUtil.isEnabled()) {
                                
                                
                                
                                // The network is checked last, just before the fetch is started.
                                if (AppConfig.isNetworkAvailable()) {

                                    // Because non-Articles types were already rejected above, this
                                    // condition holds whenever this line is reached.
                                    if (resourceTypes == Articles) {
                                        
                                        // The fetch runs as a SingleResourceTask in the resource
                                        // scope and answers through mResult, so this branch
                                        // returns before the result arrives.
                                        TaskLauncher.launch(
                                            AppScopes.resourceScope, null,
                                            SingleResourceTask(id, mResult, null), 3
                                        )
                                    }
                                    
                                } else {
                                    
                                    // Without a network the failure is reported at once and no
                                    // task is started.
                                    mResult.onFailure(
                                        600, "No network connection"
                                    )
                                    
                                    
                                }
                                
                                
                            } else {
                                
                                
                                // When the feature is disabled the 605 failure is sent instead of
                                // fetching.
                                mResult.onFailure(
                                    605, "mobilisten disabled"
                                )
                                
                                
                            }
                            
                            
                        }
                        
                        
                    }
                    
                    
                    "isEnabled" -> {
                        
                        // Only the Articles type can be enabled; the else false arm is reached
                        // only if another type ever gets past the check above.
                        val values = if (resourceTypes == Articles)
                            LiveChatUtil.isArticlesEnabledFromSalesIQ()
                        else false
                        
                        (result as ResultHandler).success(values)
                        
                    }
                    
                    
                    "setVisibility" -> {
                        
                        // The should_show argument is converted to a Boolean by
                        // LiveChatUtil.getBoolean before being stored.
                        val visible = LiveChatUtil.getBoolean(call.argument("should_show"))
                        
                        // When there are no preferences the call does nothing at all, and in
                        // either case no answer is sent on result.
                        if (AppConfig.getPreferences() != null) {
                            
                            
                            val editor = AppConfig.getPreferences().edit()
                            
                            
                            // The flag is written under the "enablearticles" key only for the
                            // Articles type, and apply is still called afterwards.
                            if (resourceTypes == Articles) {
                                
                                editor.putBoolean("enablearticles", visible)
                            }
                            
                            editor.apply()
                            
                            
                        }
                        
                    }
                    
                    
                    "setRecentlyViewedCount" -> {
                        
                        // Unlike the other branches, the arguments here are the bare count itself
                        // rather than a map, so they are cast straight to Int.
                        val count = call.arguments as Int
                        
                        if (AppConfig.getPreferences() != null) {
                            
                            // Although the guard checks AppConfig preferences, the value is
                            // written through PreferenceStore by putting the count into the
                            // editor's pending values under KnowledgeBaseRecentlyViewedLimit.
                            val editor = PreferenceStore.edit()
                            (editor.pendingValues as LinkedHashMap<Any?, Any?>).put(
                                PreferenceKey.KnowledgeBaseRecentlyViewedLimit,
                                count
                            )
                            // commit(false) writes the pending values; entries put into
                            // pendingValues after this call are not part of it.
                            editor.commit(false)
                            
                            
                        }
                        
                    }
                    
                    
                    "getResourceDepartments" -> {
                        
                        // This method is exempt from the type check, so it runs its own
                        // initialization and enabled checks and answers with errors directly on
                        // result instead of through a ResourceReply.
                        if (LayoutDirectionUtil.isNotInitialized()) {
                            
                            
                            // The error code is built from 500 through LiveChatUtil.getString,
                            // matching the numeric codes the ResourceReply paths pass.
                            val error = LiveChatUtil.getString(500)
                            (result as ResultHandler).error(
                                error,
                                "Mobilisten not initialized",
                                null
                            )
                            
                        } else {
                            
                            
                            // Departments are read from ArticlesRepository and converted by
                            // EnginePlugin.departmentsToChannel into the shape sent back, all on
                            // the calling thread.
                            if (LiveChatUtil.isEnabled()) {
                                
                                
                                val response = EnginePlugin.departmentsToChannel(ArticlesRepository.getDepartments())
                                
                                (result as ResultHandler).success(response)
                                
                            } else {
                                
                                
                                // Code 605 here mirrors the disabled failure used by
                                // getSingleResource and getCategories.
                                val error = LiveChatUtil.getString(605)
                                (result as ResultHandler).error(
                                    error,
                                    "mobilisten disabled",
                                    null
                                )
                                
                            }
                            
                            
                        }
                        
                        
                    }
                    
                    
                    "combineDepartments" -> {
                        
                        // The merge argument decides whether the departments flag should be on.
                        val merged = LiveChatUtil.getBoolean(call.argument("merge"))
                        
                        if (AppConfig.getPreferences() != null) {
                            
                            
                            val sharedPreferences = AppConfig.getPreferences()
                            // If the stored flag, defaulting to false, differs from the new value,
                            // the repository is reset so data built under the old setting is not
                            // reused. Example: stored false and merge true triggers a reset and
                            // then stores true; stored true and merge true skips the reset.
                            if (sharedPreferences.getBoolean(
                                    "articles_departments_visibility",
                                    false
                                ) != merged
                            ) ArticlesRepository.reset()
                            // The reset happens before the editor is created and applied.
                            val editor = sharedPreferences.edit()
                            
                            
                            // The flag itself is only written for Articles, which the earlier
                            // check guarantees.
                            if (resourceTypes == Articles) {
                                
                                editor.putBoolean(
                                    "articles_departments_visibility",
                                    merged
                                )
                            }
                            
                            editor.apply()
                            
                            
                        }
                        
                    }
                    
                    
                    "getResources" -> {
                        
                        // Department, parent category and search key are optional strings, and
                        // null is passed on as is.
                        val deptId = call.argument("departmentId") as String?
                        val catId = call.argument("parentCategoryId") as String?
                        val searchKey = call.argument("searchKey") as String?
                        val mPage = LiveChatUtil.getInteger(call.argument("page"))
                        // Page and limit go through LiveChatUtil.getInteger before being passed
                        // on.
                        val mLimit = LiveChatUtil.getInteger(call.argument("limit"))
                        
                        // Unlike getSingleResource and getCategories, this branch makes no
                        // initialization, enabled or network check of its own and passes
                        // everything to SalesIQApi.getArticles, which answers through
                        // ArticleListReply with discriminator 2.
                        com.zoho.salesiqembed.SalesIQApi.getArticles(
                            resourceTypes, deptId,catId, searchKey, mPage, mLimit,
                            com.zohosalesiq.plugin.ArticleListReply(result as ResultHandler, 2)
                        )
                        
                        
                    }
                    
                    
                    "getCategories" -> {
                        
                        // Both ids are optional; a null parent category id is passed to
                        // CategoriesTask unchanged.
                        val deptId = call.argument("departmentId") as String?
                        val catId = call.argument("parentCategoryId") as String?
                        
                        
                        var mResult = ResourceReply(result as ResultHandler, 4)
                        
                        // This follows the same order and codes as getSingleResource: 500, then
                        // 605, then 600, with ResourceReply discriminator 4.
                        if (LayoutDirectionUtil.isNotInitialized()) {
                            
                            
                            mResult.onFailure(500, "Mobilisten not initialized")
                            
                        } else {
                            
                            
                            if (LiveChatUtil.isEnabled()) {
                                
                                
                                
                                if (AppConfig.isNetworkAvailable()) {
                                    
                                    
                                    if (resourceTypes == Articles) {
                                        
                                        // The categories are loaded by a CategoriesTask in the
                                        // resource scope, and its answer goes through mResult.
                                        TaskLauncher.launch(
                                            AppScopes.resourceScope, null,
                                            CategoriesTask(deptId, catId, mResult, null), 3
                                        )
                                    }
                                    
                                } else {
                                    
                                    mResult.onFailure(
                                        600, "No network connection"
                                    )
                                    
                                    
                                }
                                
                                
                            } else {
                                
                                
                                mResult.onFailure(
                                    605, "mobilisten disabled"
                                )
                                
                                
                            }
                            
                            
                        }
                        
                        
                    }
                    
                    
                    "categorize" -> {
                        
                        // should_categorize sets whether articles are grouped into categories.
                        val categorize = LiveChatUtil.getBoolean(call.argument("should_categorize"))
                        
                        if (AppConfig.getPreferences() != null) {
                            
                            
                            val sharedPreferences = AppConfig.getPreferences()
                            // The stored flag defaults to true here, unlike the departments flag;
                            // only a real change resets ArticlesRepository before the new value is
                            // written.
                            if (sharedPreferences.getBoolean(
                                    "articles_category_visibility",
                                    true
                                ) != categorize
                            ) ArticlesRepository.reset()
                            val editor = sharedPreferences.edit()
                            
                            
                            // As with combineDepartments, the write is limited to Articles and is
                            // then applied.
                            if (resourceTypes == Articles) {
                                
                                editor.putBoolean(
                                    "articles_category_visibility",
                                    categorize
                                )
                            }
                            
                            editor.apply()
                            
                            
                        }
                        
                    }
                    
                    
                    "openResource" -> {
                        
                        // The resource id is converted to a string with LiveChatUtil.getString.
                        val argumentResourceId = LiveChatUtil.getString(call.argument("id"))
                        
                        // Opening is left to SalesIQApi.openArticle, which answers through
                        // ResourceReply with discriminator 0.
                        com.zoho.salesiqembed.SalesIQApi.openArticle(
                            resourceTypes, argumentResourceId,
                            ResourceReply(result as ResultHandler, 0)
                        )
                        
                    }
                    
                    
                }
                
                
            }
            
            
            // Kind 28 handles chat calls, mostly passing converted arguments straight to
            // ZohoSalesIQ.Chat.
            28 -> {
                
                var activity_ = EnginePlugin.activity
                
                when (call.method) {
                    
                    "showFeedbackUpTo" -> {
                        
                        // The up_to_duration value is turned into an integer and then narrowed to
                        // Int for showFeedback.
                        val timeout =
                            LiveChatUtil.getInteger(call.argument("up_to_duration")).toInt()
                        
                        // No answer is sent on result from this branch.
                        ZohoSalesIQ.Chat.showFeedback(timeout)
                        
                        
                    }
                    
                    
                    "showFeedbackAfterSkip" -> {
                        
                        // The enable argument turns feedback after skipping on or off.
                        val show =
                            LiveChatUtil.getBoolean(call.argument("enable"))
                        
                        ZohoSalesIQ.Chat.showFeedbackAfterSkip(show)
                        
                    }
                    
                    
                    "initiateNewChatWithTrigger" -> {
                        
                        // A one-element Boolean array is used as a mutable flag that
                        // StartChatReply can share; it starts as true.
                        var chatSuccess = booleanArrayOf(true)
                        
                        val departmentName =
                            call.argument("department_name") as String?
                        val department =
                            EnginePlugin.findDepartment(
                                call, departmentName
                            )
                        
                        // A missing custom_action_name is replaced with an empty string rather
                        // than passed as null.
                        var actionName = call.argument("custom_action_name") as String? ?: ""
                        
                        // The custom chat id may be null and is passed on unchanged.
                        var chatId = call.argument("custom_chat_id") as String?
                        
                        ZohoSalesIQ.Chat.startWithTrigger(
                            actionName,
                            chatId,
                            department,
                            StartChatReply(
                                chatSuccess,
                                result as ResultHandler, 2
                            )
                        )
                        
                        
                    }
                    
                    
                    "setChatWaitingTime" -> {
                        
                        // The arguments are the bare waiting time, not a map, narrowed to Int
                        // before being applied.
                        val waitingTime = LiveChatUtil.getInteger(
                            call.arguments
                        ).toInt()
                        
                        ZohoSalesIQ.Chat.setWaitingTime(
                            waitingTime
                        )
                        
                        
                    }
                    
                    
                    "getChat" -> {
                        
                        // The chat id is converted to a string; ChatReply with discriminator 0
                        // delivers the chat.
                        val id = LiveChatUtil.getString(call.argument("chat_id"))
                        
                        
                        ZohoSalesIQ.Chat.get(
                            id, ChatReply(
                                result as ResultHandler, 0
                            )
                        )
                        
                        
                    }
                    
                    
                    "showPayloadChat" -> {
                        
                        
                        // The arguments must be a map with a "type" entry and, for chats, a
                        // "payload" map.
                        val messages = call.arguments as Map<String, Any>
                        
                        // Only the "endChatDetails" and "chat" types open anything; any other type
                        // is ignored.
                        if ("endChatDetails" == messages["type"] || "chat" == messages["type"]) {
                            
                            // A missing payload or a payload without "chatId" also leaves the call
                            // without effect.
                            val payload = messages["payload"] as Map<String, String>?
                            
                            if (payload != null && payload.containsKey("chatId")) {
                                
                                // The chat is opened by the id taken from the payload.
                                ZohoSalesIQ.Chat.open(payload["chatId"])
                            }
                            
                        }
                        
                        
                    }
                    
                    
                    "setChatComponentVisibility" -> {
                        
                        // The component name is converted with LiveChatUtil.getString and then
                        // matched against the fixed names below.
                        var argumentChatComponent = call.argument(
                            "component_name"
                        )
                        val tobeSet = LiveChatUtil.getString(
                            argumentChatComponent
                        )
                        
                        var paramComponent: ChatComponent? = null
                        
                        // Each accepted name maps to one ChatComponent constant; an unknown name
                        // leaves paramComponent null.
                        when (tobeSet) {
                            
                            "visitor_name" -> {
                                
                                paramComponent = ChatComponent.visitorName
                            }
                            
                            "email_transcript" -> {
                                
                                paramComponent =
                                    ChatComponent.emailTranscript
                            }
                            
                            "feedback" -> {
                                
                                paramComponent = ChatComponent.feedback
                            }
                            
                            "screenshot" -> {
                                
                                paramComponent = ChatComponent.screenshot
                            }
                            
                            "reopen" -> {
                                
                                paramComponent = ChatComponent.reopen
                            }
                            
                            "rating" -> {
                                
                                paramComponent = ChatComponent.rating
                            }
                            
                            "operator_image" -> {
                                
                                paramComponent =
                                    ChatComponent.operatorImage
                            }
                            
                            "end_when_operator_connected" -> {
                                
                                paramComponent =
                                    ChatComponent.endWhenOperatorConnected
                            }
                            
                            "end_when_in_queue" -> {
                                
                                paramComponent =
                                    ChatComponent.endWhenInQueue
                            }
                            
                            "end" -> {
                                
                                paramComponent = ChatComponent.end
                            }
                            
                            "pre_chat_form" -> {
                                
                                // The "pre_chat_form" name maps to ChatComponent.dorvenoForm.
                                paramComponent =
                                    ChatComponent.dorvenoForm
                            }
                            
                            "end_when_bot_connected" -> {
                                
                                paramComponent =
                                    ChatComponent.endWhenBotConnected
                            }
                            
                            "file_share" -> {
                                
                                paramComponent =
                                    ChatComponent.fileShare
                            }
                            
                            "media_capture" -> {
                                
                                paramComponent =
                                    ChatComponent.mediaCapture
                            }
                            
                            
                        }
                        
                        
                        // With an unknown component name nothing is changed and no answer is sent;
                        // otherwise the visible argument, converted to a Boolean, is applied.
                        if (paramComponent != null)
                            ZohoSalesIQ.Chat.setVisibility(
                                paramComponent,
                                LiveChatUtil.getBoolean(
                                    call.argument("visible")
                                )
                            )
                        
                        
                    }
                    
                    
                    "startNewChat" -> {
                        
                        // As in initiateNewChatWithTrigger, a one-element flag array starts as
                        // true and is shared with StartChatReply.
                        var chatSuccess = booleanArrayOf(true)
                        
                        // Discriminator 1 marks this reply as coming from startNewChat, where
                        // initiateNewChatWithTrigger uses 2 and startNewChatWithTrigger uses 3.
                        var zohoCallback =
                            StartChatReply(
                                chatSuccess,
                                result as ResultHandler, 1
                            )
                        
                        
                        // The department is looked up by EnginePlugin.findDepartment from the call
                        // and its department name, and the result is what start receives.
                        val departmentName =
                            call.argument("department_name") as String?
                        val department =
                            EnginePlugin.findDepartment(
                                call, departmentName
                            )
                        // The question is converted to a string, while the custom chat id stays
                        // nullable.
                        val question =
                            LiveChatUtil.getString(call.argument("question"))
                        var chatId = call.argument("custom_chat_id") as String?
                        
                        ZohoSalesIQ.Chat.start(
                            question, chatId, department,
                            zohoCallback
                        )
                        
                        
                    }
                    
                    
                    "hideQueueTime" -> {
                        
                        // The arguments are the bare flag rather than a map.
                        val shouldHide = LiveChatUtil.getBoolean(call.arguments)
                        
                        ZohoSalesIQ.Chat.hideQueueTime(
                            shouldHide
                        )
                        
                        
                    }
                    
                    
                    "startNewChatWithTrigger" -> {
                        
                        // This variant starts with a trigger using only the chat id and department
                        // name.
                        var chatSuccess = booleanArrayOf(true)
                        
                        // Unlike initiateNewChatWithTrigger, the department name is passed
                        // directly without going through findDepartment, and no action name is
                        // sent.
                        var chatId = call.argument("custom_chat_id") as String?
                        
                        val departmentName = call.argument("department_name") as String?
                        ZohoSalesIQ.Chat.startWithTrigger(
                            chatId, departmentName,
                            StartChatReply(
                                chatSuccess,
                                result as ResultHandler, 3
                            )
                        )
                        
                        
                    }
                    
                    
                }
                
                
            }
            
            
            else -> {
                
                // Every kind other than 27 and 28 handles launcher calls.
                var activity_ = EnginePlugin.activity
                
                when (call.method) {
                    
                    "show" -> {
                        
                        // visibility_mode is read as an integer and mapped to a launcher mode
                        // number before SalesIQApi.setLauncherMode sees it.
                        val mode =
                            LiveChatUtil.getInteger(call.argument("visibility_mode"))
                        
                        // The mapping is 0 to 1, 2 to 3, and anything else, including 1 and
                        // unknown values, to 2.
                        com.zoho.salesiqembed.SalesIQApi.setLauncherMode(
                            when (mode) {
                                
                                // Mode 0 maps to launcher mode 1.
                                0 -> {
                                    
                                    1
                                }
                                
                                2 -> {
                                    
                                    3
                                }
                                
                                else -> {
                                    
                                    // This default also catches out-of-range inputs, so any
                                    // unexpected value becomes launcher mode 2.
                                    2
                                }
                                
                            }
                        )
                        
                        
                    }
                    
                    
                    "enableDragToDismiss" -> {
                        
                        // The arguments are a bare Boolean that is passed to DragToDismissTask.
                        val argument =
                            LiveChatUtil.getBoolean(call.arguments)
                        
                        // The change runs as a task in the launcher scope rather than on the
                        // calling thread.
                        TaskLauncher.launch(
                            AppScopes.launcherScope, null,
                            DragToDismissTask(argument, null), 3
                        )
                        
                    }
                    
                    
                    "setMinimumPressDuration" -> {
                        
                        // The arguments are the bare duration, converted to Long.
                        val minPressDuration = LiveChatUtil.getInteger(call.arguments).toLong()
                        
                        // Only a positive duration is stored; zero or a negative value leaves the
                        // previous minimum in place.
                        if (minPressDuration > 0L) {
                            LauncherState.minimumPressDuration = minPressDuration
                        }
                        
                    }
                    
                    
                    "setVisibilityModeToCustomLauncher" -> {
                        
                        // The same 0 to 1, 2 to 3, else to 2 mapping as "show" is applied here.
                        val mode =
                            LiveChatUtil.getInteger(call.argument("visibility_mode"))
                        
                        // launcherMode is always 1, 2 or 3, so the index used below is 0, 1 or 2;
                        // LauncherMode must have at least three constants for this to hold.
                        var launcherMode: Int = if (mode == 0) {
                            
                            1
                        } else {
                            
                            if (mode == 2) {
                                
                                3
                            } else {
                                
                                2
                            }
                            
                        }
                        
                        // The custom launcher flag is set before the mode is stored and visibility
                        // is refreshed, so the update below sees the custom launcher as active.
                        LauncherState.isCustomLauncher = true
                        
                        // The mode is stored by its enum constant name, not its number; for
                        // example visibility_mode 2 gives launcherMode 3 and stores the name of
                        // LauncherMode.values()[2].
                        PreferenceStore.put(
                            PreferenceKey.CustomLauncherVisibilityMode,
                            LauncherMode.values()[launcherMode - 1].name
                        ).commit(false)
                        // Visibility is recomputed only after the preference has been committed,
                        // so it reads the new mode.
                        LauncherState.updateVisibility(false)
                        
                    }
                    
                    
                }
                
                
            }
            
        }
        
    }
    
}
