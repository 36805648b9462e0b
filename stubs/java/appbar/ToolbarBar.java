/* Stand-in for the app-compat library's package-private toolbar action bar: its toolbar decor and window callback. */
package appbar;

import androidx.appcompat.widget.Toolbar;

public class ToolbarBar {
    public static class Decor {
        public final Toolbar toolbar;

        public Decor(Toolbar toolbar) {
            this.toolbar = toolbar;
        }
    }

    public final Decor decor;
    public final WindowCallback callback;

    public ToolbarBar(Toolbar toolbar, WindowCallback callback) {
        this.decor = new Decor(toolbar);
        this.callback = callback;
    }
}
