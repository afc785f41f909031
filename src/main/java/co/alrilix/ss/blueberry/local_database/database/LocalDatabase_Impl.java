/*
 * Supplies Room with the open helper, invalidation tracker, DAO and migration metadata for
 * LocalDatabase. createOpenHelper wraps a RoomOpenHelper.Delegate whose callbacks RoomOpenHelper
 * invokes while the file is opened: createAllTables and onCreate for a new database, the migrate
 * and validate hooks around upgrades, and finally onOpen. onOpen stores the database in mDatabase
 * and starts the invalidation tracker, which watches both tables so observers of queries on them
 * learn of writes. RoomDatabase reads the remaining overrides after construction.
 */
package co.alrilix.ss.blueberry.local_database.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import co.alrilix.ss.blueberry.local_database.dao.LocalDao;
import co.alrilix.ss.blueberry.local_database.dao.LocalDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation for LocalDatabase (version 2: tables local_content and
 * user_entity). The open helper creates the tables on a new database, checks the identity hash
 * stored in room_master_table and validates both tables against the entities after a migration.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalDatabase_Impl extends LocalDatabase {
  // Null until the first localDao call. Being volatile, a thread that sees the field non-null also
  // sees the fully constructed DAO.
  private volatile LocalDao _localDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(2) sets schema version 2. The two strings passed after the delegate are the
    // identity hash and the legacy hash that RoomOpenHelper compares with the hash stored in the
    // file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // None of the five columns has NOT NULL, which matches the false notNull flags validated
        // below. Inserting a null id lets SQLite assign the next key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `local_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `content` TEXT, `type` TEXT, `version` TEXT, `date` INTEGER)");
        // The id here is not generated, so every insert must supply one, and content may not be
        // null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_entity` (`id` INTEGER NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The identity hash identifies this schema; opening a database stored with another hash
        // fails instead of reading tables of a different shape.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps the table to one row: INSERT OR REPLACE overwrites that row on a
        // rerun instead of adding another.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'db77a01df04696676cac1f0b7d8d8b3a')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // RoomOpenHelper calls this on a destructive migration. The tables are dropped first, then
        // each registered callback is told.
        db.execSQL("DROP TABLE IF EXISTS `local_content`");
        db.execSQL("DROP TABLE IF EXISTS `user_entity`");
        // mCallbacks is read once into a local before the null check, so the check and the loop
        // use the same list reference.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database is stored and the tracker set up before the user onOpen callbacks run. A
        // callback that queries through this RoomDatabase therefore finds both ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // There are no FTS tables; this only clears leftover FTS sync triggers, as Room does.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty because there are no FTS tables whose triggers would need recreating after a
      // migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Runs after a migration: each table read from SQLite must equal the entity's columns
        // (name, type, not null, primary key position), or the open fails with both shown.
        final HashMap<String, TableInfo.Column> _columnsLocalContent = new HashMap<String, TableInfo.Column>(5);
        // Column arguments are name, SQL type, notNull, position in the primary key (0 when not
        // part of it) and default value. For example, id is INTEGER, nullable, and the first and
        // only key column.
        _columnsLocalContent.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalContent.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalContent.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalContent.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalContent.put("date", new TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalContent = new TableInfo("local_content", _columnsLocalContent, _foreignKeysLocalContent, _indicesLocalContent);
        final TableInfo _existingLocalContent = TableInfo.read(db, "local_content");
        if (!_infoLocalContent.equals(_existingLocalContent)) {
          return new RoomOpenHelper.ValidationResult(false, "local_content(co.alrilix.ss.blueberry.local_database.entities.LocalContent).\n"
                  + " Expected:\n" + _infoLocalContent + "\n"
                  + " Found:\n" + _existingLocalContent);
        }
        final HashMap<String, TableInfo.Column> _columnsUserEntity = new HashMap<String, TableInfo.Column>(2);
        // Unlike local_content, both user_entity columns have notNull true, matching the NOT NULL
        // in createAllTables. A table without those constraints fails validation here.
        _columnsUserEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEntity.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserEntity = new TableInfo("user_entity", _columnsUserEntity, _foreignKeysUserEntity, _indicesUserEntity);
        final TableInfo _existingUserEntity = TableInfo.read(db, "user_entity");
        if (!_infoUserEntity.equals(_existingUserEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "user_entity(co.alrilix.ss.blueberry.local_database.entities.UserEntity).\n"
                  + " Expected:\n" + _infoUserEntity + "\n"
                  + " Found:\n" + _existingUserEntity);
        }
        // Both tables matched, so the open goes ahead.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "db77a01df04696676cac1f0b7d8d8b3a", "d42a8f94371a4800bcc0d937b2b60460");
    // The helper gets the database name and the RoomOpenHelper callback, so table creation,
    // migration and validation all run through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty and only the two real
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "local_content","user_entity");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries, because
    // deleting and vacuuming can take long.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes run in one transaction, so either both tables are emptied or, on failure,
      // neither is.
      _db.execSQL("DELETE FROM `local_content`");
      _db.execSQL("DELETE FROM `user_entity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletes into the main file.
      // VACUUM then shrinks the file, but only when no outer transaction is still open, because
      // SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // LocalDao needs no provided type converters: DateConverter has static methods only.
    _typeConvertersMap.put(LocalDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration needs a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared, so the list is empty whatever specs are passed in.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public LocalDao localDao() {
    // Created once on first use; the volatile field and the lock keep it to one instance.
    if (_localDao != null) {
      return _localDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, because another thread may have created the DAO between
        // the first check and taking the lock.
        if(_localDao == null) {
          _localDao = new LocalDao_Impl(this);
        }
        return _localDao;
      }
    }
  }
}
