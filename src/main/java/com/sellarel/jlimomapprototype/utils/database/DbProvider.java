/*
 * Maps the app's domain and web-service objects to rows of the local SQLite tables and back. To
 * write, it serialises an object with Gson, reopens it as an org.json object and copies chosen
 * keys into ContentValues through put. To read, it fills a fresh JSONObject from cursor columns
 * through get, getFlag and getJson and hands that object to Gson. Every public method takes the
 * database with open() and gives it back with close() in a finally block, while upsert,
 * makeDefault and readCarClasses work on the handle they are passed. Flags are stored as "Y"/"N"
 * text, except the misc-charge active flag, which is 1/0.
 */
package com.sellarel.jlimomapprototype.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.AppDb.AccountEmailVerificationCacheTbl;
import com.sellarel.jlimomapprototype.utils.database.AppDb.AirportInfoTbl;
import com.sellarel.jlimomapprototype.utils.database.AppDb.CarClassTbl;
import com.sellarel.jlimomapprototype.utils.database.AppDb.FareIdTbl;
import com.sellarel.jlimomapprototype.utils.database.AppDb.GoogleCalendarTbl;
import com.sellarel.jlimomapprototype.utils.database.AppDb.IconTbl;
import com.sellarel.jlimomapprototype.utils.database.AppDb.JobTbl;
import com.sellarel.jlimomapprototype.utils.database.AppDb.LanguageListTbl;
import com.sellarel.jlimomapprototype.utils.database.AppDb.MiscChargeAmountOvrdTbl;
import com.sellarel.jlimomapprototype.utils.database.AppDb.MiscChargeLkupTbl;
import com.sellarel.jlimomapprototype.utils.database.AppDb.Payment;
import com.sellarel.jlimomapprototype.utils.database.AppDb.PaymentType;
import com.sellarel.jlimomapprototype.utils.database.AppDb.ProfileTbl;
import com.sellarel.jlimomapprototype.utils.database.AppDb.TaskStat;
import com.sellarel.jlimomapprototype.utils.database.AppDb.TranslationsTbl;
import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;
import com.sellarel.jlimomapprototype.utils.database.obj.JobFareObj;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.google.GoogleCalendarEvent;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Icon;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.Ws_Translation;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.car.Ws_CarPrice;
import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's local store on the tables of {@link AppDb}.
 * <p>
 * The ws objects are written and read through their JSON (wire) names, so a row maps to the
 * same fields the server sends.
 */
public class DbProvider {

    /**
     * Text stored in boolean columns. put writes it, and getFlag plus the payment and car-class
     * readers compare against it.
     */
    private static final String YES = "Y";
    private static final String NO = "N";
    /**
     * An SQL list literal. getPaymentAcct pastes it after "in", and queryPayments searches it for
     * "'type'", so any added code must keep the quoted, comma-separated form.
     */
    private static final String ACCOUNT_TYPES = "('CH','CV','PV')";
    /**
     * Each code is wrapped in semicolons so isCreditCard matches whole codes only. ";AE;" is
     * found, but a type "A" gives ";A;", which is not.
     */
    private static final String CARD_TYPES = ";1C;AE;DC;DS;JB;MC;VI;";

    /**
     * Passed to AppDb on every open and to Reservation when a job is rebuilt.
     */
    private final Context context;

    public DbProvider(Context context) {
        this.context = context;
    }

    // ---------------------------------------------------------------- profiles

    public void saveProfile(Ws_Profile profile) {
        // If Gson output can't be reparsed, json() returns an empty object, and every column below
        // is written as NULL.
        JSONObject j = json(profile);
        ContentValues cv = new ContentValues();
        put(cv, ProfileTbl.CUST_ID, j, "custId");
        put(cv, ProfileTbl.USERNAME, j, "username");
        put(cv, ProfileTbl.NAME_LAST, j, "nameLast");
        put(cv, ProfileTbl.NAME_FIRST, j, "nameFirst");
        put(cv, ProfileTbl.PHONE_NUM, j, "phoneNumber");
        put(cv, ProfileTbl.EMAIL, j, "email");
        put(cv, ProfileTbl.COMP_ID, j, "compId");
        put(cv, ProfileTbl.CHRG_AGREE, j, "chargeAgree");
        put(cv, ProfileTbl.GRATUITY_DEFAULT, j, "defaultGratuityPct");
        SQLiteDatabase db = open();
        try {
            // optInt gives 0 when custId is missing, so such a profile updates or creates the row
            // whose custId is 0.
            upsert(db, ProfileTbl.TABLE_NAME, cv, ProfileTbl.CUST_ID + "=?", String.valueOf(j.optInt("custId")));
        } finally {
            close();
        }
    }

    public Ws_Profile getProfile(int custId) {
        // The int is concatenated straight into the clause, so no selection args are needed.
        List<Ws_Profile> list = queryProfiles(ProfileTbl.CUST_ID + "=" + custId, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The signed-in customers (guest profiles have no customer id). */
    public List<Ws_Profile> getAllProfiles() {
        // Rows with a custId of 0 or below are left out.
        return queryProfiles(ProfileTbl.CUST_ID + ">0", null);
    }

    public Ws_Profile getFirstAvailableProfile() {
        // Ordered by row id with a limit of "1", so this returns the earliest stored signed-in
        // profile.
        List<Ws_Profile> list = queryProfiles(ProfileTbl.CUST_ID + ">0", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Removes the profile with its payments and jobs. */
    public void deleteProfile(int custId) {
        // The three deletes run one by one, without a transaction. Each removes every row of that
        // customer.
        SQLiteDatabase db = open();
        try {
            String[] args = {String.valueOf(custId)};
            db.delete(ProfileTbl.TABLE_NAME, ProfileTbl.CUST_ID + "=?", args);
            db.delete(Payment.TABLE_NAME, Payment.CUST_ID + "=?", args);
            db.delete(JobTbl.TABLE_NAME, JobTbl.CUST_ID + "=?", args);
        } finally {
            close();
        }
    }

    private List<Ws_Profile> queryProfiles(String where, String limit) {
        List<Ws_Profile> list = new ArrayList<>();
        SQLiteDatabase db = open();
        // A null column list selects every column. Ordering by ID keeps the list in insertion
        // order.
        try (Cursor c = db.query(ProfileTbl.TABLE_NAME, null, where, null, null, null, ProfileTbl.ID, limit)) {
            while (c.moveToNext()) {
                JSONObject j = new JSONObject();
                get(c, ProfileTbl.CUST_ID, j, "custId");
                get(c, ProfileTbl.USERNAME, j, "username");
                get(c, ProfileTbl.NAME_LAST, j, "nameLast");
                get(c, ProfileTbl.NAME_FIRST, j, "nameFirst");
                get(c, ProfileTbl.PHONE_NUM, j, "phoneNumber");
                get(c, ProfileTbl.EMAIL, j, "email");
                get(c, ProfileTbl.COMP_ID, j, "compId");
                // put stored a boolean chargeAgree as "Y"/"N". Here "Y" becomes true, and anything
                // else, NULL included, becomes false.
                getFlag(c, ProfileTbl.CHRG_AGREE, j, "chargeAgree");
                get(c, ProfileTbl.GRATUITY_DEFAULT, j, "defaultGratuityPct");
                // Columns that were NULL leave their keys absent, so Gson leaves those fields as
                // it creates them.
                list.add(fromJson(j, Ws_Profile.class));
            }
        } finally {
            close();
        }
        return list;
    }

    // ---------------------------------------------------------------- payments

    /**
     * Stores a form of payment (one row per customer, type and sequence number).
     * A default payment clears the customer's other defaults.
     */
    public void savePayment(int custId, PaymentObj obj) {
        ContentValues cv = new ContentValues();
        cv.put(Payment.CUST_ID, custId);
        cv.put(Payment.PAYMENT_TYPE, obj.getPaymentType());
        cv.put(Payment.IS_DEFAULT, obj.isDefault() ? YES : NO);
        cv.put(Payment.FOP_SEQ_NUM, obj.getFopSeqNum());
        cv.put(Payment.DISPLAY_STR, obj.getDisplayStr());
        String json = obj.getJsonObj();
        // When there is no raw JSON, the card info is serialised instead, so queryPayments can
        // read it back as Ws_CreditCardInfo.
        if (json == null && obj.getCreditCardInfo() != null) {
            json = GsonUtils.toJson(obj.getCreditCardInfo());
        }
        cv.put(Payment.JSON_OBJ, json);
        cv.put(Payment.IS_BLOCKED_BY_FRAUD, obj.isBlockedForFraud() ? YES : NO);
        cv.put(Payment.ACCT_DISPLAY_ID, obj.getParentAcctDispId());
        cv.put(Payment.COMP_ID, obj.getCompId());
        SQLiteDatabase db = open();
        try {
            // The key is customer, type and sequence number. The matched or new row id is stored
            // on obj, which later setDefault or removePayment calls rely on.
            long id = upsert(db, Payment.TABLE_NAME, cv,
                    Payment.CUST_ID + "=? and " + Payment.PAYMENT_TYPE + "=? and " + Payment.FOP_SEQ_NUM + "=?",
                    String.valueOf(custId), obj.getPaymentType(), String.valueOf(obj.getFopSeqNum()));
            obj.setId(id);
            // Promotion only. A non-default save writes "N" to its own row and leaves the
            // customer's other rows alone.
            if (obj.isDefault()) {
                makeDefault(db, custId, id);
            }
        } finally {
            close();
        }
    }

    /**
     * Stores a company account as a payment of the given type ("CH", "CV", "PV" or "CA"); the
     * account's display id is its display string and its JSON is kept in the row.
     */
    public void savePaymentAcct(int custId, Ws_MobileAccount acct, String paymentType) {
        JSONObject j = json(acct);
        String dispId = j.optString("accountDispId", null);
        ContentValues cv = new ContentValues();
        cv.put(Payment.CUST_ID, custId);
        cv.put(Payment.PAYMENT_TYPE, paymentType);
        // Accounts always use sequence 0; the display string tells them apart in the upsert key.
        cv.put(Payment.FOP_SEQ_NUM, 0);
        cv.put(Payment.DISPLAY_STR, dispId);
        cv.put(Payment.JSON_OBJ, GsonUtils.toJson(acct));
        cv.put(Payment.IS_BLOCKED_BY_FRAUD, NO);
        cv.put(Payment.ACCT_DISPLAY_ID, dispId);
        cv.put(Payment.COMP_ID, j.optString("compId", null));
        SQLiteDatabase db = open();
        try {
            // IS_DEFAULT is not in cv. An update therefore keeps the row's current flag, and this
            // method never demotes an account.
            long id = upsert(db, Payment.TABLE_NAME, cv,
                    Payment.CUST_ID + "=? and " + Payment.PAYMENT_TYPE + "=? and " + Payment.DISPLAY_STR + "=?",
                    String.valueOf(custId), paymentType, dispId);
            // optBoolean returns false when "default" is missing.
            if (j.optBoolean("default")) {
                makeDefault(db, custId, id);
            }
        } finally {
            close();
        }
    }

    public List<PaymentObj> getPaymentObjList(int custId) {
        return queryPayments(Payment.CUST_ID + "=?", String.valueOf(custId));
    }

    public PaymentObj getPaymentObjById(long id) {
        // first() turns an empty result into null.
        return first(queryPayments(Payment.ID + "=?", String.valueOf(id)));
    }

    public PaymentObj getPaymentObjByName(int custId, String displayStr) {
        return first(queryPayments(Payment.CUST_ID + "=? and " + Payment.DISPLAY_STR + "=?",
                String.valueOf(custId), displayStr));
    }

    /**
     * The customer's account (or, with a type, the payment of that type) shown as displayStr.
     */
    public PaymentObj getPaymentAcct(int custId, String displayStr, String paymentType) {
        // A null display string returns null without querying.
        if (displayStr == null) {
            return null;
        }
        // Without a type, only the codes in ACCOUNT_TYPES are searched. The lowest row id wins if
        // several match.
        if (paymentType == null) {
            return first(queryPayments(Payment.CUST_ID + "=? and " + Payment.DISPLAY_STR + "=? and "
                    + Payment.PAYMENT_TYPE + " in " + ACCOUNT_TYPES, String.valueOf(custId), displayStr));
        }
        return first(queryPayments(Payment.CUST_ID + "=? and " + Payment.DISPLAY_STR + "=? and "
                + Payment.PAYMENT_TYPE + "=?", String.valueOf(custId), displayStr, paymentType));
    }

    public PaymentObj getDefaultPayment(int custId) {
        // The literal 'Y' is built into the clause. makeDefault keeps at most one such row, and
        // first() takes the lowest id otherwise.
        return first(queryPayments(Payment.CUST_ID + "=? and " + Payment.IS_DEFAULT + "='" + YES + "'",
                String.valueOf(custId)));
    }

    /** Makes the customer's payment with this sequence number the only default one. */
    public void setDefaultPayment(int custId, int fopSeqNum) {
        // Matches on sequence number across all types, so when two types share a number the lowest
        // row id is chosen.
        PaymentObj p = first(queryPayments(Payment.CUST_ID + "=? and " + Payment.FOP_SEQ_NUM + "=?",
                String.valueOf(custId), String.valueOf(fopSeqNum)));
        setDefault(custId, p);
    }

    /** Makes the customer's payment shown as displayStr (an account's display id) the only default one. */
    public void setDefaultPayment(int custId, String displayStr) {
        setDefault(custId, getPaymentObjByName(custId, displayStr));
    }

    private void setDefault(int custId, PaymentObj p) {
        // An unknown payment changes nothing.
        if (p == null) {
            return;
        }
        SQLiteDatabase db = open();
        try {
            makeDefault(db, custId, p.getId());
        } finally {
            close();
        }
    }

    /**
     * All of the customer's rows are set to "N", then the chosen row to "Y". The transaction
     * commits both updates or neither, so a failure can't leave a half-changed state.
     */
    private static void makeDefault(SQLiteDatabase db, int custId, long id) {
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put(Payment.IS_DEFAULT, NO);
            db.update(Payment.TABLE_NAME, cv, Payment.CUST_ID + "=?", new String[]{String.valueOf(custId)});
            cv.put(Payment.IS_DEFAULT, YES);
            db.update(Payment.TABLE_NAME, cv, Payment.ID + "=?", new String[]{String.valueOf(id)});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Hands the payments kept for a guest (no customer id) to the customer who just signed up. */
    public void updatePaymentDefaultCustomer(int custId) {
        // Checked before the update, so only rows the customer already owned count. Trace: if the
        // customer has a default, the moved guest rows all become "N" and one default remains; if
        // not, the guest rows keep their own flags.
        boolean hasDefault = getDefaultPayment(custId) != null;
        ContentValues cv = new ContentValues();
        cv.put(Payment.CUST_ID, custId);
        if (hasDefault) {
            cv.put(Payment.IS_DEFAULT, NO);
        }
        SQLiteDatabase db = open();
        try {
            // Rows with a custId of 0 or below are treated as guest rows and all get the new id.
            db.update(Payment.TABLE_NAME, cv, Payment.CUST_ID + "<=0", null);
        } finally {
            close();
        }
    }

    public boolean custHasCCSaved(int custId) {
        // Loads the full list and stops at the first card type.
        for (PaymentObj p : getPaymentObjList(custId)) {
            if (isCreditCard(p.getPaymentType())) {
                return true;
            }
        }
        return false;
    }

    public void removePayment(long id) {
        delete(Payment.TABLE_NAME, Payment.ID + "=?", String.valueOf(id));
    }

    public void deletePayments(int custId) {
        delete(Payment.TABLE_NAME, Payment.CUST_ID + "=?", String.valueOf(custId));
    }

    private List<PaymentObj> queryPayments(String where, String... args) {
        List<PaymentObj> list = new ArrayList<>();
        SQLiteDatabase db = open();
        try (Cursor c = db.query(Payment.TABLE_NAME, null, where, args, null, null, Payment.ID)) {
            while (c.moveToNext()) {
                String type = str(c, Payment.PAYMENT_TYPE);
                // Id, type, default flag, sequence and display string go to the constructor; the
                // other columns are applied through setters.
                PaymentObj p = new PaymentObj(c.getLong(c.getColumnIndex(Payment.ID)), type,
                        YES.equals(str(c, Payment.IS_DEFAULT)), c.getLong(c.getColumnIndex(Payment.FOP_SEQ_NUM)),
                        str(c, Payment.DISPLAY_STR));
                String json = str(c, Payment.JSON_OBJ);
                // Card rows parse their JSON into card info, and a card row with NULL JSON gets
                // none. Every other type keeps the raw text as jsonObj.
                if (isCreditCard(type)) {
                    if (json != null) {
                        p.setCreditCardInfo(GsonUtils.fromJson(json, Ws_CreditCardInfo.class));
                    }
                } else {
                    p.setJsonObj(json);
                }
                p.setBlockedForFraud(YES.equals(str(c, Payment.IS_BLOCKED_BY_FRAUD)));
                String acctDispId = str(c, Payment.ACCT_DISPLAY_ID);
                // For the codes in ACCOUNT_TYPES, this column holds the account's own display id,
                // written by savePaymentAcct. Only other rows treat it as a parent account.
                if (acctDispId != null && !ACCOUNT_TYPES.contains("'" + type + "'")) {
                    p.setParentAcctDispId(acctDispId);
                }
                p.setCompId(str(c, Payment.COMP_ID));
                list.add(p);
            }
        } finally {
            close();
        }
        return list;
    }

    private static boolean isCreditCard(String type) {
        // A null type is never a card.
        return type != null && CARD_TYPES.contains(";" + type + ";");
    }

    /** Replaces the forms-of-payment lookup with the server's list of codes. */
    public void updatePaymentType(List<String> paymentTypes) {
        // The lookup is emptied and refilled. A null list leaves it empty.
        SQLiteDatabase db = open();
        try {
            db.delete(PaymentType.TABLE_NAME, null, null);
            if (paymentTypes != null) {
                for (String type : paymentTypes) {
                    ContentValues cv = new ContentValues();
                    cv.put(PaymentType.FOP_CD, type);
                    // CONFLICT_IGNORE skips a code that breaks a table constraint, so the refill
                    // doesn't stop partway.
                    db.insertWithOnConflict(PaymentType.TABLE_NAME, null, cv, SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
        } finally {
            close();
        }
    }

    // ---------------------------------------------------------------- jobs

    public void saveReservation(Reservation reservation) {
        ContentValues cv = new ContentValues();
        cv.put(JobTbl.JOB_ID, reservation.getJobId());
        cv.put(JobTbl.CUST_ID, reservation.getCustId());
        Date reqTime = reservation.getReqDatetime();
        // Stored as epoch milliseconds, or NULL when no time is set.
        cv.put(JobTbl.REQ_TIME, reqTime == null ? null : reqTime.getTime());
        cv.put(JobTbl.ASAP, reservation.isASAP() ? YES : NO);
        Ws_Address pu = reservation.getPUAddress();
        // Address columns are only put when the address exists. An update without one keeps the
        // row's earlier address columns, because update writes only the keys in cv.
        if (pu != null) {
            cv.put(JobTbl.PICK_UP, pu.toString());
            cv.put(JobTbl.PU_AP_CODE, str(pu.getAirport()));
            cv.put(JobTbl.PU_TERMINAL, str(pu.getTerminal()));
        }
        Ws_Address dO = reservation.getDOAddress();
        if (dO != null) {
            cv.put(JobTbl.DROP_OFF, dO.toString());
            cv.put(JobTbl.DO_AP_CODE, str(dO.getAirport()));
            cv.put(JobTbl.DO_TERMINAL, str(dO.getTerminal()));
            cv.put(JobTbl.DO_AS_DIRECTED, dO.isAsDirected() ? YES : NO);
        }
        // Stored as the status code; getReservation turns it back with parseCode.
        cv.put(JobTbl.STATUS, reservation.getStatus() == null ? null : reservation.getStatus().getCode());
        cv.put(JobTbl.JSON, reservation.getJobObjJson());
        SQLiteDatabase db = open();
        try {
            // Keyed by job id alone, so saving the same job under another customer moves the row
            // to that customer.
            upsert(db, JobTbl.TABLE_NAME, cv, JobTbl.JOB_ID + "=?", String.valueOf(reservation.getJobId()));
        } finally {
            close();
        }
    }

    public Reservation getReservation(int jobId, int custId) {
        SQLiteDatabase db = open();
        // Both job id and customer must match. A job stored for someone else returns null.
        try (Cursor c = db.query(JobTbl.TABLE_NAME, null, JobTbl.JOB_ID + "=? and " + JobTbl.CUST_ID + "=?",
                new String[]{String.valueOf(jobId), String.valueOf(custId)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            // The reservation is rebuilt from the stored JSON. Of the other columns, only status
            // is read back.
            Reservation reservation = new Reservation(context, str(c, JobTbl.JSON));
            String status = str(c, JobTbl.STATUS);
            if (status != null) {
                // The status column overrides whatever status the JSON carried.
                reservation.setStatus(Reservation.ReservationStatus.parseCode(status));
            }
            return reservation;
        } finally {
            close();
        }
    }

    public void deleteJobs(int custId) {
        delete(JobTbl.TABLE_NAME, JobTbl.CUST_ID + "=?", String.valueOf(custId));
    }

    // ---------------------------------------------------------------- fares

    /** Replaces the fares kept for the job with the given car prices. */
    public void saveFareId(int jobId, List<Ws_CarPrice> prices) {
        SQLiteDatabase db = open();
        try {
            // The job's old fares are deleted first, so the new list replaces them rather than
            // merging. The deletes and inserts don't share a transaction.
            db.delete(FareIdTbl.TABLE_NAME, FareIdTbl.JOB_ID + "=?", new String[]{String.valueOf(jobId)});
            if (prices != null) {
                for (Ws_CarPrice price : prices) {
                    JSONObject j = json(price);
                    ContentValues cv = new ContentValues();
                    cv.put(FareIdTbl.JOB_ID, jobId);
                    // carType is preferred, with carClassId as the fallback, and NULL when neither
                    // is present.
                    cv.put(FareIdTbl.CAR_TYPE, j.optString("carType", j.optString("carClassId", null)));
                    // A missing fareId is stored as an empty string, not NULL.
                    cv.put(FareIdTbl.FARE_ID, j.optString("fareId", ""));
                    put(cv, FareIdTbl.PRICE, j, "price");
                    put(cv, FareIdTbl.WAITING_MINUTES, j, "waitingMinutes");
                    String blockedTill = j.optString("blockedTillDtm", null);
                    if (blockedTill != null) {
                        // blockedTillDtm is Gson's text form of a date. Quoting it as a JSON
                        // string lets GsonUtils parse it back into a Date, which is then stored as
                        // milliseconds.
                        Date date = GsonUtils.fromJson(JSONObject.quote(blockedTill), Date.class);
                        cv.put(FareIdTbl.BLOCKED_TILL, date.getTime());
                    }
                    db.insert(FareIdTbl.TABLE_NAME, null, cv);
                }
            }
        } finally {
            close();
        }
    }

    public JobFareObj getFareId(int jobId, String carClassId) {
        return first(queryFares(FareIdTbl.JOB_ID + "=? and " + FareIdTbl.CAR_TYPE + "=?",
                String.valueOf(jobId), carClassId));
    }

    public List<JobFareObj> getAllFareIds(int jobId) {
        return queryFares(FareIdTbl.JOB_ID + "=?", String.valueOf(jobId));
    }

    private List<JobFareObj> queryFares(String where, String... args) {
        List<JobFareObj> list = new ArrayList<>();
        SQLiteDatabase db = open();
        try (Cursor c = db.query(FareIdTbl.TABLE_NAME, null, where, args, null, null, FareIdTbl.ID)) {
            while (c.moveToNext()) {
                // The column index is looked up once. A NULL cell becomes a null Date.
                int blocked = c.getColumnIndex(FareIdTbl.BLOCKED_TILL);
                list.add(new JobFareObj(
                        c.getInt(c.getColumnIndex(FareIdTbl.JOB_ID)),
                        str(c, FareIdTbl.CAR_TYPE),
                        str(c, FareIdTbl.FARE_ID),
                        c.getDouble(c.getColumnIndex(FareIdTbl.PRICE)),
                        c.getInt(c.getColumnIndex(FareIdTbl.WAITING_MINUTES)),
                        c.isNull(blocked) ? null : new Date(c.getLong(blocked))));
            }
        } finally {
            close();
        }
        return list;
    }

    // ---------------------------------------------------------------- car classes

    /**
     * Stores a car class of a company (service level); the general list has no company id.
     * A stored class is shown again.
     */
    public void updateCarClass(CarClassObj carClassObj) {
        JSONObject j = json(carClassObj.getCarClass());
        ContentValues cv = new ContentValues();
        put(cv, CarClassTbl.CLASS_ID, j, "carClassId");
        put(cv, CarClassTbl.CLASS_DESC, j, "carClassDesc");
        put(cv, CarClassTbl.CLASS_CODE, j, "carClass");
        put(cv, CarClassTbl.CLASS_DESC_DETAILS, j, "carClassDescDetail");
        // icon and miscChargeList are nested JSON. put stores them as JSON text, and
        // readCarClasses parses them back with getJson.
        put(cv, CarClassTbl.ICON, j, "icon");
        put(cv, CarClassTbl.LUGGAGE_QTY, j, "luggageQty");
        put(cv, CarClassTbl.PASSANGER_QTY, j, "passangerQty");
        put(cv, CarClassTbl.MISC_CHARGE_LIST, j, "miscChargeList");
        // The no-cash, no-card and no-charge flags become "Y"/"N" when they are booleans.
        put(cv, CarClassTbl.NO_CASH_IND, j, "noCash");
        put(cv, CarClassTbl.NO_CC_IND, j, "noCC");
        put(cv, CarClassTbl.NO_CH_IND, j, "noCh");
        put(cv, CarClassTbl.SERVICE_LEVEL_ID, j, "serviceLevelCode");
        cv.put(CarClassTbl.COMP_ID, carClassObj.getCompId());
        cv.put(CarClassTbl.SHOW_IND, YES);
        List<String> args = new ArrayList<>();
        // eq turns a null value into "is null", so general-list rows match only each other. Trace:
        // class "X" with no company gives CLASS_ID=? and COMP_ID is null, with args ["X"].
        String where = eq(CarClassTbl.CLASS_ID, j.optString("carClassId", null), args)
                + " and " + eq(CarClassTbl.COMP_ID, carClassObj.getCompId(), args);
        SQLiteDatabase db = open();
        try {
            // setCarClassNoShow later relies on this row id.
            carClassObj.setId(upsert(db, CarClassTbl.TABLE_NAME, cv, where, args.toArray(new String[0])));
        } finally {
            close();
        }
    }

    public void setCarClassNoShow(CarClassObj carClassObj) {
        ContentValues cv = new ContentValues();
        cv.put(CarClassTbl.SHOW_IND, NO);
        SQLiteDatabase db = open();
        try {
            // Updates by row id, then mirrors the change on the object.
            db.update(CarClassTbl.TABLE_NAME, cv, CarClassTbl.ID + "=?", new String[]{String.valueOf(carClassObj.getId())});
            carClassObj.setShow(false);
        } finally {
            close();
        }
    }

    /** The company's car classes, or the general list when the company has none of its own. */
    public List<CarClassObj> getCarClasses(String compId) {
        // Hidden classes are included.
        return queryCarClasses(compId, null, false);
    }

    public List<CarClassObj> getVisibleCarClasses(String compId) {
        return queryCarClasses(compId, null, true);
    }

    public CarClassObj getCarClass(String carClassId, String compId) {
        // Falls back to the general list too, so a class missing for the company is looked up
        // without one.
        return first(queryCarClasses(compId, carClassId, false));
    }

    private List<CarClassObj> queryCarClasses(String compId, String carClassId, boolean visibleOnly) {
        SQLiteDatabase db = open();
        try {
            List<CarClassObj> list = readCarClasses(db, compId, carClassId, visibleOnly);
            // A null compId already read the general list, so it isn't read twice. Trace: in
            // visible-only mode, a company whose classes are all hidden gets an empty list, so the
            // general list's visible classes are returned.
            if (list.isEmpty() && compId != null) {
                list = readCarClasses(db, null, carClassId, visibleOnly);
            }
            return list;
        } finally {
            close();
        }
    }

    /**
     * Uses the caller's handle and doesn't close it; queryCarClasses owns the open/close pair.
     */
    private static List<CarClassObj> readCarClasses(SQLiteDatabase db, String compId, String carClassId, boolean visibleOnly) {
        List<String> args = new ArrayList<>();
        // A null compId becomes COMP_ID is null, which selects the general list.
        String where = eq(CarClassTbl.COMP_ID, compId, args);
        if (carClassId != null) {
            where += " and " + eq(CarClassTbl.CLASS_ID, carClassId, args);
        }
        if (visibleOnly) {
            where += " and " + CarClassTbl.SHOW_IND + "='" + YES + "'";
        }
        List<CarClassObj> list = new ArrayList<>();
        try (Cursor c = db.query(CarClassTbl.TABLE_NAME, null, where, args.toArray(new String[0]), null, null, CarClassTbl.ID)) {
            while (c.moveToNext()) {
                JSONObject j = new JSONObject();
                get(c, CarClassTbl.CLASS_ID, j, "carClassId");
                get(c, CarClassTbl.CLASS_DESC, j, "carClassDesc");
                get(c, CarClassTbl.CLASS_CODE, j, "carClass");
                get(c, CarClassTbl.CLASS_DESC_DETAILS, j, "carClassDescDetail");
                // Parsed back into a JSON object or array, so Gson can fill the nested type.
                getJson(c, CarClassTbl.ICON, j, "icon");
                get(c, CarClassTbl.LUGGAGE_QTY, j, "luggageQty");
                get(c, CarClassTbl.PASSANGER_QTY, j, "passangerQty");
                getJson(c, CarClassTbl.MISC_CHARGE_LIST, j, "miscChargeList");
                getFlag(c, CarClassTbl.NO_CASH_IND, j, "noCash");
                getFlag(c, CarClassTbl.NO_CC_IND, j, "noCC");
                getFlag(c, CarClassTbl.NO_CH_IND, j, "noCh");
                get(c, CarClassTbl.SERVICE_LEVEL_ID, j, "serviceLevelCode");
                // A class is visible only when SHOW_IND is "Y".
                CarClassObj obj = new CarClassObj(c.getLong(c.getColumnIndex(CarClassTbl.ID)),
                        YES.equals(str(c, CarClassTbl.SHOW_IND)), fromJson(j, Ws_CarClass.class));
                obj.setCompId(str(c, CarClassTbl.COMP_ID));
                list.add(obj);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- misc charges

    /** The active misc-charge lookup items. */
    public List<Ws_MiscChargeLkupItem> getMiscChargeLkupItems() {
        List<Ws_MiscChargeLkupItem> list = new ArrayList<>();
        SQLiteDatabase db = open();
        // Items marked 0 by markWs_MiscChargeLkupItem_Is_Not_Active are left out.
        try (Cursor c = db.query(MiscChargeLkupTbl.TABLE_NAME, null, MiscChargeLkupTbl.IS_ACTIVE + "=1",
                null, null, null, MiscChargeLkupTbl.ID)) {
            while (c.moveToNext()) {
                JSONObject j = new JSONObject();
                get(c, MiscChargeLkupTbl.CODE, j, "code");
                get(c, MiscChargeLkupTbl.TYPE, j, "type");
                get(c, MiscChargeLkupTbl.MIN, j, "min");
                get(c, MiscChargeLkupTbl.MAX, j, "max");
                get(c, MiscChargeLkupTbl.DEFAULT_VALUE, j, "dfltCount");
                get(c, MiscChargeLkupTbl.STEP, j, "step");
                get(c, MiscChargeLkupTbl.ICON, j, "icon");
                get(c, MiscChargeLkupTbl.DESCRIPTION, j, "description");
                get(c, MiscChargeLkupTbl.VALUE_DESC, j, "valueDescription");
                list.add(fromJson(j, Ws_MiscChargeLkupItem.class));
            }
        } finally {
            close();
        }
        return list;
    }

    /** Adds or updates the item (by code) and makes it active. */
    public void updateWs_MiscChargeLkupItem(Ws_MiscChargeLkupItem item) {
        JSONObject j = json(item);
        ContentValues cv = new ContentValues();
        put(cv, MiscChargeLkupTbl.CODE, j, "code");
        put(cv, MiscChargeLkupTbl.TYPE, j, "type");
        put(cv, MiscChargeLkupTbl.MIN, j, "min");
        put(cv, MiscChargeLkupTbl.MAX, j, "max");
        put(cv, MiscChargeLkupTbl.DEFAULT_VALUE, j, "dfltCount");
        put(cv, MiscChargeLkupTbl.STEP, j, "step");
        put(cv, MiscChargeLkupTbl.ICON, j, "icon");
        put(cv, MiscChargeLkupTbl.DESCRIPTION, j, "description");
        put(cv, MiscChargeLkupTbl.VALUE_DESC, j, "valueDescription");
        // Saving an item always makes it active again.
        cv.put(MiscChargeLkupTbl.IS_ACTIVE, 1);
        SQLiteDatabase db = open();
        try {
            // optString gives "" for a missing code, so such items all share one row.
            upsert(db, MiscChargeLkupTbl.TABLE_NAME, cv, MiscChargeLkupTbl.CODE + "=?", j.optString("code"));
        } finally {
            close();
        }
    }

    public void markWs_MiscChargeLkupItem_Is_Not_Active(Ws_MiscChargeLkupItem item) {
        ContentValues cv = new ContentValues();
        cv.put(MiscChargeLkupTbl.IS_ACTIVE, 0);
        SQLiteDatabase db = open();
        try {
            // Matched by code only. The row is kept, so a later update reactivates it.
            db.update(MiscChargeLkupTbl.TABLE_NAME, cv, MiscChargeLkupTbl.CODE + "=?",
                    new String[]{json(item).optString("code")});
        } finally {
            close();
        }
    }

    /** Keeps the car class's own limits for a counted ("INT") misc charge. */
    public void addMiscChargeOverride(String carClassId, Ws_MiscChargeLkupItem item) {
        JSONObject j = json(item);
        ContentValues cv = new ContentValues();
        // The key is car class plus code, so each pair keeps one override.
        cv.put(MiscChargeAmountOvrdTbl.CAR_CLASS_ID, carClassId);
        put(cv, MiscChargeAmountOvrdTbl.CODE, j, "code");
        put(cv, MiscChargeAmountOvrdTbl.MIN_OVRD, j, "min");
        put(cv, MiscChargeAmountOvrdTbl.MAX_OVRD, j, "max");
        put(cv, MiscChargeAmountOvrdTbl.STEP_OVRD, j, "step");
        SQLiteDatabase db = open();
        try {
            upsert(db, MiscChargeAmountOvrdTbl.TABLE_NAME, cv,
                    MiscChargeAmountOvrdTbl.CAR_CLASS_ID + "=? and " + MiscChargeAmountOvrdTbl.CODE + "=?",
                    carClassId, j.optString("code"));
        } finally {
            close();
        }
    }

    public void cleanUpMiscChargeOverride() {
        // A null where clause deletes every override row.
        delete(MiscChargeAmountOvrdTbl.TABLE_NAME, null);
    }

    // ---------------------------------------------------------------- icons

    public List<Ws_Icon> getIcons() {
        List<Ws_Icon> list = new ArrayList<>();
        SQLiteDatabase db = open();
        try (Cursor c = db.query(IconTbl.TABLE_NAME, null, null, null, null, null, IconTbl.ID)) {
            while (c.moveToNext()) {
                JSONObject j = new JSONObject();
                get(c, IconTbl.NAME, j, "name");
                get(c, IconTbl.VERSION, j, "version");
                get(c, IconTbl.SERVER_PATH, j, "serverPath");
                list.add(fromJson(j, Ws_Icon.class));
            }
        } finally {
            close();
        }
        return list;
    }

    /** Records the version of an icon that has been downloaded. */
    public void updateIconInfo(Ws_Icon icon) {
        JSONObject j = json(icon);
        ContentValues cv = new ContentValues();
        put(cv, IconTbl.NAME, j, "name");
        put(cv, IconTbl.VERSION, j, "version");
        put(cv, IconTbl.SERVER_PATH, j, "serverPath");
        SQLiteDatabase db = open();
        try {
            // Keyed by name. A newer version replaces the old row's version and path.
            upsert(db, IconTbl.TABLE_NAME, cv, IconTbl.NAME + "=?", j.optString("name"));
        } finally {
            close();
        }
    }

    // ---------------------------------------------------------------- languages

    public List<Ws_Language> getLanguageList() {
        List<Ws_Language> list = new ArrayList<>();
        SQLiteDatabase db = open();
        try (Cursor c = db.query(LanguageListTbl.TABLE_NAME, null, null, null, null, null, LanguageListTbl.ID)) {
            while (c.moveToNext()) {
                JSONObject j = new JSONObject();
                get(c, LanguageListTbl.CODE, j, "code");
                get(c, LanguageListTbl.LNG_NAME, j, "name");
                get(c, LanguageListTbl.TRANSLATION_VERSION, j, "version");
                list.add(fromJson(j, Ws_Language.class));
            }
        } finally {
            close();
        }
        return list;
    }

    public List<Ws_Translation> getTranslations() {
        List<Ws_Translation> list = new ArrayList<>();
        SQLiteDatabase db = open();
        // Returns every language's phrases in one list, each tagged with its languageCode.
        try (Cursor c = db.query(TranslationsTbl.TABLE_NAME, null, null, null, null, null, TranslationsTbl.ID)) {
            while (c.moveToNext()) {
                JSONObject j = new JSONObject();
                get(c, TranslationsTbl.CODE, j, "languageCode");
                get(c, TranslationsTbl.EN_PHRASE, j, "phrase");
                get(c, TranslationsTbl.TR_PHRASE, j, "translated");
                list.add(fromJson(j, Ws_Translation.class));
            }
        } finally {
            close();
        }
        return list;
    }

    /** Replaces the language's translations and records its version. */
    public void updateTranslation(Ws_Language language, List<Ws_Translation> translations) {
        JSONObject lang = json(language);
        String code = lang.optString("code");
        SQLiteDatabase db = open();
        // The transaction starts after open and ends before close. Old phrases, new phrases and
        // the version commit together, and an exception before setTransactionSuccessful keeps the
        // previous set.
        db.beginTransaction();
        try {
            db.delete(TranslationsTbl.TABLE_NAME, TranslationsTbl.CODE + "=?", new String[]{code});
            if (translations != null) {
                for (Ws_Translation translation : translations) {
                    JSONObject j = json(translation);
                    ContentValues cv = new ContentValues();
                    // Every phrase row takes the language's code, not a code from the translation.
                    cv.put(TranslationsTbl.CODE, code);
                    put(cv, TranslationsTbl.EN_PHRASE, j, "phrase");
                    put(cv, TranslationsTbl.TR_PHRASE, j, "translated");
                    db.insert(TranslationsTbl.TABLE_NAME, null, cv);
                }
            }
            ContentValues cv = new ContentValues();
            cv.put(LanguageListTbl.CODE, code);
            put(cv, LanguageListTbl.LNG_NAME, lang, "name");
            put(cv, LanguageListTbl.TRANSLATION_VERSION, lang, "version");
            // The version is written inside the same transaction, so it is never recorded without
            // its phrases.
            upsert(db, LanguageListTbl.TABLE_NAME, cv, LanguageListTbl.CODE + "=?", code);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    /**
     * The two deletes run without a transaction.
     */
    public void removeTranslation(String langCode) {
        SQLiteDatabase db = open();
        try {
            db.delete(TranslationsTbl.TABLE_NAME, TranslationsTbl.CODE + "=?", new String[]{langCode});
            db.delete(LanguageListTbl.TABLE_NAME, LanguageListTbl.CODE + "=?", new String[]{langCode});
        } finally {
            close();
        }
    }

    // ---------------------------------------------------------------- airports

    /**
     * Stores the airport by its code. A copy that came with terminals is kept apart, so an
     * update without terminals doesn't lose them.
     */
    public void updateOrCreateAirportInfo(Ws_AirportInfo airport) {
        JSONObject j = json(airport);
        ContentValues cv = new ContentValues();
        cv.put(AirportInfoTbl.AIRPORT_CD, j.optString("code"));
        // The latest copy always replaces the main JSON column.
        cv.put(AirportInfoTbl.AIRPORT_INFO_JSON, j.toString());
        // The with-terminals column is only written for a copy with a non-empty terminals object.
        // Otherwise cv lacks the column, and an update keeps the earlier value.
        if (hasTerminals(j)) {
            cv.put(AirportInfoTbl.AIRPORT_INFO_JSON_WITH_TERMINALS, j.toString());
        }
        SQLiteDatabase db = open();
        try {
            upsert(db, AirportInfoTbl.TABLE_NAME, cv, AirportInfoTbl.AIRPORT_CD + "=?", j.optString("code"));
        } finally {
            close();
        }
    }

    public Ws_AirportInfo getAirportInfo(String airportCode) {
        // A null code returns null without querying.
        if (airportCode == null) {
            return null;
        }
        SQLiteDatabase db = open();
        try (Cursor c = db.query(AirportInfoTbl.TABLE_NAME, null, AirportInfoTbl.AIRPORT_CD + "=?",
                new String[]{airportCode}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            JSONObject j = new JSONObject(str(c, AirportInfoTbl.AIRPORT_INFO_JSON));
            String withTerminals = str(c, AirportInfoTbl.AIRPORT_INFO_JSON_WITH_TERMINALS);
            // Trace: the airport is saved with terminals, then updated without them. The reader
            // gets the newer fields plus the terminals from the first save.
            if (withTerminals != null && !hasTerminals(j)) {
                j.put("terminals", new JSONObject(withTerminals).optJSONObject("terminals"));
            }
            return fromJson(j, Ws_AirportInfo.class);
        } catch (JSONException e) {
            return null;
        } finally {
            close();
        }
    }

    private static boolean hasTerminals(JSONObject airport) {
        JSONObject terminals = airport.optJSONObject("terminals");
        // An empty terminals object counts as having none.
        return terminals != null && terminals.length() > 0;
    }

    // ---------------------------------------------------------------- task stats

    /** Counts a call of the task for today. */
    public void increaseStatCount(String taskName) {
        // The day key is the local-time date as an int in yyyyMMdd form, so counts roll over at
        // local midnight. Locale.US keeps the digits ASCII so parseInt works on any device locale.
        int day = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        String[] args = {taskName, String.valueOf(day)};
        SQLiteDatabase db = open();
        // A read followed by a write. Each call adds exactly 1 to the pair of task and day.
        try (Cursor c = db.query(TaskStat.TABLE_NAME, new String[]{TaskStat.CALL_COUNT},
                TaskStat.TASK_NAME + "=? and " + TaskStat.CALL_DATE + "=?", args, null, null, null)) {
            ContentValues cv = new ContentValues();
            if (c.moveToFirst()) {
                // Only CALL_COUNT was requested, so it sits at index 0.
                cv.put(TaskStat.CALL_COUNT, c.getInt(0) + 1);
                db.update(TaskStat.TABLE_NAME, cv, TaskStat.TASK_NAME + "=? and " + TaskStat.CALL_DATE + "=?", args);
            } else {
                cv.put(TaskStat.CALL_COUNT, 1);
                cv.put(TaskStat.TASK_NAME, taskName);
                cv.put(TaskStat.CALL_DATE, day);
                db.insert(TaskStat.TABLE_NAME, null, cv);
            }
        } finally {
            close();
        }
    }

    // ---------------------------------------------------------------- account verification cache

    public void updateAccountVerifyCacheRecord(String accountId, String emailDomain, int custId) {
        ContentValues cv = new ContentValues();
        cv.put(AccountEmailVerificationCacheTbl.ACCOUNT_ID, accountId);
        cv.put(AccountEmailVerificationCacheTbl.EMAIL, emailDomain);
        cv.put(AccountEmailVerificationCacheTbl.CUST_ID, custId);
        List<String> args = new ArrayList<>();
        // The key is account id plus email domain, where null matches only null through eq.
        String where = accountVerifyWhere(accountId, emailDomain, args);
        SQLiteDatabase db = open();
        try {
            upsert(db, AccountEmailVerificationCacheTbl.TABLE_NAME, cv, where, args.toArray(new String[0]));
        } finally {
            close();
        }
    }

    public void deleteAccountVerifyCache(String accountId, String emailDomain) {
        List<String> args = new ArrayList<>();
        String where = accountVerifyWhere(accountId, emailDomain, args);
        delete(AccountEmailVerificationCacheTbl.TABLE_NAME, where, args.toArray(new String[0]));
    }

    private static String accountVerifyWhere(String accountId, String emailDomain, List<String> args) {
        return eq(AccountEmailVerificationCacheTbl.ACCOUNT_ID, accountId, args)
                + " and " + eq(AccountEmailVerificationCacheTbl.EMAIL, emailDomain, args);
    }

    // ---------------------------------------------------------------- Google Calendar events

    public void saveGoogleCalendarEvent(int jobId, String calendarId, String eventId, String accountName) {
        ContentValues cv = new ContentValues();
        cv.put(GoogleCalendarTbl.JOB_ID, jobId);
        cv.put(GoogleCalendarTbl.CALENDAR_ID, calendarId);
        cv.put(GoogleCalendarTbl.EVENT_ID, eventId);
        cv.put(GoogleCalendarTbl.ACCOUNT_NAME, accountName);
        SQLiteDatabase db = open();
        try {
            // One event per job. Saving again replaces the calendar, event and account name.
            upsert(db, GoogleCalendarTbl.TABLE_NAME, cv, GoogleCalendarTbl.JOB_ID + "=?", String.valueOf(jobId));
        } finally {
            close();
        }
    }

    public GoogleCalendarEvent getGoogleCalendarEventByJobId(int jobId) {
        return first(queryGoogleCalendarEvents(GoogleCalendarTbl.JOB_ID + "=?", String.valueOf(jobId)));
    }

    public boolean doesGoogleCalendarEventExistByJobId(int jobId) {
        return getGoogleCalendarEventByJobId(jobId) != null;
    }

    public List<GoogleCalendarEvent> getGoogleCalendarEvents() {
        return queryGoogleCalendarEvents(null);
    }

    public void deleteGoogleCalendarEventByJobID(int jobId) {
        delete(GoogleCalendarTbl.TABLE_NAME, GoogleCalendarTbl.JOB_ID + "=?", String.valueOf(jobId));
    }

    public void deleteGoogleCalendarEventByEventID(String eventId) {
        // Removes every row that carries this event id.
        delete(GoogleCalendarTbl.TABLE_NAME, GoogleCalendarTbl.EVENT_ID + "=?", eventId);
    }

    private List<GoogleCalendarEvent> queryGoogleCalendarEvents(String where, String... args) {
        List<GoogleCalendarEvent> list = new ArrayList<>();
        SQLiteDatabase db = open();
        // A null where clause with no args returns all events, ordered by id.
        try (Cursor c = db.query(GoogleCalendarTbl.TABLE_NAME, null, where, args, null, null, GoogleCalendarTbl.ID)) {
            while (c.moveToNext()) {
                list.add(new GoogleCalendarEvent(c.getInt(c.getColumnIndex(GoogleCalendarTbl.JOB_ID)),
                        str(c, GoogleCalendarTbl.CALENDAR_ID), str(c, GoogleCalendarTbl.EVENT_ID),
                        str(c, GoogleCalendarTbl.ACCOUNT_NAME)));
            }
        } finally {
            close();
        }
        return list;
    }

    // ---------------------------------------------------------------- helpers

    private SQLiteDatabase open() {
        // Each call is matched by one close() in the caller's finally block, even when the try
        // returns early.
        return AppDb.getDatabase(context);
    }

    private void close() {
        AppDb.releaseDatabase();
    }

    private void delete(String table, String where, String... args) {
        SQLiteDatabase db = open();
        try {
            db.delete(table, where, args);
        } finally {
            close();
        }
    }

    /** Updates the row that matches, or inserts one; returns the row's id. */
    private static long upsert(SQLiteDatabase db, String table, ContentValues cv, String where, String... args) {
        // Looks up the "_id" column, so every table passed here must have one. Ordering by _id
        // means the oldest of several matches is updated and the rest are left untouched.
        try (Cursor c = db.query(table, new String[]{"_id"}, where, args, null, null, "_id")) {
            if (c.moveToFirst()) {
                long id = c.getLong(0);
                db.update(table, cv, "_id=?", new String[]{String.valueOf(id)});
                return id;
            }
        }
        // The cursor is closed before inserting. SQLiteDatabase.insert returns -1 when the insert
        // fails.
        return db.insert(table, null, cv);
    }

    private static String eq(String column, String value, List<String> args) {
        // "=?" bound to null would never match in SQL. Trace: eq(COMP_ID, null, args) gives
        // COMP_ID is null and adds no arg, while eq(COMP_ID, "C1", args) gives COMP_ID=? and adds
        // "C1".
        if (value == null) {
            return column + " is null";
        }
        args.add(value);
        return column + "=?";
    }

    private static <T> T first(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Keeps null as null, so the column becomes NULL instead of the text "null".
     */
    private static String str(Object value) {
        return value == null ? null : value.toString();
    }

    private static String str(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }

    /**
     * Gson output is reparsed with org.json so keys can be read by wire name. On failure the
     * object is empty, so put writes NULLs and the opt calls return their defaults.
     */
    private static JSONObject json(Object obj) {
        try {
            return new JSONObject(GsonUtils.toJson(obj));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static <T> T fromJson(JSONObject j, Class<T> cls) {
        return GsonUtils.fromJson(j.toString(), cls);
    }

    /** Puts the JSON value into the column: flags as "Y"/"N", lists as JSON text. */
    private static void put(ContentValues cv, String column, JSONObject j, String key) {
        // Trace: true becomes "Y", 3 becomes long 3, 2.5 becomes a double, and a nested object or
        // array becomes its JSON text. A missing key or JSON null writes NULL, which an update
        // uses to clear the column.
        Object v = j.opt(key);
        if (v == null || v == JSONObject.NULL) {
            cv.putNull(column);
        } else if (v instanceof Boolean) {
            cv.put(column, (Boolean) v ? YES : NO);
        } else if (v instanceof Integer || v instanceof Long) {
            cv.put(column, ((Number) v).longValue());
        } else if (v instanceof Number) {
            cv.put(column, ((Number) v).doubleValue());
        } else {
            cv.put(column, v.toString());
        }
    }

    private static void get(Cursor c, String column, JSONObject j, String key) {
        int i = c.getColumnIndex(column);
        try {
            // The cell's storage type picks the JSON value, and NULL leaves the key absent.
            // "Y"/"N" flags would come back as strings here, so flag columns go through getFlag
            // instead.
            switch (c.getType(i)) {
                case Cursor.FIELD_TYPE_NULL:
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    j.put(key, c.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    j.put(key, c.getDouble(i));
                    break;
                default:
                    j.put(key, c.getString(i));
            }
        } catch (JSONException ignored) {
        }
    }

    private static void getFlag(Cursor c, String column, JSONObject j, String key) {
        try {
            // Only "Y" is true; "N", NULL and any other text are false.
            j.put(key, YES.equals(str(c, column)));
        } catch (JSONException ignored) {
        }
    }

    /** Reads a column that holds a JSON object or list. */
    private static void getJson(Cursor c, String column, JSONObject j, String key) {
        String value = str(c, column);
        if (value != null) {
            try {
                // Text starting with "[" becomes an array; anything else is parsed as an object.
                // Text that isn't valid JSON leaves the key absent.
                j.put(key, value.startsWith("[") ? new JSONArray(value) : new JSONObject(value));
            } catch (JSONException ignored) {
            }
        }
    }
}
