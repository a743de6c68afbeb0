/*
 * Puts the app's profile, payment and local database helpers behind the UserDataSource interface.
 * The callback-based network calls of ProfileUtils and PaymentUtils become RxJava Observables,
 * while plain reads are answered synchronously from AppState or a fresh DbProvider. Every method
 * works through the single Context given to the constructor. The current profile kept in AppState
 * is the shared state: setUserProfile writes it, and remote logout and the payment fetch read its
 * customer id. Each Observable does its work only when subscribed and ends either with one value
 * then completion or with one error.
 */
package com.sellarel.jlimomapprototype.data.remote;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.PaymentUtils;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class UserRepository implements UserDataSource {
    /**
     * Final and set once, so the null checks further down only matter if the constructor was given
     * null.
     */
    final Context context;

    public UserRepository(Context context) {
        this.context = context;
    }

    @Override
    public Ws_Profile fetchUserProfile() {
        return AppState.getCurrentProfile(context);
    }

    @Override
    public PaymentObj getDefaultPaymentObj(int fop) {
        // Any Throwable from opening the database or reading the default payment for this form of
        // payment is swallowed, so null means either that there is no default or that the read
        // failed, and callers cannot tell which.
        try {
            DbProvider db = new DbProvider(context);
            return db.getDefaultPayment(fop);
        }
        catch (Throwable th){

        }
        return null;
    }

    @Override
    public void setUserProfile(Ws_Profile profile) {
        // Replaces the shared current profile that fetchUserProfile, remoteLogout and
        // fetchUserPaymentOptions read.
        AppState.setCurrentProfile(context, profile);
    }

    @Override
    public boolean isProfileInfoComplete(Ws_Profile profile) {
        // Inverts the missing-information check, so true means nothing required is missing.
        return !ProfileUtils.isProfileMissingInformation(context, profile);
    }

    @Override
    public Observable<Ws_Profile> verifyProfileByAccountInformation(int profileType, String username, String password, String accountNum, String accountName, String accountPassword, String accountValue) {
        // Observable.create defers the request until subscription, so every subscriber starts its
        // own verification call; the callback then emits one profile and completes, or emits one
        // error.
        return Observable.create(emitter -> ProfileUtils.verifyProfileByAccountInformation(profileType, username, password,  accountNum, accountName, accountPassword, accountValue, new ProfileUtils.VerifyProfileByAccountInformationCallback() {
            @Override
            public void onSuccess(Ws_Profile wsProfile) {
                // Skips delivery once the subscriber has disposed, so a late server reply is
                // dropped rather than pushed downstream.
                if (!emitter.isDisposed())
                {
                    emitter.onNext(wsProfile);
                    emitter.onComplete();
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (!emitter.isDisposed())
                {
                    // A null message becomes "unknown issue"; the onComplete that follows has no
                    // effect, because an Observable.create emitter is already terminated after
                    // onError.
                    emitter.onError(new Exception(errorMessage != null ? errorMessage : "unknown issue"));
                    emitter.onComplete();
                }
            }
        }));
    }

    @Override
    public Observable<Ws_Profile> remoteLogout() {
        return Observable.create(emitter -> {
            // Reads the current profile's customer id when the Observable is subscribed, not when
            // remoteLogout is called; an exception thrown here inside create reaches the
            // subscriber as onError.
            ProfileUtils.profileLogout(context, AppState.getCurrentProfile(context).getCustId(), new ProfileUtils.ProfileLogOutCallback() {
                @Override
                public void onSuccess(Ws_Profile profile) {
                    // Local cleanup runs before onNext, so by the time subscribers see the result
                    // the stored account is an empty AccountHolder and every stored profile, not
                    // only the current one, has had its jobs deleted and been logged out.
                    if (context != null) {
                        DeviceUtils.setAccount(context, new PaymentUtils.AccountHolder());
                        DbProvider db = new DbProvider(context);

                        List<Ws_Profile> allProfiles = db.getAllProfiles();
                        for (Ws_Profile p : allProfiles) {
                            db.deleteJobs(p.getCustId());
                            AppState.logoutFromProfile(context, p);
                        }
                        AnalyticUtils.logEvent(context, EventType.PROFILE_SIGN_OUT);
                    }
                    if (!emitter.isDisposed())
                    {
                        emitter.onNext(profile);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (!emitter.isDisposed())
                    {
                        emitter.onError(errorMessage != null ? new Exception(errorMessage) : new Exception("unknown error"));
                        emitter.onComplete();
                    }
                }
            });
        });
    }

    @Override
    public void logoutLocal() {
        // Same cleanup as the success path of remoteLogout but with no server call; with a null
        // context nothing happens, not even the sign-out event.
        if (context != null) {
            DeviceUtils.setAccount(context, new PaymentUtils.AccountHolder());
            DbProvider db = new DbProvider(context);

            List<Ws_Profile> allProfiles = db.getAllProfiles();
            for (Ws_Profile p : allProfiles) {
                db.deleteJobs(p.getCustId());
                AppState.logoutFromProfile(context, p);
            }
            AnalyticUtils.logEvent(context, EventType.PROFILE_SIGN_OUT);
        }
    }

    @Override
    public Observable<Ws_Profile> saveProfile(Ws_Profile profile) {
        return Observable.create(emitter -> {
            ProfileUtils.saveProfile(context, profile, null, new ProfileUtils.SaveProfileCallback() {
                @Override
                public void onSuccess(Ws_Profile wsProfile, String error) {
                    if (!emitter.isDisposed())
                    {
                        // A success callback can still carry a failure: a null profile, or one
                        // with a non-empty getError(), is sent as onError. For example, a profile
                        // whose error is "X" produces Exception("X"), and only a profile without
                        // an error reaches onNext.
                        if (wsProfile == null || !StringUtils.isNullOrEmpty(wsProfile.getError())) {
                            emitter.onError(new Exception(wsProfile != null ? wsProfile.getError() : "unknown error"));
                            emitter.onComplete();
                        } else {

                            emitter.onNext(wsProfile);
                            emitter.onComplete();
                        }
                    }
                }

                @Override
                public void onError(String errorMessage, Ws_Base.ErrorType errorType) {
                    if (!emitter.isDisposed())
                    {
                        // Null or empty messages are replaced by a fixed text, so the Exception
                        // always carries a message.
                        emitter.onError(new Exception(StringUtils.isNullOrEmpty(errorMessage) ? "inknown error" : errorMessage));
                        emitter.onComplete();
                    }
                }
            });
        });
    }

    @Override
    public Observable<Map<Integer, Ws_Payments>> fetchUserPaymentOptions() {
        return Observable.create(emitter -> {
            // The request is scoped to the current profile alone, because the set holds just its
            // customer id.
            HashSet<Integer> profileIds = new HashSet<>();
            profileIds.add(AppState.getCurrentProfile(context).getCustId());

            PaymentUtils.getPaymentsInternal(context, profileIds, new PaymentUtils.GetPaymentsCallback() {
                @Override
                public void onSuccess(Map<Integer, Ws_Payments> allPayments, String error) {

                    // Before emitting, stores every misc-charge lookup item of every account in
                    // the database; a null map, null payments entry, null or empty account list,
                    // null account or empty charge list is skipped without error.
                    if (context != null) {
                        if (allPayments != null){
                            if (allPayments != null && allPayments.values().size() > 0) {
                                DbProvider dbProvider = new DbProvider(context);
                                for (Ws_Payments payments : allPayments.values()) {
                                    if (payments != null && payments.getAccounts() != null && payments.getAccounts().size() > 0) {

                                        for (Ws_MobileAccount account : payments.getAccounts()) {

                                            if (account != null && account.getAccessMiscCharge() != null && account.getAccessMiscCharge().size() > 0) {
                                                for (Ws_MiscChargeLkupItem item : account.getAccessMiscCharge())
                                                    dbProvider.updateWs_MiscChargeLkupItem(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (!emitter.isDisposed())
                    {
                        emitter.onNext(allPayments);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (!emitter.isDisposed())
                    {
                        emitter.onError(new Exception(StringUtils.isNullOrEmpty(errorMessage) ? "unknown error" : errorMessage));
                        emitter.onComplete();
                    }
                }
            });
        });
    }

    @Override
    public List<Ws_Profile> fetchUserProfiles() {
        // Opens a new DbProvider on each call and reads all stored profiles directly, without
        // consulting the current profile in AppState.
        DbProvider dbProvider = new DbProvider(context);
        return dbProvider.getAllProfiles();
    }
}
