package ticketservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.brivovio.jmframe.utils.StrUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valbero.support.http.interceptor.RequestInterceptor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ticket service that {@code Api} talks to, which can't be had here: a small
 * HTTP server on 127.0.0.1 with the service's three paths. It checks each request's sign against
 * the auth key it is given, knows the tickets in tickets.csv beside it, records each ticket's
 * first check, lists a client's checks and keeps the uploaded log rows. Every answer is
 * BaseBean's JSON {code, msg, data, time, use_time}; code 0 is success.
 */
public final class TicketService {
    private static final String PATH = "/index.php/Api/PDA/";

    private final HttpServer server;
    private final String authKey;
    /** code -> {ticket id, name, count} */
    private final Map<String, String[]> tickets = new HashMap<>();
    /** code -> its first check, in check order */
    private final Map<String, JSONObject> checks = new LinkedHashMap<>();
    private final List<Object> logRows = new ArrayList<>();

    private TicketService(int port, String authKey) throws IOException {
        this.authKey = authKey;
        for (String line : Files.readAllLines(Paths.get("stubs/ticketservice/tickets.csv"))) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                String[] cells = line.split(",");
                tickets.put(cells[0], new String[]{cells[1], cells[2], cells[3]});
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** Starts the service on 127.0.0.1; port 0 picks a free one. */
    public static TicketService start(int port, String authKey) throws IOException {
        return new TicketService(port, authKey);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The log rows uploaded so far. */
    public synchronized List<Object> logRows() {
        return new ArrayList<>(logRows);
    }

    /** Points each request of the app at this service, keeping its path and query. */
    public RequestInterceptor.RequestListener redirect() {
        return request -> request.newBuilder()
                .url(request.url().newBuilder().scheme("http").host("127.0.0.1").port(port()).build())
                .build();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        String clientId = query.getOrDefault("clientId", "");
        String adminId = query.getOrDefault("adminId", "");
        String action = exchange.getRequestURI().getPath().substring(PATH.length());
        JSONObject answer;
        switch (action) {
            case "callback":
                String code = query.getOrDefault("code", "");
                answer = signed(query, clientId + code + authKey) ? check(clientId, adminId, code) : refuse("签名错误");
                break;
            case "record":
                answer = signed(query, clientId + adminId + authKey) ? records(clientId) : refuse("签名错误");
                break;
            case "uploadLog":
                answer = signed(query, clientId + adminId + authKey) ? upload(query.get("log")) : refuse("签名错误");
                break;
            default:
                answer = refuse("未知接口");
        }
        byte[] body = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private boolean signed(Map<String, String> query, String signed) {
        return StrUtil.md5(signed).equals(query.get("sign"));
    }

    private JSONObject check(String clientId, String adminId, String code) {
        String[] ticket = tickets.get(code);
        if (ticket == null) {
            return refuse("票码不存在");
        }
        JSONObject first = checks.get(code);
        if (first != null) {
            return answer(2, "该票已检", null, first.getString("check_time"));
        }
        String now = now();
        JSONObject check = new JSONObject(true);
        check.put("id", String.valueOf(checks.size() + 1));
        check.put("client_id", clientId);
        check.put("admin_id", adminId);
        check.put("ticket_code", code);
        check.put("check_time", now);
        check.put("ticket_id", ticket[0]);
        check.put("ticket_name", ticket[1]);
        check.put("ticket_count", ticket[2]);
        checks.put(code, check);
        return answer(0, "检票成功", null, now);
    }

    private JSONObject records(String clientId) {
        JSONArray list = new JSONArray();
        for (JSONObject check : checks.values()) {
            if (check.getString("client_id").equals(clientId)) {
                list.add(check);
            }
        }
        return answer(0, "成功", list, "");
    }

    private JSONObject upload(String log) {
        JSONArray rows = null;
        try {
            rows = JSON.parseArray(log);
        } catch (JSONException e) {
            // not a JSON array: refused below
        }
        if (rows == null) {
            return refuse("日志格式错误");
        }
        logRows.addAll(rows);
        return answer(0, "成功", null, "");
    }

    private JSONObject refuse(String msg) {
        return answer(1, msg, null, "");
    }

    private JSONObject answer(int code, String msg, Object data, String useTime) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        answer.put("time", now());
        answer.put("use_time", useTime);
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
