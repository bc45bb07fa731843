package cn.garsatro.cskg.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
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
 * UserAnswerDao over the user_answers table that AppDatabase_Impl creates, written the way Room
 * generates it (no annotation processor in this build). A row is unique per (userExamId, questionId),
 * so a new answer to the same question replaces the old row.
 */
public final class UserAnswerDao_Impl implements UserAnswerDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<UserAnswerEntity> __insertionAdapterOfUserAnswerEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAnswer;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAnswersByExam;
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    public UserAnswerDao_Impl(RoomDatabase db) {
        __db = db;
        __insertionAdapterOfUserAnswerEntity = new EntityInsertionAdapter<UserAnswerEntity>(db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `user_answers` (`id`,`userExamId`,`questionId`,`answer`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, UserAnswerEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getUserExamId());
                statement.bindString(3, entity.getQuestionId());
                statement.bindString(4, entity.getAnswer());
                statement.bindLong(5, entity.getCreatedAt());
                statement.bindLong(6, entity.getUpdatedAt());
            }
        };
        __preparedStmtOfDeleteAnswer = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM user_answers WHERE userExamId = ? AND questionId = ?";
            }
        };
        __preparedStmtOfDeleteAnswersByExam = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM user_answers WHERE userExamId = ?";
            }
        };
        __preparedStmtOfClearAll = new SharedSQLiteStatement(db) {
            @Override
            protected String createQuery() {
                return "DELETE FROM user_answers";
            }
        };
    }

    @Override
    public Object insertOrUpdateAnswer(UserAnswerEntity userAnswerEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            __db.beginTransaction();
            try {
                __insertionAdapterOfUserAnswerEntity.insert(userAnswerEntity);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object insertOrUpdateAnswers(List<UserAnswerEntity> answers, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            __db.beginTransaction();
            try {
                __insertionAdapterOfUserAnswerEntity.insert(answers);
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object deleteAnswer(String examId, String questionId, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            SupportSQLiteStatement statement = __preparedStmtOfDeleteAnswer.acquire();
            statement.bindString(1, examId);
            statement.bindString(2, questionId);
            return runDelete(__preparedStmtOfDeleteAnswer, statement);
        }, continuation);
    }

    @Override
    public Object deleteAnswersByExam(String examId, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            SupportSQLiteStatement statement = __preparedStmtOfDeleteAnswersByExam.acquire();
            statement.bindString(1, examId);
            return runDelete(__preparedStmtOfDeleteAnswersByExam, statement);
        }, continuation);
    }

    @Override
    public Object clearAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            runDelete(__preparedStmtOfClearAll, __preparedStmtOfClearAll.acquire());
            return Unit.INSTANCE;
        }, continuation);
    }

    private Integer runDelete(SharedSQLiteStatement shared, SupportSQLiteStatement statement) {
        try {
            __db.beginTransaction();
            try {
                int count = statement.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return count;
            } finally {
                __db.endTransaction();
            }
        } finally {
            shared.release(statement);
        }
    }

    @Override
    public Object getAnswer(String examId, String questionId, Continuation<? super UserAnswerEntity> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM user_answers WHERE userExamId = ? AND questionId = ? LIMIT 1", 2);
        statement.bindString(1, examId);
        statement.bindString(2, questionId);
        return CoroutinesRoom.execute(__db, false, new CancellationSignal(), () -> {
            try {
                List<UserAnswerEntity> rows = readRows(statement);
                return rows.isEmpty() ? null : rows.get(0);
            } finally {
                statement.release();
            }
        }, continuation);
    }

    @Override
    public Object getAnsweredCount(String examId, Continuation<? super Integer> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM user_answers WHERE userExamId = ?", 1);
        statement.bindString(1, examId);
        return CoroutinesRoom.execute(__db, false, new CancellationSignal(), () -> {
            Cursor cursor = DBUtil.query(__db, statement, false, null);
            try {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            } finally {
                cursor.close();
                statement.release();
            }
        }, continuation);
    }

    @Override
    public Object getAnswersByExam(String examId, Continuation<? super List<UserAnswerEntity>> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM user_answers WHERE userExamId = ?", 1);
        statement.bindString(1, examId);
        return CoroutinesRoom.execute(__db, false, new CancellationSignal(), () -> {
            try {
                return readRows(statement);
            } finally {
                statement.release();
            }
        }, continuation);
    }

    @Override
    public Flow<List<UserAnswerEntity>> getAnswersByExamFlow(String examId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM user_answers WHERE userExamId = ?", 1);
        statement.bindString(1, examId);
        return CoroutinesRoom.createFlow(__db, false, new String[]{"user_answers"}, new Callable<List<UserAnswerEntity>>() {
            @Override
            public List<UserAnswerEntity> call() {
                return readRows(statement);
            }

            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    private List<UserAnswerEntity> readRows(RoomSQLiteQuery statement) {
        Cursor cursor = DBUtil.query(__db, statement, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int examIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userExamId");
            int questionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "questionId");
            int answerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "answer");
            int createdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            int updatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updatedAt");
            List<UserAnswerEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(new UserAnswerEntity(cursor.getLong(idIndex), cursor.getString(examIndex), cursor.getString(questionIndex),
                        cursor.getString(answerIndex), cursor.getLong(createdIndex), cursor.getLong(updatedIndex)));
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
