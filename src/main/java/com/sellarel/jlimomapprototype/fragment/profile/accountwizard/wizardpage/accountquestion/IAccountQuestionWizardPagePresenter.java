/*
 * Actions the account question page hands to its presenter: looking up an account and handling the
 * forgotten-number button.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.accountquestion;

interface IAccountQuestionWizardPagePresenter {

    void checkAccountForValidationTypes(String bos, String compId);

    void handleForgetAccountButtonClicked();

}
