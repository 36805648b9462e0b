package com.zoho.livechat.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.zoho.livechat.android.R;

/** The chats tab: holds the conversation list. */
public class ChatsTabFragment extends Fragment {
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
        if (content() == null) {
            getChildFragmentManager().beginTransaction().add(containerId, new ConversationFragment()).commitNow();
        }
    }

    /** The fragment the tab shows. */
    public Fragment content() {
        return getChildFragmentManager().findFragmentById(containerId);
    }
}
