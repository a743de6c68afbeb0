package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sellarel.api.obj.geo.Address;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.airport.Ws_AirportInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Geocoding and search over the streets, places and airports of the data file. */
class Geo {

    private final State st;
    private final Map<Ws_Address, String> ids = new java.util.WeakHashMap<>();

    Geo(State st) {
        this.st = st;
    }

    static String norm(String s) {
        return s == null ? "" : s.toLowerCase(Locale.US).replaceAll("[^a-z0-9 ]", "").replaceAll("\\s+", " ").trim();
    }

    List<Ws_AirportInfo> airports() {
        List<Ws_AirportInfo> res = new ArrayList<>();
        for (JsonElement e : st.arr("airports")) res.add(st.from(e, Ws_AirportInfo.class));
        return res;
    }

    JsonObject airportData(String code) {
        for (JsonElement e : st.arr("airports")) {
            if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) return e.getAsJsonObject();
        }
        return null;
    }

    Ws_AirportInfo airportAt(double lat, double lon) {
        for (Ws_AirportInfo a : airports()) {
            if (a.getPolygons() != null) {
                for (List<Ws_LatLng> poly : a.getPolygons()) {
                    if (State.inPolygon(poly, lat, lon)) return a;
                }
            }
        }
        return null;
    }

    List<Ws_AirportInfo> searchAirports(String text) {
        String q = norm(text);
        List<Ws_AirportInfo> res = new ArrayList<>();
        if (q.isEmpty()) return res;
        for (Ws_AirportInfo a : airports()) {
            if (norm(a.getCode()).equals(q) || norm(a.getName()).contains(q) || norm(a.getTown()).startsWith(q)) res.add(a);
        }
        return res;
    }

    private Ws_Address finish(Ws_Address a, String id) {
        String bs = (a.getBuilding() != null ? a.getBuilding() + " " : "") + (a.getStreet() != null ? a.getStreet() : "");
        String place = a.isAirport() ? a.getNameOfPlace() + " (" + a.getAirport() + ")" : a.getNameOfPlace(); // as geocoders name airports
        String text = (place != null ? place + ", " : "") + (bs.trim().isEmpty() ? "" : bs.trim() + ", ")
                + a.getCity() + ", " + a.getState() + (a.getZip() != null ? " " + a.getZip() : "");
        a.setAddress(text);
        a.setDisplayString(a.getAddress());
        a.setCountry("US");
        ids.put(a, id);
        return a;
    }

    Ws_Address airportAddress(Ws_AirportInfo ap) {
        Ws_Address a = new Ws_Address(ap.getLatitude(), ap.getLongitude(), null, null, ap.getTown(), "NY", null);
        a.setAirport(ap.getCode());
        a.setNameOfPlace(ap.getName());
        a.setApTown(ap.getTown());
        a.setAreaCode(ap.getAreaCode());
        a.setNoInsidePickup(ap.isNoInsidePickup());
        a.setZoneId(Integer.valueOf(ap.getZoneId()));
        a.setPrecise(true);
        return finish(a, "A:" + ap.getCode());
    }

    Ws_Address placeAddress(int i) {
        JsonObject p = st.arr("places").get(i).getAsJsonObject();
        Ws_Address a = st.from(p, Ws_Address.class);
        a.setPrecise(true);
        JsonObject s = street(a.getStreet());
        if (s != null) {
            a.setZoneId(s.get("zoneId").getAsInt());
            a.setCounty(s.get("county").getAsString());
        }
        return finish(a, "P:" + i);
    }

    JsonObject street(String name) {
        String q = norm(name);
        if (q.isEmpty()) return null;
        for (JsonElement e : st.arr("streets")) {
            String s = norm(e.getAsJsonObject().get("street").getAsString());
            if (s.equals(q) || s.startsWith(q) || q.startsWith(s)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The street's address at a building number (interpolated along the street), or its middle without one. */
    Ws_Address streetAddress(JsonObject s, Integer building) {
        int from = s.get("from").getAsInt(), to = s.get("to").getAsInt();
        if (building != null && (building < from || building > to)) return null;
        double t = building == null ? 0.5 : (building - from) / (double) Math.max(1, to - from);
        double lat = s.get("lat1").getAsDouble() + t * (s.get("lat2").getAsDouble() - s.get("lat1").getAsDouble());
        double lon = s.get("lon1").getAsDouble() + t * (s.get("lon2").getAsDouble() - s.get("lon1").getAsDouble());
        Ws_Address a = new Ws_Address(lat, lon, building == null ? null : String.valueOf(building), s.get("street").getAsString(),
                s.get("city").getAsString(), s.get("state").getAsString(), s.get("zip").getAsString());
        a.setCounty(s.get("county").getAsString());
        a.setZoneId(s.get("zoneId").getAsInt());
        a.setPrecise(building != null);
        int idx = 0;
        for (JsonElement e : st.arr("streets")) {
            if (e.equals(s)) break;
            idx++;
        }
        return finish(a, "S:" + idx + ":" + (building == null ? "" : building));
    }

    /** Free-text search: airports, named places and "number street". */
    List<Ws_Address> search(String text, Double nearLat, Double nearLon) {
        List<Ws_Address> res = new ArrayList<>();
        String q = norm(text);
        if (q.isEmpty()) return res;
        for (Ws_AirportInfo a : searchAirports(text)) res.add(airportAddress(a));
        for (int i = 0; i < st.arr("places").size(); i++) {
            if (norm(st.arr("places").get(i).getAsJsonObject().get("nameOfPlace").getAsString()).contains(q)) res.add(placeAddress(i));
        }
        Matcher m = Pattern.compile("^(\\d+)\\s+(.+)$").matcher(q);
        Integer b = m.matches() ? Integer.valueOf(m.group(1)) : null;
        String sq = m.matches() ? m.group(2) : q;
        for (JsonElement e : st.arr("streets")) {
            String s = norm(e.getAsJsonObject().get("street").getAsString());
            if (s.startsWith(sq) || sq.startsWith(s)) {
                Ws_Address a = streetAddress(e.getAsJsonObject(), b);
                if (a != null) res.add(a);
            }
        }
        if (nearLat != null) {
            res.sort(Comparator.comparingDouble(a -> State.miles(nearLat, nearLon, a.getLat(), a.getLon())));
        }
        return res;
    }

    /** Address by a place id made by this stand-in (A:code, P:index, S:index:building). */
    Ws_Address byId(String id) {
        try {
            String[] p = id.split(":", -1);
            if (p[0].equals("A")) {
                for (Ws_AirportInfo a : airports()) if (a.getCode().equalsIgnoreCase(p[1])) return airportAddress(a);
            } else if (p[0].equals("P")) {
                return placeAddress(Integer.parseInt(p[1]));
            } else if (p[0].equals("S")) {
                return streetAddress(st.arr("streets").get(Integer.parseInt(p[1])).getAsJsonObject(),
                        p[2].isEmpty() ? null : Integer.valueOf(p[2]));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** Reverse geocoding: an airport containing the point, a place next to it, or the nearest street. */
    Ws_Address reverse(double lat, double lon) {
        Ws_AirportInfo ap = airportAt(lat, lon);
        if (ap != null) return airportAddress(ap);
        for (int i = 0; i < st.arr("places").size(); i++) {
            JsonObject p = st.arr("places").get(i).getAsJsonObject();
            if (State.miles(lat, lon, p.get("lat").getAsDouble(), p.get("lon").getAsDouble()) < 0.03) return placeAddress(i);
        }
        JsonObject best = null;
        double bestD = 1.0, bestT = 0;
        for (JsonElement e : st.arr("streets")) {
            JsonObject s = e.getAsJsonObject();
            double ax = s.get("lon1").getAsDouble(), ay = s.get("lat1").getAsDouble();
            double bx = s.get("lon2").getAsDouble(), by = s.get("lat2").getAsDouble();
            double t = ((lon - ax) * (bx - ax) + (lat - ay) * (by - ay)) / ((bx - ax) * (bx - ax) + (by - ay) * (by - ay));
            t = Math.max(0, Math.min(1, t));
            double d = State.miles(lat, lon, ay + t * (by - ay), ax + t * (bx - ax));
            if (d < bestD) {
                bestD = d;
                best = s;
                bestT = t;
            }
        }
        if (best == null) return null;
        int from = best.get("from").getAsInt(), to = best.get("to").getAsInt();
        Ws_Address a = streetAddress(best, (int) Math.round(from + bestT * (to - from)));
        a.setLat(lat);
        a.setLon(lon);
        return a;
    }

    /** The REST (SellarelApiService / WsjsonApiService) form of an address. */
    Address toRest(Ws_Address a) {
        Address r = new Address();
        r.setAddressString(a.getAddress());
        r.setOsmPlaceId(ids.get(a));
        r.setType(a.isAirport() ? "aeroway" : a.getNameOfPlace() != null ? "place" : a.getBuilding() != null ? "house" : "street");
        r.setDetails(true);
        r.setCoord(a.getLat(), a.getLon());
        r.setNameOfPlace(a.getNameOfPlace());
        r.setBuilding(a.getBuilding());
        r.setStreet(a.getStreet());
        r.setTown(a.getCity());
        r.setCounty(a.getCounty());
        r.setState(a.getState());
        r.setStateCd(a.getState());
        r.setZip(a.getZip());
        r.setCountry("United States");
        r.setCountryCd("US");
        r.setAirportCd(a.getAirport());
        return r;
    }

    static Map<String, Ws_LatLng> terminals(Ws_AirportInfo a) {
        return a.getTerminals() == null ? new java.util.HashMap<>() : a.getTerminals();
    }
}
