/* Stand-in for the window callback as the app-compat library's package-private toolbar action bar calls it. */
package appbar;

import android.view.View;

import menu.MenuModel;

public interface WindowCallback {
    void onPanelClosed(int featureId, MenuModel menu);

    boolean onPreparePanel(int featureId, View view, MenuModel menu);

    boolean onMenuOpened(int featureId, MenuModel menu);
}
