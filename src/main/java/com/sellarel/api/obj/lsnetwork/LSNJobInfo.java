package com.sellarel.api.obj.lsnetwork;

import java.util.Date;
import java.util.List;

/**
 * Status holder for one job. Nothing here keeps the flags consistent with each other: finished,
 * jobCancelled and lookingForACar can all be true at once, so callers must not assume they exclude
 * each other.
 */
public class LSNJobInfo {
	private boolean carAssigned;
	private boolean pickedUp;
	private boolean onLocation;
	private boolean finished;
	private boolean lookingForACar;
	private boolean jobCancelled;
	private String jobCancelledMsg;
	private boolean notifyingDriver;
	private boolean jobClosed;
	private boolean readyForRating;
	/**
	 * -1 marks "not rated". It starts at -1, so a new instance reads as unrated, not as a rating
	 * of 0.
	 */
	private int rating = -1;
	private boolean canBeCanceled;
	private boolean promoVerified;
	private LSNCarInfo carInfo;
	/**
	 * Held by reference; the getter returns the same list, so changes made through it show up in
	 * this object. It is null until set.
	 */
	private List<GpsItem> latLngList;
	
	/**
	 * Date values are stored and returned as given, not copied, so mutating a returned Date
	 * changes this object's value.
	 */
	private Date pickupTime;
	private Date dropOffTime;
	
	/**
	 * The accessors are isAirportPU/setAirportPU, so bean-style tools see the property as
	 * "airportPU", not as the field name.
	 */
	private boolean isAirportPU = false;
	public boolean isAirportPU() {
		return isAirportPU;
	}

	public void setAirportPU(boolean isAirportPU) {
		this.isAirportPU = isAirportPU;
	}
	
	/**
	 * Same naming pattern as isAirportPU: the bean property derived from the accessors is
	 * "custArrived".
	 */
	private boolean isCustArrived = false;	
	
	public boolean isCustArrived() {
		return isCustArrived;
	}

	public void setCustArrived(boolean isCustArrived) {
		this.isCustArrived = isCustArrived;
	}

	private FinalStatusInfo finalStatusInfo;
	
	/**
	 * These are boxed Doubles, so null means no coordinate. Unboxing one into a double throws
	 * NullPointerException.
	 */
	private Double pickupLatitude;
	private Double pickupLongitude;
	private Double dropOffLatitude;
	private Double dropOffLongitude;
    private Date cancelTime;
    private Date onLocationTime;
	
	public FinalStatusInfo getFinalStatusInfo() {
		return finalStatusInfo;
	}

	public void setFinalStatusInfo(FinalStatusInfo finalStatusInfo) {
		this.finalStatusInfo = finalStatusInfo;
	}

	/**
	 * All flags start false, rating starts at -1, and every object field starts null.
	 */
	public LSNJobInfo() {
	}

	/**
	 * Gets the value of the carAssigned property.
	 */
	public boolean isCarAssigned() {
		return carAssigned;
	}

	/**
	 * Sets the value of the carAssigned property.
	 */
	public void setCarAssigned(boolean value) {
		this.carAssigned = value;
	}

	/**
	 * Gets the value of the pickedUp property.
	 */
	public boolean isPickedUp() {
		return pickedUp;
	}

	/**
	 * Sets the value of the pickedUp property.
	 */
	public void setPickedUp(boolean value) {
		this.pickedUp = value;
	}

	/**
	 * Gets the value of the onLocation property.
	 */
	public boolean isOnLocation() {
		return onLocation;
	}

	/**
	 * Sets the value of the onLocation property.
	 */
	public void setOnLocation(boolean value) {
		this.onLocation = value;
	}

	/**
	 * Gets the value of the finished property.
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * Sets the value of the finished property.
	 */
	public void setFinished(boolean value) {
		this.finished = value;
	}

	/**
	 * Gets the value of the lookingForACar property.
	 */
	public boolean isLookingForACar() {
		return lookingForACar;
	}

	/**
	 * Sets the value of the lookingForACar property.
	 */
	public void setLookingForACar(boolean value) {
		this.lookingForACar = value;
	}

	/**
	 * Gets the value of the jobCancelled property.
	 */
	public boolean isJobCancelled() {
		return jobCancelled;
	}

	/**
	 * Sets the value of the jobCancelled property.
	 */
	public void setJobCancelled(boolean value) {
		this.jobCancelled = value;
	}

	/**
	 * Gets the value of the jobCancelledMsg property.
	 */
	public String getJobCancelledMsg() {
		return jobCancelledMsg;
	}

	/**
	 * Sets the value of the jobCancelledMsg property.
	 */
	public void setJobCancelledMsg(String value) {
		this.jobCancelledMsg = value;
	}

	/**
	 * Gets the value of the notifyingDriver property.
	 */
	public boolean isNotifyingDriver() {
		return notifyingDriver;
	}

	/**
	 * Sets the value of the notifyingDriver property.
	 */
	public void setNotifyingDriver(boolean value) {
		this.notifyingDriver = value;
	}

	/**
	 * Gets the value of the jobClosed property.
	 */
	public boolean isJobClosed() {
		return jobClosed;
	}

	/**
	 * Sets the value of the jobClosed property.
	 */
	public void setJobClosed(boolean value) {
		this.jobClosed = value;
	}

	/**
	 * Checks value of the readyForRating property.
	 */
	public boolean isReadyForRating() {
		return readyForRating;
	}

	/**
	 * Sets the value of the readyForRating property.
	 */
	public void setReadyForRating(boolean readyForRating) {
		this.readyForRating = readyForRating;
	}

	/**
	 * Returns rating value.
	 * <p>
	 * -1 when it's not rated.
	 * 
	 * @return rating
	 */
	public int getRating() {
		return rating;
	}
	
	/**
	 * Sets rating value.
	 * @param rating
	 */
	public void setRating(int rating) {
		// No range check here, so any int, including -1, is accepted.
		this.rating = rating;
	}

	/**
	 * Checks value of canBeCanceled property.
	 */
	public boolean isCanBeCanceled() {
		return canBeCanceled;
	}

	/**
	 * sets canBeCanceled property
	 */
	public void setCanBeCanceled(boolean canBeCanceled) {
		this.canBeCanceled = canBeCanceled;
	}
	
	public boolean isPromoVerified() {
		return promoVerified;
	}

	public void setPromoVerified(boolean promoVerified) {
		this.promoVerified = promoVerified;
	}

	/**
	 * Gets the value of the carInfo property.
	 */
	public LSNCarInfo getCarInfo() {
		return carInfo;
	}

	/**
	 * Sets the value of the carInfo property.
	 */
	public void setCarInfo(LSNCarInfo value) {
		this.carInfo = value;
	}

	/**
	 * Gets the value of the latLngList property.
	 */
	public List<GpsItem> getLatLngList() {
		return latLngList;
	}

	/**
	 * Sets the value of the latLngList property.
	 */
	public void setLatLngList(List<GpsItem> value) {
		this.latLngList = value;
	}

	public Date getPickupTime() {
		return pickupTime;
	}

	public void setPickupTime(Date pickupTime) {
		this.pickupTime = pickupTime;
	}

	public Date getDropOffTime() {
		return dropOffTime;
	}

	public void setDropOffTime(Date dropOffTime) {
		this.dropOffTime = dropOffTime;
	}

	public Double getPickupLatitude() {
		return pickupLatitude;
	}

	public void setPickupLatitude(Double pickupLatitude) {
		this.pickupLatitude = pickupLatitude;
	}

	public Double getPickupLongitude() {
		return pickupLongitude;
	}

	public void setPickupLongitude(Double pickupLongitude) {
		this.pickupLongitude = pickupLongitude;
	}

	public Double getDropOffLatitude() {
		return dropOffLatitude;
	}

	public void setDropOffLatitude(Double dropOffLatitude) {
		this.dropOffLatitude = dropOffLatitude;
	}

	public Double getDropOffLongitude() {
		return dropOffLongitude;
	}

	public void setDropOffLongitude(Double dropOffLongitude) {
		this.dropOffLongitude = dropOffLongitude;
	}

    public Date getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(Date cancelTime) {
        this.cancelTime = cancelTime;
    }

    public Date getOnLocationTime() {
        return onLocationTime;
    }

    public void setOnLocationTime(Date onLocationTime) {
        this.onLocationTime = onLocationTime;
    }

}
