/*
 * A RelativeLayout that inflates a fixed layout holding a main button and a secondary button and
 * lets callers configure them. addNewMainButton gives the main button its label, click listener,
 * font, text style and background, marks it as set, and then reapplies the stored enabled state.
 * Because of that last step, a disable issued before the button is configured survives the
 * configuration. The on-screen flag and the action type are only stored and read back for callers.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;

public class MainActionButtonContainer extends RelativeLayout {
    private TrButton mainButton;
    private TrButton secondaryButton;

    private LSReservationActionButton.ActionButtonType actionButtonType;

    private RelativeLayout rootView;

    /**
     * Set by addNewMainButton; callers can also reset it through setMainButtonSet.
     */
    private boolean mainButtonSetted = false;

    public boolean isMainButtonSet(){ return mainButtonSetted; }

    public void setMainButtonSet(boolean newState){ mainButtonSetted = newState; }

    /**
     * Remembered so addNewMainButton can restore it after overwriting the background.
     */
    private boolean isMainButtonEnabled = true;

    private boolean isOnScreen = false;

    public MainActionButtonContainer(Context context) {
        super(context);
        init();
    }

    public MainActionButtonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setMainButtonEnable(boolean enable){
        isMainButtonEnabled = enable;

        // Disabled shows a flat color; enabling restores the selector background, replacing any
        // other background set on the button.
        if(!isMainButtonEnabled) {
            mainButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.disabled_button_color));
        }else {
            mainButton.setBackgroundResource(R.drawable.selector_button_background_company);
        }

        mainButton.setClickable(enable);
        mainButton.setEnabled(enable);
    }


    public boolean isOnScreen() {
        return isOnScreen;
    }

    public void setOnScreen(boolean onScreen) {
        isOnScreen = onScreen;
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this container as the root attaches the layout's views to it and returns
        // the container itself, so both lookups below search this view.
        rootView = (RelativeLayout)inflater.inflate(R.layout.main_action_button_container, this);

        mainButton = (TrButton)rootView.findViewById(R.id.main_action_button);

        secondaryButton = (TrButton)rootView.findViewById(R.id.show_secondary_view_button);
    }

    /**
     * Only the title is taken from the type.
     */
    public void addNewMainButton(LSReservationActionButton.ActionButtonType type, OnClickListener listener, boolean translate){

        mainButton.setOnClickListener(listener);

        mainButton.setTrText(type.title);

        Typeface typeface = RobotoTypefaceManager.obtainTypeface(getContext(), 6);

        mainButton.setTypeface(typeface);

        mainButton.setTextAppearance(getContext(), R.style.ButtonStyle_ActionButton_Text);

        mainButton.setBackgroundResource(R.drawable.selector_button_background_company);

        setMainButtonSet(true);

        // Runs last because the setBackgroundResource call above would otherwise cover a disabled
        // color.
        setMainButtonEnable(isMainButtonEnabled);

    }

    public void showSecondaryButton(boolean show){
        if (show){
            secondaryButton.setVisibility(VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so the button also gives up its space in the layout.
            secondaryButton.setVisibility(GONE);
        }
    }

    /**
     * Null becomes a no-op listener, so the button keeps a listener and stays clickable.
     */
    public void setSecondaryButtonOnClickListener(OnClickListener listener){
        secondaryButton.setOnClickListener(
                listener != null ?
                        listener :
                        DEFAULT_ON_CLICK_LISTENER
        );
    }



    public LSReservationActionButton.ActionButtonType getActionButtonType() {
        return actionButtonType;
    }

    public void setActionButtonType(LSReservationActionButton.ActionButtonType actionButtonType) {
        this.actionButtonType = actionButtonType;


    }

    /**
     * Initialised with the object before any constructor body runs, so it is non-null whenever a
     * method uses it.
     */
    private OnClickListener DEFAULT_ON_CLICK_LISTENER = new OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

}
