/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The measurement instance as the session code sees it: store, logger and event logger. */
public class o0_2 {
    public final Store Q = new Store();
    public final Logger R = new Logger();
    public final Events Y = new Events();
    public boolean enabled = true;
    private final Activity activity = new Activity();

    public Activity q() {
        return activity;
    }

    public boolean b() {
        return enabled;
    }

    public static void j(Object component) {
        if (component == null) throw new IllegalStateException("Component not created");
    }

    public static void k(Object component) {
        j(component);
    }

    public static void l(Object component) {
        j(component);
    }

    public static final class Store {
        public final BooleanPreference X = new BooleanPreference();
        public final LongPreference b0 = new LongPreference();
        public final LongPreference c0 = new LongPreference();
        public final StringPreference h0 = new StringPreference();

        /** A session expires 30 minutes after the last activity. */
        public boolean A(long now) {
            return now - b0.value > 1800000L;
        }
    }

    public static final class BooleanPreference {
        public boolean value;

        public boolean a() {
            return value;
        }

        public void b(boolean v) {
            value = v;
        }
    }

    public static final class LongPreference {
        public long value;

        public void h(long v) {
            value = v;
        }
    }

    public static final class StringPreference {
        public String value;

        public String k() {
            return value;
        }
    }

    public static final class Logger {
        public final Channel Z = new Channel();
    }

    public static final class Channel {
        public final List<String> lines = new ArrayList<>();

        public void b(String message) {
            lines.add(message);
        }

        public void c(Object value, String message) {
            lines.add(message + ": " + value);
        }
    }

    public static final class Events {
        public final List<Object[]> logged = new ArrayList<>();

        public void B(long timestamp, Object value, String origin, String name) {
            logged.add(new Object[] {"property", name, value, timestamp});
        }

        public void y(long timestamp, Bundle params, String origin, String name) {
            logged.add(new Object[] {"event", name, params, timestamp});
        }
    }

    /** The app-activity hook run when a session expires. */
    public static final class Activity {
        public int expiredSessions;

        public void v() {
            expiredSessions++;
        }
    }
}
