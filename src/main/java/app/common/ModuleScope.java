package app.common;

/** The scope a module's objects live in: one per module, for the app's lifetime. */
public final class ModuleScope {
}
