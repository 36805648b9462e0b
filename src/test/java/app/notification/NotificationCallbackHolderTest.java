/*
 * Robolectric tests of the chat SDK's screens and plug-in glue. They cover the floating launcher
 * and its launcher modes, the main screen's search over chats and help articles (including after a
 * rotation), the time zone picker, dragging and dismissing the launcher, saving a bot card image
 * with and without a storage-permission prompt, and the connectivity plug-in's answers. Most tests
 * call HostApp.init before building host activities, and they find the launcher by its "launcher"
 * tag in the content view. The launcher mode is set through a static API call and put back to 1 at
 * the end of the tests that change it. tearDown closes the screens after every test.
 */
package app.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ViewBotCardImageActivity;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.common.ui.activities.SalesIQActivity;
import com.zoho.livechat.android.modules.common.ui.views.MobilistenToggleFAB;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.ui.customviews.CustomViewPager;
import app.init.ConversationManager;
import com.zoho.livechat.android.ui.fragments.ConversationFragment;
import imaging.ImageSaver;
import com.zoho.livechat.android.ui.fragments.AnswersTabFragment;
import com.zoho.livechat.android.ui.fragments.ChatsTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import host.HostApp;
import host.PluginHost;
import screens.TimeZoneFragment;
import timezone.TimeZonePicker;
import server.ArticleEndpoints;
import server.LocalChatServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationCallbackHolderTest {
    @org.junit.After
    public void tearDown() {
        // Runs after each test so screens opened by one test are closed before the next starts.
        app.chat.ui.ChatScreenTestAccess.closeScreens();
    }

    private static SalesIQChat chat(String id, String question) {
        // The conversation id is derived from the chat id, "1" giving "conv-1"; the question is
        // what the chats search matches against.
        SalesIQChat chat = new SalesIQChat(id, "conv-" + id, "visitor", 2);
        chat.setQuestion(question);
        return chat;
    }

    /** Opens the screen the host's launcher tap (or the card image tap) started. */
    private static <T extends Activity> T opened(Activity host, Class<T> type) {
        // Takes the intent the shadow recorded for the last startActivity call, checks that it
        // targets the expected class, and then runs that activity through setup with the same
        // intent so it receives the extras the launcher or card tap put in.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theLauncherOnAHostScreenOpensTheChatsWhoseSearchBoxFiltersThem() throws Exception {
        HostApp.init();
        // Two of the three questions contain "order" if case is ignored ("Where is my Order?" and
        // "order tracking"), which is what the filtered count of 2 relies on.
        for (SalesIQChat chat : List.of(chat("1", "Where is my Order?"), chat("2", "Refund please"), chat("3", "order tracking"))) {
            ConversationManager.INSTANCE.syncConversation(chat);
        }
        com.zoho.salesiqembed.SalesIQApi.setLauncherMode(1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View launcher = ((ViewGroup) host.findViewById(android.R.id.content)).findViewWithTag("launcher");
        assertTrue(launcher instanceof MobilistenToggleFAB);
        assertEquals(View.VISIBLE, launcher.getVisibility());
        // Clicking the launcher hides it and starts the main screen, which opened then picks up.
        launcher.performClick();
        assertEquals(View.GONE, launcher.getVisibility());
        SalesIQActivity activity = opened(host, SalesIQActivity.class);
        // The current tab is the chats tab, and its content is the conversation list checked
        // below.
        ConversationFragment chats = (ConversationFragment) ((ChatsTabFragment) activity.currentTab()).content();
        assertEquals(3, chats.list.getAdapter().getItemCount());

        // The query is set with surrounding spaces and without submitting; after the looper runs,
        // only the two "order" chats are shown, in their original order, so index 1 is "order
        // tracking", and the stored search text is trimmed to "order".
        activity.binding.searchView.setQuery(" order ", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, chats.list.getAdapter().getItemCount());
        assertEquals("order tracking", chats.shown.get(1).getQuestion());
        assertEquals("order", activity.searchText);

        // A host activity created while the mode is still 1 gets its own visible launcher.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        View nextLauncher = next.findViewById(android.R.id.content).findViewWithTag("launcher");
        assertEquals(View.VISIBLE, nextLauncher.getVisibility());
        // Mode 2 hides launchers that already exist once the looper runs, and host activities
        // created afterwards get no launcher view at all.
        com.zoho.salesiqembed.SalesIQApi.setLauncherMode(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, nextLauncher.getVisibility());
        assertNull(Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content).findViewWithTag("launcher"));
        com.zoho.salesiqembed.SalesIQApi.setLauncherMode(1);
    }

    @Test
    public void theMainScreenSurvivesARotationOnItsAnswersTabWithItsSearch() throws Exception {
        HostApp.init();
        // Two articles under the same "d1" entry are served locally; only "Reset password" matches
        // "reset", and only "Pay an invoice" matches "pay".
        LocalChatServer kb = LocalChatServer.start();
        kb.endpoints(ArticleEndpoints.class).addArticle("a1", "Pay an invoice", "Open Billing.", "d1", null);
        kb.endpoints(ArticleEndpoints.class).addArticle("a2", "Reset password", "Use the link.", "d1", null);
        // The finally block stops the local server even when an assertion fails.
        try {
            com.zoho.salesiqembed.SalesIQApi.setLauncherMode(1);
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            host.findViewById(android.R.id.content).findViewWithTag("launcher").performClick();
            ActivityController<SalesIQActivity> controller = Robolectric.buildActivity(SalesIQActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            ((CustomViewPager) controller.get().binding.pager).setCurrentItem(1, false);
            controller.get().binding.searchView.setQuery("reset", false);

            // recreate destroys the activity and builds a new instance as on a rotation; the
            // checks below read that new instance to confirm it restored both tabs, page 1 and the
            // "reset" search.
            controller.recreate();
            SalesIQActivity screen = controller.get();
            assertEquals(2, screen.tabs().getCount());
            assertEquals(1, ((CustomViewPager) screen.binding.pager).getCurrentItem());
            AnswersTabFragment answers = (AnswersTabFragment) screen.currentTab();
            // Articles load asynchronously, so the test polls until both are in before checking
            // that the search narrows them to one.
            HostApp.waitFor(() -> answers.items.size() == 2);
            assertEquals("Reset password", answers.shown.get(0).getTitle());
            assertEquals(1, answers.shown.size());
            // A new query has to filter the same loaded items again, so the test waits for the
            // first shown title to change.
            screen.binding.searchView.setQuery("pay", false);
            HostApp.waitFor(() -> "Pay an invoice".equals(answers.shown.get(0).getTitle()));
            assertEquals("Pay an invoice", answers.shown.get(0).getTitle());
            assertEquals(1, answers.shown.size());
        } finally {
            kb.stop();
        }
    }

    /**
     * Gives the view an exact 1000 by 2000 size and lays it out so a RecyclerView creates and
     * binds rows; without this, findViewHolderForAdapterPosition finds no holder.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    @Test
    public void theMainScreensTimeZoneOpensThePickerWhoseRowPicksAZone() throws Exception {
        HostApp.init();
        com.zoho.salesiqembed.SalesIQApi.setLauncherMode(1);
        // The default time zone is process-wide, so the device value is saved here and restored in
        // the finally block; Asia/Kolkata makes the label a fixed "GMT+05:30 Asia/Kolkata".
        TimeZone device = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            host.findViewById(android.R.id.content).findViewWithTag("launcher").performClick();
            SalesIQActivity screen = opened(host, SalesIQActivity.class);
            TimeZoneFragment zone = (TimeZoneFragment) screen.getSupportFragmentManager().findFragmentById(R.id.siq_timezone_container);
            assertEquals("GMT+05:30 Asia/Kolkata", zone.zoneLabel.getText().toString());
            // Clicking the label adds the picker as a child fragment once the looper runs.
            zone.zoneLabel.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TimeZonePicker picker = (TimeZonePicker) zone.getChildFragmentManager().findFragmentById(R.id.siq_timezone_picker);
            RecyclerView list = (RecyclerView) picker.getView();
            // The selected zone is a map, and indexOf finds its row by equality; scrolling to it
            // and laying out again ensures that row is bound before its name is read.
            int current = picker.timeZones.indexOf(zone.selectedZone);
            list.scrollToPosition(current);
            layOut(list);
            TextView currentName = list.findViewHolderForAdapterPosition(current).itemView.findViewById(R.id.timezone_name);
            assertEquals("Asia/Kolkata (current)", currentName.getText().toString());

            // Row 0 is scrolled to and laid out before the click, because it may not be bound
            // after the earlier scroll.
            list.scrollToPosition(0);
            layOut(list);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Map<String, Object> picked = picker.timeZones.get(0);
            // After the pick, the label is "<gmt> <name>" of that entry, the selection is the same
            // map, and the picker fragment has been removed.
            assertEquals(picked.get("gmt") + " " + picked.get("name"), zone.zoneLabel.getText().toString());
            assertEquals(picked, zone.selectedZone);
            assertNull(zone.getChildFragmentManager().findFragmentById(R.id.siq_timezone_picker));
        } finally {
            TimeZone.setDefault(device);
        }
    }

    private static void touch(View view, int action, long time, float y) {
        // Builds an event with a down time of 0, the given event time, x 0, the given y and no
        // meta state, and delivers it straight to the view, so the event times alone decide how
        // long the press has lasted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, 0, y, 0));
    }

    @Test
    public void theLauncherDragsAfterThePressDurationAndIsDismissedOnlyWhenThePlugInAllowsIt() throws Exception {
        HostApp.init();
        com.zoho.salesiqembed.SalesIQApi.setLauncherMode(1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PluginHost plugin = new PluginHost(host);
        // Sets a 300 ms minimum press before dragging and turns drag-to-dismiss off; the looper
        // has to run before the launcher sees either setting.
        plugin.call("plugin/launcher", "setMinimumPressDuration", 300);
        plugin.call("plugin/launcher", "enableDragToDismiss", false);
        shadowOf(Looper.getMainLooper()).idle();
        View launcher = host.findViewById(android.R.id.content).findViewWithTag("launcher");

        touch(launcher, MotionEvent.ACTION_DOWN, 0, 0);
        // At 100 ms the press is still shorter than 300 ms, so the move is ignored; at 400 ms it
        // is longer, and the launcher follows to y 50.
        touch(launcher, MotionEvent.ACTION_MOVE, 100, 50);
        assertEquals(0f, launcher.getTranslationY(), 0f);
        touch(launcher, MotionEvent.ACTION_MOVE, 400, 50);
        assertEquals(50f, launcher.getTranslationY(), 0f);
        // Dragging far down to y 5000 and releasing leaves the launcher visible, because
        // dismissing is turned off.
        touch(launcher, MotionEvent.ACTION_MOVE, 450, 5000);
        touch(launcher, MotionEvent.ACTION_UP, 450, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, launcher.getVisibility());

        plugin.call("plugin/launcher", "enableDragToDismiss", true);
        shadowOf(Looper.getMainLooper()).idle();
        // With dismissing on, a drag that is already past the press duration at 400 ms hides the
        // launcher, and the release is not taken as a click, so no screen is started.
        touch(launcher, MotionEvent.ACTION_DOWN, 0, 0);
        touch(launcher, MotionEvent.ACTION_MOVE, 400, 5000);
        touch(launcher, MotionEvent.ACTION_UP, 400, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, launcher.getVisibility());
        assertNull(shadowOf(host).getNextStartedActivity());
        com.zoho.salesiqembed.SalesIQApi.setLauncherMode(1);
    }

    @Test
    public void theImageViewerMenuSavesTheImage() throws Exception {
        // A small temporary file acts as the card image; after the save, its bytes are compared
        // one by one with the copy in the images directory.
        File source = File.createTempFile("card", ".png");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(source.toPath(), image);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewBotCardImageActivity.open(host, source.toURI().toString(), "card.png");
        ViewBotCardImageActivity activity = opened(host, ViewBotCardImageActivity.class);

        // Triggers the menu item by its resource id, as a tap on it would.
        activity.toolbar.getMenu().performIdentifierAction(2131230918, 0);

        File saved = new File(ImageSaver.imagesDir(), "card.png");
        // Polls up to 500 times at 10 ms intervals, about 5 seconds, until the media-scanner
        // shadow has recorded the saved path, so a save that completes after the action returns is
        // still seen.
        for (int i = 0; i < 500 && !ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()); i++) Thread.sleep(10);
        assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
    }

    @Test
    public void belowApi29TheImageIsSavedOnceTheStoragePermissionIsGranted() throws Exception {
        File source = File.createTempFile("card", ".png");
        Files.write(source.toPath(), new byte[] {4, 5, 6});
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ViewBotCardImageActivity.open(host, source.toURI().toString(), "granted.png");
        ViewBotCardImageActivity activity = opened(host, ViewBotCardImageActivity.class);
        // SDK_INT is 28 only while the menu action runs, so the below-API-29 permission path is
        // taken; the finally block sets it back to 35 even if the action throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            activity.toolbar.getMenu().performIdentifierAction(2131230918, 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // The save waits for the permission answer, so only the request (code 401) exists so far
        // and no file has been written.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(401, asked.requestCode);
        File saved = new File(ImageSaver.imagesDir(), "granted.png");
        assertFalse(saved.exists());

        // Answering the request with a grant lets the save go ahead; the loop then waits until the
        // file holds all 3 bytes.
        activity.onRequestPermissionsResult(401, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        for (int i = 0; i < 500 && saved.length() < 3; i++) Thread.sleep(10);
        assertArrayEquals(new byte[] {4, 5, 6}, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void theConnectivityCheckAnswersThePluginHostWithTheNetworkTypes() throws Exception {
        // Sets the provider's static application, which the connectivity plug-in uses to reach the
        // system service.
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives the active network Wi-Fi transport with internet capability, which check reports
        // as ["wifi"].
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        PluginHost host = new PluginHost(Robolectric.buildActivity(Activity.class).setup().get());

        // await blocks for the plug-in's answer; check returns its value, while listen returns the
        // error code "notImplemented".
        assertEquals(List.of("wifi"), host.call("plugin/connectivity", "check", null).await().value);
        assertEquals("notImplemented", host.call("plugin/connectivity", "listen", null).await().code);
    }
}
