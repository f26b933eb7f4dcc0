/*
 * Stores and reads film projects and their shot logs in a Room database through the
 * FilmProjectsDao interface. The constructor prepares every SQL statement once as an adapter or
 * shared statement. Each write method runs one of them inside its own transaction, and each read
 * method binds its parameters, runs a query and maps the cursor rows into ShotLog or FilmProject
 * objects. Projects are keyed by hashid, and shot logs point to their project through filmhashid.
 * A project's stored claps count changes only through updateFilmProjectClaps or updateFilmProject;
 * shotToLog and the delete methods leave it as it is.
 */
package de.callarex.filmklappe;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityUpsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FilmProjectsDao_Impl implements FilmProjectsDao {
  // Every transaction, query and change notification in this class goes through this database.
  private final RoomDatabase __db;

  // The OR ABORT clause makes an insert with an existing hashid fail with a constraint exception.
  // addFilmProject then never reaches setTransactionSuccessful, so its transaction rolls back.
  private final EntityInsertionAdapter<FilmProject> __insertionAdapterOfFilmProject;

  // The row is matched by id alone, so the other fields of the ShotLog passed in do not affect
  // which row is deleted.
  private final EntityDeletionOrUpdateAdapter<ShotLog> __deletionAdapterOfShotLog;

  // The row is matched by hashid alone. This statement removes only the filmprojects row, not any
  // shotlogs rows that carry that hashid.
  private final EntityDeletionOrUpdateAdapter<FilmProject> __deletionAdapterOfFilmProject;

  // The row is matched by hashid alone. A project with no stored row updates nothing and raises no
  // error.
  private final EntityDeletionOrUpdateAdapter<FilmProject> __updateAdapterOfFilmProject;

  // This compiled statement is reused across calls; each use must acquire it and then release it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFilmProjectClaps;

  private final SharedSQLiteStatement __preparedStmtOfDeleteShotLogs;

  // Room's upsertion adapter tries the insert first. When the insert hits a uniqueness conflict,
  // it runs the update below for the same entity instead.
  private final EntityUpsertionAdapter<ShotLog> __upsertionAdapterOfShotLog;

  // The constructor only builds the statement holders. Values are bound to them on each call, so
  // one instance serves every method of this class.
  public FilmProjectsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilmProject = new EntityInsertionAdapter<FilmProject>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR ABORT INTO `filmprojects` (`hashid`,`filmtitle`,`scene`,`shot`,`take`,`fps`,`lens`,`lut`,`claps`,`lastclap`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FilmProject entity) {
        // The hashid is bound exactly as given, with nothing generated here, so the caller has to
        // supply a hashid that is not already stored.
        statement.bindLong(1, entity.getHashid());
        // Each nullable text column maps a Java null to SQL NULL, not to an empty string; reads
        // map it back to null.
        if (entity.getFilmtitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFilmtitle());
        }
        if (entity.getScene() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getScene());
        }
        if (entity.getShot() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getShot());
        }
        if (entity.getTake() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTake());
        }
        if (entity.getFps() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFps());
        }
        if (entity.getLens() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLens());
        }
        if (entity.getLut() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLut());
        }
        // Claps and lastclap are bound as plain numbers and are never NULL in the row.
        statement.bindLong(9, entity.getClaps());
        statement.bindLong(10, entity.getLastclap());
      }
    };
    this.__deletionAdapterOfShotLog = new EntityDeletionOrUpdateAdapter<ShotLog>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `shotlogs` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ShotLog entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__deletionAdapterOfFilmProject = new EntityDeletionOrUpdateAdapter<FilmProject>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `filmprojects` WHERE `hashid` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FilmProject entity) {
        statement.bindLong(1, entity.getHashid());
      }
    };
    this.__updateAdapterOfFilmProject = new EntityDeletionOrUpdateAdapter<FilmProject>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Slot 11 in the WHERE clause gets the same value as slot 1, so the hashid of an existing
        // row is never changed by this update.
        return "UPDATE OR ABORT `filmprojects` SET `hashid` = ?,`filmtitle` = ?,`scene` = ?,`shot` = ?,`take` = ?,`fps` = ?,`lens` = ?,`lut` = ?,`claps` = ?,`lastclap` = ? WHERE `hashid` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FilmProject entity) {
        statement.bindLong(1, entity.getHashid());
        if (entity.getFilmtitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFilmtitle());
        }
        if (entity.getScene() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getScene());
        }
        if (entity.getShot() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getShot());
        }
        if (entity.getTake() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTake());
        }
        if (entity.getFps() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFps());
        }
        if (entity.getLens() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLens());
        }
        if (entity.getLut() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getLut());
        }
        statement.bindLong(9, entity.getClaps());
        statement.bindLong(10, entity.getLastclap());
        // Binding the hashid a second time here selects the row that slots 1 to 10 overwrite.
        statement.bindLong(11, entity.getHashid());
      }
    };
    this.__preparedStmtOfUpdateFilmProjectClaps = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Both parameters receive the same hashid. For example, project 42 with three shot logs
        // whose filmhashid is 42 gets claps set to 3; with none it gets 0.
        final String _query = "UPDATE filmprojects SET claps=(SELECT COUNT(*) FROM shotlogs WHERE filmhashid=?) WHERE hashid=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteShotLogs = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // All shot logs of one project are removed. The project's claps value is not recounted by
        // this statement.
        final String _query = "DELETE FROM shotlogs WHERE filmhashid=?";
        return _query;
      }
    };
    this.__upsertionAdapterOfShotLog = new EntityUpsertionAdapter<ShotLog>(
        new EntityInsertionAdapter<ShotLog>(__db) {
          @Override
          @NonNull
          public String createQuery() {
            // The nullif turns an id of 0 into NULL, so the database picks the id of a new shot
            // log. A nonzero id is inserted as given, and if that id already exists, the conflict
            // sends the upsert to the update.
            return "INSERT INTO `shotlogs` (`id`,`filmhashid`,`scene`,`shot`,`take`,`description`,`usable`,`note`,`clapdate`,`takeduration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
          }

          @Override
          public void bind(@NonNull final SupportSQLiteStatement statement,
              @NonNull final ShotLog entity) {
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getFilmhashid());
            if (entity.getScene() == null) {
              statement.bindNull(3);
            } else {
              statement.bindString(3, entity.getScene());
            }
            if (entity.getShot() == null) {
              statement.bindNull(4);
            } else {
              statement.bindString(4, entity.getShot());
            }
            if (entity.getTake() == null) {
              statement.bindNull(5);
            } else {
              statement.bindString(5, entity.getTake());
            }
            if (entity.getDescription() == null) {
              statement.bindNull(6);
            } else {
              statement.bindString(6, entity.getDescription());
            }
            final int _tmp;
            // The boolean is stored as 1 or 0; the read methods treat any nonzero value as true.
            _tmp = entity.getUsable() ? 1 : 0;
            statement.bindLong(7, _tmp);
            if (entity.getNote() == null) {
              statement.bindNull(8);
            } else {
              statement.bindString(8, entity.getNote());
            }
            statement.bindLong(9, entity.getClapdate());
            statement.bindLong(10, entity.getTakeduration());
          }
        },
        new EntityDeletionOrUpdateAdapter<ShotLog>(__db) {
          @Override
          @NonNull
          public String createQuery() {
            // Like the project update, slot 11 repeats the id, so the update rewrites the other
            // columns of the row with that id and never moves the row to a new id.
            return "UPDATE `shotlogs` SET `id` = ?,`filmhashid` = ?,`scene` = ?,`shot` = ?,`take` = ?,`description` = ?,`usable` = ?,`note` = ?,`clapdate` = ?,`takeduration` = ? WHERE `id` = ?";
          }

          @Override
          public void bind(@NonNull final SupportSQLiteStatement statement,
              @NonNull final ShotLog entity) {
            statement.bindLong(1, entity.getId());
            statement.bindLong(2, entity.getFilmhashid());
            if (entity.getScene() == null) {
              statement.bindNull(3);
            } else {
              statement.bindString(3, entity.getScene());
            }
            if (entity.getShot() == null) {
              statement.bindNull(4);
            } else {
              statement.bindString(4, entity.getShot());
            }
            if (entity.getTake() == null) {
              statement.bindNull(5);
            } else {
              statement.bindString(5, entity.getTake());
            }
            if (entity.getDescription() == null) {
              statement.bindNull(6);
            } else {
              statement.bindString(6, entity.getDescription());
            }
            final int _tmp;
            _tmp = entity.getUsable() ? 1 : 0;
            statement.bindLong(7, _tmp);
            if (entity.getNote() == null) {
              statement.bindNull(8);
            } else {
              statement.bindString(8, entity.getNote());
            }
            statement.bindLong(9, entity.getClapdate());
            statement.bindLong(10, entity.getTakeduration());
            statement.bindLong(11, entity.getId());
          }
        });
  }

  @Override
  public void addFilmProject(final FilmProject filmProject) {
    // Room throws here if this thread is inside a suspending transaction, because this blocking
    // call must not mix with one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only if the insert does not throw. endTransaction in the
    // finally block then commits, or rolls back after an exception.
    try {
      __insertionAdapterOfFilmProject.insert(filmProject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteShotLog(final ShotLog shotLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count returned by handle is ignored, so deleting a shot log that is not
      // stored does nothing and reports no error.
      __deletionAdapterOfShotLog.handle(shotLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFilmProject(final FilmProject filmProject) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The project's shot logs stay in shotlogs; deleteShotLogs with the same hashid removes
      // them.
      __deletionAdapterOfFilmProject.handle(filmProject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFilmProject(final FilmProject filmProject) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A project whose hashid has no row leaves the table unchanged, and the caller is not told.
      __updateAdapterOfFilmProject.handle(filmProject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateFilmProjectClaps(final int hashid) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one if it is in use, and the
    // finally block returns it. The same hashid fills both the subquery and the WHERE clause.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFilmProjectClaps.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, hashid);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, hashid);
    // Binding happens before the transaction starts; the transaction only covers running the
    // update.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, even when the update throws, so the
      // shared statement stays reusable.
      __preparedStmtOfUpdateFilmProjectClaps.release(_stmt);
    }
  }

  @Override
  public void deleteShotLogs(final int filmhashid) {
    __db.assertNotSuspendingTransaction();
    // The statement follows the same acquire, bind, execute and release order as
    // updateFilmProjectClaps, with one parameter.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShotLogs.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, filmhashid);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteShotLogs.release(_stmt);
    }
  }

  @Override
  public long shotToLog(final ShotLog shotLog) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // When the insert path runs, the result is the row id the database assigned or received, and
      // the transaction commits before that id is returned.
      final long _result = __upsertionAdapterOfShotLog.upsertAndReturnId(shotLog);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ShotLog getShotLog(final long id) {
    // At most one row is read; if several rows matched, only the first would be mapped.
    final String _sql = "SELECT * FROM shotlogs WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The query runs without a cursor window conversion and without a cancellation signal, on the
    // calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, and a missing column throws instead
      // of reading a wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilmhashid = CursorUtil.getColumnIndexOrThrow(_cursor, "filmhashid");
      final int _cursorIndexOfScene = CursorUtil.getColumnIndexOrThrow(_cursor, "scene");
      final int _cursorIndexOfShot = CursorUtil.getColumnIndexOrThrow(_cursor, "shot");
      final int _cursorIndexOfTake = CursorUtil.getColumnIndexOrThrow(_cursor, "take");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUsable = CursorUtil.getColumnIndexOrThrow(_cursor, "usable");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfClapdate = CursorUtil.getColumnIndexOrThrow(_cursor, "clapdate");
      final int _cursorIndexOfTakeduration = CursorUtil.getColumnIndexOrThrow(_cursor, "takeduration");
      final ShotLog _result;
      // moveToFirst returns false for an empty result, which leads to the null result below.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpFilmhashid;
        _tmpFilmhashid = _cursor.getInt(_cursorIndexOfFilmhashid);
        final String _tmpScene;
        if (_cursor.isNull(_cursorIndexOfScene)) {
          _tmpScene = null;
        } else {
          _tmpScene = _cursor.getString(_cursorIndexOfScene);
        }
        final String _tmpShot;
        if (_cursor.isNull(_cursorIndexOfShot)) {
          _tmpShot = null;
        } else {
          _tmpShot = _cursor.getString(_cursorIndexOfShot);
        }
        final String _tmpTake;
        if (_cursor.isNull(_cursorIndexOfTake)) {
          _tmpTake = null;
        } else {
          _tmpTake = _cursor.getString(_cursorIndexOfTake);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final boolean _tmpUsable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUsable);
        _tmpUsable = _tmp != 0;
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        final long _tmpClapdate;
        _tmpClapdate = _cursor.getLong(_cursorIndexOfClapdate);
        final long _tmpTakeduration;
        _tmpTakeduration = _cursor.getLong(_cursorIndexOfTakeduration);
        _result = new ShotLog(_tmpId,_tmpFilmhashid,_tmpScene,_tmpShot,_tmpTake,_tmpDescription,_tmpUsable,_tmpNote,_tmpClapdate,_tmpTakeduration);
      } else {
        // Callers get null, not an exception, when no shot log has that id.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object returned to Room's pool on every path, including
      // when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ShotLog> getShotLogs(final int filmhashid) {
    // The rows come in ascending id order, and only shot logs whose filmhashid equals the argument
    // are returned.
    final String _sql = "SELECT * FROM shotlogs WHERE filmhashid=? ORDER BY id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, filmhashid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFilmhashid = CursorUtil.getColumnIndexOrThrow(_cursor, "filmhashid");
      final int _cursorIndexOfScene = CursorUtil.getColumnIndexOrThrow(_cursor, "scene");
      final int _cursorIndexOfShot = CursorUtil.getColumnIndexOrThrow(_cursor, "shot");
      final int _cursorIndexOfTake = CursorUtil.getColumnIndexOrThrow(_cursor, "take");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUsable = CursorUtil.getColumnIndexOrThrow(_cursor, "usable");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
      final int _cursorIndexOfClapdate = CursorUtil.getColumnIndexOrThrow(_cursor, "clapdate");
      final int _cursorIndexOfTakeduration = CursorUtil.getColumnIndexOrThrow(_cursor, "takeduration");
      // The list is sized from the row count. When the project has no shot logs, an empty list is
      // returned, never null.
      final List<ShotLog> _result = new ArrayList<ShotLog>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ShotLog _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpFilmhashid;
        _tmpFilmhashid = _cursor.getInt(_cursorIndexOfFilmhashid);
        final String _tmpScene;
        if (_cursor.isNull(_cursorIndexOfScene)) {
          _tmpScene = null;
        } else {
          _tmpScene = _cursor.getString(_cursorIndexOfScene);
        }
        final String _tmpShot;
        if (_cursor.isNull(_cursorIndexOfShot)) {
          _tmpShot = null;
        } else {
          _tmpShot = _cursor.getString(_cursorIndexOfShot);
        }
        final String _tmpTake;
        if (_cursor.isNull(_cursorIndexOfTake)) {
          _tmpTake = null;
        } else {
          _tmpTake = _cursor.getString(_cursorIndexOfTake);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final boolean _tmpUsable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUsable);
        _tmpUsable = _tmp != 0;
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        final long _tmpClapdate;
        _tmpClapdate = _cursor.getLong(_cursorIndexOfClapdate);
        final long _tmpTakeduration;
        _tmpTakeduration = _cursor.getLong(_cursorIndexOfTakeduration);
        _item = new ShotLog(_tmpId,_tmpFilmhashid,_tmpScene,_tmpShot,_tmpTake,_tmpDescription,_tmpUsable,_tmpNote,_tmpClapdate,_tmpTakeduration);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<FilmProject>> allFilmProjects() {
    // Projects come newest lastclap first, so a larger lastclap value puts a project higher in the
    // list.
    final String _sql = "SELECT * FROM filmprojects ORDER BY lastclap DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs the query whenever the filmprojects table is invalidated while the LiveData is
    // observed. Changes to shotlogs alone do not refresh it, but updateFilmProjectClaps writes
    // filmprojects and so does.
    return __db.getInvalidationTracker().createLiveData(new String[] {"filmprojects"}, false, new Callable<List<FilmProject>>() {
      @Override
      @Nullable
      public List<FilmProject> call() throws Exception {
        // Each run opens a new cursor on the same bound query, so the query object has to outlive
        // a single call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfHashid = CursorUtil.getColumnIndexOrThrow(_cursor, "hashid");
          final int _cursorIndexOfFilmtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "filmtitle");
          final int _cursorIndexOfScene = CursorUtil.getColumnIndexOrThrow(_cursor, "scene");
          final int _cursorIndexOfShot = CursorUtil.getColumnIndexOrThrow(_cursor, "shot");
          final int _cursorIndexOfTake = CursorUtil.getColumnIndexOrThrow(_cursor, "take");
          final int _cursorIndexOfFps = CursorUtil.getColumnIndexOrThrow(_cursor, "fps");
          final int _cursorIndexOfLens = CursorUtil.getColumnIndexOrThrow(_cursor, "lens");
          final int _cursorIndexOfLut = CursorUtil.getColumnIndexOrThrow(_cursor, "lut");
          final int _cursorIndexOfClaps = CursorUtil.getColumnIndexOrThrow(_cursor, "claps");
          final int _cursorIndexOfLastclap = CursorUtil.getColumnIndexOrThrow(_cursor, "lastclap");
          final List<FilmProject> _result = new ArrayList<FilmProject>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FilmProject _item;
            final int _tmpHashid;
            _tmpHashid = _cursor.getInt(_cursorIndexOfHashid);
            final String _tmpFilmtitle;
            if (_cursor.isNull(_cursorIndexOfFilmtitle)) {
              _tmpFilmtitle = null;
            } else {
              _tmpFilmtitle = _cursor.getString(_cursorIndexOfFilmtitle);
            }
            final String _tmpScene;
            if (_cursor.isNull(_cursorIndexOfScene)) {
              _tmpScene = null;
            } else {
              _tmpScene = _cursor.getString(_cursorIndexOfScene);
            }
            final String _tmpShot;
            if (_cursor.isNull(_cursorIndexOfShot)) {
              _tmpShot = null;
            } else {
              _tmpShot = _cursor.getString(_cursorIndexOfShot);
            }
            final String _tmpTake;
            if (_cursor.isNull(_cursorIndexOfTake)) {
              _tmpTake = null;
            } else {
              _tmpTake = _cursor.getString(_cursorIndexOfTake);
            }
            final String _tmpFps;
            if (_cursor.isNull(_cursorIndexOfFps)) {
              _tmpFps = null;
            } else {
              _tmpFps = _cursor.getString(_cursorIndexOfFps);
            }
            final String _tmpLens;
            if (_cursor.isNull(_cursorIndexOfLens)) {
              _tmpLens = null;
            } else {
              _tmpLens = _cursor.getString(_cursorIndexOfLens);
            }
            final String _tmpLut;
            if (_cursor.isNull(_cursorIndexOfLut)) {
              _tmpLut = null;
            } else {
              _tmpLut = _cursor.getString(_cursorIndexOfLut);
            }
            final int _tmpClaps;
            _tmpClaps = _cursor.getInt(_cursorIndexOfClaps);
            final long _tmpLastclap;
            _tmpLastclap = _cursor.getLong(_cursorIndexOfLastclap);
            _item = new FilmProject(_tmpHashid,_tmpFilmtitle,_tmpScene,_tmpShot,_tmpTake,_tmpFps,_tmpLens,_tmpLut,_tmpClaps,_tmpLastclap);
            _result.add(_item);
          }
          // Every emitted list is a new ArrayList, and an empty table yields an empty list.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when this callable is finalized, because every re-run of the
        // LiveData reuses it.
        _statement.release();
      }
    });
  }

  // No type converters are needed, because every field maps directly to an integer or text column.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
