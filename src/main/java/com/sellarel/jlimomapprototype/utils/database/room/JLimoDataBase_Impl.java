/*
 * Implements the abstract database for Room. It supplies the open helper that creates, opens and
 * checks the single icon table, the invalidation tracker that watches that table, a routine that
 * empties it, and a lazily built icon DAO. Room calls createOpenHelper and
 * createInvalidationTracker while setting up the database. The open helper then runs
 * createAllTables on a fresh file, validateMigration after migrations, and onOpen on every open,
 * which stores the live connection in mDatabase before any DAO query uses it.
 */
package com.sellarel.jlimomapprototype.utils.database.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sellarel.jlimomapprototype.utils.database.room.dao.IconRoomDao;
import com.sellarel.jlimomapprototype.utils.database.room.dao.IconRoomDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class JLimoDataBase_Impl extends JLimoDataBase {
  /**
   * Volatile so that the unlocked null check in iconDao sees a DAO that another thread has fully
   * built.
   */
  private volatile IconRoomDao iconRoomDao;
  
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The _id column uses AUTOINCREMENT, so inserts that pass NULL for it get a new id that is
        // not reused after deletes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `icon` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `server_path` TEXT, `version` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX `index_icon__id_name` ON `icon` (`_id`, `name`)");
        // The master table row holds the same identity hash that is passed to RoomOpenHelper
        // below, and Room compares the two on later opens to detect a schema mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b3d341857e690746c877599e0e2c7b6d\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `icon`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection first, then sets up change tracking, and only then notifies the
        // registered callbacks, so they see a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsIcon = new HashMap<String, TableInfo.Column>(4);
        _columnsIcon.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsIcon.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsIcon.put("server_path", new TableInfo.Column("server_path", "TEXT", false, 0));
        _columnsIcon.put("version", new TableInfo.Column("version", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIcon = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIcon = new HashSet<TableInfo.Index>(1);
        _indicesIcon.add(new TableInfo.Index("index_icon__id_name", true, Arrays.asList("_id", "name")));
        final TableInfo _infoIcon = new TableInfo("icon", _columnsIcon, _foreignKeysIcon, _indicesIcon);
        // Reads the live schema of icon and compares its columns, foreign keys and indices with
        // the expected ones. Any difference, such as a missing version column, throws with both
        // descriptions.
        final TableInfo _existingIcon = TableInfo.read(_db, "icon");
        if (! _infoIcon.equals(_existingIcon)) {
          throw new IllegalStateException("Migration didn't properly handle icon(com.sellarel.jlimomapprototype.utils.database.room.entity.IconRoomObject).\n"
                  + " Expected:\n" + _infoIcon + "\n"
                  + " Found:\n" + _existingIcon);
        }
      }
    }, "b3d341857e690746c877599e0e2c7b6d", "df4a777f14e2406a81de5ec4c53d8757");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the icon table is observed, so only writes to it notify observers.
    return new InvalidationTracker(this, "icon");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `icon`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full checkpoint moves write-ahead log pages into the main
      // file. VACUUM runs only outside any enclosing transaction, because SQLite refuses VACUUM
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public IconRoomDao iconDao() {
    // This fast path takes no lock; the synchronized block checks again, so two threads never
    // create two DAOs.
    if (iconRoomDao != null) {
      return iconRoomDao;
    } else {
      synchronized(this) {
        if(iconRoomDao == null) {
          iconRoomDao = new IconRoomDao_Impl(this);
        }
        return iconRoomDao;
      }
    }
  }
}
