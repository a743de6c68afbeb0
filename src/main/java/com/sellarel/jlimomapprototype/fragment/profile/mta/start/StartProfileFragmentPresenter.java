/*
 * Drives the phone sign-in screen. It reformats typed digits for display, asks the backend to send
 * an activation code for the number, then verifies the code the user enters, reporting each result
 * to the view. Text edits update the digit string phoneNumber, and both network calls read it
 * later, so they always use whatever the last processed edit stored. Slow work runs on the
 * computation scheduler and is observed on the main thread, and each subscription joins one
 * CompositeDisposable that onPause clears.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.start;

import android.os.Handler;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PhoneNumberUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class StartProfileFragmentPresenter implements StartProfileFragmentContract.Presenter {

    /**
     * Matched case-insensitively against the activation failure message; on a match it is shown to
     * the user, and any other failure gets a generic message.
     */
    private static final String PHONE_NUMBER_IS_NOT_IN_THE_SYSTEM_ERROR = "Phone number is not in the system";


    private static String TAG = "StartProfileFragmentPresenter";

    private final PhoneNumberUtil phoneNumberUtil;
    private final StartProfileFragmentContract.View view;
    private final ApplicationDataSource applicationDataSource;
    private final AppLocalDataSource appLocalDataSource;
    private final UserDataSource userDataSource;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Binds to the constructing thread's Looper, so the presenter must be built on a thread that
     * has one.
     */
    private final Handler handler = new Handler();


    /**
     * Digits only, with no formatting; it starts empty, so the first edit is compared against a
     * count of zero.
     */
    private String phoneNumber = "";



    @Inject
    public StartProfileFragmentPresenter(StartProfileFragmentContract.View view,
                                  ApplicationDataSource applicationDataSource,
                                  AppLocalDataSource appLocalDataSource,
                                  UserDataSource userDataSource,
                                  PhoneNumberUtil phoneNumberUtil) {
        this.view = view;
        this.applicationDataSource = applicationDataSource;
        this.appLocalDataSource = appLocalDataSource;
        this.phoneNumberUtil = phoneNumberUtil;
        this.userDataSource = userDataSource;
    }

    @Override
    public void onResume() {
        // Asks the view for a phone number hint 800 ms after each resume.
        handler.postDelayed(view::requestPhoneNumberHint, 800);
    }

    @Override
    public void onPause() {
        // Disposes requests still in flight so their results never reach the paused view; clear()
        // leaves the container reusable after resume.
        compositeDisposable.clear();
    }

    @Override
    public boolean onBackButtonPressed() {
        // True means the back press was consumed by closing the activation-code entry.
        if (view.isActivationFieldVisible()) {
            view.showEnterActivationCodeView(false);
            return true;
        }
        return false;
    }

    @Override
    public void onPhoneNumberTextChanged(final String phone) {
        // More than one digit changed at once (paste or autofill): normalize the number off the main thread
        if (Math.abs(phone.replaceAll("[^0-9]", "").length() - phoneNumber.length()) > 1) {
            // Example: with nothing stored, a pasted "+1 555 123 4567" has 11 digits, a jump of
            // 11, so it is normalized before formatting; a failure is only logged and phoneNumber
            // keeps its old value.
            Disposable disposable = Observable.fromCallable(() -> PhoneNumberUtils.getPhoneNumber(phoneNumberUtil, phone))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> processPhoneNumber(pair.first),
                                error -> Logger.print(TAG, "can not process phone number"));

            compositeDisposable.add(disposable);
        } else {
            // A single typed or deleted digit is formatted at once on the calling thread.
            processPhoneNumber(phone);
        }
    }

    /**
     * Example: "5551234567" becomes "(555) - 1234567", which is longer than 11 characters, so it
     * becomes "(555) - 123 - 4567"; "12" is shown unchanged.
     */
    private void processPhoneNumber(String tempPhoneNumber) {
        String result = tempPhoneNumber.replaceAll("[^0-9]", "");
        phoneNumber = new String(result);
        if (result.length() > 3) {
            result = "(" + result.substring(0, 3) + ") - " + result.substring(3, result.length());
        }
        if (result.length() > 11) {
            result = result.substring(0, 11) + " - " + result.substring(11, result.length());
        }
        view.setPhoneNumberSkipCallback(result);
    }


    @Override
    public void onStartPhoneNumberActivation() {
        // Needs at least five stored digits; shorter input does nothing and shows no message.
        if (phoneNumber.length() > 4) {
            // Progress shows on subscribe and hides on completion or error; the hide steps come
            // after observeOn, so they run on the main thread.
            Disposable disposable = applicationDataSource.registerPhoneNumber(phoneNumber, appLocalDataSource.getDeviceId(), appLocalDataSource.getLanguageCode())
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable1 -> view.showProgress("Sending Activation Code"))
                    .doOnComplete(view::hideProgress)
                    .doOnError(throwable -> view.hideProgress())
                    .subscribe(
                            (wsBase) -> view.showEnterActivationCodeView(true),
                            (throwable) -> {
                                if (throwable != null && PHONE_NUMBER_IS_NOT_IN_THE_SYSTEM_ERROR.equalsIgnoreCase(throwable.getMessage())) {
                                    view.showError(PHONE_NUMBER_IS_NOT_IN_THE_SYSTEM_ERROR);
                                } else {
                                    view.showError("Can not request activation");
                                }
                            });

            compositeDisposable.add(disposable);
        }
    }

    @Override
    public void verifyPhoneNumberWithActivationCode(String activationCode) {
        // Success passes the result to processProfile, failure hides progress and refreshes the
        // code entry; progress is hidden here only on error.
        Disposable disposable = applicationDataSource.verifyPhoneNumberWithActivationCode(
                        phoneNumber,
                        appLocalDataSource.getDeviceId(),
                        appLocalDataSource.getLanguageCode(),
                        activationCode)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable1 -> view.showProgress("Profile Activation"))
                .doOnError(throwable -> view.hideProgress())
                .subscribe(
                        view::processProfile,
                        throwable ->  view.refreshEnterActivationCodeView());

        compositeDisposable.add(disposable);
    }


}
