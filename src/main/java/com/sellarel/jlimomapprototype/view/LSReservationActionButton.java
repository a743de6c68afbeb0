/*
 * A TrButton that styles itself from an ActionButtonType when it is attached to a window. The
 * type's title becomes the text, and its icon, recolored and scaled to 25 dp, becomes the left
 * compound drawable, with a fixed font, size, colors and left alignment. The type comes from the
 * two-argument constructor or the setter and must be present before attachment. Changing it after
 * attachment only stores it, because the styling runs in onAttachedToWindow.
 */
package com.sellarel.jlimomapprototype.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.core.app.ActivityCompat;

import com.sellarel.jlimomapprototype.R;
import com.sellarel.jlimomapprototype.font.RobotoTypefaceManager;
import com.sellarel.jlimomapprototype.utils.DisplayUtils;
import com.sellarel.jlimomapprototype.utils.IconUtils;

public class LSReservationActionButton extends TrButton {

    /**
     * Kept for the styling calls in onAttachedToWindow.
     */
    private Context context;
    private ActionButtonType actionButtonType;

    public LSReservationActionButton(Context context, ActionButtonType type) {
        super(context);
        this.context = context;
        this.actionButtonType = type;

    }

    public ActionButtonType getActionButtonType() {
        return actionButtonType;
    }

    public void setActionButtonType(ActionButtonType actionButtonType) {
        this.actionButtonType = actionButtonType;

    }

    public LSReservationActionButton(Context context) {
        super(context);
        this.context = context;

    }

    public LSReservationActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public LSReservationActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Buttons built from XML or with the one-argument constructor have no type unless one is
        // set, so styling is skipped.
        if (actionButtonType == null) {
            return;
        }

        setActionButtonType(actionButtonType);

        Typeface typeface = RobotoTypefaceManager.obtainTypeface(context, 6);

        setTrText(getActionButtonType().title);

        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // Gap between icon and text, converted from dp so it follows screen density.
        setCompoundDrawablePadding((int) DisplayUtils.dp2pixel(context, 24));

        setTextSize(12);
        setTextColor(ActivityCompat.getColor(context, R.color.company_primary));
        setTypeface(typeface);
        setBackgroundColor(Color.WHITE);

        // Only the left slot gets a drawable; the top, right and bottom slots are cleared with
        // null.
        setCompoundDrawablesWithIntrinsicBounds(
                IconUtils.recolorIcon(
                        context,
                        actionButtonType.iconName,
                        (int)DisplayUtils.dp2pixel(context, 25),
                        (int)DisplayUtils.dp2pixel(context, 25),
                        IconUtils.ScaleMode.BY_HEIGHT
                ), null, null, null
        );
    }

    /**
     * Each constant pairs the label shown on the button with the icon file name passed to
     * IconUtils.recolorIcon. Some constants share a file, for example both luggage actions.
     */
    public enum ActionButtonType{
        CREATE_RESERVATION("CREATE RESERVATION", "ic_save_24dp.png"),
        REQUEST_A_CAR("REQUEST A CAR", "ic_send_24dp.png"),
        ARRIVED_AND_GOT_LUGGAGE("Arrived and got luggage", "ic_luggage_24dp.png"),
        READY_TO_GO("Ready To go", "ic_luggage_24dp.png"),
        REORDER_RIDE("REORDER RIDE", "ic_reodrer_24dp.png"),
        ORDER_A_RIDE_BACK("ORDER A RIDE BACK", "ic_reorder_back_24dp.png"),
        CANCEL_RIDE("CANCEL RIDE", "ic_cancel_24dp.png"),
        SHOW_PLACE_HOLDER("OPTIONS", ""),
        SEND_MESSAGE_TO_DRIVER("SEND MESSAGE", "ic_send_24dp.png");

        ActionButtonType(String title, String iconName){
            this.title = title;
            this.iconName = iconName;
        }

        public final String title;
        public final String iconName;

    }


}
