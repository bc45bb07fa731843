package cn.garsatro.cskg.server;

import cn.garsatro.cskg.network.NativeKeyProvider;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend (the real one can't be had here): a loopback HTTP server that answers
 * the app's POST endpoints with the envelope the app decodes (NetworkResponse: success, errCode,
 * errMessage, data), doing the work on its own in-memory state ({@link Backend}, seeded from seed.json).
 * Endpoints that need login answer HTTP 401 without a token that /user/loginByVerifyCode issued
 * (header X-EM-Token). With encryptResponses on, bodies go out AES-128-CBC/PKCS5 + Base64 with the key/IV
 * of NativeKeyProvider (the app decrypts any body that is not JSON).
 *
 * <pre>java -cp ... cn.garsatro.cskg.server.StandInServer [port]   (0 = any free port)</pre>
 */
public final class StandInServer {
    private static final Logger LOG = Logger.getLogger("StandInServer");
    private static final Gson GSON = new Gson();
    private static StandInServer running;

    private final HttpServer http;
    private final Backend backend = new Backend();
    private volatile boolean encryptResponses = Boolean.getBoolean("cskg.server.encrypt");

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts the server on loopback (port 0 = any free port); a running one is stopped first. */
    public static synchronized StandInServer start(int port) throws IOException {
        stop();
        running = new StandInServer(port);
        LOG.info("stand-in server at " + running.baseUrl());
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("cskg.server.port", 8080);
        StandInServer server = start(port);
        System.out.println("Stand-in server listening on " + server.baseUrl()
                + "  (run the app/tests with -Dcskg.baseUrl=" + server.baseUrl() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Backend backend() {
        return backend;
    }

    public void setEncryptResponses(boolean on) {
        encryptResponses = on;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            // The app joins "baseUrl/" and "/path", so repeated slashes are collapsed (on the raw
            // request target: URI would read "//resource/x" as a host).
            String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/{2,}", "/");
            Backend.Endpoint endpoint = backend.endpoints.get(path);
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, envelope(false, 405, "只支持 POST", null));
                return;
            }
            if (endpoint == null) {
                send(ex, 404, envelope(false, 404, "接口不存在: " + path, null));
                return;
            }
            String userId = null;
            if (endpoint.needsLogin()) {
                userId = backend.userForToken(ex.getRequestHeaders().getFirst("X-EM-Token"));
                if (userId == null) {
                    send(ex, 401, envelope(false, 401, "登录已失效，请重新登录", null));
                    return;
                }
            }
            JsonObject params = readParams(ex.getRequestBody());
            Backend.Call call = new Backend.Call(params, userId, ex.getRequestHeaders().getFirst("X-ExamBankId"));
            JsonElement data;
            try {
                data = endpoint.handler().handle(call);
            } catch (Backend.ApiError e) {
                send(ex, 200, envelope(false, e.code, e.getMessage(), null));
                return;
            }
            send(ex, 200, envelope(true, 200, "", data));
        } catch (RuntimeException e) {
            LOG.warning("request failed: " + e);
            throw e;
        }
    }

    private static JsonObject readParams(InputStream in) throws IOException {
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        JsonElement el = JsonParser.parseString(text);
        if (el.isJsonObject()) return el.getAsJsonObject();
        // A bare number or array (e.g. /resource/updateDailyReviewLimit) is handed on as "body".
        JsonObject wrapped = new JsonObject();
        wrapped.add("body", el);
        return wrapped;
    }

    private static String envelope(boolean success, int code, String message, JsonElement data) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("success", success);
        env.put("errCode", code);
        env.put("errMessage", message);
        JsonObject obj = GSON.toJsonTree(env).getAsJsonObject();
        obj.add("data", data == null ? JsonNull.INSTANCE : data);
        return GSON.toJson(obj);
    }

    private void send(HttpExchange ex, int status, String json) throws IOException {
        String body = encryptResponses ? encrypt(json) : json;
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", encryptResponses ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** AES-128-CBC/PKCS5Padding, Base64: the app's AESCrypto.decrypt reverses it. */
    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(NativeKeyProvider.secureKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(NativeKeyProvider.secureIV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("AES key/IV must be 16 bytes each", e);
        }
    }
}
