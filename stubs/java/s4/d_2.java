/* Stand-in for an internal of the play-services task library that no served package has: only the members the copied code calls. */
package s4;

/** A failure listener of a task. */
public interface d_2 extends tasks.FailureListener {
}
