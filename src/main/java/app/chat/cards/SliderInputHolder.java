/*
 * Binds a slider input card that lets the user pick one value, or a range, from the input card's
 * list of values. Slider positions 0 to size - 1 are indexes into that list. The constructor hooks
 * both sliders to SliderValueListener instances, which rewrite valueLabel as the thumbs move, and
 * the submit button sends valueLabel's text through actionListener. bindMessage shows the card
 * image when present. Only for the last message in a chat with status 2, 6 or 5 does it show and
 * configure a slider: the single one when inputType is WidgetSlider, otherwise the range one,
 * including when inputType is null.
 */
package app.chat.cards;

import app.chat.binding.MessageBinder;
import app.chat.dimen.DimenUtil;
import app.chat.image.ImageLoader;
import app.chat.util.ColorUtil;
import app.chat.views.ViewVisibilityUtil;
import app.chat.ui.ChatFragment;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SliderInputHolder extends BaseMessageHolder {
    public TextView valueLabel;
    public LinearLayout labelContainer;
    public LinearLayout sliderContainer;
    public TextView minLabel;
    public TextView maxLabel;
    public RangeSlider rangeSlider;
    public Slider slider;
    public TextView footer;
    public ImageView cardImage;

    public ConstraintLayout container;
    public Message.Type inputType;
    public ChatFragment actionListener;
    public SliderInputHolder(View view) {
        super(view);
        container = view.findViewById(R.id.slider_card);
        cardImage = view.findViewById(R.id.card_image);
        labelContainer = view.findViewById(R.id.slider_labels);
        sliderContainer = view.findViewById(R.id.slider_layout);
        minLabel = view.findViewById(R.id.slider_min);
        maxLabel = view.findViewById(R.id.slider_max);
        valueLabel = view.findViewById(R.id.slider_value);
        footer = view.findViewById(R.id.message_time);
        slider = view.findViewById(R.id.slider_single);
        rangeSlider = view.findViewById(R.id.slider_range);
        // Kind 0 serves the single slider and kind 1 serves the range slider; the fromUser flag is
        // not passed on.
        SliderValueListener single = new SliderValueListener(this, 0);
        slider.addOnChangeListener((s, value, fromUser) -> single.onSliderChanged(s, value));
        SliderValueListener range = new SliderValueListener(this, 1);
        rangeSlider.addOnChangeListener((s, value, fromUser) -> range.onSliderChanged(s, value));
        // The chosen value, or range, is sent as it is shown.
        view.findViewById(R.id.slider_submit).setOnClickListener(v -> actionListener.sendWidgetMessage(valueLabel.getText().toString(),
                inputType == null ? Message.Type.WidgetRangeSlider : inputType, valueLabel.getText().toString(), null));
    }

    @Override
    public void bindMessage(SalesIQChat chat, Message message) {
        super.bindMessage(chat, message);
        // The widget background is applied on every bind, so a recycled view always gets the
        // current theme attribute.
        BaseMessageHolder.applyBackground(container, R.attr.livechat_widget_background);
        MessageBinder.setMessageText(getMessageTextView(), message.getContent(), message, isSender(), !message.isLastMessage());
        Message.Meta meta = message.getMeta();
        boolean hideFooter = false;
        if (meta != null && message.getMeta().getDisplayCard() != null && message.getMeta().getDisplayCard().getImage() != null) {
            cardImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(cardImage, message.getMeta().getDisplayCard().getImage(), 10f);
        } else {
            // A missing image hides the footer unless the slider block below shows, which resets
            // hideFooter to false.
            hideFooter = true;
            cardImage.setVisibility(View.GONE);
        }
        if (message.isLastMessage() && chat != null && (chat.getStatus() == 2 || chat.getStatus() == 6 || chat.getStatus() == 5)) {
            sliderContainer.setVisibility(View.VISIBLE);
            labelContainer.setVisibility(View.VISIBLE);
            int color = ColorUtil.getColorFromAttr(itemView.getContext(), R.attr.livechat_slider_color);
            int transparentColor = ColorUtil.applyAlpha(color, 14);
            int semiTransparentColor = ColorUtil.applyAlpha(color, 54);
            // -1 is the ARGB int for opaque white, so tick colors derive from white while the
            // track and thumb derive from the theme's slider color.
            int textColor = ColorUtil.applyAlpha(-1, 54);
            List<String> values = getInputValues(message);
            if (inputType == Message.Type.WidgetSlider) {
                ViewVisibilityUtil.hide(rangeSlider);
                ViewVisibilityUtil.show(slider);
                slider.setTickActiveTintList(ColorStateList.valueOf(textColor));
                slider.setTickInactiveTintList(ColorStateList.valueOf(semiTransparentColor));
                slider.setTickTintList(ColorStateList.valueOf(textColor));
                slider.setTickActiveRadius(DimenUtil.dpToPx(2));
                slider.setTickInactiveRadius(DimenUtil.dpToPx(2));
                slider.setTrackTintList(ColorStateList.valueOf(transparentColor));
                slider.setTrackActiveTintList(ColorStateList.valueOf(color));
                slider.setTrackHeight(DimenUtil.dpToPx(4));
                slider.setThumbTintList(ColorStateList.valueOf(color));
                slider.setThumbRadius(DimenUtil.dpToPx(8));
                slider.setHaloRadius(DimenUtil.dpToPx(18));
                slider.setLabelBehavior(2);
                // A step of 1 from 0 to size - 1 gives one stop per value. With five values, the
                // stops are 0 to 4.
                slider.setStepSize(1f);
                slider.setValueFrom(0f);
                slider.setValueTo(values.size() - 1);
                if (message.getMeta() != null && message.getMeta().getInputCard() != null && message.getMeta().getInputCard().getDefaultValue() != null) {
                    // Find the position of the default value, -1 when absent
                    Iterator iterator = values.iterator();
                    int index = 0;
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1;
                            break;
                        }
                        Object item = iterator.next();
                        if (index < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        boolean isSelected = item.equals(message.getMeta().getInputCard().getDefaultValue());
                        if (isSelected) {
                            break;
                        }
                        index++;
                    }
                    if (index > -1) {
                        slider.setValue(index);
                    } else {
                        slider.setValue(0f);
                    }
                } else {
                    slider.setValue(0f);
                }
                // The label is filled right away from the starting position; later moves update it
                // through the change listener.
                showSelectedValue((int) slider.getValue());
            } else {
                ViewVisibilityUtil.hide(slider);
                ViewVisibilityUtil.show(rangeSlider);
                rangeSlider.setTickActiveTintList(ColorStateList.valueOf(textColor));
                rangeSlider.setTickInactiveTintList(ColorStateList.valueOf(semiTransparentColor));
                rangeSlider.setTickTintList(ColorStateList.valueOf(textColor));
                rangeSlider.setTickActiveRadius(DimenUtil.dpToPx(2));
                rangeSlider.setTickInactiveRadius(DimenUtil.dpToPx(2));
                rangeSlider.setTrackTintList(ColorStateList.valueOf(transparentColor));
                rangeSlider.setTrackActiveTintList(ColorStateList.valueOf(color));
                rangeSlider.setTrackHeight(DimenUtil.dpToPx(4));
                rangeSlider.setThumbTintList(ColorStateList.valueOf(color));
                rangeSlider.setThumbRadius(DimenUtil.dpToPx(8));
                rangeSlider.setHaloRadius(DimenUtil.dpToPx(18));
                rangeSlider.setLabelBehavior(2);
                rangeSlider.setStepSize(1f);
                rangeSlider.setValueFrom(0f);
                rangeSlider.setValueTo(values.size() - 1);
                // Thumbs start on the first two stops when there are at least two values, and a
                // minimum separation of 1 keeps them on distinct stops.
                if (values.size() > 1) {
                    rangeSlider.setValues(0f, 1f);
                }
                rangeSlider.setMinSeparationValue(1f);
            }
            // The footer always shows while a slider is shown, whatever the image check decided.
            hideFooter = false;
            // The values list must be non-empty here, because get(0) on an empty list throws
            // IndexOutOfBoundsException.
            String firstLabel = values.get(0).toString();
            minLabel.setText(firstLabel);
            String lastLabel = values.get(values.size() - 1).toString();
            maxLabel.setText(lastLabel);
        } else {
            labelContainer.setVisibility(View.GONE);
            sliderContainer.setVisibility(View.GONE);
        }
        bindFooter(message, hideFooter, footer);
    }

    /**
     * Only single-slider mode writes the label here; range text comes from SliderValueListener.
     * index must lie within values.
     */
    public final void showSelectedValue(int index) {
        List<String> values = getInputValues(message);
        if (!values.isEmpty()) {
            if (inputType == Message.Type.WidgetSlider) {
                String selectedValue = values.get(index);
                valueLabel.setText(selectedValue);
            }
        }
    }

    /**
     * getMeta is not null-checked, so the message must carry meta. A missing input card yields a
     * new empty list.
     */
    public static List<String> getInputValues(Message message) {
        if (message.getMeta().getInputCard() != null) {
            return message.getMeta().getInputCard().getValues();
        }
        return new ArrayList<>();
    }
}
