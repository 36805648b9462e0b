package app.chat.triggerdata;

/** Where a trigger is read from. */
public enum DataSource {
    CacheAndPreferences
}
