package auth;

/**
 * Why an authentication is refreshed.
 */
public enum AuthReason {
    Initialisation
}
