/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The event logger: keeps the events it logs. */
public class M0_2 {
    public final List<Object[]> events = new ArrayList<>();

    public void v(String origin, String name, Bundle params, boolean interceptable, boolean allowed, long timestamp) {
        events.add(new Object[] {origin, name, params, timestamp});
    }
}
