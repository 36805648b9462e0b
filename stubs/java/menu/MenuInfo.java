/* Stand-in for the app-compat library's package-private record of a menu shown in a cascading popup. */
package menu;

public class MenuInfo {
    public final MenuModel menu;

    public MenuInfo(MenuModel menu) {
        this.menu = menu;
    }
}
