package appcontext;

import android.content.Context;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

/** The application context the SDK runs in. */
public final class ContextProvider {
    private ContextProvider() {
    }

    public static Context getAppContext() {
        return MobilistenInitProvider.application;
    }
}
