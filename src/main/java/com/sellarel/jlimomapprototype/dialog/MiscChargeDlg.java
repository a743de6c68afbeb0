/*
 * Shows a dialog for picking a miscellaneous charge amount from a horizontal picker. show stores
 * the callback, the setting details and the unselected flag, rebuilds the picker from the details'
 * min, max and step, and then displays the dialog at full display width. The show listener
 * arranges the buttons from that stored state. For an unselected charge it hides the remove button
 * and its divider. Otherwise it shows them, and a range with a single value also hides the no
 * button. Yes reports the picked value through onOk, or through onRemove when that value is zero
 * or less. Remove calls onRemove. Every button then dismisses the dialog.
 */
package com.sellarel.jlimomapprototype.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.misccharges.MiscChargeSettingDetails;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.view.TrButton;
import com.sellarel.jlimomapprototype.view.TrRobotoTextView;
import com.wefika.horizontalpicker.HorizontalPicker;

import java.util.ArrayList;
import java.util.List;

public class MiscChargeDlg {

    public static final String TAG = MiscChargeDlg.class.getName();

    private final Context context;
    private Dialog dialog;

    private TrButton yesButton, noButton, removeButton;
    private LinearLayout removeBtnNoBtnDivider;
    private TrRobotoTextView tvDescription, tvValueDesc;
    private HorizontalPicker picker;
    /**
     * Picker entries kept as decimal strings and rebuilt by initPicker on each show. The yes
     * handler parses the selected entry back to an int.
     */
    private final List<String> values = new ArrayList<>();

    /**
     * Set by show before the dialog appears. The show listener unboxes it to pick the button
     * arrangement, so it must not be null at that point.
     */
    private Boolean isUnselected;

    private MiscChargeSettingDetails settingDetails;

    protected Context getContext() {
        return context;
    }

    private Callback callback;

    public MiscChargeDlg(Context context) {
        this.context = context;
        init();
    }

    private void init() {

        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_misc_charge, null);

        yesButton = (TrButton) rootView.findViewById(R.id.mc_dlg_yes_btn);
        noButton = (TrButton) rootView.findViewById(R.id.mc_dlg_no_btn);
        removeButton = (TrButton) rootView.findViewById(R.id.mc_dlg_remove_btn);
        tvDescription = (TrRobotoTextView) rootView.findViewById(R.id.mc_dlg_description);
        tvValueDesc = (TrRobotoTextView) rootView.findViewById(R.id.mc_dlg_value_description);
        removeBtnNoBtnDivider = (LinearLayout) rootView.findViewById(R.id.mc_dlg_divider);
        picker = (HorizontalPicker) rootView.findViewById(R.id.mc_dlg_picker);
        picker.setSideItems(1);

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (isUnselected) {
                    Logger.print(TAG, "IS SELECTED:" + isUnselected.toString());
                    removeButton.setVisibility(View.GONE);
                    removeBtnNoBtnDivider.setVisibility(View.GONE);
                    // The no button's background switches between the left and center drawables
                    // depending on whether the remove button is shown.
                    DisplayUtils.setBackground(noButton, getContext().getResources().getDrawable(R.drawable.selector_button_background_left_company));
                } else {
                    DisplayUtils.setBackground(noButton, getContext().getResources().getDrawable(R.drawable.selector_button_background_center_company));
                    removeBtnNoBtnDivider.setVisibility(View.VISIBLE);
                    removeButton.setVisibility(View.VISIBLE);

                    // values was filled by initPicker before dialog.show, so this size reflects
                    // the range of the current show.
                    if (values.size() == 1){
                        noButton.setVisibility(View.GONE);
                    }
                }
                // settingDetails is stored by show, so the texts always come from the latest call.
                tvValueDesc.setTrText(settingDetails.getValueDescription());
                tvDescription.setTrText(settingDetails.getDescription());
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the picker's index falls outside values, nothing is reported, but the dialog
                // still closes.
                if (picker != null && picker.getSelectedItem() < values.size()) {
                    int selectedValue = Integer.parseInt(values.get(picker.getSelectedItem()));
                    // A value of 0 or below means removal. With min 0, max 4 and step 2, picking
                    // "0" calls onRemove and picking "4" calls onOk(4).
                    if (selectedValue > 0)
                        callback.onOk(selectedValue);
                    else {
                        callback.onRemove();
                    }
                }

                dialog.dismiss();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onRemove();
                dialog.dismiss();
            }
        });
    }


    /**
     * Must be called for the dialog to work, since the listeners read callback, settingDetails and
     * isUnselected from what this stores.
     */
    public void show(Callback callback, MiscChargeSettingDetails settingDetails, Boolean isUnSelected) {
        if (dialog != null) {
            // set up callback
            if (callback == null) {
                callback = new SimpleCallback();
            }
            this.callback = callback;
            this.settingDetails = settingDetails;
            this.isUnselected = isUnSelected;

            //prepare data for picker
            initPicker();


            // initPicker runs first, so the show listener sees the rebuilt values list when it
            // checks its size.
            dialog.show();

            //re-layout dialog base on display size
            Point size = new Point();
            Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
            DisplayUtils.getDisplaySize(display, size);
            dialog.getWindow().setLayout(size.x, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Fills values from min up to max inclusive in increments of step, and preselects the entry
     * equal to the current INT value, or the first entry when none matches. Example: min 1, max 5
     * and step 2 give "1", "3", "5", and a current value of 3 selects index 1.
     */
    private void initPicker() {
        values.clear();
        int currentVal = settingDetails.getMin();
        int selectedIndex = 0;
        //fetch data by min max and step
        for (int valueIndex = 0; currentVal <= settingDetails.getMax(); currentVal += settingDetails.getStep()) {
            values.add(String.valueOf(currentVal));
            //find selected index by current value
            if ("INT".equals(settingDetails.getType()) && settingDetails.getValue() != null && settingDetails.getValue().getInt() == currentVal) {
                selectedIndex = valueIndex;
            }
            valueIndex++;
        }

        List<String> values1 = new ArrayList<>();
        // Restores the no button, which the show listener may have hidden during an earlier show
        // of a single-value range.
        noButton.setVisibility(View.VISIBLE);
        values1.add("");
        // a single value is shown as one empty picker item
        if (values.size() == 1 ) {
            // The picker shows only the blank item, but values still holds the real number.
            // selectedIndex is 0, so yes parses values.get(0) and reports it.
            picker.setValues(values1.toArray(new String[values1.size()]));
        } else {
            picker.setValues(values.toArray(new String[values.size()]));
        }

        picker.setSelectedItem(selectedIndex);
    }

    public interface Callback {
        void onOk(int value);

        void onRemove();
    }

    /**
     * Fallback when show receives a null callback. Both methods only dismiss the dialog if it
     * exists.
     */
    public class SimpleCallback implements Callback {

        @Override
        public void onOk(int value) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onRemove() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

    }
}
