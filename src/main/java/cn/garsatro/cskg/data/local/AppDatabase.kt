/*
 * Declares the single Room database for the three entities and hands out one cached instance per
 * process. getDatabase uses double-checked locking on a volatile field. Because of destructive
 * fallback, any version change without a migration wipes stored data.
 */
package cn.garsatro.cskg.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * 应用级数据库（AppDatabase）
 *
 * 职责：
 * - 作为全局唯一的数据持久层入口；
 * - 维护数据库版本与迁移策略，聚合所有实体与 DAO；
 * - 提供获取数据库实例的单例入口 `getDatabase(context)`。
 *
 * 类与方法注释（中文）：
 * - 实体与 DAO：集中在此处声明，便于版本管理与注册；
 * - `getDatabase(context)`：加锁创建的单例，构造 Room 数据库实例并配置名称。
 */
@Database(
    entities = [
        UserAnswerEntity::class,
        MemoryCardProgressEntity::class,
        ResourceCardEntity::class
    ],
    version = 5,
    autoMigrations = [],
    exportSchema = true
)
abstract class AppDatabase : RoomDatabase() {
    /**
     * 获取 UserAnswerDao 实例。
     *
     * 该方法是一个抽象方法，Room 编译器会提供实现。
     * 通过该方法可以访问操作 UserAnswerEntity 实体的数据访问对象。
     *
     * @return UserAnswerDao 对象，用于访问用户答案数据。
     */
    abstract fun userAnswerDao(): UserAnswerDao

    /**
     * Returns the DAO for MemoryCardProgressEntity rows; Room supplies the body.
     */
    abstract fun memoryCardProgressDao(): MemoryCardProgressDao

    companion object {
        /**
         * Volatile so that a thread reading outside the lock sees an instance only after it is
         * fully assigned.
         */
        @Volatile private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE ?: synchronized(this) {
                // Re-checked inside the lock: a second thread that waited here returns the
                // instance the first one built instead of opening a second database.
                INSTANCE?.let { return it }
                // The application context is used so the cached database does not hold on to an
                // Activity; "cskg_database" is the file name on disk.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "cskg_database"
                )
                    .fallbackToDestructiveMigration()
                    .build()
                INSTANCE = instance
                instance
            }
        }

        /**
         * Only drops the cached reference, so the next getDatabase call builds a new instance.
         */
        fun clearInstance() {
            INSTANCE = null
        }
    }
}
