/* Stand-in for an unidentified services library's result callback. */
package callbacks;

import result.Outcome;

public interface ResultListener {
    void onResult(Outcome outcome);
}
