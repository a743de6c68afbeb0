/*
 * View contract the presenter uses to report progress, errors, profile choices and sign-in
 * results; getCurrentContext returning null tells the presenter the view is detached.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountlist;

import android.content.Context;

import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

import java.util.Collection;

interface IAccountListWizardPage {
    void showMessage(String title, String error);
    void showMessage(String message);
    void showProgress(String txt);
    void hideProgress();
    void onError(String error);
    void setProfile(Ws_Profile profile);
    void showActivationCodeField(boolean show);
    void showProfileDialog(Collection<Ws_ProfileVerificationObj> obj);
    Context getCurrentContext();
}
