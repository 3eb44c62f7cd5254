/*
 * Persists and reads PackageSourceProject rows in the package_source_project table through a Room
 * database, keyed by project_id. The constructor builds one insertion adapter and six reusable
 * update or delete statements against the shared database. Each write method binds its arguments,
 * runs its statement inside a beginTransaction/endTransaction bracket and then hands the statement
 * back with release(). Blocking reads acquire a RoomSQLiteQuery per call, walk the cursor with
 * column indexes looked up by name, and close the cursor and release the query in finally. The two
 * observe methods instead bind once and return LiveData that reruns the same query whenever the
 * invalidation tracker reports a write to the table, such as any save, update or delete made here.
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

import entity.PackageSourceProject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps rows of package_source_project to PackageSourceProject. Every read below uses the same
 * eleven-column mapping: each text column and local_file_size keep SQL NULL as Java null, and
 * resolution is read as an int. A column added to the table must be added to the insert, to every
 * index lookup and to every constructor call.
 */
public final class PackageSourceProjectDaoImpl implements PackageDao {
  /**
   * The one database every statement and query in this class is created against and run on. Writes
   * open their transaction on it, and observeByKey() and observeAll() register with its
   * invalidation tracker, so a committed write to package_source_project on this database is what
   * makes those LiveData values recompute.
   */
  private final RoomDatabase __db;

  /**
   * Used only by save(). It combines the SQL from createQuery() with the values written by bind(),
   * so the column list and the bind indexes form one contract that must change together.
   */
  private final EntityInsertionAdapter<PackageSourceProject> __insertionAdapterOfPackageSourceProject;

  /**
   * Each SharedSQLiteStatement field holds one fixed SQL text whose compiled statement is handed
   * out by acquire() and must be given back through release() by the same method. The write
   * methods below put release() in an outer finally so it runs even when the update throws. This
   * one backs updatePackageSourceUrl().
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePackageSourceUrl;

  /**
   * Backs update(). The statement sets url, title, image and image_source together, so a caller
   * changing one of them must pass the current values of the other three, since a null argument
   * writes NULL rather than leaving the column as it was.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDetails;

  /**
   * Backs updateResolution(). Its only value placeholder takes a long, so resolution can be
   * changed but not cleared to NULL through this class.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateResolution;

  /**
   * Backs updateFileStats(), which writes local_filename, local_hash and local_file_size in one
   * statement, so the three are written together or, if the statement fails, none of them is.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileStats;

  /**
   * Backs updateImageFilename(). Besides save(), it is the only write in this class that sets
   * local_image_filename, the column that decides whether getPending() or getWithLocalImage()
   * returns a row.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateImageFilename;

  /**
   * Backs delete(), which removes rows by project_id alone, with no check on any other column.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Only creates the adapter and the six statement holders; no SQL runs here. The strings returned
   * by each createQuery() are what acquire() and the insertion adapter compile against the
   * database passed in, so that database must be the one holding package_source_project.
   */
  public PackageSourceProjectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is tied to __db. Each insert() on it takes the compiled INSERT, calls bind()
    // with the entity and executes the statement.
    this.__insertionAdapterOfPackageSourceProject = new EntityInsertionAdapter<PackageSourceProject>(__db) {
      @Override
      protected String createQuery() {
        // The column list fixes which value each placeholder 1 to 11 receives, and the indexes in
        // bind() must follow it exactly. With OR ABORT, a constraint conflict makes the statement
        // fail without adding the row.
        return "INSERT OR ABORT INTO `package_source_project` (`project_id`,`url`,`image`,`image_source`,`local_image_filename`,`package_source_url`,`local_hash`,`local_filename`,`local_file_size`,`title`,`resolution`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all eleven placeholders for one entity. Each String getter is checked for null first
      // because bindString() rejects a null value, so a missing value is stored as SQL NULL
      // instead. Example: a project whose title is null binds NULL at index 10, and every read
      // below then hands null back as the title.
      @Override
      protected void bind(SupportSQLiteStatement statement, PackageSourceProject value) {
        if (value.getProjectId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getProjectId());
        }
        if (value.getUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUrl());
        }
        if (value.getImage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getImage());
        }
        if (value.getImageSource() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getImageSource());
        }
        if (value.getLocalImageFilename() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getLocalImageFilename());
        }
        if (value.getPackageSourceUrl() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getPackageSourceUrl());
        }
        if (value.getLocalHash() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getLocalHash());
        }
        if (value.getLocalFilename() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getLocalFilename());
        }
        // local_file_size is the only nullable numeric column. The boxed Long is checked before
        // bindLong(), so unboxing never runs on null, which would throw a NullPointerException.
        if (value.getLocalFileSize() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getLocalFileSize());
        }
        if (value.getTitle() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getTitle());
        }
        // resolution has no null branch, so every inserted row stores a value in it. The read side
        // maps this column to _tmpResolution.
        statement.bindLong(11, value.getResolution());
      }
    };
    // Two placeholders: the new package_source_url first, then the project_id to match.
    // updatePackageSourceUrl() binds them in that order, so swapping them in the SQL would write
    // the id into the url column.
    this.__preparedStmtOfUpdatePackageSourceUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE package_source_project SET package_source_url = ? WHERE project_id = ?";
        return _query;
      }
    };
    // Five placeholders in the order url, title, image, image_source, project_id, which is exactly
    // the _argIndex sequence 1 to 5 used by update().
    this.__preparedStmtOfUpdateDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE package_source_project SET url = ?, title = ?, image = ?, image_source = ? WHERE project_id = ?";
        return _query;
      }
    };
    // resolution is placeholder 1 and project_id is placeholder 2, matching the bind order in
    // updateResolution().
    this.__preparedStmtOfUpdateResolution = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE package_source_project SET resolution = ? WHERE project_id = ?";
        return _query;
      }
    };
    // Placeholders run local_filename, local_hash, local_file_size, then project_id.
    // updateFileStats() binds filename, checksum and fileSize to the first three in that order, so
    // its checksum argument lands in local_hash.
    this.__preparedStmtOfUpdateFileStats = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE package_source_project SET local_filename = ?, local_hash = ?, local_file_size = ? WHERE project_id = ?";
        return _query;
      }
    };
    // local_image_filename is placeholder 1 and project_id is placeholder 2, matching
    // updateImageFilename().
    this.__preparedStmtOfUpdateImageFilename = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE package_source_project SET local_image_filename = ? WHERE project_id = ?";
        return _query;
      }
    };
    // The only placeholder is the project_id of the rows to remove.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from package_source_project WHERE project_id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts one row. The insert sits inside the same beginTransaction()/setTransactionSuccessful()/
   * endTransaction() bracket as the updates, so setTransactionSuccessful() is skipped if insert()
   * throws.
   */
  @Override
  public void save(final PackageSourceProject project) {
    // Throws before any work when called on the main thread, unless the database was built to
    // allow main-thread queries. Every blocking method in this class makes the same check; the
    // observe methods do not, because their query runs later when the LiveData recomputes.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Example: saving a project whose values break a constraint declared on the table throws
      // here, and the table is left exactly as it was before the call.
      __insertionAdapterOfPackageSourceProject.insert(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes package_source_url, the column that getPending() and findAllBySourceUrl() filter on.
   */
  @Override
  public void updatePackageSourceUrl(final String id, final String packageSourceUrl) {
    __db.assertNotMainThread();
    // acquire() returns a compiled statement for this call's use until release(). Values bound on
    // it do not leak into later calls, because every method rebinds all of its placeholders before
    // executing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePackageSourceUrl.acquire();
    int _argIndex = 1;
    // A null packageSourceUrl is stored as SQL NULL. Such a row then fails the package_source_url
    // test in getPending(), and findAllBySourceUrl() can never return it, because a comparison
    // with NULL is never true.
    if (packageSourceUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageSourceUrl);
    }
    _argIndex = 2;
    // A null id binds NULL, and project_id = NULL matches no row, so the call runs, commits and
    // changes nothing without raising any error.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The outer try exists only to return _stmt to its holder. The inner try/finally pairs
    // beginTransaction() with endTransaction(), so a failed update is rolled back and the
    // transaction is never left open.
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete() returns the number of rows changed, but the count is dropped, so
        // the caller cannot tell a matched id from an unknown one.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdatePackageSourceUrl.release(_stmt);
    }
  }

  /**
   * Overwrites url, title, image and image_source of the row whose project_id equals id. Example:
   * update("p1", "u", "t", null, null) sets url and title on row p1 and clears image and
   * image_source to NULL, which in turn keeps p1 out of getPending().
   */
  @Override
  public void update(final String id, final String url, final String title, final String image,
      final String imageSource) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDetails.acquire();
    int _argIndex = 1;
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    _argIndex = 2;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 3;
    if (image == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, image);
    }
    _argIndex = 4;
    if (imageSource == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageSource);
    }
    _argIndex = 5;
    // id is bound last, at placeholder 5, because the WHERE clause comes after the four SET values
    // in the SQL.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // setTransactionSuccessful() is reached only when executeUpdateDelete() returns normally.
    // endTransaction() runs whether or not executeUpdateDelete() throws, and release(_stmt) runs
    // after it in every case, with the same _stmt taken from acquire().
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateDetails.release(_stmt);
    }
  }

  /**
   * The int is written to the resolution column; reads return it as the resolution passed to
   * PackageSourceProject.
   */
  @Override
  public void updateResolution(final String id, final int resolution) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateResolution.acquire();
    int _argIndex = 1;
    // The int is widened to a long for bindLong(), so every int value, negative ones included, is
    // stored exactly and read back unchanged by getInt() in the reads below.
    _stmt.bindLong(_argIndex, resolution);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateResolution.release(_stmt);
    }
  }

  @Override
  public void updateFileStats(final String id, final String filename, final String checksum,
      final Long fileSize) {
    // Writes the three local file columns of the row with the given id. Example:
    // updateFileStats("p1", "a.bin", "h", 1024L) stores local_filename "a.bin", local_hash "h" and
    // local_file_size 1024 on p1; the same call with fileSize null stores NULL, which every read
    // returns as a null Long.
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileStats.acquire();
    int _argIndex = 1;
    if (filename == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filename);
    }
    _argIndex = 2;
    // checksum is stored in local_hash. Apart from save(), this is the only method that writes
    // that column.
    if (checksum == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, checksum);
    }
    _argIndex = 3;
    if (fileSize == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, fileSize);
    }
    _argIndex = 4;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFileStats.release(_stmt);
    }
  }

  /**
   * Writes local_image_filename only. local_filename is written by updateFileStats(), not here.
   */
  @Override
  public void updateImageFilename(final String id, final String filename) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImageFilename.acquire();
    int _argIndex = 1;
    // Passing null stores NULL, which takes the row out of both getPending() and
    // getWithLocalImage(), since neither filter is true for NULL.
    if (filename == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, filename);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateImageFilename.release(_stmt);
    }
  }

  /**
   * Returns the first row whose project_id equals id, or null when none matches. A null id binds
   * NULL, matches nothing, and so also returns null.
   */
  @Override
  public PackageSourceProject findByKey(final String id) {
    final String _sql = "SELECT * from package_source_project WHERE project_id = ?";
    // The second argument is the number of bind arguments in _sql. RoomSQLiteQuery objects are
    // pooled, so this one has to be released once the cursor is done with it, which the finally
    // below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotMainThread();
    // Runs the query on __db. The null argument means no cancellation signal is passed, so the
    // query cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before any row is read, so the mapping does not
      // depend on the column order that SELECT * returns. getColumnIndexOrThrow() throws if a
      // column is missing, for example when the table lacks one of the eleven.
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageSource = CursorUtil.getColumnIndexOrThrow(_cursor, "image_source");
      final int _cursorIndexOfLocalImageFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image_filename");
      final int _cursorIndexOfPackageSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "package_source_url");
      final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
      final int _cursorIndexOfLocalFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_filename");
      final int _cursorIndexOfLocalFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_size");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final PackageSourceProject _result;
      // moveToFirst() returns false on an empty result, which yields null. If more than one row
      // matched, only the first is mapped and the rest are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpImageSource;
        if (_cursor.isNull(_cursorIndexOfImageSource)) {
          _tmpImageSource = null;
        } else {
          _tmpImageSource = _cursor.getString(_cursorIndexOfImageSource);
        }
        final String _tmpLocalImageFilename;
        if (_cursor.isNull(_cursorIndexOfLocalImageFilename)) {
          _tmpLocalImageFilename = null;
        } else {
          _tmpLocalImageFilename = _cursor.getString(_cursorIndexOfLocalImageFilename);
        }
        final String _tmpPackageSourceUrl;
        if (_cursor.isNull(_cursorIndexOfPackageSourceUrl)) {
          _tmpPackageSourceUrl = null;
        } else {
          _tmpPackageSourceUrl = _cursor.getString(_cursorIndexOfPackageSourceUrl);
        }
        final String _tmpLocalHash;
        if (_cursor.isNull(_cursorIndexOfLocalHash)) {
          _tmpLocalHash = null;
        } else {
          _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
        }
        final String _tmpLocalFilename;
        if (_cursor.isNull(_cursorIndexOfLocalFilename)) {
          _tmpLocalFilename = null;
        } else {
          _tmpLocalFilename = _cursor.getString(_cursorIndexOfLocalFilename);
        }
        // The isNull test keeps an absent size as null, distinct from any number getLong() would
        // return for the NULL, so callers can tell no recorded size from a stored 0.
        final Long _tmpLocalFileSize;
        if (_cursor.isNull(_cursorIndexOfLocalFileSize)) {
          _tmpLocalFileSize = null;
        } else {
          _tmpLocalFileSize = _cursor.getLong(_cursorIndexOfLocalFileSize);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpResolution;
        // There is no isNull test here. resolution is mapped to a primitive int, so the value
        // written by bindLong() in bind() or updateResolution() comes back as it was stored, and
        // the field can never hold null.
        _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
        // The arguments follow the same order as the INSERT column list, project_id first and
        // resolution last, so a change to the constructor's parameter order must be made in every
        // read and in bind() together.
        _result = new PackageSourceProject(_tmpProjectId,_tmpUrl,_tmpImage,_tmpImageSource,_tmpLocalImageFilename,_tmpPackageSourceUrl,_tmpLocalHash,_tmpLocalFilename,_tmpLocalFileSize,_tmpTitle,_tmpResolution);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before release() is called on the statement. Both are in finally, so they
      // run even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds id once, at call time, and every later recompute reuses this same bound query, so the
   * returned LiveData follows one id for its whole life. A null id binds NULL, and the LiveData
   * keeps delivering null.
   */
  @Override
  public LiveData<PackageSourceProject> observeByKey(final String id) {
    final String _sql = "SELECT * from package_source_project WHERE project_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The table array names what to watch: any committed write to package_source_project,
    // including the saves, updates and deletes in this class, marks the LiveData invalid and
    // reruns call() while it has active observers. Passing false means call() is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"package_source_project"}, false, new Callable<PackageSourceProject>() {
      @Override
      public PackageSourceProject call() {
        // call() has no assertNotMainThread() because it runs on the background executor that
        // drives the LiveData recompute, not on the thread that called observeByKey().
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageSource = CursorUtil.getColumnIndexOrThrow(_cursor, "image_source");
          final int _cursorIndexOfLocalImageFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image_filename");
          final int _cursorIndexOfPackageSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "package_source_url");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfLocalFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_filename");
          final int _cursorIndexOfLocalFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_size");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
          final PackageSourceProject _result;
          // Once the row is deleted, the next recompute finds no row and emits null, so observers
          // must handle a null value after a delete.
          if(_cursor.moveToFirst()) {
            final String _tmpProjectId;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpImageSource;
            if (_cursor.isNull(_cursorIndexOfImageSource)) {
              _tmpImageSource = null;
            } else {
              _tmpImageSource = _cursor.getString(_cursorIndexOfImageSource);
            }
            final String _tmpLocalImageFilename;
            if (_cursor.isNull(_cursorIndexOfLocalImageFilename)) {
              _tmpLocalImageFilename = null;
            } else {
              _tmpLocalImageFilename = _cursor.getString(_cursorIndexOfLocalImageFilename);
            }
            final String _tmpPackageSourceUrl;
            if (_cursor.isNull(_cursorIndexOfPackageSourceUrl)) {
              _tmpPackageSourceUrl = null;
            } else {
              _tmpPackageSourceUrl = _cursor.getString(_cursorIndexOfPackageSourceUrl);
            }
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpLocalFilename;
            if (_cursor.isNull(_cursorIndexOfLocalFilename)) {
              _tmpLocalFilename = null;
            } else {
              _tmpLocalFilename = _cursor.getString(_cursorIndexOfLocalFilename);
            }
            final Long _tmpLocalFileSize;
            if (_cursor.isNull(_cursorIndexOfLocalFileSize)) {
              _tmpLocalFileSize = null;
            } else {
              _tmpLocalFileSize = _cursor.getLong(_cursorIndexOfLocalFileSize);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final int _tmpResolution;
            _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
            _result = new PackageSourceProject(_tmpProjectId,_tmpUrl,_tmpImage,_tmpImageSource,_tmpLocalImageFilename,_tmpPackageSourceUrl,_tmpLocalHash,_tmpLocalFilename,_tmpLocalFileSize,_tmpTitle,_tmpResolution);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed on each run. _statement must stay usable for later
          // recomputes, so it is not released here.
          _cursor.close();
        }
      }

      // The query is released only once the observing callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Loads every row into memory at once. The query has no ORDER BY, so the list follows whatever
   * order SQLite returns.
   */
  @Override
  public List<PackageSourceProject> getAll() {
    final String _sql = "SELECT * from package_source_project";
    // The query has no placeholder, so it takes 0 bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageSource = CursorUtil.getColumnIndexOrThrow(_cursor, "image_source");
      final int _cursorIndexOfLocalImageFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image_filename");
      final int _cursorIndexOfPackageSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "package_source_url");
      final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
      final int _cursorIndexOfLocalFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_filename");
      final int _cursorIndexOfLocalFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_size");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      // getCount() presizes the list. An empty table yields an empty list, never null.
      final List<PackageSourceProject> _result = new ArrayList<PackageSourceProject>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext() lands on the first row,
      // and the loop ends after the last one.
      while(_cursor.moveToNext()) {
        final PackageSourceProject _item;
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpImageSource;
        if (_cursor.isNull(_cursorIndexOfImageSource)) {
          _tmpImageSource = null;
        } else {
          _tmpImageSource = _cursor.getString(_cursorIndexOfImageSource);
        }
        final String _tmpLocalImageFilename;
        if (_cursor.isNull(_cursorIndexOfLocalImageFilename)) {
          _tmpLocalImageFilename = null;
        } else {
          _tmpLocalImageFilename = _cursor.getString(_cursorIndexOfLocalImageFilename);
        }
        final String _tmpPackageSourceUrl;
        if (_cursor.isNull(_cursorIndexOfPackageSourceUrl)) {
          _tmpPackageSourceUrl = null;
        } else {
          _tmpPackageSourceUrl = _cursor.getString(_cursorIndexOfPackageSourceUrl);
        }
        final String _tmpLocalHash;
        if (_cursor.isNull(_cursorIndexOfLocalHash)) {
          _tmpLocalHash = null;
        } else {
          _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
        }
        final String _tmpLocalFilename;
        if (_cursor.isNull(_cursorIndexOfLocalFilename)) {
          _tmpLocalFilename = null;
        } else {
          _tmpLocalFilename = _cursor.getString(_cursorIndexOfLocalFilename);
        }
        final Long _tmpLocalFileSize;
        if (_cursor.isNull(_cursorIndexOfLocalFileSize)) {
          _tmpLocalFileSize = null;
        } else {
          _tmpLocalFileSize = _cursor.getLong(_cursorIndexOfLocalFileSize);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpResolution;
        _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
        _item = new PackageSourceProject(_tmpProjectId,_tmpUrl,_tmpImage,_tmpImageSource,_tmpLocalImageFilename,_tmpPackageSourceUrl,_tmpLocalHash,_tmpLocalFilename,_tmpLocalFileSize,_tmpTitle,_tmpResolution);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same query as getAll(), but delivered as LiveData: each table change produces a new,
   * fully rebuilt list rather than an edit of the previous one.
   */
  @Override
  public LiveData<List<PackageSourceProject>> observeAll() {
    final String _sql = "SELECT * from package_source_project";
    // Acquired once and shared by every recompute of the LiveData; it is released only in
    // finalize(), never inside call().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"package_source_project"}, false, new Callable<List<PackageSourceProject>>() {
      @Override
      public List<PackageSourceProject> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfImageSource = CursorUtil.getColumnIndexOrThrow(_cursor, "image_source");
          final int _cursorIndexOfLocalImageFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image_filename");
          final int _cursorIndexOfPackageSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "package_source_url");
          final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
          final int _cursorIndexOfLocalFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_filename");
          final int _cursorIndexOfLocalFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_size");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
          final List<PackageSourceProject> _result = new ArrayList<PackageSourceProject>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PackageSourceProject _item;
            final String _tmpProjectId;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpImageSource;
            if (_cursor.isNull(_cursorIndexOfImageSource)) {
              _tmpImageSource = null;
            } else {
              _tmpImageSource = _cursor.getString(_cursorIndexOfImageSource);
            }
            final String _tmpLocalImageFilename;
            if (_cursor.isNull(_cursorIndexOfLocalImageFilename)) {
              _tmpLocalImageFilename = null;
            } else {
              _tmpLocalImageFilename = _cursor.getString(_cursorIndexOfLocalImageFilename);
            }
            final String _tmpPackageSourceUrl;
            if (_cursor.isNull(_cursorIndexOfPackageSourceUrl)) {
              _tmpPackageSourceUrl = null;
            } else {
              _tmpPackageSourceUrl = _cursor.getString(_cursorIndexOfPackageSourceUrl);
            }
            final String _tmpLocalHash;
            if (_cursor.isNull(_cursorIndexOfLocalHash)) {
              _tmpLocalHash = null;
            } else {
              _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
            }
            final String _tmpLocalFilename;
            if (_cursor.isNull(_cursorIndexOfLocalFilename)) {
              _tmpLocalFilename = null;
            } else {
              _tmpLocalFilename = _cursor.getString(_cursorIndexOfLocalFilename);
            }
            final Long _tmpLocalFileSize;
            if (_cursor.isNull(_cursorIndexOfLocalFileSize)) {
              _tmpLocalFileSize = null;
            } else {
              _tmpLocalFileSize = _cursor.getLong(_cursorIndexOfLocalFileSize);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final int _tmpResolution;
            _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
            _item = new PackageSourceProject(_tmpProjectId,_tmpUrl,_tmpImage,_tmpImageSource,_tmpLocalImageFilename,_tmpPackageSourceUrl,_tmpLocalHash,_tmpLocalFilename,_tmpLocalFileSize,_tmpTitle,_tmpResolution);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released only once the observing callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the rows whose package_source_url and image both pass their != test and whose
   * local_image_filename passes its = test. Any of those three columns holding NULL drops the row,
   * because a comparison with NULL is never true. For example, a row saved with a null image is
   * never pending, whatever its other values are.
   */
  @Override
  public List<PackageSourceProject> getPending() {
    final String _sql = "SELECT * FROM package_source_project WHERE package_source_url != \"\" AND image != \"\" AND local_image_filename = \"\"";
    // The filter values are written into _sql itself, so the query takes 0 bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageSource = CursorUtil.getColumnIndexOrThrow(_cursor, "image_source");
      final int _cursorIndexOfLocalImageFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image_filename");
      final int _cursorIndexOfPackageSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "package_source_url");
      final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
      final int _cursorIndexOfLocalFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_filename");
      final int _cursorIndexOfLocalFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_size");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final List<PackageSourceProject> _result = new ArrayList<PackageSourceProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageSourceProject _item;
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpImageSource;
        if (_cursor.isNull(_cursorIndexOfImageSource)) {
          _tmpImageSource = null;
        } else {
          _tmpImageSource = _cursor.getString(_cursorIndexOfImageSource);
        }
        final String _tmpLocalImageFilename;
        if (_cursor.isNull(_cursorIndexOfLocalImageFilename)) {
          _tmpLocalImageFilename = null;
        } else {
          _tmpLocalImageFilename = _cursor.getString(_cursorIndexOfLocalImageFilename);
        }
        final String _tmpPackageSourceUrl;
        if (_cursor.isNull(_cursorIndexOfPackageSourceUrl)) {
          _tmpPackageSourceUrl = null;
        } else {
          _tmpPackageSourceUrl = _cursor.getString(_cursorIndexOfPackageSourceUrl);
        }
        final String _tmpLocalHash;
        if (_cursor.isNull(_cursorIndexOfLocalHash)) {
          _tmpLocalHash = null;
        } else {
          _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
        }
        final String _tmpLocalFilename;
        if (_cursor.isNull(_cursorIndexOfLocalFilename)) {
          _tmpLocalFilename = null;
        } else {
          _tmpLocalFilename = _cursor.getString(_cursorIndexOfLocalFilename);
        }
        final Long _tmpLocalFileSize;
        if (_cursor.isNull(_cursorIndexOfLocalFileSize)) {
          _tmpLocalFileSize = null;
        } else {
          _tmpLocalFileSize = _cursor.getLong(_cursorIndexOfLocalFileSize);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpResolution;
        _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
        _item = new PackageSourceProject(_tmpProjectId,_tmpUrl,_tmpImage,_tmpImageSource,_tmpLocalImageFilename,_tmpPackageSourceUrl,_tmpLocalHash,_tmpLocalFilename,_tmpLocalFileSize,_tmpTitle,_tmpResolution);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PackageSourceProject> getWithLocalImage() {
    // A row whose local_image_filename is NULL fails the != test and is left out. Together with
    // getPending(), some rows can match neither query.
    final String _sql = "SELECT * FROM package_source_project WHERE local_image_filename != \"\"";
    // There are no bind arguments, so the only input is the table's contents: two calls with no
    // write between them return the same set of rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageSource = CursorUtil.getColumnIndexOrThrow(_cursor, "image_source");
      final int _cursorIndexOfLocalImageFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image_filename");
      final int _cursorIndexOfPackageSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "package_source_url");
      final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
      final int _cursorIndexOfLocalFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_filename");
      final int _cursorIndexOfLocalFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_size");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      final List<PackageSourceProject> _result = new ArrayList<PackageSourceProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageSourceProject _item;
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpImageSource;
        if (_cursor.isNull(_cursorIndexOfImageSource)) {
          _tmpImageSource = null;
        } else {
          _tmpImageSource = _cursor.getString(_cursorIndexOfImageSource);
        }
        final String _tmpLocalImageFilename;
        if (_cursor.isNull(_cursorIndexOfLocalImageFilename)) {
          _tmpLocalImageFilename = null;
        } else {
          _tmpLocalImageFilename = _cursor.getString(_cursorIndexOfLocalImageFilename);
        }
        final String _tmpPackageSourceUrl;
        if (_cursor.isNull(_cursorIndexOfPackageSourceUrl)) {
          _tmpPackageSourceUrl = null;
        } else {
          _tmpPackageSourceUrl = _cursor.getString(_cursorIndexOfPackageSourceUrl);
        }
        final String _tmpLocalHash;
        if (_cursor.isNull(_cursorIndexOfLocalHash)) {
          _tmpLocalHash = null;
        } else {
          _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
        }
        final String _tmpLocalFilename;
        if (_cursor.isNull(_cursorIndexOfLocalFilename)) {
          _tmpLocalFilename = null;
        } else {
          _tmpLocalFilename = _cursor.getString(_cursorIndexOfLocalFilename);
        }
        final Long _tmpLocalFileSize;
        if (_cursor.isNull(_cursorIndexOfLocalFileSize)) {
          _tmpLocalFileSize = null;
        } else {
          _tmpLocalFileSize = _cursor.getLong(_cursorIndexOfLocalFileSize);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpResolution;
        _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
        _item = new PackageSourceProject(_tmpProjectId,_tmpUrl,_tmpImage,_tmpImageSource,_tmpLocalImageFilename,_tmpPackageSourceUrl,_tmpLocalHash,_tmpLocalFilename,_tmpLocalFileSize,_tmpTitle,_tmpResolution);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PackageSourceProject> findAllBySourceUrl(final String packageSourceUrl) {
    // Matches on package_source_url, not on project_id, so several rows can come back for one
    // argument. A null url binds NULL, and "= NULL" matches no row, so the result is an empty list.
    final String _sql = "SELECT * from package_source_project WHERE package_source_url = ?";
    // One bind argument: the url that package_source_url must equal.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageSourceUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageSourceUrl);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfImageSource = CursorUtil.getColumnIndexOrThrow(_cursor, "image_source");
      final int _cursorIndexOfLocalImageFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_image_filename");
      final int _cursorIndexOfPackageSourceUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "package_source_url");
      final int _cursorIndexOfLocalHash = CursorUtil.getColumnIndexOrThrow(_cursor, "local_hash");
      final int _cursorIndexOfLocalFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_filename");
      final int _cursorIndexOfLocalFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "local_file_size");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "resolution");
      // The list is presized from the cursor count. When no row matches, the result is an empty
      // list, never null.
      final List<PackageSourceProject> _result = new ArrayList<PackageSourceProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PackageSourceProject _item;
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpImageSource;
        if (_cursor.isNull(_cursorIndexOfImageSource)) {
          _tmpImageSource = null;
        } else {
          _tmpImageSource = _cursor.getString(_cursorIndexOfImageSource);
        }
        final String _tmpLocalImageFilename;
        if (_cursor.isNull(_cursorIndexOfLocalImageFilename)) {
          _tmpLocalImageFilename = null;
        } else {
          _tmpLocalImageFilename = _cursor.getString(_cursorIndexOfLocalImageFilename);
        }
        final String _tmpPackageSourceUrl;
        if (_cursor.isNull(_cursorIndexOfPackageSourceUrl)) {
          _tmpPackageSourceUrl = null;
        } else {
          _tmpPackageSourceUrl = _cursor.getString(_cursorIndexOfPackageSourceUrl);
        }
        final String _tmpLocalHash;
        if (_cursor.isNull(_cursorIndexOfLocalHash)) {
          _tmpLocalHash = null;
        } else {
          _tmpLocalHash = _cursor.getString(_cursorIndexOfLocalHash);
        }
        final String _tmpLocalFilename;
        if (_cursor.isNull(_cursorIndexOfLocalFilename)) {
          _tmpLocalFilename = null;
        } else {
          _tmpLocalFilename = _cursor.getString(_cursorIndexOfLocalFilename);
        }
        final Long _tmpLocalFileSize;
        if (_cursor.isNull(_cursorIndexOfLocalFileSize)) {
          _tmpLocalFileSize = null;
        } else {
          _tmpLocalFileSize = _cursor.getLong(_cursorIndexOfLocalFileSize);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final int _tmpResolution;
        _tmpResolution = _cursor.getInt(_cursorIndexOfResolution);
        _item = new PackageSourceProject(_tmpProjectId,_tmpUrl,_tmpImage,_tmpImageSource,_tmpLocalImageFilename,_tmpPackageSourceUrl,_tmpLocalHash,_tmpLocalFilename,_tmpLocalFileSize,_tmpTitle,_tmpResolution);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes every row whose project_id equals id; an unknown or null id deletes nothing and raises
   * no error. After the commit, the invalidation tracker reruns observeByKey() for that id, which
   * then emits null.
   */
  @Override
  public void delete(final String id) {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    try {
      __db.beginTransaction();
      try {
        // The number of deleted rows is dropped, so the caller cannot tell whether anything was
        // removed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  /**
   * Returns an empty list, in line with every column here being bound and read with plain string
   * and integer calls and no type converter class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
