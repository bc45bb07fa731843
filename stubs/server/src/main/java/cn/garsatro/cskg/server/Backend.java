package cn.garsatro.cskg.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

/**
 * The stand-in backend's state and endpoints (part of the stubs/server stand-in). State lives in memory,
 * seeded from seed.json; each endpoint is one handler method, registered in {@link #endpoints} by path.
 * A handler gets the request's JSON parameters and returns the envelope's data, or throws
 * {@link ApiError} for a business error (success=false).
 */
public final class Backend {
    private static final Logger LOG = Logger.getLogger("StandInServer");

    /** A handler for one endpoint. */
    public interface Handler {
        JsonElement handle(Call call);
    }

    public record Endpoint(boolean needsLogin, Handler handler) {
    }

    /** One request: JSON body, the logged-in user (null if none) and the X-ExamBankId header. */
    public record Call(JsonObject params, String userId, String bankHeader) {
        String string(String key) {
            JsonElement el = params.get(key);
            return el == null || el.isJsonNull() ? null : el.getAsString();
        }

        int integer(String key, int fallback) {
            JsonElement el = params.get(key);
            return el == null || el.isJsonNull() ? fallback : el.getAsInt();
        }
    }

    /** A business error: answered as success=false with this code and message. */
    public static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> verifyCodes = new ConcurrentHashMap<>();   // mobile -> code
    private final Map<String, String> tokens = new ConcurrentHashMap<>();        // token -> user id
    private final Map<String, String> userIdsByMobile = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> vipByUser = new ConcurrentHashMap<>();  // user id -> VipExpireModel[]

    Backend() {
        try (Reader in = new InputStreamReader(
                Objects.requireNonNull(Backend.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed.json unreadable", e);
        }
        endpoints.put("/common/getInitConfig", new Endpoint(false, this::getInitConfig));
        endpoints.put("/common/getCardMenu", new Endpoint(false, this::getCardMenu));
        endpoints.put("/user/sendVerifyCode", new Endpoint(false, this::sendVerifyCode));
        endpoints.put("/user/loginByVerifyCode", new Endpoint(false, this::loginByVerifyCode));
        endpoints.put("/user/getUserVipExpireTimeList", new Endpoint(true, this::getUserVipExpireTimeList));
        endpoints.put("/user/unRegister", new Endpoint(true, this::unRegister));
        endpoints.put("/common/checkVersion", new Endpoint(false, this::checkVersion));
    }

    /** The user id a token was issued to, or null. */
    public String userForToken(String token) {
        return token == null || token.isEmpty() ? null : tokens.get(token);
    }

    /** The last verify code issued for a mobile (also logged), for tests and manual runs. */
    public String lastVerifyCode(String mobile) {
        return verifyCodes.get(mobile);
    }

    // ── /common ────────────────────────────────────────────────────────────────

    /** Banners, the banks shown (isShow = 1), version check and broadcast (ConfigModel). */
    JsonElement getInitConfig(Call call) {
        JsonObject data = new JsonObject();
        data.add("bannerList", seed.getAsJsonArray("banners").deepCopy());
        JsonArray banks = new JsonArray();
        for (JsonElement b : seed.getAsJsonArray("banks")) {
            JsonObject bank = b.getAsJsonObject();
            if (bank.get("isShow").getAsInt() == 1) {
                JsonObject out = new JsonObject();
                out.add("id", bank.get("id"));
                out.add("isShow", bank.get("isShow"));
                out.add("name", bank.get("name"));
                banks.add(out);
            }
        }
        data.add("examBankList", banks);
        data.add("versionCheckVO", seed.get("version").deepCopy());
        data.add("sysBroadcastVO", seed.get("broadcast").deepCopy());
        return data;
    }

    /**
     * The card-menu tree of bank {@code id} for practice type {@code type} (CardMenu), with cnt counted
     * from the question bank: a menu with a questionType counts the bank's questions of that type,
     * any other the questions filed under it or its children.
     */
    JsonElement getCardMenu(Call call) {
        String bankId = call.string("id");
        int type = call.integer("type", 1);
        if (bankId == null || bank(bankId) == null) throw new ApiError(400, "题库不存在");
        JsonArray out = new JsonArray();
        for (JsonElement m : seed.getAsJsonArray("cardMenus")) {
            JsonObject menu = m.getAsJsonObject();
            if (bankId.equals(menu.get("examBankId").getAsString()) && menu.get("type").getAsInt() == type) {
                out.add(countedMenu(menu, bankId));
            }
        }
        return out;
    }

    private JsonObject countedMenu(JsonObject menu, String bankId) {
        JsonObject out = menu.deepCopy();
        out.remove("type");
        int cnt = 0;
        if (menu.has("children")) {
            JsonArray children = new JsonArray();
            for (JsonElement c : menu.getAsJsonArray("children")) {
                JsonObject child = countedMenu(c.getAsJsonObject(), bankId);
                cnt += child.get("cnt").getAsInt();
                children.add(child);
            }
            out.add("children", children);
        } else {
            int questionType = menu.has("questionType") ? menu.get("questionType").getAsInt() : 0;
            for (JsonElement q : seed.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                if (!bankId.equals(question.get("examBankId").getAsString())) continue;
                boolean match = questionType > 0
                        ? question.get("questionType").getAsInt() == questionType
                        : menu.get("id").getAsString().equals(question.get("menuId").getAsString());
                if (match) cnt++;
            }
        }
        out.addProperty("cnt", cnt);
        out.addProperty("userWorkCnt", 0);
        return out;
    }

    // ── /user ──────────────────────────────────────────────────────────────────

    /** Issues a 6-digit code for a mobile number (logged; data is true). */
    JsonElement sendVerifyCode(Call call) {
        String mobile = call.string("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new ApiError(400, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        verifyCodes.put(mobile, code);
        LOG.info("verify code for " + mobile + ": " + code);
        return new JsonPrimitive(true);
    }

    /** Checks the code (single use) and signs the user in with a new token (LoginModel). */
    JsonElement loginByVerifyCode(Call call) {
        String mobile = call.string("mobile");
        String code = call.string("verifyCode");
        if (mobile == null || code == null || !code.equals(verifyCodes.get(mobile))) {
            throw new ApiError(400, "验证码错误");
        }
        verifyCodes.remove(mobile);
        String userId = userIdsByMobile.computeIfAbsent(mobile, m -> String.valueOf(10000 + userIdsByMobile.size()));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        JsonObject data = new JsonObject();
        data.addProperty("id", userId);
        data.addProperty("mobile", mobile);
        data.addProperty("token", token);
        return data;
    }

    /** The user's VIP banks with their expiry (VipExpireListModel); empty until an order is paid. */
    JsonElement getUserVipExpireTimeList(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("currentTime", System.currentTimeMillis());
        data.add("userVipList", vipByUser.getOrDefault(call.userId(), new JsonArray()).deepCopy());
        return data;
    }

    /** Deletes the signed-in account: its mobile, tokens and VIP entries (data is true). */
    JsonElement unRegister(Call call) {
        String userId = call.userId();
        userIdsByMobile.values().removeIf(userId::equals);
        tokens.values().removeIf(userId::equals);
        vipByUser.remove(userId);
        return new JsonPrimitive(true);
    }

    /** The latest app version (VersionCheck: lastVersion, needForceUpdate, content, redirectUrl, downloadUrl). */
    JsonElement checkVersion(Call call) {
        return seed.get("version").deepCopy();
    }

    // ── seed access ────────────────────────────────────────────────────────────

    JsonObject bank(String id) {
        for (JsonElement b : seed.getAsJsonArray("banks")) {
            if (id.equals(b.getAsJsonObject().get("id").getAsString())) return b.getAsJsonObject();
        }
        return null;
    }
}
