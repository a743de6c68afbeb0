/*
 * Declares a Retrofit interface in which each method maps one HTTP endpoint to an RxJava
 * Observable: place search and details, geocoding, nearby cars, a masked driver phone number and a
 * credentials lookup. Every method sends the same fixed JSON content type and authorization header
 * through @Headers, while query and path values come from the parameters. The constants give the
 * base URL, a car limit of 150 and a group id string that callers can pass.
 */
package com.sellarel.jlimomapprototype.data.remote;

import com.sellarel.api.obj.geo.Address;
import com.sellarel.api.redis.entity.CachedCallerId;
import com.sellarel.api.redis.entity.CredentialsObj;
import com.sellarel.api.redis.entity.MaskedPhone;
import com.sellarel.ws.obj.car.Ws_CarList;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SellarelApiService {

    String BASE_URL = "https://utils.ridebooking.example";
    Integer CAR_LIMIT = 150;
    String GROUP_ID = "MTA";

    /**
     * The key is marked encoded, so Retrofit sends it as given without URL-encoding it again;
     * proximity is sent as a single string.
     */
    @Headers({"Content-Type: application/json","Authorization: <API_KEY>"})
    @GET("/geo/places")
    Observable<List<Address>> fetchPlaces(@Query("query") String input, @Query(value = "key", encoded = true) String key,
                                     @Query("proximity") String proximity);

    @Headers({"Content-Type: application/json","Authorization: <API_KEY>"})
    @GET("/geo/places/{PLACE_ID}")
    Observable<Address> fetchPlaceDetails(@Path("PLACE_ID") String placeId, @Query(value = "key", encoded = true) String key);

    @Headers({"Content-Type: application/json","Authorization: <API_KEY>"})
    @GET("/geo/geocoder")
    Observable<Address> fetchGeocoderByStr(@Query(value = "key", encoded = true) String key, @Query("address") String address);

    /**
     * Parameters are boxed types, so Retrofit leaves out any query parameter whose argument is
     * null.
     */
    @Headers({"Content-Type: application/json","Authorization: <API_KEY>"})
    @GET("/mobilecars")
    Observable<Ws_CarList> fetchClosestCarsByCoordinates(@Query("lat") Double lat, @Query("lon") Double lon,
                                                         @Query("radius") Double radius, @Query("limit") Integer limit,
                                                         @Query("groupId") String groupId);

    /**
     * The phone number travels as a query parameter, and the Retrofit instance's converter
     * serializes the CachedCallerId as the request body.
     */
    @Headers({"Content-Type: application/json","Authorization: <API_KEY>"})
    @POST("/maskedphone")
    Observable<MaskedPhone> fetchDriverPhoneNumber(@Query("phoneNum") String phoneNum, @Body CachedCallerId cachedCallerId);

    /**
     * systemComp fills the path segment, while comp and app are sent as query parameters.
     */
    @Headers({"Content-Type: application/json","Authorization: <API_KEY>"})
    @GET("/credentials/{system_comp}")
    public Observable<CredentialsObj> fetchCredentials(@Path("system_comp") String systemComp, @Query("comp") String comp, @Query("app") String app);
}
