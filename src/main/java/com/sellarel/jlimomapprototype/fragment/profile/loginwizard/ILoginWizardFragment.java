/*
 * Lets wizard pages show or hide the login wizard's social sign-in row.
 */
package com.sellarel.jlimomapprototype.fragment.profile.loginwizard;

public interface ILoginWizardFragment {

    void showSocialMediaIcons();

    void hideSocialMediaIcons();
}
