/*
 * Pairs a car class with a local id, a show flag and a company id, and treats two wrappers as
 * equal when their car class ids are equal.
 */
package com.sellarel.jlimomapprototype.utils.database.obj;

import com.sellarel.ws.obj.car.Ws_CarClass;

/**
 * Holds a {@link Ws_CarClass} together with its id,
 * visibility flag and company id.
 * <p>
 * Two instances are equal when their car class ids are equal.
 */

public class CarClassObj {

    /**
     * Stays -1 when the class-and-company constructor is used; show then stays true.
     */
    private long id = -1;
    private String compId;
    private boolean show = true;
    private Ws_CarClass carClass;


    public CarClassObj(long id, boolean show, Ws_CarClass carClass) {
        setId(id);
        setShow(show);
        setCarClass(carClass);
    }

    public CarClassObj(Ws_CarClass carClass, String compId) {
        setCarClass(carClass);
        setCompId(compId);
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public Ws_CarClass getCarClass() {
        return carClass;
    }

    public void setCarClass(Ws_CarClass carClass) {
        this.carClass = carClass;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only carClassId with equals, so both objects need a car class and this side
        // needs a non-null id, or a NullPointerException is thrown.
        return obj instanceof CarClassObj && ((CarClassObj) obj).getCarClass().getCarClassId().equals(this.getCarClass().getCarClassId());
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }
}
