package common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.SharedPreferences;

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
        PluginHost.Answer failed = host.call("plugin", "getArticles", null).await();
        assertEquals("600", failed.code);
    }

    @Test
    public void reRegisteredVisitorIsPostedAndTheFailureAcknowledged() {
        List<Object> events = new ArrayList<>();
        EventBus.subscribe(events::add);
        SharedPreferences defaults = JsonSerializer.preferences();
        defaults.edit().putBoolean("are_new_encrypted_keys_present_in_default_preferences", true).commit();
        new MultiTypeHolder(0, new SalesIQUser("v-1")).onSuccess();
        assertEquals("v-1", ((VisitorRegistered) events.get(0)).uniqueVisitorId);
        assertEquals("true", AppConfig.getPreferences().getString("IsEncryptedSharedPreferenceFailureAcknowledged", null));
        defaults.edit().putBoolean("are_new_encrypted_keys_present_in_default_preferences", false).putBoolean("is_encrypted_shared_preference_failure_acknowledged", true).commit();
        new MultiTypeHolder(0, new SalesIQUser("v-1")).onSuccess();
        assertFalse(defaults.contains("is_encrypted_shared_preference_failure_acknowledged"));
    }

    @Test
    public void pickedTimeZoneIsShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TimeZoneFragment fragment = new TimeZoneFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Map<String, Object> zone = Map.of("id", "Asia/Kolkata", "name", "Asia/Kolkata", "gmt", "GMT+05:30");
        fragment.listener().onTimeZoneSelected(zone);
        assertEquals("GMT+05:30 Asia/Kolkata", fragment.zoneLabel.getText().toString());
        assertSame(zone, fragment.selectedZone);
    }

    @Test
    public void gsonConstructsEnumMapsAndRejectsRawOnes() throws Exception {
        Type type = MultiTypeHolderTest.class.getDeclaredField("days").getGenericType();
        assertTrue(new MultiTypeHolder(8, type).construct() instanceof EnumMap);
        assertThrows(JsonIOException.class, () -> new MultiTypeHolder(8, EnumMap.class).construct());
        assertEquals(new ArrayList<>(), new MultiTypeHolder(0, ArrayList.class.getConstructor()).construct());
    }

    EnumMap<DayOfWeek, String> days;

    @Test
    public void responseBodyConvertsToOneJsonValue() throws Exception {
        MultiTypeHolder converter = new MultiTypeHolder(new Gson(), new Gson().getAdapter(Map.class));
        assertEquals("b", ((Map<?, ?>) converter.convert(ResponseBody.Companion.create("{\"a\":\"b\"}", null))).get("a"));
        assertThrows(java.io.IOException.class, () -> converter.convert(ResponseBody.Companion.create("{} {}", null)));
    }

    @Test
    public void cacheStateTakesOnlyNewerVersions() {
        MultiTypeHolder cache = new MultiTypeHolder(14);
        cache.updateState(new DataState("a", 3));
        cache.updateState(new DataState("b", 3));
        assertEquals("a", ((DataState) cache.getState()).value);
        cache.updateState(new DataState("c", 4));
        FinalState closed = new FinalState(null);
        cache.updateState(closed);
        cache.updateState(new DataState("d", 5));
        assertSame(closed, cache.getState());
    }

    @Test
    public void taskOutcomeBecomesAStatus() {
        Status[] got = new Status[1];
        BaseImplementation.ResultHolder<Status> sink = new BaseImplementation.ResultHolder<Status>() {
            @Override public void setResult(Status result) { got[0] = result; }
            @Override public void setFailedResult(Status result) { got[0] = result; }
        };
        MultiTypeHolder listener = new MultiTypeHolder(0, sink);
        listener.onComplete(Tasks.forResult(1));
        assertEquals(Status.RESULT_SUCCESS, got[0]);
        listener.onComplete(Tasks.forCanceled());
        assertEquals(Status.RESULT_CANCELED, got[0]);
        Status denied = new Status(13);
        listener.onComplete(Tasks.forException(new ApiException(denied)));
        assertSame(denied, got[0]);
        listener.onComplete(Tasks.forException(new IllegalStateException()));
        assertEquals(Status.RESULT_INTERNAL_ERROR, got[0]);
    }
}
