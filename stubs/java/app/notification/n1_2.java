/* Stand-in for an internal of the measurement library that no served package has: only the members its copied code calls. */
package app.notification;

/** The session component: its owning measurement instance. */
public class n1_2 {
    public final Object M;

    public n1_2(o0_2 owner) {
        M = owner;
    }

    /** Worker-thread check. */
    public void p() {
    }

    /** Initialisation check. */
    public void u() {
    }
}
