/*
 * Value key for one car, built from three strings or from a Ws_CarInfo. Equality, hashing and the
 * text form all use the same three fields, so the key can be used in maps and sets.
 */
package com.sellarel.jlimomapprototype.appdata.carlist.impl;

import com.sellarel.ws.obj.car.Ws_CarInfo;

import java.util.Objects;

/** Identifies a car on the map: company, car id and affiliate system company. */
public class CarKey {
    private final String compId;
    private final String carId;
    private final String affSysComp;

    public CarKey(String compId, String carId, String affSysComp) {
        this.compId = compId;
        this.carId = carId;
        this.affSysComp = affSysComp;
    }

    /**
     * Takes the three identifying fields from carInfo, so carInfo must not be null.
     */
    public CarKey(Ws_CarInfo carInfo) {
        this(carInfo.getCompId(), carInfo.getCarId(), carInfo.getAffSysComp());
    }

    public String getCompId() {
        return compId;
    }

    public String getCarId() {
        return carId;
    }

    public String getAffSysComp() {
        return affSysComp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CarKey)) return false;
        CarKey other = (CarKey) o;
        // Objects.equals accepts null fields, so two keys with null in the same slot are equal.
        return Objects.equals(compId, other.compId) && Objects.equals(carId, other.carId) && Objects.equals(affSysComp, other.affSysComp);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, nulls included, which keeps hashing consistent
        // with equality.
        return Objects.hash(compId, carId, affSysComp);
    }

    @Override
    public String toString() {
        // A null field prints as "null", e.g. compId "A", carId "7" and a null affSysComp give
        // "A/7/null".
        return compId + "/" + carId + "/" + affSysComp;
    }
}
