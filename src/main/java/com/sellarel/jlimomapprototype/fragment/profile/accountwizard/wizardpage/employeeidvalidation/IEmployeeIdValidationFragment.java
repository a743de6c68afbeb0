/*
 * Screen operations the presenter drives: progress, messages, profile selection, switching the
 * code panel, delivering the signed-in profile, the wizard fallback query and the context used for
 * requests.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.employeeidvalidation;

import android.content.Context;

import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.util.Collection;

interface IEmployeeIdValidationFragment {
    void showProgress(String msg);

    void hideProgress();

    void setProfile(Ws_Profile ws_profile);

    void showMsg(String title,String msg);

    void showProfileDialog(Collection<Ws_ProfileVerificationObj> profileList);

    void showAccountValidationCodeArea(boolean show);

    boolean hasNextValidationType(String accountId);

    Context getCurrentContext();


}
