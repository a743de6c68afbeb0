/*
 * Base fragment for wizard pages that sends UI requests to its hosting activity, but only when
 * that activity implements the matching interface; otherwise the call does nothing. Message
 * dialogs, progress display, title changes and opening the create-profile page each check for a
 * detached fragment first, so calls that arrive after detach are dropped. Subclasses supply a tag
 * and can be given a parent wizard reference through the setter.
 */
package com.sellarel.jlimomapprototype.fragment.profile.accountwizard.wizardpage;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sellarel.jlimomapprototype.activity.IProgressActivity;
import com.sellarel.jlimomapprototype.activity.PermissionActivity;
import com.sellarel.jlimomapprototype.activity.profile.IProfileActivity;
import com.sellarel.jlimomapprototype.dialog.MessageDialog;
import com.sellarel.jlimomapprototype.fragment.profile.loginwizard.ILoginWizardFragment;

public abstract class AbstractWizardPage extends Fragment {
    /**
     * Stays null until setParentWizardFragment is called; nothing in this class reads it except
     * the getter.
     */
    protected ILoginWizardFragment parentWizardFragment;

    public abstract String getFragmentTag();

    protected void showMessage (String error) {
        // getActivity and getContext return null once the fragment is detached, so late callbacks
        // return here without showing a dialog.
        if(getActivity() == null || getContext() == null) return;
        MessageDialog dlg = new MessageDialog(getContext());
        // The one-argument form always uses the fixed title "Error".
        dlg.show("Error", error);
    }

    protected void showMessage (String title, String error) {
        if(getActivity() == null || getContext() == null) return;
        MessageDialog dlg = new MessageDialog(getContext());
        dlg.show(title, error);
    }

    public void showProgress(String txt) {
        FragmentActivity activity = getActivity();
        // A host that does not implement IProgressActivity gets no progress display, and no error
        // is raised.
        if (activity == null || !(activity instanceof IProgressActivity)) return;
        ((IProgressActivity)activity).showProgress(txt);
    }

    public void hideProgress() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof IProgressActivity)) return;
        ((IProgressActivity)activity).hideProgress();
    }

    protected void openCreateProfilePage() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof IProfileActivity)) return;
        ((IProfileActivity) activity).openCreateProfilePage();
    }

    protected void setTitle(String title) {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof IProfileActivity)) return;
        ((IProfileActivity) activity).setActivityTitle(title);
    }

    public void hideKeyboard () {
        // Must be called while attached, because getActivity() is dereferenced here with no null
        // check.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected PermissionActivity getPermissionActivity() {
        // Throws instead of returning null, so callers can use the result without checking it.
        if (getActivity() != null && getActivity() instanceof PermissionActivity) {
            return (PermissionActivity)getActivity();
        } else {
            throw new RuntimeException("Permission activity is missing");
        }
    }

    public ILoginWizardFragment getParentWizardFragment() {
        return parentWizardFragment;
    }

    public void setParentWizardFragment(ILoginWizardFragment parentWizardFragment) {
        this.parentWizardFragment = parentWizardFragment;
    }
}
