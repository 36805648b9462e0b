/* Stand-in for the app-compat library's menu callback as its package-private action bar sees it. */
package menu;

import android.view.MenuItem;

public interface MenuCallback {
    boolean onItemSelected(MenuModel menu, MenuItem item);

    void onModeChange(MenuModel menu);
}
