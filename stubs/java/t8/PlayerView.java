/* Stand-in for the media library's progress view (not served): it polls its player through ActionRunnable kind 15. */
package t8;

import android.os.Handler;
import android.os.Looper;

import G0.PlaybackController;
import ui.pager.ActionRunnable;

public class PlayerView {
    public PlaybackController controller;
    public long lastPosition = -1L;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public PlayerView(PlaybackController controller) {
        this.controller = controller;
    }

    /** Shows the player's current position. */
    public void reset() {
        lastPosition = controller.getPosition();
    }

    public void startPolling() {
        handler.post(new ActionRunnable(15, this));
    }
}
