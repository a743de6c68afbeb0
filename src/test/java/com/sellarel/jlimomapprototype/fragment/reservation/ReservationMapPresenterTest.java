package com.sellarel.jlimomapprototype.fragment.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.LocationsDataSource;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.remote.SellarelApiService;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.carloader_2.CarLoaderServiceImpl;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.job.Ws_JobInfo;
import com.sellarel.ws.obj.job.Ws_JobObj;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** J30: the active ride's status is polled with GetJobInfo and handed to the map screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReservationMapPresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T fake(Class<T> type, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "fake";
            }
            StringBuilder call = new StringBuilder(method.getName());
            for (int i = 0; args != null && i < args.length; i++) {
                if (args[i] instanceof Enum) call.append('=').append(args[i]);
            }
            calls.add(call.toString());
            if (method.getName().equals("updateReservation") && args.length == 2 && args[1] instanceof Ws_JobInfo) {
                Reservation r = (Reservation) args[0];
                r.setJobInfo((Ws_JobInfo) args[1]);
                r.setStatus(ReservationUtils.getStatus(r, (Ws_JobInfo) args[1]), Reservation.CallbackSource.FROM_SERVER);
            }
            if (method.getReturnType() == Observable.class) {
                return answer != null ? Observable.just(answer) : Observable.empty();
            }
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void polledJobStatusIsHandedToTheMapScreen() {
        TestScheduler computation = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> computation);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        AppState.setInitParameters(context, new Ws_InitParam());

        Reservation ride = new Reservation(GsonUtils.fromJson("{\"jobId\":801,\"custId\":42}", Ws_JobObj.class));
        ride.setStatus(Reservation.ReservationStatus.LOOKING_FOR_A_DRIVER);
        Ws_JobInfo info = GsonUtils.fromJson("{\"carAssigned\":true,\"carInfo\":{\"carId\":\"17\",\"driverName\":\"Ann\"}}", Ws_JobInfo.class);

        ReservationMapPresenter presenter = new ReservationMapPresenter(
                fake(ReservationMapFragmentContract.View.class, null),
                fake(ReservationDataSource.class, info),
                new CarLoaderServiceImpl(context, fake(SellarelApiService.class, null), fake(ApplicationDataSource.class, null), false),
                fake(LocationsDataSource.class, null), fake(AppLocalDataSource.class, null),
                fake(UserDataSource.class, null), fake(ApplicationDataSource.class, null), new Ws_InitParam());

        presenter.onResume();
        presenter.setReservation(ride);
        computation.triggerActions();

        assertEquals(Reservation.ReservationStatus.CAR_ASSIGNED, ride.getStatus());
        assertEquals("Ann", ride.getJobInfo().getCarInfo().getDriverName());
        assertTrue(calls.toString(), calls.contains("fetchReservationInfo"));
        assertTrue(calls.toString(), calls.contains("reservationStatusChanged=CAR_ASSIGNED=FROM_SERVER"));
        assertTrue(calls.toString(), calls.contains("onReservationInfoUpdate"));

        presenter.onPause();
        calls.clear();
        computation.advanceTimeBy(60, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(calls.toString(), !calls.contains("fetchReservationInfo"));
    }
}
