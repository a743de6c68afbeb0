/*
 * The lifecycle states a batch reports through its getStatus method.
 */
package com.sellarel.jlimomapprototype.utils.loader;

public enum BatchStatus {

    IDLE,
    RUNNING,
    FINISHED,
    ERROR;
}
