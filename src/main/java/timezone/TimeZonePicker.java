package timezone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.livechat.ui.MultiViewAdapter;
import screens.TimeZoneFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** The time-zone picker: the device's zones, each a map with "id", "name" and "gmt", in a list whose rows pick one. */
public class TimeZonePicker extends Fragment {
    public final List<Map<String, Object>> timeZones = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (String id : TimeZone.getAvailableIDs()) {
            timeZones.add(zone(TimeZone.getTimeZone(id)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new MultiViewAdapter(this));
        return list;
    }

    /** Tells the time-zone fragment that opened the picker the zone picked, and closes the picker. */
    public void pick(Map zone) {
        ((TimeZoneFragment) getParentFragment()).listener().onTimeZoneSelected(zone);
        getParentFragmentManager().popBackStack();
    }

    /** A zone as the picker lists it: for Asia/Kolkata, id and name "Asia/Kolkata" and gmt "GMT+05:30". */
    public static Map<String, Object> zone(TimeZone timeZone) {
        int minutes = timeZone.getRawOffset() / 60000;
        Map<String, Object> zone = new HashMap<>();
        zone.put("id", timeZone.getID());
        zone.put("name", timeZone.getID());
        zone.put("gmt", String.format(Locale.ROOT, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
        return zone;
    }

    public String formatString(int id, Object[] args) {
        return getString(id, args);
    }
}
