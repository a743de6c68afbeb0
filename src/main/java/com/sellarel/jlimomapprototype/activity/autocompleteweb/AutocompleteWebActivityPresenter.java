/*
 * Presenter that keeps the view it receives through constructor injection. It always declines back
 * presses, so the activity uses its default back handling, and its resume and pause hooks do
 * nothing.
 */
package com.sellarel.jlimomapprototype.activity.autocompleteweb;

import android.os.Handler;

import javax.inject.Inject;

class AutocompleteWebActivityPresenter implements AutocompleteWebActivityContract.Presenter {

    public static final String TAG = AutocompleteWebActivityPresenter.class.getCanonicalName();
    private final Handler handler = new Handler();
    private final AutocompleteWebActivityContract.View view;


    @Inject
    AutocompleteWebActivityPresenter(AutocompleteWebActivityContract.View view) {
        this.view = view;
    }


    /**
     * Returning false tells the activity that this presenter did not consume the back press.
     */
    @Override
    public boolean onBackButtonPressed() {
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
