package calls

import android.content.Context
import android.content.Intent
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.common.ui.result.entities.SalesIQError

/** The outcome of preparing a call: success carries no data. */
class PreparedCall(val isSuccess: Boolean, val data: Any?, val error: Any?)

/** Checks that the device can take a call before one is asked for. */
object CallManager {
    fun prepareCall(context: Context, chat: SalesIQChat, video: Boolean): PreparedCall =
        if (Intent(Intent.ACTION_DIAL).resolveActivity(context.packageManager) != null) PreparedCall(true, null, null)
        else PreparedCall(false, null, SalesIQError.d)
}
