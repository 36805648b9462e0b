/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

public class ScreenInfo {
    public long screenId;
    public String screenName;
    public String screenClass;
}
