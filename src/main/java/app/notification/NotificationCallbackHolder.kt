/*
 * Lets one object serve many callback interfaces: the integer kind picks the behaviour, and target
 * holds the object that each callback casts and works on. The secondary constructors fix the kind
 * for each target: 1 for an EventProcessor, 2 for a SessionTracker, 7 for a copied Bundle, 6 for a
 * wrapped EditText and 19 for platform AudioAttributes. A bare kind gets either an access-ordered
 * map (16) or a latch with one count. Most callbacks cast target without checking kind, so a
 * holder should be registered only for the interfaces that match what it was built with. The
 * Bundle methods read notification parameters and fall back between the gcm.n. and
 * gcm.notification. key prefixes, while the SessionTracker methods decide when a session starts
 * and which events it logs.
 */
package app.notification

import android.app.ActivityManager
import android.content.res.Resources
import android.media.AudioAttributes
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.material.appbar.AppBarLayout
import com.zoho.livechat.android.ViewBotCardImageActivity
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity
import com.zoho.livechat.android.ui.customviews.CustomViewPager
import com.zoho.livechat.android.ui.fragments.ConversationFragment
import com.zoho.livechat.android.ui.fragments.AnswersTabFragment
import com.zoho.livechat.android.ui.fragments.ArticleSearch
import com.zoho.livechat.android.ui.fragments.ChatsTabFragment
import com.zoho.livechat.android.ui.fragments.ConversationSearch
import com.zoho.livechat.android.ui.fragments.SearchResultsCallback
import connectivity.ConnectivityCheck
import imaging.ImageSaver
import imaging.ImageShareTask
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import java.io.IOException
import java.util.LinkedHashMap
import java.util.MissingFormatArgumentException
import java.util.concurrent.CountDownLatch
import app.notification.UploadResponseHandler
import app.notification.ClientEventLogger
import app.notification.EventProcessor
import app.notification.NetworkResponseListener
import app.notification.SessionTracker
import app.notification.AppMeasurementImpl
import org.json.JSONArray
import org.json.JSONException

/**
 * Shared callback implementation: [kind] selects which behaviour applies and
 * [target] holds the object that behaviour works on.
 */
class NotificationCallbackHolder(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : ClientEventLogger,
    NetworkResponseListener,
    MenuBuilder.Callback,
    ActionMenuView.OnMenuItemClickListener,
    SearchView.OnQueryTextListener,
    tasks.SuccessListener,
    tasks.FailureListener,
    OnCanceledListener,
    bridge.MethodCallHandler,
    OnApplyWindowInsetsListener,
    x3.Supplier,
    Toolbar.OnMenuItemClickListener {

    /**
     * Kind 1 ties the holder to an EventProcessor, which logEvent casts target to.
     */
    constructor(eventProcessor: EventProcessor) : this(1, eventProcessor)

    /**
     * Kind 2 backs checkAppForeground, onAppActivity and startSession, which all cast target to
     * SessionTracker.
     */
    constructor(controller: SessionTracker) : this(2, controller)

    /**
     * Kind 16 gets an empty LinkedHashMap in access order (the true flag), so iteration runs from
     * least to most recently accessed entry. Every other kind gets a latch with one count, which
     * onFailure, onCanceled and onSuccess (outside kind 9) count down. Only the first of these
     * calls releases waiters, and later ones do nothing.
     */
    constructor(kind: Int) : this(kind, if (kind == 16) LinkedHashMap<Any, Any>(0, 0.75f, true) else CountDownLatch(1))

    /**
     * The Bundle is copied, so later changes to the caller's bundle never reach the param getters.
     */
    constructor(bundle: Bundle) : this(7, Bundle(bundle))

    constructor(editText: EditText) : this(6, F2.EditTextHelper(editText))

    /**
     * Releases the latch; a holder whose target is not a CountDownLatch throws ClassCastException
     * here.
     */
    public override fun onFailure(exception: Exception) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Only kind 15 is handled specially, and every other kind takes the bottom-sheet branch, so
     * its target must be a z4.BottomSheetDialog. Both branches return the insets unchanged instead
     * of consuming them.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return when (kind) {
            15 -> {
                val appBarLayout = target as AppBarLayout
                // Insets are kept only when the app bar fits system windows; otherwise null is
                // stored.
                val newInsets = if (appBarLayout.getFitsSystemWindows()) insets else null
                // Layout is redone only when the stored value changes, so repeated identical
                // dispatches do no work.
                if (appBarLayout.S != newInsets) {
                    appBarLayout.S = newInsets
                    // The view skips drawing unless j0 is set and getTopInset is positive, and
                    // both are read after the new insets are stored.
                    appBarLayout.setWillNotDraw(!(appBarLayout.j0 != null && appBarLayout.getTopInset() > 0))
                    appBarLayout.requestLayout()
                }
                insets
            }

            else -> {
                val bottomSheetDialog = target as z4.BottomSheetDialog
                // The previous callback is removed from R.W_3 before it is replaced, so the list
                // does not keep callbacks from earlier dispatches.
                if (bottomSheetDialog.Y != null) {
                    bottomSheetDialog.R.W_3.remove(bottomSheetDialog.Y!!)
                }
                // A new callback is built from U and these insets on every dispatch and applied to
                // the dialog window through e.
                bottomSheetDialog.Y = z4.EdgeToEdgeCallback(bottomSheetDialog.U, insets)
                bottomSheetDialog.Y!!.e(bottomSheetDialog.getWindow())
                val behavior = bottomSheetDialog.R
                val callback = bottomSheetDialog.Y!!
                val arrayList = behavior.W_3
                // The contains check keeps this callback from being added to the list twice.
                if (!arrayList.contains(callback)) {
                    arrayList.add(callback)
                }
                insets
            }
        }
    }

    /**
     * Only calls with an empty or null origin are accepted, and any non-empty origin throws. The
     * bundle is then passed to v under origin "auto" and name "_err", stamped with the current
     * wall-clock time, with both flags true.
     */
    override fun logEvent(origin: String?, name: String?, bundle: Bundle?) {
        val eventProcessor = target as EventProcessor
        if (!TextUtils.isEmpty(origin)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        eventProcessor.v("auto", "_err", bundle, true, true, System.currentTimeMillis())
    }

    public override fun onSuccess(result: Any?) {
        when (kind) {
            // Kind 9 wraps another holder whose target is an s4.CompletionSource; success
            // completes that source instead of touching a latch. The result value is ignored in
            // both branches.
            9 -> (((target as NotificationCallbackHolder).target) as s4.CompletionSource).completion.complete()
            else -> (target as CountDownLatch).countDown()
        }
    }

    /**
     * Submitting adds no work, because onQueryTextChange already searches on every change;
     * returning true marks the event as handled.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        val sIQActivity = target as SalesIQActivity
        // With a pager, the current item is checked only when a chats tab exists; without a pager,
        // currentTab is checked directly.
        val isChatViewSource = if (sIQActivity.hasPager()) {
            if (sIQActivity.tabs().hasTab(ChatsTabFragment::class.java)) {
                sIQActivity.tabs().getTab((sIQActivity.binding.pager as CustomViewPager).getCurrentItem()) is ChatsTabFragment
            } else {
                false
            }
        } else {
            sIQActivity.currentTab() is ChatsTabFragment
        }

        if (isChatViewSource) {
            val chatView = sIQActivity.currentTab() as? ChatsTabFragment
            // A conversation search starts only when the trimmed text differs from the stored
            // searchText and the chats tab shows a ConversationFragment. For example, with "abc"
            // stored, the new text "abc " trims to "abc" and starts nothing.
            if (sIQActivity.searchText != newText.trim() && chatView != null && chatView.content() is ConversationFragment) {
                val conversationFragment = chatView.content() as ConversationFragment
                // The key goes through LiveChatUtil.getString and is set on both the fragment and
                // its view model, so both hold the same key when the search launches.
                val searchKey = LiveChatUtil.getString(newText)
                conversationFragment.searchKey = searchKey
                val model = conversationFragment.viewModel
                val onSearchResult = SearchResultsCallback(4, conversationFragment)
                model.searchKey = searchKey
                // Launched in the view model's scope with ConversationSearch, reporting through
                // SearchResultsCallback kind 4.
                coroutines.CoroutineLauncher.launch(
                    model.viewModelScope,
                    null,
                    ConversationSearch(onSearchResult, model, searchKey, null),
                    3,
                )
            }
        } else {
            // Outside the chats tab, only an AnswersTabFragment with non-null content triggers a
            // search; other tabs only update searchText below.
            val mobBotChatView = sIQActivity.currentTab()
            if (mobBotChatView is AnswersTabFragment) {
                val mobBotView = mobBotChatView.content()
                if (mobBotView != null) {
                    // Cancel the running search before starting a new one
                    mobBotView.searchJob?.cancel(null)
                    // The job is stored so the next change can cancel it. The article search gets
                    // the raw newText and runs on every change, even when the trimmed text is
                    // unchanged.
                    mobBotView.searchJob = coroutines.CoroutineLauncher.launch(
                        mobBotView.lifecycleScope,
                        null,
                        ArticleSearch(newText, mobBotView, null),
                        3,
                    )
                }
            }
        }

        // searchText is stored trimmed, so the next comparison is trimmed against trimmed.
        val trimmed = newText.trim()
        // Stored whether or not a search started, so the next change compares against the latest
        // text.
        sIQActivity.searchText = trimmed
        return true
    }

    /**
     * Only the "check" method is answered, with the network types that
     * ConnectivityCheck.networkTypes derives from the active network; any other method gets
     * notImplemented. The result object must be a results.ResultHandler.
     */
    override fun onMethodCall(call: bridge.MethodCall, result: bridge.Result) {
        if ("check" == call.method) {
            val connectivityManager = (target as ConnectivityCheck)
                .connectivityManager
                as ConnectivityManager
            // The capabilities may be null, for example when there is no active network, and they
            // are handed to networkTypes as they are.
            val networkCapabilities = connectivityManager.getNetworkCapabilities(
                connectivityManager.activeNetwork,
            )
            val networkTypes = ConnectivityCheck.networkTypes(networkCapabilities)
            (result as results.ResultHandler).success(networkTypes)
            return
        }
        (result as results.ResultHandler).notImplemented()
    }

    /**
     * Two menu ids are handled using the static imageUrl and fileName of ViewBotCardImageActivity,
     * and any other id does nothing. It returns false on every path, so the click is never
     * reported as consumed.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val itemId = item.itemId
        val activity = target as ViewBotCardImageActivity
        if (itemId == 2131231226) {
            // For the first id, a directory under the external storage root is created if missing,
            // and then the share task runs on a new thread.
            val root = File(
                Environment.getExternalStorageDirectory(),
                "/Mobilisten/Mobilisten Images",
            )
            if (!root.exists()) {
                root.mkdirs()
            }
            val imageUrl = ViewBotCardImageActivity.imageUrl
            Thread(ImageShareTask(null, imageUrl, activity, ViewBotCardImageActivity.fileName)).start()
        } else if (item.itemId == 2131230918) {
            // For the second id, API 29 and above save in the background without a permission
            // check; below 29, WRITE_EXTERNAL_STORAGE must be granted first.
            if (Build.VERSION.SDK_INT >= 29) {
                ImageSaver.saveInBackground(
                    activity,
                    ViewBotCardImageActivity.imageUrl,
                    null,
                    ViewBotCardImageActivity.fileName,
                )
            } else if (androidx.core.content.ContextCompat.checkSelfPermission(
                    activity,
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                ) != 0
            ) {
                // A check result other than 0 (PERMISSION_GRANTED) leads to a request with request
                // code 401, and nothing is saved during this call.
                activity.requestPermissions(
                    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                    401,
                )
            } else {
                ImageSaver.saveInBackground(
                    activity,
                    ViewBotCardImageActivity.imageUrl,
                    null,
                    ViewBotCardImageActivity.fileName,
                )
            }
        }
        return false
    }

    /**
     * Kind 19 stores a platform AudioAttributes built from the content type, flags and usage of
     * the given z0.AudioAttributes.
     */
    constructor(attributes: z0.AudioAttributes) : this(
        19,
        AudioAttributes.Builder()
            .setContentType(attributes.contentType)
            .setFlags(attributes.flags)
            .setUsage(attributes.usage)
            .also { builder ->
                val sdk = Build.VERSION.SDK_INT
                // These builder calls run only when Build.VERSION.SDK_INT reports at least 29, or at least 32,
                // respectively.
                if (sdk >= 29) {
                    // The capture policy is set to ALLOW_CAPTURE_BY_ALL, not copied from the
                    // source attributes.
                    builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL)
                }
                if (sdk >= 32) {
                    // Spatialization is set to SPATIALIZATION_BEHAVIOR_AUTO, again not taken from
                    // the source.
                    builder.setSpatializationBehavior(AudioAttributes.SPATIALIZATION_BEHAVIOR_AUTO)
                }
            }
            .build(),
    )

    /**
     * Cancellation releases the latch just as failure does, so a waiter wakes on either outcome.
     */
    public override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Forwards every argument unchanged to the UploadResponseHandler target.
     */
    override fun onResponse(
        url: String?,
        responseCode: Int,
        clientException: IOException?,
        bodyBytes: ByteArray?,
        headerFields: Map<String?, List<String?>?>?,
    ) {
        (target as UploadResponseHandler).onResponse(url, responseCode, clientException, bodyBytes, headerFields)
    }

    /**
     * Returns target itself, whatever the kind; for kind 19 that is the built AudioAttributes.
     */
    public override fun get(): Any? {
        return target
    }

    /**
     * p0 must be another holder whose target is a Toolbar. Each MenuProvider in toolbar.v0.b is
     * asked in turn, and the first to return true stops the loop; x0 gets the click only if no
     * provider consumes it. The method returns false when p0 is null, or when no provider consumes
     * the item and x0 is null.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = (target as ActionMenuView).p0
        var z = false
        if (listener != null) {
            val toolbar = (listener as NotificationCallbackHolder).target as Toolbar
            val iterator = toolbar.v0.b.iterator()
            var consumed = false
            while (iterator.hasNext()) {
                if ((iterator.next() as MenuProvider).onMenuItemSelected(item)) {
                    consumed = true
                    break
                }
            }
            z = if (consumed) {
                true
            } else {
                val menuItemClickListener = toolbar.x0
                menuItemClickListener?.onMenuItemClick(item) ?: false
            }
        }
        return z
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        // The mode change goes to k0 when it is set and is otherwise dropped.
        val callback = (target as ActionMenuView).k0
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    /**
     * True for "1" or "true" in any letter case. A missing key gives null, which parseBoolean
     * reads as false, and "yes" is also false.
     */
    fun getBooleanParam(key: String): Boolean {
        val value = getRawParam(key)
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    /**
     * Returns null for a missing or empty value and for text that is not a decimal int; the second
     * case is logged with the key stripped of its gcm.n. prefix. For example, "12" gives 12, while
     * "1.5" or "99999999999" give null.
     */
    fun getIntegerParam(key: String): Int? {
        var param: Int? = null
        val value = getRawParam(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                param = value!!.toInt()
            } catch (e: NumberFormatException) {
                Log.w(
                    "NotificationParams",
                    "Couldn't parse value of " + stripNotificationPrefix(key) + "(" + value + ") into an int",
                )
            }
        }
        return param
    }

    /**
     * Returns null for missing or empty text and for text that is not a JSON array; the malformed
     * case is logged, and an object such as "{}" also fails.
     */
    fun getJsonArrayParam(key: String): JSONArray? {
        var param: JSONArray? = null
        val value = getRawParam(key)
        if (!TextUtils.isEmpty(value)) {
            try {
                param = JSONArray(value)
            } catch (e: JSONException) {
                Log.w(
                    "NotificationParams",
                    "Malformed JSON for key " + stripNotificationPrefix(key)
                        + ": " + value
                        + ", falling back to default",
                )
            }
        }
        return param
    }

    /**
     * Returns the raw value for [key], or else the string resource named by "<key>_loc_key",
     * formatted with the arguments in "<key>_loc_args".
     */
    fun getLocalizedString(resources: Resources, packageName: String?, key: String): String? {
        // A non-empty raw value takes priority over any localisation keys.
        var str = getRawParam(key)
        if (!TextUtils.isEmpty(str)) {
            return str
        }
        val valueStr = getRawParam(key + "_loc_key")
        if (!TextUtils.isEmpty(valueStr)) {
            val locationResId =
                resources.getIdentifier(valueStr, "string", packageName)
            if (locationResId == 0) {
                Log.w(
                    "NotificationParams",
                    stripNotificationPrefix(key + "_loc_key") + " resource not found: " + key
                        + " Default value will be used.",
                )
                return null
            }
            val locArgs = getJsonArrayParam(key + "_loc_args")
            var formatArgs: Array<String?>? = null
            if (locArgs != null) {
                // Each element is turned into text with optString, so a number 3 becomes "3".
                val args = arrayOfNulls<String>(locArgs.length())
                formatArgs = args
                for (index in args.indices) {
                    args[index] = locArgs.optString(index)
                }
            }
            // Without _loc_args the resource is returned unformatted. With them, too few arguments
            // throw MissingFormatArgumentException and give null, while extra ones are ignored.
            // For example, "%1$s of %2$s" with ["3"] gives null, and with ["3","5"] gives "3 of
            // 5".
            str = if (formatArgs == null) {
                resources.getString(locationResId)
            } else {
                try {
                    resources.getString(locationResId, *formatArgs)
                } catch (e: MissingFormatArgumentException) {
                    Log.w(
                        "NotificationParams",
                        "Missing format argument for " + stripNotificationPrefix(key) + ": " + formatArgs.contentToString() + " Default value will be used.",
                        e,
                    )
                    return null
                }
            }
            return str
        }
        return null
    }

    /** Reads [key], falling back to its "gcm.notification." form when only that one is present. */
    fun getRawParam(key: String): String? {
        var key = key
        val bundle = target as Bundle
        // The fallback applies only to an absent key that starts with gcm.n., and the
        // gcm.notification. form is read only if it is present. For example, with "gcm.n.title"
        // absent and "gcm.notification.title" present, the latter is read; if neither is present,
        // the result is null.
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            val str =
                if (!key.startsWith("gcm.n.")) key else key.replace("gcm.n.", "gcm.notification.")
            if (bundle.containsKey(str)) {
                key = str
            }
        }
        // Bundle.getString yields null for a missing key or for a value that is not a String.
        return bundle.getString(key)
    }

    /** Copy of the params holding only the "google.c.a." keys and "from". */
    fun getFilteredBundle(): Bundle {
        val bundle = target as Bundle
        val bundle2 = Bundle(bundle)
        // The loop walks the original's keys while removing from the copy, so the set being
        // iterated is never modified.
        for (str in bundle.keySet()) {
            // Every key with the google.c.a. prefix and the exact key "from" are kept; all others
            // are removed.
            if (!str.startsWith("google.c.a.") && str != "from") {
                bundle2.remove(str)
            }
        }
        return bundle2
    }

    /**
     * Calls component.p first. When store.A is true for the current time, X.b(true) is set, and a
     * session starts only if the process is also in the foreground.
     */
    fun checkAppForeground() {
        val component = target as SessionTracker
        component.p()
        val measurement = component.owner as AppMeasurementImpl
        val store = measurement.Q
        // ensureInitialized is called on Q before each use, including after Q is read again from
        // measurement.
        AppMeasurementImpl.ensureInitialized(store)
        if (store.A(System.currentTimeMillis())) {
            val currentStore = measurement.Q
            AppMeasurementImpl.ensureInitialized(currentStore)
            currentStore.X.b(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            // getMyMemoryState fills the given object with this process's state, including its
            // importance.
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            if (runningAppProcessInfo.importance == 100) {
                val logger = measurement.R
                AppMeasurementImpl.ensureStarted(logger)
                logger.Z.b("Detected application was in foreground")
                // A fresh currentTimeMillis is passed, which can be slightly later than the time
                // tested by A.
                startSession(System.currentTimeMillis())
            }
        }
    }

    /**
     * p and u run first. If store.A(timeMillis) is true, X.b(true) is set and q().v runs; then a
     * session starts whenever X.a() is true.
     */
    fun onAppActivity(timeMillis: Long) {
        val component = target as SessionTracker
        component.p()
        component.u()
        val measurement = component.owner as AppMeasurementImpl
        val store = measurement.Q
        AppMeasurementImpl.ensureInitialized(store)
        val expired = store.A(timeMillis)
        val currentStore = measurement.Q
        if (expired) {
            AppMeasurementImpl.ensureInitialized(currentStore)
            currentStore.X.b(true)
            measurement.q().v()
        }

        // Runs in both cases, so b0 gets timeMillis even when A was false.
        AppMeasurementImpl.ensureInitialized(currentStore)
        currentStore.b0.h(timeMillis)
        if (currentStore.X.a()) {
            startSession(timeMillis)
        }
    }

    fun startSession(timeMillis: Long) {
        val component = target as SessionTracker
        component.p()
        val measurement = component.owner as AppMeasurementImpl
        // Nothing happens unless measurement.b() is true.
        if (measurement.b()) {
            val store = measurement.Q
            AppMeasurementImpl.ensureInitialized(store)
            store.b0.h(timeMillis)
            // elapsedRealtime, not the wall-clock timeMillis, is logged as the start time.
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val logger = measurement.R
            AppMeasurementImpl.ensureStarted(logger)
            logger.Z.c(elapsedRealtime, "Session started, time")
            // The session id is timeMillis in whole seconds, truncated: 12345678 ms gives 12345.
            val sessionId = timeMillis / 1000L
            val events = measurement.Y
            AppMeasurementImpl.ensureRegistered(events)
            // B gets the id under "_sid", then c0 stores the same id and X.b(false) is set, before
            // the "_s" event carries the id in its bundle.
            events.B(timeMillis, sessionId, "auto", "_sid")
            AppMeasurementImpl.ensureInitialized(store)
            store.c0.h(sessionId)
            store.X.b(false)

            val bundle = Bundle()
            bundle.putLong("_sid", sessionId)
            AppMeasurementImpl.ensureRegistered(events)
            events.y(timeMillis, bundle, "auto", "_s")
            // An "_ssr" event follows only when h0.k() gives a non-empty string, which is sent
            // under "_ffr".
            val referrer = store.h0.k()
            if (!TextUtils.isEmpty(referrer)) {
                val bundle2 = Bundle()
                bundle2.putString("_ffr", referrer)
                AppMeasurementImpl.ensureRegistered(events)
                events.y(timeMillis, bundle2, "auto", "_ssr")
            }
        }
    }

    companion object {
        @JvmStatic
        fun hasNotificationFlag(bundle: Bundle): Boolean {
            // Checks gcm.n.e, then its gcm.notification.e form; only an exact "1" in either
            // counts, so "true" does not.
            return "1" == bundle.getString("gcm.n.e")
                || "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        @JvmStatic
        fun stripNotificationPrefix(key: String): String {
            // Removes only the six-character gcm.n. prefix; other keys, including
            // gcm.notification. ones, come back unchanged.
            return if (key.startsWith("gcm.n.")) {
                key.substring(6)
            } else {
                key
            }
        }
    }
}
