/*
 * Immutable event object whose only payload is the selected car class.
 */
package com.sellarel.jlimomapprototype.events;

import com.sellarel.jlimomapprototype.utils.database.obj.CarClassObj;

public class CarClassSelectedEvent {

    public final CarClassObj carClass;

    public CarClassSelectedEvent(CarClassObj carClass) {
        this.carClass = carClass;
    }
}
