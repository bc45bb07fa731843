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
    private final java.util.List<JsonObject> examLogItems = new java.util.concurrent.CopyOnWriteArrayList<>(); // ExamLogItem[], oldest first
    private final Map<String, JsonObject> examLogs = new ConcurrentHashMap<>();   // log id -> title, questions, answers
    private final Map<String, String> wrongQuestions = new ConcurrentHashMap<>(); // wrong id -> question id
    private final Map<String, Boolean> collected = new ConcurrentHashMap<>();     // question id -> collected
    public final java.util.List<JsonObject> feedback = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.concurrent.atomic.AtomicLong nextId = new java.util.concurrent.atomic.AtomicLong(90000);
    private final MemoryCards memory;
    private final Map<Long, JsonObject> orders = new ConcurrentHashMap<>();      // order id -> {userId, priceConfigId, payWay, status}
    private final AtomicLong nextOrderId = new AtomicLong(9000001);
    final java.util.Set<String> courseBuyers = ConcurrentHashMap.newKeySet();    // user ids that bought the course
    /** The server's own base URL (set when it starts), for links to the files it ships. */
    volatile String baseUrl = "";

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
        endpoints.put("/userExam/getUserExamLogList", new Endpoint(true, this::getUserExamLogList));
        endpoints.put("/userExam/delUserExamLog", new Endpoint(true, this::delUserExamLog));
        endpoints.put("/exam/getQuestionByMenuId", new Endpoint(false, this::getQuestionByMenuId));
        endpoints.put("/exam/commitExam", new Endpoint(false, this::commitExam));
        endpoints.put("/exam/getRealExamList", new Endpoint(false, this::getRealExamList));
        endpoints.put("/exam/getRealExamDetailAndJoinExam", new Endpoint(false, this::getRealExamDetailAndJoinExam));
        endpoints.put("/exam/getBellaBexConfig", new Endpoint(false, this::getBellaBexConfig));
        endpoints.put("/exam/generateBellaBex", new Endpoint(false, this::generateBellaBex));
        endpoints.put("/userExam/getUserExamLogDetail", new Endpoint(false, this::getUserExamLogDetail));
        endpoints.put("/userExam/manageUserCollect", new Endpoint(false, this::manageUserCollect));
        endpoints.put("/exam/reportQuestion", new Endpoint(false, this::reportQuestion));
        endpoints.put("/exam/getQuestionById", new Endpoint(false, this::getQuestionById));
        endpoints.put("/userExam/reviewUserWrongQuestion", new Endpoint(false, this::reviewUserWrongQuestion));
        endpoints.put("/common/getUserWrongCardMenu", new Endpoint(false, this::getUserWrongCardMenu));
        endpoints.put("/userExam/getUserWrongQuestion", new Endpoint(false, this::getUserWrongQuestion));
        endpoints.put("/common/getUserCollectCardMenu", new Endpoint(false, this::getUserCollectCardMenu));
        endpoints.put("/userExam/getUserCollectQuestion", new Endpoint(false, this::getUserCollectQuestion));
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
        endpoints.put("/user/unRegister", new Endpoint(true, this::unRegister));
        endpoints.put("/common/checkVersion", new Endpoint(false, this::checkVersion));
        endpoints.put("/resource/getXmindLogList", new Endpoint(false, this::getXmindLogList));
        endpoints.put("/order/getVipPriceConfig", new Endpoint(false, this::getVipPriceConfig));
        endpoints.put("/order/addVipOrder", new Endpoint(true, this::addVipOrder));
        endpoints.put("/order/getPayStatus", new Endpoint(true, this::getPayStatus));
        endpoints.put("/order/addCourseOrder", new Endpoint(true, this::addCourseOrder));
        endpoints.put("/resource/getCourseChapterList", new Endpoint(false, this::getCourseChapterList));
        endpoints.put("/resource/getCourseContent", new Endpoint(false, this::getCourseContent));
        endpoints.put("/resource/getCoursePayInfo", new Endpoint(false, this::getCoursePayInfo));
        endpoints.put("/resource/getAliyunVideoPlayAuth", new Endpoint(false, this::getAliyunVideoPlayAuth));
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

    /**
     * Stores one exam log (ExamLogItem: id, userId, examBankId, examType 1 practice / 2 paper, examStatus 2 =
     * finished, counts, times); the exam endpoints that start and commit papers write through this.
     */
    public void recordExamLog(JsonObject log) {
        examLogItems.removeIf(l -> l.get("id").getAsString().equals(log.get("id").getAsString()));
        examLogItems.add(log);
    }

    /** The history entry (ExamLogItem, a practice) of a question log: status 1 started, 2 finished. */
    private static JsonObject logItem(String userId, String logId, JsonObject log, int status) {
        JsonObject item = new JsonObject();
        String begin = String.valueOf(log.get("beginTime").getAsLong());
        String end = log.has("commitTime") ? String.valueOf(log.get("commitTime").getAsLong()) : "";
        item.addProperty("id", logId);
        item.addProperty("examId", logId);
        item.addProperty("userId", userId);
        item.addProperty("examBankId", log.get("examBankId").getAsString());
        item.addProperty("examName", log.get("title").getAsString());
        item.addProperty("examType", log.has("examType") ? log.get("examType").getAsInt() : 1);
        item.addProperty("examStatus", status);
        item.addProperty("beginTime", begin);
        item.addProperty("createTime", begin);
        item.addProperty("endTime", end);
        item.addProperty("costTime", log.has("useTime") ? log.get("useTime").getAsString() : "0");
        item.addProperty("extraInfo", "");
        item.addProperty("hardScore", 0.0);
        item.addProperty("isDel", 0);
        item.addProperty("rightNum", log.has("rightNum") ? log.get("rightNum").getAsInt() : 0);
        item.addProperty("wrongNum", log.has("wrongNum") ? log.get("wrongNum").getAsInt() : 0);
        item.addProperty("unAnswerNum", log.has("unAnswerNum") ? log.get("unAnswerNum").getAsInt() : log.getAsJsonArray("questions").size());
        item.addProperty("score", log.has("score") ? log.get("score").getAsDouble() : 0.0);
        return item;
    }

    /** The user's logs of one bank and examType ("current" page of "pageSize"), newest first; isDel ones left out. */
    JsonElement getUserExamLogList(Call call) {
        String bankId = call.string("examBankId");
        String type = call.string("examType");
        int pageSize = Math.max(1, call.integer("pageSize", 10));
        int from = (Math.max(1, call.integer("current", 1)) - 1) * pageSize;
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject l : examLogItems) {
            if (call.userId().equals(l.get("userId").getAsString()) && l.get("isDel").getAsInt() == 0
                    && (bankId == null || bankId.equals(l.get("examBankId").getAsString()))
                    && (type == null || type.equals(l.get("examType").getAsString()))) {
                mine.add(0, l);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(mine.size(), from + pageSize); i++) data.add(mine.get(i).deepCopy());
        return data;
    }

    /** Marks the user's logs with the given "ids" deleted; true. */
    JsonElement delUserExamLog(Call call) {
        JsonElement ids = call.params().get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().isEmpty()) throw new ApiError(400, "ids不能为空");
        for (JsonElement id : ids.getAsJsonArray()) {
            for (JsonObject l : examLogItems) {
                if (l.get("id").getAsString().equals(id.getAsString()) && call.userId().equals(l.get("userId").getAsString())) {
                    l.addProperty("isDel", 1);
                }
            }
        }
        return new JsonPrimitive(true);
    }

    // ── /exam, /userExam ───────────────────────────────────────────────────────

    /**
     * Up to pageSize questions of a menu (a menu with a questionType: the bank's questions of that type;
     * any other: those filed under it), and a new exam log for them (QuestionData).
     */
    JsonElement getQuestionByMenuId(Call call) {
        String menuId = call.string("menuId");
        String bankId = call.string("examBankId");
        int pageSize = call.integer("pageSize", 10);
        JsonObject menu = menuId == null ? null : findMenu(seed.getAsJsonArray("cardMenus"), menuId);
        if (menu == null) throw new ApiError(400, "目录不存在");
        int questionType = menu.has("questionType") ? menu.get("questionType").getAsInt() : 0;
        JsonArray list = new JsonArray();
        for (JsonElement q : seed.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            if (list.size() >= pageSize) break;
            if (bankId != null && !bankId.equals(question.get("examBankId").getAsString())) continue;
            boolean match = questionType > 0
                    ? question.get("questionType").getAsInt() == questionType
                    : menuId.equals(question.get("menuId").getAsString());
            if (match) list.add(withCollect(question));
        }
        String logId = String.valueOf(nextId.incrementAndGet());
        JsonObject log = new JsonObject();
        log.addProperty("title", menu.has("name") ? menu.get("name").getAsString() : "练习");
        log.add("questions", list.deepCopy());
        log.addProperty("examBankId", bankId == null ? "" : bankId);
        log.addProperty("beginTime", System.currentTimeMillis());
        examLogs.put(logId, log);
        if (call.userId() != null) recordExamLog(logItem(call.userId(), logId, log, 1));
        JsonObject data = new JsonObject();
        data.add("questionList", list);
        data.add("materialsList", materialsOf(list));
        data.addProperty("userExamId", logId);
        return data;
    }

    /** The seed's materials (材料) that these questions name by materialsId. */
    private JsonArray materialsOf(JsonArray questions) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (JsonElement q : questions) {
            JsonObject question = q.getAsJsonObject();
            if (question.has("materialsId")) ids.add(question.get("materialsId").getAsString());
        }
        JsonArray out = new JsonArray();
        for (JsonElement m : seed.getAsJsonArray("materials")) {
            if (ids.contains(m.getAsJsonObject().get("id").getAsString())) out.add(m.deepCopy());
        }
        return out;
    }

    /** Scores the answers sent for a log (a question counts when its options equal the answer), keeps wrong ones in the wrong book (SubmitResult). */
    JsonElement commitExam(Call call) {
        JsonObject log = examLogs.get(String.valueOf(call.string("userExamId")));
        if (log == null) throw new ApiError(400, "试卷不存在");
        Map<String, String> sent = new LinkedHashMap<>();
        JsonElement answers = call.params().get("userAnswerList");
        if (answers != null && answers.isJsonArray()) {
            for (JsonElement a : answers.getAsJsonArray()) {
                JsonObject answer = a.getAsJsonObject();
                sent.put(answer.get("questionId").getAsString(), answer.has("userAnswer") ? answer.get("userAnswer").getAsString() : "");
            }
        }
        int right = 0, wrong = 0, blank = 0;
        double score = 0;
        JsonArray scored = new JsonArray();
        for (JsonElement q : log.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject().deepCopy();
            String given = sent.getOrDefault(question.get("id").getAsString(), "");
            double points = 0;
            if (options(given).isEmpty()) {
                blank++;
            } else if (options(given).equals(options(question.get("answer").getAsString()))) {
                right++;
                points = question.has("score") ? question.get("score").getAsDouble() : 0;
            } else {
                wrong++;
                String wrongId = String.valueOf(nextId.incrementAndGet());
                wrongQuestions.put(wrongId, question.get("id").getAsString());
                question.addProperty("userExamWrongId", wrongId);
            }
            score += points;
            question.addProperty("userAnswer", given);
            question.addProperty("userScore", points);
            scored.add(question);
        }
        log.add("questions", scored);
        log.addProperty("rightNum", right);
        log.addProperty("wrongNum", wrong);
        log.addProperty("unAnswerNum", blank);
        log.addProperty("score", score);
        log.addProperty("useTime", String.valueOf(call.integer("costTime", 0)));
        log.addProperty("commitTime", System.currentTimeMillis());
        if (call.userId() != null) recordExamLog(logItem(call.userId(), call.string("userExamId"), log, 2));
        JsonObject data = new JsonObject();
        data.addProperty("rightNum", right);
        data.addProperty("score", score);
        data.addProperty("unAnswerNum", blank);
        data.addProperty("useTime", log.get("useTime").getAsString());
        data.addProperty("wrongNum", wrong);
        return data;
    }

    /** The real exams of bank "examBankId" ("current" page of "pageSize"), as RealExamItem with questionNum. */
    JsonElement getRealExamList(Call call) {
        String bankId = call.string("examBankId");
        int pageSize = Math.max(1, call.integer("pageSize", 10));
        int from = (Math.max(1, call.integer("current", 1)) - 1) * pageSize;
        java.util.List<JsonObject> exams = new java.util.ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("realExams")) {
            if (e.getAsJsonObject().get("examBankId").getAsString().equals(bankId)) exams.add(e.getAsJsonObject());
        }
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(exams.size(), from + pageSize); i++) {
            JsonObject item = exams.get(i).deepCopy();
            item.addProperty("questionNum", item.remove("questionIds").getAsJsonArray().size());
            data.add(item);
        }
        return data;
    }

    /** Starts real exam "id": a VIP exam only for a user with VIP for its bank; a new paper log (RealExamData). */
    JsonElement getRealExamDetailAndJoinExam(Call call) {
        JsonObject exam = null;
        for (JsonElement e : seed.getAsJsonArray("realExams")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(call.string("id"))) exam = e.getAsJsonObject();
        }
        if (exam == null) throw new ApiError(400, "试卷不存在");
        String bankId = exam.get("examBankId").getAsString();
        if (exam.get("needVip").getAsInt() == 1 && !isVip(call.userId(), bankId)) throw new ApiError(403, "该试卷需开通会员");
        JsonArray questions = new JsonArray();
        for (JsonElement id : exam.getAsJsonArray("questionIds")) questions.add(withCollect(findQuestion(id.getAsString())));
        return startPaper(call, bankId, exam.get("name").getAsString(), questions);
    }

    /** The custom-exam settings of the bank (BellaBexConfig), availableNum counted from its questions. */
    JsonElement getBellaBexConfig(Call call) {
        String bankId = call.string("examBankId") != null ? call.string("examBankId") : call.bankHeader() != null ? call.bankHeader() : "1";
        for (JsonElement c : seed.getAsJsonArray("bellaBexConfigs")) {
            JsonObject config = c.getAsJsonObject().deepCopy();
            if (!config.get("examBankId").getAsString().equals(bankId)) continue;
            for (String key : new String[]{"singleChoice", "multipleChoice", "subjective"}) {
                JsonObject type = config.getAsJsonObject(key);
                type.addProperty("availableNum", pick(bankId, type.get("questionType").getAsInt(), 2, Integer.MAX_VALUE).size());
            }
            return config;
        }
        throw new ApiError(400, "该题库暂不支持组卷");
    }

    /**
     * Generates a paper of the bank: the counts asked per type (each within its configured bounds, the
     * total within totalMinNum..totalMaxNum), from real-exam questions only (sourceMode 1) or all (2).
     */
    JsonElement generateBellaBex(Call call) {
        String bankId = call.string("examBankId");
        if (bankId == null) throw new ApiError(400, "题库不存在");
        JsonObject config = getBellaBexConfig(new Call(new JsonObject(), call.userId(), bankId)).getAsJsonObject();
        int mode = call.integer("sourceMode", 2);
        String[][] types = {{"singleChoice", "singleChoiceNum"}, {"multipleChoice", "multipleChoiceNum"}, {"subjective", "subjectiveNum"}};
        JsonArray questions = new JsonArray();
        int total = 0;
        for (String[] t : types) {
            JsonObject type = config.getAsJsonObject(t[0]);
            int count = call.integer(t[1], 0);
            if (count < type.get("minNum").getAsInt() || count > type.get("maxNum").getAsInt()) {
                throw new ApiError(400, type.get("questionTypeName").getAsString() + "数量超出范围");
            }
            java.util.List<JsonObject> picked = pick(bankId, type.get("questionType").getAsInt(), mode, count);
            if (picked.size() < count) throw new ApiError(400, type.get("questionTypeName").getAsString() + "题量不足");
            for (JsonObject q : picked) questions.add(withCollect(q));
            total += count;
        }
        if (total < config.get("totalMinNum").getAsInt() || total > config.get("totalMaxNum").getAsInt()) {
            throw new ApiError(400, "总题数超出范围");
        }
        return startPaper(call, bankId, "智能组卷", questions);
    }

    /** Up to max questions of a type in the bank; sourceMode 1 only those that appear in its real exams. */
    private java.util.List<JsonObject> pick(String bankId, int questionType, int sourceMode, int max) {
        java.util.Set<String> real = new java.util.HashSet<>();
        for (JsonElement e : seed.getAsJsonArray("realExams")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("questionIds")) real.add(id.getAsString());
        }
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement q : seed.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            if (out.size() < max && bankId.equals(question.get("examBankId").getAsString())
                    && question.get("questionType").getAsInt() == questionType
                    && (sourceMode != 1 || real.contains(question.get("id").getAsString()))) {
                out.add(question);
            }
        }
        return out;
    }

    /** A new paper log (examType 2) of these questions, committed through /exam/commitExam (RealExamData). */
    private JsonObject startPaper(Call call, String bankId, String name, JsonArray questions) {
        String logId = String.valueOf(nextId.incrementAndGet());
        JsonObject log = new JsonObject();
        log.addProperty("title", name);
        log.add("questions", questions.deepCopy());
        log.addProperty("examBankId", bankId);
        log.addProperty("examType", 2);
        log.addProperty("beginTime", System.currentTimeMillis());
        examLogs.put(logId, log);
        if (call.userId() != null) recordExamLog(logItem(call.userId(), logId, log, 1));
        JsonObject data = new JsonObject();
        data.add("materialsList", new JsonArray());
        data.add("questionList", questions);
        data.addProperty("id", logId);
        data.addProperty("userExamLogId", logId);
        data.addProperty("name", name);
        data.addProperty("extraInfo", "");
        return data;
    }

    /** Whether the user holds an unexpired VIP entry for the bank. */
    private boolean isVip(String userId, String bankId) {
        for (JsonElement v : vipByUser.getOrDefault(userId == null ? "" : userId, new JsonArray())) {
            JsonObject vip = v.getAsJsonObject();
            if (bankId.equals(vip.get("examBankId").getAsString()) && vip.get("expireTime").getAsLong() > System.currentTimeMillis()) return true;
        }
        return false;
    }

    /** A log's questions with the answers given and its statistics (ReportDetailData). */
    JsonElement getUserExamLogDetail(Call call) {
        String id = call.string("id");
        JsonObject log = id == null ? null : examLogs.get(id);
        if (log == null) throw new ApiError(400, "记录不存在");
        JsonObject data = new JsonObject();
        data.addProperty("rightNum", log.has("rightNum") ? log.get("rightNum").getAsInt() : 0);
        data.addProperty("wrongNum", log.has("wrongNum") ? log.get("wrongNum").getAsInt() : 0);
        data.addProperty("unAnswerNum", log.has("unAnswerNum") ? log.get("unAnswerNum").getAsInt() : log.getAsJsonArray("questions").size());
        data.addProperty("score", log.has("score") ? log.get("score").getAsDouble() : 0);
        data.addProperty("useTime", log.has("useTime") ? log.get("useTime").getAsString() : "0");
        data.addProperty("title", log.get("title").getAsString());
        data.addProperty("commitTime", log.has("commitTime") ? log.get("commitTime").getAsLong() : 0);
        data.addProperty("examId", id);
        data.addProperty("logId", id);
        data.add("materialsList", materialsOf(log.getAsJsonArray("questions")));
        data.add("questionList", log.getAsJsonArray("questions").deepCopy());
        return data;
    }

    /** Adds a question to (collect true) or removes it from the favourites. */
    JsonElement manageUserCollect(Call call) {
        String questionId = call.string("questionId");
        if (questionId == null || findQuestion(questionId) == null) throw new ApiError(400, "题目不存在");
        JsonElement collect = call.params().get("collect");
        if (collect != null && collect.getAsBoolean()) collected.put(questionId, true); else collected.remove(questionId);
        return new JsonPrimitive(true);
    }

    /** Keeps a user's error report on a question. */
    JsonElement reportQuestion(Call call) {
        String text = call.string("context");
        if (call.string("questionId") == null || text == null || text.isBlank()) throw new ApiError(400, "反馈内容不能为空");
        feedback.add(call.params().deepCopy());
        return new JsonPrimitive(true);
    }

    /** One question (shared-question preview). */
    JsonElement getQuestionById(Call call) {
        JsonObject question = call.string("id") == null ? null : findQuestion(call.string("id"));
        if (question == null) throw new ApiError(400, "题目不存在");
        return withCollect(question);
    }

    /** Takes a question out of the wrong book once answered right (result true). */
    JsonElement reviewUserWrongQuestion(Call call) {
        String id = call.string("id");
        JsonElement result = call.params().get("result");
        if (id == null || !wrongQuestions.containsKey(id)) throw new ApiError(400, "错题不存在");
        if (result != null && result.getAsBoolean()) wrongQuestions.remove(id);
        return new JsonPrimitive(true);
    }

    /** The question ids now in the wrong book. */
    public java.util.Collection<String> wrongQuestionIds() {
        return wrongQuestions.values();
    }

    public boolean isCollected(String questionId) {
        return collected.containsKey(questionId);
    }

    /** The chapter tree of bank {@code id} cut to the chapters holding wrong questions, cnt counting them (CardMenu). */
    JsonElement getUserWrongCardMenu(Call call) {
        return menusOf(call.string("id"), new java.util.HashSet<>(wrongQuestions.values()));
    }

    /** Up to pageSize wrong questions of a chapter, each with its userExamWrongId (QuestionData). */
    JsonElement getUserWrongQuestion(Call call) {
        Map<String, String> wrongIds = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : wrongQuestions.entrySet()) wrongIds.put(e.getValue(), e.getKey());
        JsonArray list = new JsonArray();
        for (JsonObject question : questionsOf(call.string("menuId"), wrongIds.keySet())) {
            if (list.size() >= call.integer("pageSize", 10)) break;
            JsonObject out = withCollect(question);
            out.addProperty("userExamWrongId", wrongIds.get(question.get("id").getAsString()));
            list.add(out);
        }
        JsonObject data = new JsonObject();
        data.add("questionList", list);
        data.add("materialsList", new JsonArray());
        return data;
    }

    /** The chapter tree of bank {@code id} cut to the chapters holding favourites, cnt counting them (CardMenu). */
    JsonElement getUserCollectCardMenu(Call call) {
        return menusOf(call.string("id"), collected.keySet());
    }

    /** Up to pageSize favourite questions of a chapter (QuestionData). */
    JsonElement getUserCollectQuestion(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject question : questionsOf(call.string("menuId"), collected.keySet())) {
            if (list.size() >= call.integer("pageSize", 10)) break;
            list.add(withCollect(question));
        }
        JsonObject data = new JsonObject();
        data.add("questionList", list);
        data.add("materialsList", new JsonArray());
        return data;
    }

    private JsonArray menusOf(String bankId, java.util.Collection<String> questionIds) {
        JsonArray out = new JsonArray();
        for (JsonElement m : seed.getAsJsonArray("cardMenus")) {
            JsonObject menu = m.getAsJsonObject();
            if (!menu.get("examBankId").getAsString().equals(bankId) || menu.get("type").getAsInt() != 1) continue;
            JsonObject counted = menuOf(menu, questionIds);
            if (counted != null) out.add(counted);
        }
        return out;
    }

    private JsonObject menuOf(JsonObject menu, java.util.Collection<String> questionIds) {
        JsonObject out = menu.deepCopy();
        out.remove("type");
        int cnt = 0;
        if (menu.has("children")) {
            JsonArray children = new JsonArray();
            for (JsonElement c : menu.getAsJsonArray("children")) {
                JsonObject child = menuOf(c.getAsJsonObject(), questionIds);
                if (child == null) continue;
                cnt += child.get("cnt").getAsInt();
                children.add(child);
            }
            out.add("children", children);
        } else {
            cnt = questionsOf(menu.get("id").getAsString(), questionIds).size();
        }
        if (cnt == 0) return null;
        out.addProperty("cnt", cnt);
        out.addProperty("userWorkCnt", 0);
        return out;
    }

    /** The given questions filed under a menu or its children. */
    private java.util.List<JsonObject> questionsOf(String menuId, java.util.Collection<String> questionIds) {
        JsonObject menu = menuId == null ? null : findMenu(seed.getAsJsonArray("cardMenus"), menuId);
        if (menu == null) throw new ApiError(400, "目录不存在");
        java.util.Set<String> menuIds = new java.util.HashSet<>();
        java.util.Deque<JsonObject> open = new java.util.ArrayDeque<>(java.util.List.of(menu));
        while (!open.isEmpty()) {
            JsonObject m = open.pop();
            menuIds.add(m.get("id").getAsString());
            if (m.has("children")) for (JsonElement c : m.getAsJsonArray("children")) open.push(c.getAsJsonObject());
        }
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement q : seed.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            if (questionIds.contains(question.get("id").getAsString()) && menuIds.contains(question.get("menuId").getAsString())) out.add(question);
        }
        return out;
    }

    private JsonObject withCollect(JsonObject question) {
        JsonObject out = question.deepCopy();
        out.addProperty("isCollect", collected.containsKey(question.get("id").getAsString()));
        return out;
    }

    /** Option letters of an answer, "A,C" and "AC" alike. */
    private static java.util.Set<Character> options(String answer) {
        java.util.Set<Character> set = new java.util.TreeSet<>();
        for (char c : answer.toCharArray()) if (Character.isLetter(c)) set.add(c);
        return set;
    }

    private JsonObject findMenu(JsonArray menus, String id) {
        for (JsonElement m : menus) {
            JsonObject menu = m.getAsJsonObject();
            if (id.equals(menu.get("id").getAsString())) return menu;
            if (menu.has("children")) {
                JsonObject found = findMenu(menu.getAsJsonArray("children"), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private JsonObject findQuestion(String id) {
        for (JsonElement q : seed.getAsJsonArray("questions")) {
            if (id.equals(q.getAsJsonObject().get("id").getAsString())) return q.getAsJsonObject();
        }
        return null;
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
        return orderData(orderId, payWay, uuid);
    }

    /**
     * Creates an unpaid order for the course {@code courseId} paid by {@code payWay} (1 Alipay, 2 WeChat)
     * and answers CourseOrderModel {orderId, UUID, payParams}; it stays unpaid like a VIP order.
     */
    JsonElement addCourseOrder(Call call) {
        int payWay = call.integer("payWay", 0);
        if (course().get("courseId").getAsInt() != call.integer("courseId", -1)) throw new ApiError(400, "课程不存在");
        if (payWay != 1 && payWay != 2) throw new ApiError(400, "不支持的支付方式");
        long orderId = nextOrderId.getAndIncrement();
        JsonObject order = new JsonObject();
        order.addProperty("userId", call.userId());
        order.add("courseId", course().get("courseId"));
        order.addProperty("status", "WAITPAY");
        orders.put(orderId, order);
        return orderData(orderId, payWay, UUID.randomUUID().toString());
    }

    /** The order reply: orderId, UUID and the pay parameters of the chosen way. */
    private JsonObject orderData(long orderId, int payWay, String uuid) {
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
     * package's group until now + the package's duration, or for a course order the course.
     */
    public void markOrderPaid(long orderId) {
        JsonObject order = Objects.requireNonNull(orders.get(orderId), "no order " + orderId);
        order.addProperty("status", "SUCCESSED");
        if (order.has("courseId")) {
            courseBuyers.add(order.get("userId").getAsString());
            return;
        }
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

    // ── /resource (course) ─────────────────────────────────────────────────────

    /** The course's chapters with their lessons (CourseChapterVO[] with CourseContentVO[]). */
    JsonElement getCourseChapterList(Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement c : course().getAsJsonArray("chapters")) {
            JsonObject chapter = c.getAsJsonObject();
            JsonObject vo = new JsonObject();
            vo.add("id", chapter.get("id"));
            vo.add("chapterName", chapter.get("chapterName"));
            vo.add("sortNum", chapter.get("sortNum"));
            JsonArray lessons = new JsonArray();
            for (JsonElement l : chapter.getAsJsonArray("lessons")) lessons.add(lessonVo(chapter, l.getAsJsonObject(), call.userId()));
            vo.add("courseContentList", lessons);
            out.add(vo);
        }
        return out;
    }

    /** One lesson (CourseContentVO); a locked lesson comes without its material, mind map, exercises and video. */
    JsonElement getCourseContent(Call call) {
        String id = call.string("id");
        for (JsonElement c : course().getAsJsonArray("chapters")) {
            for (JsonElement l : c.getAsJsonObject().getAsJsonArray("lessons")) {
                if (l.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return lessonVo(c.getAsJsonObject(), l.getAsJsonObject(), call.userId());
                }
            }
        }
        throw new ApiError(404, "课程内容不存在");
    }

    /** Price of the course (CoursePayInfoVO); null once the user has bought it. */
    JsonElement getCoursePayInfo(Call call) {
        if (call.userId() != null && courseBuyers.contains(call.userId())) return null;
        JsonObject course = course();
        JsonObject data = new JsonObject();
        for (String key : new String[] {"courseId", "examBankId", "courseName", "price"}) data.add(key, course.get(key));
        return data;
    }

    /**
     * A play-auth credential for a lesson's video (AliyunVideoPlayAuthVO, VidAuth): valid for
     * authInfoTimeout seconds from now. Locked lessons get none.
     */
    JsonElement getAliyunVideoPlayAuth(Call call) {
        JsonObject lesson = getCourseContent(call).getAsJsonObject();
        if (lesson.get("isLock").getAsInt() == 1) throw new ApiError(403, "请先购买课程");
        long timeout = 3000;
        JsonObject data = new JsonObject();
        data.addProperty("contentId", lesson.get("id").getAsLong());
        data.add("videoId", lesson.get("videoId"));
        data.addProperty("videoSource", "ALIYUN_VOD");
        data.addProperty("authType", "VidAuth");
        data.addProperty("playAuth", UUID.randomUUID().toString().replace("-", ""));
        data.addProperty("region", "cn-shanghai");
        data.addProperty("authInfoTimeout", timeout);
        data.addProperty("expireAt", System.currentTimeMillis() + timeout * 1000);
        data.add("title", lesson.get("title"));
        data.add("duration", lesson.get("duration"));
        return data;
    }

    private JsonObject lessonVo(JsonObject chapter, JsonObject lesson, String userId) {
        JsonObject course = course();
        boolean locked = !lesson.get("free").getAsBoolean() && (userId == null || !courseBuyers.contains(userId));
        JsonObject vo = new JsonObject();
        vo.add("id", lesson.get("id"));
        vo.addProperty("courseId", course.get("courseId").getAsString());
        vo.add("chapterId", chapter.get("id"));
        vo.addProperty("examBankId", course.get("examBankId").getAsString());
        vo.add("title", lesson.get("title"));
        vo.addProperty("isPaid", locked ? 0 : 1);
        vo.addProperty("isLock", locked ? 1 : 0);
        vo.add("duration", lesson.get("duration"));
        vo.add("sortNum", lesson.get("sortNum"));
        vo.addProperty("status", 1);
        if (!locked) {
            vo.add("courseMaterial", lesson.get("courseMaterial"));
            if (lesson.has("mindMap")) vo.addProperty("mindMap", baseUrl + lesson.get("mindMap").getAsString());
            JsonArray questions = new JsonArray();
            for (JsonElement qid : lesson.getAsJsonArray("exerciseIds")) {
                for (JsonElement q : seed.getAsJsonArray("questions")) {
                    if (q.getAsJsonObject().get("id").equals(qid)) questions.add(q.deepCopy());
                }
            }
            JsonObject practice = new JsonObject();
            practice.add("questionList", questions);
            vo.addProperty("exercises", practice.toString());
            vo.add("videoId", lesson.get("videoId"));
            vo.addProperty("videoSource", "ALIYUN_VOD");
        }
        return vo;
    }

    /** A file the backend ships under resources files/, or null. */
    public byte[] file(String name) {
        if (name.contains("..") || name.contains("/")) return null;
        try (java.io.InputStream in = Backend.class.getResourceAsStream("files/" + name)) {
            return in == null ? null : in.readAllBytes();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    // ── /resource (recite) ─────────────────────────────────────────────────────

    /** The recite mind maps of bank {@code examBankId} (ReciteItem {id, fileUrl, name}); fileUrl is served here. */
    JsonElement getXmindLogList(Call call) {
        String bankId = call.string("examBankId");
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("xmindLogs")) {
            JsonObject log = e.getAsJsonObject();
            if (!log.get("examBankId").getAsString().equals(bankId)) continue;
            JsonObject item = new JsonObject();
            item.add("id", log.get("id"));
            item.addProperty("fileUrl", baseUrl + log.get("file").getAsString());
            item.add("name", log.get("name"));
            out.add(item);
        }
        return out;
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

    JsonObject course() {
        return seed.getAsJsonObject("course");
    }

    JsonObject bank(String id) {
        for (JsonElement b : seed.getAsJsonArray("banks")) {
            if (id.equals(b.getAsJsonObject().get("id").getAsString())) return b.getAsJsonObject();
        }
        return null;
    }
}
