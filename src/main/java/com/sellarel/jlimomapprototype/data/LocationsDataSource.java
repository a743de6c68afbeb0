package com.sellarel.jlimomapprototype.data;

import android.graphics.Bitmap;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;

import io.reactivex.Observable;

public interface LocationsDataSource {
    /**
     * Fetches the static map of a ride (route and markers)
     *
     * @param reservation reservation
     */
    Observable<Bitmap> fetchGoogleStaticMap(Reservation reservation);
}
