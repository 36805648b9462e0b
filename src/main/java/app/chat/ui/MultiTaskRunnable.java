/*
 * A Runnable that switches on type and casts data to match. Type 0 scrolls a ChatFragment to the
 * bottom when flag is set. Type 1 applies flag as the skip-silence setting of a player reached
 * through F2.AudioEventDispatcher. Type 2 can first jump a ConversationFragment list to the top,
 * then reloads it. Any other type treats data as a push token string, stores flag as the
 * test-device value, and saves and registers the token only when it differs from the current FCM
 * id.
 */
package app.chat.ui;

import android.content.SharedPreferences;
import android.os.Build;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.HashMap;

import com.zoho.livechat.android.ui.fragments.ConversationFragment;
import config.AppConfig;
import helpers.PushRegistrationTask;
import keys.PreferenceKey;
import prefs.PreferenceStore;
import user.UserInfo;

public final class MultiTaskRunnable implements Runnable {

    public final int type;
    public final Object data;
    public final boolean flag;

    /**
     * data must be of the class that the chosen type casts it to, or run throws
     * ClassCastException. In the default branch it may be null, which makes run do nothing.
     */
    public MultiTaskRunnable(int type, Object data, boolean flag) {
        this.type = type;
        this.data = data;
        this.flag = flag;
    }

    /**
     * A shortcut for type 0: data is the fragment, and flag decides whether run scrolls.
     */
    public MultiTaskRunnable(ChatFragment chatFragment, boolean flag) {
        this.type = 0;
        this.flag = flag;
        this.data = chatFragment;
    }

    @Override
    public final void run() {
        final boolean flag = this.flag;
        Object src = this.data;
        switch (this.type) {
            case 0: {
                ChatFragment chatFragment = (ChatFragment)src;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(chatFragment, "this$0");
                if(flag) {
                    chatFragment.scrollToBottom();
                }
                return;
            }
            case 1: {
                F2.AudioEventDispatcher playerHolder = (F2.AudioEventDispatcher)src;
                int level = Build.VERSION.SDK_INT;
                G0.PlayerImpl player = ((G0.ComponentListener)playerHolder.listener).player;
                // skipSilenceEnabled is written, and its event sent, only on a change, so repeating the same flag
                // sends nothing.
                if(player.skipSilenceEnabled != flag) {
                    player.skipSilenceEnabled = flag;
                    G0.SkipSilenceEvent event = new G0.SkipSilenceEvent(2, flag);
                    player.listeners.sendEvent(G0.PlayerImpl.EVENT_SKIP_SILENCE_ENABLED_CHANGED, event);
                }
                return;
            }
            case 2: {
                ConversationFragment listFragment = (ConversationFragment)src;
                if(flag) {
                    listFragment.list.scrollToPosition(0);
                }
                // reload runs whether or not flag is set; flag only adds the jump to position 0
                // before it.
                listFragment.reload();
                return;
            }
            default: {
                SharedPreferences globalAnonPref = AppConfig.getPreferences();
                if(globalAnonPref != null) {
                    SharedPreferences shared = AppConfig.getPreferences();
                    String fcmId = LiveChatUtil.getFCMId();
                    String gcmId = (String)src;
                    if(gcmId != null) {
                        // Work happens only for a new token. Stored "a" with incoming "a" does
                        // nothing, while a null stored id, or incoming "b", saves the token and
                        // updates the flags.
                        if(fcmId == null || !fcmId.equals(gcmId)) {
                            SharedPreferences.Editor editor = shared.edit();
                            PreferenceStore.put(PreferenceKey.FcmToken, gcmId).save(false);
                            editor.putBoolean("istestdevice", flag);
                            editor.putBoolean("enablepush", true);
                            // pushstatus is cleared only when a previous FCM id existed, not on
                            // the first token.
                            if(fcmId != null) {
                                editor.remove("pushstatus");
                            }
                            editor.apply();
                            // Registration is sent only when the stored pushallowed string is
                            // exactly "true". A missing key reads as "false", so the token is
                            // saved but not registered.
                            if("true".equals(shared.getString("pushallowed", "false"))) {
                                HashMap params = kotlin.collections.MapsKt.hashMapOf(new kotlin.Pair("os", "android"));
                                params.put("test_device", String.valueOf(LiveChatUtil.isTestDevice()));
                                params.put("registration_id", LiveChatUtil.getFCMId());
                                params.put("installation_id", LiveChatUtil.getInsID());
                                params.put("_zldp", LiveChatUtil.getZLDP());
                                params.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
                                params.put("device_info", AppConfig.getDeviceInfo());
                                params.put("name", LiveChatUtil.getVisitorName());
                                if(UserInfo.getEmail() != null) {
                                    params.put("email", UserInfo.getEmail());
                                }
                                LiveChatUtil.submitTaskToExecutorServiceSafely(new PushRegistrationTask(LiveChatUtil.getAnnonID(), LiveChatUtil.getScreenName(), params, true, null));
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
