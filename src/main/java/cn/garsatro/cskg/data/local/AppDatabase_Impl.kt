/*
 * Supplies the concrete AppDatabase: it declares the SQLite schema for user_answers,
 * memory_card_progress and resource_cards, and checks an opened file against that schema.
 * createOpenHelper wraps a RoomOpenHelper delegate whose callbacks create, drop, validate and open
 * the database. onOpen stores the connection and starts the invalidation tracker that
 * createInvalidationTracker builds over the same three tables. DAO accessors hand out one lazily
 * built implementation per database instance, and clearAllTables empties every table in one
 * transaction off the main thread.
 */
package cn.garsatro.cskg.data.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

@Suppress("ktlint:standard:class-signature")
class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on first use and then reused; Kotlin's default synchronized lazy gives concurrent first
   * callers the same object.
   */
  private val _userAnswerDao: Lazy<UserAnswerDao> = lazy {
    UserAnswerDao_Impl(this)
  }

  private val _memoryCardProgressDao: Lazy<MemoryCardProgressDao> = lazy {
    MemoryCardProgressDao_Impl(this)
  }

  /**
   * Room calls this once while building the database; the returned helper opens the file named in
   * config with the callback below.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Delegate(5) must equal the @Database version. With no migrations registered, a file at
    // another version is handled by dropAllTables then createAllTables, because destructive
    // fallback is enabled.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(5) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // AUTOINCREMENT keeps ids rising through sqlite_sequence, so deleted ids are not reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_answers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userExamId` TEXT NOT NULL, `questionId` TEXT NOT NULL, `answer` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_answers_userExamId` ON `user_answers` (`userExamId`)")
        // The unique pair allows one answer row per question within one userExamId; the separate
        // single-column index also serves lookups by userExamId alone.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_answers_userExamId_questionId` ON `user_answers` (`userExamId`, `questionId`)")
        // The DEFAULT values here must match the defaults given in onValidateSchema exactly, or
        // validation of an existing file fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `memory_card_progress` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `menuId` TEXT NOT NULL, `menuName` TEXT NOT NULL, `remainingCardIds` TEXT NOT NULL, `rememberedCardIds` TEXT NOT NULL, `viewedCardIds` TEXT NOT NULL DEFAULT '[]', `dismissedCardIds` TEXT NOT NULL DEFAULT '[]', `durationMs` INTEGER NOT NULL DEFAULT 0, `cardStatusById` TEXT NOT NULL DEFAULT '{}', `cardDurationMsById` TEXT NOT NULL DEFAULT '{}', `timestamp` INTEGER NOT NULL)")
        // Unique on menuId, so the table keeps at most one progress row per menu.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_memory_card_progress_menuId` ON `memory_card_progress` (`menuId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS `resource_cards` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `menuId` TEXT NOT NULL, `cardId` TEXT NOT NULL, `frontContext` TEXT NOT NULL, `backContext` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
        // The unique pair means a cardId may repeat across menus but only once within a menu.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_resource_cards_menuId_cardId` ON `resource_cards` (`menuId`, `cardId`)")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 stores the schema's identity hash; on later opens it is compared with the
        // expected hash to detect a schema change.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d4978f714d4cc089fccdab5ac22e528')")
      }

      // Used by destructive migration. Only the three entity tables are dropped; registered
      // callbacks then get onDestructiveMigration with the same db.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `user_answers`")
        db.execSQL("DROP TABLE IF EXISTS `memory_card_progress`")
        db.execSQL("DROP TABLE IF EXISTS `resource_cards`")
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onDestructiveMigration(db)
          }
        }
      }

      public override fun onCreate(db: SupportSQLiteDatabase) {
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onCreate(db)
          }
        }
      }

      public override fun onOpen(db: SupportSQLiteDatabase) {
        // Stored before the tracker and the callbacks run, so both already see an open connection.
        mDatabase = db
        internalInitInvalidationTracker(db)
        if (mCallbacks != null) {
          for (_i in mCallbacks!!.indices) {
            mCallbacks!![_i].onOpen(db)
          }
        }
      }

      // Trigger names are first read into a list, which closes the cursor, and only then dropped.
      // This keeps sqlite_master unchanged while it is still being read. Only triggers with the
      // room_fts_content_sync_ prefix are removed; all others stay.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Drop the FTS content sync triggers before migrating
        val existingTriggers = buildList {
          db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
            while (cursor.moveToNext()) {
              add(cursor.getString(0))
            }
          }
        }
        for (triggerName in existingTriggers) {
          if (triggerName.startsWith("room_fts_content_sync_")) {
            db.execSQL("DROP TRIGGER IF EXISTS " + triggerName)
          }
        }
      }

      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Each table's expected columns, foreign keys and indices are compared with TableInfo.read
      // of the real file. The first table that differs returns a failure naming the table, its
      // entity class and both descriptions. Example: if an existing user_answers lacks the unique
      // (userExamId, questionId) index, the index sets differ and the result is false.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Capacity 6 matches the six columns. In each Column, true means NOT NULL and the fourth
        // argument is the 1-based primary-key position, 0 meaning not part of the key.
        val _columnsUserAnswers: HashMap<String, TableInfo.Column> = HashMap(6)
        _columnsUserAnswers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsUserAnswers.put("userExamId", TableInfo.Column("userExamId", "TEXT", true, 0, null, 1))
        _columnsUserAnswers.put("questionId", TableInfo.Column("questionId", "TEXT", true, 0, null, 1))
        _columnsUserAnswers.put("answer", TableInfo.Column("answer", "TEXT", true, 0, null, 1))
        _columnsUserAnswers.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1))
        _columnsUserAnswers.put("updatedAt", TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1))
        val _foreignKeysUserAnswers: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesUserAnswers: HashSet<TableInfo.Index> = HashSet(2)
        _indicesUserAnswers.add(TableInfo.Index("index_user_answers_userExamId", false, listOf("userExamId"), listOf("ASC")))
        _indicesUserAnswers.add(TableInfo.Index("index_user_answers_userExamId_questionId", true, listOf("userExamId", "questionId"), listOf("ASC", "ASC")))
        val _infoUserAnswers: TableInfo = TableInfo("user_answers", _columnsUserAnswers, _foreignKeysUserAnswers, _indicesUserAnswers)
        val _existingUserAnswers: TableInfo = TableInfo.read(db, "user_answers")
        if (!_infoUserAnswers.equals(_existingUserAnswers)) {
          return RoomOpenHelper.ValidationResult(false, "user_answers(cn.garsatro.cskg.data.local.UserAnswerEntity).\n" +
                  " Expected:\n" + _infoUserAnswers + "\n" +
                  " Found:\n" + _existingUserAnswers)
        }
        val _columnsMemoryCardProgress: HashMap<String, TableInfo.Column> = HashMap(11)
        _columnsMemoryCardProgress.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsMemoryCardProgress.put("menuId", TableInfo.Column("menuId", "TEXT", true, 0, null, 1))
        _columnsMemoryCardProgress.put("menuName", TableInfo.Column("menuName", "TEXT", true, 0, null, 1))
        _columnsMemoryCardProgress.put("remainingCardIds", TableInfo.Column("remainingCardIds", "TEXT", true, 0, null, 1))
        _columnsMemoryCardProgress.put("rememberedCardIds", TableInfo.Column("rememberedCardIds", "TEXT", true, 0, null, 1))
        // The default is given as SQL text with its quotes, '[]', so that it equals what SQLite
        // reports for the column created above.
        _columnsMemoryCardProgress.put("viewedCardIds", TableInfo.Column("viewedCardIds", "TEXT", true, 0, "'[]'", 1))
        _columnsMemoryCardProgress.put("dismissedCardIds", TableInfo.Column("dismissedCardIds", "TEXT", true, 0, "'[]'", 1))
        _columnsMemoryCardProgress.put("durationMs", TableInfo.Column("durationMs", "INTEGER", true, 0, "0", 1))
        _columnsMemoryCardProgress.put("cardStatusById", TableInfo.Column("cardStatusById", "TEXT", true, 0, "'{}'", 1))
        _columnsMemoryCardProgress.put("cardDurationMsById", TableInfo.Column("cardDurationMsById", "TEXT", true, 0, "'{}'", 1))
        _columnsMemoryCardProgress.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
        val _foreignKeysMemoryCardProgress: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesMemoryCardProgress: HashSet<TableInfo.Index> = HashSet(1)
        _indicesMemoryCardProgress.add(TableInfo.Index("index_memory_card_progress_menuId", true, listOf("menuId"), listOf("ASC")))
        val _infoMemoryCardProgress: TableInfo = TableInfo("memory_card_progress", _columnsMemoryCardProgress, _foreignKeysMemoryCardProgress, _indicesMemoryCardProgress)
        val _existingMemoryCardProgress: TableInfo = TableInfo.read(db, "memory_card_progress")
        if (!_infoMemoryCardProgress.equals(_existingMemoryCardProgress)) {
          return RoomOpenHelper.ValidationResult(false, "memory_card_progress(cn.garsatro.cskg.data.local.MemoryCardProgressEntity).\n" +
                  " Expected:\n" + _infoMemoryCardProgress + "\n" +
                  " Found:\n" + _existingMemoryCardProgress)
        }
        val _columnsResourceCards: HashMap<String, TableInfo.Column> = HashMap(6)
        _columnsResourceCards.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsResourceCards.put("menuId", TableInfo.Column("menuId", "TEXT", true, 0, null, 1))
        _columnsResourceCards.put("cardId", TableInfo.Column("cardId", "TEXT", true, 0, null, 1))
        _columnsResourceCards.put("frontContext", TableInfo.Column("frontContext", "TEXT", true, 0, null, 1))
        _columnsResourceCards.put("backContext", TableInfo.Column("backContext", "TEXT", true, 0, null, 1))
        _columnsResourceCards.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1))
        val _foreignKeysResourceCards: HashSet<TableInfo.ForeignKey> = HashSet(0)
        val _indicesResourceCards: HashSet<TableInfo.Index> = HashSet(1)
        _indicesResourceCards.add(TableInfo.Index("index_resource_cards_menuId_cardId", true, listOf("menuId", "cardId"), listOf("ASC", "ASC")))
        val _infoResourceCards: TableInfo = TableInfo("resource_cards", _columnsResourceCards, _foreignKeysResourceCards, _indicesResourceCards)
        val _existingResourceCards: TableInfo = TableInfo.read(db, "resource_cards")
        if (!_infoResourceCards.equals(_existingResourceCards)) {
          return RoomOpenHelper.ValidationResult(false, "resource_cards(cn.garsatro.cskg.data.local.ResourceCardEntity).\n" +
                  " Expected:\n" + _infoResourceCards + "\n" +
                  " Found:\n" + _existingResourceCards)
        }
        // Reached only when all three tables match.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "7d4978f714d4cc089fccdab5ac22e528", "04e0ad1db1c77244d90859f18116e584")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory comes from the configuration, so the builder in AppDatabase decides which SQLite
    // implementation opens the file.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: HashMap<String, String> = HashMap(0)
    val _viewTables: HashMap<String, MutableSet<String>> = HashMap(0)
    // No shadow tables or views are involved. Writes to any of the three named tables notify
    // observers of that table.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_answers", "memory_card_progress", "resource_cards")
  }

  /**
   * assertNotMainThread throws when called on the main thread. The three DELETEs commit together
   * or not at all.
   */
  public override fun clearAllTables() {
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = openHelper.writableDatabase
    try {
      super.beginTransaction()
      _db.execSQL("DELETE FROM `user_answers`")
      _db.execSQL("DELETE FROM `memory_card_progress`")
      _db.execSQL("DELETE FROM `resource_cards`")
      super.setTransactionSuccessful()
    } finally {
      // If setTransactionSuccessful was not reached, ending the transaction rolls back every
      // delete. Ids keep counting from the old maximum afterwards, because DELETE does not reset
      // sqlite_sequence.
      super.endTransaction()
      // A FULL checkpoint copies the write-ahead log into the main file. VACUUM, which cannot run
      // inside a transaction, is issued after it ends and only when WAL is off, to shrink the
      // file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.isWriteAheadLoggingEnabled) {
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation asks for. The two DAOs
   * listed are the only ones this class exposes.
   */
  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap()
    _typeConvertersMap.put(UserAnswerDao::class.java, UserAnswerDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MemoryCardProgressDao::class.java, MemoryCardProgressDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty set and empty list below: no automatic migrations exist, so version changes rely on
   * destructive fallback.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _current: HashSet<Class<out AutoMigrationSpec>> = HashSet()
    return _current
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each call returns the same DAO object for this database instance.
   */
  public override fun userAnswerDao(): UserAnswerDao = _userAnswerDao.value

  public override fun memoryCardProgressDao(): MemoryCardProgressDao = _memoryCardProgressDao.value
}
