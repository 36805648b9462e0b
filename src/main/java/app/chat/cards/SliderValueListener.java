/*
 * Turns slider movements into the text of a SliderInputHolder's value label. Kind 0 serves the
 * single slider and passes the position to showSelectedValue. Any other kind serves the range
 * slider and writes the values at its first two positions as locale-formatted numbers joined by "
 * - ".
 */
package app.chat.cards;

import android.view.View;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SliderValueListener {
    public final void onSliderChanged(View slider, float value) {
        switch (kind) {
            case 0:
                Slider sliderView = (Slider) slider;
                holder.showSelectedValue((int)value);
                return;
            default:
                RangeSlider rangeSlider = (RangeSlider) slider;
                SliderInputHolder sliderInputHolder = holder;
                List<Float> sliderValues = rangeSlider.getValues();
                // Each thumb position is truncated to an int index; collectionSizeOrDefault only
                // presizes the list.
                ArrayList<Number> range = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(sliderValues, 10));
                for (Object obj : sliderValues) {
                    Float f2 = (Float) obj;
                    range.add(Integer.valueOf((int) f2.floatValue()));
                }
                // With fewer than two thumbs the label is left unchanged.
                if (range.size() <= 1) {
                    return;
                }
                List<String> inputValues = SliderInputHolder.getInputValues(sliderInputHolder.message);
                NumberFormat instance = NumberFormat.getInstance(Locale.getDefault());
                // The values at both indexes must be integer strings, or parseInt throws
                // NumberFormatException. For example, values ["1000", "2000", "5000"] with thumbs
                // at 0 and 2 give "1,000 - 5,000" in a US locale.
                String formatted = instance.format(Integer.parseInt((String) inputValues.get((Integer) range.get(0)))) + " - " + instance.format(Integer.parseInt(inputValues.get(((Integer) range.get(1)))));
                sliderInputHolder.valueLabel.setText(formatted);
        }
    }

    public final int kind;
    public final SliderInputHolder holder;

    public SliderValueListener(SliderInputHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }
}
