/*
 * Stand-in for the market backend (tabs, users, games, topics, activities, lottery, orders, QR codes,
 * reports): a small HTTP server on this machine's loopback. It answers each request from its own
 * data files (market.json and each screen's market-*.json beside this file) by looking up what
 * the request names, and serves the files that data links to from files/. "{base}" in the data
 * stands for this server's address. Every answer is {"code":10000,"data":...}; a name it does not know gets code 40004.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MarketBackend {
    /** The folder of this stand-in: its data files and files/. */
    private static final File HOME = new File("stubs/backend");

    private final HttpServer server;
    private final JSONObject data;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final Map<String, JSONObject> qrCodes = new HashMap<>();

    interface Route {
        Object answer(Map<String, String> params);
    }

    public MarketBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        data = new JSONObject();
        // market.json, then each screen's market-*.json: their top-level collections together.
        File[] files = HOME.listFiles((dir, name) -> name.matches("market(-.+)?\\.json"));
        java.util.Arrays.sort(files);
        for (File file : files) {
            String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            data.putAll(JSON.parseObject(text.replace("{base}", base)));
        }
        // Lookups: the request's key picks one entry of a collection in the data file.
        keyed("user", "users", "authInfo");
        keyed("tab", "tabItems", "tabId");
        keyed("subject", "subjects", "topicId");
        whole("init");
        whole("update");
        whole("tabs");
        routes.put("activities", this::activities);
        routes.put("activity/showNum", this::showNum);
        routes.put("lottery", this::lottery);
        routes.put("activity/detail", params -> {
            reports.add("activity/detail:" + JSON.toJSONString(params));
            return data.getJSONObject("activityDetails").get(params.get("id"));
        });
        routes.put("activity/prizes", this::prizes);
        routes.put("report", params -> reports.add(params.get("params")));
        // The cloud game: orders, QR pairing codes, and its reports as "path:{params}".
        routes.put("order/create", this::createOrder);
        routes.put("order/query", params -> orders.get(params.get("orderNo")));
        routes.put("qrcode", this::qrCode);
        routes.put("qrcode/scan", params -> qrCodes.get(params.get("code")));
        routes.put("qrcode/pair", this::pair);
        for (String path : new String[]{"game/start", "game/state", "stats"}) {
            routes.put(path, params -> reports.add(path + ":" + JSON.toJSONString(params)));
        }
        keyed("heartbeat", "heartbeat", "authInfo");
        // The game detail and a request to play it.
        keyed("game", "games", "id");
        routes.put("game/play", this::play);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address the app is pointed at (its backend setting). */
    public String url() {
        return base + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The reports the app sent: its comma-joined parameters, or "path:{params}" for the game's and activity details. */
    public List<String> reports() {
        return reports;
    }

    public JSONObject data() {
        return data;
    }

    /** Marks an order paid (the billing side keeps every order unpaid until then). */
    public synchronized void markPaid(String orderNo) {
        orders.get(orderNo).put("status", 1);
    }

    /** A new unpaid order for the product the strategy names. */
    private Object createOrder(Map<String, String> params) {
        JSONObject product = data.getJSONObject("products").getJSONObject(params.get("strategy"));
        if (product == null) {
            return null;
        }
        JSONObject order = (JSONObject) product.clone();
        String orderNo = "order-" + (orders.size() + 1);
        order.put("orderNo", orderNo);
        order.put("payUrl", data.getString("payUrl") + orderNo);
        order.put("status", 0);
        orders.put(orderNo, order);
        return order;
    }

    /** A new pairing code for a game's QR request; state 0 until a phone pairs with it. */
    private Object qrCode(Map<String, String> params) {
        reports.add("qrcode:" + JSON.toJSONString(params));
        JSONObject code = (JSONObject) data.getJSONObject("qrCode").clone();
        String id = "qr-" + (qrCodes.size() + 1);
        code.put("code", id);
        code.put("url", code.getString("url") + id);
        code.put("state", 0);
        qrCodes.put(id, code);
        return code;
    }

    /** A phone scanned the code: it is paired (state 1). */
    private Object pair(Map<String, String> params) {
        JSONObject code = qrCodes.get(params.get("code"));
        if (code != null) {
            code.put("state", 1);
        }
        return code;
    }

    private void keyed(String path, String collection, String key) {
        routes.put(path, params -> data.getJSONObject(collection).get(params.get(key)));
    }

    private void whole(String name) {
        routes.put(name, params -> data.get(name));
    }

    /** Activities pushed with the given type; type 0 lists them all. */
    private Object activities(Map<String, String> params) {
        int type = Integer.parseInt(params.get("type"));
        JSONArray result = new JSONArray();
        for (Object item : data.getJSONArray("activities")) {
            JSONObject activity = (JSONObject) item;
            if (type == 0 || activity.getJSONArray("pushTypes").contains(type)) {
                result.add(activity);
            }
        }
        return result;
    }

    /** How many more times a push may show for this user; asking counts one show. */
    private Object showNum(Map<String, String> params) {
        String key = "show:" + params.get("authInfo") + ":" + params.get("id");
        int shown = counts.containsKey(key) ? counts.get(key) : 0;
        int left = Math.max(0, Integer.parseInt(params.get("frequency")) - shown);
        if (left > 0) {
            counts.put(key, shown + 1);
        }
        return left;
    }

    /** The user's draws left in an activity; flag 1 draws one. An expiry in the past ends it (0: none given). */
    private Object lottery(Map<String, String> params) {
        JSONObject activity = data.getJSONObject("lottery").getJSONObject(params.get("activityId"));
        if (activity == null) {
            return null;
        }
        String key = "draw:" + params.get("authInfo") + ":" + params.get("activityId");
        int left = counts.containsKey(key) ? counts.get(key) : activity.getIntValue("lotteryNum");
        String expiry = params.get("expiry");
        boolean expired = activity.getIntValue("activityExpiryFlag") == 1
                || expiry != null && !expiry.isEmpty() && Long.parseLong(expiry) > 0
                && Long.parseLong(expiry) < System.currentTimeMillis();
        if ("1".equals(params.get("flag")) && left > 0 && !expired) {
            left--;
        }
        counts.put(key, left);
        JSONObject result = new JSONObject();
        result.put("lotteryNum", left);
        result.put("activityExpiryFlag", expired ? 1 : 0);
        return result;
    }

    /** The user's prizes in one activity, or in all of them for activityId 0. */
    private Object prizes(Map<String, String> params) {
        JSONArray result = new JSONArray();
        JSONArray prizes = data.getJSONObject("prizes").getJSONArray(params.get("authInfo"));
        for (int i = 0; prizes != null && i < prizes.size(); i++) {
            String id = params.get("activityId");
            if ("0".equals(id) || id.equals(prizes.getJSONObject(i).getString("activityId"))) {
                result.add(prizes.get(i));
            }
        }
        return result;
    }

    /** Status 1: a VIP game and the user is not VIP; 2: the user has no play time left; else 0. */
    private Object play(Map<String, String> params) {
        JSONObject game = data.getJSONObject("games").getJSONObject(params.get("id"));
        JSONObject user = data.getJSONObject("users").getJSONObject(params.get("authInfo"));
        if (game == null || user == null) {
            return null;
        }
        long playTime = data.getJSONObject("playTimes").getLongValue(params.get("authInfo"));
        JSONObject result = new JSONObject();
        result.put("status", game.getIntValue("vipStatus") == 1 && user.getIntValue("isVip") != 1 ? 1
                : playTime <= 0 ? 2 : 0);
        result.put("playTime", playTime);
        result.put("userType", user.getIntValue("userType"));
        result.put("landscape", game.getBooleanValue("landscape"));
        return result;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/files/")) {
            File file = new File(new File(HOME, "files"), path.substring("/files/".length()));
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8"
                        : "application/octet-stream";
            } else {
                body = new byte[0];
                status = 404;
            }
        } else {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                params.putAll(params(new String(readAll(exchange), "UTF-8")));
            }
            Route route = routes.get(path.replaceFirst("^/api/", ""));
            synchronized (this) {
                Object answer = route == null ? null : route.answer(params);
                JSONObject envelope = new JSONObject(true);
                envelope.put("code", answer == null ? 40004 : 10000);
                envelope.put("message", answer == null ? "not found" : "success");
                envelope.put("data", answer);
                body = envelope.toJSONString().getBytes("UTF-8");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, body.length == 0 || head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(head ? new byte[0] : body);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
