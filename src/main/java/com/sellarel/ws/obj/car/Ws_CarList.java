/*
 * Carries a list of Ws_CarInfo entries on top of the Ws_Base fields; cars stays null until setCars
 * is called.
 */
package com.sellarel.ws.obj.car;

import com.sellarel.ws.obj.Ws_Base;
import java.util.List;

public class Ws_CarList extends Ws_Base {

    private List<Ws_CarInfo> cars;

    public List<Ws_CarInfo> getCars() {
        return cars;
    }

    public void setCars(List<Ws_CarInfo> cars) {
        this.cars = cars;
    }
}
