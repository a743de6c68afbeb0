/*
 * Pairs the reservation map screen with its presenter. The Presenter side loads a reservation by
 * job id, takes the current location, shows cars for a location, updates trip info and ETA, and
 * logs autocomplete searches. The View side offers methods for reservation info and status
 * updates, car animation, ETA display and map anchoring. It also answers queries about the address
 * bar state.
 */
package com.sellarel.jlimomapprototype.fragment.reservation;

import android.location.Location;

import com.sellarel.jlimomapprototype.IBasePresenter;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.IBaseFragment;
import com.sellarel.ws.obj.car.Ws_CarInfo;
import com.sellarel.ws.obj.job.Ws_JobObj;

import java.util.List;

public interface ReservationMapFragmentContract {
    interface View extends IBaseFragment{
        void onReservationInfoUpdate(Reservation reservation);
        void refreshDefaultView();

        void updateReservation(Ws_JobObj jobObj);

        /**
         * The third argument is of type CallbackSource despite being named network.
         */
        public void reservationStatusChanged(Reservation reservation, Reservation.ReservationStatus reservationStatus, Reservation.CallbackSource network);
        public boolean isAddressBarEditPickUpAddressItem();

        void setMapViewAnchorPoint(Location current);

        boolean isAddressBarStateEditMap();

        /**
         * arrivalTime is passed as a plain int.
         */
        void setEtaToPin(int arrivalTime);

        void animateCars(List<Ws_CarInfo> carList);

        void showSingleCar(boolean isSingleCar);

        void askToProlangateReservation();
    }
    interface Presenter extends IBasePresenter{
        void fetchReservation(String jobId, int tripStatusUpdate);
        void showCarsForLocation(Location location);

        void setCurrentLocation(Location location);

        void updateTripInfo();

        /**
         * Carries the chosen place id with search context: search type, map scale width, a time in
         * hours, and city, street and state text.
         */
        void onAutocompleteLogReady(String placeID, int calculatedSearchType, int currentMapScaleWidth,
                                    long timeInHours, String city, String street, String state);

        void setReservation(Reservation r);

        void showEta();
    }
}
