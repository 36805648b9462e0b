package timezone;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The time-zone picker: the zones it lists, each a map with "id", "name" and "gmt". */
public class TimeZonePicker extends Fragment {
    public final List<Map<String, Object>> timeZones = new ArrayList<>();

    public String formatString(int id, Object[] args) {
        return getString(id, args);
    }
}
