/*
 * Implements the icon DAO on top of a Room database. One insertion adapter holds the insert
 * statement and copies each object's fields into it, and insertMessages runs the whole batch in
 * one transaction.
 */
package com.sellarel.jlimomapprototype.utils.database.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sellarel.jlimomapprototype.utils.database.room.entity.IconRoomObject;

@SuppressWarnings("unchecked")
public final class IconRoomDao_Impl implements IconRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfIconRoomObject;

  public IconRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIconRoomObject = new EntityInsertionAdapter<IconRoomObject>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so that SQLite assigns a fresh id. For example, id 0
        // gets a new id while id 7 is kept as given; if row 7 already exists, OR IGNORE skips that
        // object instead of failing.
        return "INSERT OR IGNORE INTO `icon`(`_id`,`name`,`server_path`,`version`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IconRoomObject value) {
        stmt.bindLong(1, (long) value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getServerPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerPath());
        }
        stmt.bindLong(4, (long) value.getVersion());
      }
    };
  }

  @Override
  public long[] insertMessages(IconRoomObject... icons) {
    // All inserts share one transaction. Either the whole batch commits, or, if the adapter
    // throws, endTransaction runs without the success mark and rolls it all back.
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfIconRoomObject.insertAndReturnIdsArray(icons);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
