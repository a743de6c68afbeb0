/*
 * Runs the add-company-account flow for the current profile. onGetPaymentTypesBtn asks for SMS
 * permissions and goes on to checkProfileInt whatever the user answers. A profile that checks out
 * leads to continueAcctValidationProcess, which fetches the account's validation types and then
 * either adds the account with the password "NA", tries email-domain verification (falling back
 * through onDomainValidationFail), or asks the user for a password. When checkProfile reports that
 * an activation code was sent, an activation dialog opens and the SMS receiver is registered. A
 * code typed into the dialog or caught from SMS is submitted, and success restarts validation. The
 * flags and company id set by the validation-types response are read by the later add and fallback
 * steps, so that lookup has to run first.
 */
package com.sellarel.jlimomapprototype.fragment.addaccount;

import android.content.Context;
import android.content.pm.PermissionInfo;
import android.widget.Toast;

import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.ActivateProfileDlg_v2;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.utils.AnalyticUtils;
import com.sellarel.jlimomapprototype.utils.CompanyAccountUtils;
import com.sellarel.jlimomapprototype.utils.DeviceUtils;
import com.sellarel.jlimomapprototype.utils.Logger;
import com.sellarel.jlimomapprototype.utils.ProfileUtils;
import com.sellarel.jlimomapprototype.utils.SmsReceiver;
import com.sellarel.jlimomapprototype.utils.reservation.ToastUtils;
import com.sellarel.ws.obj.EventType;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.util.List;

class AddAccountPresenter implements IAddAccountPresenter {
    public static final String TAG = AddAccountPresenter.class.getCanonicalName();
    private IAddAccountFragment fragment;
    /**
     * Set true only when the response lists both EMAIL_DOMAIN and PASSWORD; onDomainValidationFail
     * reads it to choose between a password fallback and an error. It is never reset, so it
     * carries over to later lookups on this presenter.
     */
    private boolean hasPasswordValidation = false;
    /**
     * Latched true once any response reports isPasswordNA and never cleared; while it is true, the
     * password steps submit "NA" instead of asking the user.
     */
    private boolean isPasswordNA = false;
    /**
     * Company id from the latest validation-types response; addAccountByPassword uses it in place
     * of the profile's company id when it is non-null and non-empty.
     */
    private String acctCompId;

    /**
     * The open activation dialog, created in onActivationCodeSend and set back to null by its
     * onDismiss callback, so every use checks for null first.
     */
    private ActivateProfileDlg_v2 activateProfileDlgNew=null;

    AddAccountPresenter(IAddAccountFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void getAccountValidationTypes(String compId, String accountId) {

        // Branch order matters: the password-NA shortcut is tried first, then email domain, then
        // password only. A response whose type list is null produces no message at all.
        ProfileUtils.getAcctVerificationTypes(compId, accountId, new ProfileUtils.GetAcctVerificationTypesCallback() {
            @Override
            public void onSuccess(Ws_AccountValidationTypes response) {

                if (response != null){
                    if (response.getAccountValidationTypes() != null){
                        if (response.isPasswordNA()) isPasswordNA =true;
                        // EMPLOYEE is removed before the branches run, so a list such as
                        // [EMPLOYEE, PASSWORD] counts as size 1 and can take the NA shortcut.
                        if (response.getAccountValidationTypes().contains(Ws_AccountValidationTypes.AccountValidationType.EMPLOYEE)){
                            response.getAccountValidationTypes().remove(Ws_AccountValidationTypes.AccountValidationType.EMPLOYEE);    //we don't need this
                        }

                        acctCompId = response.getCompId();
                        // Example: with isPasswordNA set and types [PASSWORD], the account is
                        // added at once with "NA". With [EMAIL_DOMAIN, PASSWORD], the domain
                        // branch is taken instead.
                        if (isPasswordNA && response.getAccountValidationTypes().size()==1 &&
                                response.getAccountValidationTypes().contains(Ws_AccountValidationTypes.AccountValidationType.PASSWORD)) {
                            addAccountByPassword(AppState.getCurrentProfile(fragment.getCurrentContext()), fragment.getAccountNumber(), "NA");
                        } else if (response.getAccountValidationTypes().contains(Ws_AccountValidationTypes.AccountValidationType.EMAIL_DOMAIN)) {
                            handleDomainValidation();

                            // Records that a password fallback exists, for onDomainValidationFail
                            // to act on if the domain check fails.
                            if (response.getAccountValidationTypes().contains(Ws_AccountValidationTypes.AccountValidationType.PASSWORD)){
                                hasPasswordValidation=true;
                            }

                        } else if (response.getAccountValidationTypes() != null &&
                                response.getAccountValidationTypes().contains(Ws_AccountValidationTypes.AccountValidationType.PASSWORD)){
                            // Password is the only usable type and NA is off, so the user types a
                            // password and onValidatePasswordBtn submits it.
                            fragment.showPasswordValidationViews();
                        } else {
                            fragment.showMsg("Error", "Can not find account");
                        }
                    }
                } else {
                    fragment.showMsg("Error", "Could not find account");
                }
            }
            @Override
            public void onError(String errorMessage, List<Ws_MobileAccount> mobileAccounts, Ws_Base.ErrorType errorType){
                // errorMessage, mobileAccounts and errorType are all ignored; the user always sees
                // the same message.
                fragment.showMsg("Error", "Could not find account");
            }
        });
    }

    @Override
    public void onDomainValidationFail(String message) {

        if (fragment != null && fragment.getCurrentContext() != null) {
            if (hasPasswordValidation) {

                if (isPasswordNA) {
                    addAccountByPassword(AppState.getCurrentProfile(fragment.getCurrentContext()), fragment.getAccountNumber(), "NA");

                } else {
                    fragment.showPasswordValidationViews();
                }
            } else {
                fragment.showMsg("Error", "Can not add this");
            }
        }
    }

    @Override
    public void submitActivationCodeButtonPressed(Context context, Ws_Profile profile,
                                                  String activationCode, String deviceId) {
        if (context == null) return;

        ProfileUtils.activateProfile(context, profile, activationCode, new ProfileUtils.ActivateProfileCallback() {
            @Override
            public void onSuccess() {
                if (activateProfileDlgNew != null && activateProfileDlgNew.isOnScreen()) {
                    activateProfileDlgNew.dismiss();
                }
                continueAcctValidationProcess();
            }
            @Override
            public void onError(String message) {
                if (activateProfileDlgNew != null && activateProfileDlgNew.isOnScreen())
                    activateProfileDlgNew.activationFailed();
                fragment.showMsg("Error", message);
            }
        });
    }

    @Override
    public void onGetPaymentTypesBtn() {
        fragment.hideKeyboard();
        fragment.showProgress(true);

        if (SmsReceiver.isPermissionsGranted(fragment.getPermissionActivity())){
            checkProfileInt();
                  } else{
            SmsReceiver.requestPermissions(fragment.getPermissionActivity(), new SmsReceiver.RequestPermissionsCallback() {
                @Override
                public void onPermissionsGranted() {
                    checkProfileInt();
                }
                @Override
                public void onPermissionsRejected(List<PermissionInfo> permissionInfos) {
                    checkProfileInt();
                }
            });
        }

    }


    /**
     * Submits an activation code received by SMS through the same path as manual entry, closing
     * the dialog first. Null or empty codes, or a missing context, are ignored.
     */
    private SmsReceiver.SmsReceiverCallback smsReceiverCallback = new SmsReceiver.SmsReceiverCallback(){
        @Override
        public void receivedActivationCode(String activationCode) {
            if (activationCode != null && !activationCode.isEmpty() && fragment.getCurrentContext() != null){

                if (activateProfileDlgNew!= null){
                    activateProfileDlgNew.dismiss();
                }
                submitActivationCodeButtonPressed(fragment.getCurrentContext(), AppState.getCurrentProfile(fragment.getCurrentContext()),
                        activationCode, DeviceUtils.getDeviceId(fragment.getCurrentContext()));
            }
        }
    };

    /**
     * Registers only when permissions are granted; it is called each time a code is sent or
     * resent.
     */
    private void registerReceiver() {
        if (SmsReceiver.isPermissionsGranted(fragment.getPermissionActivity())){
            SmsReceiver.registerReceiver(fragment.getPermissionActivity(), smsReceiverCallback);
               }
    }

    /**
     * Runs checkProfile (passing false) and handles its four outcomes. onOk leaves the progress
     * indicator on while validation continues; the other outcomes hide it.
     */
    private void checkProfileInt() {
        ProfileUtils.checkProfile(fragment.getCurrentContext(), false, new ProfileUtils.CheckProfileCallback() {

            @Override
            public void onOk(Ws_Profile profile) {
                continueAcctValidationProcess();
            }

            @Override
            public void noProfileOnDevice() {
                fragment.showProgress(false);
                fragment.getCurrentFOPActivity().handleNoProfileOnDevice();
            }

            @Override
            public void onError(String errorMessage, Ws_Base.ErrorType errorType) {
                fragment.showProgress(false);
                fragment.showMsg("Error", "Can't check profile "+errorMessage);
            }

            @Override
            public void onActivationCodeSend() {
                fragment.showProgress(false);
                registerReceiver();

                if (fragment.getCurrentContext() != null) {
                        activateProfileDlgNew = new ActivateProfileDlg_v2(fragment.getCurrentContext());
                        activateProfileDlgNew.show(new ActivateProfileDlg_v2.ActivationDialogCallback(){
                            @Override
                            public void onActivate(String activationCode) {
                                submitActivationCodeButtonPressed(fragment.getCurrentContext(),
                                        AppState.getCurrentProfile(fragment.getCurrentContext()), activationCode, DeviceUtils.getDeviceId(fragment.getCurrentContext()));
                            }
                            @Override
                            public void onResendCode() {
                                ProfileUtils.reqProfileActivation(fragment.getCurrentContext(),
                                        AppState.getCurrentProfile(fragment.getCurrentContext()), new ProfileUtils.ReqProfileActivationCallback() {
                                            @Override
                                            public void onSuccess(boolean activated, boolean activationCodeSent) {
                                                if (fragment.getCurrentContext() != null) {
                                                    if (activated) {
                                                        new MessageDialog(fragment.getCurrentContext()).show("Activation", "Profile is activated");

                                                    } else if (activationCodeSent) {
                                                        registerReceiver();
                                                        ToastUtils.showNotification(fragment.getCurrentContext(), "New activation code has been sent.", Toast.LENGTH_LONG);
                                                    }
                                                }
                                            }
                                            @Override
                                            public void onError(String errorMessage, Ws_Base.ErrorType errorType) {
                                                if (fragment.getCurrentContext() != null) {
                                                    new MessageDialog(fragment.getCurrentContext()).show("Error", errorMessage);
                                                }
                                            }
                                        });
                            }
                            @Override
                            public void onCancel() {
                            }
                            @Override
                            public void onShow() {
                            }
                            @Override
                            public void onDismiss() {
                                activateProfileDlgNew = null;
                            }
                        });
                }
            }
        });
    }


    @Override
    public void onValidatePasswordBtn() {
        addAccountByPassword(AppState.getCurrentProfile(fragment.getCurrentContext()), fragment.getAccountNumber(), fragment.getAccountPassword());
    }

    @Override
    public void onPause() {
        fragment.hideKeyboard();
        try {
            if (fragment.getCurrentContext() != null && fragment.getCurrentContext() instanceof PermissionActivity) {
                SmsReceiver.unregisterReceiver((PermissionActivity) fragment.getCurrentContext());
            }
        } catch (Exception e) {
            Logger.print(TAG, e.getMessage());
        }
    }

    private void addAccountByPassword(Ws_Profile profile, String accountNumber, String password) {

        fragment.showProgress(true);
        if (fragment.getCurrentContext() != null) {

            // The company id is acctCompId when it is set, otherwise the profile's own. The
            // default flag is true when the init parameters report isLegend or the default
            // checkbox is checked.
            CompanyAccountUtils.addCompanyAccount(
                    fragment.getCurrentContext(),
                    ((acctCompId != null && !acctCompId.isEmpty()) ? acctCompId : profile.getCompId()),
                    profile.getCustId(),
                    accountNumber,
                    password,
                    ((fragment.getCurrentContext() != null && AppState.getInitParameters(fragment.getCurrentContext()).isLegend()) || fragment.isDefaultCBChecked())
                    , new CompanyAccountUtils.AddCompanyAccountCallback() {

                        @Override
                        public void onSuccess() {
                            if (fragment.getCurrentContext() != null) {
                                AnalyticUtils.logEvent(fragment.getCurrentContext(), EventType.ADD_COMPANY_ACCOUNT);
                            }
                            fragment.showProgress(false);
                            fragment.getCurrentFOPActivity().onBackPressed(true);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            fragment.showProgress(false);
                            new MessageDialog(fragment.getCurrentContext()).show("Error", "Can't add account " + errorMessage);
                        }
                    });
        }
    }

    private void handleDomainValidation() {
        // Verifies the account by email domain, using the device id, current profile, account
        // number and default checkbox. Success hides progress and calls onBackPressed(true)
        // without logging an analytics event; an error goes to onDomainValidationFail.
        ProfileUtils.verifyAccountByEmailDomain(
                DeviceUtils.getDeviceId(fragment.getCurrentContext()),
                AppState.getCurrentProfile(fragment.getCurrentContext()),
                fragment.getAccountNumber(), fragment.isDefaultCBChecked(), new ProfileUtils.VerifyAccountByEmailDomainLogin() {

                    @Override
                    public void onSuccess(String message) {
                        fragment.showProgress(false);
                        fragment.getCurrentFOPActivity().onBackPressed(true);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        onDomainValidationFail(errorMessage);
                    }
                });
    }


    @Override
    public void continueAcctValidationProcess() {
        if (!fragment.getAccountNumber().trim().isEmpty()) {
            this.getAccountValidationTypes(null, fragment.getAccountNumber());
        } else {
            fragment.showMsg("App Account", "Please enter account id");
        }
    }

  }
