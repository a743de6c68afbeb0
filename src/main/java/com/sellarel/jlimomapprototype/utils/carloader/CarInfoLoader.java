package com.sellarel.jlimomapprototype.utils.carloader;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.ws.obj.param.Ws_ParamCar;

public interface CarInfoLoader {
    /**
     * Default pause between requests in milliseconds, i.e. 15 seconds.
     */
    long DEFAULT_LOAD_INTERVAL = 15000;

    /**
     * Receives each request's result and a notice when the loop has ended.
     */
    public interface Callback {
        void onRequestFinished(CarInfoLoaderResult result);
        void onStopped();
        Reservation getReservation();
    }

    /**
     * Start loading car info loop
     * IllegalArgumentException will be thrown if no param set
     * @throws IllegalArgumentException
     */
    void start() throws IllegalStateException, IllegalArgumentException;

    /**
     * Stop loading car info loop
     */
    void stop();

    void setParameters(Ws_ParamCar param,boolean isRoadAhead);

    void setLoadInterval(long interval);

    void setCallback(Callback callback);

    boolean isStarted();

    /**
     * Wakes the loop so the next request runs now instead of after the interval.
     */
    void forceRequest();

    boolean isReady();

    Ws_ParamCar getParameters();

    void unlockLoading();

}
