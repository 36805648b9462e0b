/*
 * Checks that a SessionModelStore writes its session model into the preferences service it is
 * given, and that a second store built on the same preferences reads the model back. The
 * preferences here are a plain map, so the test can inspect every key the store wrote.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.onesignal.core.internal.preferences.IPreferencesService;
import com.onesignal.session.internal.session.SessionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SessionModelStoreTest {
    /** Preferences kept in a map, by store and key. */
    private static final class Prefs implements IPreferencesService {
        /**
         * Every value sits under one flat key made of the store name, a slash and the key, so
         * store "a" with key "session" becomes "a/session".
         */
        final Map<String, Object> values = new HashMap<>();

        private Object get(String store, String key, Object defaultValue) {
            // A key saved with a null value still counts as present, so null comes back instead of
            // the default.
            return values.getOrDefault(store + "/" + key, defaultValue);
        }

        private void put(String store, String key, Object value) {
            values.put(store + "/" + key, value);
        }

        @Override
        public String getString(String store, String key, String defaultValue) {
            // Each getter casts whatever was saved under the key, so reading a key with a getter
            // of another type throws ClassCastException.
            return (String) get(store, key, defaultValue);
        }

        @Override
        public Boolean getBool(String store, String key, Boolean defaultValue) {
            return (Boolean) get(store, key, defaultValue);
        }

        @Override
        public Integer getInt(String store, String key, Integer defaultValue) {
            return (Integer) get(store, key, defaultValue);
        }

        @Override
        public Long getLong(String store, String key, Long defaultValue) {
            return (Long) get(store, key, defaultValue);
        }

        @Override
        public Set<String> getStringSet(String store, String key, Set<String> defaultValue) {
            return (Set<String>) get(store, key, defaultValue);
        }

        @Override
        public void saveString(String store, String key, String value) {
            put(store, key, value);
        }

        @Override
        public void saveBool(String store, String key, Boolean value) {
            put(store, key, value);
        }

        @Override
        public void saveInt(String store, String key, Integer value) {
            put(store, key, value);
        }

        @Override
        public void saveLong(String store, String key, Long value) {
            put(store, key, value);
        }

        @Override
        public void saveStringSet(String store, String key, Set<String> value) {
            put(store, key, value);
        }
    }

    @Test
    public void sessionModelIsMadeByTheFactoryAndPersistedUnderTheSessionName() {
        Prefs prefs = new Prefs();
        SessionModel model = (SessionModel) new SessionModelStore(prefs).getModel();
        model.setStartTime(1234L);
        model.setValid(true);
        // Only the key's ending is checked, so the store name in front of it can be anything.
        assertTrue(prefs.values.keySet().stream().anyMatch(key -> key.endsWith("session")));

        // A fresh store over the same map must rebuild the model from what the first store saved,
        // so start time 1234 and the valid flag have to survive.
        SessionModel reloaded = (SessionModel) new SessionModelStore(prefs).getModel();
        assertEquals(1234L, reloaded.getStartTime());
        assertTrue(reloaded.isValid());
    }
}
