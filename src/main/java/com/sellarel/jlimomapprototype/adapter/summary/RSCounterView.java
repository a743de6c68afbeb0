/*
 * Lets the user pick an integer within a range on a horizontal picker, next to a text label.
 * setData clamps the range and the start value, fills the picker with one label per integer and
 * selects the start; picker selections are turned back into values by adding the current minimum.
 * The listener defaults to a no-op, so selections are safe to report before one is set.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.view.TrTextView;
import com.wefika.horizontalpicker.HorizontalPicker;

import java.util.ArrayList;
import java.util.List;

public class RSCounterView extends RelativeLayout {

    public static interface RSCounterViewListener {
        public void onValueChanged(int newValue);
    }

    private static final RSCounterViewListener DEFAULT_LISTENER = new RSCounterViewListener() {
        @Override
        public void onValueChanged(int newValue) {

        }
    };

    private TrTextView counterText;
    private HorizontalPicker picker;

    /**
     * Labels for every integer from minValue to maxValue, in order, so a picker index plus
     * minValue is the value.
     */
    private List<String> values = new ArrayList<String>();

    private int minValue = 0;
    private int maxValue = 1;

    private RSCounterViewListener listener = DEFAULT_LISTENER;

    public RSCounterView(Context context) {
        super(context);
        init();
    }

    public RSCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RSCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated into this view; three items are shown on each side of the selected
     * one.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout counterLayout = (RelativeLayout) inflater.inflate(R.layout.rs_counter_layout, this);

        counterText = (TrTextView) counterLayout.findViewById(R.id.rs_counter_text);
        picker = (HorizontalPicker) counterLayout.findViewById(R.id.rs_counter_picker);

        picker.setSideItems(3);
        picker.setOnItemSelectedListener(new HorizontalPicker.OnItemSelected() {
            @Override
            public void onItemSelected(int index) {
                // Before the first setData, minValue is 0, so the index itself is reported.
                listener.onValueChanged(minValue + index);
            }
        });
    }

    /**
     * Rules: min is at least 0, max is at least min, a max of 0 becomes 1, and value is clamped
     * into the result. Example: setData(-2, 0, 5) gives min 0, max 1, labels "0","1" and selects
     * index 1; setData(3, 1, 0) gives the single label "3" at index 0.
     */
    public void setData(int min, int max, int value) {

        min = min < 0 ? 0 : min;
        max = max < min ? min : max;
        max = max != 0 ? max : 1;

        minValue = min;
        maxValue = max;

        value = value >= min ? value : min;
        value = value <= max ? value : max;

        values.clear();
        for (int i = min; i <= max; i++) {
            values.add(String.valueOf(i));
        }

        picker.setValues(values.toArray(new String[values.size()]));
        picker.setSelectedItem(value - min);
    }

    public void setCounterText(String text) {
        if (counterText != null) {
            counterText.setTrText(text);
        }
    }

    /**
     * Null restores the no-op listener rather than storing null.
     */
    public void setRSCounterViewListener(RSCounterViewListener listener) {
        this.listener = listener != null ? listener : DEFAULT_LISTENER;
    }
}
