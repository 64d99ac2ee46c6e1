package sdkserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;

/**
 * Stand-in for the SDK's server, on 127.0.0.1 (the JDK's HttpServer): member/register3,
 * app/fb-share and app/params take a JSON body and answer JSON. Each request's sign is checked
 * with the app key the server was started with (a bad sign answers code 0); one uid is kept per
 * openid, and each login gets a new token. The share summary and link and the contact remark are
 * the ones it was started with. On its own: main(port, appKey, summary, link, remark).
 */
public class SdkServer {

    private final HttpServer server;
    private final String appKey;
    private final Map<String, String> uidsByOpenid = new HashMap<>();

    public SdkServer(int port, String appKey, String shareSummary, String shareLink, String contactRemark) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/member/register3", exchange -> answer(exchange, this::register));
        server.createContext("/app/fb-share", exchange -> answer(exchange,
                params -> Map.of("code", 1, "summary", shareSummary, "link", shareLink)));
        server.createContext("/app/params", exchange -> answer(exchange,
                params -> Map.of("code", 1, "client_remark", contactRemark)));
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, Function<Map<String, String>, Map<String, Object>> handler) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new Gson().fromJson(request, new TypeToken<TreeMap<String, String>>() { }.getType());
        if (params == null) {
            params = new TreeMap<>();
        }
        Map<String, Object> reply = sign(params).equals(params.get("sign"))
                ? handler.apply(params) : Map.of("code", 0, "msg", "bad sign");
        byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** MD5 of the non-empty fields in key order, sign and lan left out, then key=appKey. */
    private String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        params.forEach((key, value) -> {
            if (value != null && !value.isEmpty() && !key.equals("sign") && !key.equals("lan")) {
                text.append(key).append('=').append(value).append('&');
            }
        });
        text.append("key=").append(appKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized Map<String, Object> register(Map<String, String> params) {
        String openid = params.get("openid");
        boolean isNew = !uidsByOpenid.containsKey(openid);
        String uid = uidsByOpenid.computeIfAbsent(openid, id -> String.valueOf(10001 + uidsByOpenid.size()));
        return Map.of("code", 1, "uid", uid, "token", UUID.randomUUID().toString(),
                "uname", "guest" + uid, "is_new", isNew ? 1 : 0);
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(Integer.parseInt(args[0]), args[1], args[2], args[3], args[4]);
        System.out.println("SDK server stand-in at " + server.url());
    }
}
