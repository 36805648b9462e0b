/* Stand-in for the media player library's component listener: a, the player it belongs to. No served package has it. */
package G0;

public final class D_2 {
    public final G_2 a;

    public D_2(G_2 player) {
        this.a = player;
    }
}
