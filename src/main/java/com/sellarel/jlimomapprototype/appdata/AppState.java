/*
 * Holds process-wide static state: the current customer profile, server init parameters, a current
 * reservation, the version name and the language code. The profile is loaded lazily from the
 * database by the customer id that DeviceUtils stores, and setting or logging out rewrites both
 * that id and the database. Init parameters are cached in memory and also saved to shared
 * preferences as JSON, so they survive a restart.
 */
package com.sellarel.jlimomapprototype.appdata;

import android.content.Context;

import com.sellarel.jlimomapprototype.JLimoMapPrototype;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.profile.Ws_Profile;

public class AppState {

    private static Reservation currentReservation;

    private static Ws_InitParam initParam;

    private static final String PARAM_PREF_FILE = "init.param.pref.file";
    private static final String INIT_PARAM = "init.param.pref.file.init.param";

    private static Ws_Profile profile;
    private static Ws_Profile debugProfile;

    private static String versionName = "";

    private AppState() {
    }

    /**
     * Returns the current language code, "EN" if none is set.
     */
    public static String getCurrentLangCode(Context context) {
        // Any Throwable from the lookup is printed and ignored, so this method does not throw from
        // it and never returns null or empty.
        String langCode = null;
        try {
            langCode = DeviceUtils.getCurrentLangCode(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (langCode == null || langCode.isEmpty()) {
            langCode = "EN";
        }
        return langCode;
    }

    public static void setCurrentLangCode(Context context, String langCode) {
        DeviceUtils.setCurrentLangCode(context, langCode);
    }

    public synchronized static Ws_Profile getCurrentProfile() {
        return getCurrentProfile(JLimoMapPrototype.getContext());
    }

    public synchronized static Ws_Profile getCurrentProfile(Context context) {
        // The profile is loaded once and then served from memory until it is replaced. A positive
        // stored id loads that row from the database; any other id gets a blank profile carrying
        // that id.
        if (profile == null) {
            int custId = DeviceUtils.getCurrentCustId(context);
            if (custId > 0) {
                profile = new DbProvider(context).getProfile(custId);
                // When the stored id has no row, the id is reset to -1 and the call repeats. On
                // that pass -1 is not positive, so a blank profile with id -1 is returned.
                // Re-entering under the class lock works because Java monitors are reentrant.
                if (profile == null) {
                    //in this case something is wrong with datastore.
                    DeviceUtils.setCurrentCustId(context, -1);
                    return getCurrentProfile(context);
                }
            } else {
                profile = new Ws_Profile(custId);
            }
        }
        return profile;
    }

    /**
     * A null value or context is ignored. Otherwise the value becomes current, its id is stored,
     * and it and each linked profile are saved.
     */
    public synchronized static void setCurrentProfile(Context context, Ws_Profile value) {
        if (value != null && context != null) {
            DeviceUtils.setCurrentCustId(context, value.getCustId());
            AppState.profile = value;
            DbProvider db = new DbProvider(context);
            db.saveProfile(value);
            if (value.getLinkedProfiles() != null && value.getLinkedProfiles().size() > 0) {
                for (Ws_Profile p : value.getLinkedProfiles()) {
                    db.saveProfile(p);
                }
            }
        }
    }

    public static void logoutFromProfile(Context context, Ws_Profile current) {
        if (current != null) {
            DbProvider dbProvider = new DbProvider(context);
            dbProvider.deleteProfile(current.getCustId());
            // After the delete, the first remaining profile becomes current. With none left, the
            // id becomes -1 and the cache is cleared, so the next getCurrentProfile builds a blank
            // profile.
            Ws_Profile newProfile = dbProvider.getFirstAvailableProfile();
            if (newProfile != null) {
                profile = newProfile;
                DeviceUtils.setCurrentCustId(context, newProfile.getCustId());
            } else {
                DeviceUtils.setCurrentCustId(context, -1);
                profile = null;
            }
        }
    }

    @Deprecated
    public static Reservation getCurrentReservation(Context context) {
        // A new reservation is built when none exists or when the cached one belongs to a
        // different customer than the current profile.
        if (currentReservation == null || currentReservation.getCustId() != getCurrentProfile(context).getCustId())
            currentReservation = Reservation.createNewReservation(context);
        return currentReservation;
    }


    public synchronized static void setInitParameters(Context context, Ws_InitParam param) {
        AppState.initParam = param;
        // The field is set before the asynchronous apply, so getInitParameters sees the new value
        // at once.
        context.getSharedPreferences(PARAM_PREF_FILE, Context.MODE_PRIVATE)
                .edit()
                .putString(INIT_PARAM, GsonUtils.toJson(param))
                .apply();
    }

    @SuppressWarnings("ConstantConditions")
    public synchronized static Ws_InitParam getInitParameters(Context context) {
        // Memory is checked first, then the stored JSON. If nothing was stored or parsing fails,
        // null is returned.
        if (initParam == null) {
            String paramStr = context.getSharedPreferences(PARAM_PREF_FILE, Context.MODE_PRIVATE).getString(INIT_PARAM, null);
            if (paramStr != null) {
                try {
                    initParam = GsonUtils.fromJson(paramStr, Ws_InitParam.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return initParam;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static void setVersionName(String versionName) {
        AppState.versionName = versionName;
    }

    public static boolean isAccessARide(Context context) {
        return context.getPackageName().equalsIgnoreCase("com.accessaride.mobile.android") ||
                context.getPackageName().equalsIgnoreCase("com.medi.mobile.android");
    }

    public static boolean isCoopRide(Context context) {
        return context.getPackageName().equalsIgnoreCase("com.rider.coop");
    }

    public static boolean isTecniTaxi(Context context) {
        return context.getPackageName().equalsIgnoreCase("com.tecnitaxi.mobile.android");
    }

    public static boolean isSantoDomingoTaxi(Context context) {
        return context.getPackageName().equalsIgnoreCase("com.sdtaxi.mobile.android");
    }

}
