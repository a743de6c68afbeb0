/*
 * Returns per-car time and distance entries, one Ws_CarETA each, with the inherited error fields.
 * Unlike the other list holders here, the list starts as an empty ArrayList, so a result built
 * without calling setCarETAList can be read or added to at once.
 */
package com.sellarel.ws.obj;

import java.util.ArrayList;
import java.util.List;

public class Ws_ETAMatrixResult extends Ws_Base {

    /**
     * setCarETAList replaces this list with the caller's reference, which may be null, and drops
     * the initial empty list.
     */
    private List<Ws_CarETA> carETAList = new ArrayList<>();

    public List<Ws_CarETA> getCarETAList() {
        return carETAList;
    }

    public void setCarETAList(List<Ws_CarETA> carETAList) {
        this.carETAList = carETAList;
    }

    /**
     * Stores minutes and seconds as separate fields; neither is derived from the other, so a
     * caller that sets one leaves the other at 0.
     */
    public static class Ws_CarETA {

        private String compId;
        private String carId;
        private String affSysComp;
        /**
         * As a short, this field holds at most 32767; an int value must be cast to fit, and values
         * above that limit wrap.
         */
        private short timeMin;
        private double distance;
        private int timeSec;

        public Ws_CarETA() {
        }

        /**
         * Arguments run compId, carId, affSysComp, timeMin, distance, timeSec; because timeMin is
         * a short, an int passed in its place needs an explicit cast.
         */
        public Ws_CarETA(String compId, String carId, String affSysComp, short timeMin, double distance, int timeSec) {
            this.compId = compId;
            this.carId = carId;
            this.affSysComp = affSysComp;
            this.timeMin = timeMin;
            this.distance = distance;
            this.timeSec = timeSec;
        }

        public String getCompId() {
            return compId;
        }

        public void setCompId(String compId) {
            this.compId = compId;
        }

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getAffSysComp() {
            return affSysComp;
        }

        public void setAffSysComp(String affSysComp) {
            this.affSysComp = affSysComp;
        }

        public short getTimeMin() {
            return timeMin;
        }

        public void setTimeMin(short timeMin) {
            this.timeMin = timeMin;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public int getTimeSec() {
            return timeSec;
        }

        public void setTimeSec(int timeSec) {
            this.timeSec = timeSec;
        }
    }
}
