/*
 * Keeps two start-up values, the app key and the provider info JSON, in a private preferences file
 * named siq_store; each action type has its own dispatch overload, which writes one key.
 */
package storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import actions.AppKeyAction;
import actions.ProviderInfoAction;

/**
 * The SDK's start-up state, changed only by dispatched actions and kept across launches.
 */
public final class StoreManager {
    public static final Object lock = new Object();
    public static StoreManager instance;

    public static final String APP_KEY = "app_key";
    public static final String PROVIDER_INFO = "provider_info";

    private final SharedPreferences state;

    public StoreManager(Application application) {
        this.state = application.getSharedPreferences("siq_store", Context.MODE_PRIVATE);
    }

    public void dispatch(AppKeyAction action) {
        // apply() saves to disk in the background, so the caller does not wait; a later dispatch
        // of the same kind replaces the value.
        state.edit().putString(APP_KEY, action.appKey).apply();
    }

    public void dispatch(ProviderInfoAction action) {
        state.edit().putString(PROVIDER_INFO, action.providerInfoJson).apply();
    }
}
