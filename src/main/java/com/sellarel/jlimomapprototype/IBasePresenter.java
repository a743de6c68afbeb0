/*
 * Declares pause and resume hooks plus a back-button handler that returns a boolean.
 */
package com.sellarel.jlimomapprototype;

public interface IBasePresenter {

    void onPause();

    void onResume();

    boolean onBackButtonPressed();

}
