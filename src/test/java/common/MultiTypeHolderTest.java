/*
 * Exercises MultiTypeHolder in the many roles its constructor arguments select. These roles cover
 * plugin calls for FAQ articles, Gson construction and response conversion, a versioned state
 * cache, mapping a Task outcome to a Status, lookups and a request pool, a dialog's content
 * observer, fling control, toolbar menus, hover timing, image scaling and Flutter text input. Each
 * test builds its own holder around a fresh target. Only setUp's application is shared between
 * tests.
 */
package common;

import static org.junit.Assert.*;

import android.app.Activity;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import androidx.fragment.app.FragmentActivity;

import bus.EventBus;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.zoho.livechat.android.modules.common.ui.models.SalesIQUser;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import connectivity.AppConfig;
import host.PluginHost;
import messages.VisitorRegistered;
import okhttp3.ResponseBody;
import prefs.JsonSerializer;
import screens.TimeZoneFragment;
import server.ArticleEndpoints;
import server.LocalChatServer;
import store.DataState;
import store.FinalState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeHolderTest {
    @Before
    public void setUp() {
        // The code under test reads the application statically, so it is set before each test.
        MobilistenInitProvider.application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void faqArticlesAndTheirFailureReachThePlugin() throws Exception {
        LocalChatServer server = LocalChatServer.start();
        server.endpoints(ArticleEndpoints.class).addArticle("a1", "Pay an invoice", "Open Billing.", "d1", null);
        PluginHost host = new PluginHost(Robolectric.buildActivity(Activity.class).setup().get());
        List<?> articles = (List<?>) host.call("plugin", "getArticles", null).await().value;
        assertEquals("Pay an invoice", ((Map<?, ?>) articles.get(0)).get("name"));
        assertFalse(((Map<?, ?>) articles.get(0)).containsKey("categoryID"));
        server.stop();
        // With the server stopped, the same plugin call comes back as a failure with code "600".
        PluginHost.Answer failed = host.call("plugin", "getArticles", null).await();
        assertEquals("600", failed.code);
    }

    @Test
    public void gsonConstructsEnumMapsAndRejectsRawOnes() throws Exception {
        // The generic type of the days field carries the enum key class. An EnumMap needs that
        // class, so the raw EnumMap.class cannot be built and throws JsonIOException.
        Type type = MultiTypeHolderTest.class.getDeclaredField("days").getGenericType();
        assertTrue(new MultiTypeHolder(8, type).construct() instanceof EnumMap);
        assertThrows(JsonIOException.class, () -> new MultiTypeHolder(8, EnumMap.class).construct());
        // Given a no-argument constructor, construct returns a new empty ArrayList.
        assertEquals(new ArrayList<>(), new MultiTypeHolder(0, ArrayList.class.getConstructor()).construct());
    }

    /**
     * Read only through reflection for its generic type.
     */
    EnumMap<DayOfWeek, String> days;

    @Test
    public void responseBodyConvertsToOneJsonValue() throws Exception {
        MultiTypeHolder converter = new MultiTypeHolder(new Gson(), new Gson().getAdapter(Map.class));
        // The body must hold exactly one JSON value. "{} {}" has a second value after the first,
        // so it fails with IOException.
        assertEquals("b", ((Map<?, ?>) converter.convert(ResponseBody.Companion.create("{\"a\":\"b\"}", null))).get("a"));
        assertThrows(java.io.IOException.class, () -> converter.convert(ResponseBody.Companion.create("{} {}", null)));
    }

    @Test
    public void cacheStateTakesOnlyNewerVersions() {
        MultiTypeHolder cache = new MultiTypeHolder(14);
        // Equal versions do not replace, so "b" at version 3 is dropped and "a" stays.
        cache.updateState(new DataState("a", 3));
        cache.updateState(new DataState("b", 3));
        assertEquals("a", ((DataState) cache.getState()).value);
        cache.updateState(new DataState("c", 4));
        FinalState closed = new FinalState(null);
        // After the FinalState is taken, even the newer version 5 is refused and the closed state
        // stays.
        cache.updateState(closed);
        cache.updateState(new DataState("d", 5));
        assertSame(closed, cache.getState());
    }

    @Test
    public void taskOutcomeBecomesAStatus() {
        // The one-element array lets the anonymous sink hand its result back to the test.
        Status[] got = new Status[1];
        BaseImplementation.ResultHolder<Status> sink = new BaseImplementation.ResultHolder<Status>() {
            @Override public void setResult(Status result) { got[0] = result; }
            @Override public void setFailedResult(Status result) { got[0] = result; }
        };
        MultiTypeHolder listener = new MultiTypeHolder(0, sink);
        listener.onComplete(Tasks.forResult(1));
        assertEquals(Status.RESULT_SUCCESS, got[0]);
        // A cancelled task maps to RESULT_CANCELED, and a successful one maps to RESULT_SUCCESS.
        listener.onComplete(Tasks.forCanceled());
        assertEquals(Status.RESULT_CANCELED, got[0]);
        Status denied = new Status(13);
        listener.onComplete(Tasks.forException(new ApiException(denied)));
        // An ApiException's own Status is passed on as the same object.
        assertSame(denied, got[0]);
        listener.onComplete(Tasks.forException(new IllegalStateException()));
        // Any other exception becomes RESULT_INTERNAL_ERROR.
        assertEquals(Status.RESULT_INTERNAL_ERROR, got[0]);
    }

    @Test
    public void smallLookupsAndThePool() {
        assertEquals(consent.ConsentValue.GRANTED, MultiTypeHolder.fromName("g").target);
        // An unknown name falls back to UNINITIALIZED instead of failing.
        assertEquals(consent.ConsentValue.UNINITIALIZED, MultiTypeHolder.fromName("gg").target);
        MultiTypeHolder factories = new MultiTypeHolder(18);
        assertSame(factory.EmptyFactory.INSTANCE, factories.get(5));
        // Indexes 1 and 2 return the same instance.
        assertSame(factories.get(1), factories.get(2));
        MultiTypeHolder pool = new MultiTypeHolder(4);
        pool.PooledRequest request = new pool.PooledRequest();
        request.key = "k";
        // Releasing clears the request's key and puts the request on the pool's deque, where peek
        // finds it.
        pool.release(request);
        assertNull(request.key);
        assertSame(request, ((java.util.ArrayDeque<?>) pool.target).peek());
    }

    @Test
    public void dialogFragmentGetsItsViewAsContent() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        androidx.fragment.app.DialogFragment dialog = new androidx.fragment.app.DialogFragment(android.R.layout.simple_list_item_1);
        dialog.showNow(activity.getSupportFragmentManager(), "d");
        View view = dialog.requireView();
        MultiTypeHolder observer = new MultiTypeHolder(0, dialog);
        // The view still has its parent from showNow, and adding a view that has a parent throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> observer.onChanged(activity));
        ((ViewGroup) view.getParent()).removeView(view);
        // Once detached, the view can be added as the content again.
        observer.onChanged(activity);
        assertNotNull(view.getParent());
    }

    @Test
    public void scrollViewFlingsAndStops() {
        NestedScrollView scroll = new NestedScrollView(RuntimeEnvironment.getApplication());
        MultiTypeHolder target = new MultiTypeHolder(0, scroll);
        // A velocity of zero starts no fling, while 2000 does and leaves a negative scroll factor.
        assertFalse(target.startFling(0f));
        assertTrue(target.startFling(2000f));
        assertTrue(target.scrollFactor() < 0);
        target.stopFling();
    }

    @Test
    public void toolbarMenuOpensOrClosesItsPanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        appbar.WindowCallback callback = new appbar.WindowCallback() {
            @Override public void onPanelClosed(int id, menu.MenuModel m) { calls.add("closed " + id); }
            @Override public boolean onPreparePanel(int id, View v, menu.MenuModel m) { return true; }
            @Override public boolean onMenuOpened(int id, menu.MenuModel m) { calls.add("opened " + id); return true; }
        };
        Toolbar toolbar = new Toolbar(new android.view.ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat));
        new MultiTypeHolder(0, new appbar.ToolbarBar(toolbar, callback)).onModeChange(new menu.MenuModel(activity));
        // Changing mode opens panel 108 once and closes nothing.
        assertEquals(List.of("opened 108"), calls);
    }

    @Test
    public void hoverSchedulesTheSubmenuAndExitCancelsIt() {
        menu.CascadingPopup popup = new menu.CascadingPopup();
        menu.MenuModel shown = new menu.MenuModel(RuntimeEnvironment.getApplication());
        popup.infos.add(new menu.MenuInfo(shown));
        MultiTypeHolder hover = new MultiTypeHolder(0, popup);
        // Pending tasks are drained first, so the next scheduled task is the hover's own.
        shadowOf(Looper.getMainLooper()).idle();
        hover.onHoverEnter(shown, null);
        // The submenu is scheduled 200 ms after the current uptime.
        assertEquals(java.time.Duration.ofMillis(200), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().minus(java.time.Duration.ofMillis(SystemClock.uptimeMillis())));
        hover.onHoverExit(shown, null);
        // Exit removes the task, and with nothing queued the looper reports a time of zero.
        assertEquals(java.time.Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void pickedImageIsScaledIntoTheLimits() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        java.io.File file = new java.io.File(activity.getCacheDir(), "photo.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A 400 by 300 image limited to 100 keeps its 4:3 ratio and becomes 100 by 75. It is
        // written beside the source with a "scaled_" prefix.
        String scaled = new MultiTypeHolder(activity, null).resizeImageFile(file.getPath(), 100.0, null, 80);
        assertTrue(scaled.endsWith("/scaled_photo.jpg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(scaled, bounds);
        assertEquals(100, bounds.outWidth);
        assertEquals(75, bounds.outHeight);
        // With no limits, the original path comes back unchanged.
        assertEquals(file.getPath(), new MultiTypeHolder(activity, null).resizeImageFile(file.getPath(), null, null, 100));
    }

    @Test
    public void textInputTakesAutofillEditsAndTheCaretRect() {
        View view = new View(RuntimeEnvironment.getApplication());
        io.flutter.plugin.editing.TextInputPlugin input = new io.flutter.plugin.editing.TextInputPlugin(view);
        MultiTypeHolder plugin = new MultiTypeHolder(0, input);
        channel.EditingState state = new channel.EditingState("ab", 0, 2);
        channel.InputConfiguration child = new channel.InputConfiguration(new autofill.AutofillInfo("name", state), null);
        // Client 7 gets a form whose one child has the autofill id "name". The asserts read the
        // plugin's short-named fields directly: the child config must be stored under the hash of
        // "name".
        plugin.configureAutofill(7, new channel.InputConfiguration(new autofill.AutofillInfo("form", state), new channel.InputConfiguration[]{child}));
        assertSame(child, input.g.get("name".hashCode()));
        assertTrue(input.i);
        input.i = false;
        input.n = state;
        // The new state replaces the text "ab" with "xb" across the same range.
        plugin.updateEditingValue(new channel.EditingState("xb", 0, 2));
        assertEquals("xb", input.h.state.text);
        assertFalse(input.i);
        // An identity matrix, so the rect runs from the origin to 10 by 20 scaled by density and
        // rounded up, giving 10 by 20 when density is 1.
        double[] identity = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
        plugin.updateRectFromMatrix(10, 20, identity);
        float density = view.getResources().getDisplayMetrics().density;
        assertEquals(new Rect(0, 0, (int) Math.ceil(10 * density), (int) Math.ceil(20 * density)), input.l);
    }
}
