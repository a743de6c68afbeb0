/*
 * Defines the MVP contract for the reservation summary screen. View holds operations that render
 * each part of a reservation, open its dialogs and end the screen with a reorder result. Presenter
 * receives the fragment's arguments and every user action. ReservationSummaryFragment implements
 * View, and ReservationSummaryFragmentModule binds both interfaces.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary_v2;

import android.graphics.Bitmap;

import com.sellarel.jlimomapprototype.IBasePresenter;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.IBaseFragment;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;

import java.util.Date;

public interface ReservationSummaryFragmentContract {

    /**
     * ReservationSummaryFragment implements these: show methods set text or switch visibility, and
     * the start methods finish the hosting activity.
     */
    interface View extends IBaseFragment {

        void showReservationTime(Date reservationTime);

        void showPassengers(int passengers);

        void showLuggage(int luggage);

        void showPickUpAddress(String addressFormatted);

        void showDropOffAddress(String addressFormatted);

        void showDriverInfo(Ws_CarInfoExt carInfoExt);

        void showDriverPicture(Bitmap pictureBitmap);

        void showStaticMap(Bitmap mapImage);

        void showCouponInfo(final Ws_Coupon coupon);

        void showCouponVerificationInfo(final Ws_Coupon coupon);

        void showSelectedCarClass(Ws_CarClass carClass);

        void showCashIcon(final boolean visible);

        void showAccountName(final String accountName);

        void showPaymentAccountIcon(final String accountIcon);

        void showPaymentName(final String paymentName);

        void showStop1(final String stopAddress);

        void showStop2(final String stopAddress);

        void showFareAmount(final String fareAmount);

        void showFareDetailsButton(final boolean visible);

        /**
         * The fragment passes the inverse of shortDescription on to FareDescriptionDialog.
         */
        void showFareDescription(final Ws_Fare fareObj, final boolean shortDescription);

        /**
         * A reservationId of 0 or less finishes the activity without setting a result.
         */
        void startReorderRideProcess(int reservationId);

        void showDialogForReorderRideBackIfPickUpAddressIsAirport(final Reservation reservation);

        void startReorderRideBackProcess(int reservationId);

        void showReorderRideBackButton(boolean visible);

        void showRateRideView(final Reservation reservation);

        void showError(final String message);

        void showReservationRating(Reservation reservation);
    }

    interface Presenter extends IBasePresenter {

        /**
         * args is null when the fragment's bundle lacks the serialized arguments; the fragment
         * calls this from onCreateView after its views are bound.
         */
        void init(final ReservationSummaryFragment.ReservationSummaryFragmentArgs args);

        void onFareInfoIconClicked();

        void onReorderRideClicked();

        void onReorderRideBackClicked();

        /**
         * Receives the address the user confirmed in the airport dialog.
         */
        void reorderRideWithAddress(Ws_Address newAddressObj);

        /**
         * Fed by the rating dialog's callback; gratuity is a boxed Double and may be null, while
         * airportFee is primitive.
         */
        void onRideRateSelected(int rate, String feedBack, Double gratuity, double airportFee);
    }
}
