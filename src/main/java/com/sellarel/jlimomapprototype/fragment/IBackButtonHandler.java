/*
 * Declares one back-button callback that returns a boolean result.
 */
package com.sellarel.jlimomapprototype.fragment;

public interface IBackButtonHandler {

    boolean handleBackButton();
}
