/*
 * Describes a job's live state: status flags, the pickup address, the assigned car, pickup and
 * drop-off coordinates and times, a point list and a rating. All values are stored as given. The
 * flags are separate booleans, so nothing stops several being true at once, and callers decide
 * which one governs.
 */
package com.sellarel.ws.obj.job;

import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.car.Ws_CarInfoExt;
import java.util.List;

public class Ws_JobInfo extends Ws_Base {

    /**
     * Each flag defaults to false, so a fresh object reports no stage reached.
     */
    private boolean lookingForACar;
    private boolean carAssigned;
    private boolean onLocation;
    private boolean pickedUp;
    private boolean finished;
    private boolean jobCancelled;
    private boolean jobFinalized;
    private boolean custArrived;
    private boolean airpotPU;
    private Ws_Address pickUp;
    /**
     * Typed as Ws_CarInfoExt rather than Ws_CarInfo, so a reader can call createWsCarInfo on it to
     * get the bearing and previous-fix data.
     */
    private Ws_CarInfoExt carInfo;
    /**
     * Boxed so null can mark a coordinate not yet known, as opposed to 0, which is a real
     * position.
     */
    private Double puLat;
    private Double puLon;
    private Double doLat;
    private Double doLon;
    /**
     * Boxed so null means the time is absent; the values are plain long numbers with no unit fixed
     * here.
     */
    private Long puTime;
    private Long doTime;
    /**
     * Null until set; this class neither fills nor orders it.
     */
    private List<Ws_LatLng> latLngList;
    /**
     * Primitive float, so an unrated job reads as 0.
     */
    private float rating;

    public boolean isLookingForACar() {
        return lookingForACar;
    }

    public void setLookingForACar(boolean lookingForACar) {
        this.lookingForACar = lookingForACar;
    }

    public boolean isCarAssigned() {
        return carAssigned;
    }

    public void setCarAssigned(boolean carAssigned) {
        this.carAssigned = carAssigned;
    }

    public boolean isOnLocation() {
        return onLocation;
    }

    public void setOnLocation(boolean onLocation) {
        this.onLocation = onLocation;
    }

    public boolean isPickedUp() {
        return pickedUp;
    }

    public void setPickedUp(boolean pickedUp) {
        this.pickedUp = pickedUp;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isJobCancelled() {
        return jobCancelled;
    }

    public void setJobCancelled(boolean jobCancelled) {
        this.jobCancelled = jobCancelled;
    }

    public boolean isJobFinalized() {
        return jobFinalized;
    }

    public void setJobFinalized(boolean jobFinalized) {
        this.jobFinalized = jobFinalized;
    }

    public boolean isCustArrived() {
        return custArrived;
    }

    public void setCustArrived(boolean custArrived) {
        this.custArrived = custArrived;
    }

    public boolean isAirpotPU() {
        return airpotPU;
    }

    public void setAirpotPU(boolean airpotPU) {
        this.airpotPU = airpotPU;
    }

    public Ws_Address getPickUp() {
        return pickUp;
    }

    public void setPickUp(Ws_Address pickUp) {
        this.pickUp = pickUp;
    }

    public Ws_CarInfoExt getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(Ws_CarInfoExt carInfo) {
        this.carInfo = carInfo;
    }

    public Double getPuLat() {
        return puLat;
    }

    public void setPuLat(Double puLat) {
        this.puLat = puLat;
    }

    public Double getPuLon() {
        return puLon;
    }

    public void setPuLon(Double puLon) {
        this.puLon = puLon;
    }

    public Double getDoLat() {
        return doLat;
    }

    public void setDoLat(Double doLat) {
        this.doLat = doLat;
    }

    public Double getDoLon() {
        return doLon;
    }

    public void setDoLon(Double doLon) {
        this.doLon = doLon;
    }

    public Long getPuTime() {
        return puTime;
    }

    public void setPuTime(Long puTime) {
        this.puTime = puTime;
    }

    public Long getDoTime() {
        return doTime;
    }

    public void setDoTime(Long doTime) {
        this.doTime = doTime;
    }

    public List<Ws_LatLng> getLatLngList() {
        return latLngList;
    }

    public void setLatLngList(List<Ws_LatLng> latLngList) {
        this.latLngList = latLngList;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
