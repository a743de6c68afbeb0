/*
 * Returns a list of Ws_ProfileVerificationObj matches, whether a verification code was sent, and
 * whether verification by domain is available.
 */
package com.sellarel.ws.obj.payment.account;

import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;
import java.util.List;

public class Ws_VerifyAccountByEmailPhoneNumDomainResult extends Ws_Base {

    /**
     * This is null until it is set, so an empty list and a null list are distinct states that a
     * caller must check separately.
     */
    private List<Ws_ProfileVerificationObj> profileList;
    /**
     * Both flags read false when never set.
     */
    private boolean verificationCodeSent;
    private boolean verificationByDomainAvailable;

    public List<Ws_ProfileVerificationObj> getProfileList() {
        return profileList;
    }

    public void setProfileList(List<Ws_ProfileVerificationObj> profileList) {
        this.profileList = profileList;
    }

    public boolean isVerificationCodeSent() {
        return verificationCodeSent;
    }

    public void setVerificationCodeSent(boolean verificationCodeSent) {
        this.verificationCodeSent = verificationCodeSent;
    }

    public boolean isVerificationByDomainAvailable() {
        return verificationByDomainAvailable;
    }

    public void setVerificationByDomainAvailable(boolean verificationByDomainAvailable) {
        this.verificationByDomainAvailable = verificationByDomainAvailable;
    }
}
