/*
 * Outcome of one car-list request: how long it took, its status, the loader that issued it and an
 * error message.
 */
package com.sellarel.jlimomapprototype.utils.carloader;

public interface CarInfoLoaderResult {
    enum RequestStatus {
        OK, ERROR, NOT_ACTUAL_RESPONSE, RESPONSE_PROCESS_EXCEPTION, EMPTY_RESPONSE, JSON_RPC_EXCEPTION, JSON_EXCEPTION;
    }
    long getDuration();
    RequestStatus getStatus();
    CarInfoLoader getLoader();
    String getErrorMsg();
}
