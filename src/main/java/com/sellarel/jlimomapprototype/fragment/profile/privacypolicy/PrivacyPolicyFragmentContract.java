/*
 * MVP contract for the privacy policy screen: View lists what the presenter may ask the fragment
 * to show, and Presenter lists the user events the fragment forwards. It is package-private, so
 * only this package implements or uses it.
 */
package com.sellarel.jlimomapprototype.fragment.profile.privacypolicy;

import com.sellarel.jlimomapprototype.IBasePresenter;
import com.sellarel.jlimomapprototype.fragment.IBaseFragment;
import com.sellarel.ws.obj.profile.Ws_Profile;

interface PrivacyPolicyFragmentContract {

    interface View extends IBaseFragment {

        void showProgress(String title);

        void hideProgress();

        void processProfile(Ws_Profile wsProfile);

        void showError(String errorMessage);

        /**
         * The path is given straight to WebView.loadUrl.
         */
        void showPrivacyPolicyPageWithPath(String path);

        void showNoInternetConnection();

        void closePrivacyPolicyView();
    }

    interface Presenter extends IBasePresenter {

        void init();

        void onRefreshClicked();

        void onAgreeButtonClicked();

        void onDeclineButtonClicked();
    }
}
