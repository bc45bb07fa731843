/*
 * Implements the answer DAO on Room. Each suspend method builds its SQL and runs it through
 * CoroutinesRoom.execute, which resumes the caller's continuation with the result. Writes use
 * write (a parameterised DELETE in a transaction, with an optional row count) or insert (INSERT OR
 * REPLACE through the adapter, in one transaction). Reads acquire a RoomSQLiteQuery, wrap it with
 * query, which maps rows through read, and then take the first row, count the rows or return the
 * list. getAnswersByExamFlow runs the same query again whenever user_answers changes.
 */
package cn.garsatro.cskg.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * The Room implementation of UserAnswerDao (written by hand, as the other *_Impl files): table
 * user_answers, answers selected by userExamId (the DAO's examId) and questionId.
 */
public final class UserAnswerDao_Impl implements UserAnswerDao {
    /**
     * Shared by every statement, transaction and query in this class.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor. Each insert binds every entity into the six placeholders of
     * createQuery.
     */
    private final EntityInsertionAdapter<UserAnswerEntity> __insertionAdapter;

    public UserAnswerDao_Impl(RoomDatabase db) {
        __db = db;
        __insertionAdapter = new EntityInsertionAdapter<UserAnswerEntity>(db) {
            @Override
            public void bind(SupportSQLiteStatement statement, UserAnswerEntity entity) {
                // The binding order must match the column list in createQuery. The id goes to
                // placeholder 1, where nullif(?, 0) turns the entity's default id of 0 into NULL,
                // so SQLite assigns a new rowid.
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getUserExamId());
                statement.bindString(3, entity.getQuestionId());
                statement.bindString(4, entity.getAnswer());
                statement.bindLong(5, entity.getCreatedAt());
                statement.bindLong(6, entity.getUpdatedAt());
            }

            @Override
            public String createQuery() {
                // Because of the unique index on (userExamId, questionId), OR REPLACE deletes the
                // existing row for a pair before inserting. Saving exam e1, question q3 twice
                // therefore leaves one row, and with id 0 that row gets a new id.
                return "INSERT OR REPLACE INTO `user_answers` (`id`,`userExamId`,`questionId`,`answer`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }
        };
    }

    /**
     * Room asks which type converters a DAO needs; this one needs none, since every column binds
     * as a long or a string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Binds the string arguments in order from index 1 and runs one UPDATE/DELETE. When count is
     * true, the continuation gets the number of changed rows as an Integer; otherwise it gets
     * Unit. The outer finally closes the statement even when binding or execution throws, and any
     * failure from close is swallowed.
     */
    private Object write(String sql, String[] args, Continuation<?> continuation, boolean count) {
        return CoroutinesRoom.execute(__db, true, new Callable<Object>() {
            @Override
            public Object call() {
                SupportSQLiteStatement statement = __db.compileStatement(sql);
                try {
                    for (int i = 0; i < args.length; i++) {
                        statement.bindString(i + 1, args[i]);
                    }
                    // If executeUpdateDelete throws, setTransactionSuccessful is skipped, so
                    // endTransaction rolls back and the table is left unchanged.
                    __db.beginTransaction();
                    try {
                        int n = statement.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        // Boxing n gives the Integer that deleteAnswer and deleteAnswersByExam
                        // resume with.
                        return count ? (Object) n : Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    try {
                        statement.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }, (Continuation<Object>) continuation);
    }

    /**
     * Inserts the whole list in one transaction, so an exception on any row rolls back the batch;
     * the continuation resumes with Unit.
     */
    private Object insert(List<UserAnswerEntity> answers, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.beginTransaction();
                try {
                    __insertionAdapter.insert(answers);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Maps rows by column name, so the column order of SELECT * does not matter; a missing column
     * throws. An empty result gives an empty list, and the cursor is closed in every case.
     */
    private static List<UserAnswerEntity> read(Cursor cursor) {
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int exam = CursorUtil.getColumnIndexOrThrow(cursor, "userExamId");
            int question = CursorUtil.getColumnIndexOrThrow(cursor, "questionId");
            int answer = CursorUtil.getColumnIndexOrThrow(cursor, "answer");
            int created = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int updated = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            List<UserAnswerEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(new UserAnswerEntity(cursor.getLong(id), cursor.getString(exam), cursor.getString(question),
                        cursor.getString(answer), cursor.getLong(created), cursor.getLong(updated)));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    /**
     * Turns a prepared query into a Callable that reads every row. With release, the
     * RoomSQLiteQuery goes back to Room's pool after its one run. The flow passes false, because
     * createFlow calls the Callable again on each table change.
     */
    private Callable<List<UserAnswerEntity>> query(RoomSQLiteQuery statement, boolean release) {
        return new Callable<List<UserAnswerEntity>>() {
            @Override
            public List<UserAnswerEntity> call() {
                try {
                    // Passing false for maybeCopy means read walks the returned cursor as it is;
                    // no cancellation signal is passed.
                    return read(DBUtil.query(__db, statement, false, null));
                } finally {
                    if (release) {
                        statement.release();
                    }
                }
            }
        };
    }

    /**
     * Acquires a pooled query with one argument slot and binds examId to it; the three per-exam
     * reads share it.
     */
    private static RoomSQLiteQuery byExam(String sql, String examId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        statement.bindString(1, examId);
        return statement;
    }

    @Override
    public Object clearAll(Continuation<? super Unit> continuation) {
        // With an empty argument array nothing is bound, and the Unit result drops the count of
        // deleted rows.
        return write("DELETE FROM user_answers", new String[0], continuation, false);
    }

    @Override
    public Object deleteAnswer(String examId, String questionId, Continuation<? super Integer> continuation) {
        // Arguments bind in SQL order, examId first; the count is 0 when no row matched.
        return write("DELETE FROM user_answers WHERE userExamId = ? AND questionId = ?", new String[]{examId, questionId}, continuation, true);
    }

    @Override
    public Object deleteAnswersByExam(String examId, Continuation<? super Integer> continuation) {
        return write("DELETE FROM user_answers WHERE userExamId = ?", new String[]{examId}, continuation, true);
    }

    @Override
    public Object getAnswer(String examId, String questionId, Continuation<? super UserAnswerEntity> continuation) {
        // LIMIT 1 together with the unique (userExamId, questionId) index yields at most one row;
        // no row gives null.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM user_answers WHERE userExamId = ? AND questionId = ? LIMIT 1", 2);
        statement.bindString(1, examId);
        statement.bindString(2, questionId);
        Callable<List<UserAnswerEntity>> rows = query(statement, true);
        return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<UserAnswerEntity>() {
            @Override
            public UserAnswerEntity call() throws Exception {
                List<UserAnswerEntity> list = rows.call();
                return list.isEmpty() ? null : list.get(0);
            }
        }, continuation);
    }

    @Override
    public Object getAnsweredCount(String examId, Continuation<? super Integer> continuation) {
        // Counts by loading all of the exam's rows and taking the size, so 3 saved rows give 3,
        // including rows whose answer is an empty string.
        Callable<List<UserAnswerEntity>> rows = query(byExam("SELECT * FROM user_answers WHERE userExamId = ?", examId), true);
        return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return rows.call().size();
            }
        }, continuation);
    }

    @Override
    public Object getAnswersByExam(String examId, Continuation<? super List<UserAnswerEntity>> continuation) {
        // The query has no ORDER BY, so rows come back in whatever order SQLite yields them.
        return CoroutinesRoom.execute(__db, false, new CancellationSignal(),
                query(byExam("SELECT * FROM user_answers WHERE userExamId = ?", examId), true), continuation);
    }

    @Override
    public Flow<List<UserAnswerEntity>> getAnswersByExamFlow(String examId) {
        // Room watches the user_answers table, so any change to it, even one for another exam,
        // runs the query again and emits a new list.
        return CoroutinesRoom.createFlow(__db, false, new String[]{"user_answers"},
                query(byExam("SELECT * FROM user_answers WHERE userExamId = ?", examId), false));
    }

    @Override
    public Object insertOrUpdateAnswer(UserAnswerEntity userAnswerEntity, Continuation<? super Unit> continuation) {
        // A single answer goes through the same transactional batch insert as a list of one.
        return insert(Collections.singletonList(userAnswerEntity), continuation);
    }

    @Override
    public Object insertOrUpdateAnswers(List<UserAnswerEntity> answers, Continuation<? super Unit> continuation) {
        return insert(answers, continuation);
    }
}
