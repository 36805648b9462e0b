/* Stand-in for the media player library's event that tells a listener the new skip-silence setting (kind 2). No served package has it. */
package G0;

public final class SkipSilenceEvent {
    public final int kind;
    public final boolean enabled;

    public SkipSilenceEvent(int kind, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
    }

    public void invoke(PlayerImpl.Listener listener) {
        listener.onSkipSilenceEnabledChanged(enabled);
    }
}
