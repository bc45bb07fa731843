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
import java.util.concurrent.atomic.AtomicLong;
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
    private final Map<Long, JsonObject> orders = new ConcurrentHashMap<>();      // order id -> {userId, priceConfigId, payWay, status}
    private final AtomicLong nextOrderId = new AtomicLong(9000001);
    private final MemoryCards memory;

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
        endpoints.put("/order/getVipPriceConfig", new Endpoint(false, this::getVipPriceConfig));
        endpoints.put("/order/addVipOrder", new Endpoint(true, this::addVipOrder));
        endpoints.put("/order/getPayStatus", new Endpoint(true, this::getPayStatus));
        endpoints.put("/user/unRegister", new Endpoint(true, this::unRegister));
        endpoints.put("/common/checkVersion", new Endpoint(false, this::checkVersion));
        memory = new MemoryCards(seed);
        endpoints.put("/resource/openEbbCard", new Endpoint(true, memory::openEbbCard));
        endpoints.put("/resource/getEbbUserConfig", new Endpoint(true, memory::getEbbUserConfig));
        endpoints.put("/resource/markEbbUserConfigSet", new Endpoint(true, memory::markEbbUserConfigSet));
        endpoints.put("/resource/updateDailyReviewLimit", new Endpoint(true, memory::updateDailyReviewLimit));
        endpoints.put("/resource/updateUserReciteCatalog", new Endpoint(true, memory::updateUserReciteCatalog));
        endpoints.put("/resource/updateCurveConfig", new Endpoint(true, memory::updateCurveConfig));
        endpoints.put("/resource/cleanReviewLog", new Endpoint(true, memory::cleanReviewLog));
        endpoints.put("/resource/getEbbResourceCardMenu", new Endpoint(true, memory::getEbbResourceCardMenu));
        endpoints.put("/resource/getEbbCardHomeInfo", new Endpoint(true, memory::getEbbCardHomeInfo));
        endpoints.put("/resource/nextReviewTaskGroup", new Endpoint(true, memory::nextReviewTaskGroup));
        endpoints.put("/resource/getCardByTaskId", new Endpoint(true, memory::getCardByTaskId));
        endpoints.put("/resource/updateReviewTaskStatus", new Endpoint(true, memory::updateReviewTaskStatus));
        endpoints.put("/resource/skipReviewCard", new Endpoint(true, memory::skipReviewCard));
        endpoints.put("/resource/commitReviewRecord", new Endpoint(true, memory::commitReviewRecord));
    }

    /** The user id a token was issued to, or null. */
    public String userForToken(String token) {
        return token == null || token.isEmpty() ? null : tokens.get(token);
    }

    /** The memory-card state (tests). */
    public MemoryCards memoryCards() {
        return memory;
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

    // ── /order ─────────────────────────────────────────────────────────────────

    /** The VIP price groups with their packages (VipPriceGroup[]), as seeded. */
    JsonElement getVipPriceConfig(Call call) {
        return seed.getAsJsonArray("vipPriceGroups").deepCopy();
    }

    /**
     * Creates an unpaid order for price config {@code vipPriceConfigId} paid by {@code payWay} (1 Alipay, 2
     * WeChat) and answers OrderModel {orderId, payParams, UUID}. No payment provider stands behind the
     * payParams, so the order stays unpaid.
     */
    JsonElement addVipOrder(Call call) {
        String configId = call.string("vipPriceConfigId");
        int payWay = call.integer("payWay", 0);
        if (configId == null || priceConfig(configId) == null) throw new ApiError(400, "套餐不存在");
        if (payWay != 1 && payWay != 2) throw new ApiError(400, "不支持的支付方式");
        long orderId = nextOrderId.getAndIncrement();
        String uuid = UUID.randomUUID().toString();
        JsonObject order = new JsonObject();
        order.addProperty("userId", call.userId());
        order.addProperty("priceConfigId", configId);
        order.addProperty("status", "WAITPAY");
        orders.put(orderId, order);
        String nonce = uuid.replace("-", "");
        String payParams;
        if (payWay == 1) {
            payParams = "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2"
                    + "&biz_content=%7B%22out_trade_no%22%3A%22" + orderId + "%22%7D&sign=none";
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appId", System.getProperty("cskg.wechatAppId", "YOUR_WECHAT_APP_ID"));
            wx.addProperty("partnerId", "stand-in");
            wx.addProperty("prepayId", "wx" + orderId);
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("nonceStr", nonce);
            wx.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", "none");
            payParams = wx.toString();
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("payParams", payParams);
        data.addProperty("UUID", uuid);
        return data;
    }

    /** The status of one of the user's orders (PayStatusModel {res}): WAITPAY until it is marked paid. */
    JsonElement getPayStatus(Call call) {
        JsonObject order = orders.get((long) call.integer("id", -1));
        if (order == null || !order.get("userId").getAsString().equals(call.userId())) {
            throw new ApiError(404, "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("res", order.get("status"));
        return data;
    }

    /**
     * For tests only: marks an order paid (status SUCCESSED) and gives its user VIP on every bank of the
     * package's group until now + the package's duration.
     */
    public void markOrderPaid(long orderId) {
        JsonObject order = Objects.requireNonNull(orders.get(orderId), "no order " + orderId);
        order.addProperty("status", "SUCCESSED");
        JsonObject config = priceConfig(order.get("priceConfigId").getAsString());
        long unitMs = switch (config.get("unit").getAsInt()) {
            case 1 -> 60_000L;
            case 2 -> 3_600_000L;
            case 4 -> 30 * 86_400_000L;
            case 5 -> 365 * 86_400_000L;
            case 6 -> 7 * 86_400_000L;
            default -> 86_400_000L;
        };
        long expire = System.currentTimeMillis() + config.get("duration").getAsInt() * unitMs;
        JsonArray vip = vipByUser.computeIfAbsent(order.get("userId").getAsString(), u -> new JsonArray());
        for (JsonElement b : seed.getAsJsonArray("banks")) {
            if (config.get("examBankGroup").getAsString().equals(b.getAsJsonObject().get("group").getAsString())) {
                JsonObject entry = new JsonObject();
                entry.add("examBankId", b.getAsJsonObject().get("id"));
                entry.addProperty("expireTime", expire);
                vip.add(entry);
            }
        }
    }

    /** Ids of the orders created so far, oldest first (for tests). */
    public java.util.List<Long> orderIds() {
        return orders.keySet().stream().sorted().toList();
    }

    // ── /user (account) ────────────────────────────────────────────────────────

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

    JsonObject priceConfig(String id) {
        for (JsonElement g : seed.getAsJsonArray("vipPriceGroups")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("vipPriceList")) {
                if (id.equals(c.getAsJsonObject().get("id").getAsString())) return c.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject bank(String id) {
        for (JsonElement b : seed.getAsJsonArray("banks")) {
            if (id.equals(b.getAsJsonObject().get("id").getAsString())) return b.getAsJsonObject();
        }
        return null;
    }
}
