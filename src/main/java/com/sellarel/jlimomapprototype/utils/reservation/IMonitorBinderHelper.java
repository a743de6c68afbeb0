/*
 * Lets a caller bind to and unbind from a monitor service and receive the bound binder, or its
 * loss, through a registered helper.
 */
package com.sellarel.jlimomapprototype.utils.reservation;

import android.os.IBinder;

public interface IMonitorBinderHelper {

    void bindMonitorService();
    void unbindMonitorService();
    void setServiceConnectionHelper(IServiceConnectionHelper serviceConnectionHelper);

    interface IServiceConnectionHelper{
        void onServiceConnected(IBinder service);
        void onServiceDisconnected();
    }
}
