package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.reservation.IReservationActionManager;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationActionManager;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReservationTaskChainTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> fragmentCalls = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private IReservationMapFragment fragment;

    @Before
    public void setUp() {
        Ws_Profile profile = new Ws_Profile();
        profile.setCustId(77);
        AppState.setCurrentProfile(context, profile);
        fragment = (IReservationMapFragment) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IReservationMapFragment.class}, (p, m, a) -> {
                    fragmentCalls.add(m.getName());
                    return null;
                });
    }

    private Reservation newReservation(boolean withPickup, boolean withCarClass) {
        Ws_JobObj job = new Ws_JobObj();
        job.setASAP(true);
        job.setPassengers(2);
        if (withPickup) {
            job.setPUAddress(new Ws_Address(40.75, -73.99, "1", "Main St", "New York", "NY", "10001"));
        }
        if (withCarClass) {
            Ws_CarClass carClass = new Ws_CarClass();
            carClass.setCarClassId("SEDAN");
            carClass.setPassangerQty(4);
            job.setCarClass(carClass);
        }
        return new Reservation(job);
    }

    private void run(Reservation reservation) {
        List<IReservationTask> tasks = new ArrayList<>();
        for (ReservationActionManager.CreateReservationTaskList type : new ReservationActionManager.CreateReservationTaskList[]{
                ReservationActionManager.CreateReservationTaskList.BEFORE_CHECK_RESERVATION,
                ReservationActionManager.CreateReservationTaskList.CHECK_ACCOUNT_REQUIREMENTS,
                ReservationActionManager.CreateReservationTaskList.CAR_CLASS_CHECK,
                ReservationActionManager.CreateReservationTaskList.BEFORE_SAVE_RESERVATION}) {
            tasks.add(ReservationTaskFactory.getReservationCheckTask(context, new Ws_InitParam(), fragment, type));
        }
        new ReservationActionManager(context).start(reservation, fragment,
                IReservationActionManager.ReservationActionType.CREATE_RESERVATION, tasks,
                new IReservationActionManager.ReservationCheckManagerCallback() {
                    public void beforeReservationActionStart(IReservationActionManager.ReservationActionType t, Reservation r) {
                        events.add("before");
                    }

                    public void onStartReservationAction(Reservation r, IReservationActionManager.ReservationActionType t) {
                        events.add("start");
                    }

                    public void onSuccess(Reservation r, IReservationActionManager.ReservationActionType t) {
                        events.add("success");
                    }

                    public void onReservationActionInterrupted() {
                        events.add("interrupted");
                    }

                    public void onError(IReservationActionManager.ReservationActionType t, String title, String message,
                                        IReservationTask.ErrorDisplayType type) {
                        events.add("error:" + type + ":" + message);
                    }
                });
    }

    @Test
    public void checksPassUpToTheSave() {
        Reservation reservation = newReservation(true, true);
        run(reservation);
        assertEquals("[before, success]", events.toString());
        assertEquals(77, reservation.getCustId());
        assertTrue(fragmentCalls.contains("checkChangesAndShowPrice"));
    }

    @Test
    public void missingPickupStopsAtTheFirstCheck() {
        run(newReservation(false, true));
        assertEquals("[before, error:SHORT_TOAST:Please enter pick up address]", events.toString());
        assertFalse(fragmentCalls.contains("checkChangesAndShowPrice"));
    }

    @Test
    public void missingCarClassOpensTheCarClassDialog() {
        run(newReservation(true, false));
        assertTrue(fragmentCalls.contains("showCarClassDialog"));
        assertFalse(events.contains("success"));
    }

    @Test
    public void cancelWithoutAJobReportsTheServerError() {
        List<String> calls = new ArrayList<>();
        IReservationTask task = ReservationTaskFactory.getReservationCancelTask(context, new Ws_InitParam(), fragment);
        task.start(newReservation(true, true), new IReservationTask.IReservationCheckTaskCallback() {
            public void onTaskSuccess(Reservation r, IReservationTask t) {
                calls.add("success");
            }

            public void restartReservationAction(Reservation r, IReservationTask t) {
                calls.add("restart");
            }

            public void onError(String title, String message, IReservationTask.ErrorDisplayType type, IReservationTask t) {
                calls.add(title + ":" + type + ":" + message);
            }

            public void updateReservationFromServer(Reservation r, IReservationTask t) {
                calls.add("update");
            }

            public void onStartMakingReservation(Reservation r, IReservationTask t) {
                calls.add("start");
            }

            public void logTaskProcess(IReservationTask t, String s) {
            }

            public void onReservationActionInterrupted() {
                calls.add("interrupted");
            }
        });
        assertEquals("[start, Cancel Ride:DIALOG:Invalid reservation data]", calls.toString());
    }
}
