package com.zoho.livechat.android.modules.common.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ui.customviews.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import app.notification.NotificationCallbackHolder;
import com.zoho.livechat.android.ui.fragments.AnswersTabFragment;
import com.zoho.livechat.android.ui.fragments.ChatsTabFragment;
import screens.TimeZoneFragment;
import ui.pager.PageAdapter;
import ui.pager.PagerView;

/**
 * The SDK's main screen: a box that searches the tab shown, the time zone picked, and the tabs (the
 * chats, then the answers) in a pager.
 */
public class SalesIQActivity extends AppCompatActivity {
    /** The last search text, trimmed. */
    public String searchText;
    public Binding binding;
    private TabsAdapter adapter;

    public static final class Binding {
        public final SearchView searchView;
        /** The tab pager. */
        public final View pager;

        Binding(SearchView searchView, View pager) {
            this.searchView = searchView;
            this.pager = pager;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        SearchView searchView = new SearchView(this);
        CustomViewPager pager = new CustomViewPager(this);
        // A fixed id: a recreated screen finds its tabs again under the tags made from it, and its page.
        pager.setId(R.id.siq_tabs_pager);
        root.addView(searchView);
        FrameLayout timeZone = new FrameLayout(this);
        timeZone.setId(R.id.siq_timezone_container);
        root.addView(timeZone);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.siq_timezone_container, new TimeZoneFragment()).commit();
        }
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        List<Fragment> tabs = new ArrayList<>();
        tabs.add(new ChatsTabFragment());
        tabs.add(new AnswersTabFragment());
        adapter = new TabsAdapter(getSupportFragmentManager(), tabs);
        pager.setAdapter(adapter);
        binding = new Binding(searchView, pager);
        searchView.setOnQueryTextListener(new NotificationCallbackHolder(0, this));
        setContentView(root);
    }

    /** Whether the tabs show in a pager, that is, whether there is more than one. */
    public boolean hasPager() {
        return adapter.getCount() > 1;
    }

    public TabsAdapter tabs() {
        return adapter;
    }

    /** The tab shown now. */
    public Fragment currentTab() {
        return (Fragment) adapter.getTab(((CustomViewPager) binding.pager).getCurrentItem());
    }

    /** The tabs as the pager's pages: only the tab shown is resumed. */
    public static final class TabsAdapter extends PageAdapter {
        private final FragmentManager manager;
        private final List<Fragment> tabs;
        private FragmentTransaction transaction;
        private Fragment current;

        /** A recreated screen takes over the tabs restored with it, found under the tags its pager gave them. */
        TabsAdapter(FragmentManager manager, List<Fragment> tabs) {
            this.manager = manager;
            this.tabs = tabs;
            for (int position = 0; position < tabs.size(); position++) {
                Fragment restored = manager.findFragmentByTag(tag(R.id.siq_tabs_pager, position));
                if (restored != null) {
                    tabs.set(position, restored);
                }
            }
        }

        static String tag(int pagerId, int position) {
            return "tab:" + pagerId + ":" + position;
        }

        /** Whether a tab is of the given class. */
        public boolean hasTab(Class<?> type) {
            for (Fragment tab : tabs) {
                if (type.isInstance(tab)) return true;
            }
            return false;
        }

        /** The tab at a position. */
        public Object getTab(int position) {
            return tabs.get(position);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        /** Adds the tab to the pager, or attaches it again. */
        @Override
        public Object instantiateItem(PagerView pager, int position) {
            if (transaction == null) {
                transaction = manager.beginTransaction();
            }
            Fragment tab = tabs.get(position);
            if (tab.isAdded()) {
                transaction.attach(tab);
            } else {
                transaction.add(pager.getId(), tab, tag(pager.getId(), position));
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
