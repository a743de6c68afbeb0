/*
 * Defines the two sides of the registration form: the View takes progress, field errors, formatted
 * phone text and the verified profile, while the Presenter takes raw field text, lifecycle calls
 * and the continue click.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.registration;

import com.sellarel.jlimomapprototype.IBasePresenter;
import com.sellarel.jlimomapprototype.fragment.IBaseFragment;
import com.sellarel.ws.obj.profile.Ws_Profile;

interface RegistrationAccountFragmentContract {

    interface View extends IBaseFragment {

        void hideProgress();

        void showProgress(String text);

        void processProfile(Ws_Profile profile);

        void verificationFailed();

        /**
         * Puts text into the phone field without reporting it back through
         * onPhoneNumberTextChanged.
         */
        void setPhoneNumberSkipCallback(String text);

        void clearErrors();

        void showClientIdMissing();

        void showFirstNameMissing();

        void showLastNameMissing();

        void showPhoneNumberMissing();

    }

    interface Presenter extends IBasePresenter {

        void onClientIdTextChanged(String clientId);

        void onFirstNameTextChanged(String firstName);

        void onLastNameTextChanged(String lastName);

        void onPhoneNumberTextChanged(String phoneNumber);

        void onContinueButtonClicked();
    }
}
