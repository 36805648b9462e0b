package U9;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ui.fragments.ConversationFragment;

/** The chats tab: holds the conversation list. */
public class a_2 extends Fragment {
    /** A fixed id, so that a recreated tab finds the list restored into it. */
    private final int containerId = R.id.siq_chats_tab_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(containerId);
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (e0() == null) {
            getChildFragmentManager().beginTransaction().add(containerId, new ConversationFragment()).commitNow();
        }
    }

    /** The fragment the tab shows. */
    public Fragment e0() {
        return getChildFragmentManager().findFragmentById(containerId);
    }
}
