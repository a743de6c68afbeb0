/*
 * Builds reservation tasks: a CreateReservationTaskList value picks which check or save task to
 * create, and each one gets the same context, init parameters and fragment. Separate methods build
 * the cancel, order-ride-back and fetch-from-server tasks directly. Every call returns a new
 * instance, so task objects and their fields are not shared between runs.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationActionManager;
import com.sellarel.ws.obj.Ws_InitParam;

public class ReservationTaskFactory {


    /**
     * Returns null for any enum value not listed in this switch. A null type throws
     * NullPointerException at the switch, as it does for any Java enum switch.
     */
    public static IReservationTask getReservationCheckTask(Context context, Ws_InitParam initParams, IReservationMapFragment fragment, ReservationActionManager.CreateReservationTaskList type) {
        IReservationTask task = null;
        switch (type) {
            case BEFORE_CHECK_RESERVATION:
                task = new RTBeforeCheck(context, initParams, fragment);
                break;
            case BEFORE_SAVE_RESERVATION:
                task = new RTBeforeSave(context, initParams, fragment);
                break;
            case CAR_CLASS_CHECK:
                task = new RTCarClassCheck(context, initParams, fragment);
                break;
            case PROFILE_CHECK:
                task = new RTCheckProfile(context, initParams, fragment);
                break;
            case CHECK_RESERVATION_REQUIREMENTS:
                task = new RTCheckReservationRequirements(context, initParams, fragment);
                break;
            case CHECK_ACCOUNT_REQUIREMENTS:
                task = new RTCheckAccountRequirements(context, initParams, fragment);
                break;
            case EXISTING_RESERVATION_CHECK:
                task = new RTCheckExistingRides(context, initParams, fragment);
                break;
            case CHECK_CONFIRMATION_PASSENGER_LUGGAGE_REQUIRED:
                task = new RTPassengerAndLuggageConfirmation(context, initParams, fragment);
                break;
            case VERIFY_COUPON:
                task = new RTVerifyCoupon(context, initParams, fragment);
                break;
            // The one task here built without the init parameters.
            case CHECK_ACCT_CAR_CLASS_RESTRICTIONS:
                task = new RTCheckAcctCarClassRestrictions(context, fragment);
                break;
            case IS_PICKUP_ADDRESS_AIRPORT:
                task = new RTCheckPickupAddressAirport(context, initParams, fragment);
                break;
            case CHECK_CAR_SEATS:
                task = new RTCheckCarSeats(context, initParams, fragment);
                break;

            case AIRPORT_PICK_UP:
                task = new RTCheckAirportPickUp(context, initParams, fragment);
                break;

            case SAVE_RESERVATION:
                task = new RTSaveReservation(context, initParams, fragment);
                break;
        }
        return task;

    }


    /**
     * Each call returns a fresh cancel task built with the given context, parameters and fragment.
     */
    public static IReservationTask getReservationCancelTask(Context context, Ws_InitParam initParams, IReservationMapFragment fragment) {
        return new RTCancelReservation(context, initParams, fragment);
    }

    /**
     * Each call returns a fresh order-ride-back task built with the given context, parameters and
     * fragment.
     */
    public static IReservationTask getReservationOrderRideBackTask(Context context, Ws_InitParam initParams, IReservationMapFragment fragment) {
        return new RTOrderRideBack(context, initParams, fragment);
    }

    /**
     * Each call returns a fresh task for loading a reservation from the server.
     */
    public static IReservationTask getReservationFromServerTask(Context context, Ws_InitParam initParams, IReservationMapFragment fragment) {
        return new RTGetReservationFromServer(context, initParams, fragment);
    }


}
