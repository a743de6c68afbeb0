/*
 * Declares the two sides of the reservation summary screen. View holds rendering operations that
 * take a Reservation, bitmaps, payment lists, error text or list positions. Presenter holds the
 * entry points for start-up with fragment arguments, reordering a ride or its return trip, rating,
 * emailing and click timing.
 */
package com.sellarel.jlimomapprototype.fragment.reservationsummary;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.sellarel.jlimomapprototype.IBasePresenter;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.IBaseFragment;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.Ws_Address;

import java.util.List;

public interface ReservationSummaryFragmentContract {

    /**
     * Screen-side operations, covering the map, driver photo, list adapter, rating and reorder
     * dialogs, and errors.
     */
    interface View extends IBaseFragment {

        void setViews(Reservation reservation);

        void showStaticMap(Bitmap bitmap);

        void showMapProgress();

        void removeAllActionButtons();

        void setDriverPicture(Bitmap bitmap);

        void setAdapter(Reservation reservation);

        void refreshAdapter();

        void showRateRide(Reservation reservation);

        void showDialogForReorderRideBackIfPickUpAddressIsAirport(Reservation reservation);

        void setPaymentObjectList(List<PaymentObj> paymentObjectList);

        void showRideRatedSuccess(Reservation reservation);

        void showError(String error);

        void recycleViews(Reservation reservation);

        void updateData(Reservation reservation);

        /**
         * Takes a list position, so it relies on whatever adapter setAdapter installed.
         */
        void reorderRideOnReservationView(int position);

        void reorderRideBackOnReservationView(int position);
    }



    /**
     * Logic-side operations; init receives the fragment's argument object before any of the other
     * calls.
     */
    interface Presenter extends IBasePresenter {
        void init(ReservationSummaryFragment.ReservationSummaryFragmentArgs args);

        void onOrderRideClicked();

        void onOrderRideBackClicked();

        void reorderRideWithAddress(Ws_Address pickupAddress);

        /**
         * The tip is a boxed Double, so it can be null, while the total is a primitive and always
         * has a value.
         */
        void onRideRateSelected(int rating, String review, Double tip, double total);

        /**
         * Takes the dialog, the input field and the progress wrapper, so an implementation can
         * read the address and show or hide progress itself.
         */
        void onSendEmailClicked(AlertDialog dialog, EditText emailEditText, RelativeLayout emailProgressWrapper);

        void setLastClickedTime(long lastClickedTime);
    }
}
