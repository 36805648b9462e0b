/* Stand-in for a measurement library's consent state (its internals are not served). */
package consent;

public enum ConsentValue {
    UNINITIALIZED, POLICY, DENIED, GRANTED
}
