/*
 * Returns the Ws_Profile from a Google sign-in; it is null until setProfile is called.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_ProfileSignInGoogleResult extends Ws_Base {

    private Ws_Profile profile;

    public Ws_Profile getProfile() {
        return profile;
    }

    public void setProfile(Ws_Profile profile) {
        this.profile = profile;
    }
}
