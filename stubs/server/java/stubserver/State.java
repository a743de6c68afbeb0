package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sellarel.ws.obj.Ws_LatLng;
import com.sellarel.ws.obj.job.Ws_JobObj;
import com.sellarel.ws.obj.payment.Ws_Payment;
import com.sellarel.ws.obj.payment.account.Ws_MobileAccount;
import com.sellarel.ws.obj.profile.Ws_Profile;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** The stand-in's memory: the seed data file and everything created while it runs. */
class State {

    static final Gson GSON = new GsonBuilder().setDateFormat("MMM dd, yyyy h:mm:ss a")
            .enableComplexMapKeySerialization().create();

    static class Car {
        String carId, compId, carClass, driverName, driverCell, make, model, color, plate;
        double lat, lng;
        float bearing, driverRating;
        int ratings;
        int jobId;
    }

    static class Cust {
        Ws_Profile profile;
        final List<Ws_Payment> cards = new ArrayList<>();
        final List<Ws_MobileAccount> accounts = new ArrayList<>();
        Integer defaultSeq;
        final Set<String> affiliatesOff = new HashSet<>();
    }

    final JsonObject data;
    final Map<Integer, Cust> custs = new LinkedHashMap<>();
    final Map<Integer, Ws_JobObj> jobs = new LinkedHashMap<>();
    final Map<Integer, String> jobCar = new HashMap<>();
    final List<Car> cars = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Integer> oauth = new HashMap<>();
    final Map<String, String> pushTokens = new HashMap<>();
    final Map<String, String> maskedPhones = new HashMap<>();
    final Set<String> devices = new HashSet<>();
    final Set<String> missingPhrases = new HashSet<>();
    final List<String> driverMessages = new ArrayList<>();
    final Random random = new Random();
    final List<String> googleUsage = new ArrayList<>();
    int nextCustId = 1001, nextJobId = 5001, nextSeq = 1;
    volatile String lastCode;

    State(Path dataFile) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("cars")) {
            cars.add(GSON.fromJson(e, Car.class));
        }
        for (JsonElement e : arr("customers")) {
            Cust c = new Cust();
            c.profile = GSON.fromJson(e, Ws_Profile.class);
            // cards on file: the first is the default
            for (JsonElement card : e.getAsJsonObject().has("cards") ? e.getAsJsonObject().getAsJsonArray("cards") : new JsonArray()) {
                Ws_Payment p = GSON.fromJson(card, Ws_Payment.class);
                c.cards.add(p);
                if (c.defaultSeq == null) c.defaultSeq = p.getSeq();
                nextSeq = Math.max(nextSeq, p.getSeq() + 1);
            }
            for (JsonElement id : e.getAsJsonObject().has("accounts") ? e.getAsJsonObject().getAsJsonArray("accounts") : new JsonArray()) {
                for (JsonElement a : arr("accounts")) {
                    if (a.getAsJsonObject().get("accountDispId").equals(id)) c.accounts.add(GSON.fromJson(a, Ws_MobileAccount.class));
                }
            }
            custs.put(c.profile.getCustId(), c);
            nextCustId = Math.max(nextCustId, c.profile.getCustId() + 1);
        }
    }

    JsonObject company() {
        return data.getAsJsonObject("company");
    }

    JsonArray arr(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    <T> T from(JsonElement e, Class<T> c) {
        return GSON.fromJson(e, c);
    }

    <T> T from(JsonElement e, Type t) {
        return GSON.fromJson(e, t);
    }

    static <T> T copy(T o, Class<T> c) {
        return GSON.fromJson(GSON.toJson(o), c);
    }

    /** A code a real server would send by SMS or e-mail: written to the log instead. */
    String sendCode(String key, String what) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(key, code);
        lastCode = code;
        System.out.println("[stand-in] " + what + " code for " + key.substring(key.indexOf(':') + 1) + ": " + code);
        return code;
    }

    boolean checkCode(String key, String code) {
        String c = codes.get(key);
        if (c != null && c.equals(code)) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    Cust cust(int custId) {
        return custs.get(custId);
    }

    static String digits(String phone) {
        if (phone == null) return "";
        String d = phone.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    Cust custByPhone(String phone) {
        String d = digits(phone);
        if (d.isEmpty()) return null;
        for (Cust c : custs.values()) {
            if (d.equals(digits(c.profile.getPhoneNumber()))) return c;
        }
        return null;
    }

    Cust custByLogin(String login) {
        if (login == null || login.isEmpty()) return null;
        for (Cust c : custs.values()) {
            Ws_Profile p = c.profile;
            if (login.equalsIgnoreCase(p.getUsername()) || login.equalsIgnoreCase(p.getEmail())) return c;
        }
        return null;
    }

    // ---- geometry ----

    static double miles(double lat1, double lon1, double lat2, double lon2) {
        double r = 3958.8, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static boolean inPolygon(List<Ws_LatLng> poly, double lat, double lon) {
        boolean in = false;
        for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
            Ws_LatLng a = poly.get(i), b = poly.get(j);
            if ((a.getLat() > lat) != (b.getLat() > lat)
                    && lon < (b.getLon() - a.getLon()) * (lat - a.getLat()) / (b.getLat() - a.getLat()) + a.getLon()) {
                in = !in;
            }
        }
        return in;
    }

    boolean inServiceArea(double lat, double lon) {
        JsonObject a = company().getAsJsonObject("serviceArea");
        return lat >= a.get("latMin").getAsDouble() && lat <= a.get("latMax").getAsDouble()
                && lon >= a.get("lonMin").getAsDouble() && lon <= a.get("lonMax").getAsDouble();
    }

    /** Minutes to drive a distance at the company's average speed. */
    double minutes(double miles) {
        return miles / company().get("speedMph").getAsDouble() * 60;
    }

    /** Google encoded polyline of the points. */
    static String polyline(List<Ws_LatLng> pts) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLon = 0;
        for (Ws_LatLng p : pts) {
            long lat = Math.round(p.getLat() * 1e5), lon = Math.round(p.getLon() * 1e5);
            enc(lat - pLat, sb);
            enc(lon - pLon, sb);
            pLat = lat;
            pLon = lon;
        }
        return sb.toString();
    }

    private static void enc(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
