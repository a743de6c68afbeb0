/*
 * Calls the account question presenter makes back into its page: progress and message display,
 * errors, and the outcomes of an account lookup. Those outcomes are forwarding validation types,
 * opening profile creation, the forgotten-number screen or the duplicate-account picker.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountquestion;

import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.List;

interface IAccountQuestionWizardPage {

    void onReceivedAccountValidationTypes(String acctDispId, String compId, Ws_AccountValidationTypes AccountValidationTypes);

    void openCreateProfilePage();

    void showForgetAccountNumberFragment();

    void showMessage(String text);

    void showProgress(String text);

    void hideProgress();

    void onError(String errorText);

    void showDialogWithAccounts(List<Ws_MobileAccount> accounts);
}
