package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import common.MultiTypeHolder;
import holder.FragmentRef;
import timezone.TimeZoneListener;

import java.util.Map;

/** Shows the time zone picked for a scheduling form; the picker tells it through listener(). */
public class TimeZoneFragment extends Fragment {
    public Map selectedZone;
    public TextView zoneLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        zoneLabel = new TextView(inflater.getContext());
        return zoneLabel;
    }

    /** The listener to give the time-zone picker. */
    public TimeZoneListener listener() {
        return new MultiTypeHolder(0, new FragmentRef(this));
    }
}
