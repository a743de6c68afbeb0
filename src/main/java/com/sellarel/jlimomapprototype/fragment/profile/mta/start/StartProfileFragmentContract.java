/*
 * Contract between the start profile fragment and its presenter: the presenter receives phone
 * number edits and activation requests, and drives the screen through the View methods.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.start;

import com.sellarel.jlimomapprototype.IBasePresenter;
import com.sellarel.jlimomapprototype.fragment.IBaseFragment;
import com.sellarel.ws.obj.profile.Ws_Profile;

interface StartProfileFragmentContract {

    interface View extends IBaseFragment {

        void showProgress(String text);

        void hideProgress();

        void showError(String errorMessage);

        void processProfile(Ws_Profile profile);

        /**
         * Sets the phone field text without reporting it back as a user edit, so the presenter can
         * rewrite the field without looping.
         */
        void setPhoneNumberSkipCallback(String text);

        void showEnterActivationCodeView(boolean show);

        boolean isActivationFieldVisible();

        void refreshEnterActivationCodeView();

        void requestPhoneNumberHint();
    }

    interface Presenter extends IBasePresenter {

        void onPhoneNumberTextChanged(String phoneNumber);

        void onStartPhoneNumberActivation();

        void verifyPhoneNumberWithActivationCode(String activationCode);
    }
}
