/*
 * Contract for the airport dialog presenter: setInputAddress must come before fillDialogInfo and
 * the other calls that use the address. PickUpType lists the three pickup kinds that
 * setInsidePickup selects by index.
 */
package com.sellarel.jlimomapprototype.dialog.AirportInfoDialog;

import com.sellarel.ws.obj.Ws_Address;

import java.util.Date;

public interface IAirportInfoPresenter {

    void onDismiss();

    void okButtonClicked();

    void saveAndClose();

    void fillDialogInfo();

    void showFlightNumberOptions();

    void setInsidePickup(int pickUpIndex);

    void setFormattedTitle();

    void setInputAddress(Ws_Address address);
    void showOutsideInsideSelector(boolean flag);
    void showOutsideTrackSelector();

    void setReservationDate(Date reservationDate);


    enum PickUpType {
        OUTSIDE, INSIDE, TRACK
    }
}
