/*
 * Holds a reservation action button together with an icon name and a click listener given at
 * construction; only the button itself is exposed, through getActionButton.
 */
package com.sellarel.jlimomapprototype.fragment.reservation.view;

import android.view.View;

import com.sellarel.jlimomapprototype.view.LSReservationActionButton;

public class ActionButtonWrapper {

    private LSReservationActionButton actionButton;
    private String iconName;
    private View.OnClickListener onClickListener;

    public ActionButtonWrapper(LSReservationActionButton actionButton, String iconName, View.OnClickListener onClickListener) {
        this.actionButton = actionButton;
        this.iconName = iconName;
        this.onClickListener = onClickListener;
    }

    public LSReservationActionButton getActionButton() {
        return actionButton;
    }
}
