/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package jobs;

/** The job service whose upload job finished. */
public final class JobCompletion {
    public final Object service;

    public JobCompletion(Object service) {
        this.service = service;
    }
}
