package app.data;

import android.database.Cursor;

import androidx.lifecycle.t_2;

import c0.i_2;
import c0.q_2;
import c0.y_2;

import g0.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import model.PackageSource;

/**
 * Reads and writes the package_source table. Every filtered query and update selects by url, and
 * last_query_failed is stored as an integer flag.
 */
@SuppressWarnings("unchecked")
public final class PackageSourceDaoImpl implements PackageSourceDao {
  private final q_2 __db;

  private final i_2 __insertionAdapterOfPackageSource;

  private final y_2 __preparedStmtOfDeletePackageSource;

  private final y_2 __preparedStmtOfUpdateLastQueryFailed;

  public PackageSourceDaoImpl(q_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfPackageSource = new i_2<PackageSource>(__db) {
      @Override
      protected String e() {
        // INSERT OR ABORT makes a row that breaks a table constraint fail rather than replace the
        // existing row.
        return "INSERT OR ABORT INTO `package_source` (`url`,`last_query_failed`) VALUES (?,?)";
      }

      @Override
      protected void i(k_2 statement, PackageSource entity) {
        if (entity.getUrl() == null) {
          statement.S(1);
        } else {
          statement.B(1, entity.getUrl());
        }
        final int _tmp;
        // true is written as 1 and false as 0. The readers treat any nonzero value as true.
        _tmp = entity.getLastQueryFailed() ? 1 : 0;
        statement.E(2, _tmp);
      }
    };
    this.__preparedStmtOfDeletePackageSource = new y_2(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM package_source WHERE url = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastQueryFailed = new y_2(__db) {
      @Override
      public String e() {
        final String _query = "UPDATE package_source SET last_query_failed = ? WHERE url = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPackageSource(final PackageSource package_) {
    __db.d();
    // C() must stay after j(). If j() throws, C() is skipped and i() in the finally block still
    // runs.
    __db.e();
    try {
      __insertionAdapterOfPackageSource.j(package_);
      __db.C();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deletePackageSource(final String url) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeletePackageSource.b();
    int _argIndex = 1;
    // A null url matches no row, so nothing is deleted.
    if (url == null) {
      _stmt.S(_argIndex);
    } else {
      _stmt.B(_argIndex, url);
    }
    try {
      __db.e();
      try {
        _stmt.J();
        __db.C();
      } finally {
        __db.i();
      }
    } finally {
      __preparedStmtOfDeletePackageSource.h(_stmt);
    }
  }

  @Override
  public void updateLastQueryFailed(final String url, final boolean last_query_failed) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfUpdateLastQueryFailed.b();
    // Placeholder 1 is the flag and 2 the url, following the SET-then-WHERE order of the UPDATE
    // text.
    int _argIndex = 1;
    final int _tmp;
    _tmp = last_query_failed ? 1 : 0;
    _stmt.E(_argIndex, _tmp);
    _argIndex = 2;
    if (url == null) {
      _stmt.S(_argIndex);
    } else {
      _stmt.B(_argIndex, url);
    }
    try {
      __db.e();
      try {
        _stmt.J();
        __db.C();
      } finally {
        __db.i();
      }
    } finally {
      __preparedStmtOfUpdateLastQueryFailed.h(_stmt);
    }
  }

  @Override
  public t_2<List<PackageSource>> observePackages() {
    final String _sql = "SELECT * from package_source";
    final c0.t_2 _statement = c0.t_2.e(_sql, 0);
    // call() reruns the query with the same _statement, so m() is deferred to finalize instead of
    // a finally block.
    return __db.l().e(new String[]{"package_source"}, false, new Callable<List<PackageSource>>() {
      @Override
      public List<PackageSource> call() throws Exception {
        final Cursor _cursor = e0.b_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUrl = e0.a_2.e(_cursor, "url");
          final int _cursorIndexOfLastQueryFailed = e0.a_2.e(_cursor, "last_query_failed");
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
            // Any nonzero integer reads as true, so stored values other than 0 and 1 still count
            // as failed.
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
        _statement.m();
      }
    });
  }

  @Override
  public PackageSource getPackageSource(final String url) {
    final String _sql = "SELECT * from package_source WHERE url = ?";
    final c0.t_2 _statement = c0.t_2.e(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.S(_argIndex);
    } else {
      _statement.B(_argIndex, url);
    }
    __db.d();
    final Cursor _cursor = e0.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = e0.a_2.e(_cursor, "url");
      final int _cursorIndexOfLastQueryFailed = e0.a_2.e(_cursor, "last_query_failed");
      final PackageSource _result;
      // Only the first row is used. With no match, including a null url, the result is null.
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
      _statement.m();
    }
  }

  @Override
  public List<PackageSource> getAllPackageSources() {
    final String _sql = "SELECT * from package_source";
    final c0.t_2 _statement = c0.t_2.e(_sql, 0);
    __db.d();
    final Cursor _cursor = e0.b_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUrl = e0.a_2.e(_cursor, "url");
      final int _cursorIndexOfLastQueryFailed = e0.a_2.e(_cursor, "last_query_failed");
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
      _statement.m();
    }
  }

  /**
   * The return type is a raw List. Collections.emptyList() is immutable, so callers cannot add to
   * the result.
   */
  public static List emptyPackageList() {
    return Collections.emptyList();
  }
}
