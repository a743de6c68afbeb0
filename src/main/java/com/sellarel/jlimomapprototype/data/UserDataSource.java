package com.sellarel.jlimomapprototype.data;

import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * User profile, login and payment-option access. Methods that return Observable reach the server
 * and run only when subscribed. The plain getters and setters work on the locally cached profile
 * and payment data. logoutLocal and remoteLogout are separate calls for the local and server
 * sides.
 */
public interface UserDataSource {

    /**
     * Fetches user profile information
     *
     * @param email    email
     * @param password password
     * @param command  command
     */
    Observable<Ws_Profile> verifyProfileByAccountInformation(int login, String email, String password, String ln, String bn, String country, String command);

    /**
     * Get user profile from cache
     */
    Ws_Profile fetchUserProfile();

    /**
     * Fetches profiles from cache
     */
    List<Ws_Profile> fetchUserProfiles();

    /**
     * Saves user profile in shared pref
     *
     * @param prof prof
     */
    void setUserProfile(Ws_Profile prof);

    /**
     * Get profile completeness
     *
     * @param profile profile
     */
    boolean isProfileInfoComplete(Ws_Profile profile);

    /**
     * Completely Logouts user and remove necessary information
     */
    void logoutLocal();


    /**
     * Logout on server
     */
    Observable<Ws_Profile> remoteLogout();

    /**
     * Fetches user payment options from server
     */
    Observable<Map<Integer, Ws_Payments>> fetchUserPaymentOptions();

    /**
     * Get default pay object from cache
     *
     * @param parentToken parentToken
     */
    PaymentObj getDefaultPaymentObj(int parentToken);

    /**
     * Save profile object
     *
     * @param profile profile
     */
    Observable<Ws_Profile> saveProfile(Ws_Profile profile);
}
