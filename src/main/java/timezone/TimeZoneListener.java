package timezone;

import java.util.Map;

/** Told the time zone the user picked: a map with its "id", "name" and "gmt" offset. */
public interface TimeZoneListener {
    void onTimeZoneSelected(Map zone);
}
