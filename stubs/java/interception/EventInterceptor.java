/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package interception;

/** Sees events before they are logged. */
public interface EventInterceptor {
}
