package cn.garsatro.cskg.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in backend's memory cards (part of the stubs/server stand-in): the /resource/*Ebb* and review
 * endpoints, registered by {@link Backend}. Cards and the catalogue come from seed.json (memoryCardMenus,
 * memoryCards); each user's settings, review tasks and review records are kept in memory. Scheduling
 * follows the user's forgetting curve: a remembered card moves up one stage and is due again after that
 * stage's interval; a forgotten card goes back to stage 1; a mastered (or skipped) card leaves the plan.
 */
public final class MemoryCards {
    /** Default curve: 5 min, 30 min, 12 h, 1 d, 2 d, 4 d, 7 d, 15 d ({level, hour = amount, time = unit}). */
    private static final int[][] DEFAULT_CURVE = {{5, 1}, {30, 1}, {12, 2}, {1, 3}, {2, 3}, {4, 3}, {7, 3}, {15, 3}};
    private static final int GROUP_SIZE = 10;

    private final JsonObject seed;
    private final AtomicLong ids = new AtomicLong(900);
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** Clock, settable by tests to move past a review interval. */
    public long now = -1;

    MemoryCards(JsonObject seed) {
        this.seed = seed;
    }

    private static final class Card {
        int stage;          // 0 = new, 1.. = review stage
        long due;
        boolean mastered;
        String taskItem;    // the open task item holding this card, if any
    }

    private static final class Item {
        final String id;
        final String cardId;
        int status;
        int durationMs;

        Item(String id, String cardId) {
            this.id = id;
            this.cardId = cardId;
        }
    }

    private static final class Task {
        final String id;
        final int stage;
        final String menuId;
        final List<Item> items = new ArrayList<>();
        int status;         // 0 new, 1 started, 2 done

        Task(String id, int stage, String menuId) {
            this.id = id;
            this.stage = stage;
            this.menuId = menuId;
        }
    }

    private static final class User {
        boolean opened;
        int status = 1;     // 1 = not set up yet (the app then shows its setup view), 0 = set up
        int dailyLimit = 20;
        JsonArray curve = defaultCurve();
        Set<String> excluded = new HashSet<>();
        final Map<String, Card> cards = new LinkedHashMap<>();
        final Map<String, Task> tasks = new LinkedHashMap<>();
        final List<JsonObject> records = new ArrayList<>();
        LocalDate day = LocalDate.now();
        int learnedToday;
        int reviewedToday;
    }

    private static JsonArray defaultCurve() {
        JsonArray curve = new JsonArray();
        for (int i = 0; i < DEFAULT_CURVE.length; i++) {
            JsonObject step = new JsonObject();
            step.addProperty("level", i + 1);
            step.addProperty("hour", DEFAULT_CURVE[i][0]);
            step.addProperty("time", DEFAULT_CURVE[i][1]);
            curve.add(step);
        }
        return curve;
    }

    private long now() {
        return now >= 0 ? now : System.currentTimeMillis();
    }

    private User user(Backend.Call call) {
        User u = users.computeIfAbsent(call.userId(), id -> new User());
        if (!u.day.equals(LocalDate.now())) {
            u.day = LocalDate.now();
            u.learnedToday = 0;
            u.reviewedToday = 0;
        }
        return u;
    }

    /** The body when it is not a JSON object (a bare number or array), as StandInServer hands it on. */
    private static JsonElement body(Backend.Call call) {
        JsonElement body = call.params().get("body");
        if (body == null) throw new Backend.ApiError(400, "参数错误");
        return body;
    }

    // ── settings ───────────────────────────────────────────────────────────────

    JsonElement openEbbCard(Backend.Call call) {
        user(call).opened = true;
        return new JsonPrimitive(true);
    }

    /** EbbUserConfig: curveConfig and reciteCatalog (the catalogue ids left out) as JSON texts. */
    JsonElement getEbbUserConfig(Backend.Call call) {
        User u = user(call);
        JsonObject data = new JsonObject();
        data.addProperty("dailyReviewLimit", u.dailyLimit);
        data.addProperty("curveConfig", u.curve.toString());
        JsonArray excluded = new JsonArray();
        u.excluded.forEach(excluded::add);
        data.addProperty("reciteCatalog", excluded.toString());
        data.addProperty("status", u.status);
        return data;
    }

    JsonElement markEbbUserConfigSet(Backend.Call call) {
        user(call).status = 0;
        return new JsonPrimitive(true);
    }

    /** Body: the daily count, a multiple of 5 within 5..200. */
    JsonElement updateDailyReviewLimit(Backend.Call call) {
        int limit = body(call).getAsInt();
        if (limit < 5 || limit > 200 || limit % 5 != 0) throw new Backend.ApiError(400, "每日数量需为 5~200 之间 5 的倍数");
        user(call).dailyLimit = limit;
        replan(user(call));
        return new JsonPrimitive(true);
    }

    /** Body: the catalogue ids to leave out of learning. */
    JsonElement updateUserReciteCatalog(Backend.Call call) {
        Set<String> excluded = new HashSet<>();
        for (JsonElement id : body(call).getAsJsonArray()) excluded.add(id.getAsString());
        user(call).excluded = excluded;
        replan(user(call));
        return new JsonPrimitive(true);
    }

    /** Body: [{level, hour, time}] with time 1 = minutes, 2 = hours, 3 = days. */
    JsonElement updateCurveConfig(Backend.Call call) {
        JsonArray curve = body(call).getAsJsonArray();
        if (curve.isEmpty()) throw new Backend.ApiError(400, "复习曲线不能为空");
        for (JsonElement step : curve) intervalMs(step.getAsJsonObject());
        user(call).curve = curve.deepCopy();
        return new JsonPrimitive(true);
    }

    JsonElement cleanReviewLog(Backend.Call call) {
        User u = user(call);
        u.cards.clear();
        u.tasks.clear();
        u.records.clear();
        u.learnedToday = 0;
        u.reviewedToday = 0;
        return new JsonPrimitive(true);
    }

    private static long intervalMs(JsonObject step) {
        long amount = step.get("hour").getAsLong();
        int unit = step.get("time").getAsInt();
        if (amount <= 0 || unit < 1 || unit > 3) throw new Backend.ApiError(400, "复习间隔无效");
        return amount * (unit == 1 ? 60_000L : unit == 2 ? 3_600_000L : 86_400_000L);
    }

    // ── catalogue ──────────────────────────────────────────────────────────────

    /** The catalogue tree (MemoryCardMenuVO) with the number of cards under each node. */
    JsonElement getEbbResourceCardMenu(Backend.Call call) {
        JsonArray out = new JsonArray();
        for (JsonElement m : seed.getAsJsonArray("memoryCardMenus")) out.add(countedMenu(m.getAsJsonObject()));
        return out;
    }

    private JsonObject countedMenu(JsonObject menu) {
        JsonObject out = new JsonObject();
        out.add("id", menu.get("id"));
        out.add("name", menu.get("name"));
        int count = cardsOf(menu.get("id").getAsString()).size();
        if (menu.has("children")) {
            JsonArray children = new JsonArray();
            for (JsonElement c : menu.getAsJsonArray("children")) {
                JsonObject child = countedMenu(c.getAsJsonObject());
                count += child.get("count").getAsInt();
                children.add(child);
            }
            out.add("children", children);
        }
        out.addProperty("count", count);
        return out;
    }

    private List<JsonObject> cardsOf(String menuId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("memoryCards")) {
            if (menuId.equals(c.getAsJsonObject().get("menuId").getAsString())) list.add(c.getAsJsonObject());
        }
        return list;
    }

    private JsonObject seedCard(String id) {
        for (JsonElement c : seed.getAsJsonArray("memoryCards")) {
            if (id.equals(c.getAsJsonObject().get("id").getAsString())) return c.getAsJsonObject();
        }
        throw new Backend.ApiError(404, "卡片不存在");
    }

    private String menuName(String menuId) {
        for (JsonElement m : seed.getAsJsonArray("memoryCardMenus")) {
            for (JsonElement c : m.getAsJsonObject().has("children") ? m.getAsJsonObject().getAsJsonArray("children") : new JsonArray()) {
                if (menuId.equals(c.getAsJsonObject().get("id").getAsString())) return c.getAsJsonObject().get("name").getAsString();
            }
            if (menuId.equals(m.getAsJsonObject().get("id").getAsString())) return m.getAsJsonObject().get("name").getAsString();
        }
        return "";
    }

    // ── tasks ──────────────────────────────────────────────────────────────────

    /** Builds today's groups: new cards up to the daily limit, and every due card by stage and catalogue. */
    private void schedule(User u) {
        long now = now();
        int planned = 0;
        for (Task t : u.tasks.values()) if (t.status < 2 && t.stage == 0) planned += t.items.size();
        int quota = u.dailyLimit - u.learnedToday - planned;
        Map<String, Task> fresh = new LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("memoryCards")) {
            JsonObject seedCard = e.getAsJsonObject();
            String cardId = seedCard.get("id").getAsString();
            String menuId = seedCard.get("menuId").getAsString();
            Card card = u.cards.computeIfAbsent(cardId, id -> new Card());
            if (card.mastered || card.taskItem != null) continue;
            int stage;
            if (card.stage == 0) {
                if (u.excluded.contains(menuId) || quota <= 0) continue;
                quota--;
                stage = 0;
            } else if (card.due <= now) {
                stage = card.stage;
            } else {
                continue;
            }
            String key = stage + "/" + menuId;
            Task task = fresh.get(key);
            if (task == null || task.items.size() >= GROUP_SIZE) {
                task = new Task(String.valueOf(ids.incrementAndGet()), stage, menuId);
                fresh.put(key, task);
                u.tasks.put(task.id, task);
            }
            Item item = new Item(String.valueOf(ids.incrementAndGet()), cardId);
            task.items.add(item);
            card.taskItem = item.id;
        }
    }

    /** Drops the learning groups not started yet, so the next schedule follows new settings. */
    private static void replan(User u) {
        u.tasks.values().removeIf(t -> {
            if (t.stage != 0 || t.status != 0) return false;
            for (Item item : t.items) u.cards.get(item.cardId).taskItem = null;
            return true;
        });
    }

    private JsonObject taskVO(Task t) {
        JsonObject vo = new JsonObject();
        vo.addProperty("id", t.id);
        vo.addProperty("stage", t.stage);
        vo.addProperty("status", t.status);
        vo.addProperty("totalCount", t.items.size());
        JsonObject category = new JsonObject();
        category.addProperty("categoryId", t.menuId);
        category.addProperty("categoryName", menuName(t.menuId));
        category.addProperty("cardCount", t.items.size());
        JsonArray categories = new JsonArray();
        categories.add(category);
        vo.add("categoryList", categories);
        return vo;
    }

    private JsonArray openTasks(User u, boolean learn) {
        JsonArray list = new JsonArray();
        u.tasks.values().stream().filter(t -> t.status < 2 && (t.stage == 0) == learn)
                .sorted((a, b) -> Integer.compare(a.stage, b.stage)).forEach(t -> list.add(taskVO(t)));
        return list;
    }

    private static int cards(JsonArray tasks) {
        int n = 0;
        for (JsonElement t : tasks) n += t.getAsJsonObject().get("totalCount").getAsInt();
        return n;
    }

    /** EbbCardHomeVO: today's open learn and review groups and the day's counts. */
    JsonElement getEbbCardHomeInfo(Backend.Call call) {
        User u = user(call);
        if (!u.opened) throw new Backend.ApiError(403, "记忆卡片未开通");
        schedule(u);
        JsonArray learn = openTasks(u, true);
        JsonArray review = openTasks(u, false);
        JsonObject data = new JsonObject();
        data.add("learnTaskList", learn);
        data.add("reviewTaskList", review);
        data.addProperty("todayNeedLearnCount", u.learnedToday + cards(learn));
        data.addProperty("learnedCount", u.learnedToday);
        data.addProperty("todayNeedReviewCount", u.reviewedToday + cards(review));
        data.addProperty("todayReviewedCount", u.reviewedToday);
        return data;
    }

    /** The open groups still to do, next first (learning, then reviews by stage). */
    JsonElement nextReviewTaskGroup(Backend.Call call) {
        User u = user(call);
        schedule(u);
        JsonArray list = openTasks(u, true);
        list.addAll(openTasks(u, false));
        return list;
    }

    private Task task(User u, String id) {
        Task t = id == null ? null : u.tasks.get(id);
        if (t == null) throw new Backend.ApiError(404, "任务不存在");
        return t;
    }

    /** ResourceCardTaskVO: the cards of one group, with their task item ids and states. */
    JsonElement getCardByTaskId(Backend.Call call) {
        User u = user(call);
        Task t = task(u, call.string("id"));
        JsonArray list = new JsonArray();
        for (Item item : t.items) {
            JsonObject card = seedCard(item.cardId).deepCopy();
            card.remove("menuId");
            card.addProperty("menuName", menuName(t.menuId));
            card.addProperty("taskId", t.id);
            card.addProperty("taskItemId", item.id);
            card.addProperty("taskItemStatus", item.status);
            card.addProperty("durationMs", item.durationMs);
            list.add(card);
        }
        JsonObject data = new JsonObject();
        data.addProperty("taskId", t.id);
        data.add("resourceCardList", list);
        return data;
    }

    JsonElement updateReviewTaskStatus(Backend.Call call) {
        User u = user(call);
        task(u, call.string("taskId")).status = call.integer("taskStatus", 1);
        return new JsonPrimitive(true);
    }

    /** {id: task item id}: the card is mastered and leaves the plan. */
    JsonElement skipReviewCard(Backend.Call call) {
        User u = user(call);
        String itemId = call.string("id");
        for (Task t : u.tasks.values()) {
            for (Item item : t.items) {
                if (item.id.equals(itemId)) {
                    item.status = 3;
                    u.cards.get(item.cardId).mastered = true;
                    return new JsonPrimitive(true);
                }
            }
        }
        throw new Backend.ApiError(404, "任务项不存在");
    }

    /**
     * {taskId, durationMs, itemList: [{id, cardId, status, durationMs}]}: keeps the record, closes the group
     * and schedules each card (status 2 remembered: next stage; 3 mastered: done; otherwise back to stage 1).
     */
    JsonElement commitReviewRecord(Backend.Call call) {
        User u = user(call);
        Task t = task(u, call.string("taskId"));
        if (t.status == 2) throw new Backend.ApiError(400, "该组已提交");
        JsonArray curve = u.curve;
        long now = now();
        Map<String, JsonObject> byItem = new LinkedHashMap<>();
        for (JsonElement e : call.params().getAsJsonArray("itemList")) {
            JsonObject rec = e.getAsJsonObject();
            byItem.put(rec.has("id") ? rec.get("id").getAsString() : rec.get("cardId").getAsString(), rec);
        }
        for (Item item : t.items) {
            Card card = u.cards.get(item.cardId);
            card.taskItem = null;
            JsonObject rec = byItem.containsKey(item.id) ? byItem.get(item.id) : byItem.get(item.cardId);
            if (rec == null) continue;    // not reviewed: planned again
            item.status = rec.get("status").getAsInt();
            item.durationMs = rec.has("durationMs") ? rec.get("durationMs").getAsInt() : 0;
            if (t.stage == 0) u.learnedToday++; else u.reviewedToday++;
            if (item.status == 3 || card.mastered) {
                card.mastered = true;
            } else {
                card.stage = item.status == 2 ? card.stage + 1 : 1;
                if (card.stage > curve.size()) {
                    card.mastered = true;
                } else {
                    card.due = now + intervalMs(curve.get(card.stage - 1).getAsJsonObject());
                }
            }
        }
        t.status = 2;
        u.records.add(call.params().deepCopy());
        return new JsonPrimitive(true);
    }

    /** Review stage and due time of a card for a user (tests). */
    public int stageOf(String userId, String cardId) {
        Card card = users.get(userId).cards.get(cardId);
        return card.mastered ? -1 : card.stage;
    }

    public long dueOf(String userId, String cardId) {
        return users.get(userId).cards.get(cardId).due;
    }

    /** The review records a user committed (tests). */
    public List<JsonObject> records(String userId) {
        return users.get(userId).records;
    }
}
