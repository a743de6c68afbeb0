/*
 * Runs a reservation action as an ordered chain of asynchronous tasks from ReservationTaskFactory
 * and reports progress through a ReservationCheckManagerCallback. Each public action builds a
 * fresh task list, picks its action type and calls start, which notifies the callback and runs the
 * task at index 0. A task's success callback runs the next index, and once the index passes the
 * end of the list the action succeeds. A task can instead restart the whole chain, divert to
 * refreshing the reservation from the server, or end it with an error or an interruption. The
 * Ws_InitParam handed to every task is loaded once and cached.
 */
package com.sellarel.jlimomapprototype.utils.reservation;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.IReservationTask;
import com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks.ReservationTaskFactory;
import com.sellarel.ws.obj.Ws_InitParam;

import java.util.ArrayList;
import java.util.List;

public class ReservationActionManager implements IReservationActionManager {

    public static final String TAG = ReservationActionManager.class.getSimpleName();

    public static final String CAN_NOT_SAVE_RIDE_TRY_AGAIN_LATER = "Could not save ride. Please try again later";
    public static final String SELECT_PASSENGER_AND_LUGGAGE = "Please select number of passenger and luggage";
    public static final String CAN_NOT_CANCEL_RIDE = "Can not cancel ride, please try again";
    public static final String INVALID_CREDIT_CARD_SELECT_ANOTHER_FORM_OF_PAYMENT = "Invalid credit card. Please select another form of payment";
    /**
     * Context handed to ReservationTaskFactory and used to load init params; setContext affects
     * only task lists built on later calls.
     */
    private Context context;

    /**
     * Loaded lazily by getInitParams and never reset, so a later context change does not reload
     * it.
     */
    private Ws_InitParam initParams = null;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ReservationActionManager(Context context){
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls do one load. A null result from AppState is not
     * cached, so the next call tries again.
     */
    private synchronized Ws_InitParam getInitParams(Context activity){
        if(initParams == null) {
            initParams = AppState.getInitParameters(activity);
        }
        return initParams;
    }

    @Override
    public void createUpdateReservation(Reservation reservation,
                                        IReservationMapFragment reservationMapFragment,
                                        ReservationCheckManagerCallback callback) {
        List<IReservationTask> taskList = new ArrayList<>();
        if(taskList.size() != CreateReservationTaskList.values().length){
            taskList = new ArrayList<>();
            // One task per CreateReservationTaskList value, in declaration order, so the enum's
            // order is the order the checks run. A new list is built on every call.
            for(CreateReservationTaskList createReservationTaskList: CreateReservationTaskList.values()){
                taskList.add(ReservationTaskFactory.getReservationCheckTask(context, getInitParams(getContext()),
                        reservationMapFragment, createReservationTaskList));
            }
        }
        // A job id of zero or less is reported as CREATE_RESERVATION and a positive one as
        // UPDATE_RESERVATION. For example, 0 gives create and 42 gives update. The task list is
        // the same either way.
        start(reservation,
                reservationMapFragment,
                reservation.getJobId() <= 0? ReservationActionType.CREATE_RESERVATION
                        : ReservationActionType.UPDATE_RESERVATION,
                taskList,
                callback);
    }

    @Override
    public void cancelReservation(Reservation reservation, IReservationMapFragment reservationMapFragment,
                                  ReservationCheckManagerCallback callback) {
        List<IReservationTask> taskList = new ArrayList<>();
        if(taskList.size() != CreateReservationTaskList.values().length){
            taskList = new ArrayList<>();
            // Cancelling runs a single task from the factory.
            taskList.add(ReservationTaskFactory.getReservationCancelTask(context, getInitParams(getContext()),
                    reservationMapFragment));
        }

        start(reservation,
                reservationMapFragment,
                ReservationActionType.CANCEL_RESERVATION,
                taskList,
                callback);
    }

    @Override
    public void getReservationFromServer(Reservation reservation,
                                         final IReservationMapFragment reservationMapFragment,
                                         ReservationCheckManagerCallback callback) {

        // A NEW reservation is not fetched. The callback gets onReservationActionInterrupted
        // without beforeReservationActionStart, and no task runs. This also applies when a task
        // diverts here through updateReservationFromServer.
        if(reservation.getStatus() == Reservation.ReservationStatus.NEW){
            callback.onReservationActionInterrupted();
            return;
        }

        List<IReservationTask> taskList = new ArrayList<>();
        if(taskList.size() != CreateReservationTaskList.values().length){
            taskList = new ArrayList<>();
            // A single task that loads the reservation from the server.
            taskList.add(ReservationTaskFactory.getReservationFromServerTask(context, getInitParams(getContext()),
                    reservationMapFragment));
        }

        start(reservation,
                reservationMapFragment,
                ReservationActionType.GET_RESERVATION_FROM_SERVER,
                taskList,
                callback);
    }

    /**
     * Advances the chain one step by starting the task at taskIndex with a callback whose
     * onTaskSuccess recurses with taskIndex + 1. Tasks therefore run strictly one after another
     * even when each finishes asynchronously. When taskIndex reaches the list size, or the list is
     * null, the action is reported as successful. Errors and interruptions are forwarded and stop
     * the chain.
     */
    private void runNextTask(Reservation reservation,
                             final IReservationMapFragment reservationMapFragment,
                             final ReservationActionType reservationActionType,
                             final List<IReservationTask> taskList,
                             int taskIndex,
                             final ReservationCheckManagerCallback callback) {

        if(taskList != null && taskIndex < taskList.size()){

            final IReservationTask task = taskList.get(taskIndex);
            // Computed before the task starts so the anonymous callback can capture it as final.
            final int nextTaskIndex = taskIndex + 1;
            if(task != null) {
                task.start(reservation, new IReservationTask.IReservationCheckTaskCallback() {
                    @Override
                    public void onTaskSuccess(Reservation reservation, IReservationTask task) {
                        Logger.print(TAG, " task: " + task.getTaskName() + "; result: success - (\u2713);");
                        runNextTask(reservation, reservationMapFragment, reservationActionType, taskList, nextTaskIndex, callback);
                    }

                    @Override
                    public void restartReservationAction(Reservation reservation, IReservationTask task) {
                        Logger.print(TAG, " task: " + task.getTaskName() + "; result: " + " restart "
                                + reservationActionType.toString() + ";");
                        // Restarts from index 0 with the same task list and action type, so
                        // beforeReservationActionStart fires again.
                        start(reservation, reservationMapFragment, reservationActionType, taskList, callback);
                    }

                    @Override
                    public void onError(String title, String message, IReservationTask.ErrorDisplayType errorDisplayType, IReservationTask task) {
                        Logger.print(TAG, " task: " + task.getTaskName() + "; result: " + " 'error - (X)';");
                        // No further task runs and onSuccess is never called for this action.
                        callback.onError(reservationActionType, title, message, errorDisplayType);
                    }

                    @Override
                    public void updateReservationFromServer(Reservation reservation, IReservationTask task) {
                        Logger.print(TAG, " task: " + task.getTaskName() + "; result: " + " 'get actual reservation from server - (Server => Client)';");
                        // Leaves the current chain and runs GET_RESERVATION_FROM_SERVER with the
                        // same callback, so later callbacks carry that type instead of the
                        // original one.
                        getReservationFromServer(reservation, reservationMapFragment,callback);
                    }

                    @Override
                    public void onStartMakingReservation(Reservation reservation, IReservationTask task) {
                        Logger.print(TAG, " result: " + "on start " + reservationActionType.toString() + "; task: " + task.getTaskName());
                        // Only reports progress; the chain moves on only when the task later
                        // reports success.
                        callback.onStartReservationAction(reservation, reservationActionType);
                    }

                    @Override
                    public void logTaskProcess(IReservationTask task, String taskProcess) {
                        Logger.print(TAG, " task: " + task.getTaskName() + "; info: " + taskProcess);
                    }

                    @Override
                    public void onReservationActionInterrupted() {
                        Logger.print(TAG, " result: " + "on interrupted " + reservationActionType.toString() + "; task: " + task.getTaskName());
                        // Ends the chain like onError, but without a title or message.
                        callback.onReservationActionInterrupted();
                    }
                });
            }
        }else{
            // Reached when taskIndex equals the list size. For example, after the 14th create task
            // succeeds the index is 14; after the single cancel task it is 1.
            Logger.print(TAG, " action: " + reservationActionType.toString() + "; status: done - (\u2713);");
            callback.onSuccess(reservation, reservationActionType);
        }
    }

    /**
     * Every action passes through here, so beforeReservationActionStart always precedes the first
     * task. It is public, so callers can also run a task list they built themselves.
     */
    public void start(Reservation reservation,
                      final IReservationMapFragment reservationMapFragment,
                      final ReservationActionType reservationActionType,
                      final List<IReservationTask> taskList,
                      ReservationCheckManagerCallback callback) {

        callback.beforeReservationActionStart(reservationActionType, reservation);
        int taskIndex = 0;
        runNextTask(reservation, reservationMapFragment, reservationActionType, taskList, taskIndex, callback);
    }

    /**
     * Declaration order is the execution order of createUpdateReservation's checks, and
     * ReservationTaskFactory maps each value to a task. Inserting or reordering a value changes
     * when that check runs.
     */
    public enum CreateReservationTaskList{
        BEFORE_CHECK_RESERVATION,
        CHECK_ACCOUNT_REQUIREMENTS,
        CHECK_CAR_SEATS,
        CHECK_ACCT_CAR_CLASS_RESTRICTIONS,
        IS_PICKUP_ADDRESS_AIRPORT,
        CHECK_CONFIRMATION_PASSENGER_LUGGAGE_REQUIRED,
        CAR_CLASS_CHECK,
        PROFILE_CHECK,
        EXISTING_RESERVATION_CHECK,
        VERIFY_COUPON,
        CHECK_RESERVATION_REQUIREMENTS,
        AIRPORT_PICK_UP,
        BEFORE_SAVE_RESERVATION,
        SAVE_RESERVATION;
    }
}
