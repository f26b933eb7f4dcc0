/*
 * Builds the SQLite setup that Room runs for FilmProjectsDatabase and gives out its single DAO.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates the filmprojects and shotlogs
 * tables, stamps the schema identity into Room's master table, and on open hands the connection to
 * the base class and its invalidation tracker. That tracker watches both tables, so queries that
 * observe them are told about writes. clearAllTables empties both tables in one transaction.
 * projectsDao creates FilmProjectsDao_Impl lazily on first request and returns that same instance
 * on every later call.
 */
package de.callarex.filmklappe;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Room's database class for FilmProjectsDatabase, which Room loads by name. It creates the two
 * tables that FilmProjectsDao_Impl's SQL reads and writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FilmProjectsDatabase_Impl extends FilmProjectsDatabase {
  // Volatile so that the lock-free first check in projectsDao sees a DAO that another thread has
  // fully built.
  private volatile FilmProjectsDao _filmProjectsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) is schema version 1, and the identity string passed twice below is compared
    // against the one that createAllTables stores, so a changed schema must change both.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // hashid has no AUTOINCREMENT, so each row's key is whatever the caller stores; the tests
        // use a title's hashCode, for example "Doc".hashCode().
        db.execSQL("CREATE TABLE IF NOT EXISTS `filmprojects` (`hashid` INTEGER NOT NULL, `filmtitle` TEXT NOT NULL, `scene` TEXT NOT NULL, `shot` TEXT NOT NULL, `take` TEXT NOT NULL, `fps` TEXT NOT NULL, `lens` TEXT NOT NULL, `lut` TEXT NOT NULL, `claps` INTEGER NOT NULL, `lastclap` INTEGER NOT NULL, PRIMARY KEY(`hashid`))");
        // filmhashid refers to filmprojects.hashid by value only: there is no foreign key, so
        // SQLite removes no logs when their project is deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `shotlogs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filmhashid` INTEGER NOT NULL, `scene` TEXT NOT NULL, `shot` TEXT NOT NULL, `take` TEXT NOT NULL, `description` TEXT NOT NULL, `usable` INTEGER NOT NULL, `note` TEXT NOT NULL, `clapdate` INTEGER NOT NULL, `takeduration` INTEGER NOT NULL)");
        // The master table and the inserted identity hash let later opens check that the stored
        // schema matches this one.
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery("filmprojects-shotlogs-1"));
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `filmprojects`");
        db.execSQL("DROP TABLE IF EXISTS `shotlogs`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The base class must hold this connection before the tracker starts, because the tracker
        // installs its bookkeeping on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Every open passes: the existing tables' columns are never compared with the expected
        // layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "filmprojects-shotlogs-1", "filmprojects-shotlogs-1");
    // The file name comes from Room's configuration; with a null name, SupportSQLiteOpenHelper
    // opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The maps are empty because there are no views and no shadow tables; only these two table
    // names are tracked.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "filmprojects", "shotlogs");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database builder allowed main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure leaves both tables as they were instead
      // of emptying only one.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `filmprojects`");
      _db.execSQL("DELETE FROM `shotlogs`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public FilmProjectsDao projectsDao() {
    // Double-checked locking: the fast path skips the lock after the first call, and the second
    // check inside the lock stops two threads from each building a DAO.
    if (_filmProjectsDao != null) {
      return _filmProjectsDao;
    }
    synchronized (this) {
      if (_filmProjectsDao == null) {
        _filmProjectsDao = new FilmProjectsDao_Impl(this);
      }
      return _filmProjectsDao;
    }
  }
}
