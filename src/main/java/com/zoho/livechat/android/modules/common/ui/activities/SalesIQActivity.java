package com.zoho.livechat.android.modules.common.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.zoho.livechat.android.ui.customviews.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import app.notification.NotificationCallbackHolder;
import ui.pager.PageAdapter;
import ui.pager.PagerView;

/** The SDK's main screen: its tabs (the chats first) in a pager, and a box that searches them. */
public class SalesIQActivity extends AppCompatActivity {
    /** The last search text, trimmed. */
    public String Q;
    public Binding binding;
    private TabsAdapter adapter;

    public static final class Binding {
        public final SearchView searchView;
        /** The tab pager. */
        public final View l;

        Binding(SearchView searchView, View pager) {
            this.searchView = searchView;
            this.l = pager;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        SearchView searchView = new SearchView(this);
        CustomViewPager pager = new CustomViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(searchView);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        List<Fragment> tabs = new ArrayList<>();
        tabs.add(new U9.a_2());
        adapter = new TabsAdapter(getSupportFragmentManager(), tabs);
        pager.setAdapter(adapter);
        binding = new Binding(searchView, pager);
        searchView.setOnQueryTextListener(new NotificationCallbackHolder(0, this));
        setContentView(root);
    }

    /** Whether the tabs show in a pager, that is, whether there is more than one. */
    public boolean q() {
        return adapter.getCount() > 1;
    }

    public TabsAdapter j() {
        return adapter;
    }

    /** The tab shown now. */
    public Fragment i() {
        return (Fragment) adapter.k(((CustomViewPager) binding.l).getCurrentItem());
    }

    /** The tabs as the pager's pages: only the tab shown is resumed. */
    public static final class TabsAdapter extends PageAdapter {
        private final FragmentManager manager;
        private final List<Fragment> tabs;
        private FragmentTransaction transaction;
        private Fragment current;

        TabsAdapter(FragmentManager manager, List<Fragment> tabs) {
            this.manager = manager;
            this.tabs = tabs;
        }

        /** Whether a tab is of the given class. */
        public boolean m(Class<?> type) {
            for (Fragment tab : tabs) {
                if (type.isInstance(tab)) return true;
            }
            return false;
        }

        /** The tab at a position. */
        public Object k(int position) {
            return tabs.get(position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        /** Adds the tab to the pager, or attaches it again; a tab restored with the activity is taken over. */
        @Override
        public Object instantiateItem(PagerView pager, int position) {
            if (transaction == null) {
                transaction = manager.beginTransaction();
            }
            String tag = "tab:" + pager.getId() + ":" + position;
            Fragment restored = manager.findFragmentByTag(tag);
            if (restored != null) {
                tabs.set(position, restored);
            }
            Fragment tab = tabs.get(position);
            if (tab.isAdded()) {
                transaction.attach(tab);
            } else {
                transaction.add(pager.getId(), tab, tag);
            }
            if (tab != current) {
                transaction.setMaxLifecycle(tab, Lifecycle.State.STARTED);
            }
            return tab;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        @Override
        public void destroyItem(PagerView pager, int position, Object object) {
            if (transaction == null) {
                transaction = manager.beginTransaction();
            }
            transaction.detach((Fragment) object);
        }

        @Override
        public void finishUpdate(PagerView pager, Object shown) {
            if (shown != current && shown != null) {
                if (transaction == null) {
                    transaction = manager.beginTransaction();
                }
                if (current != null && current.isAdded()) {
                    transaction.setMaxLifecycle(current, Lifecycle.State.STARTED);
                }
                current = (Fragment) shown;
                transaction.setMaxLifecycle(current, Lifecycle.State.RESUMED);
            }
            if (transaction != null) {
                transaction.commitNowAllowingStateLoss();
                transaction = null;
            }
        }
    }
}
