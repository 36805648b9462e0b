/*
 * Shows the visitor's stored conversations as rows of question text. The chats live in a
 * ConversationViewModel and are read from storage only when it is empty, so they survive
 * recreation. showChats copies a list into shown, which the adapter reads, and reload refills the
 * model from storage first. While the fragment is started, a local "receivelivechat" broadcast
 * whose message is "refreshchat" posts a MultiTaskRunnable to the list.
 */
package com.zoho.livechat.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.List;

import app.chat.ui.MultiTaskRunnable;

/** The list of the visitor's conversations; a search shows only the matching ones. */
public class ConversationFragment extends Fragment {
    /** The search key shown, or null. */
    public String searchKey;
    /**
     * Scoped to this fragment, so it outlives configuration changes together with its chats.
     */
    public ConversationViewModel viewModel;
    /**
     * What the adapter draws; showChats replaces its contents wholesale, so it may hold either a
     * search result or the full list.
     */
    public final List<SalesIQChat> shown = new ArrayList<>();
    public RecyclerView list;
    /** A chat was started, changed or closed ("refreshchat"): the list shows the stored chats again. */
    private final BroadcastReceiver chatsChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with any other message are ignored, as is any broadcast that arrives
            // before the list view exists.
            if ("refreshchat".equals(intent.getStringExtra("message")) && list != null) {
                list.post(new MultiTaskRunnable(2, ConversationFragment.this, false));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ConversationViewModel.class);
        // Only an empty model is filled; with no stored chats, storage is read again on each
        // create.
        if (viewModel.chats.isEmpty()) {
            viewModel.chats.addAll(LiveChatUtil.getChats());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(new ChatsAdapter());
        // The list is assigned just above, so showChats notifies this new adapter.
        showChats(viewModel.chats);
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so refreshes reach the list only while the
        // fragment is started.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(chatsChanged, new IntentFilter("receivelivechat"));
    }

    @Override
    public void onStop() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(chatsChanged);
        super.onStop();
    }

    /** Reads the stored conversations again and shows them. */
    public void reload() {
        viewModel.chats.clear();
        viewModel.chats.addAll(LiveChatUtil.getChats());
        showChats(new ArrayList<>(viewModel.chats));
    }

    /** Shows these conversations. */
    public void showChats(List<SalesIQChat> chats) {
        shown.clear();
        shown.addAll(chats);
        if (list != null) {
            // Skipped before onCreateView, when there is no list yet; shown still updates and is
            // drawn once the adapter attaches.
            list.getAdapter().notifyDataSetChanged();
        }
    }

    private final class ChatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(shown.get(position).getQuestion());
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
