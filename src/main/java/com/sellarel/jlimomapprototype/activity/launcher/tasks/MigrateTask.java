/*
 * Moves two values from the local-storage file under app_webview/Local Storage into native app
 * state. execute first copies that SQLite file into the app's database directory. It then reads
 * the profile id and device id rows from ItemTable through DbHelper and stores the device id. Next
 * it fetches the profile, saves it as current, logs a sign-in event and loads payments, each step
 * running in the callback of the one before. On its reporting paths the listener gets
 * onSuccess(null), and this class never calls onFail.
 */
package com.sellarel.jlimomapprototype.activity.launcher.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MigrateTask extends LauncherTask {

    public static final String TAG = MigrateTask.class.getName();

    /**
     * This one name is used for three things: the source file under the local storage folder, the
     * copy in the databases directory, and the DbHelper database. Because they share it, the
     * helper opens the copy.
     */
    private final String FILE_NAME = "file__0.localstorage";
    private final String LOCAL_STORAGE_PATH = "app_webview/Local Storage";
    /**
     * Passed to DbHelper as the schema version it expects.
     */
    private final int DB_VERSION = 1;

    public MigrateTask(Context context) {
        super(context);
    }

    @Override
    public void execute() {
        try {
            File toDbFile = getContext().getDatabasePath(FILE_NAME);
            PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String dataDir = packageInfo.applicationInfo.dataDir;
            File fromDbFile = new File(dataDir + "/" + LOCAL_STORAGE_PATH + "/" + FILE_NAME);
            // Runs the migration at most once. With no source there is nothing to migrate, and an
            // existing copy means an earlier run already did it. In both cases the task reports
            // success without reading anything.
            if (!fromDbFile.exists() || toDbFile.exists()) {
                getLauncherTaskListener().onSuccess(null);
                return;
            }
            // The copy is made before opening, so the source file is never opened through the
            // helper below.
            DeviceUtils.copyFile(fromDbFile, toDbFile);

            DbHelper dbHelper = new DbHelper(getContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db == null) return;

            Logger.print(TAG, "db open = " + db.isOpen());

            // Stays -1 if there is no jlimo_profile row, and the profileId > 0 check below then
            // treats it as no profile.
            int profileId = -1;
            String deviceId = null;
            // Only the two keys are fetched. Rows may come in any order, and a later row with the
            // same key overwrites the earlier value.
            Cursor cursor = db.query("ItemTable", new String[]{"key", "value"}, "key = ? or key = ?", new String[]{"jlimo_profile", "jlimo_device_id"}, null, null, null);
            try {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String key = cursor.getString(cursor.getColumnIndex("key"));

                    if ("jlimo_profile".equals(key)) {
                        // If the value is not a plain integer, Integer.valueOf throws; the outer
                        // catch logs it and still reports success.
                        profileId = Integer.valueOf(new String(convertFromBlob(cursor.getBlob(cursor.getColumnIndex("value"))), "UTF-8"));
                    } else if ("jlimo_device_id".equals(key)) {
                        deviceId = new String(convertFromBlob(cursor.getBlob(cursor.getColumnIndex("value"))), "UTF-8");
                    }

                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }

            // A blank or missing stored id leaves the current device id as it is.
            if (deviceId != null && !deviceId.trim().isEmpty()) {
                DeviceUtils.setDeviceId(getContext(), deviceId);
            }

            // The profile lookup needs a device id, whether it was just migrated or already set,
            // and a positive profile id.
            if (DeviceUtils.getDeviceId(getContext()) != null && profileId > 0) {
                ProfileUtils.getProfileInfo(getContext(), profileId, new ProfileUtils.CheckProfileInfoCallback() {
                    @Override
                    public void onSuccess(Ws_Profile ws_profile) {
                        if (ws_profile != null) {
                            AppState.setCurrentProfile(getContext(), ws_profile);

                            HashMap<String, String> params = new HashMap<>();
                            params.put(AnalyticUtils.SIGN_IN_TYPE,
                                    AnalyticUtils.SignInUpTypes.MIGRATION.typeName
                            );
                            if (getContext() != null) {
                                AnalyticUtils.logEvent(getContext(),
                                        EventType.PROFILE_SIGN_IN,
                                        params
                                );
                            }

                            // The listener is called only inside these payment callbacks, after
                            // loading finishes either way.
                            PaymentUtils.loadAndCachePayments(getContext(), new PaymentUtils.LoadPaymentsCallback() {
                                @Override
                                public void onSuccess(Map<Integer, Ws_Payments> map, String ignore) {
                                    if (map != null) {
                                        PaymentUtils.processServerMessage(getContext(), map, true);
                                    }

                                    getLauncherTaskListener().onSuccess(null);
                                }

                                @Override
                                public void onError(String error) {
                                    getLauncherTaskListener().onSuccess(null);
                                }
                            });
                        } else {
                            getLauncherTaskListener().onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        getLauncherTaskListener().onSuccess(null);
                    }
                });
            } else {
                getLauncherTaskListener().onSuccess(null);
            }
        } catch(Exception e) {
            // Any exception, such as a failed package lookup, copy, query or number parse, is
            // logged and still reported as success.
            Logger.print(TAG, "error " + e.getMessage());
            e.printStackTrace();
            getLauncherTaskListener().onSuccess(null);
        }
    }

    /**
     * Builds an array from every other byte of blob, at positions 0, 2, 4 and so on. A six-byte
     * blob gives three bytes. A trailing odd byte is dropped because the length is halved with
     * integer division. The pos check never fails, since i stays below blob.length / 2.
     */
    private byte[] convertFromBlob(byte[] blob) {
        byte[] data = new byte[blob.length/2];

        for (int i = 0; i < data.length; i++) {
            int pos = i*2;
            if (pos < blob.length) {
                data[i] = blob[pos];
            }
        }

        return  data;
    }

    /**
     * Opens the copied file by name at version 1. onCreate and onUpgrade only log, so the helper
     * itself changes no tables.
     */
    class DbHelper extends SQLiteOpenHelper {

        private DbHelper(Context context) {
            super(context, FILE_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.print(TAG, "onCreate()");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.print(TAG, "onUpgrage()");
        }
    }
}
