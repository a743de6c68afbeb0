package com.sellarel.api.obj.lsnetwork;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Reservation payload. Every reference field starts null, and each setter stores exactly what it
 * is given.
 */
public class LSNJobObject {
	/**
	 * A null priceLocation, the starting value, is a separate state from DEFAULT.
	 */
	public static enum PriceLocation {
		MOBILE, WEB, DEFAULT
	}
	
    /**
     * Boxed, so jobId is null until one is set. Unboxing it before then throws
     * NullPointerException.
     */
    private Integer jobId;
    private LSNAddress pickUp;
    private LSNAddress dropOff;
    private List<LSNAddress> stops;
    /**
     * null here means ASAP, as isASAP() reports. Setting any Date makes the job scheduled.
     */
    private Date pickUpTime;
    private String carClassId;
    /**
     * A new object means one passenger and no luggage. The setters accept any int, including zero
     * or negative values.
     */
    private int passengers = 1;
    private int luggage = 0;
    private String firstName;
    private String lastName;
    private String email;
    private String phoneNumber;
    private String phoneExtention;
    private boolean roundTrip;
    private LSNPayment paymentInfo;
    private LSNFare fareInfo;
    private String driverNotes;
    private String dispatcherNotes;
    private String referenceJobId;
    /**
     * May be null. Callers reading status flags need a null check first.
     */
    private LSNJobInfo jobInfo;
    private Set<Integer> exposeToAffiliateSet;
    private Date autoCancelTime;
    
    private String account;
	/**
	 * The array is stored and returned as the same instance, so edits to its elements are shared
	 * with whoever passed or read it.
	 */
	private LSNAcctReq[] acctReq;
	
	private Integer affJobId;
	private PriceLocation priceLocation;
	
	private List<LSNMiscCharge> miscCharges;
	
	private Double mileage;
	
	private Date takenTime;
	private String takenBy;
	/**
	 * pickupOn is a String kept apart from pickUpTime. isASAP() ignores it, so a job can have
	 * pickupOn set and still count as ASAP.
	 */
	private String pickupOn; 
	
	private String acctEmplDisplayId;

    /**
     * Gets the value of the jobId property.
     *
     * @return
     *     possible object is
     *     {@link Integer }
     *
     */
    public Integer getJobId() {
        return jobId;
    }

    /**
     * Sets the value of the jobId property.
     *
     * @param value
     *     allowed object is
     *     {@link Integer }
     *
     */
    public void setJobId(Integer value) {
        this.jobId = value;
    }

    /**
     * Gets the value of the pickUp property.
     *
     * @return
     *     possible object is
     *     {@link LSNAddress }
     *
     */
    public LSNAddress getPickUp() {
        return pickUp;
    }

    /**
     * Sets the value of the pickUp property.
     *
     * @param value
     *     allowed object is
     *     {@link LSNAddress }
     *
     */
    public void setPickUp(LSNAddress value) {
        this.pickUp = value;
    }

    /**
     * Gets the value of the dropOff property.
     *
     * @return
     *     possible object is
     *     {@link LSNAddress }
     *
     */
    public LSNAddress getDropOff() {
        return dropOff;
    }

    /**
     * Sets the value of the dropOff property.
     *
     * @param value
     *     allowed object is
     *     {@link LSNAddress }
     *
     */
    public void setDropOff(LSNAddress value) {
        this.dropOff = value;
    }

    /**
     * Gets the value of the stops property.
     */
    public List<LSNAddress> getStops() {
        return stops;
    }

    /**
     * Sets the value of the stops property.
     */
    public void setStops(List<LSNAddress> value) {
        this.stops = value;
    }

    /**
     * Gets the value of the pickUpTime property.
     *
     * @return
     *     possible object is
     *     {@link Date }
     *
     */
    public Date getPickUpTime() {
        return pickUpTime;
    }

    /**
     * Sets the value of the pickUpTime property.
     *
     * @param value
     *     allowed object is
     *     {@link Date }
     *
     */
    public void setPickUpTime(Date value) {
        // Passing null here turns the job back into an ASAP job.
        this.pickUpTime = value;
    }

    /**
     * Gets the value of the carClassId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getCarClassId() {
        return carClassId;
    }

    /**
     * Sets the value of the carClassId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setCarClassId(String value) {
        this.carClassId = value;
    }

    /**
     * Gets the value of the passengers property.
     *
     */
    public int getPassengers() {
        return passengers;
    }

    /**
     * Sets the value of the passengers property.
     *
     */
    public void setPassengers(int value) {
        this.passengers = value;
    }

    /**
     * Gets the value of the luggage property.
     *
     */
    public int getLuggage() {
        return luggage;
    }

    /**
     * Sets the value of the luggage property.
     *
     */
    public void setLuggage(int value) {
        this.luggage = value;
    }

    /**
     * Gets the value of the firstName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * Sets the value of the firstName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setFirstName(String value) {
        this.firstName = value;
    }

    /**
     * Gets the value of the lastName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Sets the value of the lastName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLastName(String value) {
        this.lastName = value;
    }

    /**
     * Gets the value of the email property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Gets the value of the phoneNumber property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Sets the value of the phoneNumber property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPhoneNumber(String value) {
        this.phoneNumber = value;
    }

    /**
     * Gets the value of the phoneExtention property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getPhoneExtention() {
        return phoneExtention;
    }

    /**
     * Sets the value of the phoneExtention property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setPhoneExtention(String value) {
        this.phoneExtention = value;
    }

    /**
     * Gets the value of the roundTrip property.
     *
     */
    public boolean isRoundTrip() {
        return roundTrip;
    }

	/**
     * Sets the value of the roundTrip property.
     *
     */
    public void setRoundTrip(boolean value) {
        this.roundTrip = value;
    }

	/**
	 * Gets the value of the paymentInfo property.
	 * 
	 * @return possible object is {@link LSNPayment }
	 * 
	 */
	public LSNPayment getPaymentInfo() {
		return paymentInfo;
	}
	
	/**
	 * Sets the value of the paymentInfo property.
	 * 
	 * @param value
	 *            allowed object is {@link LSNPayment }
	 * 
	 */
	public void setPaymentInfo(LSNPayment value) {
		this.paymentInfo = value;
	}
	
	/**
     * Gets the value of the fareInfo property.
     * 
     * @return
     *     possible object is
     *     {@link LSNFare }
     *     
     */
    public LSNFare getFareInfo() {
        return fareInfo;
    }

    /**
     * Sets the value of the fareInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link LSNFare }
     *     
     */
    public void setFareInfo(LSNFare value) {
        this.fareInfo = value;
    }

    /**
     * Gets the value of the driverNotes property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDriverNotes() {
        return driverNotes;
    }

    /**
     * Sets the value of the driverNotes property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDriverNotes(String value) {
        this.driverNotes = value;
    }

    /**
     * Gets the value of the dispatcherNotes property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDispatcherNotes() {
        return dispatcherNotes;
    }

    /**
     * Sets the value of the dispatcherNotes property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDispatcherNotes(String value) {
        this.dispatcherNotes = value;
    }

    /**
     * Gets the value of the referenceJobId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReferenceJobId() {
        return referenceJobId;
    }

    /**
     * Sets the value of the referenceJobId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReferenceJobId(String value) {
        this.referenceJobId = value;
    }

    /**
     * Gets the value of the jobInfo property.
     * 
     * @return
     *     possible object is
     *     {@link LSNJobInfo }
     *     
     */
    public LSNJobInfo getJobInfo() {
        return jobInfo;
    }

    /**
     * Sets the value of the jobInfo property.
     * 
     * @param value
     *     allowed object is
     *     {@link LSNJobInfo }
     *     
     */
    public void setJobInfo(LSNJobInfo value) {
        this.jobInfo = value;
    }
    
    /**
     * resolves ASAP status
     * getPickUpTime() == null means no pickup time. which is ASAP
     * @return true when no pickup time is set
     */
    public boolean isASAP() {
    	// This depends only on pickUpTime. autoCancelTime, takenTime and pickupOn have no effect.
    	// Example: pickUpTime null with pickupOn set still returns true.
    	return pickUpTime==null;
    }

	public Set<Integer> getExposeToAffiliateSet() {
		return exposeToAffiliateSet;
	}

	public void setExposeToAffiliateSet(Set<Integer> exposeToAffiliateSet) {
		this.exposeToAffiliateSet = exposeToAffiliateSet;
	}

    public Date getAutoCancelTime() {
        return autoCancelTime;
    }

    public void setAutoCancelTime(Date autoCancelTime) {
        this.autoCancelTime = autoCancelTime;
    }


	public String getAccount() {
		return account;
	}


	public void setAccount(String account) {
		this.account = account;
	}


	public LSNAcctReq[] getAcctReq() {
		return acctReq;
	}


	public void setAcctReq(LSNAcctReq[] acctReq) {
		this.acctReq = acctReq;
	}

	public Integer getAffJobId() {
		return affJobId;
	}

	public void setAffJobId(Integer affJobId) {
		this.affJobId = affJobId;
	}

	public PriceLocation getPriceLocation() {
		return priceLocation;
	}

	public void setPriceLocation(PriceLocation priceLocation) {
		this.priceLocation = priceLocation;
	}
	
	public List<LSNMiscCharge> getMiscCharges() {
		return miscCharges;
	}

	public void setMiscCharges(List<LSNMiscCharge> miscCharges) {
		this.miscCharges = miscCharges;
	}

	public Double getMileage() {
		return mileage;
	}

	public void setMileage(Double mileage) {
		this.mileage = mileage;
	}

	public Date getTakenTime() {
		return takenTime;
	}

	public void setTakenTime(Date takenTime) {
		this.takenTime = takenTime;
	}

	public String getTakenBy() {
		return takenBy;
	}

	public void setTakenBy(String takenBy) {
		this.takenBy = takenBy;
	}

	public String getPickupOn() {
		return pickupOn;
	}

	public void setPickupOn(String pickupOn) {
		this.pickupOn = pickupOn;
	}

	public String getAcctEmplDisplayId() {
		return acctEmplDisplayId;
	}

	public void setAcctEmplDisplayId(String acctEmplDisplayId) {
		this.acctEmplDisplayId = acctEmplDisplayId;
	}

}
