package settings;

/** Keys of the typed preference store; each is stored under its name. */
public enum PreferenceKey {
    KnowledgeBaseRecentlyViewedLimit,
    CustomLauncherVisibilityMode
}
