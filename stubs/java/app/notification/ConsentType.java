/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

public enum ConsentType {
    AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA
}
