package com.sellarel.jlimomapprototype.fragment;

import com.sellarel.jlimomapprototype.activity.IFOPActivity;

public interface IFOPFragment {

    /**
     * FOPFragment's implementation never returns null.
     */
    IFOPActivity getFOPActivity();

    /**
     * Continue with reservation after addAccount/CC_Editor screen
     */
    void continueAfterProfileActivity();

    void refresh();

}
