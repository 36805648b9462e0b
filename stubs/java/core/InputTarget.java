/* Stand-in for the UI engine's text input target: its type (2 framework client, 3 virtual-display view) and id. */
package core;

public class InputTarget {
    public final int type;
    public final int id;

    public InputTarget(int type, int id) {
        this.type = type;
        this.id = id;
    }
}
