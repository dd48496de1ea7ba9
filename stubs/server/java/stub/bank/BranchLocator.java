package stub.bank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StringDecryptor;

/**
 * Part of the replacement bank server (a stand-in, not the bank's): the branch locator. It answers
 * the locator request that LocatorMenu and LocationHelper.LocationRequestTask post (a form) with
 * the branches and ATMs kept in stubs/branches.json, as a JSON array.
 * Register it on the server with {@code BranchLocator.register(httpServer)}.
 */
public final class BranchLocator {

    /** The locator's path below the server address (AppUtils.serverUrl on the app's side). */
    public static final String PATH = "/mfmbs/mbintf/locator/getLocationsByLocation.jsp";

    /** The branches and ATMs: kind ("branch" or "atm"), names, address lines, latitude, longitude. */
    public static Path data = Paths.get("stubs", "branches.json");

    public static void register(HttpServer server) {
        server.createContext(PATH, BranchLocator::handle);
    }

    static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String reply;
        try {
            reply = answer(readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IllegalArgumentException e) {
            status = 400;
            reply = e.getMessage();
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> readForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /**
     * With "lattitude" and "longitude" (the near-me search): every place, nearest first, its
     * distance in metres as "score". With "keyword" (BRANCH or ATM): the places of that kind,
     * score -1.
     */
    public static String answer(Map<String, String> form) {
        List<JSONObject> places = new ArrayList<>();
        String keyword = form.get("keyword");
        if (form.containsKey("lattitude") && form.containsKey("longitude")) {
            double lat = parseCoordinate(form.get("lattitude"), 90);
            double lon = parseCoordinate(form.get("longitude"), 180);
            for (JSONObject place : load()) {
                double metres = distance(lat, lon, Double.parseDouble((String) place.get("latitude")),
                        Double.parseDouble((String) place.get("longitude")));
                places.add(reply(place, (int) Math.round(metres)));
            }
            places.sort(Comparator.comparingInt(place -> (Integer) place.get("score")));
        } else if (keyword != null && !keyword.trim().isEmpty()) {
            for (JSONObject place : load()) {
                if (keyword.trim().equalsIgnoreCase((String) place.get("kind"))) {
                    places.add(reply(place, -1));
                }
            }
        } else {
            throw new IllegalArgumentException("Send lattitude and longitude, or a keyword");
        }
        JSONArray array = new JSONArray();
        array.addAll(places);
        return array.toJSONString();
    }

    static double parseCoordinate(String text, double limit) {
        double value;
        try {
            value = Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a coordinate: " + text);
        }
        if (Double.isNaN(value) || Math.abs(value) > limit) {
            throw new IllegalArgumentException("Not a coordinate: " + text);
        }
        return value;
    }

    /** One element of the reply, with the fields the map screen's BranchInfo.fill reads. */
    @SuppressWarnings("unchecked")
    static JSONObject reply(JSONObject place, int score) {
        JSONObject out = new JSONObject();
        for (String key : new String[] {"name", "shortName", "addressLine1", "addressLine2", "latitude", "longitude"}) {
            out.put(key, place.get(key));
        }
        // TBankMapsActivity picks a near-me marker's icon by comparing this field with two hidden
        // values, so the kind is written with those reading lines' own expressions.
        out.put("city", "atm".equals(place.get("kind"))
                ? StringDecryptor.decrypt(-165198505676312L) : StringDecryptor.decrypt(-165215685545496L));
        out.put("score", score);
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> load() {
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            return (List<JSONObject>) new JSONParser().parse(reader);
        } catch (IOException | ParseException e) {
            throw new IllegalStateException("Cannot read " + data, e);
        }
    }

    /** Great-circle distance in metres (haversine, mean Earth radius). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
