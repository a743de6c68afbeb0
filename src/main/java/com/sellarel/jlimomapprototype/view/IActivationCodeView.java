/*
 * A contract for an activation-code view: visibility, refresh and resume hooks, view mode and text
 * setters, and calls that report a code sent or an activation failure. The nested listener
 * receives the entered code, resend requests and requests to show or hide a progress bar.
 */
package com.sellarel.jlimomapprototype.view;

public interface IActivationCodeView {
    public void setVisibility(int visible);
    public int getVisibility();

    public void refresh();
    public void resume();

    public void setViewMode(ActivationCodeView.ViewMode viewMode);

    public void setActivationCodeDescriptionTrText(String trText);

    public void setCallback(ActivationCodeViewListener callback);

    public void activationCodeHasBeenSend();
    public void activationFailed();

    public void setDescription(final String desc );

    public interface ActivationCodeViewListener {

        void onActivate(final String code);
        void onResendCode();
        void showProgressBar();
        void hideProgressBar();
    }


}
