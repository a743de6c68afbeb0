/*
 * Contract for an activity that can show a progress overlay with a text and hide it again.
 */
package com.sellarel.jlimomapprototype.activity;

public interface IProgressActivity {

    void showProgress(String text);

    void hideProgress();
}
