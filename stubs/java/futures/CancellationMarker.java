/* Stand-in for a package-private WorkManager internal that the copied WorkManager code reaches: only the members it calls. */
package futures;

/** The value of a cancelled future. */
public final class CancellationMarker {
}
