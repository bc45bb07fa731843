/*
 * Implements MemoryCardProgressDao on a Room database with SQL over two tables,
 * memory_card_progress and resource_cards. The constructor builds one insertion adapter per entity
 * type and one reusable statement per delete method. Each suspend method hands a Callable to
 * CoroutinesRoom.execute, which runs it on Room's executors and resumes the caller's Continuation
 * with the result. Writes wrap their work in an explicit begin, setTransactionSuccessful,
 * endTransaction block. Reads map cursor columns by name into entity constructors, and
 * getAllProgressFlow turns a reusable query into a Flow that Room reruns when memory_card_progress
 * changes.
 */
package cn.garsatro.cskg.data.local;

import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.Unit;

/**
 * Every field is final and set once in the constructor; per-call state lives in the Callables that
 * each method creates.
 */
public final class MemoryCardProgressDao_Impl implements MemoryCardProgressDao {
    /**
     * Database the DAO runs against; the Callables reach it through accessDb, and every
     * transaction begins and ends on it.
     */
    private final RoomDatabase __db;
    /**
     * Writes memory_card_progress rows with INSERT OR REPLACE; insertOrUpdateProgress is its only
     * user.
     */
    private final EntityInsertionAdapter<MemoryCardProgressEntity> __insertionAdapterOfMemoryCardProgressEntity;
    /**
     * Writes resource_cards rows; insertCards is its only user and passes it a whole list at once.
     */
    private final EntityInsertionAdapter<ResourceCardEntity> __insertionAdapterOfResourceCardEntity;
    /**
     * The four shared statements are built from fixed SQL and reused across calls; each use
     * acquires one and releases it in a finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearAll;
    private final SharedSQLiteStatement __preparedStmtOfClearAllCards;
    private final SharedSQLiteStatement __preparedStmtOfDeleteCardsByMenuId;
    private final SharedSQLiteStatement __preparedStmtOfDeleteProgressByMenuId;

    /**
     * Only builds the adapters and statements; createQuery merely returns SQL text, so no table is
     * read or written during construction.
     */
    public MemoryCardProgressDao_Impl(RoomDatabase db) {
        __db = db;
        __insertionAdapterOfMemoryCardProgressEntity = new EntityInsertionAdapter<MemoryCardProgressEntity>(db) {
            @Override
            public void bind(SupportSQLiteStatement statement, MemoryCardProgressEntity entity) {
                // Indexes 1 to 11 follow the column list in createQuery, and reordering one side
                // without the other would put values into the wrong columns. Strings go through
                // bindString with no bindNull branch, so each of these fields has to be non-null.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getMenuId());
                statement.bindString(3, entity.getMenuName());
                statement.bindString(4, entity.getRemainingCardIds());
                statement.bindString(5, entity.getRememberedCardIds());
                statement.bindString(6, entity.getViewedCardIds());
                statement.bindString(7, entity.getDismissedCardIds());
                statement.bindLong(8, entity.getDurationMs());
                statement.bindString(9, entity.getCardStatusById());
                statement.bindString(10, entity.getCardDurationMsById());
                statement.bindLong(11, entity.getTimestamp());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of an id of 0, which lets SQLite pick a new row
                // id for an integer key; a nonzero id such as 7 is kept, so OR REPLACE overwrites
                // the row that already has id 7 instead of adding a second one.
                return "INSERT OR REPLACE INTO `memory_card_progress` (`id`,`menuId`,`menuName`,`remainingCardIds`,`rememberedCardIds`,`viewedCardIds`,`dismissedCardIds`,`durationMs`,`cardStatusById`,`cardDurationMsById`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        __insertionAdapterOfResourceCardEntity = new EntityInsertionAdapter<ResourceCardEntity>(db) {
            @Override
            public void bind(SupportSQLiteStatement statement, ResourceCardEntity entity) {
                // Same binding scheme as the progress adapter: indexes 1 to 6 follow the column
                // list in the query below, and the four strings are bound with no null branch.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getMenuId());
                statement.bindString(3, entity.getCardId());
                statement.bindString(4, entity.getFrontContext());
                statement.bindString(5, entity.getBackContext());
                statement.bindLong(6, entity.getTimestamp());
            }

            @Override
            public String createQuery() {
                // As with progress rows, an id of 0 becomes NULL so SQLite assigns one, while a
                // nonzero id replaces the row that already carries it.
                return "INSERT OR REPLACE INTO `resource_cards` (`id`,`menuId`,`cardId`,`frontContext`,`backContext`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
        // The placeholder is bound per call with the menu id inside deleteProgressByMenuId; the
        // statement object itself is shared between calls.
        __preparedStmtOfDeleteProgressByMenuId = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM memory_card_progress WHERE menuId = ?";
            }
        };
        // Empties memory_card_progress only; resource_cards rows survive and need clearAllCards.
        __preparedStmtOfClearAll = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM memory_card_progress";
            }
        };
        // Bound with the menu id in deleteCardsByMenuId; it touches resource_cards only, never
        // that menu's progress row.
        __preparedStmtOfDeleteCardsByMenuId = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM resource_cards WHERE menuId = ?";
            }
        };
        // Removes every resource_cards row regardless of menu.
        __preparedStmtOfClearAllCards = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM resource_cards";
            }
        };
    }

    // Static accessors used by the anonymous callables below.
    public static RoomDatabase accessDb(MemoryCardProgressDao_Impl impl) {
        return impl.__db;
    }

    public static EntityInsertionAdapter accessProgressInsertionAdapter(MemoryCardProgressDao_Impl impl) {
        return impl.__insertionAdapterOfMemoryCardProgressEntity;
    }

    public static EntityInsertionAdapter accessCardInsertionAdapter(MemoryCardProgressDao_Impl impl) {
        return impl.__insertionAdapterOfResourceCardEntity;
    }

    public static SharedSQLiteStatement accessClearAllStatement(MemoryCardProgressDao_Impl impl) {
        return impl.__preparedStmtOfClearAll;
    }

    public static SharedSQLiteStatement accessClearAllCardsStatement(MemoryCardProgressDao_Impl impl) {
        return impl.__preparedStmtOfClearAllCards;
    }

    public static SharedSQLiteStatement accessDeleteCardsByMenuIdStatement(MemoryCardProgressDao_Impl impl) {
        return impl.__preparedStmtOfDeleteCardsByMenuId;
    }

    public static SharedSQLiteStatement accessDeleteProgressByMenuIdStatement(MemoryCardProgressDao_Impl impl) {
        return impl.__preparedStmtOfDeleteProgressByMenuId;
    }

    @Override
    public Object insertOrUpdateProgress(MemoryCardProgressEntity memoryCardProgressEntity, Continuation<? super Unit> continuation) {
        // Passing true selects Room's transaction executor. The body still opens its own
        // transaction, so if insert throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the write back.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).beginTransaction();
                try {
                    // One row per call; an entity whose id is already stored replaces that row
                    // rather than adding another.
                    MemoryCardProgressDao_Impl.accessProgressInsertionAdapter(MemoryCardProgressDao_Impl.this).insert(memoryCardProgressEntity);
                    MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).setTransactionSuccessful();
                    // Unit.INSTANCE is what the suspended caller resumes with, because the Kotlin
                    // signature has no result.
                    return Unit.INSTANCE;
                } finally {
                    // Runs on success and on failure alike; skipping it would leave the database
                    // inside an open transaction.
                    MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertCards(List<ResourceCardEntity> cards, Continuation<? super Unit> continuation) {
        // The whole list goes in under one transaction, so a failure on the third of five cards
        // leaves none of the five stored. An empty list commits a transaction that changes
        // nothing.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).beginTransaction();
                try {
                    MemoryCardProgressDao_Impl.accessCardInsertionAdapter(MemoryCardProgressDao_Impl.this).insert(cards);
                    MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow<List<MemoryCardProgressEntity>> getAllProgressFlow() {
        // Zero arguments because the SQL has no placeholder; this one RoomSQLiteQuery serves every
        // emission of the Flow.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM memory_card_progress ORDER BY timestamp DESC", 0);
        RoomDatabase db = __db;
        // Room watches the listed table: any committed write to memory_card_progress makes the
        // Flow run the Callable again and emit a fresh list, while writes to resource_cards
        // trigger nothing.
        String[] tables = {"memory_card_progress"};
        Callable callable = new Callable<List<MemoryCardProgressEntity>>() {
            @Override
            public List<MemoryCardProgressEntity> call() {
                // Unlike the one-shot reads below, this finally does not call _statement.release(). That
                // call sits in finalize, so the same bound query stays usable for every call().
                Cursor cursor = DBUtil.query(MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this), _statement, false, null);
                ArrayList<MemoryCardProgressEntity> list;
                try {
                    // Columns are looked up by name, so the order SELECT * yields does not matter,
                    // but a missing column throws instead of yielding a default.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int menuIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "menuId");
                    int menuNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "menuName");
                    int remainingCardIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remainingCardIds");
                    int rememberedCardIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rememberedCardIds");
                    int viewedCardIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewedCardIds");
                    int dismissedCardIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismissedCardIds");
                    int durationMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "durationMs");
                    int cardStatusByIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cardStatusById");
                    int cardDurationMsByIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cardDurationMsById");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    // Sized from the row count so the list need not grow; an empty table produces
                    // an empty list, never null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String rowMenuId = cursor.getString(menuIdIndex);
                        String menuName = cursor.getString(menuNameIndex);
                        String remainingCardIds = cursor.getString(remainingCardIdsIndex);
                        String rememberedCardIds = cursor.getString(rememberedCardIdsIndex);
                        String viewedCardIds = cursor.getString(viewedCardIdsIndex);
                        String dismissedCardIds = cursor.getString(dismissedCardIdsIndex);
                        int durationMs = cursor.getInt(durationMsIndex);
                        String cardStatusById = cursor.getString(cardStatusByIdIndex);
                        String cardDurationMsById = cursor.getString(cardDurationMsByIdIndex);
                        long timestamp = cursor.getLong(timestampIndex);
                        list.add(new MemoryCardProgressEntity(id, rowMenuId, menuName, remainingCardIds, rememberedCardIds,
                                viewedCardIds, dismissedCardIds, durationMs, cardStatusById, cardDurationMsById, timestamp));
                    }
                } finally {
                    // Closed in finally, so an exception while reading a row still frees the
                    // cursor; the list is returned only after the loop finishes.
                    cursor.close();
                }
                return list;
            }

            // Releases the shared query once the callable is garbage-collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        };
        // false means each emission is a plain read outside a transaction. Nothing runs here; the
        // query executes once the Flow is collected.
        return CoroutinesRoom.createFlow(db, false, tables, callable);
    }

    @Override
    public Object getProgressByMenuId(String menuId, Continuation<? super MemoryCardProgressEntity> continuation) {
        // LIMIT 1 keeps a single row when several share the menu id; with no ORDER BY, SQLite
        // decides which one comes back.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM memory_card_progress WHERE menuId = ? LIMIT 1", 1);
        // Bound on the calling thread before execute; the Callable only runs the already-bound
        // query.
        _statement.bindString(1, menuId);
        CancellationSignal signal = new CancellationSignal();
        // false: a single read that needs no transaction.
        return CoroutinesRoom.execute(__db, false, signal, new Callable<MemoryCardProgressEntity>() {
            @Override
            public MemoryCardProgressEntity call() {
                Cursor cursor = DBUtil.query(MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this), _statement, false, null);
                MemoryCardProgressEntity entity;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int menuIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "menuId");
                    int menuNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "menuName");
                    int remainingCardIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "remainingCardIds");
                    int rememberedCardIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rememberedCardIds");
                    int viewedCardIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewedCardIds");
                    int dismissedCardIdsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "dismissedCardIds");
                    int durationMsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "durationMs");
                    int cardStatusByIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cardStatusById");
                    int cardDurationMsByIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cardDurationMsById");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    // moveToFirst is false when no row matches, and the method then resumes with
                    // null, so callers have to handle a missing progress row.
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String rowMenuId = cursor.getString(menuIdIndex);
                        String menuName = cursor.getString(menuNameIndex);
                        String remainingCardIds = cursor.getString(remainingCardIdsIndex);
                        String rememberedCardIds = cursor.getString(rememberedCardIdsIndex);
                        String viewedCardIds = cursor.getString(viewedCardIdsIndex);
                        String dismissedCardIds = cursor.getString(dismissedCardIdsIndex);
                        int durationMs = cursor.getInt(durationMsIndex);
                        String cardStatusById = cursor.getString(cardStatusByIdIndex);
                        String cardDurationMsById = cursor.getString(cardDurationMsByIdIndex);
                        long timestamp = cursor.getLong(timestampIndex);
                        entity = new MemoryCardProgressEntity(id, rowMenuId, menuName, remainingCardIds, rememberedCardIds,
                                viewedCardIds, dismissedCardIds, durationMs, cardStatusById, cardDurationMsById, timestamp);
                    } else {
                        entity = null;
                    }
                } finally {
                    cursor.close();
                    // Released right after use, which hands the query back to RoomSQLiteQuery's
                    // pool; this Callable therefore serves one call only, unlike the Flow's
                    // callable.
                    _statement.release();
                }
                return entity;
            }
        }, continuation);
    }

    @Override
    public Object deleteProgressByMenuId(String menuId, Continuation<? super Unit> continuation) {
        // Deletes only this menu's progress row; its resource_cards rows are left for
        // deleteCardsByMenuId.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Acquired and bound before the transaction opens; once the try is entered, the
                // outer finally hands the statement back even if beginTransaction or the delete
                // throws.
                SupportSQLiteStatement statement = MemoryCardProgressDao_Impl.accessDeleteProgressByMenuIdStatement(MemoryCardProgressDao_Impl.this).acquire();
                statement.bindString(1, menuId);
                Unit result;
                try {
                    MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).beginTransaction();
                    try {
                        // A menu id with no rows deletes nothing and still commits; the count of
                        // removed rows is discarded, so callers cannot tell the two cases apart.
                        statement.executeUpdateDelete();
                        MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).endTransaction();
                    }
                } finally {
                    MemoryCardProgressDao_Impl.accessDeleteProgressByMenuIdStatement(MemoryCardProgressDao_Impl.this).release(statement);
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public Object clearAll(Continuation<? super Unit> continuation) {
        // Same acquire, transaction and release sequence as deleteProgressByMenuId, with nothing
        // to bind because the SQL has no placeholder.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = MemoryCardProgressDao_Impl.accessClearAllStatement(MemoryCardProgressDao_Impl.this).acquire();
                Unit result;
                try {
                    MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).endTransaction();
                    }
                } finally {
                    MemoryCardProgressDao_Impl.accessClearAllStatement(MemoryCardProgressDao_Impl.this).release(statement);
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public Object getCardsByMenuId(String menuId, Continuation<? super List<ResourceCardEntity>> continuation) {
        // Cards come back oldest timestamp first; rows with equal timestamps keep whatever order
        // SQLite yields.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM resource_cards WHERE menuId = ? ORDER BY timestamp ASC", 1);
        _statement.bindString(1, menuId);
        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(__db, false, signal, new Callable<List<ResourceCardEntity>>() {
            @Override
            public List<ResourceCardEntity> call() {
                Cursor cursor = DBUtil.query(MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this), _statement, false, null);
                ArrayList<ResourceCardEntity> list;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int menuIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "menuId");
                    int cardIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cardId");
                    int frontContextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "frontContext");
                    int backContextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "backContext");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    // An unknown menu id produces an empty list rather than null.
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(idIndex);
                        String rowMenuId = cursor.getString(menuIdIndex);
                        String cardId = cursor.getString(cardIdIndex);
                        String frontContext = cursor.getString(frontContextIndex);
                        String backContext = cursor.getString(backContextIndex);
                        long timestamp = cursor.getLong(timestampIndex);
                        list.add(new ResourceCardEntity(id, rowMenuId, cardId, frontContext, backContext, timestamp));
                    }
                } finally {
                    cursor.close();
                    // Released here as well, so this Callable also serves one call.
                    _statement.release();
                }
                return list;
            }
        }, continuation);
    }

    @Override
    public Object deleteCardsByMenuId(String menuId, Continuation<? super Unit> continuation) {
        // Removes only resource_cards rows for the menu; that menu's memory_card_progress row
        // stays unless deleteProgressByMenuId is also called.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = MemoryCardProgressDao_Impl.accessDeleteCardsByMenuIdStatement(MemoryCardProgressDao_Impl.this).acquire();
                statement.bindString(1, menuId);
                Unit result;
                try {
                    MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).beginTransaction();
                    try {
                        // Zero matching rows is not an error; the transaction commits either way.
                        statement.executeUpdateDelete();
                        MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).endTransaction();
                    }
                } finally {
                    MemoryCardProgressDao_Impl.accessDeleteCardsByMenuIdStatement(MemoryCardProgressDao_Impl.this).release(statement);
                }
                return result;
            }
        }, continuation);
    }

    @Override
    public Object clearAllCards(Continuation<? super Unit> continuation) {
        // Mirrors clearAll on resource_cards. The two tables are emptied by separate calls, each
        // in its own transaction, so clearing both is not atomic.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = MemoryCardProgressDao_Impl.accessClearAllCardsStatement(MemoryCardProgressDao_Impl.this).acquire();
                Unit result;
                try {
                    MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).setTransactionSuccessful();
                        result = Unit.INSTANCE;
                    } finally {
                        MemoryCardProgressDao_Impl.accessDb(MemoryCardProgressDao_Impl.this).endTransaction();
                    }
                } finally {
                    MemoryCardProgressDao_Impl.accessClearAllCardsStatement(MemoryCardProgressDao_Impl.this).release(statement);
                }
                return result;
            }
        }, continuation);
    }

    /**
     * No type converters are needed because every column maps to long, int or String; the returned
     * value is the shared immutable empty list.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }
}
