/*
 * Builds the chips of a reply card inside a FlowLayout from a shared list of chosen values.
 * bindReplies starts from an empty flow layout and adds a chip for the holder's selected value
 * when it is not yet listed. It then adds one chip for each remaining value. Each chip's close
 * button gets a listener holding the same list, so taps change the list the next bind reads. With
 * no chips, the container stays visible and the flow layout hidden.
 */
package app.chat.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;
import com.zoho.livechat.android.ui.customviews.FlowLayout;

import java.util.ArrayList;

import common.ColorUtil;
import display.AppConfig;

public final class RepliesBinder {
    public final ReplyHolder holder;
    public final FlowLayout flowLayout;
    public final View container;
    /**
     * The label's colour shows whether any reply is chosen: tertiary with none, accent once a chip
     * is added.
     */
    public final TextView label;

    public RepliesBinder(ReplyHolder holder, FlowLayout flowLayout, View container, TextView label) {
        this.holder = holder;
        this.flowLayout = flowLayout;
        this.container = container;
        this.label = label;
    }

    /**
     * Mutates the caller's list: a selected value with a non-empty label is appended if absent,
     * with a chip that toggles it, and another binder binds the longer list too. The other values
     * get removable chips.
     */
    public final void bindReplies(final ArrayList replies, final RepliesBinder binder) {
        Message.RespondedMessage.Value selected = holder.selectedValue;
        // Every call rebuilds from scratch. Old chips are dropped, and the visibilities and label
        // colour reset to the no-reply state, which stays when the list is empty and nothing new
        // is selected.
        flowLayout.removeAllViews();
        container.setVisibility(View.VISIBLE);
        flowLayout.setVisibility(View.GONE);
        label.setTextColor(ColorUtil.getColor(label.getContext(), android.R.attr.textColorTertiary));
        View itemView = holder.itemView;
        LayoutInflater inflater;
        boolean toggled = false;
        // The selected value needs a non-null, non-empty label. A value that is already listed
        // gets no extra chip here and is drawn by the loop below instead.
        if (selected != null && selected.getLabel() != null && selected.getLabel().length() > 0) {
            if (!replies.contains(selected)) {

                // Marks that this call appended the selected value, so the loop below skips it and
                // only one chip shows for it.
                toggled = true;
                replies.add(selected);
                label.setTextColor(ColorUtil.getColor(label.getContext(), R.attr.colorAccent));

                inflater = LayoutInflater.from(itemView.getContext());
                View replyChipView = inflater.inflate(R.layout.livechat_siq_reply, null);
                // WRAP_CONTENT in both directions, so the chip sizes to its label.
                FrameLayout.LayoutParams replyChipLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout repliesContainer = replyChipView.findViewById(R.id.repliesCont);
                repliesContainer.setLayoutParams(replyChipLayoutParams);

                int accentColor = ColorUtil.getColor(repliesContainer.getContext(),R.attr.livechat_accent);
                // A pill-shaped chip with a 20dp corner radius, a 1.5dp accent stroke and the
                // accentground fill.
                repliesContainer.setBackground(ColorUtil.createStrokedBackground(AppConfig.dp(20), accentColor,AppConfig.dp(1.5f),ColorUtil.getColor(repliesContainer.getContext(), R.attr.livechat_accentground)));
                ImageView closeButton = replyChipView.findViewById(R.id.close);
                closeButton.setColorFilter(ColorUtil.getColor(closeButton.getContext(), R.attr.livechat_accentVarient));
                TextView chipText = replyChipView.findViewById(R.id.replies);
                chipText.setTextColor(ColorUtil.getColor(chipText.getContext(), android.R.attr.textColorPrimary));
                chipText.setTypeface(AppConfig.getFonts().regular);
                chipText.setText(selected.getLabel());
                container.setVisibility(View.INVISIBLE);
                flowLayout.setVisibility(View.VISIBLE);
                flowLayout.addView(replyChipView);
                // This chip's close button toggles the selected value in the shared list instead
                // of acting on an index.
                closeButton.setOnClickListener(new ReplyToggleListener(holder, replies, selected));
                // Bound again here, the chip would go and every other chip would show twice.
                if (binder != this) binder.bindReplies(replies, binder);
            }
        }

        // The count is read after the possible append, so it includes the new value, which is then
        // skipped. E.g. two listed values plus a new selection give three entries, and chips for
        // indices 0 and 1 follow the selected chip.
        int replyIndex = 0;
        for (int replyCount = replies.size(); replyIndex < replyCount; ++replyIndex) {
            // The comparison is by identity, so only the very object appended above is skipped,
            // not values that are merely equal.
            if (toggled && replies.get(replyIndex) == selected) continue;
            label.setTextColor(ColorUtil.getColor(label.getContext(), R.attr.colorAccent));

            inflater = LayoutInflater.from(itemView.getContext());
            View replyChipView = inflater.inflate(R.layout.livechat_siq_reply, null);
            FrameLayout.LayoutParams replyChipLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout repliesContainer = replyChipView.findViewById(R.id.repliesCont);
            repliesContainer.setLayoutParams(replyChipLayoutParams);
            int backgroundStroke = AppConfig.dp(1.5f);

            int accentColor = ColorUtil.getColor(repliesContainer.getContext(),R.attr.livechat_accent);
            repliesContainer.setBackground(ColorUtil.createStrokedBackground(AppConfig.dp(20), accentColor,backgroundStroke, ColorUtil.getColor(repliesContainer.getContext(), R.attr.livechat_accentground)));
            ImageView closeButton = replyChipView.findViewById(R.id.close);
            closeButton.setColorFilter(ColorUtil.getColor(closeButton.getContext(), R.attr.livechat_accentVarient));
            TextView chipText = replyChipView.findViewById(R.id.replies);
            chipText.setTextColor(ColorUtil.getColor(chipText.getContext(), android.R.attr.textColorPrimary));
            chipText.setTypeface(AppConfig.getFonts().regular);
            chipText.setText(((Message.RespondedMessage.Value)replies.get(replyIndex)).getLabel());
            container.setVisibility(android.view.View.INVISIBLE);
            flowLayout.setVisibility(android.view.View.VISIBLE);
            flowLayout.addView(replyChipView);
            // These close buttons get the shared list, this chip's index and the binder, for
            // MessageSelectClickListener to act on.
            closeButton.setOnClickListener(new MessageSelectClickListener(holder, replies, replyIndex, binder));
        }

    }
}
