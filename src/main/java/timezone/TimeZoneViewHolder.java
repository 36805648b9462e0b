package timezone;

import android.view.View;
import android.widget.TextView;

import com.zoho.livechat.android.R;

import app.livechat.ui.MultiViewAdapter;
import recycler.BaseViewHolder;

/** A row of the time-zone picker: the zone's name and its GMT offset. */
public final class TimeZoneViewHolder extends BaseViewHolder {
    public final MultiViewAdapter adapter;
    public final TextView nameView;
    public final TextView offsetView;

    public TimeZoneViewHolder(MultiViewAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.nameView = view.findViewById(R.id.timezone_name);
        this.offsetView = view.findViewById(R.id.timezone_offset);
    }
}
