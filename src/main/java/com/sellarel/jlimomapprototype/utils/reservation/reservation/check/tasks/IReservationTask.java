/*
 * Contract for one step of a reservation action. start receives the reservation and a callback,
 * and the step answers through that callback. It can pass to the next step, restart the action
 * with a changed reservation, fail with a message shown as its ErrorDisplayType says, or stop the
 * action. getTaskName labels the entries the step writes with logTaskProcess.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;

/**
 * One step of a reservation action (create / update / cancel / get from server), run in order by ReservationActionManager.
 */
public interface IReservationTask {

    void start(Reservation reservation, IReservationCheckTaskCallback callback);

    String getTaskName();

    /**
     * NONE lets a step fail without a message. RTCheckAccountRequirements uses it when it opens
     * another page instead of showing an error.
     */
    enum ErrorDisplayType {
        NONE,
        SHORT_TOAST,
        LONG_TOAST,
        DIALOG
    }

    interface IReservationCheckTaskCallback {

        void onTaskSuccess(Reservation reservation, IReservationTask task);

        void restartReservationAction(Reservation reservation, IReservationTask task);

        void onError(String title, String message, ErrorDisplayType errorDisplayType, IReservationTask task);

        void updateReservationFromServer(Reservation reservation, IReservationTask task);

        void onStartMakingReservation(Reservation reservation, IReservationTask task);

        void logTaskProcess(IReservationTask task, String taskProcess);

        void onReservationActionInterrupted();
    }
}
