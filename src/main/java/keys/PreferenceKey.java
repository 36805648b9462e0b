package keys;

/**
 * The SDK's preference keys; each is stored under its name.
 */
public enum PreferenceKey {
    JwtRefreshToken,
    JwtAccessToken,
    FcmToken,
    IsEncryptedSharedPreferenceFailureAcknowledged,
    OngoingConversationContextRequestedMessages,
    KnowledgeBaseRecentlyViewedLimit,
    CustomLauncherVisibilityMode
}
