package app.notification

import android.graphics.drawable.Drawable
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.AppBarLayout

// The widget internals that NotificationCallbackHolder's copies of the widgets' own listeners
// read and write under their short names; the widgets keep them private to their packages.

private fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }

/** The insets the app bar last applied. */
internal var AppBarLayout.S: WindowInsetsCompat?
    get() = field(AppBarLayout::class.java, "lastInsets").get(this) as WindowInsetsCompat?
    set(value) = field(AppBarLayout::class.java, "lastInsets").set(this, value)

/** The app bar's status-bar foreground. */
internal val AppBarLayout.j0: Drawable?
    get() = field(AppBarLayout::class.java, "statusBarForeground").get(this) as Drawable?

internal fun AppBarLayout.getTopInset(): Int =
    AppBarLayout::class.java.getDeclaredMethod("getTopInset").apply { isAccessible = true }.invoke(this) as Int

internal val ActionMenuView.p0: ActionMenuView.OnMenuItemClickListener?
    get() = field(ActionMenuView::class.java, "mOnMenuItemClickListener").get(this) as ActionMenuView.OnMenuItemClickListener?

internal val ActionMenuView.k0: MenuBuilder.Callback?
    get() = field(ActionMenuView::class.java, "mMenuBuilderCallback").get(this) as MenuBuilder.Callback?

/** The toolbar's menu providers, in b. */
internal class MenuProviders(@JvmField val b: List<MenuProvider>)

@Suppress("UNCHECKED_CAST")
internal val Toolbar.v0: MenuProviders
    get() {
        val host = field(Toolbar::class.java, "mMenuHostHelper").get(this)
        return MenuProviders(field(host.javaClass, "mMenuProviders").get(host) as List<MenuProvider>)
    }

internal val Toolbar.x0: Toolbar.OnMenuItemClickListener?
    get() = field(Toolbar::class.java, "mOnMenuItemClickListener").get(this) as Toolbar.OnMenuItemClickListener?
