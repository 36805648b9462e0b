/*
 * Builds and posts one notification for a chat push. On API 26 and above it first makes sure the
 * channel exists. It then adds the chat id and acknowledgement key to the given intent, wraps that
 * intent in a PendingIntent, and posts the notification under an id derived from the chat id.
 */
package push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zoho.livechat.android.R;

/** Posts a chat's push as a notification that opens the chat screen. */
public final class PushNotifier {
    /**
     * The builder posts to this id, so it must match the channel created in show; on API 26 and
     * above, a notification naming an unknown channel is not shown.
     */
    static final String CHANNEL_ID = "siq_chats";

    private PushNotifier() {
    }

    public static void show(Context context, Intent intent, Bitmap largeIcon, Bundle extras, String chatId, String sessionKey, String question) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one with an existing id leaves the channel in
        // place, so this can run on every push.
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.chat_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        intent.putExtra("chid", chatId).putExtra("acknowledgement_key", sessionKey);
        // The request code and the notification id both come from chatId.hashCode(), or 0 when
        // chatId is null. A later push for the same chat therefore replaces the earlier
        // notification, and FLAG_UPDATE_CURRENT refreshes its intent extras.
        PendingIntent open = PendingIntent.getActivity(context, chatId == null ? 0 : chatId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(extras == null ? null : extras.getString("title"))
                .setContentText(question)
                .setLargeIcon(largeIcon)
                .setContentIntent(open)
                .setAutoCancel(true);
        if (extras != null) {
            builder.addExtras(extras);
        }
        try {
            // notify can throw SecurityException when notifications are not permitted; logging it
            // drops the push instead of crashing the caller.
            NotificationManagerCompat.from(context).notify(chatId == null ? 0 : chatId.hashCode(), builder.build());
        } catch (SecurityException e) {
            com.zoho.livechat.android.utils.LiveChatUtil.log(e);
        }
    }
}
