/*
 * Progress indicator controls: show, hide with or without a flag, and two color choices.
 */
package com.sellarel.jlimomapprototype.activity.reservation;

public interface IProgressActivity2 {
    void showProgress();
    void hideProgress(boolean visible);
    void hideProgress();
    void setProgressWhiteColor();
    void setProgressCompanyColor();
}
