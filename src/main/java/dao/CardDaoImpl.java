/*
 * Maps table Card to CardEntity. getAllCards reads every row into a new list, insert adds one row,
 * and deleteById removes rows by cardid. Each call first runs Room's guard against blocking use
 * inside a suspending transaction. Each write runs in its own transaction, which rolls back if the
 * statement throws. The cursor and the pooled query are released in finally blocks, so a failed
 * read does not leak them.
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

import model.CardEntity;

/**
 * Room-style implementation of CardDao on table Card (cardid, linkImg, classname), written by
 * hand in the shape of generated code.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CardDaoImpl implements CardDao {
  private final RoomDatabase __db;

  public CardDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public List<CardEntity> getAllCards() {
    final String _sql = "SELECT * FROM Card";
    // The query takes zero bind arguments; release in the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement, null);
    try {
      // Columns are found by name once; getColumnIndexOrThrow throws if one is missing, before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardid");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "linkImg");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "classname");
      // Sized to the row count so the list does not grow while it fills.
      final List<CardEntity> _result = new ArrayList<CardEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CardEntity _item = new CardEntity();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // SQL NULL in linkImg becomes a null path.
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _item.path = null;
        } else {
          _item.path = _cursor.getString(_cursorIndexOfPath);
        }
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _item.eventName = null;
        } else {
          _item.eventName = _cursor.getString(_cursorIndexOfEventName);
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
  public void insert(final CardEntity card) {
    __db.assertNotSuspendingTransaction();
    // cardid is left out, so SQLite assigns it; the id returned by executeInsert is discarded, so
    // card.id is not updated.
    final SupportSQLiteStatement _stmt = __db.compileStatement("INSERT INTO `Card` (`linkImg`,`classname`) VALUES (?,?)");
    // Bind indices start at 1: index 1 is linkImg and index 2 is classname.
    int _argIndex = 1;
    if (card.path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, card.path);
    }
    _argIndex = 2;
    if (card.eventName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, card.eventName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeInsert();
      // Reached only if the insert did not throw; otherwise endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM Card WHERE cardid = ?");
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id with no matching row deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps to an int or a String.
    return Collections.emptyList();
  }
}
