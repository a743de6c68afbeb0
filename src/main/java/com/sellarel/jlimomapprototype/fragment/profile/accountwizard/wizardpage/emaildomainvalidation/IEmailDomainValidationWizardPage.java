/*
 * Calls the email domain validation presenter makes into its page: progress, errors, the switch to
 * code entry, the no-email choice and a validated result.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.emaildomainvalidation;

interface IEmailDomainValidationWizardPage {

    void onError(String errorMessage);

    void onDontHaveEmail();

    void showProgress(String text);

    void hideProgress();

    void onEmailValidated(String acctId, String email, String token);
    void showEnterActivationCodeField();
}
