/*
 * Stores statistics requests in a single SQLite table through Room and treats it as a queue
 * ordered by an auto-increment id. createOpenHelper sets the schema version, creates the tables
 * and records the identity hash that Room checks on open. The nested Dao is created on the first
 * getRequestDao call and reused after that. Each write runs in its own transaction, and reads
 * return the oldest requests first. Requests can be removed by a list of ids, by a count of the
 * oldest, or all at once.
 */
package cz.obrirel.stats.wastatsclient.db;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.SharedSQLiteStatement;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of {@link WADatabase} (the code Room's annotation processor generates): one table of
 * stored statistics requests.
 */
public final class WADatabase_Impl extends WADatabase {
  /**
   * Written into room_master_table on creation and passed to RoomOpenHelper as both the identity
   * and the legacy hash, so an existing file whose stored hash differs is rejected when opened.
   */
  private static final String IDENTITY = "5f3b1a4c2e9d8f7a6b5c4d3e2f1a0b9c";
  /**
   * volatile so that the double-checked lazy creation in getRequestDao publishes a fully built Dao
   * to other threads.
   */
  private volatile WARequestDao requestDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Schema version 1; no migrations or auto-migrations are supplied below.
    RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // AUTOINCREMENT makes ids strictly increasing and never reused, which lets the DAO treat
        // ordering by id as insertion order.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WARequest` (`header` TEXT NOT NULL, `action` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Keeps a single row at a fixed id, so INSERT OR REPLACE overwrites the stored hash
        // instead of adding rows.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY + "')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `WARequest`");
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // Keeps the opened database and starts the invalidation tracker on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    };
    SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(configuration, delegate, IDENTITY, IDENTITY);
    return configuration.sqliteOpenHelperFactory.create(
        SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(callback).build());
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are mapped, and only WARequest is watched for changes.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "WARequest");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, then empties the table in one transaction.
    super.assertNotMainThread();
    SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      db.execSQL("DELETE FROM `WARequest`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The DAO needs no type converters, so it maps to an empty list.
    Map<Class<?>, List<Class<?>>> converters = new HashMap<>();
    converters.put(WARequestDao.class, Collections.emptyList());
    return converters;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
    return new ArrayList<>();
  }

  @Override
  public WARequestDao getRequestDao() {
    // Double-checked: the unlocked test keeps later calls free of locking, and the locked test
    // stops two threads from both creating a Dao.
    if (requestDao == null) {
      synchronized (this) {
        if (requestDao == null) requestDao = new Dao(this);
      }
    }
    return requestDao;
  }

  /** Room implementation of {@link WARequestDao}. */
  static final class Dao implements WARequestDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<WARequest> insert;
    private final SharedSQLiteStatement deleteAll;
    private final SharedSQLiteStatement deleteFirst;

    Dao(RoomDatabase db) {
      this.db = db;
      insert = new EntityInsertionAdapter<WARequest>(db) {
        @Override
        @NonNull
        protected String createQuery() {
          // nullif turns a bound id of 0 into NULL so that SQLite assigns the next id; any other
          // id is inserted as given, and if that id is taken the insert aborts with a constraint
          // error.
          return "INSERT OR ABORT INTO `WARequest` (`header`,`action`,`id`) VALUES (?,?,nullif(?, 0))";
        }

        @Override
        protected void bind(@NonNull SupportSQLiteStatement statement, WARequest entity) {
          statement.bindString(1, entity.getHeader());
          statement.bindString(2, entity.getAction());
          statement.bindLong(3, entity.getId());
        }
      };
      deleteAll = new SharedSQLiteStatement(db) {
        @Override
        @NonNull
        public String createQuery() {
          return "DELETE FROM WARequest";
        }
      };
      deleteFirst = new SharedSQLiteStatement(db) {
        @Override
        @NonNull
        public String createQuery() {
          // Removes the count lowest ids, which are the oldest requests: with ids 5, 6, 9 and 12
          // and a count of 3, it deletes 5, 6 and 9.
          return "DELETE FROM WARequest WHERE id IN (SELECT id FROM WARequest ORDER by id LIMIT ?)";
        }
      };
    }

    @Override
    public int getRequestCount() {
      db.assertNotSuspendingTransaction();
      try (Cursor c = db.query("SELECT count() FROM WARequest", null)) {
        // count() always yields one row; the 0 only covers a cursor that has none.
        return c.moveToFirst() ? c.getInt(0) : 0;
      }
    }

    @Override
    public List<WARequest> listRequests(int count) {
      db.assertNotSuspendingTransaction();
      List<WARequest> list = new ArrayList<>();
      // Returns at most count rows, oldest first; columns are looked up by name, so the column
      // order of SELECT * does not matter.
      try (Cursor c = db.query("SELECT * FROM WARequest ORDER BY id LIMIT ?", new Object[] {count})) {
        int header = c.getColumnIndexOrThrow("header"), action = c.getColumnIndexOrThrow("action"), id = c.getColumnIndexOrThrow("id");
        while (c.moveToNext()) {
          WARequest r = new WARequest(c.getString(header), c.getString(action));
          // The id is set after construction because the constructor used here takes only header
          // and action.
          r.setId(c.getLong(id));
          list.add(r);
        }
      }
      return list;
    }

    @Override
    public void deleteRequests(List<Long> ids) {
      db.assertNotSuspendingTransaction();
      StringBuilder sql = new StringBuilder("DELETE FROM WARequest WHERE id IN (");
      // One placeholder per id: ids [4, 7] give "IN (?,?)", with 4 bound at index 1 and 7 at index
      // 2.
      for (int i = 0; i < ids.size(); i++) sql.append(i == 0 ? "?" : ",?");
      SupportSQLiteStatement statement = db.compileStatement(sql.append(")").toString());
      for (int i = 0; i < ids.size(); i++) statement.bindLong(i + 1, ids.get(i));
      db.beginTransaction();
      try {
        statement.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    }

    @Override
    public void deleteAllRequests() {
      // No argument is bound for the unparameterised delete, and the row count it returns is
      // dropped.
      run(deleteAll, null);
    }

    @Override
    public int deleteRequests(int count) {
      // Returns the number of rows actually deleted, which is less than count when fewer requests
      // are stored.
      return run(deleteFirst, (long) count);
    }

    private int run(SharedSQLiteStatement shared, Long arg) {
      db.assertNotSuspendingTransaction();
      // The shared statement is borrowed here and released in the outer finally, so it is returned
      // even when the delete or the transaction throws.
      SupportSQLiteStatement statement = shared.acquire();
      if (arg != null) statement.bindLong(1, arg);
      try {
        db.beginTransaction();
        try {
          int n = statement.executeUpdateDelete();
          db.setTransactionSuccessful();
          return n;
        } finally {
          db.endTransaction();
        }
      } finally {
        shared.release(statement);
      }
    }

    @Override
    public void addRequest(WARequest request) {
      db.assertNotSuspendingTransaction();
      db.beginTransaction();
      try {
        // The insert runs in its own transaction, which is committed only if insert returns
        // without throwing.
        insert.insert(request);
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    }
  }
}
