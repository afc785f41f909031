/*
 * Implements LocalDao on a RoomDatabase. The constructor builds one insertion adapter per table
 * and one reusable statement per delete method, and each write method runs its statement inside a
 * transaction begun and ended on __db. The read methods do not query at once: they wrap the SQL in
 * a Callable handed to the invalidation tracker, whose LiveData reruns the query whenever the
 * named table changes. Cursor rows are mapped back to LocalContent and UserEntity objects, with
 * dates turned between Date and Long by DateConverter.
 */
package co.alrilix.ss.blueberry.local_database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.alrilix.ss.blueberry.local_database.entities.LocalContent;
import co.alrilix.ss.blueberry.local_database.entities.UserEntity;
import co.alrilix.ss.blueberry.util.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalDao_Impl implements LocalDao {
  // Every statement, transaction and invalidation tracker call in this class goes through this
  // database.
  private final RoomDatabase __db;

  // Writes with INSERT OR IGNORE, so a row that conflicts with one already stored is skipped
  // rather than replaced.
  private final EntityInsertionAdapter<LocalContent> __insertionAdapterOfLocalContent;

  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // Each SharedSQLiteStatement hands out one compiled statement through acquire. The caller must
  // give it back through release so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteContentList;

  private final SharedSQLiteStatement __preparedStmtOfDeleteContentListById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserEntity;

  public LocalDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalContent = new EntityInsertionAdapter<LocalContent>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order fixes the bind indexes in bind: id is 1, content 2, type 3,
        // version 4 and date 5.
        return "INSERT OR IGNORE INTO `local_content` (`id`,`content`,`type`,`version`,`date`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalContent value) {
        // Each nullable getter is checked before binding, because passing a null Integer to
        // bindLong would throw on unboxing. Null fields are stored as SQL NULL instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVersion());
        }
        final Long _tmp;
        // The Date is turned into a Long by DateConverter. A null result is bound as NULL in
        // column 5.
        _tmp = DateConverter.toTimestamp(value.getDate());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
      }
    };
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Uses INSERT OR IGNORE with id at index 1 and content at index 2, matching bind below.
        return "INSERT OR IGNORE INTO `user_entity` (`id`,`content`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
      }
    };
    this.__preparedStmtOfDeleteContentList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_content";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteContentListById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_content WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserEntity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_entity";
        return _query;
      }
    };
  }

  @Override
  public void insertLocalContent(final LocalContent localContent) {
    // Room's guard against running this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalContent.insert(localContent);
      // The transaction is marked successful only after the insert returns. If insert throws,
      // endTransaction in the finally block rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUserEntity(final UserEntity userEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(userEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteContentList() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction starts. It is released only after
    // endTransaction, in the finally block, so it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContentList.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteContentList.release(_stmt);
    }
  }

  @Override
  public void deleteContentListById(final int contentId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteContentListById.acquire();
    int _argIndex = 1;
    // The id fills the single placeholder at index 1. An id matching no row deletes nothing and
    // raises no error.
    _stmt.bindLong(_argIndex, contentId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteContentListById.release(_stmt);
    }
  }

  @Override
  public void deleteUserEntity() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserEntity.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUserEntity.release(_stmt);
    }
  }

  @Override
  public LiveData<List<LocalContent>> getLocalContentList() {
    final String _sql = "SELECT * from local_content ORDER BY id ASC";
    // A pooled query object with zero bind arguments. It is kept for the life of the LiveData and
    // reused on every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches only local_content, and false means the query is not wrapped in a
    // transaction. Writes through the methods above invalidate the table and trigger a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"local_content"}, false, new Callable<List<LocalContent>>() {
      @Override
      public List<LocalContent> call() throws Exception {
        // A fresh cursor is opened on each evaluation, after observers become active and again
        // after each change to the table.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per evaluation, and the lookup throws if a
          // column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          // Sized to the row count, so an empty table gives an empty list rather than null.
          final List<LocalContent> _result = new ArrayList<LocalContent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalContent _item;
            final Integer _tmpId;
            // The isNull check keeps a NULL id as a null Integer instead of letting getInt turn it
            // into a number.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpVersion;
            _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
            final Date _tmpDate;
            final Long _tmp;
            // A NULL date column becomes a null Long, which is handed to DateConverter.toDate as
            // it is.
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDate);
            }
            _tmpDate = DateConverter.toDate(_tmp);
            _item = new LocalContent(_tmpId,_tmpContent,_tmpType,_tmpVersion,_tmpDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping a row throws.
          _cursor.close();
        }
      }

      // Releases the pooled query when this Callable is collected, since the same query object
      // serves every rerun of the LiveData.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<UserEntity> getUserEntity() {
    final String _sql = "SELECT * from user_entity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only user_entity, so inserts and deletes on that table refresh the value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"user_entity"}, false, new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final UserEntity _result;
          // Only the first row is read and any further rows are ignored. With no rows, the
          // LiveData value becomes null.
          if(_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _result = new UserEntity(_tmpId,_tmpContent);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even when reading the row throws.
          _cursor.close();
        }
      }

      // Returns the pooled query once this Callable is collected, in the same way as for the
      // content list.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
