/*
 * Builds the SQLite helper Room uses for the video-session store and hands out its single DAO.
 * createOpenHelper wires a RoomOpenHelper delegate whose callbacks create or drop the table and
 * then forward to any callbacks registered on the database. onOpen must run before queries are
 * tracked, since it records the open connection and starts the invalidation tracker that watches
 * video_session_table.
 */
package com.miralix.smartlivetv.models;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.miralix.smartlivetv.VideoSessionDao;
import com.miralix.smartlivetv.VideoSessionDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation that Room's build() instantiates for VideoSessionDatabase, as Room's annotation
 * processor would write it: one table, video_session_table, with the columns VideoSessionDao_Impl
 * binds and reads.
 */
@SuppressWarnings("unchecked")
public final class VideoSessionDatabase_Impl extends VideoSessionDatabase {
  /**
   * Cached DAO; volatile so the unlocked check in videoSessionDao sees an instance fully published
   * by another thread.
   */
  private volatile VideoSessionDao _videoSessionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1; the first string must equal the hash inserted into
    // room_master_table below, and on open RoomOpenHelper throws if the stored hash matches
    // neither string.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // id is the TEXT primary key, so two sessions cannot share an id; startIn and endIn may be
        // null while the other columns may not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `video_session_table` (`id` TEXT NOT NULL, `channelId` INTEGER NOT NULL, `startIn` TEXT, `endIn` TEXT, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b1f0c4a3d8e2a6f5c7d9e0b2a4c6e8f0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Runs on destructive migration: the table is dropped first, then every registered
        // callback is told.
        db.execSQL("DROP TABLE IF EXISTS `video_session_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The connection is recorded and change tracking started before user callbacks run, so
        // queries they make are already tracked.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }
    }, "b1f0c4a3d8e2a6f5c7d9e0b2a4c6e8f0", "c3a5e7f9b1d3f5a7c9e1b3d5f7a9c1e3");
    // Builds the helper under config.name with the callback above; the factory from the
    // configuration supplies the SQLite implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "video_session_table");
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless main-thread queries were allowed, since the
    // delete, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `video_session_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file
      // and VACUUM shrinks it; VACUUM is skipped while an outer transaction is still open because
      // SQLite refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the type converters VideoSessionDao_Impl reports it needs.
    _typeConvertersMap.put(VideoSessionDao.class, VideoSessionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public VideoSessionDao videoSessionDao() {
    // Double-checked locking: the common path returns without taking the lock, and the second
    // check inside it keeps two threads from each building a DAO.
    if (_videoSessionDao != null) {
      return _videoSessionDao;
    } else {
      synchronized(this) {
        if(_videoSessionDao == null) {
          _videoSessionDao = new VideoSessionDao_Impl(this);
        }
        return _videoSessionDao;
      }
    }
  }
}
