/*
 * Holds the state of one car: company id, car id and affiliate system company, its class and child
 * classes, and a current position with bearing and GPS time. It also holds a previous position
 * with its own bearing and time, a driver cell string and a coordinate list. equals and hashCode
 * use only the three identity strings, so two snapshots of the same car at different positions are
 * equal and count as one key in a HashSet or HashMap. Nothing here moves current values into the
 * prev fields; callers set those.
 */
package com.sellarel.ws.obj.car;

import com.sellarel.ws.obj.Ws_LatLng;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Ws_CarInfo {

    private String carId;
    private String compId;
    private String affSysComp;
    /**
     * Plain int that reads 0 when unset; equals and hashCode ignore it.
     */
    private int affBlngId;
    private String carClass;
    /**
     * Child classes are plain strings held in the list reference given to the setter; they play no
     * part in equality.
     */
    private List<String> childCarClassList;
    private double lat;
    private double lng;
    /**
     * A float that reads 0 when unset.
     */
    private float bearing;
    private Date gpsDtm;
    private String driverCell;
    /**
     * Declared as ArrayList rather than List, so setCoordList accepts only an ArrayList or a
     * subclass of it.
     */
    private ArrayList<Ws_LatLng> coordList;
    /**
     * prevLat, prevLng, prevBearing and prevGpsDtm change only through their setters; the class
     * never copies current values into them.
     */
    private double prevLat;
    private double prevLng;
    private float prevBearing;
    private Date prevGpsDtm;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getAffSysComp() {
        return affSysComp;
    }

    public void setAffSysComp(String affSysComp) {
        this.affSysComp = affSysComp;
    }

    public int getAffBlngId() {
        return affBlngId;
    }

    public void setAffBlngId(int affBlngId) {
        this.affBlngId = affBlngId;
    }

    public String getCarClass() {
        return carClass;
    }

    public void setCarClass(String carClass) {
        this.carClass = carClass;
    }

    public List<String> getChildCarClassList() {
        return childCarClassList;
    }

    public void setChildCarClassList(List<String> childCarClassList) {
        this.childCarClassList = childCarClassList;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public Date getGpsDtm() {
        return gpsDtm;
    }

    public void setGpsDtm(Date gpsDtm) {
        this.gpsDtm = gpsDtm;
    }

    public String getDriverCell() {
        return driverCell;
    }

    public void setDriverCell(String driverCell) {
        this.driverCell = driverCell;
    }

    public ArrayList<Ws_LatLng> getCoordList() {
        return coordList;
    }

    public void setCoordList(ArrayList<Ws_LatLng> coordList) {
        this.coordList = coordList;
    }

    public double getPrevLat() {
        return prevLat;
    }

    public void setPrevLat(double prevLat) {
        this.prevLat = prevLat;
    }

    public double getPrevLng() {
        return prevLng;
    }

    public void setPrevLng(double prevLng) {
        this.prevLng = prevLng;
    }

    public float getPrevBearing() {
        return prevBearing;
    }

    public void setPrevBearing(float prevBearing) {
        this.prevBearing = prevBearing;
    }

    public Date getPrevGpsDtm() {
        return prevGpsDtm;
    }

    public void setPrevGpsDtm(Date prevGpsDtm) {
        this.prevGpsDtm = prevGpsDtm;
    }

    /** The same car: company, car id and affiliate system company, as CarKey tells them apart. */
    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once, without comparing fields.
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof Ws_CarInfo)) return false;
        Ws_CarInfo other = (Ws_CarInfo) o;
        // Objects.equals treats two nulls as equal. For example, two cars with null affSysComp and
        // the same compId and carId are equal whatever their positions, classes or times.
        return Objects.equals(compId, other.compId) && Objects.equals(carId, other.carId) && Objects.equals(affSysComp, other.affSysComp);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal objects get equal hashes. Changing
        // any of them while the object is a key in a HashMap or HashSet leaves it in the wrong
        // bucket.
        return Objects.hash(compId, carId, affSysComp);
    }
}
