package app.launcher;

/** The view the launcher button sits in. */
public final class LauncherView {
}
