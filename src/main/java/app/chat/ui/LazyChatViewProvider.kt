package app.chat.ui

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.res.ResourcesCompat
import bindings.OverlayBinding
import events.ChatEventHandler
import scroll.ScrollListener
import scroll.ScrollThreshold
import app.chat.cards.BaseMessageHolder as DeviceUtils
import app.chat.util.ColorUtil as ThemeUtils
import com.zoho.livechat.android.R

/** Supplies values created on demand for [ChatFragment]; [caseId] selects which one. */
class LazyChatViewProvider(val caseId: Int, val owner: ChatFragment) : kotlin.jvm.functions.Function0<Any?> {
    /**
     * Each branch returns a different type (Unit, View, ChatEventHandler, ScrollListener or
     * Animation?), so callers must cast the result to match the caseId they built this with.
     */
    override fun invoke(): Any? {
        val fragment = owner
        when (caseId) {
            0 -> {
                fragment.isPending = false
                return kotlin.Unit
            }
            1 -> {
                val inflater = fragment.layoutInflater
                val root = fragment.view
                val parent = root as? ViewGroup
                val loadingIncluded = OverlayBinding.inflate(inflater, parent)
                val dialogView = loadingIncluded.root as View
                val bg = dialogView.getBackground()
                // This cast requires the overlay root's background to be a GradientDrawable. Any
                // other drawable throws ClassCastException.
                val drawable = bg as GradientDrawable
                drawable.setColor(ThemeUtils.getAttrColor(fragment.context, R.attr.livechat_cardBackground))
                dialogView.background = drawable
                val activeColor = ResourcesCompat.getColor(fragment.resources, R.color.chat_overlay_scrim, fragment.context?.getTheme())
                val overlay = loadingIncluded.container as View
                overlay.setBackgroundColor(activeColor)
                val target = fragment.view
                // The overlay is attached only when the fragment view is a ViewGroup. Otherwise it
                // is returned without being added to any parent.
                if (target is ViewGroup) {
                    val dest = target as ViewGroup
                    dest.addView(overlay as View)
                }
                return overlay
            }
            2 -> {
                val c = ChatEventCallback(fragment)
                return ChatEventHandler(c)
            }
            3 -> {
                val p = ChatFragmentAction(3, fragment)
                val isTablet = DeviceUtils.isTablet()
                // The scroll threshold is 8, or 4 on tablets.
                var padding = 8
                if (isTablet) {
                    padding = 4
                }
                return ScrollListener(ScrollThreshold(padding, p))
            }
            4 -> {
                var result: Animation? = null
                val ctx = fragment.context
                // This returns null when the fragment has no context, so callers must handle a
                // missing animation.
                if (ctx != null) {
                    result = AnimationUtils.loadAnimation(ctx, R.anim.chat_fade_in)
                }
                return result
            }
            else -> {
                var result: Animation? = null
                val ctx = fragment.context
                // This returns null when the fragment has no context, the same as case 4.
                if (ctx != null) {
                    result = AnimationUtils.loadAnimation(ctx, R.anim.chat_fade_out)
                }
                return result
            }
        }
    }
}
