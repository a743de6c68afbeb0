/*
 * Retrofit endpoints for place lookup, both returning RxJava Observables. One is a text search
 * returning a list of candidate addresses, the other fetches one address by place id.
 */
package com.sellarel.jlimomapprototype.data.remote;

import com.sellarel.api.obj.geo.Address;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WsjsonApiService {

    @GET("places")
    Observable<List<Address>> getPlaces(@Query("query") String input, @Query("custId") String custId,
                                        @Query("deviceId") String deviceId, @Query(value = "key", encoded = true) String key,
                                        @Query("mode") String mode);

    @GET("places/{PLACE_ID}")
    Observable<Address> getDetail(@Path("PLACE_ID") String placeId, @Query(value = "key", encoded = true) String key,
                                  @Query("custId") String custId, @Query("deviceId") String deviceId);
}
