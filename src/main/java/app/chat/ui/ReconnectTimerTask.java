/*
 * The default branch retries the PEX connection with the static URL and parameters held in
 * PexManager. It keeps rescheduling itself through the ReconnectScheduler in target until the
 * state reads CONNECTED.
 */
package app.chat.ui;

import android.app.Activity;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.TimerTask;

import pex.PexManager;
import pex.PexState;
import reconnect.ReconnectScheduler;

/**
 * Timer task with two roles. Type 0 posts FragmentUiRunnable(3) when getActivity() and
 * salesIQChat are non-null; any other type reconnects.
 */
public final class ReconnectTimerTask extends java.util.TimerTask {

    public final int type;
    public final Object target;

    public ReconnectTimerTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ChatFragment chatFragment = (ChatFragment)this.target;
                // The activity is read again before use. The UI work goes through runOnUiThread
                // because a TimerTask runs on the timer's own thread.
                if(chatFragment.getActivity() != null) {
                    if(chatFragment.salesIQChat != null) {
                        Activity activity = chatFragment.getActivity();
                        if(activity != null) {
                            activity.runOnUiThread(new FragmentUiRunnable(3, chatFragment));
                        }
                    }
                }
                return;
            }
            default: {
                try {
                    PexManager.client.connect(PexManager.connectUrl, PexManager.connectParams);
                    LiveChatUtil.log("PEX | RECONNECT");
                } catch(Exception ex) {
                    LiveChatUtil.log(ex);
                }
                int reconnectCount = PexManager.reconnectCount;
                // reconnectCount grows by one per run up to 4 and then stays there: 3 becomes 4,
                // and 4 stays 4.
                if(reconnectCount < 4) {
                    reconnectCount = PexManager.reconnectCount + 1;
                    PexManager.reconnectCount = reconnectCount;
                }
                if(PexManager.state != PexState.CONNECTED) {
                    ReconnectScheduler scheduler = (ReconnectScheduler)this.target;
                    scheduler.schedule();
                }
                return;
            }
        }
    }
}
