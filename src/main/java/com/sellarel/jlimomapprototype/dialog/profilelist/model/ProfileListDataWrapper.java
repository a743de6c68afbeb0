/*
 * Wraps one list entry that is either a profile or a profile verification object; each constructor
 * sets the other field to null, so callers tell the kind apart by null checks.
 */
package com.sellarel.jlimomapprototype.dialog.profilelist.model;

import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sellarel.ws.obj.profile.Ws_ProfileVerificationObj;

public class ProfileListDataWrapper {

    public final Ws_Profile profile;
    public final Ws_ProfileVerificationObj profileVerificationObj;

    /**
     * Mutable UI flag, false until setExpanded changes it.
     */
    private boolean expanded = false;

    public ProfileListDataWrapper(Ws_Profile profile) {
        this.profile = profile;
        profileVerificationObj = null;
    }

    public ProfileListDataWrapper(Ws_ProfileVerificationObj profileVerificationObj) {
        this.profileVerificationObj = profileVerificationObj;
        this.profile = null;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
