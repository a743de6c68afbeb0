/*
 * Decides whether an account-paid reservation still lacks required account fields. A reservation
 * with no job object or a blank account display id is not paid by account and passes straight
 * through. If the job carries its own requirement list, any mandatory entry with a blank value
 * counts as missing. If the job carries none, the account stored in the local database is loaded,
 * and any requirement it lists counts as missing. In that case the step fails without a message
 * and opens the requirements page.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.jlimomapprototype.utils.GsonUtils;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.database.obj.PaymentObj;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.List;

/**
 * When the ride is paid by a company account, the account's requirements must be filled in before booking.
 */
public class RTCheckAccountRequirements implements IReservationTask {

    private Context context;

    private IReservationMapFragment fragment;

    private Ws_InitParam initParams;

    RTCheckAccountRequirements(Context context, Ws_InitParam initParams, IReservationMapFragment mapFragment) {
        this.context = context;
        this.fragment = mapFragment;
        this.initParams = initParams;
    }

    @Override
    public void start(Reservation reservation, IReservationCheckTaskCallback callback) {
        callback.logTaskProcess(this, "start;");

        // An id made only of whitespace counts as no account, the same as null.
        String acctId = reservation.getAccountDisplayId();
        if (reservation.getJobObj() == null || acctId == null || acctId.trim().isEmpty()) {
            callback.logTaskProcess(this, "payment is not an account, skip task;");
            callback.onTaskSuccess(reservation, this);
            return;
        }

        List<Ws_AcctReq> reqs = reservation.getJobObj().getAcctReq();
        boolean missing = false;
        // In this branch the job holds no values, so every requirement the stored account lists
        // counts as missing, mandatory or not. For example, an account with two optional
        // requirements gives missing = true. An account that cannot be loaded gives false.
        if (reqs == null || reqs.isEmpty()) {
            Ws_MobileAccount account = getAccount(acctId);
            missing = account != null && account.getReqs() != null && !account.getReqs().isEmpty();
        } else {
            // Only mandatory entries matter here, and a value of spaces counts as blank. The loop
            // stops at the first missing entry.
            for (Ws_AcctReq req : reqs) {
                if (req.isMust() && (req.getValue() == null || req.getValue().trim().isEmpty())) {
                    missing = true;
                    break;
                }
            }
        }

        if (missing) {
            callback.logTaskProcess(this, "account requirements are missing, open account requirements page;");
            // The error goes out with NONE and empty text, which ends the action without a visible
            // message. The requirements page is then opened for this account.
            callback.onError("", "", ErrorDisplayType.NONE, this);
            fragment.showAccountRequirementsPage(acctId, true);
        } else {
            callback.logTaskProcess(this, "account requirements are filled;");
            callback.onTaskSuccess(reservation, this);
        }
    }

    /**
     * Returns null when there is no current profile, no stored payment row, no JSON on that row,
     * or the JSON fails to parse. The caller treats null as no missing requirements.
     */
    private Ws_MobileAccount getAccount(String acctId) {
        Ws_Profile profile = AppState.getCurrentProfile(getContext());
        if (profile == null) {
            return null;
        }
        // The stored account is looked up by the profile's customer id together with the account
        // id.
        PaymentObj pObj = new DbProvider(getContext()).getPaymentAcct(profile.getCustId(), acctId, null);
        if (pObj == null || pObj.getJsonObj() == null) {
            return null;
        }
        try {
            return GsonUtils.fromGsonString(pObj.getJsonObj(), Ws_MobileAccount.class);
        } catch (Throwable th) {
            return null;
        }
    }

    @Override
    public String getTaskName() {
        return RTCheckAccountRequirements.class.getSimpleName();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
