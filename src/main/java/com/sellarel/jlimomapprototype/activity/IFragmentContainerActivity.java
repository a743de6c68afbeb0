/*
 * Contract for an activity that reports the view id its main fragment is placed in.
 */
package com.sellarel.jlimomapprototype.activity;

public interface IFragmentContainerActivity {

    int getMainFragmentId();
}
