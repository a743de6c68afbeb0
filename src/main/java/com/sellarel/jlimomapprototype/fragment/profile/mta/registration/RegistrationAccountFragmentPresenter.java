/*
 * Keeps the registration form's field values, formats the phone number as it is typed, and runs
 * account verification on submit. Client ID and names are stored as received, while phone input is
 * cut to digits, stored, and written back to the view in grouped form. The continue handler checks
 * the four fields in a fixed order, then calls the user data source with the stored customer ID,
 * device ID and company ID. Asynchronous work goes into one CompositeDisposable that onPause
 * clears.
 */
package com.sellarel.jlimomapprototype.fragment.profile.mta.registration;

import androidx.core.util.Pair;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.sellarel.jlimomapprototype.data.AppLocalDataSource;
import com.sellarel.jlimomapprototype.data.ApplicationDataSource;
import com.sellarel.jlimomapprototype.data.UserDataSource;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.PhoneNumberUtils;
import com.sellarel.jlimomapprototype.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class RegistrationAccountFragmentPresenter implements RegistrationAccountFragmentContract.Presenter {

    private static String TAG = RegistrationAccountFragmentPresenter.class.getSimpleName();

    private final RegistrationAccountFragmentContract.View view;

    private final UserDataSource userDataSource;
    private final ApplicationDataSource applicationDataSource;
    private final AppLocalDataSource appLocalDataSource;
    private final PhoneNumberUtil phoneNumberUtil;

    /**
     * Holds the phone-parsing and verification subscriptions; clear() in onPause disposes them but
     * leaves the container usable after the next resume.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private String clientId = "";
    private String firstName = "";
    private String lastName = "";
    /**
     * Holds digits only, never the formatted text; onPhoneNumberTextChanged compares its length
     * with the digit count of new input.
     */
    private String phoneNumber = "";

    @Inject
    public RegistrationAccountFragmentPresenter(RegistrationAccountFragmentContract.View view,
                                                ApplicationDataSource applicationDataSource,
                                                AppLocalDataSource appLocalDataSource,
                                                UserDataSource userDataSource,
                                                PhoneNumberUtil phoneNumberUtil) {
        this.view = view;
        this.applicationDataSource = applicationDataSource;
        this.appLocalDataSource = appLocalDataSource;
        this.userDataSource = userDataSource;
        this.phoneNumberUtil = phoneNumberUtil;
    }

    @Override
    public void onResume() {
        // Refills from the stored profile on every resume, replacing any phone typed before the
        // pause; a null or empty number becomes "" so an empty field is written.
        String phone = userDataSource.fetchUserProfile().getPhoneNumber();
        if (StringUtils.isNullOrEmpty(phone)) {
            phone = "";
        }
        processPhoneNumber(phone);
    }

    @Override
    public void onPause() {
        compositeDisposable.clear();
    }

    @Override
    public boolean onBackButtonPressed() {
        return true;
    }

    @Override
    public void onClientIdTextChanged(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public void onFirstNameTextChanged(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void onLastNameTextChanged(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void onPhoneNumberTextChanged(String phoneNumber) {
        // Example: stored "123" and the user types "4", giving 4 digits against 3, a difference of
        // 1, so it is formatted at once. Pasting "555 123 4567" into an empty field gives 10
        // against 0, so the parser runs first. Deleting a bracket or space leaves the digit count
        // unchanged, and reformatting puts it back.
        int clearInputLength = phoneNumber.replaceAll("[^0-9]", "").length();
        int processedLength = this.phoneNumber.length();
        // More than one digit changed at once (e.g. paste): normalize through the phone number parser
        if (Math.abs(clearInputLength - processedLength) > 1) {
            // Parsing runs on the computation scheduler and formatting returns to the main thread;
            // only the pair's string is used, and a parse failure is logged and leaves the field
            // unchanged.
            Disposable disposable = Observable.fromCallable(() -> {
                Pair<String, Integer> pair = PhoneNumberUtils.getPhoneNumber(phoneNumberUtil, phoneNumber);
                return pair;
            })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> processPhoneNumber(pair.first),
                            throwable -> {
                                Logger.print(TAG, "can not process phone number");
                            });
            // Tracked so onPause can cancel a parse still in flight.
            compositeDisposable.add(disposable);
        } else {
            processPhoneNumber(phoneNumber);
        }
    }

    private void processPhoneNumber(String phoneNumber) {
        // Stores digits before formatting. Example: "1234567890" becomes "(123) - 4567890" (15
        // characters), which exceeds 11, so it is split again into "(123) - 456 - 7890". Three or
        // fewer digits are written back unformatted.
        String subString = phoneNumber.replaceAll("[^0-9]", "");
        this.phoneNumber = new String(subString);
        if (subString.length() > 3) {
            subString = "(" + subString.substring(0,3) +") - " + subString.substring(3,subString.length());
        }
        // Index 11 falls just after the sixth digit, because the prefix "(123) - " takes eight
        // characters.
        if (subString.length() > 11) {
            subString = subString.substring(0,11) +" - " + subString.substring(11,subString.length());
        }
        this.view.setPhoneNumberSkipCallback(subString);
    }

    @Override
    public void onContinueButtonClicked() {
        // Checks stop at the first empty field in the order client ID, first name, last name,
        // phone, so at most one error shows per click.
        view.clearErrors();
        if (StringUtils.isNullOrEmpty(clientId)) {
            view.showClientIdMissing();
            return;
        }
        if (StringUtils.isNullOrEmpty(firstName)) {
            view.showFirstNameMissing();
            return;
        }
        if (StringUtils.isNullOrEmpty(lastName)) {
            view.showLastNameMissing();
            return;
        }
        // This is the stored digit string, so a phone field holding only punctuation counts as
        // empty.
        if (StringUtils.isNullOrEmpty(phoneNumber)) {
            view.showPhoneNumberMissing();
            return;
        }

        // The customer ID comes from the stored user profile rather than the form; device and
        // company IDs come from local app data.
        Disposable disposable = userDataSource.verifyProfileByAccountInformation(
                userDataSource.fetchUserProfile().getCustId(), clientId,
                firstName, lastName,
                phoneNumber,
                appLocalDataSource.getDeviceId(),
                appLocalDataSource.getCompanyId())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> view.hideProgress())
                .doOnSubscribe(c -> view.showProgress("Account Verification"))
                .doOnComplete(() -> {

                })
                .subscribe(view::processProfile,
                        throwable -> {
                            view.verificationFailed();
                        });
        compositeDisposable.add(disposable);
    }
}
