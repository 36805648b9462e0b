/* Stand-in for the media player library's event that tells a listener the new skip-silence setting (kind 2). No served package has it. */
package G0;

public final class v_2 {
    public final int kind;
    public final boolean enabled;

    public v_2(int kind, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
    }

    public void invoke(G_2.Listener listener) {
        listener.onSkipSilenceEnabledChanged(enabled);
    }
}
