/*
 * Profile fragment with no behaviour of its own: its keyboard hooks do nothing, it never consumes
 * back presses, and its tag is its canonical class name.
 */
package com.sellarel.jlimomapprototype.fragment.profile;

public class ActivationFragment extends AbstractProfileFragment {

    @Override
    public void hideKeyboard() {

    }

    @Override
    public void setKeyboardVisible(boolean isVisible) {

    }

    @Override
    public String getFragmentTag() {
        return ActivationFragment.class.getCanonicalName();
    }

    @Override
    public boolean onBackButtonPressed() {
        return false;
    }
}
