package app.launcher;

/** Shows and hides the launcher button; it notes the request its last hiding served. */
public final class LauncherController {
    public Object lastRequest;
}
