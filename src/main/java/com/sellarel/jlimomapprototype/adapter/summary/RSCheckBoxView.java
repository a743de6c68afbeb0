/*
 * Offers a meet-and-greet checkbox and a curbside checkbox that always hold opposite states. One
 * shared listener flips the other box whenever either changes, and only meet-and-greet changes are
 * reported to the ActionCallback, together with the tag set on that box. The curbside box is shown
 * only when the init parameters mark the app as Legend; then the text under the boxes is kept
 * hidden.
 */
package com.sellarel.jlimomapprototype.adapter.summary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.view.TrCheckBox;
import com.sellarel.jlimomapprototype.view.TrTextView;

public class RSCheckBoxView extends RelativeLayout {

    /**
     * Shared no-op callback so callback is never null, even after setActionCallback(null).
     */
    private static final ActionCallback DEFAULT_ACTION_CALLBACK = new SimpleActionCallback();

    private TrCheckBox cbMeetAndGreet;
    private TrCheckBox cbCurbside;
    private TrTextView checkBoxUnderText;
    /**
     * Cleared in init for Legend, which keeps the under text hidden whatever setUnderTextVisible
     * is given.
     */
    private boolean showUnderText = true;
    private ActionCallback callback = DEFAULT_ACTION_CALLBACK;

    public static interface ActionCallback {
        public void onCheckBoxCheckChanged(Object tag, boolean isChecked);
    }

    public static class SimpleActionCallback implements ActionCallback {
        @Override
        public void onCheckBoxCheckChanged(Object tag, boolean isChecked) {

        }
    }
    
    /**
     * setChecked inside this listener fires it again for the other box; the equality checks stop
     * that second call. Example: checking meet-and-greet unchecks curbside, the curbside event
     * sees meet-and-greet already checked and does nothing more. Checking curbside unchecks
     * meet-and-greet, whose event then reaches the callback with false.
     */
    private CompoundButton.OnCheckedChangeListener ccListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (compoundButton != null) {
                if (compoundButton == cbMeetAndGreet) {
                    if (cbCurbside.isChecked() != !isChecked) {
                        cbCurbside.setChecked(!isChecked);
                    }
                    callback.onCheckBoxCheckChanged(cbMeetAndGreet != null ? cbMeetAndGreet.getTag() : null, isChecked);

                } else if (compoundButton == cbCurbside) {
                    if (cbMeetAndGreet.isChecked() != !isChecked) {
                        cbMeetAndGreet.setChecked(!isChecked);
                    }
                }
            }
        }
    };

    public RSCheckBoxView(Context context) {
        super(context);
        init();
    }

    public RSCheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RSCheckBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The layout is inflated into this view itself; both boxes share one listener, so the toggling
     * above covers changes from the user and from code.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout checkBoxLayout = (RelativeLayout) inflater.inflate(R.layout.rs_checkbox_layout, this);

        cbMeetAndGreet = (TrCheckBox) checkBoxLayout.findViewById(R.id.rs_checkbox);
        cbCurbside = (TrCheckBox) checkBoxLayout.findViewById(R.id.rs_checkbox_curbside);
        checkBoxUnderText = (TrTextView) checkBoxLayout.findViewById(R.id.rs_checkbox_under_text);
        cbMeetAndGreet.setOnCheckedChangeListener(ccListener);
        cbCurbside.setOnCheckedChangeListener(ccListener);

        // The curbside box is only hidden, not removed, so it still toggles opposite to
        // meet-and-greet and its value can still be read.
        if (!AppState.getInitParameters(getContext()).isLegend()) {
//      Hide Curbside CB for all apps except Legend
            cbCurbside.setVisibility(View.GONE);
        } else {
//            Hide under text for Legend
            showUnderText = false;
        }


    }

    /**
     * The tag is what the callback receives as its first argument.
     */
    public void setCheckBoxTag(Object tag) {
        if (cbMeetAndGreet != null) {
            cbMeetAndGreet.setTag(tag);
        }
    }

    /**
     * Setting meet-and-greet already flips curbside through the listener when the state changes;
     * the second call also makes the boxes opposite when meet-and-greet was already in the
     * requested state and no event fired.
     */
    public void setCheckBoxChecked(boolean isChecked) {
        if (cbMeetAndGreet != null) {
            cbMeetAndGreet.setChecked(isChecked);
        }
        if (cbCurbside != null) {
            cbCurbside.setChecked(!isChecked);
        }
    }

    public void setCheckBoxText(String text) {
        if (cbMeetAndGreet != null) {
            cbMeetAndGreet.setTrText(text);
        }
    }

    public void setCheckBoxCurbsideText(String text) {
        if (cbCurbside != null) {
            cbCurbside.setTrText(text);
        }
    }

    public void setCheckBoxUnderText(String text) {
        if (checkBoxUnderText != null) {
            checkBoxUnderText.setTrText(text);
        }
    }

    public void setActionCallback(ActionCallback callback) {
        this.callback = callback != null ? callback : DEFAULT_ACTION_CALLBACK;
    }

    public void setCheckBoxTextColor(int textColor) {
        if (cbMeetAndGreet != null) {
            cbMeetAndGreet.setTextColor(textColor);
        }
        if (cbCurbside != null) {
            cbCurbside.setTextColor(textColor);
        }
    }

    /**
     * Blocking disables both boxes together; their checked states stay as they are.
     */
    public void setCheckBoxBlocked(boolean block) {
        if (cbMeetAndGreet != null) {
            cbMeetAndGreet.setEnabled(!block);
        }
        if (cbCurbside != null) {
            cbCurbside.setEnabled(!block);
        }
    }

    public void setUnderTextVisible(boolean visible) {
        if (checkBoxUnderText != null) {
            checkBoxUnderText.setVisibility(visible && showUnderText ? VISIBLE : GONE);
        }
    }

    public boolean getCurbSideCBValue(){
        return cbCurbside.isChecked();
    }

    public boolean getGretAndMeetCBValue(){
        return cbMeetAndGreet.isChecked();
    }
}
