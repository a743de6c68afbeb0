/*
 * Keeps per-install identifiers, the signed-in customer, language, debug switches and stored
 * account credentials in one private SharedPreferences file, and wraps a few device services.
 * Every getter and setter goes through prefs(), and every write uses apply(), so the new value is
 * visible in memory at once while the disk write happens in the background. The phone-number and
 * call helpers first check a runtime permission. When it is missing they report it through a
 * callback and do not request it themselves.
 */
package com.sellarel.jlimomapprototype.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Every key below lives in this one file. Renaming it would make existing installs lose their
     * ids and settings.
     */
    private static final String PREF_FILE = "com.sellarel.jlimomapprototype.device";
    private static final String DEVICE_ID = "DEVICE_ID";
    private static final String MQTT_CLIENT_ID = "MQTT_CLIENT_ID";
    private static final String CUST_ID = "CUST_ID";
    private static final String LANG_CODE = "LANG_CODE";
    private static final String DEBUG_MODE = "DEBUG_MODE";
    private static final String WRITE_LOG_TO_FILE = "WRITE_LOG_TO_FILE";
    private static final String FIRST_RUN = "FIRST_RUN";
    private static final String APP_VERSION = "APP_VERSION";
    private static final String ACCOUNT_ID = "ACCOUNT_ID";
    private static final String ACCOUNT_PASSWORD = "ACCOUNT_PASSWORD";
    /**
     * The reservation id is appended to this prefix, so each reservation gets its own key, for
     * example "PROLONGATION_ASKED_42".
     */
    private static final String PROLONGATION_ASKED = "PROLONGATION_ASKED_";

    /**
     * getDevicePhoneNumber calls exactly one of these methods, synchronously, on the caller's
     * thread.
     */
    public interface GetDevicePhoneNumberCallback {
        void onSuccess(String phoneNumber);

        void onPermissionRequired(String permission);
    }

    public interface CallNumberCallback {
        void onPermissionRequired(String permission);
    }

    private DeviceUtils() {
    }

    /**
     * Android returns the same SharedPreferences instance for the same name within a process, so
     * calling this on every access does not split state.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    /**
     * On the first call a random UUID is generated and saved. Later calls return that same value
     * until app data is cleared or setDeviceId overwrites it.
     */
    private static String getOrCreateId(Context context, String key) {
        String id = prefs(context).getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply() updates the in-memory copy immediately, so a second call right after this
            // one already reads the new id.
            prefs(context).edit().putString(key, id).apply();
        }
        return id;
    }

    public static String getDeviceId(Context context) {
        return getOrCreateId(context, DEVICE_ID);
    }

    /**
     * Replaces the generated id; getDeviceId returns this value from then on.
     */
    public static void setDeviceId(Context context, String deviceId) {
        prefs(context).edit().putString(DEVICE_ID, deviceId).apply();
    }

    public static String getMqttClientId(Context context) {
        return getOrCreateId(context, MQTT_CLIENT_ID);
    }

    /**
     * Read from the system's ANDROID_ID setting, not from the stored DEVICE_ID, so the two values
     * are unrelated.
     */
    public static String getDeviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns -1 when no customer has been stored yet.
     */
    public static int getCurrentCustId(Context context) {
        return prefs(context).getInt(CUST_ID, -1);
    }

    public static void setCurrentCustId(Context context, int custId) {
        prefs(context).edit().putInt(CUST_ID, custId).apply();
    }

    public static String getCurrentLangCode(Context context) {
        return prefs(context).getString(LANG_CODE, null);
    }

    public static void setCurrentLangCode(Context context, String langCode) {
        prefs(context).edit().putString(LANG_CODE, langCode).apply();
    }

    public static boolean isDebugModeOn(Context context) {
        return prefs(context).getBoolean(DEBUG_MODE, false);
    }

    public static void setDebugMode(Context context, boolean debugMode) {
        prefs(context).edit().putBoolean(DEBUG_MODE, debugMode).apply();
    }

    public static boolean isWriteLogToFile(Context context) {
        return prefs(context).getBoolean(WRITE_LOG_TO_FILE, false);
    }

    public static void setWriteLogToFile(Context context, boolean writeLogToFile) {
        prefs(context).edit().putBoolean(WRITE_LOG_TO_FILE, writeLogToFile).apply();
    }

    /**
     * Stays true until setFirstRunOff writes false.
     */
    public static boolean isFirstRun(Context context) {
        return prefs(context).getBoolean(FIRST_RUN, true);
    }

    public static void setFirstRunOff(Context context) {
        prefs(context).edit().putBoolean(FIRST_RUN, false).apply();
    }

    public static String getAppVersion(Context context) {
        return prefs(context).getString(APP_VERSION, null);
    }

    public static void setAppVersion(Context context, String version) {
        prefs(context).edit().putString(APP_VERSION, version).apply();
    }

    /**
     * Always returns a holder, never null. Its fields are null when nothing was stored.
     */
    public static PaymentUtils.AccountHolder getAccount(Context context) {
        PaymentUtils.AccountHolder holder = new PaymentUtils.AccountHolder();
        holder.accountId = prefs(context).getString(ACCOUNT_ID, null);
        holder.password = prefs(context).getString(ACCOUNT_PASSWORD, null);
        return holder;
    }

    public static void setAccount(Context context, PaymentUtils.AccountHolder holder) {
        // Both values go into one edit and are applied together. Passing null for a field removes
        // that key.
        prefs(context).edit()
                .putString(ACCOUNT_ID, holder.accountId)
                .putString(ACCOUNT_PASSWORD, holder.password)
                .apply();
    }

    /**
     * Returns when the prolongation was last asked for the reservation (0 if never) and records now;
     * with clearFlag the record is removed.
     */
    public static long getTimeOfLastProlongationAsked(Context context, long reservationId, boolean clearFlag) {
        // The default of 0 stands for "never asked".
        String key = PROLONGATION_ASKED + reservationId;
        long time = prefs(context).getLong(key, 0);
        // Clearing returns the stored time and removes the key, so the next call returns 0 again.
        if (clearFlag) {
            prefs(context).edit().remove(key).apply();
        } else if (time == 0) {
            // The time is written only when none is stored. Trace: the first call returns 0 and
            // stores T, later calls keep returning T, and a call with clearFlag returns T and
            // resets the key.
            prefs(context).edit().putLong(key, System.currentTimeMillis()).apply();
        }
        return time;
    }

    public static String getStringFromBundle(Bundle bundle, String key, String defaultValue) {
        // A null bundle, a missing key or a null value all yield defaultValue.
        if (bundle == null) return defaultValue;
        String value = bundle.getString(key);
        return value == null ? defaultValue : value;
    }

    /**
     * SERIAL_EXECUTOR runs tasks one at a time in submit order; THREAD_POOL_EXECUTOR lets them run
     * in parallel.
     */
    public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, boolean serialExecution, P... params) {
        task.executeOnExecutor(serialExecution ? AsyncTask.SERIAL_EXECUTOR : AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    @SafeVarargs
    public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
        // Always uses the parallel pool.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public static void copyFile(File from, File to) throws IOException {
        // Missing parent folders are created first. If that fails, opening the output stream
        // throws instead.
        File dir = to.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // An existing target file is overwritten. Both streams are closed even when the copy
        // throws.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static String phoneNumberPermission() {
        // API 26 and newer use READ_PHONE_NUMBERS; older releases use READ_PHONE_STATE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE;
    }

    public static void getDevicePhoneNumber(Context context, GetDevicePhoneNumberCallback callback) {
        String permission = phoneNumberPermission();
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onSuccess(getDevicePhoneNumberNoPermissionsCheck(context));
        } else {
            callback.onPermissionRequired(permission);
        }
    }

    @SuppressWarnings("MissingPermission")
    public static String getDevicePhoneNumberNoPermissionsCheck(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when the telephony service is unavailable.
        return manager == null ? null : manager.getLine1Number();
    }

    public static void callNumber(Context context, String phoneNumber, CallNumberCallback callback) {
        // Without CALL_PHONE no call is started; the callback receives the permission name.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            callNumberNoPermissionsCheck(context, phoneNumber);
        } else {
            callback.onPermissionRequired(Manifest.permission.CALL_PHONE);
        }
    }

    public static void callNumberNoPermissionsCheck(Context context, String phoneNumber) {
        // The number is appended to "tel:" exactly as given.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
