/*
 * Actions the email domain validation page hands to its presenter: the no-email choice, the email
 * check and the code submission.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage.emaildomainvalidation;

interface IEmailDomainValidationWizardPagePresenter {

    void dontHaveEmail();

    void validateEmailByDomain(String deviceId, String bos, String editable);

    void sendValidationCode(String text, String mDeviceId);
}
