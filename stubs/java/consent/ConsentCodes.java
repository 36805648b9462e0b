/* Stand-in for a measurement library's one-letter consent codes (its internals are not served). */
package consent;

public final class ConsentCodes {
    private ConsentCodes() {
    }

    /** p from policy, d denied, g granted; any other letter is unset. */
    public static ConsentValue fromChar(char code) {
        switch (code) {
            case 'p': return ConsentValue.POLICY;
            case 'd': return ConsentValue.DENIED;
            case 'g': return ConsentValue.GRANTED;
            default: return ConsentValue.UNINITIALIZED;
        }
    }
}
