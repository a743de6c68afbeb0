package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_Base.ErrorType;
import com.sellarel.ws.obj.Ws_Coupon;
import com.sellarel.ws.obj.Ws_DriverPicture;
import com.sellarel.ws.obj.Ws_ETAMatrixResult;
import com.sellarel.ws.obj.Ws_Fare;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.Ws_MiscCharge;
import com.sellarel.ws.obj.Ws_MiscChargeLkupItem;
import com.sellarel.ws.obj.car.*;
import com.sellarel.ws.obj.job.*;
import com.sellarel.ws.obj.param.*;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Rpc.fail;
import static stubserver.Rpc.ok;

/** Car classes, cars, prices, reservations, their statuses and the driver side. */
class Rides {

    private final State st;
    private final Geo geo;

    Rides(State st, Geo geo) {
        this.st = st;
        this.geo = geo;
    }

    private <T> T param(JsonElement params, Class<T> type) {
        return st.from(params, type);
    }

    Object dispatch(String m, JsonElement p) {
        switch (m) {
            case "CarClassList": return carClassList();
            case "ClosestCarsByCoord": {
                Ws_ParamCar x = param(p, Ws_ParamCar.class);
                Ws_ParamLatLng ll = x.getParamlatlng();
                return closestCars(ll.getLatitude(), ll.getLongitude(), ll.getRadius(), x.getCarClass(), x.getMaxCars());
            }
            case "GetETAMatrix": return etaMatrix(param(p, Ws_ETAMatrixParam.class));
            case "CarPrices": return carPrices(param(p, Ws_CarPricesParam.class).getJobObj());
            case "PriceOnDemand": return priceOnDemand(param(p, Ws_PriceOnDemandParam.class));
            case "VerifyCoupon": return verifyCoupon(param(p, Ws_CouponParam.class));
            case "SaveReservation": return saveReservation(param(p, Ws_JobObj.class));
            case "CancelReservation": return cancel(param(p, Ws_CancelReservationParam.class));
            case "GetActiveJob": return activeJob(param(p, Ws_ParamCustDevice.class));
            case "GetFutureJob":
            case "GetJob": return getJob(param(p, Ws_ParamJob.class));
            case "GetJobList": return jobList(param(p, Ws_ParamJobList.class));
            case "GetJobInfo": {
                Ws_JobObj j = st.jobs.get(param(p, Ws_ParamJobInfo.class).getJobId());
                return j == null ? fail(new Ws_JobInfo(), "Reservation not found", null) : info(j);
            }
            case "SetCustomerArrived": return customerArrived(param(p, Ws_ParamCustomerArrived.class));
            case "SendJobEmail": return sendJobEmail(param(p, Ws_SendJobEmailParam.class));
            case "SendMsgToDriver": return sendMsg(param(p, Ws_SendMsgToDriverParam.class));
            case "GetDriverPic": return driverPic(param(p, Ws_GetDriverPicParam.class));
            case "RateRide": return rate(param(p, Ws_RateRideParam.class));
            case "GetDriverComments": return driverComments(param(p, Ws_ParamDriverComments.class).getCust_id());
            default: return null;
        }
    }

    // ---- car classes and cars ----

    List<Ws_CarClass> carClasses() {
        List<Ws_CarClass> res = new ArrayList<>();
        for (JsonElement e : st.arr("carClasses")) res.add(st.from(e, Ws_CarClass.class));
        return res;
    }

    private Ws_CarClassList carClassList() {
        Ws_CarClassList l = new Ws_CarClassList();
        l.setCarClasses(carClasses());
        List<Ws_MiscChargeLkupItem> misc = new ArrayList<>();
        for (JsonElement e : st.arr("miscCharges")) misc.add(st.from(e, Ws_MiscChargeLkupItem.class));
        l.setMiscChargeLkupItemList(misc);
        return l;
    }

    Ws_CarInfo carInfo(State.Car c) {
        Ws_CarInfo i = new Ws_CarInfo();
        i.setCarId(c.carId);
        i.setCompId(c.compId);
        i.setCarClass(c.carClass);
        i.setLat(c.lat);
        i.setLng(c.lng);
        i.setBearing(c.bearing);
        i.setGpsDtm(new Date());
        i.setDriverCell(c.driverCell);
        return i;
    }

    Ws_CarList closestCars(double lat, double lon, double radius, String carClass, int max) {
        List<State.Car> list = new ArrayList<>();
        for (State.Car c : st.cars) {
            if (c.jobId != 0 || (carClass != null && !carClass.isEmpty() && !carClass.equals(c.carClass))) continue;
            if (radius <= 0 || State.miles(lat, lon, c.lat, c.lng) <= radius) list.add(c);
        }
        list.sort(Comparator.comparingDouble(c -> State.miles(lat, lon, c.lat, c.lng)));
        List<Ws_CarInfo> res = new ArrayList<>();
        for (State.Car c : list) if (max <= 0 || res.size() < max) res.add(carInfo(c));
        Ws_CarList l = new Ws_CarList();
        l.setCars(res);
        return l;
    }

    private State.Car car(String carId) {
        for (State.Car c : st.cars) if (c.carId.equals(carId)) return c;
        return null;
    }

    private Ws_ETAMatrixResult etaMatrix(Ws_ETAMatrixParam x) {
        Ws_ETAMatrixResult r = new Ws_ETAMatrixResult();
        List<Ws_ETAMatrixResult.Ws_CarETA> list = new ArrayList<>();
        for (Ws_CarGps g : x.getCarList() == null ? new ArrayList<Ws_CarGps>() : x.getCarList()) {
            State.Car c = car(g.getCarId());
            double miles = c != null ? State.miles(c.lat, c.lng, x.getLat(), x.getLon()) : State.miles(g.getLat(), g.getLng(), x.getLat(), x.getLon());
            double min = st.minutes(miles * 1.25);
            list.add(new Ws_ETAMatrixResult.Ws_CarETA(g.getCompId(), g.getCarId(), g.getAffSysComp(), (short) Math.ceil(min), miles, (int) Math.round(min * 60)));
        }
        list.sort(Comparator.comparingInt(Ws_ETAMatrixResult.Ws_CarETA::getTimeSec));
        r.setCarETAList(list);
        return r;
    }

    // ---- prices ----

    private static List<Ws_Address> stops(Ws_JobObj j) {
        List<Ws_Address> res = new ArrayList<>();
        if (j.getAddrList() != null) {
            for (Ws_Address a : j.getAddrList()) if (!a.isAsDirected() && (a.getLat() != 0 || a.getLon() != 0)) res.add(a);
        }
        return res;
    }

    /** Road miles of the route: straight legs times a road factor. */
    static double routeMiles(Ws_JobObj j) {
        List<Ws_Address> pts = stops(j);
        double d = 0;
        if (j.isRoundTrip() && pts.size() > 1) pts.add(pts.get(0)); // the way back to the pickup
        for (int i = 1; i < pts.size(); i++) d += State.miles(pts.get(i - 1).getLat(), pts.get(i - 1).getLon(), pts.get(i).getLat(), pts.get(i).getLon());
        return d * 1.25;
    }

    private Ws_Coupon coupon(String code) {
        if (code == null) return null;
        for (JsonElement e : st.arr("coupons")) {
            if (e.getAsJsonObject().get("couponCd").getAsString().equalsIgnoreCase(code.trim())) return st.from(e, Ws_Coupon.class);
        }
        return null;
    }

    Ws_CarPrice price(Ws_JobObj j, String carClassId) {
        JsonObject rate = st.data.getAsJsonObject("rates").getAsJsonObject(carClassId);
        if (rate == null) return null;
        double miles = routeMiles(j);
        Ws_Address bth = j.getDOAddress() != null && j.getDOAddress().isBthAddress() ? j.getDOAddress() : null;
        Ws_CarPrice p = new Ws_CarPrice(carClassId, 0, "F-" + carClassId + "-" + Math.round(miles * 10), (int) Math.ceil(st.minutes(miles)), null);
        double hourly = round(rate.get("hourly").getAsDouble() * bthTownPct(bth) / 100);
        p.setHourlyRate(hourly);
        p.setHourlyMinBth(rate.get("minHours").getAsInt());
        double base;
        if (bth != null) {
            base = hourly * Math.max(bth.getHours(), rate.get("minHours").getAsDouble());
        } else {
            base = Math.max(rate.get("min").getAsDouble(), rate.get("base").getAsDouble() + rate.get("perMile").getAsDouble() * miles);
        }
        base = round(base);
        int stopCount = Math.max(0, stops(j).size() - 2);
        double stopsAmt = round(stopCount * rate.get("perStop").getAsDouble());
        double misc = 0;
        if (j.getMiscChargeSelectedList() != null) {
            for (Ws_MiscCharge mc : j.getMiscChargeSelectedList()) misc += mc.getCount() * miscPrice(mc.getCode());
        }
        Ws_Coupon c = j.getCoupon() == null ? null : coupon(j.getCoupon().getCouponCd());
        double off = c == null ? 0 : round(c.getCouponPct() > 0 ? base * c.getCouponPct() / 100 : Math.min(base, c.getCouponAmt()));
        double taxPct = st.company().get("taxPct").getAsDouble();
        double tax = round((base + stopsAmt + misc - off) * taxPct / 100);
        p.setPrice(base);
        p.setStopsAmt(stopsAmt);
        p.setAddlAmt(round(misc));
        p.setTaxPct(taxPct / 100); // a fraction: the app shows it times 100
        p.setTaxAmt(tax);
        p.setTaxDesc(st.company().get("taxDesc").getAsString());
        p.setCollectDiscountAmt(off);
        p.setTotalCarPrice(round(base + stopsAmt + misc - off + tax));
        p.setCollectAmt(p.getTotalCarPrice()); // collected from the rider
        p.setAdditionalInfo(String.format("%.1f mi, about %d min", miles, (int) Math.ceil(st.minutes(miles))));
        return p;
    }

    /** By the hour, a town's rate in percent of the car class's hourly rate (its area code or its name on the drop-off). */
    private double bthTownPct(Ws_Address bth) {
        if (bth == null) return 100;
        for (JsonElement e : st.arr("bthTowns")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("areaCd").getAsString().equals(bth.getAreaCode()) || t.get("townDisplayId").getAsString().equals(bth.getApTown())
                    || t.get("townName").getAsString().equals(bth.getApTown())) return t.get("hourlyPct").getAsDouble();
        }
        return 100;
    }

    private double miscPrice(String code) {
        for (JsonElement e : st.arr("miscCharges")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) return e.getAsJsonObject().get("price").getAsDouble();
        }
        return 0;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private Ws_CarPrices carPrices(Ws_JobObj j) {
        Ws_CarPrices r = new Ws_CarPrices();
        if (j == null || stops(j).isEmpty()) return fail(r, "Choose a pick-up address", ErrorType.NO_BUILDING_NUMBER_OR_STREET_NAME);
        Ws_Address pu = stops(j).get(0);
        if (!st.inServiceArea(pu.getLat(), pu.getLon())) return fail(r, "The pick-up address is not in our service area", ErrorType.PU_ADDRESS_IS_NOT_IN_SERVICE_AREA);
        List<Ws_CarPrice> list = new ArrayList<>();
        for (Ws_CarClass cc : carClasses()) list.add(price(j, cc.getCarClassId()));
        r.setCarPrices(list);
        List<Ws_MiscCharge> misc = new ArrayList<>();
        for (JsonElement e : st.arr("miscCharges")) {
            Ws_MiscCharge mc = st.from(e, Ws_MiscCharge.class);
            mc.setData_type(e.getAsJsonObject().get("type").getAsString());
            misc.add(mc);
        }
        r.setMiscCharges(misc);
        return r;
    }

    private Ws_PriceOnDemandParam priceOnDemand(Ws_PriceOnDemandParam x) {
        Ws_PriceOnDemandParam r = new Ws_PriceOnDemandParam();
        Ws_JobObj j = st.jobs.get(parseInt(x.getJobId()));
        if (j == null) return fail(r, "Reservation not found", null);
        Ws_CarPrice p = price(j, j.getCarClass().getCarClassId());
        r.setJobId(x.getJobId());
        r.setOnDemandPrice(p.getTotalCarPrice());
        r.setTimestamp(new Date());
        return r;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private Ws_Coupon verifyCoupon(Ws_CouponParam x) {
        Ws_Coupon c = coupon(x.getCouponCode());
        if (c == null) return fail(new Ws_Coupon(), "Promo code " + x.getCouponCode() + " is not valid", null);
        Ws_JobObj j = x.getWs_JobObj();
        if (j != null && j.getCarClass() != null && !stops(j).isEmpty()) {
            j.setCoupon(c);
            Ws_CarPrice p = price(j, j.getCarClass().getCarClassId());
            if (p != null) c.setCouponAmt(p.getCollectDiscountAmt());
        }
        c.setCouponVerification(Integer.toHexString((c.getCouponCd() + ":" + x.getCustId()).hashCode()).toUpperCase());
        c.setPhoneNumber(x.getPhoneNumber());
        c.setEmail(x.getEmail());
        c.setAndroidPhoneNumber(x.getAndroidPhoneNumber());
        return c;
    }

    // ---- reservations ----

    private Ws_Fare fare(Ws_JobObj j, Ws_CarPrice p) {
        Ws_Fare f = new Ws_Fare(p.getPrice());
        double pct = j.getFare() != null ? j.getFare().getGratuityPercent() : 0;
        f.setStopsAmount(p.getStopsAmt());
        f.setMiscAmount(p.getAddlAmt());
        f.setCouponAmount(p.getCollectDiscountAmt());
        f.setTaxAmount(p.getTaxAmt());
        f.setTaxPct(p.getTaxPct());
        f.setTaxDescription(p.getTaxDesc());
        f.setGratuityPercent(pct);
        f.setGratuityAmount(round(p.getPrice() * pct / 100));
        f.setSubTotal(round(p.getTotalCarPrice() - p.getTaxAmt()));
        f.setTotalCarPrice(p.getTotalCarPrice());
        f.setTotal(round(p.getTotalCarPrice() + f.getGratuityAmount()));
        f.setAdditionalInfo(p.getAdditionalInfo());
        return f;
    }

    private Ws_Confirmation saveReservation(Ws_JobObj j) {
        Ws_Confirmation r = new Ws_Confirmation();
        State.Cust c = st.cust(j.getCustId());
        if (c == null) return fail(r, "Sign in to book a ride", null);
        if (!c.profile.isActive()) return fail(r, "Activate your profile first", ErrorType.MISSING_OR_NOT_VALID_PHONE_NUMBER);
        List<Ws_Address> pts = stops(j);
        if (pts.isEmpty() || j.getAddrList().get(0).isAsDirected()) return fail(r, "Choose a pick-up address", ErrorType.NO_BUILDING_NUMBER_OR_STREET_NAME);
        Ws_Address pu = j.getAddrList().get(0);
        if (!st.inServiceArea(pu.getLat(), pu.getLon())) return fail(r, "The pick-up address is not in our service area", ErrorType.PU_ADDRESS_IS_NOT_IN_SERVICE_AREA);
        JsonObject ip = st.data.getAsJsonObject("initParam");
        if (ip.has("requireDestination") && ip.get("requireDestination").getAsBoolean() && pts.size() < 2) {
            return fail(r, "Choose a destination", ErrorType.DESTINATION_REQUIRED);
        }
        if (pu.isAirport() && (pu.getTerminal() == null || pu.getTerminal().isEmpty())
                && geo.airportData(pu.getAirport()) != null && geo.airportData(pu.getAirport()).getAsJsonObject("terminals").size() > 0) {
            return fail(r, "Choose the terminal", ErrorType.TERMINAL_REQUIRED);
        }
        Ws_CarClass cc = null;
        for (Ws_CarClass x : carClasses()) if (j.getCarClass() != null && x.getCarClassId().equals(j.getCarClass().getCarClassId())) cc = x;
        if (cc == null) return fail(r, "Choose a car class", ErrorType.NO_CAR_CLASS_SELECTED);
        if (j.getPassengers() > cc.getPassangerQty()) return fail(r, "A " + cc.getCarClassDesc() + " takes at most " + cc.getPassangerQty() + " passengers", ErrorType.NO_PASSENGER_AMOUNT);
        if (j.getLuggage() > cc.getLuggageQty()) return fail(r, "A " + cc.getCarClassDesc() + " takes at most " + cc.getLuggageQty() + " bags", ErrorType.NO_LUGGAGE_AMOUNT);
        if (j.getPayment() == null || j.getPayment().getType() == null) return fail(r, "Choose a payment", ErrorType.NO_PAYMENT_SELECTED);
        String type = j.getPayment().getType();
        if ("CA".equals(type) && cc.isNoCash()) return fail(r, "Cash is not accepted for a " + cc.getCarClassDesc(), ErrorType.CASH_FORBIDDEN);
        if (j.getPayment().getSeq() != null && j.getPayment().getSeq() > 0
                && c.cards.stream().noneMatch(p -> p.getSeq().equals(j.getPayment().getSeq()))) {
            return fail(r, "This card is not in your profile", ErrorType.NO_PAYMENT_SELECTED);
        }
        String acct = j.getAccountDispId();
        if (acct != null && !acct.isEmpty()) {
            Ws_MobileAccount m = c.accounts.stream().filter(a -> a.getAccountDispId().equals(acct)).findFirst().orElse(null);
            if (m == null) return fail(r, "Account " + acct + " is not in your profile", ErrorType.CH_FORBIDDEN);
            if (m.getRestrictedCarClasses() != null && m.getRestrictedCarClasses().contains(cc.getCarClassId())) {
                return fail(r, "Account " + acct + " can't book a " + cc.getCarClassDesc(), ErrorType.CH_FORBIDDEN);
            }
        }
        Ws_JobObj old = j.getJobId() > 0 ? st.jobs.get(j.getJobId()) : null;
        if (j.getJobId() > 0) {
            if (old == null || old.getCustId() != j.getCustId()) return fail(r, "Reservation not found", null);
            Ws_JobInfo oi = old.getJobInfo();
            if (oi.isJobCancelled() || oi.isPickedUp() || oi.isFinished()) return fail(r, "This ride can't be changed any more", ErrorType.CAN_NOT_MOBIFY_JOB_WITH_DRIVER);
        }
        if (j.getCoupon() != null && j.getCoupon().getCouponCd() != null && coupon(j.getCoupon().getCouponCd()) == null) {
            return fail(r, "Promo code " + j.getCoupon().getCouponCd() + " is not valid", null);
        }
        j.setCarClass(cc);
        Ws_CarPrice p = price(j, cc.getCarClassId());
        j.setFare(fare(j, p));
        j.setCarPrice(p.getTotalCarPrice());
        boolean asap = j.isASAP() || j.getDatetime() == null;
        if (asap) j.setDatetime(new Date());
        j.setASAP(asap);
        if (j.getNameFirst() == null) j.setNameFirst(c.profile.getNameFirst());
        if (j.getNameLast() == null) j.setNameLast(c.profile.getNameLast());
        if (j.getPhoneNumber() == null) j.setPhoneNumber(c.profile.getPhoneNumber());
        if (j.getCompId() == null) j.setCompId(st.company().get("compId").getAsString());
        if (old == null) {
            j.setJobId(st.nextJobId++);
            Ws_JobInfo info = new Ws_JobInfo();
            info.setAirpotPU(pu.isAirport());
            j.setJobInfo(info);
            st.jobs.put(j.getJobId(), j);
            info.setLookingForACar(asap && !pu.isAirport());
            System.out.println("[stand-in] reservation " + j.getJobId() + " for customer " + j.getCustId() + ", " + cc.getCarClassId()
                    + ", " + status(j) + "; move it on with: curl -X POST 'http://127.0.0.1:" + StubServer.port() + "/dispatch/next?jobId=" + j.getJobId() + "'");
        } else {
            j.setJobInfo(old.getJobInfo());
            j.setRated(old.isRated());
            st.jobs.put(j.getJobId(), j);
        }
        r.setJobId(j.getJobId());
        r.setJobInfo(info(j));
        r.setJobObj(out(j));
        return r;
    }

    /** The nearest free car (of the ride's class if there is one) is given to the ride. */
    private boolean assign(Ws_JobObj j) {
        Ws_Address pu = j.getAddrList().get(0);
        State.Car best = null;
        for (State.Car c : st.cars) {
            if (c.jobId != 0) continue;
            boolean classOk = c.carClass.equals(j.getCarClass().getCarClassId());
            boolean bestClassOk = best != null && best.carClass.equals(j.getCarClass().getCarClassId());
            if (best == null || (classOk && !bestClassOk)
                    || (classOk == bestClassOk && State.miles(pu.getLat(), pu.getLon(), c.lat, c.lng) < State.miles(pu.getLat(), pu.getLon(), best.lat, best.lng))) {
                best = c;
            }
        }
        if (best == null) return false;
        best.jobId = j.getJobId();
        st.jobCar.put(j.getJobId(), best.carId);
        Ws_JobInfo i = j.getJobInfo();
        i.setLookingForACar(false);
        i.setCarAssigned(true);
        return true;
    }

    private void release(Ws_JobObj j) {
        State.Car c = car(st.jobCar.getOrDefault(j.getJobId(), ""));
        if (c != null && c.jobId == j.getJobId()) c.jobId = 0;
    }

    static String status(Ws_JobObj j) {
        Ws_JobInfo i = j.getJobInfo();
        if (i.isJobCancelled()) return "CANCELLED";
        if (i.isJobFinalized()) return "FINALIZED";
        if (i.isFinished()) return "DROPPED_OFF";
        if (i.isPickedUp()) return "PICKED_UP";
        if (i.isOnLocation()) return "ON_LOCATION";
        if (i.isCarAssigned()) return "CAR_ASSIGNED";
        if (i.isLookingForACar()) return "LOOKING_FOR_A_DRIVER";
        return "FUTURE_SUBMITTED";
    }

    /** The dispatcher's step: assign a car, then on location, picked up, dropped off, finalized. */
    String next(int jobId) {
        synchronized (st) {
            Ws_JobObj j = st.jobs.get(jobId);
            if (j == null) return "no reservation " + jobId;
            Ws_JobInfo i = j.getJobInfo();
            State.Car c = car(st.jobCar.getOrDefault(jobId, ""));
            if (i.isJobCancelled() || i.isJobFinalized()) return "reservation " + jobId + " is " + status(j) + "; no next status";
            if (!i.isCarAssigned()) {
                i.setLookingForACar(true);
                if (!assign(j)) return "no free car for reservation " + jobId + "; it stays LOOKING_FOR_A_DRIVER";
            } else if (!i.isOnLocation() && !i.isPickedUp() && !i.isFinished()) {
                Ws_Address pu = j.getAddrList().get(0);
                c.lat = pu.getLat();
                c.lng = pu.getLon();
                i.setOnLocation(true);
            } else if (i.isOnLocation()) {
                i.setOnLocation(false);
                i.setPickedUp(true);
                i.setPuTime(System.currentTimeMillis());
            } else if (i.isPickedUp() && !i.isFinished()) {
                List<Ws_Address> pts = stops(j);
                Ws_Address last = pts.get(pts.size() - 1);
                c.lat = last.getLat();
                c.lng = last.getLon();
                i.setFinished(true);
                i.setDoTime(System.currentTimeMillis());
                release(j);
            } else {
                i.setJobFinalized(true);
            }
            System.out.println("[stand-in] reservation " + jobId + " is now " + status(j));
            return "reservation " + jobId + " is now " + status(j);
        }
    }

    Ws_JobInfo info(Ws_JobObj j) {
        Ws_JobInfo i = State.copy(j.getJobInfo(), Ws_JobInfo.class);
        Ws_Address pu = j.getAddrList().get(0);
        i.setPickUp(pu);
        i.setPuLat(pu.getLat());
        i.setPuLon(pu.getLon());
        List<Ws_Address> pts = stops(j);
        if (pts.size() > 1) {
            i.setDoLat(pts.get(pts.size() - 1).getLat());
            i.setDoLon(pts.get(pts.size() - 1).getLon());
        }
        i.setCustArrived(j.isCustArrived());
        State.Car c = i.isCarAssigned() ? car(st.jobCar.getOrDefault(j.getJobId(), "")) : null;
        if (c != null) {
            Ws_CarInfoExt x = new Ws_CarInfoExt();
            x.setCarId(c.carId);
            x.setCompId(c.compId);
            x.setDriverName(c.driverName);
            x.setDriverCell(c.driverCell);
            x.setDriverRating(c.driverRating);
            x.setMake(c.make);
            x.setModel(c.model);
            x.setColor(c.color);
            x.setPlate(c.plate);
            x.setCompName(st.company().get("name").getAsString());
            x.setLat(c.lat);
            x.setLon(c.lng);
            x.setLocationTimeStamp(System.currentTimeMillis());
            x.setETA((int) Math.ceil(st.minutes(State.miles(c.lat, c.lng, pu.getLat(), pu.getLon()) * 1.25)));
            i.setCarInfo(x);
            List<Ws_LatLng> ll = new ArrayList<>();
            ll.add(new Ws_LatLng(c.lat, c.lng));
            for (Ws_Address a : i.isPickedUp() ? pts.subList(1, pts.size()) : pts.subList(0, 1)) ll.add(new Ws_LatLng(a.getLat(), a.getLon()));
            i.setLatLngList(ll);
        }
        return i;
    }

    private Ws_JobObj out(Ws_JobObj j) {
        Ws_JobObj o = State.copy(j, Ws_JobObj.class);
        o.setJobInfo(info(j));
        return o;
    }

    private Ws_JobObj ownJob(int custId, int jobId) {
        Ws_JobObj j = st.jobs.get(jobId);
        return j != null && j.getCustId() == custId ? j : null;
    }

    private Ws_Base cancel(Ws_CancelReservationParam x) {
        Ws_JobObj j = ownJob(x.getCustId(), x.getJobId());
        if (j == null) return fail("Reservation not found");
        Ws_JobInfo i = j.getJobInfo();
        if (i.isJobCancelled()) return fail("The reservation is already cancelled");
        if (i.isPickedUp() || i.isFinished()) return fail("The ride has started and can't be cancelled");
        release(j);
        i.setJobCancelled(true);
        i.setLookingForACar(false);
        i.setOnLocation(false);
        System.out.println("[stand-in] reservation " + j.getJobId() + " cancelled by the customer");
        return ok("Reservation " + j.getJobId() + " was cancelled");
    }

    private static boolean open(Ws_JobObj j) {
        Ws_JobInfo i = j.getJobInfo();
        return !i.isJobCancelled() && !i.isFinished();
    }

    private Ws_GetActiveJobResult activeJob(Ws_ParamCustDevice x) {
        Ws_GetActiveJobResult r = new Ws_GetActiveJobResult();
        if (st.cust(x.getCustId()) == null) return fail(r, "Profile not found", null);
        for (Ws_JobObj j : st.jobs.values()) {
            Ws_JobInfo i = j.getJobInfo();
            boolean active = i.isLookingForACar() || i.isCarAssigned() || (i.isFinished() && !i.isJobFinalized() && !j.isRated());
            if (j.getCustId() == x.getCustId() && !i.isJobCancelled() && active) r.setJobId(j.getJobId());
        }
        return r;
    }

    private Ws_JobObj getJob(Ws_ParamJob x) {
        Ws_JobObj j = ownJob(x.getCustId(), x.getJobId());
        return j == null ? fail(new Ws_JobObj(), "Reservation not found", null) : out(j);
    }

    private Ws_JobListObj jobList(Ws_ParamJobList x) {
        Ws_JobListObj r = new Ws_JobListObj();
        if (st.cust(x.getCustId()) == null) return fail(r, "Profile not found", null);
        List<Ws_JobObj> list = new ArrayList<>();
        for (Ws_JobObj j : st.jobs.values()) {
            if (j.getCustId() != x.getCustId()) continue;
            if (x.isFutureNotFinishedOnly() ? !open(j) : x.getMaxJobDtm() != null && !j.getDatetime().before(x.getMaxJobDtm())) continue;
            list.add(j);
        }
        list.sort(Comparator.comparing(Ws_JobObj::getDatetime).reversed());
        r.setTotalJobs(list.size());
        List<Ws_JobObj> res = new ArrayList<>();
        for (Ws_JobObj j : list) if (x.getHistoryJobs() <= 0 || res.size() < x.getHistoryJobs()) res.add(out(j));
        r.setJobList(res);
        return r;
    }

    private Ws_JobInfo customerArrived(Ws_ParamCustomerArrived x) {
        Ws_JobObj j = ownJob(x.getCustId(), x.getJobId());
        if (j == null) return fail(new Ws_JobInfo(), "Reservation not found", null);
        j.setCustArrived(true);
        j.getJobInfo().setCustArrived(true);
        j.getJobInfo().setLookingForACar(!j.getJobInfo().isCarAssigned());
        return info(j);
    }

    private Ws_Base sendJobEmail(Ws_SendJobEmailParam x) {
        Ws_JobObj j = st.jobs.get(parseInt(x.getJobId()));
        if (j == null) return fail("Reservation not found");
        if (x.getEmail() == null || !x.getEmail().contains("@")) return fail(new Ws_Base(), "E-mail is not valid", ErrorType.EMAIL_INVALID);
        System.out.println("[stand-in] receipt of reservation " + j.getJobId() + " (" + j.getFare().getTotal() + ") e-mailed to " + x.getEmail());
        return ok("The receipt was sent to " + x.getEmail());
    }

    private Ws_Base sendMsg(Ws_SendMsgToDriverParam x) {
        Ws_JobObj j = ownJob(x.getCustId(), x.getJobId());
        State.Car c = j == null ? null : car(st.jobCar.getOrDefault(j.getJobId(), ""));
        if (c == null || c.jobId != j.getJobId()) return fail("No driver is assigned to this ride");
        st.driverMessages.add(j.getJobId() + ": " + x.getMsgText());
        System.out.println("[stand-in] message to driver " + c.driverName + " (car " + c.carId + ", reservation " + j.getJobId() + "): " + x.getMsgText());
        return ok("Message sent");
    }

    private Ws_DriverPicture driverPic(Ws_GetDriverPicParam x) {
        Ws_JobObj j = ownJob(x.getCustId(), x.getJobId());
        State.Car c = j == null ? null : car(st.jobCar.getOrDefault(j.getJobId(), ""));
        Ws_DriverPicture r = new Ws_DriverPicture();
        if (c == null) return fail(r, "No driver for this ride", null);
        String initials = c.driverName.replaceAll("(\\w)\\w*\\s*", "$1");
        r.setIconData64(Base64.getEncoder().encodeToString(StubServer.png(initials, 96)));
        return r;
    }

    private Ws_Base rate(Ws_RateRideParam x) {
        Ws_JobObj j = ownJob(x.getCustId(), x.getJobId());
        if (j == null) return fail("Reservation not found");
        if (!j.getJobInfo().isFinished()) return fail("The ride is not finished yet");
        if (j.isRated()) return fail("This ride is already rated");
        if (x.getRating() < 1 || x.getRating() > 5) return fail("Choose 1 to 5 stars");
        j.setRated(true);
        j.getJobInfo().setRating(x.getRating());
        j.getJobInfo().setJobFinalized(true);
        Ws_Fare f = j.getFare();
        double tip = x.getGratuityAmount() != null ? x.getGratuityAmount() : round(f.getBaseFare() * x.getGratuityPercentage() / 100);
        f.setGratuityAmount(tip);
        f.setGratuityPercent(x.getGratuityPercentage());
        f.setTotal(round(f.getTotalCarPrice() + tip));
        State.Car c = car(st.jobCar.getOrDefault(j.getJobId(), ""));
        if (c != null) {
            c.ratings++;
            c.driverRating = (c.driverRating * 20 + x.getRating()) / 21f;
        }
        if (x.getComment() != null && !x.getComment().isEmpty()) System.out.println("[stand-in] rating of reservation " + j.getJobId() + ": " + x.getRating() + " - " + x.getComment());
        return ok("Thank you for your feedback");
    }

    private JsonObject driverComments(int custId) {
        Set<String> comments = new LinkedHashSet<>();
        for (Ws_JobObj j : st.jobs.values()) {
            if (j.getCustId() == custId && j.getComments() != null && !j.getComments().trim().isEmpty()) comments.add(j.getComments().trim());
        }
        JsonArray a = new JsonArray();
        comments.forEach(a::add);
        JsonObject o = new JsonObject();
        o.add("driverCommentArray", a);
        return o;
    }
}
