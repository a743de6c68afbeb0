package com.sellarel.jlimomapprototype.data;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.car.Ws_CarList;
import com.sellarel.ws.obj.geo.PlacesSessionObj;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.Observable;

/**
 * Server calls exposed as RxJava Observables. Nothing is sent until subscription.
 * ApplicationRepository then emits one result and completes, or it signals an error whose message
 * is never null. A subscriber that has disposed gets no further signals.
 */
public interface ApplicationDataSource {
    /**
     * Register device's push notification token
     *
     * @param custId customer id
     * @param linkId link id
     * @param token  token
     */
    Observable<Ws_Base> registerPushToken(int custId, String linkId, String token);

    /**
     * Register phone number
     *
     * @param phoneNumber
     * @param linkId      link id
     * @param acctId      account id
     */
    Observable<Ws_Base> registerPhoneNumber(String phoneNumber, String linkId, String acctId);

    /**
     * Verify phone number with activation code
     *
     * @param phoneNumber    phoneNumber
     * @param activationCode activationCode
     * @param deviceId       deviceId
     */
    Observable<Ws_Profile> verifyPhoneNumberWithActivationCode(String phoneNumber, String linkId, String activationCode, String deviceId);

    /**
     * Fetch Closest Car by coordinates
     *
     * @param latitude        latitude
     * @param longitude       longitude
     * @param timeFrameInMins timeFrameInMins
     * @param carClass        carClass
     * @param carType         carType
     * @param askAffiliate    askAffiliate
     */
    Observable<Ws_CarList> fetchClosestCarByCoordinates(double latitude, double longitude, double timeFrameInMins, String carClass, int carType, boolean askAffiliate);

    /**
     * Log autocomplete on server
     *
     * @param psObj psObj
     */
    Observable<Ws_Base> logAutocompleteOnServer(PlacesSessionObj psObj);
}
