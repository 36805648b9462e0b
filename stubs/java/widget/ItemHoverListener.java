/* Stand-in for the app-compat library's menu item hover listener as its package-private popups see it. */
package widget;

import menu.MenuEntry;
import menu.MenuModel;

public interface ItemHoverListener {
    void onHoverEnter(MenuModel menu, MenuEntry item);

    void onHoverExit(MenuModel menu, MenuEntry item);
}
