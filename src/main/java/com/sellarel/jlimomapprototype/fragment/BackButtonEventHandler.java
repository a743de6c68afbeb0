package com.sellarel.jlimomapprototype.fragment;

/**
 * Returning true means the back press was consumed. False leaves it to the caller.
 */
public interface BackButtonEventHandler {

    /**
     * @return a boolean when the event is handled.
     */
    boolean onBackButton();
}
