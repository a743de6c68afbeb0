package com.sellarel.jlimomapprototype.fragment.reservationsummary_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.ReservationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.data.local.AppLocalRepository;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.job.Ws_JobObj;

import io.reactivex.Observable;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** J37/J38: a finished ride's summary is shown from the local store, its static map arrives, and it asks for a rating. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReservationSummaryPresenterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "recorder";
            }
            calls.add(method.getName() + (args == null || args.length == 0 || args[0] instanceof Reservation ? "" : "=" + args[0]));
            return method.getReturnType() == Observable.class ? Observable.empty() : null;
        });
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    @Test
    public void droppedOffRideShowsItsSummaryMapAndAsksForARating() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());

        Ws_JobObj job = GsonUtils.fromJson("{\"jobId\":701,\"custId\":42,\"passengers\":2,\"luggage\":1,"
                + "\"addrList\":[{\"building\":\"10\",\"street\":\"Main St\",\"city\":\"Springfield\",\"lat\":40.1,\"lon\":-73.1},"
                + "{\"building\":\"5\",\"street\":\"Oak Ave\",\"city\":\"Shelbyville\",\"lat\":40.2,\"lon\":-73.2}],"
                + "\"fare\":{\"total\":42.5}}", Ws_JobObj.class);
        Reservation ride = new Reservation(job);
        ride.setStatus(Reservation.ReservationStatus.DROPPED_OFF);
        new DbProvider(context).saveReservation(ride);

        Bitmap map = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        ReservationSummaryPresenter presenter = new ReservationSummaryPresenter(
                recorder(ReservationSummaryFragmentContract.View.class), recorder(ReservationDataSource.class),
                new AppLocalRepository(context), recorder(UserDataSource.class), reservation -> Observable.just(map));

        presenter.init(new ReservationSummaryFragment.ReservationSummaryFragmentArgs(701, 42));

        assertTrue(calls.toString(), calls.contains("showPassengers=2"));
        assertTrue(calls.toString(), calls.contains("showPickUpAddress=10 Main St, Springfield"));
        assertTrue(calls.toString(), calls.contains("showDropOffAddress=5 Oak Ave, Shelbyville"));
        assertTrue(calls.toString(), calls.contains("showFareAmount=$42.50"));
        assertTrue(calls.toString(), calls.contains("showRateRideView"));
        assertTrue(calls.toString(), calls.contains("showStaticMap=" + map));
        assertEquals(1, calls.stream().filter(c -> c.startsWith("showStaticMap")).count());
    }
}
