package credentials;

import connectivity.AppConfig;

/**
 * The app key and access key of the last init that the chat server accepted.
 */
public final class StoredCredentials {
    public static final String APP_KEY = "app_key";
    public static final String ACCESS_KEY = "access_key";

    private StoredCredentials() {
    }

    public static String appKey() {
        return AppConfig.getPreferences().getString(APP_KEY, null);
    }

    public static String accessKey() {
        return AppConfig.getPreferences().getString(ACCESS_KEY, null);
    }
}
