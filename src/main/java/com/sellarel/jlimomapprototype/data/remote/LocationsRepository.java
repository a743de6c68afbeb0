/*
 * Supplies a ride's static map as an RxJava Observable. Each subscription starts a
 * GoogleStaticMapTask for the reservation, sized 640 by 320 with 64-pixel icons. The task's
 * callback is turned into one Bitmap followed by completion, or into an error.
 */
package com.sellarel.jlimomapprototype.data.remote;

import android.content.Context;
import android.graphics.Bitmap;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.LocationsDataSource;
import com.sellarel.jlimomapprototype.utils.google.GoogleStaticMapTask;

import io.reactivex.Observable;

public class LocationsRepository implements LocationsDataSource {

    private static final int MAP_WIDTH = 640;
    private static final int MAP_HEIGHT = 320;
    private static final int ICON_SIZE = 64;

    private final Context context;

    public LocationsRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Bitmap> fetchGoogleStaticMap(final Reservation reservation) {
        // The Observable is cold: the task is created and executed again for every subscriber, so
        // subscribing twice fetches the map twice.
        return Observable.create(emitter -> new GoogleStaticMapTask(context, MAP_WIDTH, MAP_HEIGHT, ICON_SIZE, new GoogleStaticMapTask.Callback() {
            @Override
            public void onSuccess(Bitmap map) {
                // Once the subscriber has disposed, a late result is dropped instead of being
                // emitted.
                if (!emitter.isDisposed()) {
                    emitter.onNext(map);
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(String message) {
                if (!emitter.isDisposed()) {
                    // The callback's message becomes a plain Exception, so the observer sees only
                    // that text and no cause.
                    emitter.onError(new Exception(message));
                }
            }
        }).execute(reservation));
    }
}
