/*
 * Holds and binds a carousel card: a header with a title and subtitle, a horizontally scrolling,
 * snapping list of elements with a page indicator, and a vertical list of action buttons. The
 * constructor finds and tints the sections, attaches a snap helper to the element list, and adds a
 * scroll listener that keeps pageIndex on the current page. It also builds the layout managers
 * that bindMessage reuses. bindMessage fills each part from the message's display card, passing
 * elements to a CarouselElementAdapter and the supported actions to a CarouselActionAdapter, both
 * built with this holder.
 */
package app.chat.cards;

import clientactions.ClientActionRegistry;
import binding.MessageBinder;
import config.AppConfig;
import app.chat.indicator.PageIndicatorAnimator;
import app.chat.recycler.RecyclerSnapHelper;
import app.chat.ui.ChatFragment;
import app.chat.util.ChatMovementMethod;
import app.chat.util.ColorUtil;
import app.chat.util.LayoutDirectionUtil;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.commons.PagerScrollingIndicator;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.List;

public final class CarouselCardHolder extends BaseMessageHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final RecyclerView elementList;

    public final LinearLayoutManager elementLayoutManager;
    public final RecyclerView actionList;
    public final LinearLayoutManager actionLayoutManager;
    public final ChatFragment actionListener;

    public CarouselActionAdapter actionAdapter;
    public int pageIndex = 0;
    public final TextView timeView;

    public CarouselCardHolder(ConstraintLayout itemView, ConstraintLayout chatContainer, ChatFragment actionListener) {
        super(itemView);
        // contentLayout is an inherited field; here it is pointed at the given chat container
        // rather than looked up in itemView.
        this.contentLayout = chatContainer;
        this.actionListener = actionListener;
        ConstraintLayout headerContainer = (ConstraintLayout) itemView.findViewById(2131231428);
        // Each section gets a background from ColorUtil in a color read from a theme attribute.
        // The header and element sections share the card section attribute; the options section
        // uses the options attribute.
        headerContainer.setBackground(ColorUtil.getBackgroundDrawable(BaseMessageHolder.getAppContext(), ColorUtil.getColorFromAttr(headerContainer.getContext(), R.attr.livechat_card_section_background), 0, 0));

        LinearLayout cardsContainer = (LinearLayout) itemView.findViewById(2131231372);
        cardsContainer.setBackground(ColorUtil.getBackgroundDrawable(BaseMessageHolder.getAppContext(), ColorUtil.getColorFromAttr(cardsContainer.getContext(), R.attr.livechat_card_section_background), 0, 0));
        LinearLayout optionsContainer = (LinearLayout) itemView.findViewById(2131231211);
        optionsContainer.setBackground(ColorUtil.getBackgroundDrawable(BaseMessageHolder.getAppContext(), ColorUtil.getColorFromAttr(optionsContainer.getContext(), R.attr.livechat_card_options_background), 0, 0));

        elementList = cardsContainer.findViewById(2131231370);
        Context context = elementList.getContext();
        // The list is horizontal and not reversed, so elements sit side by side, and the snap
        // helper settles scrolling on an element.
        elementLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        RecyclerSnapHelper snapHelper = new RecyclerSnapHelper();
        snapHelper.attachToRecyclerView(elementList);
        elementList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // pageIndex is recomputed on every scroll event, and each bind with elements
                // resets it to 0.
                pageIndex = PageIndicatorAnimator.currentPage(recyclerView);
            }
        });

        titleView = itemView.findViewById(2131231429);
        titleView.setTypeface(AppConfig.getInstance().mediumTypeface);
        subtitleView = itemView.findViewById(2131231638);
        actionList = itemView.findViewById(2131231343);
        // The tint changes the action list's existing background drawable, so the layout must give
        // that view a background or getBackground returns null here.
        actionList.getBackground().setColorFilter(ColorUtil.getColorFromAttr(actionList.getContext(), R.attr.livechat_card_actions_tint), PorterDuff.Mode.SRC_ATOP);
        // This constructor gives a vertical layout, so action buttons stack.
        actionLayoutManager = new LinearLayoutManager(actionList.getContext());
        subtitleView.setMovementMethod(ChatMovementMethod.getInstance());

        timeView = itemView.findViewById(2131231639);
    }

    @Override
    public void bindMessage(SalesIQChat salesIQChat, Message message) {

        super.bindMessage(salesIQChat, message);

        MessageBinder.setMessageText(getMessageTextView(), message.getContent(), message, isSender(), false);

        // Messages without meta or a display card stop here with only the time set and shown. The
        // card views are not touched.
        if (message.getMeta() == null || message.getMeta().getDisplayCard() == null) {
            getPlaceholderView().setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(message.getFormattedClientTime());
            return;
        }

        List<Message.Meta.DisplayCard.Element> elements = message.getMeta().getDisplayCard().getElements();
        // A null or empty element list empties the carousel and hides its indicator.
        if (elements != null && !elements.isEmpty()) {
            elementList.setLayoutManager(elementLayoutManager);
            elementList.setAdapter(new CarouselElementAdapter(this, message.getMeta().getDisplayCard(), message));
            // Scrolling back to the first element and zeroing pageIndex stops a recycled holder
            // from opening on the previous message's page.
            elementList.scrollToPosition(0);
            pageIndex = 0;
            PagerScrollingIndicator pagerScrollingIndicator = itemView.findViewById(2131231210);
            // The indicator is mirrored by a 180 degree Y rotation in right-to-left layouts, and
            // set back to 0 otherwise because the holder may be reused.
            if (LayoutDirectionUtil.isRtl()) {
                pagerScrollingIndicator.setRotationY(180);
            } else {
                pagerScrollingIndicator.setRotationY(0);
            }
            pagerScrollingIndicator.attachToRecyclerView(elementList, new PageIndicatorAnimator());
        } else {
            elementList.setAdapter(null);
            ((PagerScrollingIndicator) itemView.findViewById(2131231210)).setPageCount(0);
        }
        String title = message.getMeta().getDisplayCard().getTitle();

        // The title view is never hidden here; only its text is bound, or cleared without a title.
        if (title != null) {
            MessageBinder.formatter.bindText(titleView, title, message, true, false, true);
        } else {
            titleView.setText(null);
        }

        String subTitle = message.getMeta().getDisplayCard().getSubTitle();
        if (subTitle != null) {
            subtitleView.setVisibility(View.VISIBLE);
            MessageBinder.formatter.bindText(subtitleView, subTitle, message, true, true, true);
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        // The placeholder replaces the time only when both the title and the subtitle are null.
        if (title == null && subTitle == null) {
            getPlaceholderView().setVisibility(View.VISIBLE);
            timeView.setVisibility(View.GONE);
        } else {
            getPlaceholderView().setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
        }
        List<Message.Meta.DisplayCard.Action> actions = message.getMeta().getDisplayCard().getActions();

        // Without a supported action the list shows no buttons.
        actionList.setAdapter(null);
        if (actions != null) {
            // Removals go to a copy, so the display card's own list is left as it was. Because the
            // copy starts equal and the walk runs from the end, index i still names the same
            // action in both lists. For example, [A, C, B] with C unsupported: i=2 keeps B, i=1
            // removes C from the copy, i=0 keeps A, giving [A, B].
            List<Message.Meta.DisplayCard.Action> clone = new ArrayList<>(actions);

            // Drop client actions that are not supported
            for (int i = actions.size() - 1; i >= 0; i--) {
                Message.Meta.DisplayCard.Action action = actions.get(i);
                // A client action with a null name is kept. Each entry must be non-null, because
                // getType is called on it directly.
                if ("client_action".equalsIgnoreCase(LiveChatUtil.getString(action.getType())) && action.getClientActionName() != null && !ClientActionRegistry.supportedActions.contains(action.getClientActionName())) {
                    clone.remove(i);
                }
            }

            // If every action was dropped, no new adapter is set.
            if (clone.size() > 0) {
                actionList.setLayoutManager(actionLayoutManager);
                actionAdapter = new CarouselActionAdapter(this, clone, message.getMeta().getDisplayCard(), message);
                actionList.setAdapter(actionAdapter);
            }
        }
        // The time is set on every path that reaches the end; its visibility was decided above.
        timeView.setText(message.getFormattedClientTime());
    }
}
