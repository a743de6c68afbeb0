/*
 * Decides what the privacy policy screen shows and handles the user's choice. init and refresh
 * both go through showPrivacyPolicy, which picks between the page and the offline warning using
 * the connectivity check. Agree saves the profile with the charge-agree flag set, and decline logs
 * out remotely and then closes the view. Both calls do their work on the computation scheduler,
 * deliver results on the main thread and are kept in compositeDisposable, which onPause clears.
 */
package com.sellarel.jlimomapprototype.fragment.profile.privacypolicy;

import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.ws.obj.profile.Ws_Profile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class PrivacyPolicyFragmentPresenter implements PrivacyPolicyFragmentContract.Presenter {

    private final static String TAG = PrivacyPolicyFragmentPresenter.class.getSimpleName();

    /**
     * Cleared rather than disposed in onPause, so it still accepts subscriptions after a later
     * resume.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final PrivacyPolicyFragmentContract.View view;
    private final UserDataSource userDataSource;
    private final AppLocalDataSource appLocalDataSource;

    @Inject
    public PrivacyPolicyFragmentPresenter(PrivacyPolicyFragmentContract.View view, UserDataSource userDataSource, AppLocalDataSource appLocalDataSource) {
        this.view = view;
        this.userDataSource = userDataSource;
        this.appLocalDataSource = appLocalDataSource;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        compositeDisposable.clear();
    }

    @Override
    public boolean onBackButtonPressed() {
        // Example: with no stored profile, or a custId of 0, it returns false; with a custId of 42
        // it returns true.
        return userDataSource.fetchUserProfile() != null && userDataSource.fetchUserProfile().getCustId() > 0;
    }

    @Override
    public void init() {
        showPrivacyPolicy();
    }

    @Override
    public void onRefreshClicked() {
        showPrivacyPolicy();
    }

    @Override
    public void onAgreeButtonClicked() {
        // The stored profile is changed in place and then sent. On success the returned profile
        // goes to view.processProfile, and on error the progress is hidden and the message is
        // shown.
        Ws_Profile profile = userDataSource.fetchUserProfile();
        profile.setChargeAgree(true);
        view.showProgress("Save Profile");
        Disposable disposable = userDataSource.saveProfile(profile)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::processProfile,
                        error -> {
                            view.hideProgress();
                            view.showError(error.getMessage());
                        });
        compositeDisposable.add(disposable);
    }

    @Override
    public void onDeclineButtonClicked() {
        // doOnSubscribe sits below subscribeOn, so showProgress runs on the subscribing thread
        // before the logout work moves to the computation scheduler.
        Disposable disposable = userDataSource.remoteLogout()
                .subscribeOn(Schedulers.computation())
                .doOnSubscribe(disposable1 -> view.showProgress("decline privacy policy"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> view.closePrivacyPolicyView(),
                        error -> {
                            // On a remote logout failure the local session is cleared and the view
                            // is closed anyway, so declining leaves the screen whatever the
                            // network result.
                            userDataSource.logoutLocal();
                            Logger.print(TAG, "can not remoteLogout");
                            view.hideProgress();
                            view.closePrivacyPolicyView();
                        });
        compositeDisposable.add(disposable);
    }

    private void showPrivacyPolicy() {
        // Without a connection the page is not requested at all. The warning is shown at once, and
        // tapping it calls this method again.
        if (appLocalDataSource.isInternetConnectionAvailable()) {
            view.showPrivacyPolicyPageWithPath(appLocalDataSource.getPrivacyPolicyUri());
        } else {
            view.showNoInternetConnection();
        }
    }
}
