/* Stand-in for an unidentified services library's call result. */
package result;

public interface Outcome {
}
