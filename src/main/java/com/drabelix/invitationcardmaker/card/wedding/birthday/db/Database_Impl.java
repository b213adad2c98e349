/*
 * Supplies the concrete Room database behind the Card and Classify tables. createOpenHelper builds
 * the SQLite open helper, and its delegate creates, drops and checks the two tables as the file is
 * opened or upgraded, passing each event on to any callbacks registered with the builder.
 * createInvalidationTracker names both tables so writes to them reach observers. cardDao and
 * classifyDao each create their DAO once, on first use, locking on this instance.
 */
package com.drabelix.invitationcardmaker.card.wedding.birthday.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.CardDao;
import dao.CardDaoImpl;
import dao.ClassifyDao;
import dao.ClassifyDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Database_Impl extends Database {
  // volatile makes a DAO written inside the synchronized block visible to threads that read it on
  // the unlocked fast path.
  private volatile CardDao cardDao;

  private volatile ClassifyDao classifyDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config
) {
    // The delegate carries schema version 2, and the first string after it is the same identity
    // hash that createAllTables writes into room_master_table, so an existing file whose stored
    // hash differs is detected on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
        // cardid uses AUTOINCREMENT, so ids of deleted rows are not handed out again; linkImg and
        // classname are nullable TEXT, matching notNull false in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Card` (`cardid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `linkImg` TEXT, `classname` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Classify` (`classid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classify` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed id with INSERT OR REPLACE keeps exactly one hash row, even when the tables are
        // created again after a drop.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '625a635eaf5a581ca6848b6921cdd6fa')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped, and room_master_table is kept; each registered
        // callback is then told that a destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `Card`");
        _db.execSQL("DROP TABLE IF EXISTS `Classify`");
        // The null check covers a database built without a callbacks list.
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase _db) {
        // mDatabase is stored before invalidation tracking is set up on the same connection, so
        // the callbacks after it receive a database that is ready to use.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
        // Any FTS sync triggers are removed before migration steps alter tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCard = new HashMap<String, TableInfo.Column>(3);
        // Arguments are column name, SQL type, not-null flag and primary-key position, so cardid
        // is the only key column at position 1 and the other columns have 0.
        _columnsCard.put("cardid", new TableInfo.Column("cardid", "INTEGER", true, 1, null, 1));
        _columnsCard.put("linkImg", new TableInfo.Column("linkImg", "TEXT", false, 0, null, 1));
        _columnsCard.put("classname", new TableInfo.Column("classname", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCard = new TableInfo("Card", _columnsCard, _foreignKeysCard, _indicesCard);
        // TableInfo.read takes the live layout of Card from the file, and equals compares it with
        // the expected layout built above.
        final TableInfo _existingCard = TableInfo.read(_db, "Card");
        // A mismatch returns a failed result that holds both layouts, so Room reports the
        // difference instead of using the table; Classify is only checked once Card has passed.
        if (!_infoCard.equals(_existingCard)) {
          return new RoomOpenHelper.ValidationResult(false, "Card(com.drabelix.invitationcardmaker.card.wedding.birthday.db.Card).\n"
                  + " Expected:\n" + _infoCard + "\n"
                  + " Found:\n" + _existingCard);
        }
        final HashMap<String, TableInfo.Column> _columnsClassify = new HashMap<String, TableInfo.Column>(2);
        _columnsClassify.put("classid", new TableInfo.Column("classid", "INTEGER", true, 1, null, 1));
        _columnsClassify.put("classify", new TableInfo.Column("classify", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClassify = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClassify = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClassify = new TableInfo("Classify", _columnsClassify, _foreignKeysClassify, _indicesClassify);
        final TableInfo _existingClassify = TableInfo.read(_db, "Classify");
        if (!_infoClassify.equals(_existingClassify)) {
          return new RoomOpenHelper.ValidationResult(false, "Classify(com.drabelix.invitationcardmaker.card.wedding.birthday.db.Classify).\n"
                  + " Expected:\n" + _infoClassify + "\n"
                  + " Found:\n" + _existingClassify);
        }
        // Both tables matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "625a635eaf5a581ca6848b6921cdd6fa", "fa07ba4bf856078c19d78cec6db14f7a");
    // The helper opens the file named in config with the callback above, so creation, migration
    // and validation all go through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Room's main-thread check runs before any SQL.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or, if a statement
      // throws before setTransactionSuccessful, endTransaction rolls both back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Card`");
      _db.execSQL("DELETE FROM `Classify`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint, and VACUUM when no outer transaction is open, give the freed pages back.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to Card or Classify mark that table as changed, which notifies any observers of that
    // table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Card","Classify");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO reports the type converters it needs, so Room can check that they were supplied
    // before the DAO is used.
    _typeConvertersMap.put(CardDao.class, CardDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ClassifyDao.class, ClassifyDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public CardDao cardDao() {
    // Double-checked locking: the fast path skips the lock once a DAO exists, and the second null
    // check inside the lock stops two threads from each creating one.
    if (cardDao != null) {
      return cardDao;
    } else {
      synchronized(this) {
        if(cardDao == null) {
          cardDao = new CardDaoImpl(this);
        }
        return cardDao;
      }
    }
  }

  @Override
  public ClassifyDao classifyDao() {
    // Same lazy, once-only creation as cardDao, sharing the same lock on this instance.
    if (classifyDao != null) {
      return classifyDao;
    } else {
      synchronized(this) {
        if(classifyDao == null) {
          classifyDao = new ClassifyDaoImpl(this);
        }
        return classifyDao;
      }
    }
  }
}
