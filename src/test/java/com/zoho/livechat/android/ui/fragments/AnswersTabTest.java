/*
 * Drives the SDK's answers tab the way a user would. The knowledge base is seeded on the local
 * server, the launcher is tapped on a host activity, and the tab is paged to. The helpers lay out
 * the RecyclerView to read its row texts, and tap a row and then wait for the tab's article list
 * to settle. The tests check that department and category taps narrow the list and back widens it
 * again. They also check that an opened article shows up among the recently viewed ones.
 */
package com.zoho.livechat.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import articles.ArticlesRepository;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;
import com.zoho.livechat.android.ui.customviews.CustomViewPager;
import host.HostApp;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import server.ArticleEndpoints;
import viewholders.ResourceEntryViewHolder;

@RunWith(RobolectricTestRunner.class)
public class AnswersTabTest {
    @org.junit.After
    public void tearDown() {
        // Screens opened during a test are closed before the next test starts.
        app.chat.ui.ChatScreenTestAccess.closeScreens();
    }

    /**
     * Holds the plain activity whose launcher starts the SDK screen. answers() sets it.
     */
    private Activity host;

    /** The SDK's main screen as the launcher opens it, turned to its answers tab, with the knowledge base of the local server. */
    private ActivityController<SalesIQActivity> answers() throws Exception {
        HostApp.init();
        // Articles cached by an earlier test are dropped, so the tab lists only the knowledge base
        // seeded below.
        ArticlesRepository.reset();
        // Seeds two departments and one category under d1. Article a1 is in d1 under c1, a2 is in
        // d1 with no category, and a3 is in d2.
        ArticleEndpoints kb = HostApp.server.endpoints(ArticleEndpoints.class);
        kb.addDepartment("d1", "Billing desk");
        kb.addDepartment("d2", "Shipping desk");
        kb.addCategory("c1", "Invoices", "d1", null);
        kb.addArticle("a1", "Pay an invoice", "Open Billing.", "d1", "c1");
        kb.addArticle("a2", "Change my plan", "Open Plans.", "d1", null);
        kb.addArticle("a3", "Ship abroad", "We ship worldwide.", "d2", null);
        // The launcher mode is set before the host activity is built. The click on the view tagged
        // "launcher" must then start the SDK screen, which is read back as the host's next started
        // activity.
        com.zoho.salesiqembed.SalesIQApi.setLauncherMode(1);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        host.findViewById(android.R.id.content).findViewWithTag("launcher").performClick();
        ActivityController<SalesIQActivity> screen = Robolectric.buildActivity(SalesIQActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        ((CustomViewPager) screen.get().binding.pager).setCurrentItem(1, false);
        // Page 1 of the pager is the answers tab.
        AnswersTabFragment tab = (AnswersTabFragment) screen.get().currentTab();
        // items counts the articles listed, and three means all seeded articles have arrived.
        HostApp.waitFor(() -> tab.items.size() == 3);
        return screen;
    }

    /** The rows' texts, laid out as the screen shows them. */
    private static List<String> rows(AnswersTabFragment tab) {
        // Measure and layout happen by hand at 1000 by 4000 exact pixels. This gives the
        // RecyclerView child views to read without a real window, with enough height for every row
        // in these tests.
        RecyclerView list = (RecyclerView) tab.getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row is either a bare TextView or a layout whose title is the view with id
            // livechat_uiv3_row_title.
            texts.add(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.livechat_uiv3_row_title))).getText().toString());
        }
        return texts;
    }

    /** Taps the first row showing the text, and waits until the lists are read again. */
    private static View tap(AnswersTabFragment tab, String text, int articles) throws InterruptedException {
        // The index from rows() matches the child index because rows() reads the children in
        // order. A text that is not shown gives -1, getChildAt returns null and the click throws.
        View row = ((RecyclerView) tab.getView()).getChildAt(rows(tab).indexOf(text));
        row.performClick();
        // articles is the item count the tap should lead to. After waiting for it, the main looper
        // is idled so the adapter rebinds before rows are read again.
        HostApp.waitFor(() -> tab.items.size() == articles);
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    @Test
    public void aDepartmentAndThenACategoryNarrowTheAnswersAndBackWidensThem() throws Exception {
        AnswersTabFragment tab = (AnswersTabFragment) answers().get().currentTab();
        // The list shows departments first, then the category with its article count, then all
        // articles.
        assertEquals(List.of("Billing desk", "Shipping desk", "Invoices (1)", "Pay an invoice", "Change my plan", "Ship abroad"), rows(tab));

        // Billing desk leaves d1's category and its two articles, a1 and a2.
        tap(tab, "Billing desk", 2);
        assertEquals(List.of("Invoices (1)", "Pay an invoice", "Change my plan"), rows(tab));
        // Invoices narrows the list to c1's single article.
        tap(tab, "Invoices (1)", 1);
        assertEquals(List.of("Pay an invoice"), rows(tab));

        // Back undoes only the category step, so the department's two articles return.
        tab.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        HostApp.waitFor(() -> tab.items.size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Invoices (1)", "Pay an invoice", "Change my plan"), rows(tab));
    }

    @Test
    public void anArticleTappedOpensAndThenShowsAmongThoseViewedLately() throws Exception {
        ActivityController<SalesIQActivity> screen = answers();
        AnswersTabFragment tab = (AnswersTabFragment) screen.get().currentTab();
        // Opening an article does not change the list, so the expected count stays at 3.
        tap(tab, "Pay an invoice", 3);
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals("a1", opened.getStringExtra("article_id"));
        ArticlesActivity article = Robolectric.buildActivity(ArticlesActivity.class, opened).setup().get();
        // The test waits until the article screen shows the body seeded for a1.
        HostApp.waitFor(() -> article.articleView.getText().toString().contains("Open Billing."));

        // The pause and resume happen first, and then the test waits until recent holds the one
        // article viewed.
        screen.pause().resume();
        HostApp.waitFor(() -> tab.recent.size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // indexOf picks the first row titled "Pay an invoice". The test then checks that this row
        // is bound to a ResourceEntryViewHolder and still opens a1.
        View viewed = tap(tab, "Pay an invoice", 3);
        assertTrue(((RecyclerView) tab.getView()).getChildViewHolder(viewed) instanceof ResourceEntryViewHolder);
        assertEquals("a1", shadowOf(screen.get()).getNextStartedActivity().getStringExtra("article_id"));
    }
}
