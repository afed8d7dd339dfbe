// Stand-in for the app's backend, which can't be had: a small in-memory HTTP server on a loopback port.
// It does the work of each call the app makes (sign-in with a one-time code, cars, spots near a place,
// favourites, ratings, location samples, sessions, wallet, lists), keeps what arrives, and answers only
// from what it holds. Methods that are not HTTP calls are a test's or an operator's own calls: the code
// a sign-in sent by SMS, a spot an owner adds, a session an attendant starts or ends, a wallet's balance.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
    /** A user of the app, known by the phone number signed in with. */
    public static class User {
        public final String phone;
        String token;
        String walletToken;
        long balance;
        final List<Map<String, Object>> cars = new ArrayList<>();
        final List<String> favourites = new ArrayList<>();
        final List<Map<String, Object>> history = new ArrayList<>();
        final List<Map<String, Object>> issues = new ArrayList<>();
        public Map<String, Object> session;

        User(String phone) {
            this.phone = phone;
        }
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new LinkedHashMap<>();
    private final List<Map<String, Object>> spots = new ArrayList<>();
    private final List<Map<String, Object>> endedSessions = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> schedules = new LinkedHashMap<>();
    private int nextId = 1;

    /** What arrived: "METHOD path params", oldest first. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * What the parking-detection service sent (its reports and log lines), as the request URIs that arrived.
     * Their format is the service's own; the replacement keeps them and answers each with an empty reply.
     */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    /** Stored ratings and location samples, as they arrived. */
    public final List<Map<String, String>> ratings = new ArrayList<>();
    public final List<Map<String, Object>> samples = new ArrayList<>();

    public BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    // ---- the operators' own calls ----

    /** The one-time code last sent to this phone, as the SMS would carry it. */
    public synchronized String issuedCode(String phone) {
        return codes.get(phone);
    }

    public synchronized User user(String phone) {
        return users.computeIfAbsent(phone, User::new);
    }

    /** An owner offers a spot. */
    public synchronized Map<String, Object> addSpot(String owner, double lat, double lng, String address1, String address2, String price) {
        Map<String, Object> spot = new LinkedHashMap<>();
        spot.put("spot_id", "" + nextId++);
        spot.put("owner", owner);
        spot.put("geo_x", "" + lat);
        spot.put("geo_y", "" + lng);
        spot.put("address1", address1);
        spot.put("address2", address2);
        spot.put("spot_price", price);
        spot.put("status", "available");
        spot.put("rating", "0");
        spot.put("image_urls", new ArrayList<String>());
        spots.add(spot);
        return spot;
    }

    /** A car the user registered elsewhere. */
    public synchronized void addCar(String phone, String carNo, String model) {
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("car_id", nextId++);
        car.put("car_no", carNo);
        car.put("model", model);
        user(phone).cars.add(car);
    }

    public synchronized List<String> cars(String phone) {
        List<String> cars = new ArrayList<>();
        for (Map<String, Object> car : user(phone).cars) cars.add(car.get("car_no") + " (" + car.get("model") + ")");
        return cars;
    }

    /** A spot the user favoured elsewhere (the app's cards offer no way to). */
    public synchronized void favourite(String phone, String spotId) {
        user(phone).favourites.add(spotId);
    }

    public synchronized List<String> favourites(String phone) {
        return new ArrayList<>(user(phone).favourites);
    }

    /**
     * The spot's attendant starts a session for the user's car: booked minutes for a timed stay (0 for an
     * open one), "Cash" or "Online", and whether a valet parks the car.
     */
    public synchronized Map<String, Object> startSession(String phone, String spotId, String carNo, int bookedMinutes, String paymode, boolean valet) {
        Map<String, Object> spot = findSpot(spotId);
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("session_id", "" + nextId++);
        session.put("spot_id", spotId);
        session.put("address", spot.get("address1") + ", " + spot.get("address2"));
        session.put("car_no", carNo);
        session.put("per_hour_price", spot.get("spot_price"));
        session.put("inc_price", spot.get("spot_price"));
        session.put("payment_mode", paymode);
        session.put("app_type", valet ? 112 : 111);
        session.put("state", valet ? 8 : 3);
        session.put("start_time", System.currentTimeMillis());
        session.put("booked_minutes", bookedMinutes);
        user(phone).session = session;
        return session;
    }

    /** The attendant ends the user's session: the bill is the started hours at the spot's price. */
    public synchronized Map<String, Object> endSession(String phone) {
        Map<String, Object> session = user(phone).session;
        long now = System.currentTimeMillis();
        long minutes = Math.max(1, (now - (Long) session.get("start_time")) / 60000);
        long hours = (minutes + 59) / 60;
        session.put("state", 4);
        session.put("intime", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date((Long) session.get("start_time"))));
        session.put("outtime", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(now)));
        session.put("total_dur", minutes + " min");
        session.put("total_amt", hours * Double.parseDouble((String) session.get("per_hour_price")));
        session.put("paid_status", !"Cash".equals(session.get("payment_mode")));
        session.put("end_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(now)));
        session.put("user", phone);
        endedSessions.add(session);
        transaction(user(phone), "debit", (String) session.get("address"), "" + session.get("total_amt"),
                (String) session.get("session_id"), (String) session.get("total_dur"));
        return session;
    }

    /** A schedule row the owner set up for a spot; days from Monday to Sunday. */
    public synchronized Map<String, Object> addSchedule(String spotId, String start, String end, boolean... days) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", "" + nextId++);
        row.put("start_time", start);
        row.put("end_time", end);
        row.put("activated", "true");
        String[] names = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
        for (int i = 0; i < names.length; i++) row.put(names[i], i < days.length && days[i]);
        schedules.computeIfAbsent(spotId, k -> new ArrayList<>()).add(row);
        return row;
    }

    public synchronized List<Map<String, Object>> schedule(String spotId) {
        return schedules.getOrDefault(spotId, new ArrayList<>());
    }

    /** A credit to the user's wallet made elsewhere, such as a refund. */
    public synchronized void credit(String phone, String amount, String details) {
        transaction(user(phone), "credit", details, amount, "", "");
    }

    /** A support ticket the user raised with the support team. */
    public synchronized void addIssue(String phone, String subject, String description, String status) {
        Map<String, Object> issue = new LinkedHashMap<>();
        issue.put("issue_id", "" + nextId++);
        issue.put("subject", subject);
        issue.put("description", description);
        issue.put("status", status);
        issue.put("date_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        user(phone).issues.add(issue);
    }

    private static void transaction(User u, String type, String details, String amount, String session, String duration) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("type", type);
        t.put("transaction_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        t.put("details", details);
        t.put("amount", amount);
        t.put("session", session);
        t.put("duration", duration);
        u.history.add(t);
    }

    public synchronized void setBalance(String phone, long balance) {
        user(phone).balance = balance;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring(1);
        Map<String, String> p;
        try {
            p = parse(ex.getRequestURI().getRawQuery());
            p.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        } catch (IllegalArgumentException notAForm) {
            p = new LinkedHashMap<>();
        }
        received.add(ex.getRequestMethod() + " " + path + " " + p);
        Object[] reply;
        if (!p.containsKey("token") && !path.equals("otp") && !path.equals("login")) {
            reports.add(ex.getRequestURI().toString());
            reply = reply(200, "");
        } else {
            synchronized (this) {
                reply = answer(ex.getRequestMethod(), path, p);
            }
        }
        byte[] body = (reply[1] instanceof String ? (String) reply[1] : gson.toJson(reply[1])).getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders((Integer) reply[0], body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Object[] reply(int code, Object body) {
        return new Object[]{code, body};
    }

    private Object[] answer(String method, String path, Map<String, String> p) {
        if (path.equals("otp")) {
            String code = String.format("%04d", random.nextInt(10000));
            codes.put(p.get("phone"), code);
            return reply(200, "");
        }
        if (path.equals("login")) {
            String code = codes.get(p.get("phone"));
            if (code == null || !code.equals(p.get("code"))) return reply(401, "wrong code");
            codes.remove(p.get("phone"));
            User u = user(p.get("phone"));
            u.token = Long.toHexString(random.nextLong());
            return reply(200, u.token);
        }
        User u = null;
        for (User candidate : users.values()) {
            if (candidate.token != null && candidate.token.equals(p.get("token"))) u = candidate;
        }
        if (u == null) return reply(401, "not signed in");
        switch (method + " " + path) {
            case "GET cars":
                return reply(200, u.cars);
            case "POST cars": {
                Map<String, Object> car = findCar(u, p.get("car_id"));
                if (car == null) {
                    car = new LinkedHashMap<>();
                    car.put("car_id", nextId++);
                    u.cars.add(car);
                }
                car.put("car_no", p.get("car_no"));
                car.put("model", p.get("model"));
                return reply(200, car);
            }
            case "DELETE cars":
                return reply(200, u.cars.remove(findCar(u, p.get("car_id"))) ? "OK" : "No such car");
            case "GET spots":
                return reply(200, spotsNear(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng"))));
            case "GET favourites": {
                List<Map<String, Object>> favourites = new ArrayList<>();
                for (Map<String, Object> spot : spots) {
                    if (u.favourites.contains((String) spot.get("spot_id"))) favourites.add(spot);
                }
                return reply(200, favourites);
            }
            case "POST favourites": {
                if (findSpot(p.get("spot_id")) == null) return reply(404, "no such spot");
                u.favourites.remove(p.get("spot_id"));
                if (Boolean.parseBoolean(p.get("value"))) u.favourites.add(p.get("spot_id"));
                return reply(200, "true");
            }
            case "GET session":
                return u.session == null ? reply(404, "no session") : reply(200, u.session);
            case "POST rating": {
                if (u.session == null || !u.session.get("session_id").equals(p.get("session_id"))) return reply(404, "no such session");
                ratings.add(p);
                u.session.put("rating", p.get("rating"));
                u.session.put("comment", p.get("comment"));
                u.session = null;
                return reply(200, "");
            }
            case "POST locations": {
                for (Object sample : gson.fromJson(p.get("samples"), List.class)) samples.add((Map<String, Object>) sample);
                return reply(200, "");
            }
            case "POST wallet/login": {
                if (!u.phone.equals(p.get("phone"))) return reply(401, "unknown wallet user");
                u.walletToken = Long.toHexString(random.nextLong());
                Map<String, String> login = new LinkedHashMap<>();
                login.put("access_token", u.walletToken);
                login.put("cust_id", "CUST" + u.phone);
                return reply(200, login);
            }
            case "GET wallet/balance":
                return walletUser(u, p) ? reply(200, "" + u.balance) : reply(401, "bad access token");
            case "POST wallet/order": {
                if (!walletUser(u, p)) return reply(401, "bad access token");
                if (!p.getOrDefault("amount", "").matches("\\d+(\\.\\d{1,2})?")) return reply(400, "bad amount");
                Map<String, String> order = new LinkedHashMap<>();
                order.put("ORDER_ID", "ORDER" + nextId++);
                order.put("MID", "TALRADEX");
                order.put("CUST_ID", p.get("cust_id"));
                order.put("CHANNEL_ID", "WAP");
                order.put("INDUSTRY_TYPE_ID", "Retail");
                order.put("WEBSITE", "APP_STAGING");
                order.put("TXN_AMOUNT", p.get("amount"));
                order.put("SSOTOKEN", p.get("access_token"));
                order.put("REQUEST_TYPE", "ADD_MONEY");
                return reply(200, order);
            }
            case "GET history":
                return reply(200, u.history);
            case "GET issues":
                return reply(200, u.issues);
            case "GET myspots": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> spot : spots) {
                    if (u.phone.equals(spot.get("owner"))) mine.add(spot);
                }
                return reply(200, mine);
            }
            case "GET schedule":
                return ownSpot(u, p) ? reply(200, schedule(p.get("spot_id"))) : reply(403, "not your spot");
            case "POST schedule": {
                if (!ownSpot(u, p)) return reply(403, "not your spot");
                schedules.put(p.get("spot_id"), (List<Map<String, Object>>) gson.fromJson(p.get("schedule"), List.class));
                return reply(200, "");
            }
            case "GET stats": {
                if (!ownSpot(u, p)) return reply(403, "not your spot");
                List<Map<String, Object>> stats = new ArrayList<>();
                for (Map<String, Object> s : endedSessions) {
                    if (!s.get("spot_id").equals(p.get("spot_id"))) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("date", ((String) s.get("end_time")).substring(0, 10));
                    row.put("data", java.util.Arrays.asList(s.get("session_id"), s.get("end_time"), s.get("total_dur"), "" + s.get("total_amt")));
                    stats.add(row);
                }
                return reply(200, stats);
            }
            case "GET reviews": {
                if (!ownSpot(u, p)) return reply(403, "not your spot");
                List<Map<String, Object>> reviews = new ArrayList<>();
                for (Map<String, Object> s : endedSessions) {
                    if (!s.get("spot_id").equals(p.get("spot_id")) || !s.containsKey("rating")) continue;
                    Map<String, Object> row = new LinkedHashMap<>();
                    String comment = (String) s.get("comment");
                    row.put("comment", comment == null || comment.isEmpty() ? "false" : comment);
                    row.put("rating", s.get("rating"));
                    row.put("user", s.get("user"));
                    row.put("date", ((String) s.get("end_time")).substring(0, 10));
                    reviews.add(row);
                }
                return reply(200, reviews);
            }
            default:
                return reply(404, "unknown call");
        }
    }

    private boolean ownSpot(User u, Map<String, String> p) {
        Map<String, Object> spot = findSpot(p.get("spot_id"));
        return spot != null && u.phone.equals(spot.get("owner"));
    }

    private static boolean walletUser(User u, Map<String, String> p) {
        return u.walletToken != null && u.walletToken.equals(p.get("access_token"));
    }

    private static Map<String, Object> findCar(User u, String id) {
        for (Map<String, Object> car : u.cars) {
            if (String.valueOf(car.get("car_id")).equals(id)) return car;
        }
        return null;
    }

    private Map<String, Object> findSpot(String id) {
        for (Map<String, Object> spot : spots) {
            if (spot.get("spot_id").equals(id)) return spot;
        }
        return null;
    }

    /** Spots within 5 km, nearest first, each with its distance in km. */
    private List<Map<String, Object>> spotsNear(double lat, double lng) {
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> spot : spots) {
            double km = distanceKm(lat, lng, Double.parseDouble((String) spot.get("geo_x")), Double.parseDouble((String) spot.get("geo_y")));
            if (km <= 5) {
                Map<String, Object> found = new LinkedHashMap<>(spot);
                found.put("distance", String.format("%.1f", km));
                near.add(found);
            }
        }
        near.sort((a, b) -> Double.compare(Double.parseDouble((String) a.get("distance")), Double.parseDouble((String) b.get("distance"))));
        return near;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) return params;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) params.put(URLDecoder.decode(pair, "UTF-8"), "");
            else params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
