/*
 * Stand-in for the app-compat library's package-private hover task of a cascading menu popup: it
 * closes the next shown menu, then opens the hovered item's submenu.
 */
package runner;

import android.view.Menu;

import common.MultiTypeHolder;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuInfo;
import menu.MenuModel;

public final class DeferredTask implements Runnable {
    private final Object holder;
    private final MenuInfo next;
    private final MenuEntry item;
    private final MenuModel menu;
    private final int kind;

    public DeferredTask(Object holder, MenuInfo next, MenuEntry item, MenuModel menu, int kind) {
        this.holder = holder;
        this.next = next;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        CascadingPopup popup = (CascadingPopup) ((MultiTypeHolder) holder).target;
        if (next != null) {
            popup.shouldCloseImmediately = true;
            next.menu.close(false);
            popup.shouldCloseImmediately = false;
        }
        if (item.isEnabled() && item.hasSubMenu()) {
            menu.performItemAction(item, Menu.FLAG_PERFORM_NO_CLOSE);
        }
    }
}
