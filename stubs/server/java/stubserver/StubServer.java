package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sellarel.api.obj.geo.Address;
import com.sellarel.api.redis.entity.CachedCallerId;
import com.sellarel.api.redis.entity.CredentialsObj;
import com.sellarel.api.redis.entity.MaskedPhone;
import com.sellarel.ws.obj.Ws_Address;
import com.sellarel.ws.obj.car.Ws_CarClass;
import com.sellarel.ws.obj.profile.Ws_Profile;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stand-in for the company's servers: the JSON-RPC servlet, the REST services, icons and web pages.
 * Start: main (port from args, default 8095) or start(port); data from stubs/server/data.json, the JWT key from
 * stubs/native/public.pem (system properties stubserver.data / stubserver.publicKey override them).
 * Dispatcher: POST /dispatch/next?jobId=N moves a ride to its next status.
 */
public class StubServer {

    public static final int DEFAULT_PORT = 8095;
    private static StubServer running;

    private final HttpServer http;
    private final State state;
    private final Rpc rpc;
    private final PublicKey jwtKey;

    private StubServer(int port) throws Exception {
        state = new State(find(System.getProperty("stubserver.data", "stubs/server/data.json")));
        rpc = new Rpc(state);
        String pem = new String(Files.readAllBytes(find(System.getProperty("stubserver.publicKey", "stubs/native/public.pem"))), StandardCharsets.US_ASCII);
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        jwtKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
        http.start();
    }

    /** The path as given, or found in a parent folder (tests may run from a sub-folder). */
    private static Path find(String name) throws IOException {
        Path p = Paths.get(name).toAbsolutePath();
        for (Path dir = p.getParent(); !Files.exists(p) && dir != null && dir.getParent() != null; dir = dir.getParent()) {
            Path q = dir.getParent().resolve(name);
            if (Files.exists(q)) p = q;
        }
        if (!Files.exists(p)) throw new IOException("not found: " + name);
        return p;
    }

    public static synchronized StubServer start(int port) throws Exception {
        if (running == null) {
            running = new StubServer(port);
            System.out.println("[stand-in] listening on http://127.0.0.1:" + port() + "/JlimoWSJson");
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            ((java.util.concurrent.ExecutorService) running.http.getExecutor()).shutdownNow();
            running = null;
        }
    }

    public static synchronized StubServer get() {
        return running;
    }

    static int port() {
        StubServer s = running;
        return s == null ? DEFAULT_PORT : s.http.getAddress().getPort();
    }

    /** The company that the stand-in serves (its id, name, rates). */
    public com.google.gson.JsonObject company() {
        return state.company();
    }

    /** The start parameters that GetInitParam hands out; the company's operator may change them while it runs. */
    public JsonObject initParam() {
        return state.data.getAsJsonObject("initParam");
    }

    /** The profile that the stand-in keeps for a customer, or null. */
    public Ws_Profile profile(int custId) {
        synchronized (state) {
            State.Cust c = state.cust(custId);
            return c == null ? null : c.profile;
        }
    }

    /** The last activation / sign-in code (or new password) the stand-in "sent". */
    public String lastCode() {
        return state.lastCode;
    }

    /** The autocomplete sessions that the app logged (LogGoogleUsage), oldest first. */
    public List<String> googleUsage() {
        synchronized (state) {
            return new ArrayList<>(state.googleUsage);
        }
    }

    /** The dispatcher's step, as POST /dispatch/next does it. */
    public String nextStatus(int jobId) {
        return rpc.rides.next(jobId);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static void json(HttpExchange ex, int code, Object o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", State.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Map<String, String> q = query(ex);
            if (path.toLowerCase().endsWith("/jlimowsjson")) {
                if (method.equals("POST")) {
                    rpc(ex);
                } else {
                    send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/dispatch/next") && method.equals("POST")) {
                String id = q.get("jobId");
                send(ex, id == null ? 400 : 200, "text/plain", (id == null ? "jobId is required" : rpc.rides.next(Integer.parseInt(id.trim())))
                        .getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/credentials/")) {
                json(ex, 200, state.from(state.data.get("credentials"), CredentialsObj.class));
            } else if (path.matches(".*/places(/[^/]+)?") || path.equals("/geo/geocoder")) {
                places(ex, path, q);
            } else if (path.equals("/mobilecars")) {
                synchronized (state) {
                    json(ex, 200, rpc.rides.closestCars(num(q, "lat"), num(q, "lon"), num(q, "radius"), null, (int) num(q, "limit")));
                }
            } else if (path.equals("/maskedphone") && method.equals("POST")) {
                maskedPhone(ex, q);
            } else if (path.contains("/icons/") && path.endsWith(".png")) {
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
                send(ex, 200, "image/png", png(name.substring(0, 1).toUpperCase(), 64));
            } else if (path.endsWith(".html")) {
                page(ex, path.substring(path.lastIndexOf('/') + 1), q);
            } else {
                send(ex, 404, "text/plain", ("no such resource: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static double num(Map<String, String> q, String k) {
        try {
            return Double.parseDouble(q.get(k));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void rpc(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        JsonObject call = req.getAsJsonArray("calls").size() > 0 ? req.getAsJsonArray("calls").get(0).getAsJsonObject() : new JsonObject();
        String method = call.has("method") ? call.get("method").getAsString() : "";
        Object data;
        String refused = checkJwt(req);
        if (refused != null) {
            System.out.println("[stand-in] refused " + method + ": " + refused);
            data = Rpc.fail("Request refused: " + refused);
        } else {
            JsonElement p = call.get("params");
            if (p != null && p.isJsonPrimitive() && p.getAsJsonPrimitive().isString()) {
                String s = p.getAsString().trim();
                if (s.startsWith("{") || s.startsWith("[")) p = JsonParser.parseString(s);
            }
            if (p == null) p = new JsonObject();
            try {
                data = rpc.call(method, p);
            } catch (RuntimeException e) {
                e.printStackTrace();
                data = Rpc.fail("Bad request for " + method + ": " + e);
            }
        }
        JsonObject result = new JsonObject();
        result.add("data", State.GSON.toJsonTree(data));
        JsonArray results = new JsonArray();
        results.add(result);
        JsonObject res = new JsonObject();
        res.add("results", results);
        send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Null if the request's JWT is signed by the stand-in key, unexpired, for this service and about this request. */
    private String checkJwt(JsonObject req) {
        JsonElement jwt = req.remove("jwt");
        if (jwt == null) return "no jwt";
        String[] parts = jwt.getAsString().split("\\.");
        if (parts.length != 3) return "malformed jwt";
        try {
            JsonObject header = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8)).getAsJsonObject();
            String alg = header.has("alg") ? header.get("alg").getAsString() : "";
            if (!alg.matches("RS(256|384|512)")) return "unsupported alg " + alg;
            Signature sig = Signature.getInstance("SHA" + alg.substring(2) + "withRSA");
            sig.initVerify(jwtKey);
            sig.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            if (!sig.verify(Base64.getUrlDecoder().decode(parts[2]))) return "bad signature";
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!claims.has("exp") || claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) return "expired jwt";
            JsonElement aud = claims.get("aud");
            if (aud == null || !(aud.isJsonArray() ? aud.getAsJsonArray().contains(new JsonPrimitive("JlimoWSJson")) : aud.getAsString().equals("JlimoWSJson"))) {
                return "wrong audience";
            }
            if (!claims.has("request") || !JsonParser.parseString(claims.get("request").getAsString()).equals(req)) return "jwt is for another request";
            return null;
        } catch (Exception e) {
            return "bad jwt (" + e.getMessage() + ")";
        }
    }

    // ---- REST ----

    private void places(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String key = q.get("key");
        if (path.startsWith("/geo/") && !state.company().get("geoApiKey").getAsString().equals(key)) {
            send(ex, 401, "text/plain", "wrong key".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Ws_Address one;
        synchronized (state) {
            if (path.matches(".*/places")) {
                String text = "";
                for (String k : new String[] {"query", "input", "text", "address", "q"}) if (q.containsKey(k)) text = q.get(k);
                Double lat = null, lon = null;
                String prox = q.get("proximity");
                if (prox != null && prox.contains(",")) {
                    lat = Double.valueOf(prox.split(",")[0].trim());
                    lon = Double.valueOf(prox.split(",")[1].trim());
                }
                List<Address> list = new ArrayList<>();
                for (Ws_Address a : rpc.geo.search(text, lat, lon)) list.add(rpc.geo.toRest(a));
                json(ex, 200, list);
                return;
            } else if (path.equals("/geo/geocoder")) {
                one = q.containsKey("address") ? rpc.geo.search(q.get("address"), null, null).stream().findFirst().orElse(null)
                        : rpc.geo.reverse(num(q, "lat"), num(q, "lon"));
            } else {
                one = rpc.geo.byId(URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8));
            }
            if (one == null) {
                send(ex, 404, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
            } else {
                json(ex, 200, rpc.geo.toRest(one));
            }
        }
    }

    private void maskedPhone(HttpExchange ex, Map<String, String> q) throws IOException {
        CachedCallerId caller = State.GSON.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), CachedCallerId.class);
        String target = q.get("phoneNum");
        if (target == null || State.digits(target).length() < 10) {
            send(ex, 400, "text/plain", "phoneNum is required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        MaskedPhone m = new MaskedPhone();
        synchronized (state) {
            String masked = "+1555" + String.format("%07d", Math.abs((target + (caller == null ? "" : caller.getCustId())).hashCode()) % 10000000);
            state.maskedPhones.put(masked, target);
            m.setPhoneNum(masked);
        }
        System.out.println("[stand-in] masked number " + m.getPhoneNum() + " forwards to " + target);
        json(ex, 200, m);
    }

    private void page(HttpExchange ex, String name, Map<String, String> q) throws IOException {
        JsonObject c = state.company();
        String title, body;
        switch (name) {
            case "about.html":
                title = "About " + c.get("name").getAsString();
                body = "<p>" + c.get("name").getAsString() + " serves New York City with " + state.cars.size() + " cars.</p>";
                break;
            case "support.html":
                title = "Support";
                body = "<p>Call <a href=\"tel:" + c.get("phone").getAsString() + "\">" + c.get("phone").getAsString() + "</a> or write to "
                        + c.get("email").getAsString() + ".</p>";
                break;
            case "terms.html":
            case "privacy.html":
                title = "Terms and conditions";
                body = "<p>Rides are booked with " + c.get("name").getAsString() + ". Prices are estimates; tolls and waiting time are extra. "
                        + "Tax: " + c.get("taxPct").getAsString() + "%.</p>";
                break;
            case "pricing.html":
                title = "Pricing policy";
                StringBuilder sb = new StringBuilder("<table><tr><th>Car</th><th>Base</th><th>Per mile</th><th>Per stop</th><th>Hourly</th><th>Minimum</th></tr>");
                for (Ws_CarClass cc : rpc.rides.carClasses()) {
                    JsonObject r = state.data.getAsJsonObject("rates").getAsJsonObject(cc.getCarClassId());
                    sb.append("<tr><td>").append(cc.getCarClassDesc()).append("</td><td>$").append(r.get("base")).append("</td><td>$")
                            .append(r.get("perMile")).append("</td><td>$").append(r.get("perStop")).append("</td><td>$").append(r.get("hourly"))
                            .append(" (").append(r.get("minHours")).append(" h min)</td><td>$").append(r.get("min")).append("</td></tr>");
                }
                body = sb.append("</table>").toString() + (q.containsKey("custId") ? "<p>Customer " + q.get("custId") + "</p>" : "");
                break;
            default:
                send(ex, 404, "text/plain", ("no page " + name).getBytes(StandardCharsets.UTF_8));
                return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A square PNG with a letter or two on a colour of its own. */
    static byte[] png(String text, int size) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((text.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        g.fillOval(0, 0, size, size);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size / 2));
        g.drawString(text, (size - g.getFontMetrics().stringWidth(text)) / 2, size * 2 / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
