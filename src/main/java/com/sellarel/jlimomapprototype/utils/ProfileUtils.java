/*
 * Exposes a JSON-RPC server's profile, sign-in and account-verification calls as static methods,
 * each reporting back through a small callback interface declared near the end. Most request
 * methods follow one path. They build a parameter object and put its GsonUtils serialization under
 * a "params" key. They send it by method name through a new JsonRpcJavaClient and map the reply to
 * a typed result. A null reply, a non-empty error string or a transport exception goes to onError.
 * Shared state is AppState's current profile and init parameters, plus a DbProvider
 * account-verification cache that verifyAccountByEmailOrPhone fills and the two sign-in
 * verification calls clear. checkProfile chains dialogs, saveProfile and the activation request
 * into one flow.
 */
package com.sellarel.jlimomapprototype.utils;

import android.content.Context;
import android.webkit.WebView;

import com.sellarel.jlimomapprototype.Config;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.appdata.AppState;
import com.sellarel.jlimomapprototype.dialog.CreateProfileDlg;
import com.sellarel.jlimomapprototype.dialog.OneButtonViewBodyQuestionDlg;
import com.sellarel.jlimomapprototype.utils.database.DbProvider;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcClient;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcException;
import com.sellarel.jlimomapprototype.utils.jsonrpc.JsonRpcJavaClient;
import com.sellarel.ws.obj.OAuthProviderType;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.param.Ws_AccountSignInParam;
import com.sellarel.ws.obj.param.Ws_ActivateEmailParam;
import com.sellarel.ws.obj.param.Ws_ActivateProfileParam;
import com.sellarel.ws.obj.param.Ws_AddAccountsByEmailParam;
import com.sellarel.ws.obj.param.Ws_CheckAccountForLoginParam;
import com.sellarel.ws.obj.param.Ws_CheckAlephLoginParam;
import com.sellarel.ws.obj.param.Ws_FacebookCustParam;
import com.sellarel.ws.obj.param.Ws_FacebookParam;
import com.sellarel.ws.obj.param.Ws_ForgotPasswordParam;
import com.sellarel.ws.obj.param.Ws_GetProfileInfoParam;
import com.sellarel.ws.obj.param.Ws_GoogleCustParam;
import com.sellarel.ws.obj.param.Ws_GoogleParam;
import com.sellarel.ws.obj.param.Ws_OAuthParam;
import com.sellarel.ws.obj.param.Ws_ParamDriverComments;
import com.sellarel.ws.obj.param.Ws_ProfileByAccountParam;
import com.sellarel.ws.obj.param.Ws_ProfileByPhoneNumberParam;
import com.sellarel.ws.obj.param.Ws_ProfileSignInPhoneNumParam;
import com.sellarel.ws.obj.param.Ws_ReqActivationParam;
import com.sellarel.ws.obj.param.Ws_ReqProfileSignInByPhoneNumParam;
import com.sellarel.ws.obj.param.Ws_RequestEmailCodeParams;
import com.sellarel.ws.obj.param.Ws_ResendActivationEmailParam;
import com.sellarel.ws.obj.param.Ws_UsernamePasswordParam;
import com.sellarel.ws.obj.payment.account.Ws_AccountSignInVerificationParam;
import com.sellarel.ws.obj.payment.account.Ws_AccountValidationTypes;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;
import com.sellarel.ws.obj.payment.account.Ws_AddAccountsByEmailResult;
import com.sellarel.ws.obj.payment.account.Ws_FindAcctByEmailCellNumParam;
import com.sellarel.ws.obj.payment.account.Ws_FindAcctByEmailCellNumResult;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.payment.account.Ws_ValidateAcctByEmailDomainParam;
import com.sellarel.ws.obj.payment.account.Ws_ValidateAcctByEmailDomainResult;
import com.sellarel.ws.obj.payment.account.Ws_ValidateAcctByPasswordParams;
import com.sellarel.ws.obj.payment.account.Ws_ValidateAcctByPasswordResult;
import com.sellarel.ws.obj.payment.account.Ws_ValidateActivationCodeAcctEmailDomainLoginResult;
import com.sellarel.ws.obj.payment.account.Ws_ValidateActivationCodeEmailDomainLoginParam;
import com.sellarel.ws.obj.payment.account.Ws_VerifyAccountByEmailParam;
import com.sellarel.ws.obj.payment.account.Ws_VerifyAccountByEmailPhoneNumDomainParam;
import com.sellarel.ws.obj.payment.account.Ws_VerifyAccountByEmailPhoneNumDomainResult;
import com.sellarel.ws.obj.payment.account.Ws_VerifyAccountByEmailResult;
import com.sellarel.ws.obj.profile.Ws_ForgotPasswordResult;
import com.sellarel.ws.obj.profile.Ws_GetAcctVerificationTypesParam;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileActivationResult;
import com.sellarel.ws.obj.profile.Ws_ProfileSignInFBResult;
import com.sellarel.ws.obj.profile.Ws_ProfileSignInGoogleResult;
import com.sellarel.ws.obj.profile.Ws_ProfileSignInOAuthResult;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;
import com.sellarel.ws.obj.profile.Ws_SaveUsernamePasswordResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers: it has no fields, so every call carries its inputs as
 * arguments and reads anything else from Config, AppState, DeviceUtils or the database at call
 * time. Results arrive only through the callbacks passed in. A JSON error while building the
 * request calls onError before the method returns, so a caller can see its callback fire during
 * the call itself.
 */
public class ProfileUtils {

    /**
     * Get list of profile accounts using provided email and cell number
     *
     * @param email
     * @param cellNumber
     * @param deviceId
     * @param c
     */
    public static void getAccountNumbersByEmailCellNum(String email, String cellNumber, String deviceId, final GetAccountNumbersByEmailCellNumCallback c) {
        // A new client is made per call from the auth token and servlet URL that Config returns at
        // that moment; nothing is reused between requests, so there is no connection state to
        // reset or share.
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // The constructor takes email, deviceId, cellNumber in that order, which differs from
            // this method's argument order; keep the two aligned when editing either signature.
            Ws_FindAcctByEmailCellNumParam param = new Ws_FindAcctByEmailCellNumParam(email, deviceId, cellNumber);
            JSONObject reqObj = new JSONObject();
            // The request body is an object whose single "params" entry holds the GsonUtils
            // serialization of the parameter object; the server method name goes separately as the
            // first argument of call.
            reqObj.put("params", GsonUtils.toJson(param));
            // The call returns at once; the result comes later through the anonymous callback,
            // which translates the raw JSON-RPC outcome into this method's own callback interface.
            client.call("FindAccountByEmailCellNum", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    // A null result object is treated as failure, so the caller always gets
                    // exactly one of onSuccess or onError for a reply that reached this callback.
                    if (obj != null) {
                        Ws_FindAcctByEmailCellNumResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_FindAcctByEmailCellNumResult.class);
                        // A server-side failure is signalled by a non-null, non-empty error string
                        // in the reply. For example error "" or null both count as success, while
                        // error "not found" goes to onError with that text.
                        if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                            c.onError(resultObj.getError());
                        } else {
                            // The account list is handed over as parsed from the reply; an empty
                            // or absent list still takes the success path, so callers must handle
                            // an empty or null list themselves.
                            c.onSuccess(resultObj.getAccounts());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    // Transport or protocol failures reported by the RPC client arrive here and
                    // are flattened to their message text, so the caller cannot tell them apart
                    // from server-side error strings.
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            // Reached only when putting the serialized params into the request object fails,
            // before anything is sent; the error reaches the caller synchronously.
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Check if profile missing information
     *
     * @param context
     * @param profile
     * @return
     */
    public static boolean isProfileMissingInformation(Context context, Ws_Profile profile) {
        // Profiles without a positive customer id are never reported as missing information, so a
        // not-yet-saved profile with custId 0 returns false here even if every field is empty.
        if (profile.getCustId() > 0) {
            // True as soon as any required field is null or empty. With custId 7, first name
            // "Ann", last name "Lee" and phone "" the result is true. Email only counts when the
            // init parameters mark it as required, so a blank email alone returns false when
            // isEmailReq is off.
            return profile.getNameFirst() == null || profile.getNameFirst().isEmpty() ||
                    profile.getNameLast() == null || profile.getNameLast().isEmpty() ||
                    profile.getPhoneNumber() == null || profile.getPhoneNumber().isEmpty() ||
                    (AppState.getInitParameters(context).isEmailReq() &&
                            (profile.getEmail() == null || profile.getEmail().isEmpty()));
        }
        // Reached for custId 0 or negative, meaning the profile is not yet known to the server.
        return false;
    }

    /**
     * Get request email activation code
     *
     * @param email
     * @param custId
     * @param c
     */
    public static void requestEmailActivationCode(Context context, String email, int custId, final RequestEmailActivationCode c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Customer id and email identify whose address gets the code; the language code from
            // the device goes along so the server can choose the message language.
            Ws_RequestEmailCodeParams param = new Ws_RequestEmailCodeParams(custId, email);
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));

            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("RequestEmailCode", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        // Only the common base fields are read from this reply, so any extra data
                        // the server sends is ignored.
                        Ws_Base resultObj = GsonUtils.fromJson(obj.toString(), Ws_Base.class);
                        if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                            c.onError(resultObj.getError());
                        } else {
                            // On success the caller receives the server's message text, which may
                            // be null if the server sends none.
                            c.onSuccess(resultObj.getServerMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Fetches the server's copy of a profile for the given customer id on this device and delivers
     * it whole. It decides success by the profile's own success flag rather than by the error
     * string used elsewhere in this class.
     */
    public static void getProfileInfo(Context context, int custId, final CheckProfileInfoCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // The parameter pairs the device id read from the context with the customer id;
            // profileLogout builds the same pair for its request.
            Ws_GetProfileInfoParam param = new Ws_GetProfileInfoParam(DeviceUtils.getDeviceId(context), custId);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("GetProfileInfo", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object o) {
                    if (o != null) {
                        Ws_Profile profile = GsonUtils.fromJson(o.toString(), Ws_Profile.class);
                        // Success is read from isSuccess, so a reply with an empty error string
                        // but a false success flag still goes to onError, carrying whatever error
                        // text, possibly null, the reply holds.
                        if (profile.isSuccess()) {
                            c.onSuccess(profile);
                        } else {
                            c.onError(profile.getError());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Verify email activation code
     *
     * @param custId
     * @param email
     * @param code
     * @param deviceId
     * @param callback
     */
    public static void verifyEmailCode(int custId, String email, String code, String deviceId, final VerifyEmailCallback callback) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // The code typed by the user is sent with the customer id, email and device id; the
            // server decides whether it matches what requestEmailActivationCode sent.
            Ws_ActivateEmailParam param = new Ws_ActivateEmailParam(custId, email, code, deviceId);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ActivateEmail", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        // Parsing is wrapped so a malformed reply is reported as an error message
                        // instead of leaving this callback with an exception.
                        try {
                            Ws_Profile resultObj = GsonUtils.fromJson(obj.toString(), Ws_Profile.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                callback.onError(resultObj.getError());
                            } else {
                                // On success the updated profile returned by the server is passed
                                // on, so callers can replace their cached copy with it.
                                callback.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Verify account by email doamin
     *
     * @param deviceId
     * @param profile
     * @param emailDomain
     * @param sendActivationCodeEmail
     * @param c
     */
    public static void verifyAccountByEmailDomain(String deviceId, Ws_Profile profile, String emailDomain, boolean sendActivationCodeEmail, final VerifyAccountByEmailDomainLogin c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // The profile object is serialized whole inside the parameter, together with the email
            // domain and the flag asking the server to email an activation code.
            Ws_ValidateAcctByEmailDomainParam param = new Ws_ValidateAcctByEmailDomainParam(deviceId, profile, emailDomain, sendActivationCodeEmail);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ValidateAcctByEmailDomain", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_ValidateAcctByEmailDomainResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_ValidateAcctByEmailDomainResult.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                // Only the server message is forwarded on success; the rest of the
                                // validation result is not exposed to the caller.
                                c.onSuccess(resultObj.getServerMessage());
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Verify profile by account informaton
     *
     * @param custId
     * @param accountId
     * @param nameFirst
     * @param nameLast
     * @param phoneNumber
     * @param deviceId
     * @param compId
     * @param c
     */
    public static void verifyProfileByAccountInformation(int custId, String accountId, String nameFirst, String nameLast,
                                                         String phoneNumber, String deviceId, String compId, final VerifyProfileByAccountInformationCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // The parameter is filled through setters instead of a constructor, so any field left
            // unset keeps whatever default the parameter class gives it.
            Ws_ProfileByAccountParam param = new Ws_ProfileByAccountParam();
            param.setCustId(custId);
            // The account identifier passed in as accountId travels to the server in the client id
            // field of the parameter.
            param.setClientId(accountId);
            param.setFirstName(nameFirst);
            param.setLastName(nameLast);
            param.setPhoneNumber(phoneNumber);
            param.setCompId(compId);
            param.setDeviceId(deviceId);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ProfileByAccount", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_Profile resultObj = GsonUtils.fromJson(obj.toString(), Ws_Profile.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else if (resultObj.getCustId() > 0) {
                                c.onSuccess(resultObj);
                            } else {
                                c.onError("profile not found");
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends the phone number with the activation code the user entered and, when the server
     * resolves it to a customer, returns that profile. It uses the same server method as
     * registerPhoneNumber; the difference is that this one carries the code and needs a customer
     * id in the reply.
     */
    public static void verifyPhoneNumberWithActivationCode(String phoneNumber, String deviceId, String languageCode, String activationCode, final VerifyPhoneNumberWithActivationCodeCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            Ws_ProfileByPhoneNumberParam param = new Ws_ProfileByPhoneNumberParam();
            param.setPhoneNumber(phoneNumber);
            param.setLanguageCode(languageCode);
            param.setDeviceId(deviceId);
            // Setting the activation code is what separates this request from the registration
            // request in registerPhoneNumber, which leaves the code unset on the same parameter
            // type.
            param.setActivationCode(activationCode);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ProfileByPhoneNumber", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_Profile resultObj = GsonUtils.fromJson(obj.toString(), Ws_Profile.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else if (resultObj.getCustId() > 0) {
                                c.onSuccess(resultObj);
                            } else {
                                c.onError("profile not found");
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Register phone number on the server side by sending activation code
     *
     * @param phoneNumber
     * @param deviceId
     * @param languageCode
     * @param callback
     */
    public static void registerPhoneNumber(String phoneNumber, String deviceId, String languageCode, final RequestActivationCodeCallback callback) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Same parameter type and server method as verifyPhoneNumberWithActivationCode but
            // without an activation code, so this is the first step and the verify method is the
            // second.
            Ws_ProfileByPhoneNumberParam param = new Ws_ProfileByPhoneNumberParam();
            param.setPhoneNumber(phoneNumber);
            param.setLanguageCode(languageCode);
            param.setDeviceId(deviceId);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ProfileByPhoneNumber", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            // The reply is read only for its error field; nothing from it is
                            // passed to the caller, whose onSuccess takes no arguments.
                            Ws_Base resultObj = GsonUtils.fromJson(obj.toString(), Ws_Base.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                callback.onError(resultObj.getError());
                            } else {
                                callback.onSuccess();
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Verify email domain activation code
     *
     * @param emailDomain
     * @param acctDispId
     * @param verificationCd
     * @param deviceId
     * @param c
     */
    public static void verifyActivationCodeForEmailDomain(String emailDomain, String acctDispId, String verificationCd, String deviceId, final ValidateActivationCodeEmailDomainLoginCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Constructor order is emailDomain, acctDispId, deviceId, verificationCd, which
            // differs from the method's own order of verificationCd before deviceId.
            Ws_ValidateActivationCodeEmailDomainLoginParam param = new Ws_ValidateActivationCodeEmailDomainLoginParam(emailDomain, acctDispId, deviceId, verificationCd);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ValidateActivationCodeForEmailDomainLogin", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_ValidateActivationCodeAcctEmailDomainLoginResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_ValidateActivationCodeAcctEmailDomainLoginResult.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                // The account display id and verification code are taken from the
                                // server's reply rather than echoed from the arguments, so the
                                // caller should use these values in later steps.
                                c.onSuccess(resultObj.getAcctDispId(), resultObj.getVerificationCd());
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Profile log out
     *
     * @param context
     * @param custId
     * @param c
     */
    public static void profileLogout(Context context, int custId, final ProfileLogOutCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Logout reuses the profile-info parameter type, identifying the session by device id
            // and customer id; only the server method name "LogOut" differs from getProfileInfo.
            Ws_GetProfileInfoParam param = new Ws_GetProfileInfoParam(DeviceUtils.getDeviceId(context), custId);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("LogOut", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        Ws_Profile profile = GsonUtils.fromJson(obj.toString(), Ws_Profile.class);
                        if (profile.getError() != null && !"".equals(profile.getError())) {
                            c.onError(profile.getError());
                        } else {
                            // The server's profile reply is passed on after logout; this method
                            // does not clear AppState's current profile, so the caller must do so
                            // if needed.
                            c.onSuccess(profile);
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }

                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Check if account required for login
     *
     * @param context
     * @param accountId
     * @param emailDomain
     * @param c
     */
    public static void checkAccountForLogin(Context context, String accountId, String emailDomain, final CheckAccountForLoginCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // The request carries only the account id and email domain; no device id or customer
            // id is sent with it.
            Ws_CheckAccountForLoginParam param = new Ws_CheckAccountForLoginParam(accountId, emailDomain);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("CheckAccountForLogin", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            // The reply is parsed as an account requirement object and handed over
                            // whole so the caller can read its fields directly.
                            Ws_AcctReq resultObj = GsonUtils.fromJson(obj.toString(), Ws_AcctReq.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Verify account by password
     *
     * @param acctDispId
     * @param pwd
     * @param emailDomain
     * @param c
     */
    public static void validateAccountByPassword(String acctDispId, String pwd, String emailDomain, final VerifyAccountByPasswordCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Constructor order is acctDispId, emailDomain, pwd, while the method takes pwd before
            // emailDomain.
            Ws_ValidateAcctByPasswordParams param = new Ws_ValidateAcctByPasswordParams(acctDispId, emailDomain, pwd);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ValidateAcctByPassword", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_ValidateAcctByPasswordResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_ValidateAcctByPasswordResult.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                // Like verifyActivationCodeForEmailDomain, success yields the
                                // account display id and a verification code from the reply, which
                                // later sign-in steps can use.
                                c.onSuccess(resultObj.getAcctDispId(), resultObj.getVerificationCd());
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Verify account by email domain and phone number
     *
     * @param context
     * @param emailOrPhone
     * @param recaptchaResponse
     * @param acctDispId
     * @param acctPwd
     * @param emailDomain
     * @param c
     */
    public static void verifyAccountByEmailPhoneNumDomain(Context context, String emailOrPhone, String recaptchaResponse, String acctDispId, String acctPwd, String emailDomain, final VerifyAccountByEmailPhoneNumDomainCallback c) {
        // Account-credentials variant: passes the display id, password and email domain and leaves
        // the verification object null.
        verifyAccountByEmailPhoneNumDomain(context, emailOrPhone, recaptchaResponse, acctDispId, acctPwd, emailDomain, null, c);
    }

    public static void verifyAccountByEmailPhoneNumDomain(Context context, String emailOrPhone, String recaptchaResponse, Ws_ProfileVerificationObj obj, final VerifyAccountByEmailPhoneNumDomainCallback c) {
        // Verification-object variant: passes a verification object and leaves the display id,
        // password and email domain null; both public forms end in the private method below.
        verifyAccountByEmailPhoneNumDomain(context, emailOrPhone, recaptchaResponse, null, null, null, obj, c);
    }

    /**
     * Shared implementation for both overloads; exactly one of the credential trio or the
     * verification object is normally set, depending on which public form was used.
     */
    private static void verifyAccountByEmailPhoneNumDomain(Context context, String emailOrPhone, String recaptchaResponse, String acctDispId, String acctPwd, String emailDomain, Ws_ProfileVerificationObj obj, final VerifyAccountByEmailPhoneNumDomainCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Device id comes from the context and the last constructor argument is always true in
            // this class; the email or phone value sits fourth in the constructor, after the email
            // domain.
            Ws_VerifyAccountByEmailPhoneNumDomainParam param = new Ws_VerifyAccountByEmailPhoneNumDomainParam(DeviceUtils.getDeviceId(context), recaptchaResponse, emailDomain,
                    emailOrPhone, acctDispId, acctPwd, true);
            // Language code and verification object are set after construction; when called
            // through the credentials overload the verification object set here is null.
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));
            param.setCustVerificationObj(obj);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("VerifyAccountByEmailPhoneNumDomain", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    // Inside this callback the name obj refers to the server reply, which shadows
                    // the verification object argument of the enclosing method.
                    if (obj != null) {
                        try {
                            Ws_VerifyAccountByEmailPhoneNumDomainResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_VerifyAccountByEmailPhoneNumDomainResult.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Verify account by email or phone
     *
     * @param context
     * @param emailOrPhone
     * @param emailDomain
     * @param recaptchaResponse
     * @param c
     */
    public static void verifyAccountByEmailOrPhone(Context context, String emailOrPhone, String emailDomain, String recaptchaResponse, final VerifyAccountByEmailCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Device id and language code are added to what the user entered, plus the reCAPTCHA
            // response string passed through unchanged.
            Ws_VerifyAccountByEmailParam param = new Ws_VerifyAccountByEmailParam(DeviceUtils.getDeviceId(context), emailOrPhone, emailDomain, recaptchaResponse);
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("VerifyAccountByEmail", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_VerifyAccountByEmailResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_VerifyAccountByEmailResult.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                // The local cache is updated only when the server says a code was
                                // sent and names a positive customer id. For example, code sent
                                // with custId 0 leaves the cache untouched but still reports
                                // success.
                                if (resultObj.isVerificationCodeSent() && resultObj.getCustId() > 0) {
                                    // The cache record is keyed by the same emailOrPhone and
                                    // emailDomain that accountSignInVerification later passes to
                                    // deleteAccountVerifyCache, so those two values must match
                                    // between the calls.
                                    new DbProvider(context).updateAccountVerifyCacheRecord(emailOrPhone, emailDomain, resultObj.getCustId());
                                }
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Signs in with an account id and password for the given company and returns the resulting
     * profile. Unlike ProfileSignIn, it checks only the error string and not the customer id.
     */
    public static void accountSignIn(Context context, String accountId, String pwd, String deviceId, String compId, final ProfileSignInCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Device id and company id come from the caller rather than from DeviceUtils or
            // Config, so callers must supply them.
            Ws_AccountSignInParam param = new Ws_AccountSignInParam(accountId, pwd, deviceId, compId);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("AccountSignIn", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_Profile resultObj = GsonUtils.fromJson(obj.toString(), Ws_Profile.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                // An error-free reply is accepted even with a zero customer id;
                                // callers that need a saved profile must check the id themselves.
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Get validation types
     *
     * @param acctDispId
     * @param emailDomain
     * @param c
     */
    public static void getAcctVerificationTypes(String acctDispId, String emailDomain, final GetAcctVerificationTypesCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // The request identifies the account by display id and email domain only.
            Ws_GetAcctVerificationTypesParam param = new Ws_GetAcctVerificationTypesParam(acctDispId, emailDomain);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            // The server method is named "GetAcctValidationTypes" while the Java method says
            // verification; use the server name when searching server logs.
            client.call("GetAcctValidationTypes", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_AccountValidationTypes resultObj = GsonUtils.fromJson(obj.toString(), Ws_AccountValidationTypes.class);
                            // A reply whose error type says more than one account matched goes to
                            // onError even when its error string is empty. For example error ""
                            // with that error type delivers ("", account list, that type), so the
                            // caller can offer the list for selection.
                            if ((resultObj.getError() != null && !"".equals(resultObj.getError())) || resultObj.getErrorType() == Ws_Base.ErrorType.MORE_THEN_ONE_ACCOUNT_FOUND_DURING_VALIDATION_PROCESS) {
                                c.onError(resultObj.getError(), resultObj.getListOfAcounts(), resultObj.getErrorType());
                            } else {
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            // Local failures carry no account list and no error type, so callers
                            // must accept nulls in both positions.
                            c.onError(e.getMessage(), null, null);
                        }
                    } else {
                        c.onError("Unknown error - data is null", null, null);
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage(), null, null);
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage(), null, null);
            e.printStackTrace();
        }
    }

    /**
     * Save profile
     *
     * @param context
     * @param profile
     * @param alephPassword
     * @param c
     */
    public static void saveProfile(final Context context, Ws_Profile profile, String alephPassword, final SaveProfileCallback c) {
        // The server's SaveProfile request is assembled by hand instead of from a single parameter
        // object, so its shape differs from the other requests.
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject reqC = new JSONObject();
        // The language code is written onto the caller's own profile object before sending, so the
        // caller sees that change after the call.
        profile.setLngCode(DeviceUtils.getCurrentLangCode(context));
        // Captured before the request: a profile with custId 0 or below is new, and its
        // server-assigned id is only known after the reply.
        final boolean needToAddAccountAfterSave = (profile != null && profile.getCustId() <= 0);
        JSONObject reqObj = new JSONObject();
        try {
            // The params object holds three named entries: the device id, the serialized profile,
            // and an optional password.
            reqC.put("deviceId", DeviceUtils.getDeviceId(context));
            reqC.put("profile", GsonUtils.toJson(profile));
            // The password key is added only when a password is given, so a null argument sends no
            // "alephPassword" entry at all.
            if (alephPassword != null) {
                reqC.put("alephPassword", alephPassword);
            }
            // Unlike other methods, "params" here holds a JSON object built in place rather than a
            // serialized parameter class.
            reqObj.put("params", reqC);
            client.call("SaveProfile", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        final Ws_Profile res = GsonUtils.fromJson(obj.toString(), Ws_Profile.class);
                        if (res.getError() != null && !"".equals(res.getError())) {
                            // Save failures pass the server's error type along with the message so
                            // callers can branch on it; local failures below pass a null type.
                            c.onError(res.getError(), res.getErrorType());
                        } else {
                            // Accounts are linked by email only for a newly created profile, when
                            // the init parameter enables that logic and the server returned a
                            // positive id. Updating an existing profile with custId 5 skips this
                            // step entirely.
                            if (needToAddAccountAfterSave && AppState.getInitParameters(context).isAddAccountSimpleLogicEnabled() && res.getCustId() > 0) {
                                // This second request runs only after the save succeeded; its
                                // outcome never turns the save into a failure.
                                ProfileUtils.addAccountsByEmail(context, res.getCustId(), new AddAccountsByEmailCallback() {
                                    @Override
                                    public void onSuccess(Ws_AddAccountsByEmailResult result) {
                                        // A blank or null server message becomes null, so callers
                                        // only need a null check. For example, message "" gives
                                        // onSuccess(res, null).
                                        c.onSuccess(res, (result.getServerMessage() != null && !result.getServerMessage().isEmpty()) ? result.getServerMessage() : null);
                                    }

                                    @Override
                                    public void onError(String error) {
                                        // If linking accounts fails, the save is still reported as
                                        // a success, with no message.
                                        c.onSuccess(res, null);
                                    }
                                });
                            } else {
                                // Path for updates, or when the add-accounts step is off or no id
                                // came back; the saved profile is returned without a message.
                                c.onSuccess(res, null);
                            }
                        }
                    } else {
                        // A missing reply has no server error type, so null is passed in its
                        // place.
                        c.onError("Unknown error - data is null", null);
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage(), null);
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage(), null);
            e.printStackTrace();
        }
    }

    /**
     * Add accounts by email
     *
     * @param context
     * @param custId
     * @param c
     */
    public static void addAccountsByEmail(Context context, int custId, final AddAccountsByEmailCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // The customer id, normally the one just assigned by saveProfile, is paired with the
            // device id from the context.
            Ws_AddAccountsByEmailParam param = new Ws_AddAccountsByEmailParam(custId, DeviceUtils.getDeviceId(context));
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("AddAccountsByEmail", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        Ws_AddAccountsByEmailResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_AddAccountsByEmailResult.class);
                        if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                            c.onError(resultObj.getError());
                        } else {
                            // The full result is handed over; saveProfile reads only its server
                            // message.
                            c.onSuccess(resultObj);
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Request profile activation
     */
    public static void reqProfileActivation(Context context, Ws_Profile profile, final ReqProfileActivationCallback c) {
        // Defaults resend to false; checkProfileActive calls the three-argument form with true
        // instead.
        reqProfileActivation(context, profile, false, c);
    }

    /**
     * Request profile activation
     *
     * @param context
     * @param profile
     * @param resend
     * @param c
     */
    public static void reqProfileActivation(Context context, Ws_Profile profile, boolean resend, final ReqProfileActivationCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // The profile is serialized inside the parameter together with the device id and the
            // resend flag.
            Ws_ReqActivationParam param = new Ws_ReqActivationParam(profile, DeviceUtils.getDeviceId(context), resend);
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ReqProfileActivation", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        Ws_ProfileActivationResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_ProfileActivationResult.class);
                        if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                            // Server errors keep their error type so checkProfile can forward it
                            // to its own caller.
                            c.onError(resultObj.getError(), resultObj.getErrorType());
                        } else {
                            // Two flags are returned: whether the profile is already active, and
                            // whether an activation code was sent. checkProfileActive uses the
                            // second only when the first is false.
                            c.onSuccess(resultObj.isActive(), resultObj.isActivateCodeSent());
                        }
                    } else {
                        c.onError("Unknown error - data is null", null);
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage(), null);
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage(), null);
            e.printStackTrace();
        }
    }

    /**
     * Activate profile
     *
     * @param context
     * @param profile
     * @param activationCode
     * @param c
     */
    public static void activateProfile(Context context, Ws_Profile profile, String activationCode, final ActivateProfileCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Sends the code the user typed with the profile and device id; the code normally
            // comes from a prior reqProfileActivation.
            Ws_ActivateProfileParam param = new Ws_ActivateProfileParam(profile, DeviceUtils.getDeviceId(context), activationCode);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ActivateProfile", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            // The activation result is parsed only to read its error; the active
                            // flag in it is not passed on.
                            Ws_ProfileActivationResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_ProfileActivationResult.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                // Success carries no data; the caller must fetch or update the
                                // profile separately to see the new state.
                                c.onSuccess();
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Save username and password
     *
     * @param context
     * @param profile
     * @param userName
     * @param pwd
     * @param confPwd
     * @param c
     */
    public static void saveUsernamePassword(Context context, Ws_Profile profile, String userName,
                                            String pwd, String confPwd, final SaveUsernamePasswordCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Both the password and its confirmation go to the server; this method does not
            // compare them, so the check is done by the server or by the caller.
            Ws_UsernamePasswordParam param = new Ws_UsernamePasswordParam(profile, userName, pwd, confPwd, DeviceUtils.getDeviceId(context));
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("SaveUsernamePassword", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        Ws_SaveUsernamePasswordResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_SaveUsernamePasswordResult.class);
                        if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                            c.onError(resultObj.getError());
                        } else {
                            // On success the caller receives the server's message text, which may
                            // be null.
                            c.onSuccess(resultObj.getServerMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Check if profile active and profile is logged in
     *
     * @param context
     * @param c
     */
    public static void checkProfile(final Context context, final boolean creatIfNeeded, final CheckProfileCallback c) {

        // Shared by every path below that reaches the activation check; it maps activation
        // outcomes to the three result kinds of CheckProfileCallback.
        final CheckProfileActiveCallback activeCallback = new CheckProfileActiveCallback() {
            @Override
            public void onProfileHasToBeActivated(boolean isCodeHasBeenSendByActivate) {
                // The caller is told a code was sent whether or not the server actually reports
                // sending it; the flag is not inspected here.
                c.onActivationCodeSend();
            }

            @Override
            public void onSuccess(boolean isActive) {
                // An active profile resolves to the profile currently held in AppState, read at
                // this moment rather than the one passed into the check.
                if (isActive) {
                    c.onOk(AppState.getCurrentProfile(context));
                } else {
                    c.onError("Profile is inactive", null);
                }
            }

            @Override
            public void onError(String errorMsg, Ws_Base.ErrorType errorType) {
                c.onError(errorMsg, errorType);
            }
        };

        // No profile, or a profile with custId 0 or below, counts as no usable profile on this
        // device.
        if (AppState.getCurrentProfile(context) == null || AppState.getCurrentProfile(context).getCustId() <= 0) {
            // When creation is allowed the user is shown the create-profile dialog; otherwise the
            // caller is simply told there is no profile.
            if (creatIfNeeded) {
                // The dialog's callback receives the created profile; all later steps here depend
                // on it.
                new CreateProfileDlg(context).show(new CreateProfileDlg.Callback() {
                    @Override
                    public void onOk(Ws_Profile profile) {
                        if (profile != null) {
                            // The new profile is stored as current before the database update and
                            // activation check, which both read it back from AppState.
                            AppState.setCurrentProfile(context, profile);
                            DbProvider dbProvider = new DbProvider(context);
                            // The payment default customer in the local database is pointed at the
                            // new customer id so later payment lookups find it.
                            dbProvider.updatePaymentDefaultCustomer(AppState.getCurrentProfile(context).getCustId());
                            checkProfileActive(context, profile, activeCallback);
                        } else {
                            // The dialog finished without a profile, which is reported as an error
                            // with no error type.
                            c.onError("Profile doesn't exist", null);
                        }
                    }

                    @Override
                    public void onError(String errorMsg, Ws_Base.ErrorType errorType) {
                        c.onError(errorMsg, errorType);
                    }

                    @Override
                    public PermissionActivity getPermissionActivity() {
                        // No permission activity is given to the dialog from this flow.
                        return null;
                    }
                });
            } else {
                // Only reached when creation is not allowed; no dialog is shown and no request is
                // made.
                c.noProfileOnDevice();
            }
        } else {

            // When the init parameters ask for terms and conditions, a profile that has not yet
            // agreed must accept them before the activation check runs.
            if (AppState.getInitParameters(context).isShowTermsAndConditions()) {
                // Agreement is read from the profile's charge agreement flag.
                if (!AppState.getCurrentProfile(context).isChargeAgree()) {
                    // The terms page is loaded from the Config URL into a WebView, which the
                    // dialog shows as its body.
                    WebView terms = new WebView(context);
                    terms.loadUrl(Config.getTermsFileUrl());
                    // Confirming the dialog records agreement and saves it; cancelling ends the
                    // flow with an error.
                    new OneButtonViewBodyQuestionDlg(context).show("Terms and conditions",
                            "I agree", terms, new OneButtonViewBodyQuestionDlg.Callback() {
                                @Override
                                public void onOk() {
                                    // The profile is read again from AppState at confirmation
                                    // time, since it may have changed while the dialog was open.
                                    Ws_Profile currentProfile = AppState.getCurrentProfile(context);
                                    // If the current profile is gone or has no positive id by now,
                                    // nothing is saved and no callback fires.
                                    if (currentProfile != null && currentProfile.getCustId() > 0) {
                                        // The flag is set on the live AppState object before
                                        // saving, so it reads as agreed locally even if the save
                                        // later fails.
                                        currentProfile.setChargeAgree(true);
                                        // No password is sent with this save, so the request
                                        // carries only the device id and profile.
                                        saveProfile(context, currentProfile, null, new SaveProfileCallback() {
                                            @Override
                                            public void onSuccess(Ws_Profile profile, String resultMsg) {
                                                // The saved profile replaces the current one only if
                                                // its id matches the one in AppState. For example, a
                                                // reply for custId 12 while AppState holds 12
                                                // passes; a reply with custId 0 or 15 ends in the
                                                // retry error.
                                                if (profile != null && profile.getCustId() > 0 && profile.getCustId() == AppState.getCurrentProfile(context).getCustId()) {
                                                    AppState.setCurrentProfile(context, profile);
                                                    // The activation check uses the profile just stored,
                                                    // so it sends the server's updated copy.
                                                    checkProfileActive(context, AppState.getCurrentProfile(context), activeCallback);
                                                } else {
                                                    // A mismatched or missing id in the save reply is
                                                    // reported as a generic failure with no error type.
                                                    c.onError("Can not update profile on server. Please try again later", null);
                                                }
                                            }

                                            @Override
                                            public void onError(String message, Ws_Base.ErrorType errorType) {
                                                c.onError(message, errorType);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    // Declining the terms stops the flow with this message and
                                    // sends nothing to the server.
                                    c.onError("You must agree with service Terms and Conditions to proceed with ride", null);
                                }

                                // Dismissing the dialog reports nothing to the caller, so a caller
                                // waiting on this flow gets no callback in that case.
                                @Override
                                public void onDismiss() {

                                }
                            });
                } else {
                    // Terms were already agreed, so the flow goes straight to the activation
                    // check.
                    checkProfileActive(context, AppState.getCurrentProfile(context), activeCallback);
                }

            } else {
                // Terms are not shown in this branch; an unagreed profile is marked as agreed and
                // saved without asking the user.
                Ws_Profile currentProfile = AppState.getCurrentProfile(context);
                // An already agreed profile goes straight to the activation check with no save.
                if (currentProfile.isChargeAgree()) {
                    checkProfileActive(context, AppState.getCurrentProfile(context), activeCallback);
                } else if (currentProfile != null && currentProfile.getCustId() > 0) {
                    // The save, the id match and the activation check below are the same as in the
                    // terms-dialog branch.
                    currentProfile.setChargeAgree(true);
                    saveProfile(context, currentProfile, null, new SaveProfileCallback() {
                        @Override
                        public void onSuccess(Ws_Profile profile, String resultMsg) {
                            if (profile != null && profile.getCustId() > 0 && profile.getCustId() == AppState.getCurrentProfile(context).getCustId()) {
                                AppState.setCurrentProfile(context, profile);
                                checkProfileActive(context, AppState.getCurrentProfile(context), activeCallback);
                            } else {
                                c.onError("Can not update profile on server. Please try again later", null);
                            }
                        }

                        @Override
                        public void onError(String message, Ws_Base.ErrorType errorType) {
                            c.onError(message, errorType);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends the activation request for a profile and splits the reply into active,
     * needs-activation or error for checkProfile.
     */
    private static void checkProfileActive(Context context, Ws_Profile profile, final CheckProfileActiveCallback c) {
        // The resend flag is true here, so a repeat check may ask the server to send the code
        // again; the server decides whether it does.
        ProfileUtils.reqProfileActivation(context, profile,
                true, new ProfileUtils.ReqProfileActivationCallback() {
                    @Override
                    public void onSuccess(boolean active, boolean isCodeSent) {
                        // Only the true case reaches onSuccess, so the shared callback receives
                        // active == true from this path.
                        if (active) {
                            c.onSuccess(active);
                        } else {
                            // An inactive profile is reported as needing activation, with the
                            // server's code-sent flag passed along.
                            c.onProfileHasToBeActivated(isCodeSent);
                        }
                    }

                    @Override
                    public void onError(String message, Ws_Base.ErrorType errorType) {
                        c.onError(message, errorType);
                    }
                });
    }

    /**
     * Sign in with username and password
     *
     * @param deviceId
     * @param username
     * @param password
     * @param resendCode
     * @param masterProfileCustId
     * @param c
     */
    public static void ProfileSignIn(Context context, String deviceId, String username, String password, boolean resendCode
            , Integer masterProfileCustId, final ProfileSignInCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // No profile and no password confirmation are sent for sign-in; only username,
            // password and device id fill the shared username/password parameter.
            Ws_UsernamePasswordParam param = new Ws_UsernamePasswordParam(null, username, password, null, deviceId);
            // The master profile id may be null, in which case it is sent as whatever null
            // serializes to.
            param.setMasterProfileCustId(masterProfileCustId);
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));
            // resendCode asks the server to send a code again as part of sign-in; the language
            // code above lets it pick the message language.
            param.setResendCode(resendCode);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ProfileSignIn", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_Profile resultObj = GsonUtils.fromJson(obj.toString(), Ws_Profile.class);
                            // An error string of null is always success, even with custId 0. A
                            // non-null error fails when non-empty, or when empty with custId 0 or
                            // below. For example error "" with custId 0 calls onError(""), but
                            // error null with custId 0 calls onSuccess.
                            if (resultObj.getError() != null && (!"".equals(resultObj.getError()) || resultObj.getCustId() <= 0)) {
                                c.onError(resultObj.getError());
                            } else {
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sign in with account verification code
     *
     * @param context
     * @param emailOrPhone
     * @param custId
     * @param emailDomain
     * @param activationCode
     * @param verificationTypeSelected
     * @param c
     */
    public static void accountSignInVerification(final Context context, String emailOrPhone, int custId, final String emailDomain,
                                                 String activationCode, String verificationTypeSelected, final AccountSignInVerificationCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // The verification code and the selected verification type are sent with the email or
            // phone, customer id and email domain that started the verification.
            Ws_AccountSignInVerificationParam param = new Ws_AccountSignInVerificationParam(DeviceUtils.getDeviceId(context), custId, emailOrPhone, emailDomain, activationCode, verificationTypeSelected);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("AccountSignInVerification", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_Profile resultObj = GsonUtils.fromJson(obj.toString(), Ws_Profile.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                // The cached verification record is removed only after the server
                                // accepts the code, so a failed attempt leaves it for a retry.
                                DbProvider dbProvider = new DbProvider(context);
                                // Uses the same emailOrPhone and emailDomain key as
                                // verifyAccountByEmailOrPhone's cache update.
                                dbProvider.deleteAccountVerifyCache(emailOrPhone, emailDomain);
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Internal callback used only between checkProfile and checkProfileActive; it is
     * package-private, unlike the public callbacks below.
     */
    interface CheckProfileActiveCallback {
        void onSuccess(boolean isActive);

        void onProfileHasToBeActivated(boolean isCodeHasBeenSendByActivate);

        void onError(String errorMsg, Ws_Base.ErrorType errorType);
    }

    /**
     * Sign in with Facebook
     *
     * @param deviceId
     * @param fbAccessToken
     * @param masterProfileCustId
     * @param c
     */
    public static void ProfileSignInFacebook(Context context, String deviceId, String fbAccessToken, Integer masterProfileCustId, final ProfileSignInFBCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // The Facebook access token and device id identify the sign-in attempt.
            Ws_FacebookParam param = new Ws_FacebookParam(fbAccessToken, deviceId);
            // The company id comes from Config, so sign-ins are tied to the app's configured
            // company.
            param.setCompId(Config.getCompanyId());

            // A master profile id, which may be null, is sent along with the token.
            param.setMasterProfileCustId(masterProfileCustId);

            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ProfileSignInFB", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_ProfileSignInFBResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_ProfileSignInFBResult.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Links a Facebook account to an existing customer and returns the server's profile. Success
     * uses the same rule as ProfileSignIn: a null error always succeeds, and an empty error fails
     * only with custId 0 or below.
     */
    public static void ConnectFB2Cust(Context context, String deviceId, int custId, String fbAccessToken, final ConnectProfileCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // The same parameter type is used by DisconnectFBFromCust, so connect and disconnect
            // send identical data and differ only by server method.
            Ws_FacebookCustParam param = new Ws_FacebookCustParam(deviceId, custId, fbAccessToken);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ConnectFB2Cust", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_Profile resultObj = GsonUtils.fromJson(obj.toString(), Ws_Profile.class);
                            // For example error "" with custId 9 succeeds, error "" with custId 0
                            // fails with an empty message, and error null succeeds whatever the
                            // id.
                            if (resultObj.getError() != null && (!"".equals(resultObj.getError()) || resultObj.getCustId() <= 0)) {
                                c.onError(resultObj.getError());
                            } else {
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Disconnect account from Facebook
     *
     * @param context
     * @param deviceId
     * @param fbAccessToken
     * @param c
     */
    public static void DisconnectFBFromCust(Context context, String deviceId, int custId, String fbAccessToken, final DisconnectProfileCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Sends device id, customer id and token, the same fields as the connect call.
            Ws_FacebookCustParam param = new Ws_FacebookCustParam(deviceId, custId, fbAccessToken);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("DisconnectFBFromCust", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            // The base result is passed to onSuccess so the caller can read a
                            // server message from it.
                            Ws_Base resultObj = GsonUtils.fromJson(obj.toString(), Ws_Base.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sign in with Google
     *
     * @param deviceId
     * @param googleIdToken
     * @param masterProfileCustId
     * @param c
     */
    public static void ProfileSignInGoogle(Context context, String deviceId, String googleIdToken, Integer masterProfileCustId, final ProfileSignInGoogleCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Unlike Facebook sign-in, this sends a Google ID token; company id and master profile
            // id are added the same way.
            Ws_GoogleParam param = new Ws_GoogleParam(googleIdToken, deviceId);
            param.setCompId(Config.getCompanyId());

            param.setMasterProfileCustId(masterProfileCustId);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ProfileSignInGoogle", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_ProfileSignInGoogleResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_ProfileSignInGoogleResult.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sign in with an OAuth provider
     *
     * @param deviceId
     * @param googleIdToken
     * @param masterProfileCustId
     * @param type
     * @param c
     */
    public static void profileSingleSignIn(String deviceId, String googleIdToken, Integer masterProfileCustId, OAuthProviderType type, final ProfileSingleSignInCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // One parameter type covers every OAuth provider, with the provider chosen by the type
            // argument.
            Ws_OAuthParam param = new Ws_OAuthParam();
            param.setProvider(type);
            param.setCompId(Config.getCompanyId());

            param.setMasterProfileCustId(masterProfileCustId);
            // The argument named googleIdToken is sent as the token for whichever provider type is
            // given.
            param.setToken(googleIdToken);
            param.setDeviceId(deviceId);

            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ProfileSignInOAuth", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_ProfileSignInOAuthResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_ProfileSignInOAuthResult.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Connect google account to customer
     *
     * @param context
     * @param deviceId
     * @param custId
     * @param idToken
     * @param c
     */
    public static void ConnectGoogle2Cust(Context context, String deviceId, int custId, String idToken, final ConnectProfileCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            Ws_GoogleCustParam param = new Ws_GoogleCustParam(deviceId, custId, idToken);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ConnectGoogle2Cust", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_Profile resultObj = GsonUtils.fromJson(obj.toString(), Ws_Profile.class);
                            // Same acceptance rule as ConnectFB2Cust: null error always succeeds,
                            // empty error needs a positive customer id.
                            if (resultObj.getError() != null && (!"".equals(resultObj.getError()) || resultObj.getCustId() <= 0)) {
                                c.onError(resultObj.getError());
                            } else {
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Connect OAuth account to customer
     *
     * @param deviceId
     * @param custId
     * @param token
     * @param type
     * @param c
     */
    public static void ConnectSocial2Cust(String deviceId, int custId, String token, OAuthProviderType type, final ConnectProfileCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // No company id is set here, unlike profileSingleSignIn, which uses the same parameter
            // type.
            Ws_OAuthParam param = new Ws_OAuthParam();
            param.setDeviceId(deviceId);
            param.setCustId(custId);
            param.setToken(token);
            param.setProvider(type);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ProfileConnectOAuth", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            // The reply is parsed as the OAuth sign-in result but kept only as its
                            // base type, since only the error is read.
                            Ws_Base resultObj = GsonUtils.fromJson(obj.toString(), Ws_ProfileSignInOAuthResult.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                // Success passes null instead of a profile, so callers of this
                                // method must not dereference the result.
                                c.onSuccess(null);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Disconnect account from Google
     *
     * @param context
     * @param deviceId
     * @param googleIdToken
     * @param c
     */
    public static void DisconnectGoogleFromCust(Context context, String deviceId, int custId, String googleIdToken, final DisconnectProfileCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Same parameter type and fields as ConnectGoogle2Cust; the server method name decides
            // between connect and disconnect.
            Ws_GoogleCustParam param = new Ws_GoogleCustParam(deviceId, custId, googleIdToken);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("DisconnectGoogleFromCust", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_Base resultObj = GsonUtils.fromJson(obj.toString(), Ws_Base.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Disconnect OAuth account from customer
     *
     * @param deviceId
     * @param googleIdToken
     * @param custId
     * @param type
     * @param c
     */
    public static void disconnectOAuthFromCust(String deviceId, String googleIdToken, int custId, OAuthProviderType type, final DisconnectProfileCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Customer id, token, device id and provider type are sent; company id and master
            // profile id are left unset.
            Ws_OAuthParam param = new Ws_OAuthParam();
            param.setCustId(custId);
            param.setToken(googleIdToken);
            param.setDeviceId(deviceId);
            param.setProvider(type);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("DisconnectOAuthFromCust", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_Base resultObj = GsonUtils.fromJson(obj.toString(), Ws_Base.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Asks the server whether the customer on this device passes the CheckAlephLogin check,
     * reporting only success or an error message.
     */
    public static void checkAlephLogin(Context context, int custId, final CheckAlephLoginCallback callback) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Device id comes from the context and is paired with the customer id.
            Ws_CheckAlephLoginParam param = new Ws_CheckAlephLoginParam(DeviceUtils.getDeviceId(context), custId);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("CheckAlephLogin", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_Base resultObj = GsonUtils.fromJson(obj.toString(), Ws_Base.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                callback.onError(resultObj.getError());
                            } else {
                                callback.onSuccess();
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Forgot password request
     *
     * @param context
     * @param emailOrPhone
     * @param type
     * @param callback
     */
    public static void forgotPassword(Context context, String emailOrPhone, Ws_ForgotPasswordParam.RestorType type, final ForgotPasswordCallback callback) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            Ws_ForgotPasswordParam param = new Ws_ForgotPasswordParam();
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));
            // An empty or null email/phone leaves the restore info unset instead of sending an
            // empty string.
            if (emailOrPhone != null && !emailOrPhone.isEmpty()) {
                param.setRestoreInfo(emailOrPhone);
            }
            // A null restore type leaves the parameter's own default in place.
            if (type != null) {
                param.setRestoreType(type);
            }
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ForgotPassword", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_ForgotPasswordResult resultObj = GsonUtils.fromJson(obj.toString(), Ws_ForgotPasswordResult.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                callback.onError(resultObj.getError());
                            } else {
                                callback.onSuccess(resultObj.getServerMessage());
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Get activation code for phone number
     *
     * @param context
     * @param phoneNumber
     * @param callback
     */
    public static void requestActivationCode(Context context, String phoneNumber, final RequestActivationCodeCallback callback) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // First step of phone sign-in: the server sends a code to this number, and
            // ProfileSignInPhoneNum then uses it.
            Ws_ReqProfileSignInByPhoneNumParam param = new Ws_ReqProfileSignInByPhoneNumParam(phoneNumber);
            param.setLngCode(DeviceUtils.getCurrentLangCode(context));
            // Device id and language code are set after construction, since the constructor takes
            // only the phone number.
            param.setDeviceId(DeviceUtils.getDeviceId(context));
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ReqProfileSignInByPhoneNum", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_Base resultObj = GsonUtils.fromJson(obj.toString(), Ws_Base.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                callback.onError(resultObj.getError());
                            } else {
                                callback.onSuccess();
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sign in with phone number and activation code
     *
     * @param context
     * @param deviceId
     * @param phoneNumber
     * @param activationCode
     * @param masterProfileCustId
     * @param callback
     */
    public static void ProfileSignInPhoneNum(Context context, String deviceId, String phoneNumber, String activationCode, Integer masterProfileCustId, final ProfileSignInCallback callback) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // The device id comes from the caller here rather than from DeviceUtils, and no
            // language code is set.
            Ws_ProfileSignInPhoneNumParam param = new Ws_ProfileSignInPhoneNumParam(phoneNumber, activationCode, deviceId);
            param.setMasterProfileCustId(masterProfileCustId);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("ProfileSignInPhoneNumber", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_Profile resultObj = GsonUtils.fromJson(obj.toString(), Ws_Profile.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                callback.onError(resultObj.getError());
                            } else {
                                callback.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            callback.onError(e.getMessage());
                        }
                    } else {
                        callback.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            callback.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Re-send activation email
     *
     * @param context
     * @param profile
     * @param resendActivationEmail
     * @param c
     */
    public static void ResendActivationEmail(Context context, Ws_Profile profile, boolean resendActivationEmail, final ResendActivationEmailCallback c) {
        // When context is null nothing is sent and neither callback method runs, so the caller
        // must not wait for a reply in that case.
        if (context != null) {
            final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
            try {
                Ws_ResendActivationEmailParam param = new Ws_ResendActivationEmailParam();
                param.setDeviceId(DeviceUtils.getDeviceId(context));
                param.setProfile(profile);

                // The flag is passed through so the server can decide whether to send the
                // activation email again.
                param.setResendActivationEmail(resendActivationEmail);

                JSONObject reqObj = new JSONObject();
                reqObj.put("params", GsonUtils.toJson(param));
                client.call("ResendActivationEmail", reqObj, new JsonRpcClient.Callback() {
                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            try {
                                Ws_Base resultObj = GsonUtils.fromJson(obj.toString(), Ws_Base.class);
                                if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                    c.onError(resultObj.getError());
                                } else {
                                    c.onSuccess();
                                }
                            } catch (Exception e) {
                                c.onError(e.getMessage());
                            }
                        } else {
                            c.onError("Unknown error - data is null");
                        }
                    }

                    @Override
                    public void onError(JsonRpcException e) {
                        c.onError(e.getMessage());
                    }
                });
            } catch (JSONException e) {
                c.onError(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Sign in to account with email or phone verification code
     *
     * @param context
     * @param acctDispId
     * @param emailDomain
     * @param activationCode
     * @param verificationTypeSelected
     * @param masterProfileCustId
     * @param c
     */
    public static void accountSignInEmailPhoneNum(Context context, String acctDispId, String emailDomain, String activationCode, String verificationTypeSelected, Integer masterProfileCustId, final AccountSignInEmailPhoneNumCallback c) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        try {
            // Customer id is always 0 here, and the account display id sits in the constructor
            // slot that accountSignInVerification fills with the email or phone.
            Ws_AccountSignInVerificationParam param = new Ws_AccountSignInVerificationParam(DeviceUtils.getDeviceId(context), 0, acctDispId, emailDomain, activationCode, verificationTypeSelected);
            param.setMasterProfileCustId(masterProfileCustId);
            JSONObject reqObj = new JSONObject();
            reqObj.put("params", GsonUtils.toJson(param));
            client.call("AccountSignInEmailPhoneNum", reqObj, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            Ws_Profile resultObj = GsonUtils.fromJson(obj.toString(), Ws_Profile.class);
                            if (resultObj.getError() != null && !"".equals(resultObj.getError())) {
                                c.onError(resultObj.getError());
                            } else {
                                DbProvider dbProvider = new DbProvider(context);
                                // The cache is cleared under the display id and email domain, so
                                // it only removes a record stored under that same pair.
                                dbProvider.deleteAccountVerifyCache(acctDispId, emailDomain);
                                c.onSuccess(resultObj);
                            }
                        } catch (Exception e) {
                            c.onError(e.getMessage());
                        }
                    } else {
                        c.onError("Unknown error - data is null");
                    }
                }

                @Override
                public void onError(JsonRpcException e) {
                    c.onError(e.getMessage());
                }
            });
        } catch (JSONException e) {
            c.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Loads the driver comments stored for a customer and returns them as a list of strings.
     * Unlike the other requests, it has no null-reply or server-error branch: parse problems still
     * end in onSuccess.
     */
    public static void loadProfileComments(int custId, final LoadProfileComments callback) {
        final JsonRpcJavaClient client = new JsonRpcJavaClient(Config.getAuthToken(), Config.getServletUrl());
        JSONObject reqAuth = new JSONObject();
        // The request parameter carries only the customer id.
        Ws_ParamDriverComments comments = new Ws_ParamDriverComments();
        comments.setCust_id(custId);
        try {
            reqAuth.put("params", GsonUtils.toJson(comments));
            client.call("GetDriverComments", reqAuth, new JsonRpcClient.Callback() {
                @Override
                public void onSuccess(Object o) {
                    // The reply is turned into text and parsed again as a JSON object to reach its
                    // comment array.
                    String dataStr = o.toString();
                    List<String> comments = new ArrayList<>();
                    try {
                        // Comments are read from the "driverCommentArray" key, one string per
                        // element, in server order.
                        JSONArray array = new JSONObject(dataStr).getJSONArray("driverCommentArray");
                        for (int i = 0; i < array.length(); i++) {
                            comments.add(array.getString(i));
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged; comments read before the failure are
                        // kept. For example, a reply with no "driverCommentArray" key gives
                        // onSuccess with an empty list.
                        e.printStackTrace();
                    }
                    // Always reached after parsing, so an error while reading the array still
                    // appears to the caller as success with a partial or empty list.
                    callback.onSuccess(comments);
                }

                @Override
                public void onError(JsonRpcException e) {
                    callback.onError(e.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        }
    }

    /**
     * Receives the parsed comment list or, for transport and request-building failures, an error
     * message.
     */
    public interface LoadProfileComments {
        void onSuccess(List<String> comments);

        void onError(String error);
    }

    /**
     * Result of accountSignInEmailPhoneNum: the signed-in profile or an error message.
     */
    public interface AccountSignInEmailPhoneNumCallback {
        void onSuccess(Ws_Profile result);

        void onError(String error);
    }

    /**
     * Result of ResendActivationEmail; neither method runs when that call receives a null context.
     */
    public interface ResendActivationEmailCallback {
        void onSuccess();

        void onError(String message);
    }

    /**
     * Result of forgotPassword; on success msg is the server message, which may be null.
     */
    public interface ForgotPasswordCallback {
        void onSuccess(String msg);

        void onError(String message);
    }

    /**
     * Shared by registerPhoneNumber and requestActivationCode; success means the server accepted
     * the request to send a code.
     */
    public interface RequestActivationCodeCallback {
        void onSuccess();

        void onError(String message);
    }

    /**
     * Result of checkAlephLogin, with no data on success.
     */
    public interface CheckAlephLoginCallback {
        void onSuccess();

        void onError(String message);
    }

    /**
     * Result of saveUsernamePassword; msg is the server message from the save result.
     */
    public interface SaveUsernamePasswordCallback {
        void onSuccess(String msg);

        void onError(String errorMsg);
    }

    /**
     * Result of getProfileInfo, whose success depends on the profile's own success flag.
     */
    public interface CheckProfileInfoCallback {
        void onSuccess(Ws_Profile result);

        void onError(String error);
    }

    /**
     * Shared by the Facebook, Google and OAuth disconnect calls, each of which returns the base
     * server result.
     */
    public interface DisconnectProfileCallback {
        void onSuccess(Ws_Base result);

        void onError(String errorMsg);
    }

    /**
     * Shared by the three connect calls; ConnectSocial2Cust passes null as the profile on success.
     */
    public interface ConnectProfileCallback {
        void onSuccess(Ws_Profile result);

        void onError(String errorMsg);
    }

    /**
     * Result of ProfileSignInFacebook, carrying the Facebook-specific sign-in result type.
     */
    public interface ProfileSignInFBCallback {
        void onSuccess(Ws_ProfileSignInFBResult result);

        void onError(String errorMsg);
    }

    /**
     * Result of ProfileSignInGoogle, carrying the Google-specific sign-in result type.
     */
    public interface ProfileSignInGoogleCallback {
        void onSuccess(Ws_ProfileSignInGoogleResult result);

        void onError(String errorMsg);
    }

    /**
     * Result of profileSingleSignIn, used for any OAuth provider type.
     */
    public interface ProfileSingleSignInCallback {
        void onSuccess(Ws_ProfileSignInOAuthResult result);

        void onError(String errorMsg);
    }

    /**
     * Result of requestEmailActivationCode, with the server's message on success.
     */
    public interface RequestEmailActivationCode {
        void onSuccess(String msg);

        void onError(String errorMsg);
    }

    /**
     * Result of verifyEmailCode, delivering the profile returned after the email code is accepted.
     */
    public interface VerifyEmailCallback {
        void onSuccess(Ws_Profile result);

        void onError(String errorMsg);
    }

    /**
     * Result of verifyAccountByEmailDomain; only the server message is delivered.
     */
    public interface VerifyAccountByEmailDomainLogin {
        void onSuccess(String msg);

        void onError(String errorMsg);
    }

    /**
     * Result of verifyProfileByAccountInformation; onSuccess only runs with a positive customer
     * id.
     */
    public interface VerifyProfileByAccountInformationCallback {
        void onSuccess(Ws_Profile result);

        void onError(String errorMsg);
    }

    /**
     * Result of verifyPhoneNumberWithActivationCode; onSuccess only runs with a positive customer
     * id.
     */
    public interface VerifyPhoneNumberWithActivationCodeCallback {
        void onSuccess(Ws_Profile result);

        void onError(String errorMsg);
    }

    /**
     * Result of verifyActivationCodeForEmailDomain, with the display id and code taken from the
     * server reply.
     */
    public interface ValidateActivationCodeEmailDomainLoginCallback {
        void onSuccess(String acctDispId, String verificationCode);

        void onError(String errorMsg);
    }

    /**
     * Result of profileLogout, carrying the profile returned by the LogOut call.
     */
    public interface ProfileLogOutCallback {
        void onSuccess(Ws_Profile result);

        void onError(String errorMsg);
    }

    /**
     * Result of checkAccountForLogin, carrying the parsed account requirement object.
     */
    public interface CheckAccountForLoginCallback {
        void onSuccess(Ws_AcctReq result);

        void onError(String errorMsg);
    }

    /**
     * Result of validateAccountByPassword, with the display id and verification code from the
     * reply.
     */
    public interface VerifyAccountByPasswordCallback {
        void onSuccess(String acctDispId, String verificationCode);

        void onError(String errorMsg);
    }

    /**
     * Shared by both public verifyAccountByEmailPhoneNumDomain overloads.
     */
    public interface VerifyAccountByEmailPhoneNumDomainCallback {
        void onSuccess(Ws_VerifyAccountByEmailPhoneNumDomainResult result);

        void onError(String errorMsg);
    }

    /**
     * Result of verifyAccountByEmailOrPhone, delivered after any cache update has run.
     */
    public interface VerifyAccountByEmailCallback {
        void onSuccess(Ws_VerifyAccountByEmailResult result);

        void onError(String errorMsg);
    }

    /**
     * Shared by accountSignIn, ProfileSignIn and ProfileSignInPhoneNum, which apply different
     * checks on the customer id before calling onSuccess.
     */
    public interface ProfileSignInCallback {
        void onSuccess(Ws_Profile result);

        void onError(String errorMsg);
    }

    /**
     * onError can carry an account list and error type when several accounts matched; for local
     * failures both are null.
     */
    public interface GetAcctVerificationTypesCallback {
        void onSuccess(Ws_AccountValidationTypes result);

        void onError(String errorMsg, List<Ws_MobileAccount> accounts, Ws_Base.ErrorType errorType);
    }

    /**
     * resultMsg is non-null only when the follow-up add-accounts step returned a non-empty
     * message; errorType is null for local failures.
     */
    public interface SaveProfileCallback {
        void onSuccess(Ws_Profile profile, String resultMsg);

        void onError(String message, Ws_Base.ErrorType errorType);
    }

    /**
     * Result of addAccountsByEmail, also used internally by saveProfile for new profiles.
     */
    public interface AddAccountsByEmailCallback {
        void onSuccess(Ws_AddAccountsByEmailResult result);

        void onError(String errorMsg);
    }

    /**
     * isCodeSentIfInactive reports whether the server sent a code; checkProfileActive reads it
     * only when isActive is false.
     */
    public interface ReqProfileActivationCallback {
        void onSuccess(boolean isActive, boolean isCodeSentIfInactive);

        void onError(String errorMsg, Ws_Base.ErrorType errorType);
    }

    /**
     * Result of activateProfile, with no data on success.
     */
    public interface ActivateProfileCallback {
        void onSuccess();

        void onError(String errorMsg);
    }

    /**
     * Outcomes of checkProfile: a ready profile, an error, no profile when creation is not
     * allowed, or a notice that activation is needed.
     */
    public interface CheckProfileCallback {
        void onOk(Ws_Profile profile);

        void onError(String message, Ws_Base.ErrorType errorType);

        void noProfileOnDevice();

        void onActivationCodeSend();

    }

    /**
     * Result of accountSignInVerification, called after the local verification cache is cleared.
     */
    public interface AccountSignInVerificationCallback {
        void onSuccess(Ws_Profile result);

        void onError(String errorMsg);
    }

    /**
     * Result of getAccountNumbersByEmailCellNum, passing the account list as parsed from the
     * reply.
     */
    public interface GetAccountNumbersByEmailCellNumCallback {
        void onSuccess(List<Ws_MobileAccount> accounts);

        void onError(String error);
    }
}
