/*
 * Contract shared by profile-screen fragments, letting callers work with them through one type and
 * reach the underlying androidx Fragment via getFragment.
 */
package com.sellarel.jlimomapprototype.fragment.profile;

import androidx.fragment.app.Fragment;

import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;

public interface ProfileFragment {

    void setTitle(String title);

    void showMenu(boolean isVisible);

    String getFragmentTag();

    boolean onBackButtonPressed();

    IProfileActivity getProfileActivity();

    Fragment getFragment();

    void hideKeyboard();

    void setKeyboardVisible(boolean isVisible);
}
