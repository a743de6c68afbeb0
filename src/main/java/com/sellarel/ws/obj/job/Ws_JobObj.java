/*
 * Holds everything a ride booking carries: customer and device, an ordered address list, a time or
 * ASAP, passenger counts, car class, payment, pricing, coupon, charges, contact details and a
 * nested Ws_JobInfo. The address list follows a layout that the helper methods maintain. Index 0
 * is the pickup, the last element is the drop-off once there are two or more, and anything in
 * between is a stop. setPUAddress, setDOAddress and addStopAddress insert into that layout.
 * fixAddrList tidies a list filled from outside by dropping null stops and giving a lone pickup a
 * placeholder drop-off.
 */
package com.sellarel.ws.obj.job;

import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_AcctReq;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Ws_JobObj extends Ws_Base {

    private int jobId;
    private int custId;
    private String deviceId;
    private String compId;
    /**
     * Starts as an empty list, but setAddrList can replace it with null, which is why every helper
     * checks for null first.
     */
    private List<Ws_Address> addrList = new ArrayList<>();
    private Date datetime;
    /**
     * True by default, matching the null datetime; setDatetime keeps the two in step.
     */
    private boolean aSAP = true;
    private int passengers;
    private int luggage;
    /**
     * Boxed so null can mean not supplied, while passengers and luggage default to 0.
     */
    private Integer pcas;
    private Integer companions;
    private Ws_CarClass carClass;
    private Ws_Payment payment;
    private double carPrice;
    private String accountDispId;
    private List<Ws_AcctReq> acctReq;
    private String comments;
    private String puOn;
    private Ws_Coupon coupon;
    private Ws_Fare fare;
    private List<Ws_MiscCharge> miscChargeSelectedList;
    private List<Ws_MiscCharge> accessMiscCharge;
    private String alephFareId;
    private String alephConfNo;
    private String requestedDriverId;
    private String nameFirst;
    private String nameLast;
    private String phoneNumber;
    private List<String> polylines;
    private Ws_JobInfo jobInfo;
    /**
     * Kept apart from jobInfo's own custArrived flag; neither setter updates the other.
     */
    private boolean custArrived;
    private boolean rated;
    private boolean roundTrip;
    private boolean passengerAndLuggageConfirmed;
    private boolean existResByTimeConfirmed;

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public List<Ws_Address> getAddrList() {
        return addrList;
    }

    public void setAddrList(List<Ws_Address> addrList) {
        this.addrList = addrList;
    }

    public int getPassengers() {
        return passengers;
    }

    public void setPassengers(int passengers) {
        this.passengers = passengers;
    }

    public int getLuggage() {
        return luggage;
    }

    public void setLuggage(int luggage) {
        this.luggage = luggage;
    }

    public Integer getPcas() {
        return pcas;
    }

    public void setPcas(Integer pcas) {
        this.pcas = pcas;
    }

    public Integer getCompanions() {
        return companions;
    }

    public void setCompanions(Integer companions) {
        this.companions = companions;
    }

    public Ws_CarClass getCarClass() {
        return carClass;
    }

    public void setCarClass(Ws_CarClass carClass) {
        this.carClass = carClass;
    }

    public Ws_Payment getPayment() {
        return payment;
    }

    public void setPayment(Ws_Payment payment) {
        this.payment = payment;
    }

    public double getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(double carPrice) {
        this.carPrice = carPrice;
    }

    public String getAccountDispId() {
        return accountDispId;
    }

    public void setAccountDispId(String accountDispId) {
        this.accountDispId = accountDispId;
    }

    public List<Ws_AcctReq> getAcctReq() {
        return acctReq;
    }

    public void setAcctReq(List<Ws_AcctReq> acctReq) {
        this.acctReq = acctReq;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getPuOn() {
        return puOn;
    }

    public void setPuOn(String puOn) {
        this.puOn = puOn;
    }

    public Ws_Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Ws_Coupon coupon) {
        this.coupon = coupon;
    }

    public Ws_Fare getFare() {
        return fare;
    }

    public void setFare(Ws_Fare fare) {
        this.fare = fare;
    }

    public List<Ws_MiscCharge> getMiscChargeSelectedList() {
        return miscChargeSelectedList;
    }

    public void setMiscChargeSelectedList(List<Ws_MiscCharge> miscChargeSelectedList) {
        this.miscChargeSelectedList = miscChargeSelectedList;
    }

    public List<Ws_MiscCharge> getAccessMiscCharge() {
        return accessMiscCharge;
    }

    public void setAccessMiscCharge(List<Ws_MiscCharge> accessMiscCharge) {
        this.accessMiscCharge = accessMiscCharge;
    }

    public String getAlephFareId() {
        return alephFareId;
    }

    public void setAlephFareId(String alephFareId) {
        this.alephFareId = alephFareId;
    }

    public String getAlephConfNo() {
        return alephConfNo;
    }

    public void setAlephConfNo(String alephConfNo) {
        this.alephConfNo = alephConfNo;
    }

    public String getRequestedDriverId() {
        return requestedDriverId;
    }

    public void setRequestedDriverId(String requestedDriverId) {
        this.requestedDriverId = requestedDriverId;
    }

    public String getNameFirst() {
        return nameFirst;
    }

    public void setNameFirst(String nameFirst) {
        this.nameFirst = nameFirst;
    }

    public String getNameLast() {
        return nameLast;
    }

    public void setNameLast(String nameLast) {
        this.nameLast = nameLast;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public List<String> getPolylines() {
        return polylines;
    }

    public void setPolylines(List<String> polylines) {
        this.polylines = polylines;
    }

    public Ws_JobInfo getJobInfo() {
        return jobInfo;
    }

    public void setJobInfo(Ws_JobInfo jobInfo) {
        this.jobInfo = jobInfo;
    }

    public boolean isCustArrived() {
        return custArrived;
    }

    public void setCustArrived(boolean custArrived) {
        this.custArrived = custArrived;
    }

    public boolean isRated() {
        return rated;
    }

    public void setRated(boolean rated) {
        this.rated = rated;
    }

    public boolean isRoundTrip() {
        return roundTrip;
    }

    public void setRoundTrip(boolean roundTrip) {
        this.roundTrip = roundTrip;
    }

    public boolean isPassengerAndLuggageConfirmed() {
        return passengerAndLuggageConfirmed;
    }

    public void setPassengerAndLuggageConfirmed(boolean passengerAndLuggageConfirmed) {
        this.passengerAndLuggageConfirmed = passengerAndLuggageConfirmed;
    }

    public boolean isExistResByTimeConfirmed() {
        return existResByTimeConfirmed;
    }

    public void setExistResByTimeConfirmed(boolean existResByTimeConfirmed) {
        this.existResByTimeConfirmed = existResByTimeConfirmed;
    }

    public Date getDatetime() {
        return datetime;
    }

    public void setDatetime(Date datetime) {
        // Clearing the time turns ASAP on and giving one turns it off. Calling setASAP before
        // setDatetime therefore has no lasting effect; to force a value, call setASAP afterwards.
        this.datetime = datetime;
        this.aSAP = datetime == null;
    }

    public boolean isASAP() {
        return aSAP;
    }

    public void setASAP(boolean aSAP) {
        this.aSAP = aSAP;
    }

    /**
     * Returns the first element, or null when the list is null or empty; a null placeholder at
     * index 0 also yields null.
     */
    public Ws_Address getPUAddress() {
        return addrList != null && !addrList.isEmpty() ? addrList.get(0) : null;
    }

    /**
     * On an empty list the pickup becomes the only element; otherwise it overwrites index 0
     * without shifting the stops or the drop-off.
     */
    public void setPUAddress(Ws_Address address) {
        if (addrList == null) {
            addrList = new ArrayList<>();
        }
        if (addrList.isEmpty()) {
            addrList.add(address);
        } else {
            addrList.set(0, address);
        }
    }

    /**
     * Needs at least two elements, because the only entry of a one-element list is the pickup, so
     * there is no drop-off yet.
     */
    public Ws_Address getDOAddress() {
        return addrList != null && addrList.size() > 1 ? addrList.get(addrList.size() - 1) : null;
    }

    public void setDOAddress(Ws_Address address) {
        if (addrList == null) {
            addrList = new ArrayList<>();
        }
        if (addrList.isEmpty()) {
            // A null pickup placeholder keeps the drop-off at index 1 or later. Example: on an
            // empty list, setDOAddress(D) gives [null, D], and getPUAddress returns null until
            // setPUAddress fills index 0.
            addrList.add(null);
        }
        if (addrList.size() == 1) {
            addrList.add(address);
        } else {
            // With two or more elements the last one is replaced, so earlier stops stay in place.
            addrList.set(addrList.size() - 1, address);
        }
    }

    /**
     * Places the stop just before the drop-off when one exists, so [P, D] becomes [P, S, D]. With
     * fewer than two elements it simply appends: [P] becomes [P, S] and getDOAddress then returns
     * S. On an empty list the stop lands at index 0 and reads as the pickup.
     */
    public void addStopAddress(Ws_Address address) {
        if (addrList == null) {
            addrList = new ArrayList<>();
        }
        if (addrList.size() > 1) {
            addrList.add(addrList.size() - 1, address);
        } else {
            addrList.add(address);
        }
    }

    /**
     * False both for an empty list and for a list whose index 0 is a null placeholder.
     */
    public boolean hasAddress() {
        return getPUAddress() != null;
    }

    /**
     * Returns true when it changed the list; a null list becomes empty and returns true at once,
     * skipping the other steps.
     */
    public boolean fixAddrList() {
        if (addrList == null) {
            addrList = new ArrayList<>();
            return true;
        }
        boolean changed = false;
        // Walks the middle elements from the end down to index 1, so removing one never shifts an
        // index still to visit; index 0 and the last element are left alone. Example: [P, null, S,
        // null, D] becomes [P, S, D].
        for (int i = addrList.size() - 2; i > 0; i--) {
            if (addrList.get(i) == null) {
                addrList.remove(i);
                changed = true;
            }
        }
        // the map screen shows a pickup with a drop-off, as directed until one is chosen
        if (addrList.size() == 1 && addrList.get(0) != null) {
            // The list here is a single non-null pickup, so a placeholder drop-off makes it two
            // elements. An empty list or [null] gets no placeholder and returns false.
            addrList.add(new Ws_Address(true));
            changed = true;
        } else if (addrList.size() > 1 && addrList.get(addrList.size() - 1) == null) {
            // A null last element is replaced in place, so the list length does not change.
            addrList.set(addrList.size() - 1, new Ws_Address(true));
            changed = true;
        }
        return changed;
    }
}
