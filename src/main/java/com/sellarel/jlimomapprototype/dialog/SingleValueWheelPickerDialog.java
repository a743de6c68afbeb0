/*
 * Lets the user pick one of several labelled values on a wheel. show() sorts the label-value
 * pairs, puts the labels on the wheel and selects the current value, and OK passes the value under
 * the wheel to the subscriber. The dialog and its buttons are built once in init(). entries holds
 * the sorted pairs of the latest show() and is what the OK handler indexes into, so wheel rows and
 * entries share one order. Cancel only closes the dialog.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Picks one value from labelled values on a wheel; the chosen value goes to the subscriber.
 */
public class SingleValueWheelPickerDialog<T> {

    public static final String TAG = SingleValueWheelPickerDialog.class.getCanonicalName();

    private final Context context;
    private Dialog dialog;
    private TrRobotoTextView titleTv;
    private WheelView wheelView;
    private Consumer<T> subscriber;
    /**
     * Label-value pairs in wheel order, rebuilt on each show().
     */
    private final List<Map.Entry<String, T>> entries = new ArrayList<>();

    public SingleValueWheelPickerDialog(Context context) {
        this.context = context;
        init();
    }

    protected Context getContext() {
        return context;
    }

    private void init() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_single_value_wheel_picker, null);
        titleTv = layout.findViewById(R.id.wheel_picker_dlg_title);
        wheelView = layout.findViewById(R.id.wheel_picker_dlg_wheel);
        TrButton okButton = layout.findViewById(R.id.wheel_picker_dlg_ok_btn);
        TrButton cancelButton = layout.findViewById(R.id.wheel_picker_dlg_cancel_btn);
        okButton.setTrText("OK");
        cancelButton.setTrText("Cancel");

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        okButton.setOnClickListener(v -> {
            dialog.dismiss();
            // The index is checked against entries, which is empty after an empty map; then, or
            // with no subscriber set, OK just closes the dialog.
            int index = wheelView.getCurrentItem();
            if (subscriber != null && index >= 0 && index < entries.size()) {
                // RxJava's Consumer.accept declares Exception, so a failing subscriber is logged
                // here instead of escaping the click handler.
                try {
                    subscriber.accept(entries.get(index).getValue());
                } catch (Exception e) {
                    Logger.print(TAG, "subscriber failed: " + e.getMessage());
                }
            }
        });
        cancelButton.setOnClickListener(v -> dialog.dismiss());
    }

    public void setTitle(String title) {
        titleTv.setTrText(title);
    }

    public void setSubscriber(Consumer<T> subscriber) {
        this.subscriber = subscriber;
    }

    /**
     * @param values  label of each value, shown in the values' order (labels' order when the values can't be compared)
     * @param current the value selected first
     */
    @SuppressWarnings("unchecked")
    public void show(Map<String, T> values, T current) {
        entries.clear();
        entries.addAll(values.entrySet());
        // Values are compared when the first is Comparable and the second is non-null; otherwise
        // the labels are compared. Example: {"ten"→10, "two"→2} orders the wheel as two, ten by
        // value, while values that can't be compared leave the labels in alphabetical order.
        Collections.sort(entries, (a, b) -> a.getValue() instanceof Comparable && b.getValue() != null
                ? ((Comparable<Object>) a.getValue()).compareTo(b.getValue())
                : a.getKey().compareTo(b.getKey()));
        String[] labels = new String[entries.size()];
        // Stays 0, the first row, when current is null or matches no value; if several entries
        // hold the value, the last one wins.
        int currentIndex = 0;
        for (int i = 0; i < entries.size(); i++) {
            labels[i] = entries.get(i).getKey();
            if (current != null && current.equals(entries.get(i).getValue())) {
                currentIndex = i;
            }
        }
        wheelView.setViewAdapter(new ArrayWheelAdapter<>(getContext(), labels));
        // Five rows are visible at a time.
        wheelView.setVisibleItems(5);
        wheelView.setCurrentItem(currentIndex);
        dialog.show();
        Point size = new Point();
        DisplayUtils.getDisplaySize(dialog.getWindow().getWindowManager().getDefaultDisplay(), size);
        // The width comes from the display size that DisplayUtils fills in and the height wraps
        // the content, applied to the window once it is shown.
        dialog.getWindow().setLayout(size.x, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
}
