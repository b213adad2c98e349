/*
 * Maps table Classify to EventEntity. getAllEvents reads every row into a new list holding only id
 * and name, insert adds one row whose classid the database assigns, and deleteAll empties the
 * table. Reads release the cursor and the pooled query in finally blocks. Each write runs in its
 * own transaction, which rolls back if the statement throws.
 */
package dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.EventEntity;

/**
 * Room-style implementation of ClassifyDao on table Classify (classid, classify), written by hand
 * in the shape of generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassifyDaoImpl implements ClassifyDao {
  private final RoomDatabase __db;

  public ClassifyDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<EventEntity> getAllEvents() {
    final String _sql = "SELECT * FROM Classify";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Both columns are resolved by name before the loop, so a missing column throws at once.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "classid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "classify");
      final List<EventEntity> _result = new ArrayList<EventEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The no-argument constructor leaves cards null; this table holds no card list.
        final EventEntity _item = new EventEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final EventEntity event) {
    __db.assertNotSuspendingTransaction();
    // classid is omitted so SQLite assigns it; event.id is not updated.
    final SupportSQLiteStatement _stmt = __db.compileStatement("INSERT INTO `Classify` (`classify`) VALUES (?)");
    int _argIndex = 1;
    if (event.name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, event.name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // There is no WHERE clause, so every row is removed; on an empty table the statement affects
    // nothing.
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM Classify");
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
