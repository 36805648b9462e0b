/*
 * Stand-in for the media player library's player as MultiTaskRunnable's type 1 updates it: J0, its
 * skip-silence setting, and X, its listeners, whom e(event, action) tells. No served package has it.
 */
package G0;

import java.util.ArrayList;
import java.util.List;

public final class G_2 {
    public boolean J0;
    public final Listeners X = new Listeners();

    public interface Listener {
        void onSkipSilenceEnabledChanged(boolean enabled);
    }

    public static final class Listeners {
        public final List<Listener> listeners = new ArrayList<>();

        public void e(int event, v_2 action) {
            for (Listener listener : listeners) {
                action.invoke(listener);
            }
        }
    }
}
