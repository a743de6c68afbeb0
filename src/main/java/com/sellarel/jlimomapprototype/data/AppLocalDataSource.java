/*
 * Declares the local, synchronous side of the data layer: cached reservations, car classes,
 * payment objects, misc charges and airport info, plus init parameters and facts about the device,
 * language, company and connectivity. Each method returns its value directly instead of an
 * Observable, so a caller waits for the lookup. AppLocalRepository answers these methods from the
 * local database, app state and configuration.
 */
package com.sellarel.jlimomapprototype.data;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;

import java.util.List;

public interface AppLocalDataSource {
    Reservation getReservation(int custId, int jobCode);

    CarClassObj fetchCarClass(String companyId, String carClass);

    List<PaymentObj> fetchPaymentObjectList(int parentToken);

    Ws_InitParam fetchInitParam();

    void savePaymentObject(int parentToken, PaymentObj pm);

    void saveReservation(Reservation res);

    PaymentObj getPaymentObjectByName(int parentToken, String payName);

    PaymentUtils.AccountHolder getAccount();

    String getDeviceId();

    String getCompanyId(Reservation reservation);

    String getLanguageCode();

    boolean isCoopRide();

    String getCompanyId();

    boolean isInternetConnectionAvailable();

    String getPrivacyPolicyUri();

    long getTimeOfLastProlongationRequest(long reservationId, boolean clearFlag);

    String getRegionalGoogleCountryCode();

    boolean isLegend();

    List<CarClassObj> fetchCarClasses(String companyId);

    boolean isAccessARideAndWheelChairAvailable();

    List<Ws_MiscChargeLkupItem> fetchMiscChargeList();

    boolean isAccessARide();

    /**
     * In AppLocalRepository this runs the same car-class query as fetchCarClass, but database
     * exceptions reach the caller instead of turning into null.
     */
    CarClassObj getCarClassById(String companyId, String carType);

    Ws_AirportInfo getAirportInfo(String termName);
}
