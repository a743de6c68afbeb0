/*
 * Reservation task for the order ride back action, identified by its class simple name. It keeps
 * the context, init params and fragment handed to its constructor.
 */
package com.sellarel.jlimomapprototype.utils.reservation.reservation.check.tasks;

import android.content.Context;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.jlimomapprototype.fragment.reservation.IReservationMapFragment;
import com.sellarel.ws.obj.Ws_InitParam;

/**
 * Reservation task for the order ride back action
 */

public class RTOrderRideBack implements IReservationTask {

    private Context context;
    private IReservationMapFragment fragment;
    private Ws_InitParam initParams;

    /**
     * Package-private, so instances come only from code in this package.
     */
    RTOrderRideBack(Context context,
                    Ws_InitParam initParams,
                    IReservationMapFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.initParams = initParams;
    }


    @Override
    public void start(Reservation reservation,IReservationCheckTaskCallback callback) {
        callback.logTaskProcess (this, "start;");
        // not implemented
        throw new RuntimeException ("Not implemented yet :(");
    }

    @Override
    public String getTaskName() {
        return RTOrderRideBack.class.getSimpleName();
    }
}
