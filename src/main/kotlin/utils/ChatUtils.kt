package utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import appcontext.ContextProvider

/** Short notes to the visitor about the chat. */
object ChatUtils {
    /** kind 0 is the state of a chat that just started. */
    @JvmStatic
    fun showStatusMessage(kind: Int, text: String?) = show(text)

    @JvmStatic
    fun showErrorMessage(message: String?) = show(message)

    private fun show(text: String?) {
        val context = ContextProvider.getAppContext() ?: return
        if (text != null) Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }
}
