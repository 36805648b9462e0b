/*
 * Supplies, on demand, objects built from a message holder's context, chosen by a fixed mode.
 * Modes 0 to 4, and any value not listed, load a drawable through ResourcesCompat with the
 * context's theme. Mode 5 returns a LayoutInflater, mode 6 a HolderAction bound to the holder, and
 * modes 7 to 9 a drawable tinted with a color resolved from a theme attribute. Each invoke repeats
 * the lookup, so any caching is up to the caller.
 */
package app.chat.cards;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import androidx.core.content.res.ResourcesCompat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.chat.theme.ThemeColorResolver;

public final class ResourceProvider extends Lambda implements Function0 {
    /**
     * Fixed at construction; it alone decides which branch invoke takes.
     */
    public final int mode;
    public final BaseMessageHolder fragment;

    public ResourceProvider(BaseMessageHolder baseMessageHolder, int i) {
        super(0);
        this.mode = i;
        this.fragment = baseMessageHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Results come back as Object, so the caller must cast to the type its mode yields.
        switch (this.mode) {
            case 0: {
                Resources resources = this.fragment.requireContext().getResources();
                Resources.Theme theme = this.fragment.requireContext().getTheme();
                // ResourcesCompat.getDrawable may return null, and these branches pass that on
                // unchecked.
                return ResourcesCompat.getDrawable(resources, 2131165384, theme);
            }
            case 1: {
                // Only this branch takes resources from the host activity instead of the context,
                // while the theme still comes from the context.
                Resources resources = this.fragment.requireActivity().getResources();
                Resources.Theme theme = this.fragment.requireContext().getTheme();
                return ResourcesCompat.getDrawable(resources, 2131165723, theme);
            }
            case 2: {
                Resources resources = this.fragment.requireContext().getResources();
                Resources.Theme theme = this.fragment.requireContext().getTheme();
                return ResourcesCompat.getDrawable(resources, 2131165613, theme);
            }
            case 3: {
                Resources resources = this.fragment.requireContext().getResources();
                Resources.Theme theme = this.fragment.requireContext().getTheme();
                return ResourcesCompat.getDrawable(resources, 2131165608, theme);
            }
            case 4: {
                Resources resources = this.fragment.requireContext().getResources();
                Resources.Theme theme = this.fragment.requireContext().getTheme();
                return ResourcesCompat.getDrawable(resources, 2131165399, theme);
            }
            case 5:
                return LayoutInflater.from(this.fragment.requireContext());
            case 6:
                // Gives a HolderAction in mode 0 that is bound to this same holder.
                return new HolderAction(0, this.fragment);
            case 7: {
                Drawable drawable = ThemeColorResolver.getTintedDrawable(this.fragment.requireContext(), com.zoho.livechat.android.R.drawable.livechat_status_read, ThemeColorResolver.resolveColor(this.fragment.requireContext(), com.zoho.livechat.android.R.attr.livechat_status_read_color, -1.0f));
                // Unlike the plain drawable branches, a null tinted drawable throws here rather
                // than reaching the caller.
                Intrinsics.checkNotNull(drawable);
                return drawable;
            }
            case 8: {
                Drawable drawable = ThemeColorResolver.getTintedDrawable(this.fragment.requireContext(), com.zoho.livechat.android.R.drawable.livechat_status_sent, ThemeColorResolver.resolveColor(this.fragment.requireContext(), com.zoho.livechat.android.R.attr.livechat_status_sent_color, -1.0f));
                Intrinsics.checkNotNull(drawable);
                return drawable;
            }
            case 9: {
                Drawable drawable = ThemeColorResolver.getTintedDrawable(this.fragment.requireContext(), 2131165406, ThemeColorResolver.resolveColor(this.fragment.requireContext(), 2130904426, -1.0f));
                Intrinsics.checkNotNull(drawable);
                return drawable;
            }
            // Covers mode 10 and any other unlisted value, including negatives.
            default: {
                Resources resources = this.fragment.requireContext().getResources();
                Resources.Theme theme = this.fragment.requireContext().getTheme();
                return ResourcesCompat.getDrawable(resources, 2131165371, theme);
            }
        }
    }
}
