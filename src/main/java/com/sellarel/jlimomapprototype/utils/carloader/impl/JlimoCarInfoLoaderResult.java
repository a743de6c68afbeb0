/*
 * Fixed value object holding one request's loader, duration, status and error message; it is built
 * by the loader's tasks and passed to Callback.onRequestFinished.
 */
package com.sellarel.jlimomapprototype.utils.carloader.impl;

import com.sellarel.jlimomapprototype.utils.carloader.CarInfoLoader;
import com.sellarel.jlimomapprototype.utils.carloader.CarInfoLoaderResult;

public class JlimoCarInfoLoaderResult implements CarInfoLoaderResult {

    private final long duration;
    private final RequestStatus status;
    private final CarInfoLoader loader;

    private final String errorMsg;

    public JlimoCarInfoLoaderResult(CarInfoLoader loader, long duration, RequestStatus status) {
        // Statuses created without a message get an empty string here instead of null.
        this(loader,duration,status,"");
    }

    public JlimoCarInfoLoaderResult(CarInfoLoader loader, long duration,RequestStatus status,String errorMsg ) {
        this.loader = loader;
        this.duration = duration;
        this.status = status;
        this.errorMsg = errorMsg;
    }


    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public RequestStatus getStatus() {
        return status;
    }

    @Override
    public CarInfoLoader getLoader() {
        return loader;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }
}
