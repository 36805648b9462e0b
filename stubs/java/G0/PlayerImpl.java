/*
 * Stand-in for the media player library's player as MultiTaskRunnable's type 1 updates it:
 * skipSilenceEnabled, its skip-silence setting, and listeners, whom sendEvent(event, action) tells.
 * No served package has it.
 */
package G0;

import java.util.ArrayList;
import java.util.List;

public final class PlayerImpl {
    /** The event that tells the listeners of a changed skip-silence setting. */
    public static final int EVENT_SKIP_SILENCE_ENABLED_CHANGED = 23;

    public boolean skipSilenceEnabled;
    public final ListenerSet listeners = new ListenerSet();

    public interface Listener {
        void onSkipSilenceEnabledChanged(boolean enabled);
    }

    public static final class ListenerSet {
        public final List<Listener> listeners = new ArrayList<>();

        public void sendEvent(int event, SkipSilenceEvent action) {
            for (Listener listener : listeners) {
                action.invoke(listener);
            }
        }
    }
}
