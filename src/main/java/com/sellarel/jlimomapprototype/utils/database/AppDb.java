/*
 * Keeps the app's local SQLite schema and one shared SQLiteOpenHelper with its writable
 * SQLiteDatabase, for use inside this package. Callers get the database from getDatabase and hand
 * it back with releaseDatabase. A static client count decides when the connection is closed and
 * the helper dropped. On a new file the framework calls onCreate, which builds every table at the
 * current schema and seeds the icon table from a JSON file. On an older file it calls onUpgrade,
 * which steps one version at a time through the changes, and nested static classes hold each
 * table's name, columns and create statement.
 */
package com.sellarel.jlimomapprototype.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.utils.FileUtils;
import com.sellarel.jlimomapprototype.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private with a private constructor, so the only way to get a helper is through the
 * static getDatabase below.
 */
class AppDb extends SQLiteOpenHelper {

	/**
	 * Logging tag used by onUpgrade; it is an instance field, so it is read through the current
	 * helper.
	 */
	private final String TAG = AppDb.class.getCanonicalName();
	
	/**
	 * Schema version passed to SQLiteOpenHelper. Raising it makes the framework call onUpgrade on
	 * existing files, so each new value needs a matching case there and matching changes to the
	 * CREATE_SQL strings used by onCreate.
	 */
	private static final int DB_VERSION 	= 36;
	private static final String FILE_NAME 	= "application.db";
	
	/**
	 * Shared helper, database and count are guarded by the synchronized static methods; they are
	 * set and cleared together by getDatabase and releaseDatabase.
	 */
	private static AppDb instance;
	private static SQLiteDatabase database;
	/**
	 * Number of getDatabase calls not yet matched by releaseDatabase. For example, two gets give
	 * 2, one release gives 1 and keeps the connection open, and the second release gives 0 and
	 * closes it.
	 */
	private static int clientCount;
	
	/**
	 * Used by fillIconTable to read the seed file during onCreate.
	 */
	protected Context getContext() {
		return context;
	}

	/**
	 * The context given to the first getDatabase call that created the helper; later calls with
	 * other contexts do not replace it.
	 */
	private Context context;

	/**
	 * Opening is deferred: the file is created or upgraded only when getWritableDatabase is first
	 * called.
	 */
	private AppDb(Context context) {
		 super(context, FILE_NAME, null, DB_VERSION);
		 this.context = context;
		 
	}

	/**
	 * This method is for use internally in package UTILS.DATABASE
	 **/
	synchronized static SQLiteDatabase getDatabase(Context context) {

		try {

			// A null context returns null without touching the count, so such a call is not a
			// client and must not be paired with releaseDatabase, or the count would drop for
			// another caller.
			if (context == null) {

				return null;

			} else if (instance == null) {

				// First client: creates the helper and opens the database, which runs onCreate or
				// onUpgrade as needed before this returns.
				instance = new AppDb(context);
				database = instance.getWritableDatabase();
				clientCount = 1;

			} else {

				// Covers a helper that exists without an open database, such as after
				// getWritableDatabase threw in the branch above.
				if (database == null) {

					database = instance.getWritableDatabase();

				}

				// The count is only raised after the open succeeds; if the open throws, the catch
				// skips this line.
				clientCount++;

			}

		} catch (Throwable error) {

			// Every Throwable, including errors from onCreate or onUpgrade, is printed here and
			// not rethrown, so the caller gets whatever database is currently held, which may be
			// null.
			error.printStackTrace();

		}

		return database;

	}

	/**
	 * This method is for use internally in package UTILS.DATABASE
	 **/
	synchronized static void releaseDatabase() {

		// Decrements even when no client is registered; the check below brings a negative count
		// back to zero.
		clientCount--;

		if (clientCount <= 0) {

			clientCount = 0;

			// Closing and clearing both statics means the next getDatabase builds a fresh helper
			// and reopens the file.
			if (database != null)
				database.close();

			database = null;

			instance = null;

		}

	}

	/**
	 * Runs only when the file has no schema yet, and builds every table at version 36 in one pass.
	 * Each CREATE_SQL must already contain every column that the upgrade steps add, or new
	 * installs and upgraded installs would have different tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {

		// The icon table must exist before fillIconTable inserts into it.
		database.execSQL(IconTbl.CREATE_SQL);
		fillIconTable(database);
		// The remaining tables do not depend on each other, so their order only mirrors the order
		// in which the upgrade steps introduced them.
		database.execSQL(CarClassTbl.CREATE_SQL);
		database.execSQL(JobTbl.CREATE_SQL);
		database.execSQL(ProfileTbl.CREATE_SQL);
		database.execSQL(PaymentType.CREATE_SQL);
		database.execSQL(TaskStat.CREATE_SQL);
		database.execSQL(Payment.CREATE_SQL);
		database.execSQL(MiscChargeLkupTbl.CREATE_SQL);
		database.execSQL(FareIdTbl.CREATE_SQL);
		database.execSQL(GoogleCalendarTbl.CREATE_SQL);
		database.execSQL(LanguageListTbl.CREATE_SQL);
		database.execSQL(TranslationsTbl.CREATE_SQL);
		database.execSQL(AccountEmailVerificationCacheTbl.CREATE_SQL);
		database.execSQL(MiscChargeAmountOvrdTbl.CREATE_SQL);
		database.execSQL(AirportInfoTbl.CREATE_SQL);
		

	}

	/**
	 * Applies each version step from oldVersion + 1 up to newVersion in order. For example,
	 * upgrading from 33 to 36 runs the steps for 34, 35 and 36, so car_class is rebuilt,
	 * misc_charge_lkup gets default_value, and airport_info gets the terminals column.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

		
		Logger.print(TAG, "Upgrading from version "
				+ oldVersion + " to version " + newVersion);

		// The pre-increment skips the version already on disk. The loop variable is the method
		// parameter, so the log line above keeps the starting value.
		while (++oldVersion <= newVersion) {
			Logger.print(TAG, "version is becoming current "
					+ oldVersion);
			// There is no default branch, so a version with no case (1 and 6) passes through
			// without changes.
			switch (oldVersion) {

			// Cases that run a CREATE_SQL build the table at its current full column list, so
			// later column steps for that table guard with hasColumn to avoid adding a column
			// twice.
			case 2:
				database.execSQL(CarClassTbl.CREATE_SQL);
				break;
				
			case 3: 
				database.execSQL(JobTbl.CREATE_SQL);
				break;
				
			case 4: 
				database.execSQL(ProfileTbl.CREATE_SQL);
				break;	
				
			case 5: 
				database.execSQL(PaymentType.CREATE_SQL);
				break;	
				
			case 7:
				database.execSQL(TaskStat.CREATE_SQL);
				break;
				
			case 8:
				database.execSQL(Payment.CREATE_SQL);
				break;
				
			case 9:
				// Column steps like this one check hasColumn first, so running them on a table
				// just built from the full CREATE_SQL does nothing.
				updatePaymentsTbl(database);
				break;
				
			case 10:
				updateCarClassTbl(database);
				break;
				
			case 11:
				updateProfileTbl(database);
				break;
				
			case 12:
				updateProfileTbl2(database);
				break;
				
			case 13:
				database.execSQL(MiscChargeLkupTbl.CREATE_SQL);
				break;
				
			case 14:
				updateProfileTbl3(database);
				break;
				
			case 15:
				updateCarClassTbl2(database);
				break;
			case 16:
				database.execSQL(FareIdTbl.CREATE_SQL);
				break;
			case 17:
				updateProfileTbl4(database);
				break;
			case 18:
				// This step has no hasColumn check; if price already exists the alter fails, and
				// updatePriceTable prints the error and lets the loop continue.
				updatePriceTable(database);
				break;
				
			case 19:
				updateMiscChargeLkupTbl(database);
				break;
				
			case 20:
				updateProfileTbl5(database);
				break;
				
				
			case 21:
				updateFareTbl(database);
				break;	
				
			case 22:
				updateFareTbl2(database);
				break;
			case 23:
				database.execSQL(GoogleCalendarTbl.CREATE_SQL);
				break;
				
			case 24:
				updateProfileTbl6(database);
				break;
							
			case 25:
				database.execSQL(LanguageListTbl.CREATE_SQL);
				// Version 25 adds two tables in one step.
				database.execSQL(TranslationsTbl.CREATE_SQL);
				break;
				
			case 26:
				database.execSQL(AccountEmailVerificationCacheTbl.CREATE_SQL);
				break;
				
			case 27:
				database.execSQL(MiscChargeAmountOvrdTbl.CREATE_SQL);
				break;
			case 28:
				updateCarClassTbl3(database);
				break;
			case 29:
				database.execSQL(AirportInfoTbl.CREATE_SQL);
				break;
				
			case 30:
				updatePaymentsTbl2(database);
				break;
			case 31:
				updatePaymentsTbl3(database);
				break;
			case 32:
				updatePaymentsTbl4(database);
				break;
			case 33:
				updateCarClassTbl4(database);
				break;
			case 34:
				// The rebuild at 34 replaces car_class with the current schema, so on paths
				// through 34 the column steps from 10, 15, 28 and 33 have no lasting effect on
				// that table.
				updateCarClassTbl5(database);
				break;
			case 35:
				updateMiscChargeLkupTbl2(database);
				break;
			case 36:
				// Last step; its number must equal DB_VERSION for a file to reach the current
				// schema.
				updateAirportInfoTbl(database);
				break;
				
			}
			
		}

	}
	
	/**
	 * Adds the column only if missing, then sets it to "Y" on every existing row, since a null
	 * where clause updates all rows. The update runs even when the column was already there.
	 */
	private void updateProfileTbl(SQLiteDatabase database) {
		
		if (!hasColumn(database, ProfileTbl.TABLE_NAME, ProfileTbl.CHRG_AGREE))
		database.execSQL("alter table " + ProfileTbl.TABLE_NAME +
				" add column " + ProfileTbl.CHRG_AGREE +" text;");
	
		ContentValues cv = new ContentValues();
		cv.put(ProfileTbl.CHRG_AGREE, "Y");
		
		database.update(ProfileTbl.TABLE_NAME, cv, null, null);
		
	}
	
	/**
	 * Adds the default gratuity column as real; rows already present get null.
	 */
	private void updateProfileTbl2(SQLiteDatabase database) {
		
		if (!hasColumn(database, ProfileTbl.TABLE_NAME, ProfileTbl.GRATUITY_DEFAULT))
		database.execSQL("alter table " + ProfileTbl.TABLE_NAME +
				" add column " + ProfileTbl.GRATUITY_DEFAULT +" real;");
		
	}
	
	/**
	 * Same guarded add pattern as above, for the profile's facebook_uid text column.
	 */
	private void updateProfileTbl3(SQLiteDatabase database) {
		
		if (!hasColumn(database, ProfileTbl.TABLE_NAME, ProfileTbl.FACEBOOK_UID))
		database.execSQL("alter table " + ProfileTbl.TABLE_NAME +
				" add column " + ProfileTbl.FACEBOOK_UID +" text;");
		
	}

	/**
	 * Guarded add of has_aleph_profile as text.
	 */
	private void updateProfileTbl4(SQLiteDatabase database) {
		
		if (!hasColumn(database, ProfileTbl.TABLE_NAME, ProfileTbl.HAS_ALEPH_PROFILE))
		database.execSQL("alter table " + ProfileTbl.TABLE_NAME +
				" add column " + ProfileTbl.HAS_ALEPH_PROFILE +" text;");
		
	}
	
	/**
	 * Guarded add of acct_employee as text.
	 */
	private void updateProfileTbl5(SQLiteDatabase database) {
		
		if (!hasColumn(database, ProfileTbl.TABLE_NAME, ProfileTbl.ACCT_EMPLOYEE))
		database.execSQL("alter table " + ProfileTbl.TABLE_NAME +
				" add column " + ProfileTbl.ACCT_EMPLOYEE +" text;");
		
	}

	/**
	 * Guarded add of google_uid as text.
	 */
	private void updateProfileTbl6(SQLiteDatabase database) {
		
		if (!hasColumn(database, ProfileTbl.TABLE_NAME, ProfileTbl.GOOGLE_UID))
		database.execSQL("alter table " + ProfileTbl.TABLE_NAME +
				" add column " + ProfileTbl.GOOGLE_UID +" text;");
		
	}

	/**
	 * No hasColumn check here; any exception from the alter, such as a duplicate column, is
	 * printed and swallowed so the upgrade loop goes on.
	 */
	private void updatePriceTable(SQLiteDatabase database) {
		try {
			database.execSQL("alter table " + FareIdTbl.TABLE_NAME
					+ " add column " + FareIdTbl.PRICE + " real;");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Guarded add of json_obj as text to the payment table.
	 */
	private void updatePaymentsTbl(SQLiteDatabase database) {

		if (!hasColumn(database, Payment.TABLE_NAME, Payment.JSON_OBJ))
		database.execSQL("alter table " + Payment.TABLE_NAME
				+ " add column " + Payment.JSON_OBJ + " text;");

	}

	/**
	 * Guarded add of is_blocked_by_fraud as text.
	 */
	private void updatePaymentsTbl2(SQLiteDatabase database) {

		if (!hasColumn(database, Payment.TABLE_NAME, Payment.IS_BLOCKED_BY_FRAUD))
		database.execSQL("alter table " + Payment.TABLE_NAME
				+ " add column " + Payment.IS_BLOCKED_BY_FRAUD + " text;");

	}
	/**
	 * Guarded add of acct_display_id as text.
	 */
	private void updatePaymentsTbl3(SQLiteDatabase database) {

		if (!hasColumn(database, Payment.TABLE_NAME, Payment.ACCT_DISPLAY_ID))
		database.execSQL("alter table " + Payment.TABLE_NAME
				+ " add column " + Payment.ACCT_DISPLAY_ID + " text;");

	}

	/**
	 * Guarded add of comp_id as text to the payment table.
	 */
	private void updatePaymentsTbl4(SQLiteDatabase database) {

		if (!hasColumn(database, Payment.TABLE_NAME, Payment.COMP_ID))
		database.execSQL("alter table " + Payment.TABLE_NAME
				+ " add column " + Payment.COMP_ID + " text;");

	}


	/**
	 * Guarded add of misc_charge_list as text to car_class.
	 */
	private void updateCarClassTbl(SQLiteDatabase database) {
		
		if (!hasColumn(database, CarClassTbl.TABLE_NAME, CarClassTbl.MISC_CHARGE_LIST))
		database.execSQL("alter table " + CarClassTbl.TABLE_NAME +
				" add column " + CarClassTbl.MISC_CHARGE_LIST +" text;");
		
	}
	/**
	 * Guarded add of car_class_mobile_ind as text.
	 */
	private void updateCarClassTbl2(SQLiteDatabase database) {
		
		if (!hasColumn(database, CarClassTbl.TABLE_NAME, CarClassTbl.CAR_CLASS_MOBILE_IND))
		database.execSQL("alter table " + CarClassTbl.TABLE_NAME +
				" add column " + CarClassTbl.CAR_CLASS_MOBILE_IND +" text;");
	}
	
	/**
	 * The three columns are added together, so only the first is checked. If no_cash_ind exists
	 * the whole step is skipped.
	 */
	private void updateCarClassTbl3(SQLiteDatabase database) {
		if (hasColumn(database, CarClassTbl.TABLE_NAME, CarClassTbl.NO_CASH_IND))
			return;
		database.execSQL("alter table " + CarClassTbl.TABLE_NAME +
				" add column " + CarClassTbl.NO_CASH_IND +" text;");
		database.execSQL("alter table " + CarClassTbl.TABLE_NAME +
				" add column " + CarClassTbl.NO_CC_IND +" text;");
		database.execSQL("alter table " + CarClassTbl.TABLE_NAME +
				" add column " + CarClassTbl.NO_CH_IND +" text;");
	}

	/**
	 * Same pattern: comp_id stands for all three columns added together.
	 */
	private void updateCarClassTbl4(SQLiteDatabase database) {
		if (hasColumn(database, CarClassTbl.TABLE_NAME, CarClassTbl.COMP_ID))
			return;
		database.execSQL("alter table " + CarClassTbl.TABLE_NAME +
				" add column " + CarClassTbl.COMP_ID +" text;");
		database.execSQL("alter table " + CarClassTbl.TABLE_NAME +
				" add column " + CarClassTbl.SERVICE_LEVEL_ID +" text;");
		database.execSQL("alter table " + CarClassTbl.TABLE_NAME +
				" add column " + CarClassTbl.SERVICE_LEVEL_NAME +" text;");
	}

	/**
	 * Drops car_class and recreates it from the current CREATE_SQL, which deletes all stored car
	 * class rows and leaves the table with every column listed in CarClassTbl.
	 */
	private void updateCarClassTbl5(SQLiteDatabase database) {

		database.execSQL("drop table " + CarClassTbl.TABLE_NAME );
		database.execSQL(CarClassTbl.CREATE_SQL);
	}

	/**
	 * Guarded add of is_active as integer to misc_charge_lkup.
	 */
	private void updateMiscChargeLkupTbl(SQLiteDatabase database) {
		if (!hasColumn(database, MiscChargeLkupTbl.TABLE_NAME, MiscChargeLkupTbl.IS_ACTIVE))
		database.execSQL("alter table " + MiscChargeLkupTbl.TABLE_NAME +
				" add column " + MiscChargeLkupTbl.IS_ACTIVE +" integer;");
	}
	/**
	 * Guarded add of default_value as integer.
	 */
	private void updateMiscChargeLkupTbl2(SQLiteDatabase database) {
		if (!hasColumn(database, MiscChargeLkupTbl.TABLE_NAME, MiscChargeLkupTbl.DEFAULT_VALUE))
		database.execSQL("alter table " + MiscChargeLkupTbl.TABLE_NAME +
				" add column " + MiscChargeLkupTbl.DEFAULT_VALUE +" integer;");
	}

	/**
	 * Reads icons.json from the init files path and inserts one row per entry of its "icons"
	 * array, with the entry's name and version 0. Only JSONException is caught, so a malformed
	 * file stops seeding quietly; the name column is unique, so a repeated name makes insert
	 * return -1 and that row is skipped.
	 */
	private void fillIconTable(SQLiteDatabase database) {
		
		try {
			JSONArray array = new JSONObject(FileUtils.readWholeFile(this.getContext(), Config.getInitFilesPath() + "/icons.json")).getJSONArray("icons");
			for (int i = 0; i < array.length(); i++) {
				String iconName = array.getJSONObject(i).getString("name");
				ContentValues cv = new ContentValues();
				cv.put(IconTbl.NAME, iconName);
				cv.put(IconTbl.VERSION, 0);
				database.insert(IconTbl.TABLE_NAME, null, cv);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Guarded add of waiting_minutes as integer to fare_id.
	 */
	private void updateFareTbl(SQLiteDatabase database) {
		
		if (!hasColumn(database, FareIdTbl.TABLE_NAME, FareIdTbl.WAITING_MINUTES))
		database.execSQL("alter table " + FareIdTbl.TABLE_NAME +
				" add column " + FareIdTbl.WAITING_MINUTES +" integer;");
		
	}
	
/**
 * Guarded add of the column whose stored name is fare_dtm, under the BLOCKED_TILL constant.
 */
private void updateFareTbl2(SQLiteDatabase database) {
		
		if (!hasColumn(database, FareIdTbl.TABLE_NAME, FareIdTbl.BLOCKED_TILL))
		database.execSQL("alter table " + FareIdTbl.TABLE_NAME +
				" add column " + FareIdTbl.BLOCKED_TILL +" integer;");
		
	}
	
	private boolean hasColumn(SQLiteDatabase database, String table, String column) {
		Cursor cursor = database.rawQuery("pragma table_info(" + table + ")", null);
		try {
			int nameIndex = cursor.getColumnIndexOrThrow("name");
			while (cursor.moveToNext()) {
				if (column.equals(cursor.getString(nameIndex)))
					return true;
			}
			return false;
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Guarded add of the airport JSON-with-terminals column; the step for version 36.
	 */
	private void updateAirportInfoTbl(SQLiteDatabase database) {
		if (!hasColumn(database, AirportInfoTbl.TABLE_NAME, AirportInfoTbl.AIRPORT_INFO_JSON_WITH_TERMINALS))
		database.execSQL("alter table " + AirportInfoTbl.TABLE_NAME +
				" add column " + AirportInfoTbl.AIRPORT_INFO_JSON_WITH_TERMINALS +" text;");
		
	}
	
	/**
	 * Icon table: one row per icon name, seeded by fillIconTable with version 0; the unique name
	 * keeps the seed from holding duplicates.
	 */
	static class IconTbl {

		static final String TABLE_NAME 		= "icon";
		static final String ID 				= "_id";
		static final String NAME 			= "name";
		static final String VERSION 		= "version";
		static final String SERVER_PATH 	= "server_path";
		

		/**
		 * Each CREATE_SQL gives _id as an integer autoincrement primary key, so every row has a
		 * stable rowid-based id.
		 */
		final static String CREATE_SQL = 		"create table " +
												TABLE_NAME + "(" + 
												ID + " integer primary key autoincrement," +
												NAME + " text unique," +
												VERSION + " integer," +
												SERVER_PATH + " text);";
		
		

		/**
		 * Column list in the same order as CREATE_SQL, usable as a projection when querying this
		 * table.
		 */
		final static String [] TABLE_COLUMNS = 	{ 
												ID,
												NAME,
												VERSION,
												SERVER_PATH,
												};
	}

	
	

	
	/**
	 * Car class table. Its CREATE_SQL is used both by onCreate and by the rebuild at version 34,
	 * so it must list every column the code expects.
	 */
	static class CarClassTbl {

		static final String TABLE_NAME = "car_class";
		
		static final String ID 						= "_id";
		static final String CLASS_ID 					= "class_id";		
		static final String CLASS_DESC 					= "class_desc";
		static final String CLASS_CODE 					= "class_code";
		static final String SORT_SEQ 					= "sort_seq";
		static final String MEET_AND_GREET_IND 			= "meet_and_greet_ind";
		static final String CLASS_DESC_DETAILS 			= "class_desc_details";
		static final String ICON 						= "icon";
		static final String LUGGAGE_QTY 				= "luggage_qty";
		static final String PASSANGER_QTY 				= "passanger_qty";
		static final String SHOW_IND 					= "show_ind";
		static final String MISC_CHARGE_LIST 			= "misc_charge_list";
		static final String CAR_CLASS_MOBILE_IND 		= "car_class_mobile_ind";
		static final String NO_CASH_IND 				= "no_cash_ind";
		static final String NO_CC_IND 					= "no_cc_ind";
		static final String NO_CH_IND 					= "no_ch_ind";
		static final String COMP_ID 					= "comp_id";
		static final String SERVICE_LEVEL_ID 			= "service_level_id";
		static final String SERVICE_LEVEL_NAME 			= "service_level_name";

		/**
		 * Includes the columns that the steps for versions 10, 15, 28 and 33 add, so fresh tables
		 * need no later alters.
		 */
		final static String CREATE_SQL = 		"create table " +
												TABLE_NAME + "(" + 
												ID + " integer primary key autoincrement, " +
												CLASS_ID + " text, " +
												CLASS_DESC + " text, " +
												CLASS_CODE + " text, " +
												SORT_SEQ + " integer," +
												MEET_AND_GREET_IND + " text," +
												CLASS_DESC_DETAILS + " text," +
												ICON + " text," +
												LUGGAGE_QTY + " integer," +
												PASSANGER_QTY + " integer," +
												SHOW_IND + " text," + 
												MISC_CHARGE_LIST + " text," +
												CAR_CLASS_MOBILE_IND + " text," +
												NO_CASH_IND + " text," +
												NO_CC_IND + " text," +
												NO_CH_IND + " text," +
												COMP_ID + " text," +
												SERVICE_LEVEL_ID + " text," +
												SERVICE_LEVEL_NAME + " text);";
		
		

		final static String [] TABLE_COLUMNS = 	{ 
												ID,
												CLASS_ID,
												CLASS_DESC,
												CLASS_CODE,
												SORT_SEQ,
												MEET_AND_GREET_IND,
												CLASS_DESC_DETAILS,
												ICON,
												LUGGAGE_QTY,
												PASSANGER_QTY,
												SHOW_IND,
												MISC_CHARGE_LIST,
												CAR_CLASS_MOBILE_IND,
												NO_CASH_IND,
												NO_CC_IND,
												NO_CH_IND,
												COMP_ID,
												SERVICE_LEVEL_ID,
												SERVICE_LEVEL_NAME,
												}; 
	}

	/**
	 * Job table; its job id column is unique, so inserting a second row with the same id fails.
	 */
	static class JobTbl {
		
		static final String TABLE_NAME 					= "job";
		
		static final String ID 			= "_id";
		static final String JOB_ID 		= "jod_id";		
		static final String CUST_ID 	= "cust_id";
		static final String REQ_TIME 	= "reservation_time";
		static final String ASAP 		= "asap";
		static final String PICK_UP 	= "pick_up";
		static final String PU_AP_CODE 	= "pu_ap_code";
		static final String PU_TERMINAL = "pu_terminal";
		static final String DROP_OFF 	= "drop_off";
		static final String DO_AP_CODE 	= "do_ap_code";
		static final String DO_TERMINAL = "do_terminal";
		static final String DO_AS_DIRECTED 	= "do_as_directed";
		static final String STATUS 		= "status";
		static final String JSON 		= "json";
		

		final static String CREATE_SQL = 		"create table " +
												TABLE_NAME + "(" + 
												ID + " integer primary key autoincrement, " + 
												JOB_ID + " integer unique," +		
												CUST_ID + " integer," +
												REQ_TIME + " integer," +
												ASAP + " text," +
												PICK_UP + " text," +
												PU_AP_CODE + " text," +
												PU_TERMINAL + " text," +
												DROP_OFF + " text," +
												DO_AP_CODE + " text," +
												DO_TERMINAL + " text," +
												DO_AS_DIRECTED + " text," +
												STATUS + " text," +
												JSON + " text);";
		
		

		final static String [] TABLE_COLUMNS = 	{ 
												ID,
												JOB_ID,		
												CUST_ID,
												REQ_TIME,
												ASAP,
												PICK_UP,
												PU_AP_CODE,
												PU_TERMINAL,
												DROP_OFF,
												DO_AP_CODE,
												DO_TERMINAL,
												DO_AS_DIRECTED,
												STATUS,
												JSON,
												}; 
	}

	/**
	 * Profile table with one row per cust_id, which is unique; the last six columns match the
	 * upgrade steps 11, 12, 14, 17, 20 and 24.
	 */
	static class ProfileTbl {
		
		static final String TABLE_NAME 					= "profile";
		
		static final String ID 				= "_id";
		static final String CUST_ID 		= "cust_id";		
		static final String USERNAME 		= "username";
		static final String NAME_LAST 		= "name_last";
		static final String NAME_FIRST 		= "name_first";
		static final String PHONE_NUM 		= "phone_num";
		static final String EMAIL 			= "email";
		static final String COMP_ID 		= "comp_id";
		static final String CHRG_AGREE 		= "chrg_agree_ind";
		static final String GRATUITY_DEFAULT = "gratuity_default";
		static final String FACEBOOK_UID 	= "facebook_uid";
		static final String HAS_ALEPH_PROFILE = "has_aleph_profile";
		static final String ACCT_EMPLOYEE 	= "acct_employee";
		static final String GOOGLE_UID 	= "google_uid";

		final static String CREATE_SQL = 		"create table " +
												TABLE_NAME + "(" + 
												ID + " integer primary key autoincrement, " + 

												CUST_ID + " integer unique, " +
												USERNAME + " text," +
												NAME_LAST + " text," +
												NAME_FIRST + " text," +
												PHONE_NUM + " text," +
												EMAIL + " text," +
												COMP_ID + " text," +
												CHRG_AGREE + " text," +
												GRATUITY_DEFAULT + " real," +
												FACEBOOK_UID + " text," +
												HAS_ALEPH_PROFILE + " text," +
												ACCT_EMPLOYEE + " text," +
												GOOGLE_UID + " text);";

		

		final static String [] TABLE_COLUMNS = 	{ 

												ID,
												CUST_ID,		
												USERNAME,
												NAME_LAST,
												NAME_FIRST,
												PHONE_NUM,
												EMAIL,
												COMP_ID,
												CHRG_AGREE,
												GRATUITY_DEFAULT,
												FACEBOOK_UID, 
												HAS_ALEPH_PROFILE,
												ACCT_EMPLOYEE,
												GOOGLE_UID}; 
	}

	/**
	 * Payment type table keyed in practice by the unique fop_cd.
	 */
	static class PaymentType {
		
		static final String TABLE_NAME 		= "payment_type";
		
		static final String ID 				= "_id";
		static final String FOP_CD 			= "fop_cd";		
		static final String FOP_DESC 		= "fop_desc";
		static final String FOP_TYPE_CD 	= "fop_type_cd";
		static final String FOP_TYPE_DESC 	= "fop_type_desc";
		static final String ICON 			= "icon";
		

		final static String CREATE_SQL = 		"create table " +
												TABLE_NAME + "(" + 
												ID + " integer primary key autoincrement, " + 

												FOP_CD + " text unique," +
												FOP_DESC + " text," +
												FOP_TYPE_CD + " text," +
												FOP_TYPE_DESC + " text," +
												ICON + " text);";
	
		final static String [] TABLE_COLUMNS = 	{ 

												ID,
												FOP_CD,		
												FOP_DESC,
												FOP_TYPE_CD,
												FOP_TYPE_DESC,
												ICON,												
												}; 
	}

	/**
	 * Task statistics table; all three data columns are not null, so inserts must supply each of
	 * them.
	 */
	static class TaskStat {
	
		static final String TABLE_NAME 		= "task_stat";
		
		static final String ID 				= "_id";
		static final String TASK_NAME 		= "task_name";		
		static final String CALL_DATE 		= "call_date";
		/**
		 * The Java name and the stored column name differ: CALL_COUNT is stored as call_amount.
		 */
		static final String CALL_COUNT 		= "call_amount";
		

		final static String CREATE_SQL = 		"create table " +
												TABLE_NAME + "(" + 
												ID + " integer primary key autoincrement," + 
												TASK_NAME + " text not null," +
												CALL_DATE + " integer not null," +
												CALL_COUNT + " integer not null);";
		

		final static String [] TABLE_COLUMNS = 	{ 

												ID,
												TASK_NAME,		
												CALL_DATE,
												CALL_COUNT
												 	 
												}; 
	}

	/**
	 * Payment table; cust_id, payment_type, fop_seq_num and display_str are not null, while the
	 * four later columns from steps 9, 30, 31 and 32 may be null.
	 */
	static class Payment {
	
		static final String TABLE_NAME 			= "payment";
		
		static final String ID 	        		= "_id";		
		static final String CUST_ID 	        = "cust_id";		
		static final String PAYMENT_TYPE        = "payment_type";		
		static final String IS_DEFAULT         = "is_default";		
		static final String FOP_SEQ_NUM        = "fop_seq_num";		
		static final String DISPLAY_STR        = "display_str";	
		static final String JSON_OBJ        = "json_obj";	
		static final String IS_BLOCKED_BY_FRAUD        = "is_blocked_by_fraud";
		static final String ACCT_DISPLAY_ID = "acct_display_id";
		static final String COMP_ID = "comp_id";
		

		final static String CREATE_SQL = 		"create table " +
												TABLE_NAME + "(" + 
												ID + " integer primary key autoincrement," + 
												CUST_ID + " integer not null," +
												PAYMENT_TYPE + " text not null," +
												IS_DEFAULT + " text," +
												FOP_SEQ_NUM + " integer not null," +
												DISPLAY_STR + " text not null," +
												JSON_OBJ + " text," +
												IS_BLOCKED_BY_FRAUD + " text," +
												ACCT_DISPLAY_ID + " text," +
												COMP_ID + " text);";
		

		final static String [] TABLE_COLUMNS = 	{ 
													ID,
													CUST_ID,	
													PAYMENT_TYPE,
													IS_DEFAULT,
													FOP_SEQ_NUM,
													DISPLAY_STR,
													JSON_OBJ,
													IS_BLOCKED_BY_FRAUD,
													ACCT_DISPLAY_ID,
													COMP_ID
												}; 
	}
	
	/**
	 * Miscellaneous charge lookup table with a unique code per charge; is_active and default_value
	 * are the columns added by steps 19 and 35.
	 */
	static class MiscChargeLkupTbl {
		
		static final String TABLE_NAME 		= "misc_charge_lkup";
		
		static final String ID 				= "_id";
		static final String CODE 			= "code";		
		static final String NAME 			= "name";
		static final String TYPE 			= "type";		
		static final String MIN 			= "min";
		static final String MAX 			= "max";
		static final String DEFAULT_VALUE	= "default_value";
		static final String STEP 			= "step";
		static final String ICON 			= "icon";
		static final String DESCRIPTION 	= "description";
		static final String VALUE_DESC 		= "value_desc";
		static final String IS_ACTIVE 		= "is_active";
		

		final static String CREATE_SQL = 		"create table " +
												TABLE_NAME + "(" + 
												ID + " integer primary key autoincrement, " + 
												CODE + " text unique, " +
												NAME + " text, " +
												TYPE + " text, " +
												MIN + " integer," +
												MAX + " integer," +
												DEFAULT_VALUE + " integer," +
												STEP + " integer," +
												ICON + " text," +
												DESCRIPTION + " text," +
												VALUE_DESC + " text," +
												IS_ACTIVE + " integer);";
		

		/**
		 * This list stops at value_desc and does not include is_active.
		 */
		final static String [] TABLE_COLUMNS = 	{ 

												ID,
												CODE,		
												NAME,
												TYPE,
												MIN,
												MAX,
												DEFAULT_VALUE,
												STEP,
												ICON,
												DESCRIPTION,
												VALUE_DESC 	 
												}; 
	}


	
	/**
	 * Per car class overrides of a charge's min, max and step, linked by car_class_id and code;
	 * neither is unique, so several rows may match one pair.
	 */
	static class MiscChargeAmountOvrdTbl {

		static final String TABLE_NAME 		= "misc_charge_amount_override";
		
		static final String ID 		 = "_id";
		static final String CAR_CLASS_ID = "car_class_id";		
		static final String CODE 		 = "code";
		static final String MIN_OVRD 	 = "min_ovrd";
		static final String MAX_OVRD 	 = "max_ovrd";
		static final String STEP_OVRD 	 = "step_ovrd";
		

		final static String CREATE_SQL = 	"create table " +
											TABLE_NAME + "(" + 
											ID + " integer primary key autoincrement, " + 
											CAR_CLASS_ID + " text," +
											CODE + " text," +
											MIN_OVRD + " integer," +
											MAX_OVRD + " integer," +
											STEP_OVRD + " integer);";

		final static String [] TABLE_COLUMNS = 	{ 
												ID, 
												CAR_CLASS_ID, 
												CODE, 
												MIN_OVRD,
												MAX_OVRD, 
												STEP_OVRD, 
												}; 
	}	

	/**
	 * Fare id table; job id, car type and fare id are not null. Price, waiting minutes and the
	 * fare_dtm column come from steps 18, 21 and 22.
	 */
	static class FareIdTbl {
		
		static final String TABLE_NAME = "fare_id";
		
		static final String ID = "_id";
		static final String JOB_ID = "jod_id";
		static final String CAR_TYPE = "car_type";		
		static final String FARE_ID = "fare_id";
		static final String PRICE = "price";
		static final String WAITING_MINUTES = "waiting_minutes";
		/**
		 * The constant name and the stored column name differ; queries use the stored name
		 * fare_dtm.
		 */
		static final String BLOCKED_TILL = "fare_dtm";

		final static String CREATE_SQL = "create table " + 
				TABLE_NAME + "(" + 
				ID + " integer primary key autoincrement, " + 
				
				JOB_ID + " integer not null," + 
				CAR_TYPE + " text not null," + 
				FARE_ID + " text not null," + 
				PRICE + " real, " +
				WAITING_MINUTES + " integer," +
				BLOCKED_TILL + " integer);";

		final static String[] TABLE_COLUMNS = { 

		ID, JOB_ID, CAR_TYPE, FARE_ID, PRICE, WAITING_MINUTES, BLOCKED_TILL };
	
	}
	
	
	/**
	 * Calendar event link table with at most one row per job id, which is unique.
	 */
	static class GoogleCalendarTbl {
		
		static final String TABLE_NAME 	= "google_calendar";
		
		static final String ID 			= "_id";
		static final String JOB_ID 		= "jod_id";		
		static final String CALENDAR_ID = "calendar_id";
		static final String EVENT_ID 	= "event_id";
		static final String ACCOUNT_NAME 	= "account_name";
		

		final static String CREATE_SQL = 		"create table " +
												TABLE_NAME + "(" + 
												ID + " integer primary key autoincrement, " + 
												JOB_ID + " integer unique," +		
												CALENDAR_ID + " text," +
												EVENT_ID + " text," +
												ACCOUNT_NAME + " text);";
		
		

		final static String [] TABLE_COLUMNS = 	{ 
												ID,
												JOB_ID,		
												CALENDAR_ID,
												EVENT_ID,
												ACCOUNT_NAME
												}; 
	}

	/**
	 * Language list table; code is not unique, so the table itself does not stop duplicate codes.
	 */
	static class LanguageListTbl {
		
		static final String TABLE_NAME 			= "language_list";
		
		static final String ID 						= "_id";
		static final String CODE 					= "code";		
		static final String LNG_NAME 				= "lng_name";
		static final String TRANSLATION_VERSION 	= "translation_version";
		

		final static String CREATE_SQL = 		"create table " +
												TABLE_NAME + "(" + 
												ID + " integer primary key autoincrement, " + 

												CODE + " text," +
												LNG_NAME + " text," +
												TRANSLATION_VERSION + " integer);";

		

		final static String [] TABLE_COLUMNS = 	{ 

												ID,
												CODE,		
												LNG_NAME,
												TRANSLATION_VERSION
												}; 
	}


	/**
	 * Translation table holding English and translated phrases per code; code is not unique here
	 * either.
	 */
	static class TranslationsTbl {
		
		static final String TABLE_NAME 			= "translations";
		
		static final String ID 						= "_id";
		static final String CODE 					= "code";		
		static final String EN_PHRASE 				= "en_phrase";
		static final String TR_PHRASE 				= "tr_phrase";
		static final String PARAM_REQ_IND 			= "param_req_ind";
		

		final static String CREATE_SQL = 		"create table " +
												TABLE_NAME + "(" + 
												ID + " integer primary key autoincrement, " + 

												CODE + " text, " +
												EN_PHRASE + " text," +
												TR_PHRASE + " text," +
												PARAM_REQ_IND + " text);";

		

		final static String [] TABLE_COLUMNS = 	{ 

												ID,
												CODE,		
												EN_PHRASE,
												TR_PHRASE,
												PARAM_REQ_IND
												}; 
	}


	/**
	 * Cache table of account id, email and cust_id, with no unique or not null constraints.
	 */
	static class AccountEmailVerificationCacheTbl {
		
		static final String TABLE_NAME 			= "account_email_verification_cache";
		
		static final String ID 			= "_id";
		static final String ACCOUNT_ID 	= "account_id";		
		static final String EMAIL 		= "email";
		static final String CUST_ID 	= "cust_id";
		

		final static String CREATE_SQL = 		"create table " +
												TABLE_NAME + "(" + 
												ID + " integer primary key autoincrement, " + 

												ACCOUNT_ID + " text, " +
												EMAIL + " text, " +
												CUST_ID + " integer);";

		

		final static String [] TABLE_COLUMNS = 	{ 

												ID,
												ACCOUNT_ID,		
												EMAIL,
												CUST_ID
												}; 
	}
	

	
	/**
	 * Airport info table; airport_cd is required, and both JSON columns may be null.
	 */
	static class AirportInfoTbl {
		
		static final String TABLE_NAME 		= "airport_info";
		
		static final String ID 						= "_id";
		static final String AIRPORT_CD 				= "airport_cd";		
		static final String AIRPORT_INFO_JSON 			= "airport_info_json";
		static final String AIRPORT_INFO_JSON_WITH_TERMINALS	= "airport_info_json_with_terminal"; // added in db version 36 


		final static String CREATE_SQL = 		"create table " +
												TABLE_NAME + "(" + 
												ID + " integer primary key autoincrement, " + 
												AIRPORT_CD + " text not null, " +
												AIRPORT_INFO_JSON + " text, " +
												AIRPORT_INFO_JSON_WITH_TERMINALS + " text);";

		/**
		 * Column list in the same order as CREATE_SQL, including the column added by step 36.
		 */
		final static String [] TABLE_COLUMNS = 	{ 
												ID,
												AIRPORT_CD,		
												AIRPORT_INFO_JSON,
												AIRPORT_INFO_JSON_WITH_TERMINALS
												}; 
	}
}
