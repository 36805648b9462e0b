package user;

import connectivity.AppConfig;

/** What the visitor told about themselves, as stored by the SDK. */
public final class UserInfo {
    private UserInfo() {
    }

    /** The visitor's e-mail address, or null when none was given. */
    public static String getEmail() {
        return AppConfig.getPreferences().getString("livechatemail", null);
    }
}
