package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_Base.ErrorType;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPref;
import com.sellarel.ws.obj.affiliate.Ws_CustAffPrefItem;
import com.sellarel.ws.obj.param.*;
import com.sellarel.ws.obj.payment.Ws_CreditCardInfo;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.Ws_Payments;
import com.sellarel.ws.obj.payment.Ws_PaymentsByCustListRes;
import com.sellarel.ws.obj.payment.Ws_SavePaymentResult;
import com.sellarel.ws.obj.payment.account.*;
import com.sellarel.ws.obj.profile.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Rpc.fail;
import static stubserver.Rpc.ok;

/** Profiles, sign-in, company accounts, payments and affiliate preferences. */
class Profiles {

    private final State st;

    Profiles(State st) {
        this.st = st;
    }

    private <T> T param(JsonElement params, Class<T> type) {
        return st.from(params, type);
    }

    Object dispatch(String m, JsonElement p) {
        switch (m) {
            case "GetProfileInfo": return profileInfo(param(p, Ws_GetProfileInfoParam.class), false);
            case "LogOut": return profileInfo(param(p, Ws_GetProfileInfoParam.class), true);
            case "SaveProfile": return saveProfile(p.getAsJsonObject());
            case "SaveUsernamePassword": return saveUsernamePassword(param(p, Ws_UsernamePasswordParam.class));
            case "ProfileSignIn": return signIn(param(p, Ws_UsernamePasswordParam.class));
            case "RequestEmailCode": return requestEmailCode(param(p, Ws_RequestEmailCodeParams.class));
            case "ActivateEmail": return activateEmail(param(p, Ws_ActivateEmailParam.class));
            case "ReqProfileActivation": return reqActivation(param(p, Ws_ReqActivationParam.class));
            case "ActivateProfile": return activate(param(p, Ws_ActivateProfileParam.class));
            case "ResendActivationEmail": return resendActivationEmail(param(p, Ws_ResendActivationEmailParam.class));
            case "ForgotPassword": return forgotPassword(param(p, Ws_ForgotPasswordParam.class));
            case "ReqProfileSignInByPhoneNum": return reqPhoneSignIn(param(p, Ws_ReqProfileSignInByPhoneNumParam.class).getPhoneNumber());
            case "ProfileSignInPhoneNumber": {
                Ws_ProfileSignInPhoneNumParam x = param(p, Ws_ProfileSignInPhoneNumParam.class);
                return phoneSignIn(x.getPhoneNumber(), x.getActivationCode());
            }
            case "ProfileByPhoneNumber": {
                Ws_ProfileByPhoneNumberParam x = param(p, Ws_ProfileByPhoneNumberParam.class);
                return x.getActivationCode() == null || x.getActivationCode().isEmpty()
                        ? reqPhoneSignIn(x.getPhoneNumber()) : phoneSignIn(x.getPhoneNumber(), x.getActivationCode());
            }
            case "ProfileByAccount": return profileByAccount(param(p, Ws_ProfileByAccountParam.class));
            case "CheckAlephLogin": {
                Ws_CheckAlephLoginParam x = param(p, Ws_CheckAlephLoginParam.class);
                return st.cust(x.getCustId()) == null ? fail("Profile not found") : ok(null);
            }
            case "ProfileSignInFB": return oauthSignIn("FACEBOOK", param(p, Ws_FacebookParam.class).getFbAccessToken(), new Ws_ProfileSignInFBResult());
            case "ProfileSignInGoogle": return oauthSignIn("GOOGLE", param(p, Ws_GoogleParam.class).getGoogleIdToken(), new Ws_ProfileSignInGoogleResult());
            case "ProfileSignInOAuth": {
                Ws_OAuthParam x = param(p, Ws_OAuthParam.class);
                return oauthSignIn(String.valueOf(x.getProvider()), x.getToken(), new Ws_ProfileSignInOAuthResult());
            }
            case "ConnectFB2Cust": {
                Ws_FacebookCustParam x = param(p, Ws_FacebookCustParam.class);
                return oauthConnect("FACEBOOK", x.getFbAccessToken(), x.getCustId(), true);
            }
            case "ConnectGoogle2Cust": {
                Ws_GoogleCustParam x = param(p, Ws_GoogleCustParam.class);
                return oauthConnect("GOOGLE", x.getGoogleIdToken(), x.getCustId(), true);
            }
            case "ProfileConnectOAuth": {
                Ws_OAuthParam x = param(p, Ws_OAuthParam.class);
                Object r = oauthConnect(String.valueOf(x.getProvider()), x.getToken(), x.getCustId(), true);
                return r instanceof Ws_Profile ? new Ws_ProfileSignInOAuthResult(Ws_ProfileSignInOAuthResult.ResultCode.OK, (Ws_Profile) r) : r;
            }
            case "DisconnectFBFromCust": {
                Ws_FacebookCustParam x = param(p, Ws_FacebookCustParam.class);
                return oauthConnect("FACEBOOK", x.getFbAccessToken(), x.getCustId(), false);
            }
            case "DisconnectGoogleFromCust": {
                Ws_GoogleCustParam x = param(p, Ws_GoogleCustParam.class);
                return oauthConnect("GOOGLE", x.getGoogleIdToken(), x.getCustId(), false);
            }
            case "DisconnectOAuthFromCust": {
                Ws_OAuthParam x = param(p, Ws_OAuthParam.class);
                return oauthConnect(String.valueOf(x.getProvider()), x.getToken(), x.getCustId(), false);
            }
            // company accounts
            case "AddAccountsByEmail": return addAccountsByEmail(param(p, Ws_AddAccountsByEmailParam.class));
            case "GetAcctValidationTypes": return validationTypes(param(p, Ws_GetAcctVerificationTypesParam.class));
            case "CheckAccountForLogin": return checkAccountForLogin(param(p, Ws_CheckAccountForLoginParam.class));
            case "ValidateAcctByPassword": return validateByPassword(param(p, Ws_ValidateAcctByPasswordParams.class));
            case "ValidateAcctByEmailDomain": return validateByEmailDomain(param(p, Ws_ValidateAcctByEmailDomainParam.class));
            case "ValidateActivationCodeForEmailDomainLogin": return validateDomainCode(param(p, Ws_ValidateActivationCodeEmailDomainLoginParam.class));
            case "VerifyAccountByEmailPhoneNumDomain": return verifyEmployee(param(p, Ws_VerifyAccountByEmailPhoneNumDomainParam.class));
            case "VerifyAccountByEmail": return verifyByEmail(param(p, Ws_VerifyAccountByEmailParam.class));
            case "AccountSignIn": return accountSignIn(param(p, Ws_AccountSignInParam.class));
            case "AccountSignInVerification":
            case "AccountSignInEmailPhoneNum": return accountSignInVerification(param(p, Ws_AccountSignInVerificationParam.class));
            case "FindAccountByEmailCellNum": return findAccounts(param(p, Ws_FindAcctByEmailCellNumParam.class));
            case "AddCompanyAccount":
            case "CheckCompanyAccount": return addCompanyAccount(param(p, Ws_AddCompanyAccountParam.class));
            case "AddAccountWithEmailVerification": return addAccountWithEmail(param(p, Ws_AddAccountWithEmailVerficationParam.class));
            case "EditCompanyAccount": return editAccount(param(p, Ws_EditCompanyAccountParam.class));
            case "RemoveCompanyAccount": return removeAccount(param(p, Ws_RemoveCompanyAccountParam.class));
            case "ValidateAccountReqs": return validateReqs(param(p, Ws_ValidateAccountReqsParam.class));
            case "GetAccountAutocompleteOptions": return accountOptions(param(p, Ws_GetAccountAutocompleteParam.class));
            case "GetAccountInfo": return accountInfo(param(p, Ws_GetAccountInfoParam.class));
            // payments
            case "GetPaymentsByCustList": return payments(param(p, Ws_GetPaymentsParam.class));
            case "SavePayment": return savePayment(param(p, Ws_SavePaymentParam.class));
            case "RemovePayment": return removePayment(param(p, Ws_RemovePaymentParam.class));
            case "GetCustAffPref": return affPref(param(p, Ws_CustAffPrefParam.class).getCustId());
            case "SaveCustAffPref": return saveAffPref(param(p, Ws_SaveCustAffPrefParam.class));
            default: return null;
        }
    }

    /** The profile as sent back: a copy without the password, saying whether its e-mail is verified. */
    Ws_Profile out(State.Cust c) {
        Ws_Profile p = State.copy(c.profile, Ws_Profile.class);
        p.setHasPassword(c.profile.getPassword() != null && !c.profile.getPassword().isEmpty());
        p.setPassword(null);
        p.setEmailVerified(Boolean.TRUE.equals(c.profile.getEmailVerified()));
        return p;
    }

    private Object profileInfo(Ws_GetProfileInfoParam x, boolean logOut) {
        State.Cust c = st.cust(x.getCustId());
        if (c == null) return fail(new Ws_Profile(), "Profile not found", null);
        if (logOut) System.out.println("[stand-in] customer " + x.getCustId() + " signed out on " + x.getDeviceId());
        return out(c);
    }

    private Object saveProfile(JsonObject o) {
        Ws_Profile in = st.from(com.google.gson.JsonParser.parseString(o.get("profile").getAsString()), Ws_Profile.class);
        Ws_Profile err = new Ws_Profile();
        if (blank(in.getNameFirst())) return fail(err, "First name is required", ErrorType.FIRST_NAME);
        if (blank(in.getNameLast())) return fail(err, "Last name is required", ErrorType.LAST_NAME);
        if (State.digits(in.getPhoneNumber()).length() < 10) return fail(err, "Enter a valid phone number", ErrorType.PHONE_NUM);
        if (!blank(in.getEmail()) && !in.getEmail().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(err, "E-mail is not valid", ErrorType.EMAIL_INVALID);
        if (st.data.getAsJsonObject("initParam").has("emailReq") && st.data.getAsJsonObject("initParam").get("emailReq").getAsBoolean()
                && blank(in.getEmail())) return fail(err, "E-mail is required", ErrorType.EMAIL_EMPTY);
        State.Cust same = st.custByPhone(in.getPhoneNumber());
        State.Cust c;
        if (in.getCustId() <= 0) {
            if (same != null && same.profile.isActive()) {
                return fail(err, "This phone number is already registered; sign in with it", ErrorType.PHONE_NUMBER_ALREADY_EXIST_AND_ACTIVATED);
            }
            if (!blank(in.getUsername()) && st.custByLogin(in.getUsername()) != null) return fail(err, "This username is taken", ErrorType.USERNAME);
            c = new State.Cust();
            c.profile = in;
            in.setCustId(st.nextCustId++);
            in.setActive(false);
            in.setPhoneNumberActive(false);
            if (blank(in.getCompId())) in.setCompId(st.company().get("compId").getAsString());
            st.custs.put(in.getCustId(), c);
            System.out.println("[stand-in] new profile " + in.getCustId() + " " + in.getNameFirst() + " " + in.getNameLast());
        } else {
            c = st.cust(in.getCustId());
            if (c == null) return fail(err, "Profile not found", null);
            if (same != null && same != c) return fail(err, "This phone number belongs to another profile", ErrorType.PHONE_NUM);
            Ws_Profile p = c.profile;
            if (!State.digits(p.getPhoneNumber()).equals(State.digits(in.getPhoneNumber()))) {
                p.setActive(false);
                p.setPhoneNumberActive(false);
            }
            if (in.getEmail() != null && !in.getEmail().equalsIgnoreCase(p.getEmail())) p.setEmailVerified(false);
            p.setNameFirst(in.getNameFirst());
            p.setNameLast(in.getNameLast());
            p.setPhoneNumber(in.getPhoneNumber());
            p.setEmail(in.getEmail());
            p.setChargeAgree(in.isChargeAgree());
            p.setDefaultGratuityPct(in.getDefaultGratuityPct());
            if (in.getLngCode() != null) p.setLngCode(in.getLngCode());
        }
        // a company account that the user validated (its password or e-mail domain) before signing up
        JsonObject a = blank(in.getAcctDispName()) ? null : account(in.getAcctDispName());
        if (a != null && in.getAcctVrfctCd() != null && in.getAcctVrfctCd().equals(st.codes.get("acct:" + str(a, "accountDispId").toUpperCase()))) {
            attach(c, a);
        }
        return out(c);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private Object saveUsernamePassword(Ws_UsernamePasswordParam x) {
        Ws_SaveUsernamePasswordResult r = new Ws_SaveUsernamePasswordResult();
        State.Cust c = x.getProfile() == null ? null : st.cust(x.getProfile().getCustId());
        if (c == null) return fail(r, "Profile not found", null);
        if (blank(x.getUsername())) return fail(r, "Username is required", ErrorType.USERNAME);
        if (blank(x.getPassword())) return fail(r, "Password is required", ErrorType.PASSWORD_EMPTY);
        if (x.getPassword().length() < 6) return fail(r, "Password must have at least 6 characters", ErrorType.PASSWORD_TOO_SHORT);
        if (blank(x.getConfPassword())) return fail(r, "Confirm the password", ErrorType.CONF_PASSWORD_EMPTY);
        if (!x.getPassword().equals(x.getConfPassword())) return fail(r, "Passwords don't match", ErrorType.CONF_PASSWORD);
        State.Cust other = st.custByLogin(x.getUsername());
        if (other != null && other != c) return fail(r, "This username is taken", ErrorType.USERNAME);
        c.profile.setUsername(x.getUsername());
        c.profile.setPassword(x.getPassword());
        r.setServerMessage("Username and password saved");
        return r;
    }

    private Object signIn(Ws_UsernamePasswordParam x) {
        State.Cust c = st.custByLogin(x.getUsername());
        if (c == null || c.profile.getPassword() == null || !c.profile.getPassword().equals(x.getPassword())) {
            return fail(new Ws_Profile(), "Wrong username or password", null);
        }
        return out(c);
    }

    private Object requestEmailCode(Ws_RequestEmailCodeParams x) {
        State.Cust c = st.cust(x.getCustId());
        if (c == null) return fail("Profile not found");
        String email = c.profile.getEmail();
        if (blank(email) || !email.contains("@")) return fail(new Ws_Base(), "E-mail is not valid", ErrorType.EMAIL_INVALID);
        st.sendCode("email:" + email.toLowerCase(), "E-mail verification");
        return ok("A code was sent to " + email);
    }

    private Object activateEmail(Ws_ActivateEmailParam x) {
        State.Cust c = st.cust(x.getCustId());
        if (c == null) return fail(new Ws_Profile(), "Profile not found", null);
        if (blank(c.profile.getEmail()) || !st.checkCode("email:" + c.profile.getEmail().toLowerCase(), x.getActivationCode())) {
            return fail(new Ws_Profile(), "Wrong code", null);
        }
        c.profile.setEmailVerified(true);
        return out(c);
    }

    private Object reqActivation(Ws_ReqActivationParam x) {
        Ws_ProfileActivationResult r = new Ws_ProfileActivationResult();
        State.Cust c = x.getProfile() == null ? null : st.cust(x.getProfile().getCustId());
        if (c == null) return fail(r, "Profile not found", null);
        if (c.profile.isActive()) {
            r.setActive(true);
            return r;
        }
        st.sendCode("phone:" + State.digits(c.profile.getPhoneNumber()), "Activation");
        r.setActive(false);
        r.setActivateCodeSent(true);
        return r;
    }

    private Object activate(Ws_ActivateProfileParam x) {
        Ws_ProfileActivationResult r = new Ws_ProfileActivationResult();
        State.Cust c = x.getProfile() == null ? null : st.cust(x.getProfile().getCustId());
        if (c == null) return fail(r, "Profile not found", null);
        if (!st.checkCode("phone:" + State.digits(c.profile.getPhoneNumber()), x.getActivationCode())) return fail(r, "Wrong activation code", null);
        c.profile.setActive(true);
        c.profile.setPhoneNumberActive(true);
        r.setActive(true);
        return r;
    }

    private Object resendActivationEmail(Ws_ResendActivationEmailParam x) {
        State.Cust c = x.getProfile() == null ? null : st.cust(x.getProfile().getCustId());
        if (c == null || blank(c.profile.getEmail())) return fail("No e-mail for this profile");
        st.sendCode("email:" + c.profile.getEmail().toLowerCase(), "E-mail verification");
        return ok("A code was sent to " + c.profile.getEmail());
    }

    private Object forgotPassword(Ws_ForgotPasswordParam x) {
        Ws_ForgotPasswordResult r = new Ws_ForgotPasswordResult();
        String info = x.getRestoreInfo();
        State.Cust c = String.valueOf(x.getRestoreType()).equals("BY_PHONE_NUMBER") ? st.custByPhone(info) : st.custByLogin(info);
        if (c == null) return fail(r, "No profile was found for " + info, null);
        String pwd = "pw" + String.format("%06d", st.random.nextInt(1000000));
        c.profile.setPassword(pwd);
        st.lastCode = pwd;
        System.out.println("[stand-in] new password for " + info + " (username " + c.profile.getUsername() + "): " + pwd);
        r.setServerMessage("A new password was sent to you");
        return r;
    }

    private Object reqPhoneSignIn(String phone) {
        State.Cust c = st.custByPhone(phone);
        if (c == null) return fail("Phone number is not in the system");
        st.sendCode("phone:" + State.digits(phone), "Sign-in");
        return ok("A code was sent to " + phone);
    }

    private Object phoneSignIn(String phone, String code) {
        State.Cust c = st.custByPhone(phone);
        if (c == null) return fail(new Ws_Profile(), "Phone number is not in the system", null);
        if (!st.checkCode("phone:" + State.digits(phone), code)) return fail(new Ws_Profile(), "Wrong code", null);
        c.profile.setActive(true);
        c.profile.setPhoneNumberActive(true);
        return out(c);
    }

    private Object profileByAccount(Ws_ProfileByAccountParam x) {
        if (blank(x.getClientId())) return fail(new Ws_Profile(), "Client id is required", null);
        State.Cust c = st.custByPhone(x.getPhoneNumber());
        if (c == null) {
            c = new State.Cust();
            Ws_Profile p = new Ws_Profile();
            p.setCustId(st.nextCustId++);
            p.setNameFirst(x.getFirstName());
            p.setNameLast(x.getLastName());
            p.setPhoneNumber(x.getPhoneNumber());
            p.setCompId(x.getCompId());
            p.setAcctDispName(x.getClientId());
            p.setActive(true);
            c.profile = p;
            st.custs.put(p.getCustId(), c);
        } else if (!x.getClientId().equals(c.profile.getAcctDispName()) && c.profile.getAcctDispName() != null) {
            return fail(new Ws_Profile(), "The client id doesn't match this phone number", null);
        }
        c.profile.setAcctDispName(x.getClientId());
        c.profile.setNameFirst(x.getFirstName());
        c.profile.setNameLast(x.getLastName());
        return out(c);
    }

    private Object oauthSignIn(String provider, String token, Ws_Base r) {
        Integer custId = st.oauth.get(provider + ":" + token);
        State.Cust c = custId == null ? null : st.cust(custId);
        Ws_Profile p = c == null ? null : out(c);
        if (r instanceof Ws_ProfileSignInOAuthResult) {
            ((Ws_ProfileSignInOAuthResult) r).setResultCode(p == null ? Ws_ProfileSignInOAuthResult.ResultCode.NO_PROFILE_CONNECTED
                    : Ws_ProfileSignInOAuthResult.ResultCode.OK);
            ((Ws_ProfileSignInOAuthResult) r).setProfile(p);
            return r;
        }
        if (p == null) return fail(r, "No profile is connected to this " + provider.toLowerCase() + " account", null);
        if (r instanceof Ws_ProfileSignInFBResult) ((Ws_ProfileSignInFBResult) r).setProfile(p);
        if (r instanceof Ws_ProfileSignInGoogleResult) ((Ws_ProfileSignInGoogleResult) r).setProfile(p);
        return r;
    }

    private Object oauthConnect(String provider, String token, int custId, boolean connect) {
        State.Cust c = st.cust(custId);
        if (c == null || blank(token)) return fail(new Ws_Profile(), "Profile not found", null);
        if (connect) {
            st.oauth.put(provider + ":" + token, custId);
            return out(c);
        }
        st.oauth.values().removeIf(v -> v == custId);
        return ok("Disconnected");
    }

    // ---- company accounts ----

    JsonObject account(String dispId) {
        for (JsonElement e : st.arr("accounts")) {
            if (e.getAsJsonObject().get("accountDispId").getAsString().equalsIgnoreCase(dispId)) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> accountsByDomain(String domain) {
        List<JsonObject> res = new ArrayList<>();
        for (JsonElement e : st.arr("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (domain != null && a.has("emailDomain") && a.get("emailDomain").getAsString().equalsIgnoreCase(domain.replaceFirst("^.*@", ""))) res.add(a);
        }
        return res;
    }

    Ws_MobileAccount mobile(JsonObject a) {
        return st.from(a, Ws_MobileAccount.class);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : null;
    }

    private void attach(State.Cust c, JsonObject a) {
        String id = str(a, "accountDispId");
        c.accounts.removeIf(x -> x.getAccountDispId().equals(id));
        c.accounts.add(mobile(a));
    }

    private Object addAccountsByEmail(Ws_AddAccountsByEmailParam x) {
        Ws_AddAccountsByEmailResult r = new Ws_AddAccountsByEmailResult();
        State.Cust c = st.cust(x.getCustId());
        if (c == null) return fail(r, "Profile not found", null);
        String email = c.profile.getEmail();
        List<JsonObject> list = blank(email) ? new ArrayList<>() : accountsByDomain(email);
        for (JsonObject a : list) attach(c, a);
        r.setServerMessage(list.isEmpty() ? null : list.size() + " company account(s) were added to your profile");
        return r;
    }

    private Object validationTypes(Ws_GetAcctVerificationTypesParam x) {
        Ws_AccountValidationTypes r = new Ws_AccountValidationTypes();
        List<JsonObject> list = new ArrayList<>();
        if (!blank(x.getAcctDispId()) && account(x.getAcctDispId()) != null) list.add(account(x.getAcctDispId()));
        else list.addAll(accountsByDomain(x.getAcctDispId()));
        if (list.isEmpty()) return fail(r, "Account not found", null);
        if (list.size() > 1) {
            List<Ws_MobileAccount> ms = new ArrayList<>();
            for (JsonObject a : list) ms.add(mobile(a));
            r.setListOfAcounts(ms);
            return fail(r, "More than one account was found", ErrorType.MORE_THEN_ONE_ACCOUNT_FOUND_DURING_VALIDATION_PROCESS);
        }
        JsonObject a = list.get(0);
        r.setAccountValidationTypes(st.from(a.get("validationTypes"),
                new TypeToken<List<Ws_AccountValidationTypes.AccountValidationType>>() { }.getType()));
        r.setAcctId(str(a, "accountDispId"));
        r.setCompId(str(a, "compId"));
        r.setPasswordNA(!a.has("password"));
        return r;
    }

    private Object checkAccountForLogin(Ws_CheckAccountForLoginParam x) {
        Ws_AcctReq r = new Ws_AcctReq();
        JsonObject a = !blank(x.getAccountId()) ? account(x.getAccountId()) : null;
        if (a == null && !accountsByDomain(x.getEmailDomain()).isEmpty()) a = accountsByDomain(x.getEmailDomain()).get(0);
        if (a == null) return fail(r, "Account not found", null);
        r.setValue(str(a, "accountDispId"));
        r.setDesc(str(a, "acctName"));
        return r;
    }

    private String verification(String acct) {
        String v = "V" + Integer.toHexString(st.random.nextInt());
        st.codes.put("acct:" + acct.toUpperCase(), v);
        return v;
    }

    private Object validateByPassword(Ws_ValidateAcctByPasswordParams x) {
        Ws_ValidateAcctByPasswordResult r = new Ws_ValidateAcctByPasswordResult();
        JsonObject a = account(x.getAcctDispId());
        if (a == null) return fail(r, "Account not found", null);
        if (a.has("password") && !str(a, "password").equals(x.getPassword())) return fail(r, "Wrong account password", null);
        r.setAcctDispId(str(a, "accountDispId"));
        r.setVerificationCd(verification(r.getAcctDispId()));
        return r;
    }

    /**
     * With the customer's profile, an e-mail in the account's domain adds the account; without one (a new user), a code
     * is sent that the user enters with the e-mail (ValidateActivationCodeForEmailDomainLogin).
     */
    private Object validateByEmailDomain(Ws_ValidateAcctByEmailDomainParam x) {
        Ws_ValidateAcctByEmailDomainResult r = new Ws_ValidateAcctByEmailDomainResult();
        JsonObject a = account(x.getAcctDispId());
        if (a == null || !a.has("emailDomain")) return fail(r, "Account not found", null);
        String id = str(a, "accountDispId");
        State.Cust c = x.getProfile() == null ? null : st.cust(x.getProfile().getCustId());
        if (c == null) {
            st.sendCode("emp:" + id.toUpperCase(), "Account e-mail (@" + str(a, "emailDomain") + ")");
            r.setServerMessage("A code was sent to your e-mail");
            return r;
        }
        String email = c.profile.getEmail();
        if (blank(email) || !email.toLowerCase().endsWith("@" + str(a, "emailDomain"))) {
            return fail(r, "Your e-mail is not in the account's domain", ErrorType.EMAIL_INVALID);
        }
        attach(c, a);
        if (x.isMakeDefault()) makeDefault(c, id);
        r.setServerMessage("Account " + str(a, "acctName") + " was added");
        return r;
    }

    private Object validateDomainCode(Ws_ValidateActivationCodeEmailDomainLoginParam x) {
        Ws_ValidateActivationCodeAcctEmailDomainLoginResult r = new Ws_ValidateActivationCodeAcctEmailDomainLoginResult();
        JsonObject a = account(x.getAcctDispId());
        if (a == null || !a.has("emailDomain")) return fail(r, "Account not found", null);
        if (x.getEmail() == null || !x.getEmail().toLowerCase().endsWith("@" + str(a, "emailDomain"))) {
            return fail(r, "Your e-mail is not in the account's domain", ErrorType.EMAIL_INVALID);
        }
        if (!st.checkCode("emp:" + str(a, "accountDispId").toUpperCase(), x.getVerificationCd())) return fail(r, "Wrong code", null);
        r.setAcctDispId(str(a, "accountDispId"));
        r.setVerificationCd(verification(r.getAcctDispId()));
        return r;
    }

    private Ws_ProfileVerificationObj employee(JsonObject e) {
        Ws_ProfileVerificationObj v = st.from(e, Ws_ProfileVerificationObj.class);
        List<Ws_ProfileVerificationObj.VerificationType> types = new ArrayList<>();
        if (v.getEmail() != null) types.add(Ws_ProfileVerificationObj.VerificationType.EMAIL);
        if (v.getPhoneNum() != null) types.add(Ws_ProfileVerificationObj.VerificationType.PHONE_NUMBER);
        v.setVerificationTypes(types);
        return v;
    }

    private boolean matches(JsonObject e, String emailOrPhone) {
        return emailOrPhone != null && (emailOrPhone.equalsIgnoreCase(str(e, "email"))
                || (State.digits(emailOrPhone).length() >= 10 && State.digits(emailOrPhone).equals(State.digits(str(e, "phoneNum"))))
                || emailOrPhone.equalsIgnoreCase(str(e, "vipNum")));
    }

    private Object verifyEmployee(Ws_VerifyAccountByEmailPhoneNumDomainParam x) {
        Ws_VerifyAccountByEmailPhoneNumDomainResult r = new Ws_VerifyAccountByEmailPhoneNumDomainResult();
        List<JsonObject> accts = new ArrayList<>();
        if (!blank(x.getAcctDispId()) && account(x.getAcctDispId()) != null) accts.add(account(x.getAcctDispId()));
        else accts.addAll(accountsByDomain(x.getEmail()));
        if (accts.isEmpty()) return fail(r, "Account not found", null);
        JsonObject acct = accts.get(0);
        List<Ws_ProfileVerificationObj> found = new ArrayList<>();
        for (JsonElement e : acct.getAsJsonArray("employees")) {
            JsonObject emp = e.getAsJsonObject();
            Ws_ProfileVerificationObj v = x.getCustVerificationObj();
            boolean chosen = v != null && (matches(emp, v.getEmail()) || matches(emp, v.getPhoneNum()));
            if (chosen || (v == null && (matches(emp, x.getEmail()) || matches(emp, x.getPhoneNum()) || matches(emp, x.getEmployeeId())))) {
                found.add(employee(emp));
            }
        }
        if (found.isEmpty()) return fail(r, "No employee was found", null);
        r.setProfileList(found);
        r.setVerificationByDomainAvailable(acct.has("emailDomain"));
        if (found.size() == 1 && x.isSendVerificationCode()) {
            Ws_ProfileVerificationObj v = found.get(0);
            String to = blank(x.getEmail()) && !blank(x.getPhoneNum()) ? v.getPhoneNum() : v.getEmail() != null ? v.getEmail() : v.getPhoneNum();
            st.sendCode("emp:" + str(acct, "accountDispId").toUpperCase(), "Account sign-in (to " + to + ")");
            r.setVerificationCodeSent(true);
        }
        return r;
    }

    private Object verifyByEmail(Ws_VerifyAccountByEmailParam x) {
        Ws_VerifyAccountByEmailResult r = new Ws_VerifyAccountByEmailResult();
        State.Cust c = x.getEmailOrPhone() != null && x.getEmailOrPhone().contains("@") ? st.custByLogin(x.getEmailOrPhone()) : st.custByPhone(x.getEmailOrPhone());
        if (c == null) return fail(r, "No profile was found for " + x.getEmailOrPhone(), null);
        st.sendCode("cust:" + c.profile.getCustId(), "Account sign-in");
        r.setCustId(c.profile.getCustId());
        r.setVerificationCodeSent(true);
        return r;
    }

    /** The profile of an account's employee: found by phone or e-mail, or made from the account's list. */
    private State.Cust employeeProfile(JsonObject acct, JsonObject emp) {
        State.Cust c = st.custByPhone(str(emp, "phoneNum"));
        if (c == null) c = st.custByLogin(str(emp, "email"));
        if (c == null) {
            c = new State.Cust();
            Ws_Profile p = new Ws_Profile();
            p.setCustId(st.nextCustId++);
            p.setNameFirst(str(emp, "firstName"));
            p.setNameLast(str(emp, "lastName"));
            p.setEmail(str(emp, "email"));
            p.setPhoneNumber(str(emp, "phoneNum"));
            p.setCompId(str(acct, "compId"));
            p.setActive(true);
            p.setPhoneNumberActive(true);
            c.profile = p;
            st.custs.put(p.getCustId(), c);
        }
        c.profile.setAcctDispName(str(acct, "accountDispId"));
        attach(c, acct);
        return c;
    }

    private Object accountSignIn(Ws_AccountSignInParam x) {
        JsonObject a = account(x.getAccountId());
        if (a == null || !a.has("password") || !str(a, "password").equals(x.getPassword())) {
            return fail(new Ws_Profile(), "Wrong account or password", null);
        }
        JsonObject emp = a.getAsJsonArray("employees").size() > 0 ? a.getAsJsonArray("employees").get(0).getAsJsonObject() : new JsonObject();
        return out(employeeProfile(a, emp));
    }

    private Object accountSignInVerification(Ws_AccountSignInVerificationParam x) {
        if (x.getCustId() > 0) {
            State.Cust c = st.cust(x.getCustId());
            if (c == null || !st.checkCode("cust:" + x.getCustId(), x.getActivationCode())) return fail(new Ws_Profile(), "Wrong code", null);
            return out(c);
        }
        JsonObject a = account(x.getAcctDispId());
        if (a == null && !accountsByDomain(x.getEmail()).isEmpty()) a = accountsByDomain(x.getEmail()).get(0);
        if (a == null) return fail(new Ws_Profile(), "Account not found", null);
        if (!st.checkCode("emp:" + str(a, "accountDispId").toUpperCase(), x.getActivationCode())) return fail(new Ws_Profile(), "Wrong code", null);
        for (JsonElement e : a.getAsJsonArray("employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (matches(emp, x.getEmail()) || matches(emp, x.getPhoneNum()) || a.getAsJsonArray("employees").size() == 1) {
                return out(employeeProfile(a, emp));
            }
        }
        return fail(new Ws_Profile(), "No employee was found", null);
    }

    private Object findAccounts(Ws_FindAcctByEmailCellNumParam x) {
        Ws_FindAcctByEmailCellNumResult r = new Ws_FindAcctByEmailCellNumResult();
        List<Ws_MobileAccount> res = new ArrayList<>();
        for (JsonElement e : st.arr("accounts")) {
            for (JsonElement emp : e.getAsJsonObject().getAsJsonArray("employees")) {
                if (matches(emp.getAsJsonObject(), x.getEmail()) || matches(emp.getAsJsonObject(), x.getCellNumber())) {
                    res.add(mobile(e.getAsJsonObject()));
                    break;
                }
            }
        }
        if (res.isEmpty()) return fail(r, "No account was found", null);
        r.setAccounts(res);
        return r;
    }

    private Object addCompanyAccount(Ws_AddCompanyAccountParam x) {
        Ws_SavePaymentResult r = new Ws_SavePaymentResult();
        JsonObject a = account(x.getAcctDispId());
        if (a == null) return fail(r, "Account " + x.getAcctDispId() + " was not found", null);
        String code = st.codes.get("acct:" + str(a, "accountDispId").toUpperCase());
        boolean verified = code != null && code.equals(x.getPassword());
        if (a.has("password") && !verified && !str(a, "password").equals(x.getPassword())) return fail(r, "Wrong account password", null);
        if (x.getCustId() <= 0) return r;
        State.Cust c = st.cust(x.getCustId());
        if (c == null) return fail(r, "Profile not found", null);
        attach(c, a);
        if (x.isMakeDefault()) makeDefault(c, str(a, "accountDispId"));
        r.setServerMessage("Account " + str(a, "acctName") + " was added");
        return r;
    }

    /** The account becomes the customer's default payment. */
    private void makeDefault(State.Cust c, String acctDispId) {
        c.accounts.forEach(m -> m.setDefault(m.getAccountDispId().equals(acctDispId)));
        c.defaultSeq = null;
    }

    private Object addAccountWithEmail(Ws_AddAccountWithEmailVerficationParam x) {
        Ws_AddAccountWithEmailVerificationResult r = new Ws_AddAccountWithEmailVerificationResult();
        JsonObject a = account(String.valueOf(x.getAccountId()));
        if (a == null) return fail(r, "Account not found", null);
        if (!a.has("emailDomain") || x.getEmail() == null || !x.getEmail().toLowerCase().endsWith("@" + str(a, "emailDomain"))) {
            return fail(r, "Your e-mail is not in the account's domain", ErrorType.EMAIL_INVALID);
        }
        st.sendCode("domain:" + x.getEmail().toLowerCase(), "Account e-mail");
        return r;
    }

    private Object editAccount(Ws_EditCompanyAccountParam x) {
        State.Cust c = st.cust(x.getCustId());
        if (c == null || x.getAccount() == null) return fail("Profile not found");
        for (Ws_MobileAccount m : c.accounts) {
            boolean it = m.getAccountDispId().equals(x.getAccount().getAccountDispId());
            if (it && x.getAccount().getReqs() != null) m.setReqs(x.getAccount().getReqs());
            m.setDefault(it && x.getAccount().isDefault());
            if (it && x.getAccount().isDefault()) c.defaultSeq = null;
        }
        return ok("Account saved");
    }

    private Object removeAccount(Ws_RemoveCompanyAccountParam x) {
        State.Cust c = st.cust(x.getCustId());
        if (c == null) return fail("Profile not found");
        if (!c.accounts.removeIf(m -> m.getAccountDispId().equalsIgnoreCase(x.getAcctDispId()))) return fail("The account is not in your profile");
        return ok("Account removed");
    }

    private Object validateReqs(Ws_ValidateAccountReqsParam x) {
        Ws_AccountValidateReqsResult r = new Ws_AccountValidateReqsResult();
        JsonObject a = account(x.getAcctDispId());
        if (a == null) return fail(r, "Account not found", null);
        HashMap<Integer, Boolean> res = new HashMap<>();
        List<String> bad = new ArrayList<>();
        Map<Integer, String> values = x.getReqList() == null ? new HashMap<>() : x.getReqList();
        for (JsonElement e : a.getAsJsonArray("reqs")) {
            Ws_AcctReq q = st.from(e, Ws_AcctReq.class);
            String v = values.get(q.getSeq());
            boolean ok = !(q.isMust() && blank(v)) && !(q.isValidate() && !blank(v) && q.getOptions() != null && !q.getOptions().contains(v));
            res.put(q.getSeq(), ok);
            if (!ok) bad.add(q.getDesc());
        }
        r.setAcctDispId(str(a, "accountDispId"));
        r.setAcctReqsValidationResult(res);
        r.setNotValidFields(bad);
        return r;
    }

    /** The options of one requirement of the account: all of them, or those holding the typed text. */
    private Object accountOptions(Ws_GetAccountAutocompleteParam x) {
        Ws_AcctAutocompleteOptionsResult r = new Ws_AcctAutocompleteOptionsResult();
        JsonObject a = account(x.getAcctDispId());
        if (a == null) return fail(r, "Account not found", null);
        List<String> options = new ArrayList<>();
        String q = x.getSearchText() == null || x.isAllOptions() ? "" : x.getSearchText().toLowerCase();
        for (JsonElement e : a.getAsJsonArray("reqs")) {
            Ws_AcctReq req = st.from(e, Ws_AcctReq.class);
            if (req.getSeq() == null || req.getSeq() != x.getSeq() || req.getOptions() == null) continue;
            for (String o : req.getOptions()) if (o.toLowerCase().contains(q)) options.add(o);
        }
        r.setSeq(x.getSeq());
        r.setAcctDispId(x.getSearchText());
        r.setOptions(options);
        return r;
    }

    private Object accountInfo(Ws_GetAccountInfoParam x) {
        JsonObject a = account(x.getAcctDispId());
        if (a == null) return fail(new Ws_MobileAccount(), "Account " + x.getAcctDispId() + " was not found", null);
        State.Cust c = st.cust(x.getCustId());
        if (c != null) {
            for (Ws_MobileAccount m : c.accounts) if (m.getAccountDispId().equals(x.getAcctDispId())) return m;
        }
        return mobile(a);
    }

    // ---- payments ----

    private Object payments(Ws_GetPaymentsParam x) {
        Ws_PaymentsByCustListRes r = new Ws_PaymentsByCustListRes();
        Map<Integer, Ws_Payments> map = new LinkedHashMap<>();
        for (Integer id : x.getCustIds() == null ? new ArrayList<Integer>() : x.getCustIds()) {
            State.Cust c = st.cust(id);
            if (c == null) continue;
            Ws_Payments ps = new Ws_Payments();
            List<Ws_Payment> cards = new ArrayList<>();
            for (Ws_Payment card : c.cards) {
                card.setIsDefault(card.getSeq().equals(c.defaultSeq));
                cards.add(card);
            }
            ps.setCreditCards(cards);
            ps.setAccounts(new ArrayList<>(c.accounts));
            ps.setCashEnabled(st.data.getAsJsonObject("initParam").get("enableCashFOP").getAsBoolean());
            ps.setCcInCar(st.data.get("ccInCar").getAsBoolean());
            map.put(id, ps);
        }
        if (map.isEmpty()) return fail(r, "Profile not found", null);
        r.setPaymentMap(map);
        return r;
    }

    private Object savePayment(Ws_SavePaymentParam x) {
        Ws_SavePaymentResult r = new Ws_SavePaymentResult();
        State.Cust c = st.cust(x.getCustId());
        Ws_Payment pay = x.getPayment();
        if (c == null) return fail(r, "Profile not found", null);
        if (pay == null || blank(pay.getType())) return fail(r, "Choose a payment", ErrorType.NO_PAYMENT_SELECTED);
        Integer seq = pay.getSeq();
        if (seq != null && (seq == -99 || seq == -98)) {
            if (pay.getIsDefault()) {
                c.defaultSeq = seq;
                c.accounts.forEach(m -> m.setDefault(false));
            }
            return r;
        }
        Ws_Payment stored = null;
        for (Ws_Payment card : c.cards) if (seq != null && card.getSeq().equals(seq)) stored = card;
        if (stored == null) {
            if (!st.arr("paymentTypes").contains(new com.google.gson.JsonPrimitive(pay.getType()))) return fail(r, "Unknown card type " + pay.getType(), ErrorType.INVALID_CREDIT_CARD);
            Ws_CreditCardInfo cc = pay.getCreditCardInfo();
            String num = cc == null || cc.getDisplayNumber() == null ? "" : cc.getDisplayNumber().replaceAll("\\D", "");
            if (num.length() < 4) return fail(r, "Enter the card number", ErrorType.INVALID_CREDIT_CARD);
            cc.setDisplayNumber("****" + num.substring(num.length() - 4));
            cc.setCvv(null);
            pay.setSeq(st.nextSeq++);
            if (blank(pay.getName())) pay.setName(pay.getType() + " " + cc.getDisplayNumber());
            c.cards.add(pay);
            stored = pay;
        } else {
            if (pay.getName() != null) stored.setName(pay.getName());
            if (pay.getAddress() != null) stored.setAddress(pay.getAddress());
        }
        if (pay.getIsDefault()) {
            c.defaultSeq = stored.getSeq();
            c.accounts.forEach(m -> m.setDefault(false));
        } else if (stored.getSeq().equals(c.defaultSeq)) {
            c.defaultSeq = null;
        }
        r.setServerMessage("Payment saved");
        return r;
    }

    private Object removePayment(Ws_RemovePaymentParam x) {
        Ws_SavePaymentResult r = new Ws_SavePaymentResult();
        State.Cust c = st.cust(x.getCustId());
        if (c == null) return fail(r, "Profile not found", null);
        if (!c.cards.removeIf(p -> p.getSeq() == x.getPaymentSeq())) return fail(r, "Payment not found", null);
        if (Integer.valueOf(x.getPaymentSeq()).equals(c.defaultSeq)) c.defaultSeq = null;
        return r;
    }

    private Object affPref(int custId) {
        Ws_CustAffPref r = new Ws_CustAffPref();
        State.Cust c = st.cust(custId);
        if (c == null) return fail(r, "Profile not found", null);
        List<Ws_CustAffPrefItem> items = new ArrayList<>();
        for (JsonElement e : st.arr("affiliates")) {
            Ws_CustAffPrefItem it = new Ws_CustAffPrefItem();
            it.setAffiliate(st.from(e, Ws_CustAffPrefItem.Affiliate.class));
            it.setChecked(!c.affiliatesOff.contains(it.getAffiliate().getAffCompId()));
            items.add(it);
        }
        r.setAffiliateCustPrefItems(items);
        return r;
    }

    private Object saveAffPref(Ws_SaveCustAffPrefParam x) {
        State.Cust c = st.cust(x.getCustId());
        if (c == null) return fail("Profile not found");
        if (x.getAffiliateCustPrefItems() != null) {
            for (Ws_CustAffPrefItem it : x.getAffiliateCustPrefItems()) {
                if (it.getAffiliate() == null) continue;
                if (it.isChecked()) c.affiliatesOff.remove(it.getAffiliate().getAffCompId());
                else c.affiliatesOff.add(it.getAffiliate().getAffCompId());
            }
        }
        return ok("Saved");
    }
}
