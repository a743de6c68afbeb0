package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_AddressAutocompleteResult;
import com.sellarel.ws.obj.Ws_AddressList;
import com.sellarel.ws.obj.Ws_BTHTownList;
import com.sellarel.ws.obj.Ws_Base;
import com.sellarel.ws.obj.Ws_Icon;
import com.sellarel.ws.obj.Ws_IconList;
import com.sellarel.ws.obj.Ws_InitParam;
import com.sellarel.ws.obj.Ws_Language;
import com.sellarel.ws.obj.Ws_LanguageList;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.Ws_Translation;
import com.sellarel.ws.obj.Ws_Translations;
import com.sellarel.ws.obj.airport.Ws_Airline;
import com.sellarel.ws.obj.airport.Ws_AirportAirlineTerminal;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;
import com.sellarel.ws.obj.airport.Ws_AirportInfoList;
import com.sellarel.ws.obj.airport.Ws_AirportTerminalList;
import com.sellarel.ws.obj.airport.Ws_TerminalByGpsList;
import com.sellarel.ws.obj.flight.Ws_ScheduledFlight;
import com.sellarel.ws.obj.flight.Ws_ScheduledFlightList;
import com.sellarel.ws.obj.geo.Ws_ApiProxyParam;
import com.sellarel.ws.obj.geo.Ws_ApiProxyResult;
import com.sellarel.ws.obj.geo.Ws_GetDirsParam;
import com.sellarel.ws.obj.geo.Ws_GetDirsResult;
import com.sellarel.ws.obj.geo.Ws_GoogleDirResponse;
import com.sellarel.ws.obj.geo.Ws_GoogleDirs;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.param.Ws_CheckFlightParam;
import com.sellarel.ws.obj.param.Ws_DeviceRegistration;
import com.sellarel.ws.obj.param.Ws_GetTerminalByGpsParam;
import com.sellarel.ws.obj.param.Ws_LanguageFeedbackParam;
import com.sellarel.ws.obj.param.Ws_ParamLatLng;
import com.sellarel.ws.obj.param.Ws_ParamTranslation;
import com.sellarel.ws.obj.payment.Ws_PaymentTypes;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/** The JSON-RPC methods: dispatch by name; start-up, translations, addresses and airports here. */
class Rpc {

    final State st;
    final Geo geo;
    final Profiles profiles;
    final Rides rides;
    final Feedback feedback;

    Rpc(State st) {
        this.st = st;
        this.feedback = new Feedback(st);
        this.geo = new Geo(st);
        this.profiles = new Profiles(st);
        this.rides = new Rides(st, geo);
    }

    static <T extends Ws_Base> T fail(T b, String msg, Ws_Base.ErrorType type) {
        b.setError(msg);
        b.setErrorType(type == null ? Ws_Base.ErrorType.UNKNOWN : type);
        return b;
    }

    static Ws_Base fail(String msg) {
        return fail(new Ws_Base(), msg, null);
    }

    static Ws_Base ok(String message) {
        Ws_Base b = new Ws_Base();
        b.setServerMessage(message);
        return b;
    }

    Object call(String method, JsonElement p) {
        synchronized (st) {
            Object r = dispatch(method, p);
            if (r == null) System.out.println("[stand-in] unknown method " + method);
            return r != null ? r : fail("Unknown method " + method);
        }
    }

    private <T> T param(JsonElement params, Class<T> type) {
        return st.from(params, type);
    }

    private static String str(JsonElement p) {
        return p == null || p.isJsonNull() ? "" : p.isJsonPrimitive() ? p.getAsString() : p.toString();
    }

    private Object dispatch(String m, JsonElement p) {
        switch (m) {
            case "GetInitParam": return initParam(p.getAsJsonObject());
            case "IconList": return iconList();
            case "PaymentTypes": return paymentTypes();
            case "RegisterDevice": return registerDevice(param(p, Ws_DeviceRegistration.class));
            case "LanguageList": return languageList();
            case "GetTranslations": return translations(param(p, Ws_ParamTranslation.class));
            case "SendLanguageFeedback": return languageFeedback(param(p, Ws_LanguageFeedbackParam.class));
            case "VerifyAddress": return verifyAddress(param(p, Ws_Address.class));
            case "RecentAddrByCustId": return recentAddresses(p.getAsInt());
            case "AddressByAutoCompleteFromJLimo": return autocomplete(str(p));
            case "GetBTHTownList": return bthTowns();
            case "AirportByCoord": return airportsByCoord(param(p, Ws_ParamLatLng.class));
            case "AirportByAutoComplete": return airportList(geo.searchAirports(str(p)));
            case "CheckFlight": return checkFlight(param(p, Ws_CheckFlightParam.class));
            case "AirlineTerminalByAirport": return airlines(param(p, Ws_AirportAirlineTerminal.class));
            case "GetTerminalByGps": return terminalByGps(param(p, Ws_GetTerminalByGpsParam.class));
            case "GetAirportTerminalByGps": return airportTerminalByGps(param(p, Ws_GetTerminalByGpsParam.class));
            case "GetDirs": return dirs(param(p, Ws_GetDirsParam.class));
            case "ApiProxy": return apiProxy(param(p, Ws_ApiProxyParam.class));
            case "LogGoogleUsage": st.googleUsage.add(str(p)); return ok("Logged");
            case "GetMobileFeedbackList":
            case "SendMobileFeedback": return feedback.dispatch(m, p.getAsJsonObject());
            default:
        }
        Object r = profiles.dispatch(m, p);
        return r != null ? r : rides.dispatch(m, p);
    }

    // ---- start-up ----

    private Ws_InitParam initParam(JsonObject p) {
        String compId = p.has("compId") ? p.get("compId").getAsString() : null;
        if (!st.company().get("compId").getAsString().equals(compId)) return fail(new Ws_InitParam(), "Unknown company " + compId, null);
        Ws_InitParam ip = st.from(st.data.get("initParam"), Ws_InitParam.class);
        String deviceId = p.has("deviceId") ? p.get("deviceId").getAsString() : null;
        if (deviceId == null || deviceId.isEmpty()) {
            deviceId = "AND-" + UUID.randomUUID().toString().substring(0, 13);
            System.out.println("[stand-in] new device " + deviceId);
        }
        st.devices.add(deviceId);
        ip.setDeviceId(deviceId);
        return ip;
    }

    Ws_IconList iconList() {
        Ws_IconList l = new Ws_IconList();
        l.setIconList(st.from(st.arr("icons"), new TypeToken<List<Ws_Icon>>() { }.getType()));
        return l;
    }

    private Ws_PaymentTypes paymentTypes() {
        Ws_PaymentTypes t = new Ws_PaymentTypes();
        t.setPaymentTypeList(st.from(st.arr("paymentTypes"), new TypeToken<List<String>>() { }.getType()));
        return t;
    }

    private Ws_Base registerDevice(Ws_DeviceRegistration r) {
        if (r.getDeviceId() == null || !st.devices.contains(r.getDeviceId())) return fail("Unknown device");
        st.pushTokens.put(r.getDeviceId(), r.getToken());
        return ok("Device registered");
    }

    private Ws_LanguageList languageList() {
        Ws_LanguageList l = new Ws_LanguageList();
        l.setLanguages(st.from(st.arr("languages"), new TypeToken<List<Ws_Language>>() { }.getType()));
        return l;
    }

    private Ws_Translations translations(Ws_ParamTranslation p) {
        Map<String, List<Ws_Translation>> map = new LinkedHashMap<>();
        JsonObject all = st.data.getAsJsonObject("translations");
        for (String code : p.getLanguages() == null ? new ArrayList<String>() : p.getLanguages()) {
            List<Ws_Translation> list = new ArrayList<>();
            if (all.has(code)) {
                for (JsonElement e : all.getAsJsonArray(code)) {
                    Ws_Translation t = st.from(e, Ws_Translation.class);
                    t.setLanguageCode(code);
                    list.add(t);
                }
            }
            map.put(code, list);
        }
        Ws_Translations t = new Ws_Translations();
        t.setLanguageTranslations(map);
        return t;
    }

    private Ws_Base languageFeedback(Ws_LanguageFeedbackParam p) {
        if (st.missingPhrases.add(p.getCode() + ": " + p.getPhrase())) {
            System.out.println("[stand-in] no " + p.getCode() + " translation for \"" + p.getPhrase() + "\"");
        }
        return ok("Thank you");
    }

    // ---- addresses and airports ----

    private Ws_Address verifyAddress(Ws_Address a) {
        Ws_Address res = null;
        if (a.isAirport()) {
            for (Ws_AirportInfo ap : geo.airports()) if (ap.getCode().equalsIgnoreCase(a.getAirport())) res = geo.airportAddress(ap);
            if (res == null) return fail(new Ws_Address(), "Unknown airport " + a.getAirport(), null);
            res.setTerminal(a.getTerminal());
            res.setAirline(a.getAirline());
            res.setAirlineCd(a.getAirlineCd());
            res.setFlight(a.getFlight());
        } else if (a.getStreet() != null && !a.getStreet().isEmpty()) {
            JsonObject s = geo.street(a.getStreet());
            Integer b = null;
            try {
                if (a.getBuilding() != null && !a.getBuilding().isEmpty()) b = Integer.valueOf(a.getBuilding().replaceAll("\\D.*", ""));
            } catch (NumberFormatException e) {
                b = null;
            }
            res = s == null ? null : geo.streetAddress(s, b);
            if (res == null) {
                return fail(new Ws_Address(), "Address not found: " + a.getBuilding() + " " + a.getStreet(), Ws_Base.ErrorType.ADDRESS_CONFLICT);
            }
            if (a.getLat() != 0 && State.miles(a.getLat(), a.getLon(), res.getLat(), res.getLon()) < 0.3) res.setLatLng(a.getLat(), a.getLon());
        } else if (a.getLat() != 0 || a.getLon() != 0) {
            res = geo.reverse(a.getLat(), a.getLon());
            if (res == null) return fail(new Ws_Address(), "No street near this point", Ws_Base.ErrorType.NO_BUILDING_NUMBER_OR_STREET_NAME);
        } else {
            return fail(new Ws_Address(), "Enter a building number and a street", Ws_Base.ErrorType.NO_BUILDING_NUMBER_OR_STREET_NAME);
        }
        if (a.getNameOfPlace() != null && res.getNameOfPlace() == null) res.setNameOfPlace(a.getNameOfPlace());
        res.setRemark(a.getRemark());
        res.setComment(a.getComment());
        res.setCompId(a.getCompId());
        res.setHours(a.getHours());
        res.setAsDirected(a.isAsDirected());
        return res;
    }

    private Ws_AddressList recentAddresses(int custId) {
        List<Ws_JobObj> list = new ArrayList<>(st.jobs.values());
        Map<String, Ws_Address> seen = new LinkedHashMap<>();
        for (int i = list.size() - 1; i >= 0 && seen.size() < 10; i--) {
            Ws_JobObj j = list.get(i);
            if (j.getCustId() != custId || j.getAddrList() == null) continue;
            for (Ws_Address a : j.getAddrList()) {
                if (!a.isAsDirected() && a.getAddress() != null) seen.putIfAbsent(a.getAddress(), a);
            }
        }
        Ws_AddressList l = new Ws_AddressList();
        l.setAddresses(new ArrayList<>(seen.values()));
        return l;
    }

    private Ws_AddressAutocompleteResult autocomplete(String text) {
        Ws_AddressAutocompleteResult r = new Ws_AddressAutocompleteResult();
        List<Ws_Address> addresses = new ArrayList<>();
        for (Ws_Address a : geo.search(text, null, null)) if (!a.isAirport()) addresses.add(a);
        r.setAddresses(addresses);
        r.setAirports(geo.searchAirports(text));
        return r;
    }

    private Ws_BTHTownList bthTowns() {
        Ws_BTHTownList l = new Ws_BTHTownList();
        l.setListType(Ws_BTHTownList.ListType.TOWN);
        l.setTownList(st.from(st.arr("bthTowns"), new TypeToken<List<Ws_BTHTownList.TownItem>>() { }.getType()));
        return l;
    }

    private Ws_AirportInfoList airportList(List<Ws_AirportInfo> list) {
        Ws_AirportInfoList l = new Ws_AirportInfoList();
        l.setAirports(list);
        return l;
    }

    private Ws_AirportInfoList airportsByCoord(Ws_ParamLatLng p) {
        double radius = p.getRadius() > 0 ? p.getRadius() : st.data.getAsJsonObject("initParam").get("airportCacheMiles").getAsDouble();
        List<Ws_AirportInfo> res = new ArrayList<>();
        for (Ws_AirportInfo a : geo.airports()) {
            if (State.miles(p.getLatitude(), p.getLongitude(), a.getLatitude(), a.getLongitude()) <= radius
                    || a == geo.airportAt(p.getLatitude(), p.getLongitude())) {
                res.add(a);
            }
        }
        return airportList(res);
    }

    private Ws_ScheduledFlightList checkFlight(Ws_CheckFlightParam p) {
        List<Ws_ScheduledFlight> list = new ArrayList<>();
        String num = p.getFlightNumber() == null ? "" : p.getFlightNumber().replaceAll("\\D", "").replaceFirst("^0+", "");
        for (JsonElement e : st.arr("flights")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("airlineCd").getAsString().equalsIgnoreCase(p.getAirlineCd()) && f.get("flightNumber").getAsString().equals(num)) {
                Ws_ScheduledFlight sf = st.from(f, Ws_ScheduledFlight.class);
                Ws_ScheduledFlight.Operator op = new Ws_ScheduledFlight.Operator();
                op.setCarrierFsCode(f.get("airlineCd").getAsString());
                sf.setOperator(op);
                list.add(sf);
            }
        }
        Ws_ScheduledFlightList l = new Ws_ScheduledFlightList();
        if (list.isEmpty()) return fail(l, "Flight " + p.getAirlineCd() + " " + p.getFlightNumber() + " was not found", null);
        l.setList(list);
        return l;
    }

    private Ws_AirportAirlineTerminal airlines(Ws_AirportAirlineTerminal p) {
        Map<String, Ws_Airline> res = new TreeMap<>();
        for (JsonElement e : st.arr("airports")) {
            JsonObject a = e.getAsJsonObject();
            if (p.isAllAirline() || a.get("code").getAsString().equalsIgnoreCase(p.getAirportCode())) {
                for (JsonElement al : a.getAsJsonArray("airlines")) {
                    Ws_Airline x = st.from(al, Ws_Airline.class);
                    res.put(x.getAirlineCd(), x);
                }
            }
        }
        Ws_AirportAirlineTerminal r = new Ws_AirportAirlineTerminal(p.getAirportCode());
        if (res.isEmpty()) return fail(r, "Unknown airport " + p.getAirportCode(), null);
        r.setAirlines(new ArrayList<>(res.values()));
        return r;
    }

    private Ws_TerminalByGpsList terminalByGps(Ws_GetTerminalByGpsParam p) {
        Ws_TerminalByGpsList r = new Ws_TerminalByGpsList();
        List<Ws_TerminalByGpsList.Terminal> list = new ArrayList<>();
        for (Ws_AirportInfo a : geo.airports()) {
            if (p.getAirport() != null && !a.getCode().equalsIgnoreCase(p.getAirport())) continue;
            for (Map.Entry<String, Ws_LatLng> t : Geo.terminals(a).entrySet()) {
                Ws_TerminalByGpsList.Terminal x = new Ws_TerminalByGpsList.Terminal();
                x.setTerminalName(t.getKey());
                x.setDistance(State.miles(p.getLat(), p.getLon(), t.getValue().getLat(), t.getValue().getLon()));
                list.add(x);
            }
        }
        list.sort((x, y) -> Double.compare(x.getDistance(), y.getDistance()));
        r.setTerminalList(list);
        return r;
    }

    private Ws_AirportTerminalList airportTerminalByGps(Ws_GetTerminalByGpsParam p) {
        Ws_AirportTerminalList r = new Ws_AirportTerminalList();
        Ws_AirportInfo a = geo.airportAt(p.getLat(), p.getLon());
        if (a == null) return fail(r, "Not at an airport", null);
        r.setServerMessage(a.getCode());
        return r;
    }

    private Ws_GetDirsResult dirs(Ws_GetDirsParam p) {
        Ws_GetDirsResult r = new Ws_GetDirsResult();
        List<Ws_LatLng> pts = p.getLatLngList();
        if (pts == null || pts.size() < 2) return fail(r, "At least two points are needed", null);
        List<Ws_GoogleDirs> routes = new ArrayList<>(); // a route from each point to the next, as the app reads them
        // Google's Directions service returns routes that follow roads and carry legs, steps,
        // distances and durations. Here each route is only the straight segment between two
        // consecutive points, encoded as a polyline, and the overview polyline is the straight
        // path through all the points in order.
        for (int i = 1; i < pts.size(); i++) {
            Ws_GoogleDirs route = new Ws_GoogleDirs();
            route.setRouteEncoded(Collections.singletonList(State.polyline(pts.subList(i - 1, i + 1))));
            routes.add(route);
        }
        Ws_GoogleDirResponse resp = new Ws_GoogleDirResponse();
        resp.setOverviewPolyline(State.polyline(pts));
        resp.setRoutes(routes);
        List<Ws_GoogleDirResponse> list = new ArrayList<>();
        list.add(resp);
        r.setResponses(list);
        return r;
    }

    private Ws_ApiProxyResult apiProxy(Ws_ApiProxyParam p) {
        String input = "";
        for (String kv : (p.getParams() == null ? "" : p.getParams()).split("&")) {
            if (kv.startsWith("input=")) input = URLDecoder.decode(kv.substring(6), StandardCharsets.UTF_8);
        }
        // Google's Places Autocomplete gives each prediction further fields such as
        // matched_substrings, terms, structured_formatting and types. Its status can also be
        // INVALID_REQUEST, OVER_QUERY_LIMIT, REQUEST_DENIED or UNKNOWN_ERROR. Here each prediction
        // holds only description and place_id, where place_id comes from getOsmPlaceId rather than
        // being a Google place ID. The status is only OK or ZERO_RESULTS, and only the input
        // parameter of the query string is read, so any other parameters are ignored.
        JsonArray preds = new JsonArray();
        for (Ws_Address a : geo.search(input, null, null)) {
            JsonObject o = new JsonObject();
            o.addProperty("description", a.getAddress());
            o.addProperty("place_id", geo.toRest(a).getOsmPlaceId());
            preds.add(o);
        }
        JsonObject res = new JsonObject();
        res.add("predictions", preds);
        res.addProperty("status", preds.size() == 0 ? "ZERO_RESULTS" : "OK");
        Ws_ApiProxyResult r = new Ws_ApiProxyResult();
        r.setApiCallResult(res.toString());
        return r;
    }
}
