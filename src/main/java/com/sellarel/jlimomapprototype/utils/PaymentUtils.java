/*
 * Bridges the app's payment screens, a JSON-RPC payment service and the local database that caches
 * each customer's forms of payment. Each remote call builds a parameter object, serializes it with
 * Gson under a "params" key, sends it through a new JsonRpcJavaClient and turns the reply into
 * exactly one onSuccess or onError on a caller-supplied callback. loadAndCachePayments fetches
 * payments for every stored profile and rewrites the per-customer cache through cachePayments and
 * saveAccount. The getAllPaymentOptions methods read that cache back, filter it and expand account
 * rows into the entries a user can pick. The type helpers (isAccount, isCreditCard, isCash,
 * isCCInCar) classify the payment type codes used throughout.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.param.Ws_GetAccountAutocompleteParam;
import com.sellarel.ws.obj.param.Ws_GetAccountInfoParam;
import com.sellarel.ws.obj.param.Ws_GetPaymentsParam;
import com.sellarel.ws.obj.param.Ws_RemovePaymentParam;
import com.sellarel.ws.obj.param.Ws_SavePaymentParam;
import com.sellarel.ws.obj.param.Ws_ValidateAccountReqsParam;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.payment.Ws_PaymentsByCustListRes;
import com.sellarel.ws.obj.payment.Ws_SavePaymentResult;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidateReqsResult;
import com.sellarel.ws.obj.payment.account.Ws_AcctAutocompleteOptionsResult;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentUtils {
    /**
     * Log tag passed to Logger when a background account refresh fails.
     */
    public static final String TAG = PaymentUtils.class.getCanonicalName();
    /**
     * Sends a payment to the server for one customer, tagged with this device's id. A null context
     * returns at once and the callback is never invoked, so callers must not wait on it in that
     * case.
     */
    public static void savePayment (final Context context, int custId, Ws_Payment payment, final SavePaymentCallback callback){
        if (context == null){
            return;
        }
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken (), Config.getServletUrl ());
        try {
            Ws_SavePaymentParam param = new Ws_SavePaymentParam(payment, DeviceUtils.getDeviceId (context), custId);
            JSONObject parameters = new JSONObject();
            // The parameter object travels as a Gson JSON string under "params" rather than as
            // nested JSON; every remote call in this class follows the same shape.
            parameters.put("params", GsonUtils.toJson(param));
            client.call("SavePayment", parameters, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data!=null) {
                        try {
                            Ws_SavePaymentResult res = GsonUtils.fromJson(data.toString(), Ws_SavePaymentResult.class);
                            // A non-empty error field in an otherwise well-formed reply counts as
                            // failure, so an empty string and null both mean success.
                            if (res.getError() != null && !"".equals(res.getError())) {
                                callback.onError(res.getError());
                            }else{
                                callback.onSuccess(res);
                            }
                        }catch (Exception e){
                            callback.onError(e.getMessage ());
                        }
                    }else{
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage ());
                }
            });
        } catch (JSONException e) {
            // Only JSONObject.put can throw here, so this error is delivered synchronously, before
            // call is reached.
            callback.onError(e.getMessage ());
            e.printStackTrace();
        }
    }

    /**
     * Shows server messages as dialogs; same as passing notification = false.
     */
    public static void processServerMessage(Context context, Map<Integer,Ws_Payments> customerPaymentsMap){
        processServerMessage(context, customerPaymentsMap, false);
    }

    /**
     * Shows one toast notification or one "Payments" dialog per customer whose payments carry a
     * non-blank server message. Two customers with messages therefore produce two dialogs; blank
     * or whitespace-only messages are skipped.
     */
    public static void processServerMessage(Context context, Map<Integer,Ws_Payments> customerPaymentsMap, boolean notification){
        if (context == null){
            return;
        }
        if (customerPaymentsMap != null) {
            for (Integer custId : customerPaymentsMap.keySet()) {
                Ws_Payments payments = customerPaymentsMap.get (custId);
                if (payments.getServerMessage () != null && !payments.getServerMessage().trim().isEmpty()){
                    if (notification){
                        ToastUtils.showNotification(context, payments.getServerMessage(), Toast.LENGTH_LONG);
                    }else {
                        new MessageDialog (context).show ("Payments", payments.getServerMessage ());
                    }
                }
            }
        }
    }

    /**
     * Asks the server to check an account's requirement values; reqList is sent as given. On
     * success the callback receives the account display id, a per-requirement pass/fail map and
     * the names of fields the server rejected. No context is needed because no device id is sent.
     */
    public static void validateAcctReqsOnServer(int customerId, String compId, String acctDisplayId,
                                                String acctPassword, HashMap<Integer, String> reqList,
                                                final ValidateAcctReqsOnServerCallback callback){
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken (), Config.getServletUrl ());
        try {
            Ws_ValidateAccountReqsParam param = new Ws_ValidateAccountReqsParam(customerId, compId,
                    acctDisplayId, acctPassword, reqList);
            JSONObject parameters = new JSONObject();
            parameters.put("params", GsonUtils.toJson(param));
            client.call("ValidateAccountReqs", parameters, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null){
                        try {
                            Ws_AccountValidateReqsResult res = GsonUtils.fromJson(data.toString(), Ws_AccountValidateReqsResult.class);
                            if (res.getError()!=null && !"".equals(res.getError())){
                                callback.onError(res.getError ());
                            }else{
                                callback.onSuccess(res.getAcctDispId(), res.getAcctReqsValidationResult(), res.getNotValidFields());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage ());
                        }
                    }else{
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage ());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage ());
            e.printStackTrace();
        }
    }

    /**
     * Autocomplete for one account field, excluding the account whose display id is passed as
     * acctDispIdToIgnore.
     */
    public static void getAcctAutocompleteOptionsBySearchText(String searchText, int customerId,
                                                              String compId, String acctType,
                                                              String acctDispIdToIgnore, Integer limit,
                                                              final AcctAutocompleteOptionsBySearchTextCallback callback){
        PaymentUtils.getAcctAutocompleteOptionsBySearchText(searchText, customerId, compId,
                acctType, acctDispIdToIgnore, limit, false, callback);
    }

    /**
     * Same request with no account excluded and the all-options flag set on the parameter.
     */
    public static void getAcctAutocompleteAllOptions(String searchText, int customerId,
                                                              String compId, String acctType,
                                                              Integer limit,
                                                              final AcctAutocompleteOptionsBySearchTextCallback callback){
        PaymentUtils.getAcctAutocompleteOptionsBySearchText(searchText, customerId, compId,
                acctType, null, limit, true, callback);
    }

    /**
     * limit is unboxed, so it must not be null, and shortValue narrows it: 40000 becomes -25536.
     * The seq and display id from the reply are passed to the callback unchanged alongside the
     * option strings.
     */
    private static void getAcctAutocompleteOptionsBySearchText(String searchText, int customerId,
                                                              String compId, String acctType,
                                                              String acctDispIdToIgnore, Integer limit,
                                                              boolean getAllOptions, final AcctAutocompleteOptionsBySearchTextCallback callback){
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken (), Config.getServletUrl ());
        try {
            Ws_GetAccountAutocompleteParam param = new Ws_GetAccountAutocompleteParam (customerId, searchText,
                    compId, acctType, acctDispIdToIgnore, limit.shortValue());
            param.setAllOptions(getAllOptions);
            JSONObject parameters = new JSONObject();
            parameters.put("params", GsonUtils.toJson(param));
            client.call("GetAccountAutocompleteOptions", parameters, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null){
                        try {
                            Ws_AcctAutocompleteOptionsResult res = GsonUtils.fromJson(data.toString(), Ws_AcctAutocompleteOptionsResult.class);
                            if (res.getError()!=null && !"".equals(res.getError())){
                                callback.onError(res.getError ());
                            }else{
                                callback.onSuccess(res.getSeq(), res.getAcctDispId(), res.getOptions());
                            }
                        }catch (Exception e){
                            callback.onError(e.getMessage ());
                        }
                    }else{
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage ());
                }
            });
        }catch (JSONException e) {
            callback.onError(e.getMessage ());
            e.printStackTrace();
        }
    }

    /**
     * Removes a stored payment by its sequence number. The reply is read with the save-result type
     * and only its error field is checked; success carries no data.
     */
    public static void removePayment (Context context, int customerId, int paymentSeq, final RemovePaymentCallback callback){
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken (), Config.getServletUrl ());
        try {
            Ws_RemovePaymentParam param = new Ws_RemovePaymentParam (customerId, DeviceUtils.getDeviceId (context), paymentSeq);
            JSONObject parameters = new JSONObject();
            parameters.put("params", GsonUtils.toJson(param));
            client.call("RemovePayment", parameters, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null){
                        try {
                            Ws_SavePaymentResult res = GsonUtils.fromJson(data.toString(), Ws_SavePaymentResult.class);
                            if (res.getError()!=null && !"".equals(res.getError())){
                                callback.onError(res.getError ());
                            }else{
                                callback.onSuccess();
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage ());
                        }
                    }else{
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage ());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage ());
            e.printStackTrace();
        }
    }

    /************************* get payments *****************************************/

    public interface GetPaymentsCallback{
        /**
         * serverMessage is null when neither the reply nor any customer's payments carried a
         * message.
         */
        void onSuccess(Map<Integer,Ws_Payments> customerPaymentsMap, String serverMessage);
        void onError(String errorMessage);
    }

    /**
     * Fetches payments for a set of customer ids in one request; the two false flags are passed to
     * the parameter constructor as given. The reply maps customer id to that customer's payments.
     */
    public static void getPaymentsInternal(final Context context, Set<Integer> customerIds, final GetPaymentsCallback callback){
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken (), Config.getServletUrl ());
        try {
            Ws_GetPaymentsParam getPaymentsParams = new Ws_GetPaymentsParam(DeviceUtils.getDeviceId (context), customerIds, false, false);
            JSONObject parameters = new JSONObject();
            parameters.put("params", GsonUtils.toJson(getPaymentsParams));
            client.call ("GetPaymentsByCustList",
                    parameters,
                    new JsonRpcClient.Callback() {
                        @Override
                        public void onSuccess(Object data) {
                            // A context that became null by the time the reply arrives is also
                            // reported as an error, with the same null-data message.
                            if (data!=null && context!=null){
                                try {
                                    Ws_PaymentsByCustListRes res = GsonUtils.fromJson(data.toString(), Ws_PaymentsByCustListRes.class);
                                    if (res.getError()!=null && !"".equals(res.getError())){
                                        callback.onError(res.getError ());
                                    }else{
                                        // The combined message is replaced by null when empty, so
                                        // callers can test for null only.
                                        String message = getServerMessage(res);
                                        if (StringUtils.isNullOrEmpty(message)) {
                                            callback.onSuccess(res.getPaymentMap(), null);
                                        }else{
                                            callback.onSuccess(res.getPaymentMap(), message);
                                        }
                                    }
                                }catch (Exception e){
                                    callback.onError(e.getMessage ());
                                }
                            }else{
                                callback.onError("Unknown error - data is null");
                            }
                        }

                        @Override
                        public void onError(JsonRpcException e) {
                            callback.onError(e.getMessage ());
                        }
                    });
        }catch (JSONException e){
            callback.onError(e.getMessage ());
            e.printStackTrace();
        }
    }

    /**
     * Joins the top-level message and every customer's message, each followed by a newline, in the
     * payment map's iteration order. Example: top-level "A" and one customer with "B" gives
     * "A\nB\n". A null result or no messages gives an empty string.
     */
    private static String getServerMessage(Ws_PaymentsByCustListRes res) {
        StringBuilder builder = new StringBuilder ();
        if (res != null){
            if (!StringUtils.isNullOrEmpty(res.getServerMessage())){
                builder.append (res.getServerMessage());
                builder.append("\n");
            }

            if (res.getPaymentMap() != null){
                for (Ws_Payments p: res.getPaymentMap().values()) {
                    if (!StringUtils.isNullOrEmpty(p.getServerMessage())){
                        builder.append (p.getServerMessage());
                        builder.append("\n");
                    }
                }
            }
        }
        return builder.toString();
    }

    public interface GetAccountInfoCallback{
        void onSuccess(Ws_MobileAccount acct);
        void onError(String errorMessage);
    }
    /**
     * Fetches one account's full details by company id and account number. The reply itself is the
     * account object, and its own error field decides between onError and onSuccess.
     */
    public static void getAccountInfo(final Context context, int customerId, String compId, String accountNumber, final GetAccountInfoCallback callback){
        JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken (), Config.getServletUrl ());
        try {
            Ws_GetAccountInfoParam param = new Ws_GetAccountInfoParam (customerId, DeviceUtils.getDeviceId (context), compId, accountNumber);
            JSONObject parameters = new JSONObject();
            parameters.put("params", GsonUtils.toJson(param));
            client.call ("GetAccountInfo", parameters, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object data) {
                    if (data!=null){
                        try {
                            Ws_MobileAccount acct = GsonUtils.fromJson(data.toString(), Ws_MobileAccount.class);
                            if (acct.getError()!=null && !"".equals(acct.getError())){
                                callback.onError(acct.getError ());
                            }else{
                                callback.onSuccess(acct);
                            }
                        }catch (Exception e){
                            callback.onError(e.getMessage ());
                        }
                    }else{
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage ());
                }
            });
        }catch (JSONException e){
            callback.onError(e.getMessage ());
            e.printStackTrace();
        }
    }

    /**
     * Persists an account using a fresh DbProvider.
     */
    public static void saveAccount(Context context, int customerId, Ws_MobileAccount acct){
        saveAccount(new DbProvider(context), context, customerId, acct);
    }

    /**
     * Writes one account row per payment type it qualifies for, so a single account can be stored
     * several times. Example: a cash account is saved as both "CH" and "CA"; a CV account with a
     * seq-100 requirement is also saved as "CV". Accounts without a display id are ignored.
     */
    private static void saveAccount(DbProvider provider, Context context, int customerId, Ws_MobileAccount acct){
        if (acct != null && acct.getAccountDispId()!=null && !acct.getAccountDispId().isEmpty()){
            // The public overload always passes a provider; this null check covers other callers
            // that pass none.
            if (provider == null){
                provider = new DbProvider(context);
            }
            if (acct.isChargeAccount() || acct.isCcAccount() || acct.isCashAccount()){
                provider.savePaymentAcct(customerId, acct, "CH");
            }
            // voucher accounts are only stored when the account has a requirement with seq 100
            if (acct.getReqs() != null && acct.getReqs().stream().anyMatch(item -> item.getSeq() != null && item.getSeq() == 100)){
                if (acct.isCvAccount()){
                    provider.savePaymentAcct(customerId, acct, "CV");
                }
                if (acct.isPvAccount()) {
                    provider.savePaymentAcct(customerId, acct, "PV");
                }
            }
            if (acct.isCashAccount()){
                provider.savePaymentAcct(customerId, acct, "CA");
            }
        }
    }

    /**
     * Same shape as GetPaymentsCallback; serverMessage is passed through from that layer.
     */
    public interface LoadPaymentsCallback{
        void onSuccess(Map<Integer,Ws_Payments> customerPaymentsMap, String serverMessage);
        void onError(String errorMessage);
    }

    /**
     * Replaces the cached payments of one customer: everything stored for the id is deleted first,
     * so entries the server no longer returns disappear. Credit cards, or a single in-car
     * placeholder, are written first, then cash, then accounts; the order matters because the
     * default for cash and accounts is derived from what was already saved.
     */
    private static void cachePayments(Context context, Ws_Payments payments, int customerId){
        DbProvider provider = new DbProvider(context);
        provider.deletePayments (customerId);

        boolean ccInCar = payments.isCcInCar();
        boolean creditCardsSaved = false, defaultCreditCardSaved = false;
        // When cards are to be presented in the car, the customer's stored cards are not cached at
        // all and one placeholder takes their place.
        if (!ccInCar) {
            if (payments.getCreditCards () != null && !payments.getCreditCards ().isEmpty ()) {
                for (Ws_Payment p : payments.getCreditCards()) {
                    if (p.isCreditCard()) {
                        PaymentObj obj = new PaymentObj();
                        // Tracks whether any saved card is flagged default, which decides below
                        // whether cash becomes the default.
                        if (p.getIsDefault()) {
                            defaultCreditCardSaved = true;
                        }
                        obj.setDefault(p.getIsDefault());
                        obj.setDisplayStr(p.getCreditCardInfo().getDisplayNumber());
                        obj.setFopSeqNum(p.getSeqInt());
                        obj.setPaymentType(p.getType());
                        obj.setBlockedForFraud(p.isBlockedForFraud());
                        if (p.getCreditCardInfo() != null) {
                            obj.setCreditCardInfo(p.getCreditCardInfo());
                            // Cards tied to an account keep the account's display id and company
                            // id; getAllPaymentOptions later hides such cards from the top level
                            // and shows them under their account.
                            if (p.getCreditCardInfo().getAcctDispId() != null) {
                                obj.setParentAcctDispId(p.getCreditCardInfo().getAcctDispId());
                            }
                            if (p.getCreditCardInfo().getAcctCompId() != null) {
                                obj.setCompId(p.getCreditCardInfo().getAcctCompId());
                            }
                        }
                        provider.savePayment(customerId, obj);
                        creditCardsSaved = true;
                    }
                }
            }
        } else {
            PaymentObj obj = new PaymentObj();
            obj.setDefault(false);
            obj.setDisplayStr("Credit card in car");
            // Fixed sequence -98 and type "CC" mark the in-car placeholder; isCCInCar recognises
            // it by that type.
            obj.setFopSeqNum(-98L);
            obj.setPaymentType("CC");
            provider.savePayment(customerId, obj);
        }

        if (payments.isCashEnabled()) {
            PaymentObj obj = new PaymentObj();
            // Cash is default unless a card was saved and one of them is default. Example: two
            // cards with one default gives false; two cards with none default gives true; in-car
            // mode always gives true.
            obj.setDefault(!creditCardsSaved || !defaultCreditCardSaved || ccInCar);
            obj.setDisplayStr("CASH");
            // Sequence -99 and type "CA" match getCashPaymentObject, so both describe the same
            // cash option.
            obj.setFopSeqNum(-99L);
            obj.setPaymentType("CA");
            provider.savePayment(customerId, obj);
        }

        if (payments.getAccounts() != null && !payments.getAccounts().isEmpty()) {
            for (Ws_MobileAccount acct : payments.getAccounts()) {
                saveAccount(provider, context, customerId, acct);
                // An account becomes default only when nothing saved so far is default, so at most
                // the first such account in list order is promoted. The flag is also set on the
                // server object itself, which the caller receives afterwards.
                if (provider.getDefaultPayment (customerId) == null) {
                    acct.setDefault(true);
                    provider.setDefaultPayment(customerId, acct.getAccountDispId());
                }
            }
        }
    }

    /**
     * Refreshes the cache for every stored profile plus the current one. AppState must have a
     * current profile, since its id is read unconditionally; an id of 0 or less is not added. The
     * HashSet removes duplicates when the current profile is also stored.
     */
    public static void loadAndCachePayments(final Context context, final LoadPaymentsCallback callback){
        Set<Integer> customerIds = new HashSet<>();
        DbProvider provider = new DbProvider(context);
        List<Ws_Profile> profiles = provider.getAllProfiles ();
        if (profiles != null){
            for (Ws_Profile p: profiles){
                customerIds.add (p.getCustId ());
            }
        }

        int currProfileId = AppState.getCurrentProfile (context).getCustId ();
        if (currProfileId > 0){
            customerIds.add (currProfileId);
        }

        getPaymentsInternal(context, customerIds, new GetPaymentsCallback() {
            @Override
            public void onSuccess(Map<Integer, Ws_Payments> customerPaymentsMap, String serverMessage) {
                // When the map is null or the context is gone, neither callback method is invoked.
                if (context != null && customerPaymentsMap != null) {
                    for (Integer custId : customerPaymentsMap.keySet()) {
                        cachePayments(context, customerPaymentsMap.get(custId), custId);
                        // This misc-charge update sits inside the per-customer loop but walks
                        // every customer's accounts, so it is repeated once per customer key. Each
                        // lookup item attached to an account is written to the database.
                        if (customerPaymentsMap!=null&&customerPaymentsMap.values().size() > 0) {
                            DbProvider provider = new DbProvider(context);
                            for (Ws_Payments pays : customerPaymentsMap.values()) {
                                if (pays!=null&&(pays.getAccounts()!=null&&pays.getAccounts().size() > 0)) {
                                    for (Ws_MobileAccount mobileAccount : pays.getAccounts()) {
                                        if (mobileAccount!=null&&(mobileAccount.getAccessMiscCharge()!=null&&mobileAccount.getAccessMiscCharge().size() > 0)) {
                                            for (Ws_MiscChargeLkupItem item : mobileAccount.getAccessMiscCharge()) {
                                                provider.updateWs_MiscChargeLkupItem(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The callback fires only after all customers are cached, so readers of the
                    // cache see the new data.
                    callback.onSuccess(customerPaymentsMap, serverMessage);
                }
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }


    /**
     * Collects options for every stored profile with a positive customer id. With no stored
     * profiles it falls back to the current profile, and then the cash flag comes from the init
     * parameters instead of the enableCashFOP argument.
     */
    public static List<PaymentObj> getAllPaymentOptionsForAllProfiles(Context context, boolean enableCashFOP){
        List<PaymentObj> paymentList = new ArrayList<> ();
        DbProvider provider = new DbProvider(context);
        List<Ws_Profile> profiles = provider.getAllProfiles ();
        if (profiles != null && profiles.size() > 0){
            for (Ws_Profile profile : profiles){
                if (profile.getCustId () > 0){
                    paymentList.addAll (getAllPaymentOptions(context, enableCashFOP, profile));
                }
            }
        }else{
            paymentList = getAllPaymentOptions(context, AppState.getInitParameters(context).isEnableCashFOP(), AppState.getCurrentProfile (context).getCustId ());
        }
        return paymentList;
    }

    /**
     * Looks up the stored profile by id; if none is found the cache is read with customer id -1.
     */
    public static List<PaymentObj> getAllPaymentOptions(Context context, boolean enableCashFOP, int profileId){
        return getAllPaymentOptions(context, enableCashFOP, new DbProvider(context).getProfile (profileId));
    }

    /**
     * Reads the cached rows for one profile and keeps the usable ones. Blocked cards are dropped,
     * and cash is dropped unless enabled. Account rows are expanded through
     * getAccountPaymentObjects, but only once per company id and display string, because
     * saveAccount can store the same account under several types.
     */
    private static List<PaymentObj> getAllPaymentOptions(Context context, boolean enableCashFOP, Ws_Profile profile){
        DbProvider provider = new DbProvider(context);
        List<PaymentObj> paymentList = new ArrayList<> ();
        List<PaymentObj> payments = provider.getPaymentObjList(
                profile == null ? -1 : profile.getCustId ()
        );

        Set<CheckedAccount> checkedAccounts = new HashSet<> ();
        for (PaymentObj p : payments){
            if (!p.isBlockedForFraud()
                    && (enableCashFOP || !isCash(p.getPaymentType ()))
            ) {
                if (p != null && isAccount(p.getPaymentType())) {
                    CheckedAccount checkedAccount = new CheckedAccount(p.getCompId (), p.getDisplayStr ());
                    if (!checkedAccounts.contains (checkedAccount)) {
                        paymentList.addAll(getAccountPaymentObjects(p, payments, profile));
                        checkedAccounts.add (checkedAccount);
                    }
                }else{
                    // Cards are left out when they belong to an account (they are listed under it
                    // instead), or when personal cards are disabled by the init parameters and the
                    // card is not a business card.
                    if (!(isCreditCard(p.getPaymentType()) && (p.getParentAcctDispId() != null) && (!p.getParentAcctDispId().isEmpty()) //exclude linked to accounts cards
                            || isCreditCard(p.getPaymentType()) && AppState.getInitParameters(context).isDisablePersonalCreditCard() && !p.isBusinessCard())) { //exclude personal cards if that was asked on server
                        // The cached objects themselves get the profile set and are returned, not
                        // copies.
                        p.setProfile(profile);
                        paymentList.add(p);
                    }
                }
            }
        }
        return paymentList;
    }

    /**
     * Builds the options shown under one account from the account JSON stored on its row and the
     * customer's other cached rows. A cash account gets its own fresh cash entry first. Other rows
     * are kept only if compatible with this account; they are mutated in place to point at it.
     */
    private static List<PaymentObj> getAccountPaymentObjects(PaymentObj paymentObj, List<PaymentObj> allPayments, Ws_Profile profile){
        List<PaymentObj> paymentObjList = new ArrayList<> ();
        Ws_MobileAccount account = GsonUtils.fromGsonString (paymentObj.getJsonObj(), Ws_MobileAccount.class);
        if (account.isCashAccount()){
            PaymentObj cashPaymentObj = getCashPaymentObject();
            cashPaymentObj.setParentAccount(account);
            cashPaymentObj.setParentAcctDispId(account.getAccountDispId());
            cashPaymentObj.setCompId(account.getCompId());
            cashPaymentObj.setProfile(profile);
            paymentObjList.add(cashPaymentObj);
        }
        boolean creditCardLinked = false;
        for (PaymentObj p : allPayments){
            // Cash rows are skipped here because cash for an account comes only from the entry
            // built above.
            if (!isCash(p.getPaymentType())
                    && !p.isBlockedForFraud()) {
                if (isCreditCard(p.getPaymentType())) {
                    // A card is kept only when its parent display id equals this account's; any
                    // other card is skipped by the continue. The first match records that the
                    // account has a linked card.
                    if (p.getParentAcctDispId() != null && !p.getParentAcctDispId().isEmpty()
                            && (p.getParentAcctDispId().equals(account.getAccountDispId()))) {
                        creditCardLinked = true;
                    } else {
                        continue;
                    }
                }
                // In-car placeholders need an account that allows in-car cards. Account rows need
                // a charge, CV or PV account and a display string equal to this account's display
                // id.
                if (
                        (isCash(p.getPaymentType()) && !account.isCashAccount())
                                || (isCCInCar(p.getPaymentType()) && !account.isCcInCar())
                                || (isAccount(p.getPaymentType()) && ((!(account.isChargeAccount() || account.isCvAccount() || account.isPvAccount()))
                                || (account.getAccountDispId() != null && !account.getAccountDispId().equals(p.getDisplayStr ()))))
                ) {
                    continue;
                }
                p.setParentAccount(account);
                p.setProfile(profile);
                paymentObjList.add(p);
            }
        }
        // A credit-card account with no linked card and none of the other payment routes is still
        // offered. It is returned as the account row itself, flagged as needing a card before it
        // can be used.
        if (!creditCardLinked
                && !(account.isCashAccount () || account.isCcInCar () || account.isChargeAccount())
                && account.isCcAccount()
        ){
            paymentObj.setRequiresCreditCard(true);
            paymentObj.setProfile(profile);
            paymentObjList.add(paymentObj);
        }
        return paymentObjList;
    }

    /**
     * True when some account's display id equals the card's parent display id; a null or empty
     * account list gives false.
     */
    public static boolean isBusinessCardAccountExist(List<Ws_MobileAccount> customerAccounts, PaymentObj businessCardPayment){
        if (customerAccounts == null || customerAccounts.isEmpty()){
            return false;
        }
        for (Ws_MobileAccount acct : customerAccounts){
            if (businessCardPayment.getParentAcctDispId().equals(acct.getAccountDispId())){
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new, non-default cash entry each call, with the same sequence and type that
     * cachePayments uses for cash.
     */
    public static PaymentObj getCashPaymentObject(){
        PaymentObj cashPaymentObj = new PaymentObj();
        cashPaymentObj.setDisplayStr("CASH");
        cashPaymentObj.setFopSeqNum(-99L);
        cashPaymentObj.setPaymentType("CA");
        return cashPaymentObj;
    }

    /**
     * Key for the account de-duplication in getAllPaymentOptions. equals and hashCode are
     * null-safe so HashSet lookups work when either field is missing; two keys with both fields
     * null are equal.
     */
    static class CheckedAccount{
        CheckedAccount(String compId, String acctDisplayId){
            this.acctDisplayId = acctDisplayId;
            this.compId = compId;
        }
        final String acctDisplayId;
        final String compId;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CheckedAccount that = (CheckedAccount) o;

            if (acctDisplayId != null ? !acctDisplayId.equals(that.acctDisplayId) : that.acctDisplayId != null)
                return false;
            return compId != null ? compId.equals(that.compId) : that.compId == null;

        }

        @Override
        public int hashCode() {
            int result = acctDisplayId != null ? acctDisplayId.hashCode() : 0;
            result = 31 * result + (compId != null ? compId.hashCode() : 0);
            return result;
        }
    }


    /**
     * True if any cached row for the customer has an account type (CH, CV or PV).
     */
    public static boolean hasAccount(Context context, int customerId){
        List<PaymentObj> payments = new DbProvider(context).getPaymentObjList (customerId);
        for (PaymentObj p : payments){
            if (isAccount(p.getPaymentType ())){
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by substring search in a semicolon-delimited code list. Example: "CV" is found in
     * ";CH;CV;PV;" and gives true, while null gives false before the search runs.
     */
    public static boolean isAccount(String paymentType){
        return paymentType != null && ";CH;CV;PV;".contains(paymentType);
    }

    public static boolean isCCInCar(String paymentType){
        return paymentType != null && ";CC;".contains (paymentType);
    }

    public static boolean isCreditCard(String paymentType){
        // The codes checked here are the card brand types; the in-car placeholder's "CC" is not
        // among them.
        return paymentType != null && ";1C;AE;DC;DS;JB;MC;VI;".contains(paymentType);
    }

    public static boolean isCash(String paymentType){
        return paymentType != null && ";CA;".contains(paymentType);
    }

    /**
     * Refreshes an account from the server using the JSON stored on a cached row. A parse failure
     * is swallowed and leaves acct null, so nothing happens. The request also needs a display id
     * and a current profile with a positive id, and it is made for that current profile.
     */
    public static void loadAccountInfoFromServer(Context context, PaymentObj paymentObj){
        Ws_MobileAccount acct = null;
        try{
            if (paymentObj.getJsonObj() != null){
                acct = GsonUtils.fromJson(paymentObj.getJsonObj(), Ws_MobileAccount.class);
            }
        }catch (Exception e){
        }
        if (acct != null && acct.getAccountDispId() != null && !acct.getAccountDispId().trim().isEmpty()
                && AppState.getCurrentProfile(context).getCustId() > 0){
            loadAccountInfoFromServer(context, AppState.getCurrentProfile(context).getCustId(), acct.getCompId(), acct.getAccountDispId());
        }
    }

    /**
     * Fetches the account and re-saves it through saveAccount on success. A failure is only
     * logged, and nothing is reported back to the caller.
     */
    public static void loadAccountInfoFromServer(final Context context, final int customerId, final String compId, final String acctDisplayId){
        PaymentUtils.getAccountInfo(context, customerId, compId, acctDisplayId, new PaymentUtils.GetAccountInfoCallback() {
            @Override
            public void onSuccess(Ws_MobileAccount acct) {
                PaymentUtils.saveAccount(context, customerId, acct);
            }

            @Override
            public void onError(String errorMessage){
                Logger.print(
                        TAG,
                        "Could not update account info for " + acctDisplayId + " because of " + errorMessage);
            }
        });
    }

    /**
     * After booking with an account payment, refreshes that account so the cache reflects the
     * server. It looks up the cached row by the reservation's payment name and type. This needs a
     * current profile with a positive id and a non-null reservation payment.
     */
    public static void loadAccountInfoAfterNewReservation(final Context context, final Reservation reservation){
        if (AppState.getCurrentProfile(context).getCustId() > 0 && isAccount(reservation.getPayment().getType())) {
            DbProvider provider = new DbProvider(context);
            PaymentObj paymentObj = provider.getPaymentAcct(
                    AppState.getCurrentProfile(context).getCustId(),
                    reservation.getPayment().getName(),
                    reservation.getPayment().getType()
            );
            if (paymentObj != null) {
                loadAccountInfoFromServer(context, paymentObj);
            }
        }
    }

    /**
     * Picks the customer's account for display. The first default account row wins and stops the
     * loop; otherwise the first account row encountered is used. Returns null when the customer
     * has no account rows.
     */
    public static Ws_MobileAccount getCustomerAccount(Context context, int customerId){
        Ws_MobileAccount defaultAcct = null;
        DbProvider provider = new DbProvider(context);
        List<PaymentObj> paymentObjList = provider.getPaymentObjList(customerId);
        for (PaymentObj paymentObj : paymentObjList) {
            if (isAccount(paymentObj.getPaymentType())) {
                if (paymentObj.isDefault()) {
                    defaultAcct = GsonUtils.fromGsonString(paymentObj.getJsonObj(), Ws_MobileAccount.class);
                    break;
                }else{
                    if (defaultAcct == null) {
                        defaultAcct = GsonUtils.fromGsonString(paymentObj.getJsonObj(), Ws_MobileAccount.class);
                    }
                }
            }
        }
        return defaultAcct;
    }

    /**
     * Maps an account type code to its label, for example "CV" to "Charge Voucher"; any other
     * code, including null, gives an empty string.
     */
    public static String getAccountTypeDescription(String accountType){
        String type = "";
        if ("CH".equals (accountType)){
            type = "Voucher";
        }else if ("CV".equals (accountType)){
            type = "Charge Voucher";
        }else if ("PV".equals (accountType)){
            type = "Paid Voucher";
        }
        return type;
    }

    public static class AccountHolder{
        public String accountId;
        public String password;

        /**
         * Both fields must contain non-whitespace text; null or blank in either makes the holder
         * invalid.
         */
        public boolean isValid(){
            return accountId != null && !accountId.trim().isEmpty() && password != null && !password.trim().isEmpty();
        }
    }

    /**
     * Result callback for savePayment; onSuccess receives the parsed result only when its error
     * field is empty.
     */
    public interface SavePaymentCallback{
        void onSuccess(Ws_SavePaymentResult res);
        void onError(String errorMessage);
    }

    public interface AcctAutocompleteOptionsBySearchTextCallback{
        /**
         * seq and accountDispId are passed through from the server reply unchanged.
         */
        void onSuccess(short seq, String accountDispId, List<String> options);
        void onError(String errorMessage);
    }

    public interface ValidateAcctReqsOnServerCallback{
        /**
         * The map is keyed by requirement number as sent in reqList; notValidFields holds the
         * names the server rejected.
         */
        void onSuccess(String acctDispId, HashMap<Integer, Boolean> acctReqsValidationResult, List<String> notValidFields);
        void onError(String errorMessage);
    }

    /**
     * onSuccess carries no data because only the error field of the reply is read.
     */
    public interface RemovePaymentCallback {
        void onSuccess();
        void onError(String errorMessage);
    }
}
