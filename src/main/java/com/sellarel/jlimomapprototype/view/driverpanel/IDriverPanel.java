/*
 * Contract for a driver panel that shows car and driver data and an ETA in minutes, collapses by a
 * ratio, and reports its sizes in dp along with its Android visibility and height.
 */
package com.sellarel.jlimomapprototype.view.driverpanel;

import com.sellarel.jlimomapprototype.appdata.reservation.Reservation;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;

public interface IDriverPanel {

    void setData(Ws_CarInfoExt carInfo);

    void setETAToShow(int etaMin);

    void collapsing(float ratio);

    int getCollapsedPanelSizeDP();
    int getDriverPanelSize_DP();

    int getVisibility();

    void setVisibility(int visibility);

    int getHeight();

    void setDriverPicture(Reservation reservation);

}
