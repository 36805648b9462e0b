/* Stand-in for the app-compat library's menu item type as its package-private menu popups see it. */
package menu;

import android.view.MenuItem;

public interface MenuEntry extends MenuItem {
}
