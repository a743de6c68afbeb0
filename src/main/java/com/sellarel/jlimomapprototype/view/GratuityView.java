/*
 * A compound view for picking a gratuity percentage in one of four modes: fixed-percentage radio
 * buttons plus an "Other" button that reveals a seekbar, a seekbar alone, a read-only label, or
 * nothing shown. setUpUIElementsValueAndCallback is the entry point: it builds the buttons, stores
 * the gratuity, picks the mode, sets visibilities through fixUIElements and then checks the
 * matching button. User changes reach the listener through checkedChangeListener and
 * seekBarChangeListener. The shared mode field decides visibility in several methods, and
 * isChangedByUser is false during setup so programmatic checks report themselves as not made by
 * the user.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;

import java.util.ArrayList;
import java.util.List;

public class GratuityView extends LinearLayout implements IGratuityView {

    private RadioGroup gratuityRadioGroup;
    private LinearLayout rootView, entireLayout;
    private TrRobotoTextView gratuityTv;
    private SeekBar seekbar;
    /**
     * Stays NO_GRATUITY unless setup receives non-null values and a non-negative gratuity; in that
     * mode fixUIElements hides the whole label layout.
     */
    private GratuityViewMode mode = GratuityViewMode.NO_GRATUITY;
    private TrRadioButton radioButtonOther;
    private List<TrRadioButton> listOfRadioButtons;
    /**
     * -1 means no gratuity has been set, and isExistiongOptionButtonClicked does nothing while the
     * value is negative.
     */
    private int gratuity = -1;
    /**
     * Holds the array exactly as passed to setGratuityValues; each fixed button's Integer tag is
     * an index into it.
     */
    private int[] values;
    private int MAX_RADIO_OPTION_BUTTONS = 4;
    private GratuityValueChangeListener onGratuityValueChangeCallback;
    /**
     * Setup keeps this false so that button checks made by setup pass false to the listener; it
     * becomes true when setup ends and stays true afterwards.
     */
    private boolean isChangedByUser = false;

    public enum GratuityViewMode {
        DISABLE_CHANGE_GRATUITY,
        FIXED_OPTIONS_AND_OTHER_BUTTON,
        ONLY_SEEKBAR,
        NO_GRATUITY
    }

    public GratuityView(Context context) {
        super(context);
        init();
    }

    public GratuityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (LinearLayout) inflater.inflate(R.layout.gratuity_linear_layout, this);
        entireLayout = (LinearLayout) rootView.findViewById(R.id.ap_gratuity_label_layout);
        seekbar = (SeekBar) rootView.findViewById(R.id.ap_gratuity_seekbar);
        gratuityRadioGroup = (RadioGroup) rootView.findViewById(R.id.ap_gratuity_radio_group);
        gratuityTv = (TrRobotoTextView) rootView.findViewById(R.id.ap_gratuity_label_value);
        // The label starts out showing the default percentage but is hidden until a mode makes it
        // visible.
        gratuityTv.setText(getDefaultGratitudeValue() + "%");
        gratuityTv.setVisibility(View.GONE);
        seekbar.setVisibility(View.GONE);
        seekbar.setOnSeekBarChangeListener(seekBarChangeListener);

    }

    /**
     * getDefaultGratitudeValue -
     * return default gratuity value by ors_init_params
     */
    private int getDefaultGratitudeValue() {
        // Takes the default from the app's init parameters when a context exists, and falls back
        // to 15 otherwise.
        if (getContext() != null)
            return AppState.getInitParameters(getContext()).getCustMobAppDefaultGratuity();

        return 15;
    }

    /**
     * getOnGratuityValueChangeCallback() -
     * return IGratuityView.GratuityValueChangeListener field that is always
     * a valid IGratuityView.GratuityValueChangeListener instance.
     */

    private GratuityValueChangeListener getOnGratuityValueChangeCallback() {
        // Falls back to a listener that does nothing, so callers can notify without checking for
        // null.
        return onGratuityValueChangeCallback == null ? DEFAULT_CALL_BACK : onGratuityValueChangeCallback;
    }

    private GratuityValueChangeListener DEFAULT_CALL_BACK = new GratuityValueChangeListener() {

        @Override
        public void onGratuityValueChange(int value, boolean isChangedByUser) {
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            int indexOfButton;

            // Only the buttons created in this class carry Integer tags; any other button is
            // ignored, and the cast unboxes the tag.
            if (buttonView instanceof TrRadioButton && buttonView.getTag() != null) {

                indexOfButton = ((int) buttonView.getTag());

                //The "other" radio option button view was clicked
                if (buttonView.equals(radioButtonOther)) {

                    // Checking "Other" in fixed-options mode reveals the seekbar and its label.
                    // Unchecking it, or any other mode, hides them, with the seekbar set to
                    // INVISIBLE so it keeps its space.
                    if (isChecked && mode == GratuityViewMode.FIXED_OPTIONS_AND_OTHER_BUTTON) {

                        seekbar.setVisibility(View.VISIBLE);
                        gratuityTv.setVisibility(View.VISIBLE);

                    } else {

                        seekbar.setVisibility(View.INVISIBLE);
                        gratuityTv.setVisibility(View.GONE);

                    }

                } else {

                    // Uncheck events are ignored, so when the selection moves only the newly
                    // checked button applies its value, and only if its index falls inside values.
                    if (indexOfButton >= 0 && isChecked && values != null && values.length > indexOfButton) {

                        // setGratuity updates the label and seekbar progress before the listener
                        // hears about the value.
                        setGratuity(values[indexOfButton]);
                        getOnGratuityValueChangeCallback().onGratuityValueChange(values[indexOfButton], isChangedByUser);
                        // The seekbar is hidden again here because setSeekbarProgress, called
                        // through setGratuity, may have made it visible.
                        seekbar.setVisibility(View.INVISIBLE);
                        gratuityTv.setVisibility(View.GONE);

                    }

                }

            }

        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        /**
         * Called when the seekbar is moved.
         * Only changes made by the user update the gratuity and notify the callback.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Only drags by the user count; setProgress calls from setSeekbarProgress arrive with
            // fromUser false, so they do not loop back into the listener.
            if (fromUser) {

                setGratuityToViews(progress);
                getOnGratuityValueChangeCallback().onGratuityValueChange(progress, fromUser);
            }

        }
    };

    /**
     * Returns null when there is no context; setGratuityValues skips a null button.
     */
    private TrRadioButton getRadioButton(int indx, int value) {

        TrRadioButton radioButton = null;

        if (getContext() != null) {


            radioButton = new TrRadioButton(getContext());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setTrText(String.valueOf(value) + "%");
            // The tag is the index in vals and not the button's position, so skipped values leave
            // gaps: vals {10, 0, 20} gives buttons tagged 0 and 2.
            radioButton.setTag(indx);
            radioButton.setOnCheckedChangeListener(checkedChangeListener);

        }

        return radioButton;

    }

    /**
     * setGratuityValues() -
     * Set the radio option buttons views and its values
     * It sets at most (MAX_RADIO_OPTION_BUTTONS+1) buttons.
     * Up to MAX_RADIO_OPTION_BUTTONS are generated from the positive values of the array.
     * The last one is the radio "other" button that is fixed.
     *
     * @param vals
     */
    public void setGratuityValues(int... vals) {

        int length;
        TrRadioButton tmpRadioButton;

        // A null or empty array leaves the existing buttons and values in place.
        if (vals != null && vals.length > 0) {

            listOfRadioButtons = new ArrayList<TrRadioButton>();
            this.values = vals;

            // Old buttons are removed first so that repeated calls don't stack up duplicate
            // buttons.
            gratuityRadioGroup.removeAllViews();

            // At most four values are considered: with six values, only the first four can get
            // buttons.
            length = Math.min(vals.length, MAX_RADIO_OPTION_BUTTONS);

            for (int indx = 0; indx < length; indx++) {

                // Zero or negative percentages get no button.
                if (vals[indx] > 0) {

                    tmpRadioButton = getRadioButton(indx, vals[indx]);

                    if (tmpRadioButton != null) {

                        gratuityRadioGroup.addView(tmpRadioButton);
                        listOfRadioButtons.add(tmpRadioButton);

                    }
                }
            }

            radioButtonOther = new TrRadioButton(getContext());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            radioButtonOther.setLayoutParams(layoutParams);
            radioButtonOther.setTrText("Other");
            radioButtonOther.setOnCheckedChangeListener(checkedChangeListener);
            // Its tag is vals.length, one past the last valid index; the listener tells it apart
            // by reference, and the tag only has to be non-null for the listener to handle it.
            radioButtonOther.setTag(vals.length);

            gratuityRadioGroup.addView(radioButtonOther);
        }

        // Runs even when no buttons were built, so the current gratuity is synced with whatever
        // buttons exist.
        isExistiongOptionButtonClicked();
    }

    private int getGratuity() {
        return gratuity;
    }

    /**
     * Updates the stored value and the views but does not notify the listener itself.
     */
    public void setGratuity(int gratuity) {
        this.gratuity = gratuity;
        setGratuityToViews(gratuity);
    }

    public void setOnGratuityChangeListener(GratuityValueChangeListener onGratuityValueChangeCallback) {
        this.onGratuityValueChangeCallback = onGratuityValueChangeCallback;
    }

    /**
     * setGratuityToViews() -
     * Set the gratuity value to the TextView
     * and to the seekbar.
     *
     * @param value
     */
    private void setGratuityToViews(int value) {

        gratuityTv.setTrText(String.valueOf(value) + "%");
        setSeekbarProgress(value);
    }

    /**
     * isExistiongOptionButtonClicked() -
     * Check if the "gratuity" value equals to one
     * of the values of the "values" array.
     * <p/>
     * If yes (and mode is FIXED_OPTIONS_AND_OTHER_BUTTON) - the matched button is checked.
     * <p/>
     * If no - the seekbar progress is set to the gratuity and, when mode is
     * FIXED_OPTIONS_AND_OTHER_BUTTON, the "other" button is checked.
     */
    public void isExistiongOptionButtonClicked() {

        // Acts only once a gratuity is set and both the "Other" button and at least one fixed
        // button exist.
        if (getGratuity() >= 0 &&
                radioButtonOther != null &&
                seekbar != null &&
                values != null &&
                values.length > 0 &&
                listOfRadioButtons != null &&
                listOfRadioButtons.size() > 0) {

            if (mode == GratuityViewMode.FIXED_OPTIONS_AND_OTHER_BUTTON) {

                for (TrRadioButton button : listOfRadioButtons) {

                    // The first fixed button whose value equals the gratuity wins. For values {10,
                    // 15, 20} and gratuity 15, the second button is checked, and its listener
                    // applies 15 again.
                    if (getGratuity() == values[(int) button.getTag()]) {

                        button.setChecked(true);

                        return;

                    }
                }

            }

            if ((mode == GratuityViewMode.FIXED_OPTIONS_AND_OTHER_BUTTON) || (mode == GratuityViewMode.ONLY_SEEKBAR))
                seekbar.setVisibility(View.VISIBLE);

            // In fixed-options mode with, say, gratuity 12 and values {10, 15, 20}, the line above
            // shows the seekbar and this call hides it again because "Other" is not yet checked.
            // Checking "Other" below then fires the listener, which shows the seekbar and its
            // label.
            setSeekbarProgress(getGratuity());

            if (mode == GratuityViewMode.FIXED_OPTIONS_AND_OTHER_BUTTON)
                radioButtonOther.setChecked(true);

        }
    }

    /**
     * SeekBar clamps the progress to its range; visibility is worked out again on every call from
     * the state of "Other" and the mode.
     */
    private void setSeekbarProgress(int progress) {

        seekbar.setProgress(progress);
        // show seekbar only when 'other' or GratuityViewMode.ONLY_SEEKBAR
        seekbar.setVisibility((radioButtonOther != null && radioButtonOther.isChecked()) || mode == GratuityViewMode.ONLY_SEEKBAR ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * fixUIElements() -
     * Deal with the UI elements view states
     *
     * @param mode
     */
    private void fixUIElements(GratuityViewMode mode) {

        // Only visibility changes here: read-only mode shows just the label, and NO_GRATUITY hides
        // the whole label layout.
        switch (mode) {
            case DISABLE_CHANGE_GRATUITY:

                gratuityTv.setVisibility(View.VISIBLE);
                seekbar.setVisibility(View.INVISIBLE);
                gratuityRadioGroup.setVisibility(View.GONE);

                break;
            case FIXED_OPTIONS_AND_OTHER_BUTTON:

                seekbar.setVisibility(View.INVISIBLE);
                gratuityTv.setVisibility(View.GONE);
                gratuityRadioGroup.setVisibility(View.VISIBLE);

                break;
            case ONLY_SEEKBAR:

                seekbar.setVisibility(View.VISIBLE);
                gratuityTv.setVisibility(View.VISIBLE);
                gratuityRadioGroup.setVisibility(View.GONE);
                // ONLY_SEEKBAR is chosen only when values has exactly one element, and
                // setGratuityValues has then created "Other", so it is not null here.
                radioButtonOther.setVisibility(View.GONE);
                break;
            case NO_GRATUITY:
                entireLayout.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    @Override
    public void setUpUIElementsValueAndCallback(boolean canChange, int[] values, int gratuity, GratuityValueChangeListener callback) {

        // Null values or a negative gratuity skip the whole block and keep the previous mode; a
        // fresh view stays NO_GRATUITY and is hidden.
        if (values != null && gratuity >= 0) {
            isChangedByUser = false;
            // The buttons are built while mode still holds its previous value, and the matching
            // button is checked only later, at the end of setup.
            setGratuityValues(values);
            setGratuity(gratuity);
            // No editing gives read-only mode, two or more values give the buttons, and exactly
            // one gives the seekbar alone; an empty array with editing allowed keeps the previous
            // mode.
            if (!canChange)
                mode = GratuityViewMode.DISABLE_CHANGE_GRATUITY;
            else if (canChange && values.length > 1)
                mode = GratuityViewMode.FIXED_OPTIONS_AND_OTHER_BUTTON;
            else if (canChange && values.length == 1)
                mode = GratuityViewMode.ONLY_SEEKBAR;
            // The listener is registered before isExistiongOptionButtonClicked runs, so the button
            // that setup checks reports to the new listener with isChangedByUser false.
            setOnGratuityChangeListener(callback);
        }
        fixUIElements(mode);
        isExistiongOptionButtonClicked();
        // From here on, button checks tell the listener that the user made the change.
        isChangedByUser = true;
    }
}
