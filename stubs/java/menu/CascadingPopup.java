/* Stand-in for the app-compat library's package-private cascading menu popup: its submenu hover handler and shown menus. */
package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class CascadingPopup {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList<MenuInfo> infos = new ArrayList<>();
    public boolean shouldCloseImmediately;
}
