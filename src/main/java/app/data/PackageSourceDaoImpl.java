/*
 * Implements PackageSourceDao with Room over the package_source table, where each row holds a url
 * and a last_query_failed flag stored as 0 or 1. The constructor builds one insertion adapter and
 * two reusable compiled statements against the same RoomDatabase, and each write runs in its own
 * transaction. Reads map cursor columns by name into PackageSource objects. The two blocking reads
 * must run off the main thread, while the LiveData read hands its query to Room's invalidation
 * tracker, which reruns it whenever package_source changes.
 */
package app.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertionAdapter;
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

import entity.PackageSource;

@SuppressWarnings("unchecked")
public final class PackageSourceDaoImpl implements PackageSourceDao {
  /**
   * Every adapter, statement and query in this class runs against this one database, so all their
   * transactions and change notices come from the same instance.
   */
  private final RoomDatabase __db;

  /**
   * Supplies and binds the two-column INSERT used only by insertPackageSource; the column order in
   * its SQL must match bind indexes 1 and 2.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPackageSource;

  /**
   * Shared DELETE by url; each use must pair acquire() with release().
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePackageSource;

  /**
   * Shared UPDATE where placeholder 1 takes the flag and placeholder 2 the url, matching the bind
   * order in updateLastQueryFailed.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastQueryFailed;

  /**
   * Only stores the database and wraps each SQL string in an object that supplies it on demand; no
   * statement is executed here.
   */
  public PackageSourceDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPackageSource = new EntityInsertionAdapter<PackageSource>(__db) {
      @Override
      protected String createQuery() {
        // With OR ABORT, a constraint violation stops the statement and makes insert() throw, so
        // the enclosing transaction is never marked successful and rolls back.
        return "INSERT OR ABORT INTO `package_source` (`url`,`last_query_failed`) VALUES (?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, PackageSource entity) {
        // A null url is bound as SQL NULL rather than being passed to bindString.
        if (entity.getUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUrl());
        }
        final int _tmp;
        // SQLite has no boolean column type, so the flag is stored as an integer: true becomes 1
        // and false becomes 0.
        _tmp = entity.getLastQueryFailed() ? 1 : 0;
        statement.bindLong(2, _tmp);
      }
    };
    this.__preparedStmtOfDeletePackageSource = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM package_source WHERE url = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastQueryFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE package_source SET last_query_failed = ? WHERE url = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPackageSource(final PackageSource packageSource) {
    // Throws when called on the main thread unless the database was built to allow main-thread
    // queries.
    __db.assertNotMainThread();
    // setTransactionSuccessful() must stay after insert(). If insert() throws, it is skipped and
    // endTransaction() in the finally block still runs.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPackageSource.insert(packageSource);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePackageSource(final String url) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePackageSource.acquire();
    int _argIndex = 1;
    // Binding NULL turns the filter into url = NULL, which SQL never counts as true, so a null url
    // deletes no rows.
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    try {
      __db.beginTransaction();
      try {
        // The affected row count is discarded, so deleting a url that has no row is not reported
        // as an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Runs even when the transaction throws, so the shared statement goes back for the next
      // caller.
      __preparedStmtOfDeletePackageSource.release(_stmt);
    }
  }

  @Override
  public void updateLastQueryFailed(final String url, final boolean last_query_failed) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastQueryFailed.acquire();
    int _argIndex = 1;
    final int _tmp;
    // Uses the same 1/0 encoding as the insert, so every read decodes the flag the same way.
    _tmp = last_query_failed ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    try {
      __db.beginTransaction();
      try {
        // An unknown url matches zero rows; the table is left unchanged, no row is inserted, and
        // the call returns normally.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateLastQueryFailed.release(_stmt);
    }
  }

  /**
   * Has no main-thread check: Room calls the Callable off the main thread while the LiveData has
   * active observers, and again after every commit that touches package_source. The false argument
   * runs the query outside a transaction.
   */
  @Override
  public LiveData<List<PackageSource>> observePackageSources() {
    final String _sql = "SELECT * from package_source";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // call() reruns the query with the same _statement, so release() is deferred to finalize
    // instead of a finally block.
    return __db.getInvalidationTracker().createLiveData(new String[]{"package_source"}, false, new Callable<List<PackageSource>>() {
      @Override
      public List<PackageSource> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfLastQueryFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_query_failed");
          // getCount() presizes the list; an empty table yields an empty list, never null.
          final List<PackageSource> _result = new ArrayList<PackageSource>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PackageSource _item;
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final boolean _tmpLastQueryFailed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLastQueryFailed);
            // Any nonzero stored value reads as true; for example 1 gives true and 0 gives false.
            _tmpLastQueryFailed = _tmp != 0;
            _item = new PackageSource(_tmpUrl,_tmpLastQueryFailed);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PackageSource getPackageSource(final String url) {
    final String _sql = "SELECT * from package_source WHERE url = ?";
    // The second argument is the placeholder count; acquire() can hand back a pooled query object,
    // which release() in the finally block returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // The argument is bound before the thread check, but the check still runs before the database
    // is touched.
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfLastQueryFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_query_failed");
      final PackageSource _result;
      // Only the first row is read; with no matching row, which includes every call with a null
      // url, the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final boolean _tmpLastQueryFailed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLastQueryFailed);
        _tmpLastQueryFailed = _tmp != 0;
        _result = new PackageSource(_tmpUrl,_tmpLastQueryFailed);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PackageSource> getAllPackageSources() {
    final String _sql = "SELECT * from package_source";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike observePackageSources, this reads the whole table once and blocks the calling thread
    // until every row is mapped.
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfLastQueryFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "last_query_failed");
      final List<PackageSource> _result = new ArrayList<PackageSource>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageSource _item;
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final boolean _tmpLastQueryFailed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLastQueryFailed);
        _tmpLastQueryFailed = _tmp != 0;
        _item = new PackageSource(_tmpUrl,_tmpLastQueryFailed);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because no type converters are needed: url maps to a string and the flag
   * to an integer.
   */
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }
}
