/*
 * Implements the local data-source contract by delegating to a DbProvider database helper,
 * AppState, DeviceUtils, ReservationUtils and Config, using the Context given at construction.
 * Each database access opens a fresh DbProvider. Most of them catch Throwable, so a failed read
 * shows up as null or an empty list rather than an exception; getCarClassById, getAirportInfo and
 * the wheelchair check do not catch. No state is kept besides the context, so the methods can be
 * called in any order.
 */
package com.sellarel.jlimomapprototype.data.local;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.reservation.ReservationUtils;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;

import java.util.ArrayList;
import java.util.List;

public class AppLocalRepository implements AppLocalDataSource {
    /**
     * Context for the DbProvider and helper calls, except saveReservation and isLegend, which use
     * the application-wide context from JLimoMapPrototype.
     */
    private final Context context;

    public AppLocalRepository(Context context) {
        this.context = context;
    }

    @Override
    public Reservation getReservation(int custId, int jobCode) {
        // Stays null when the query throws, so the caller cannot tell a failed query from a null
        // returned by the database.
        Reservation reservation = null;
        try {
            DbProvider db = new DbProvider(context);
            reservation = db.getReservation(custId, jobCode);
        } catch (Throwable ignored) {
        }
        return reservation;
    }

    @Override
    public CarClassObj fetchCarClass(String companyId, String carClass) {
        CarClassObj ccObj = null;
        try {
            DbProvider db = new DbProvider(context);
            ccObj = db.getCarClass(companyId, carClass);
        } catch (Throwable ignored) {
        }
        return ccObj;

    }

    @Override
    public List<PaymentObj> fetchPaymentObjectList(int parentToken) {
        // Unlike fetchCarClasses, a failure here yields null, not an empty list.
        List<PaymentObj> fmsDb = null;
        try {
            DbProvider db = new DbProvider(context);
            fmsDb = db.getPaymentObjList(parentToken);
        } catch (Throwable ignored) {
        }
        return fmsDb;
    }

    @Override
    public Ws_InitParam fetchInitParam() {
        return AppState.getInitParameters(context);
    }

    @Override
    public void savePaymentObject(int parentToken, PaymentObj pm) {
        try {
            DbProvider dbp = new DbProvider(context);
            dbp.savePayment(-1, pm);
        } catch (Throwable ignored) {

        }

    }

    @Override
    public void saveReservation(Reservation res) {
        try {
            // The database is opened with JLimoMapPrototype's context instead of the injected
            // field, and any failure is dropped, so callers get no signal that the save did not
            // happen.
            DbProvider dbp = new DbProvider(JLimoMapPrototype.getContext());
            dbp.saveReservation(res);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public PaymentObj getPaymentObjectByName(int parentToken, String payName) {
        PaymentObj pm;
        try {
            DbProvider db = new DbProvider(context);
            pm = db.getPaymentObjByName(parentToken, payName);
        } catch (Throwable ignored) {
            pm = null;
        }
        return pm;

    }

    @Override
    public PaymentUtils.AccountHolder getAccount() {
        return DeviceUtils.getAccount(context);
    }

    @Override
    public String getDeviceId() {
        return DeviceUtils.getDeviceId(context);
    }

    @Override
    public String getCompanyId(Reservation reservation) {
        return ReservationUtils.getCompId(context, reservation);
    }

    @Override
    public String getLanguageCode() {
        return DeviceUtils.getCurrentLangCode(context);
    }

    @Override
    public boolean isAccessARide() {
        return AppState.isAccessARide(context);
    }

    @Override
    public boolean isCoopRide() {
        return AppState.isCoopRide(context);
    }

    @Override
    public String getCompanyId() {
        return Config.getCompanyId();
    }

    @Override
    public boolean isInternetConnectionAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists and reports both available and
        // connected; a null active network short-circuits to false before the other two calls.
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public String getPrivacyPolicyUri() {
        return Config.getTermsFileUrl();
    }

    @Override
    public long getTimeOfLastProlongationRequest(long reservationId, boolean clearFlag) {
        return DeviceUtils.getTimeOfLastProlongationAsked(context, reservationId, clearFlag);
    }

    @Override
    public String getRegionalGoogleCountryCode() {
        return AppState.getInitParameters(context).getRegionalGoogleCountryCode();
    }

    @Override
    public boolean isLegend() {
        // Putting the literal on the left means a null system company gives false instead of
        // throwing.
        return "LEGEND".equals(AppState.getInitParameters(JLimoMapPrototype.getContext()).getSystemCompany());
    }

    @Override
    public List<CarClassObj> fetchCarClasses(String companyId) {
        // Starts as an empty list so a throwing query returns empty rather than null; a null from
        // getCarClasses itself is still passed through.
        List<CarClassObj> activeCC = new ArrayList<>();
        try {
            DbProvider db = new DbProvider(context);
            activeCC = db.getCarClasses(companyId);
        } catch (Throwable ignored) {
        }
        return activeCC;
    }

    @Override
    public boolean isAccessARideAndWheelChairAvailable() {
        // The database is consulted only when isAccessARide() is true; otherwise the result stays
        // false.
        boolean isWheelchairAllowed = false;
        if (isAccessARide()) {
            DbProvider db = new DbProvider(context);
            List<Ws_MiscChargeLkupItem> miscChargeList = db.getMiscChargeLkupItems();
            if (miscChargeList != null) {
                for (Ws_MiscChargeLkupItem mci : miscChargeList) {
                    // Any item coded WC, in any letter case, with a default count above zero sets
                    // the flag, and the loop keeps scanning rather than stopping. Example: items
                    // (WC, 0) and (wc, 2) give true; (WC, null) alone gives false.
                    if ("WC".equalsIgnoreCase(mci.getCode()) && mci.getDfltCount() != null && mci.getDfltCount() > 0) {
                        isWheelchairAllowed = true;
                    }
                }
            }
        }
        return isWheelchairAllowed;
    }

    @Override
    public List<Ws_MiscChargeLkupItem> fetchMiscChargeList() {
        try {
            DbProvider db = new DbProvider(context);
            return db.getMiscChargeLkupItems();
        } catch (Throwable ignored) {
        }
        // Reached only when the query throws.
        return null;
    }

    @Override
    public CarClassObj getCarClassById(String companyId, String cc) {
        // There is no try block here, so database exceptions propagate, unlike fetchCarClass,
        // which runs the same getCarClass query.
        DbProvider db = new DbProvider(context);
        return db.getCarClass(companyId, cc);
    }

    @Override
    public Ws_AirportInfo getAirportInfo(String termName) {
        // Exceptions from the airport lookup propagate to the caller.
        DbProvider db = new DbProvider(context);
        return db.getAirportInfo(termName);
    }
}
