/*
 * Keeps one session model stored through the preferences service under the name "session",
 * wrapping a SimpleModelStore that builds models with SessionModelFactory.
 */
package app.session;

import com.onesignal.common.modeling.SimpleModelStore;
import com.onesignal.common.modeling.SingletonModelStore;

import com.onesignal.core.internal.preferences.IPreferencesService;

public class SessionModelStore extends SingletonModelStore {
    public SessionModelStore(IPreferencesService prefs) {
        super(new SimpleModelStore(SessionModelFactory.INSTANCE, "session", prefs));
    }
}
