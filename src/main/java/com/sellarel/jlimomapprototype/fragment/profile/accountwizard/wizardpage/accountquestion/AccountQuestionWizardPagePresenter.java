/*
 * Runs the account lookup for the login page. It checks the typed ID, asks ProfileUtils for the
 * account's validation types and turns the reply into one of four outcomes on the page: create a
 * new profile, continue to validation, pick among duplicate accounts, or show an error. It keeps
 * no state besides the page it reports to.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountquestion;

import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.List;

class AccountQuestionWizardPagePresenter implements IAccountQuestionWizardPagePresenter {
    private final IAccountQuestionWizardPage fragment;

    AccountQuestionWizardPagePresenter(IAccountQuestionWizardPage fragment) {
        this.fragment = fragment;
    }

    /**
     * compId is null for a typed ID and is set when re-checking an account picked from the
     * duplicate dialog. Null, empty or whitespace-only IDs get a message and never reach the
     * server.
     */
    @Override
    public void checkAccountForValidationTypes(String accountId, String compId) {
        if (!checkAccountName(accountId)) {
            fragment.showMessage("You must enter correct account Id");
        } else {
            fragment.showProgress("Loading account");
            ProfileUtils.getAcctVerificationTypes(compId, accountId, new ProfileUtils.GetAcctVerificationTypesCallback() {
                @Override
                public void onSuccess(Ws_AccountValidationTypes validationTypes) {
                    if (validationTypes != null) {
                        // Only a single PASSWORD type with isPasswordNA set sends the user to
                        // create a profile. Any other set of types, including several with
                        // PASSWORD among them, goes on to the host.
                        if (validationTypes.getAccountValidationTypes().size() == 1
                                && validationTypes.getAccountValidationTypes().get(0)
                                == Ws_AccountValidationTypes.AccountValidationType.PASSWORD
                                && validationTypes.isPasswordNA()) {
                            fragment.openCreateProfilePage();
                        } else {
                            fragment.onReceivedAccountValidationTypes(validationTypes.getAcctId(), validationTypes.getCompId(), validationTypes);
                        }
                    } else {
                        fragment.onError("Could not find account");
                    }
                    fragment.hideProgress();
                }

                @Override
                public void onError(String message, final List<Ws_MobileAccount> accounts, Ws_Base.ErrorType errorType) {
                    // Duplicate matches open the picker only when the server also returned a
                    // non-empty account list; every other failure shows the same generic message.
                    fragment.hideProgress();
                    if (errorType == Ws_Base.ErrorType.MORE_THEN_ONE_ACCOUNT_FOUND_DURING_VALIDATION_PROCESS && accounts != null && accounts.size() > 0) {
                        fragment.showDialogWithAccounts(accounts);
                    } else {
                        fragment.onError("Could not find account");
                    }
                }
            });
        }
    }

    @Override
    public void handleForgetAccountButtonClicked() {
        fragment.showForgetAccountNumberFragment();
    }

    private boolean checkAccountName(String accountId) {
        return accountId != null && !accountId.trim().isEmpty();
    }
}
