/* Stand-in for the media player library's component listener: player, the player it belongs to. No served package has it. */
package G0;

public final class ComponentListener {
    public final PlayerImpl player;

    public ComponentListener(PlayerImpl player) {
        this.player = player;
    }
}
