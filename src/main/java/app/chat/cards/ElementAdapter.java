/*
 * Binds the elements of one display card, each with its image, title, linkified subtitle and a
 * nested list of actions. For each element with actions, the bind drops client actions whose name
 * is not in ClientActionRegistry.supportedActions and gives the rest to a new ActionAdapter. This
 * is the same filter DisplayCardHolder uses to work out maxActionCount, so each action list's row
 * count fits its actions. Only the first row shows its leading container, sized for phone or
 * tablet.
 */
package app.chat.cards;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.List;

import connectivity.AppConfig;
import binding.MessageBinder;
import app.chat.image.ImageLoader;
import recycler.BaseListAdapter;
import recycler.BaseViewHolder;
import listeners.IndexedClickListener;

import app.chat.util.ColorUtil;
import app.chat.util.ChatMovementMethod;
import clientactions.ClientActionRegistry;

public final class ElementAdapter extends BaseListAdapter {
    /**
     * Elements of the display card, read by index in onBindViewHolder.
     */
    public final List elements;
    public final Message message;
    public final DisplayCardHolder owner;

    public ElementAdapter(DisplayCardHolder owner, List elements, Message message) {
        this.owner = owner;
        this.elements = elements;
        this.message = message;
    }

    @Override
    public final int getItemCount() {
        return this.elements == null ? 0 : this.elements.size();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        ElementViewHolder elementViewHolder = (ElementViewHolder) baseViewHolder;
        int position = elementViewHolder.getPosition();
        LinearLayout linearLayout = elementViewHolder.container;
        DisplayCardHolder displayCardHolder = this.owner;
        // Only the first element shows its container, 52 dp wide on a tablet and the card width
        // otherwise; later elements hide it.
        if (position == 0) {
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            displayCardHolder.getClass();
            if (BaseMessageHolder.isTablet()) {
                layoutParams.width = AppConfig.dpToPx(52.0f);
            } else {
                layoutParams.width = BaseMessageHolder.getCardWidth();
            }
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        Message.Meta.DisplayCard.Element element = (Message.Meta.DisplayCard.Element) this.elements.get(i);
        if (element.getImage() != null) {
            ImageLoader.loadImage(elementViewHolder.image, element.getImage());
        }
        String title = element.getTitle();
        elementViewHolder.title.setText(title);
        String subTitle = element.getSubTitle();
        TextView textView = elementViewHolder.subtitle;
        MessageBinder.linkifier.bind(textView, subTitle, this.message, true, false, true);
        List actions = element.getActions();
        // A recycled element shows no earlier element's actions.
        elementViewHolder.actionsList.setAdapter(null);
        if (actions != null) {
            // The loop runs from the end, so removing an action does not shift the ones still to
            // be checked. Example: with an unsupported client action at 0 and others at 1 and 2,
            // indexes 2 and 1 are kept and 0 is removed, leaving two actions.
            for (int index = actions.size() - 1; index >= 0; index -= 1) {
                Message.Meta.DisplayCard.Action action = (Message.Meta.DisplayCard.Action) actions.get(index);
                if (action != null && "client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType())) && !ClientActionRegistry.supportedActions.contains(action.getClientActionName())) {
                    actions.remove(action);
                }
            }
            if (actions.size() > 0) {
                RecyclerView recyclerView = elementViewHolder.actionsList;
                recyclerView.getContext();
                // Each bind builds a new vertical layout manager and a new ActionAdapter, so no
                // action state carries over between binds except through ActionCache.
                LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
                displayCardHolder.getClass();
                recyclerView.setLayoutManager(layoutManager);
                // owner.actionAdapter always refers to the adapter of the most recently bound
                // element.
                displayCardHolder.actionAdapter = new ActionAdapter(displayCardHolder, element.getId(), actions, this.message);
                recyclerView.setAdapter(displayCardHolder.actionAdapter);
            }
        }
        elementViewHolder.image.setOnClickListener(new IndexedClickListener(15, this, elementViewHolder));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.livechat_sl_displaycard_list_item, viewGroup, false);
        View view = inflate;
        ElementViewHolder elementViewHolder = new ElementViewHolder(view);
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.card_list_item_main_layout);
        // The card width is the screen width less the holder's horizontal padding and an inset of
        // 52 dp on tablets or 16 dp otherwise. Example: a screen width of 1080, padding of 48 and
        // an inset of 32 give 1000.
        int width = BaseMessageHolder.getScreenWidth() - (this.owner.getHorizontalPadding() + (BaseMessageHolder.isTablet() ? AppConfig.dpToPx(52) : AppConfig.dpToPx(16)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        // An 8 dp right margin separates neighbouring cards.
        layoutParams.setMargins(0, 0, AppConfig.dpToPx(8.0f), 0);
        linearLayout.setLayoutParams(layoutParams);
        Drawable roundedDrawable = ColorUtil.getRoundedDrawable(BaseMessageHolder.getAppContext(), ColorUtil.getColor(linearLayout.getContext(), R.attr.livechat_quick_actionbg), 0, 0);
        linearLayout.setBackground(roundedDrawable);
        elementViewHolder.container = (LinearLayout) inflate.findViewById(R.id.card_list_item_layout);
        elementViewHolder.image = (ImageView) inflate.findViewById(R.id.card_list_item_image);
        TextView textView = (TextView) inflate.findViewById(R.id.card_list_item_title);
        elementViewHolder.title = textView;
        textView.setTypeface(AppConfig.getFonts().titleFont);
        TextView subtitleView = (TextView) inflate.findViewById(R.id.card_list_item_subtitle);
        elementViewHolder.subtitle = subtitleView;
        subtitleView.setTypeface(AppConfig.getFonts().subtitleFont);
        elementViewHolder.actionsList = (RecyclerView) inflate.findViewById(R.id.card_list_item_actions_list);
        // SRC_ATOP tints the actions list's existing background with the primary colour while
        // keeping that background's shape.
        elementViewHolder.actionsList.getBackground().setColorFilter(ColorUtil.getColor(elementViewHolder.actionsList.getContext(), R.attr.livechat_primary_color), PorterDuff.Mode.SRC_ATOP);
        elementViewHolder.subtitle.setMovementMethod(ChatMovementMethod.getInstance());
        return elementViewHolder;
    }
}
