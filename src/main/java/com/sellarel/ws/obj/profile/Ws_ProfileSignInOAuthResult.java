/*
 * Holds the outcome of a sign-in call: a ResultCode plus an optional Ws_Profile. Callers either
 * pass both to the two-argument constructor or fill them later through the setters.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ProfileSignInOAuthResult extends Ws_Base {

    public static enum ResultCode {
        OK,
        NO_PROFILE_CONNECTED,        
        UNKNOWN;
    }
    /**
     * Starts as UNKNOWN, so an object built with the no-argument constructor reports UNKNOWN until
     * setResultCode runs.
     */
    private ResultCode resultCode = ResultCode.UNKNOWN;
    private Ws_Profile profile;

    public Ws_ProfileSignInOAuthResult() {
    }

    /**
     * Stores both values as given, with no check that a profile accompanies OK.
     */
    public Ws_ProfileSignInOAuthResult(ResultCode resultCode, Ws_Profile profile) {
        this.resultCode = resultCode;
        this.profile = profile;
    }

    public void setProfile(Ws_Profile profile) {
        this.profile = profile;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public Ws_Profile getProfile() {
        return profile;
    }
}
