/*
 * Implements VideoSessionDao on top of a RoomDatabase, turning VideoSession objects into rows of
 * video_session_table and back. The constructor builds four reusable statement holders: insert,
 * delete by id, update by id and delete-all. Each write method runs its holder inside its own
 * transaction. Two readers run the same query with the highest id first. One returns a LiveData
 * that requeries whenever the table changes; the other reads once on the calling thread.
 * Placeholder order in the binders must follow each SQL column list, and the readers must pass
 * columns to the VideoSession constructor in its argument order.
 */
package com.miralix.smartlivetv;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.miralix.smartlivetv.models.VideoSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class VideoSessionDao_Impl implements VideoSessionDao {
  /**
   * Database that owns the connection, the transactions and the invalidation tracking used by
   * every method below.
   */
  private final RoomDatabase __db;

  /**
   * Each adapter reuses its compiled statement across calls when it is not in use, so all of them
   * are built once in the constructor rather than per call.
   */
  private final EntityInsertionAdapter<VideoSession> __insertionAdapterOfVideoSession;

  private final EntityDeletionOrUpdateAdapter<VideoSession> __deletionAdapterOfVideoSession;

  private final EntityDeletionOrUpdateAdapter<VideoSession> __updateAdapterOfVideoSession;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllVideoSessions;

  public VideoSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoSession = new EntityInsertionAdapter<VideoSession>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: on a constraint conflict, such as a repeated unique id, the statement fails
        // and nothing is written; insert then skips setTransactionSuccessful, so the transaction
        // rolls back.
        return "INSERT OR ABORT INTO `video_session_table` (`id`,`channelId`,`startIn`,`endIn`,`duration`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoSession value) {
        // Placeholders are 1-based and follow the column list above; nullable strings get
        // bindNull, while channelId and duration are primitives bound directly.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getChannelId());
        if (value.getStartIn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartIn());
        }
        if (value.getEndIn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndIn());
        }
        stmt.bindLong(5, value.getDuration());
      }
    };
    this.__deletionAdapterOfVideoSession = new EntityDeletionOrUpdateAdapter<VideoSession>(__db) {
      @Override
      public String createQuery() {
        // Matches by id only; the other fields of the passed object play no part in the delete.
        return "DELETE FROM `video_session_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoSession value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so the delete then removes no
        // row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfVideoSession = new EntityDeletionOrUpdateAdapter<VideoSession>(__db) {
      @Override
      public String createQuery() {
        // Writes all five columns, id included, to the row picked by the sixth placeholder, which
        // is bound to the same id; a null id matches no row and nothing changes.
        return "UPDATE OR ABORT `video_session_table` SET `id` = ?,`channelId` = ?,`startIn` = ?,`endIn` = ?,`duration` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoSession value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getChannelId());
        if (value.getStartIn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartIn());
        }
        if (value.getEndIn() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndIn());
        }
        stmt.bindLong(5, value.getDuration());
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    // Delete-all has no parameters, so one shared statement can be reused between calls instead of
    // compiling the SQL each time.
    this.__preparedStmtOfDeleteAllVideoSessions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_session_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(final VideoSession videoSession) {
    // Throws if called inside a suspending transaction on this thread; the write then runs in its
    // own transaction, so an exception from the adapter leaves the table unchanged.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVideoSession.insert(videoSession);
      // Reached only when the insert did not throw; without this call endTransaction would roll
      // the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final VideoSession videoSession) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the session and runs the delete; a session with no matching row is not an
      // error.
      __deletionAdapterOfVideoSession.handle(videoSession);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final VideoSession videoSession) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVideoSession.handle(videoSession);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllVideoSessions() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the statement is
    // free for the next caller even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVideoSessions.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of deleted rows, which is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllVideoSessions.release(_stmt);
    }
  }

  @Override
  public LiveData<List<VideoSession>> getAllVideoSessions() {
    // Ids bound as strings compare as text, character by character: ids "9" and "10" come out "9"
    // first, because "9" sorts after "1".
    final String _sql = "SELECT * FROM video_session_table ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable reruns each time the invalidation tracker reports a change to
    // video_session_table while the LiveData is active; false means the query is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"video_session_table"}, false, new Callable<List<VideoSession>>() {
      @Override
      public List<VideoSession> call() throws Exception {
        // The cursor is closed in finally on every run, but the statement is kept so later reruns
        // can use it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop; a missing column throws
          // instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfStartIn = CursorUtil.getColumnIndexOrThrow(_cursor, "startIn");
          final int _cursorIndexOfEndIn = CursorUtil.getColumnIndexOrThrow(_cursor, "endIn");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          // Presized to the row count; an empty table yields an empty list, not null.
          final List<VideoSession> _result = new ArrayList<VideoSession>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoSession _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final int _tmpChannelId;
            _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
            final String _tmpStartIn;
            if (_cursor.isNull(_cursorIndexOfStartIn)) {
              _tmpStartIn = null;
            } else {
              _tmpStartIn = _cursor.getString(_cursorIndexOfStartIn);
            }
            final String _tmpEndIn;
            if (_cursor.isNull(_cursorIndexOfEndIn)) {
              _tmpEndIn = null;
            } else {
              _tmpEndIn = _cursor.getString(_cursorIndexOfEndIn);
            }
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            // Arguments must stay in the order id, channelId, startIn, endIn, duration to match
            // the VideoSession constructor.
            _item = new VideoSession(_tmpId,_tmpChannelId,_tmpStartIn,_tmpEndIn,_tmpDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every rerun of call shares this statement, so it goes back to the pool only when the
        // Callable is garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public List<VideoSession> getAllVideoSessionsSync() {
    final String _sql = "SELECT * FROM video_session_table ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs on the calling thread and blocks until all rows are read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfStartIn = CursorUtil.getColumnIndexOrThrow(_cursor, "startIn");
      final int _cursorIndexOfEndIn = CursorUtil.getColumnIndexOrThrow(_cursor, "endIn");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final List<VideoSession> _result = new ArrayList<VideoSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoSession _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final int _tmpChannelId;
        _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
        final String _tmpStartIn;
        if (_cursor.isNull(_cursorIndexOfStartIn)) {
          _tmpStartIn = null;
        } else {
          _tmpStartIn = _cursor.getString(_cursorIndexOfStartIn);
        }
        final String _tmpEndIn;
        if (_cursor.isNull(_cursorIndexOfEndIn)) {
          _tmpEndIn = null;
        } else {
          _tmpEndIn = _cursor.getString(_cursorIndexOfEndIn);
        }
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item = new VideoSession(_tmpId,_tmpChannelId,_tmpStartIn,_tmpEndIn,_tmpDuration);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData version, the statement is released right after the single read.
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because every column maps to String or int, so no type converter is needed.
    return Collections.emptyList();
  }
}
