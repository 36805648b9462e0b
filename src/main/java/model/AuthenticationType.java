package model;

/**
 * Whether an authentication starts a session (and so also keeps a refresh token) or renews one.
 */
public enum AuthenticationType {
    Login,
    Refresh
}
