package app.session;

import com.onesignal.common.modeling.SimpleModelStore;
import com.onesignal.common.modeling.SingletonModelStore;

import preferences.PreferencesService;

/**
 * Holds one session model, backed by a store named "session" and given the preferences service.
 */
public class SessionModelStore extends SingletonModelStore {
    public SessionModelStore(PreferencesService prefs) {
        super(new SimpleModelStore(SessionModelFactory.INSTANCE, "session", prefs));
    }
}
