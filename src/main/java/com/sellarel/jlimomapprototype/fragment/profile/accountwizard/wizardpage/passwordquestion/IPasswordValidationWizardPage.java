/*
 * Callbacks the password validation presenter makes on its page: progress, errors, giving up this
 * validation type, and the two success outcomes.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.passwordquestion;

import android.content.Context;

interface IPasswordValidationWizardPage {

    void rejectValidationType();

    void onError(String message);

    void createNewProfileWithAccount(String acctDispId, String custId);

    void showProgress(String message);

    void hideProgress();

    Context getCurrentContext();

    void onCompanyAccountAdded();
}
