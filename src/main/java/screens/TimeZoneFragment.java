/*
 * Builds its layout in code: a label above an empty container. Tapping the label puts a
 * TimeZonePicker into that container and adds the step to the child back stack. Once the view
 * exists, it reports a zone through listener(): the saved zone if there is one, else the device
 * default converted by TimeZonePicker.zone.
 */
package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zoho.livechat.android.R;

import common.MultiTypeHolder;
import holder.FragmentRef;
import timezone.TimeZoneListener;
import timezone.TimeZonePicker;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Shows the time zone picked (the device's until one is); a tap opens the time-zone picker under it,
 * which tells it the zone picked through listener().
 */
public class TimeZoneFragment extends Fragment {
    public Map selectedZone;
    public TextView zoneLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        zoneLabel = new TextView(inflater.getContext());
        zoneLabel.setOnClickListener(v -> getChildFragmentManager().beginTransaction()
                .replace(R.id.siq_timezone_picker, new TimeZonePicker()).addToBackStack(null).commit());
        root.addView(zoneLabel);
        FrameLayout picker = new FrameLayout(inflater.getContext());
        // The picker transaction replaces into this id, so without it the tap would find no
        // container.
        picker.setId(R.id.siq_timezone_picker);
        root.addView(picker);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The bundle is null on first creation, and the key is missing if selectedZone was null
        // when saving; either way the device zone is used.
        Map zone = savedInstanceState == null ? null : (Map) savedInstanceState.getSerializable("zone");
        listener().onTimeZoneSelected(zone != null ? zone : TimeZonePicker.zone(TimeZone.getDefault()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedZone != null) {
            // Copied into a HashMap because putSerializable needs a Serializable, and the stored
            // Map is not guaranteed to be one.
            outState.putSerializable("zone", new HashMap<>(selectedZone));
        }
    }

    /** The listener to give the time-zone picker. */
    public TimeZoneListener listener() {
        return new MultiTypeHolder(0, new FragmentRef(this));
    }
}
