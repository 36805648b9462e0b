/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.content.SharedPreferences;

/** Reprocesses TCF data on the worker when an IAB TCF default preference changes. */
public class TcfPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final EventProcessor processor;

    public TcfPreferenceListener(EventProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (key != null && key.startsWith("IABTCF_")) {
            processor.tcfTask.schedule(0L);
        }
    }
}
