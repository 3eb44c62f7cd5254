/*
 * Implements ProjectDao with Room over the downloaded_local_network_project table, where each row
 * holds a project id, hash, local file name, file size, title, description and preview image file
 * name. The constructor builds one insertion adapter and two reusable compiled statements, for
 * delete and update, against the shared RoomDatabase. Each write checks that it is off the main
 * thread and runs in its own transaction. Reads map cursor columns by name into DownloadedProject
 * objects, either once on the caller's thread or through LiveData that Room's invalidation tracker
 * refreshes after any change to the table, and the single-row reads return null when no row
 * matches the id.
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

import entity.DownloadedProject;

@SuppressWarnings("unchecked")
public final class ProjectDaoImpl implements ProjectDao {
  /**
   * Every adapter, statement and query in this class is bound to this one database, so their
   * transactions and invalidation notices all come from it.
   */
  private final RoomDatabase __db;

  /**
   * Supplies and binds the seven-column INSERT for insertProject; the column order in its SQL must
   * match bind indexes 1 to 7.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDownloadedProject;

  /**
   * Shared DELETE by project_id; each use must pair acquire() with release().
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteProject;

  /**
   * Shared UPDATE that rewrites all six non-id columns at once: indexes 1 to 6 are the SET values
   * and index 7 is the project_id filter.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateProject;

  /**
   * Only stores the database and wraps each SQL string in an object that supplies it on demand;
   * nothing is executed against the database here.
   */
  public ProjectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadedProject = new EntityInsertionAdapter<DownloadedProject>(__db) {
      @Override
      protected String createQuery() {
        // With OR ABORT, a constraint violation such as a duplicate in a unique column makes
        // insert() throw, so the caller's transaction rolls back.
        return "INSERT OR ABORT INTO `downloaded_local_network_project` (`project_id`,`hash`,`local_filename`,`file_size`,`title`,`description`,`preview_image_filename`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, DownloadedProject entity) {
        // Each string field is bound as NULL when it is absent, so bindString is never given null.
        if (entity.getProjectId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getProjectId());
        }
        if (entity.getHash() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getHash());
        }
        if (entity.getLocalFilename() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLocalFilename());
        }
        // The file size is a primitive long with no null case, so it is bound directly; a size of
        // 0 is stored as 0.
        statement.bindLong(4, entity.getFileSize());
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDescription());
        }
        if (entity.getPreviewImageFilename() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPreviewImageFilename());
        }
      }
    };
    this.__preparedStmtOfDeleteProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and project_id = NULL never matches, so nothing is deleted.
        final String _query = "DELETE FROM downloaded_local_network_project WHERE project_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every call overwrites all six columns, so callers must pass the current value of any
        // field they mean to keep; a null argument sets that column to NULL.
        final String _query = "UPDATE downloaded_local_network_project SET hash = ?, local_filename = ?, file_size = ?, title = ?, description = ?, preview_image_filename = ? WHERE project_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertProject(final DownloadedProject project) {
    // setTransactionSuccessful() must stay after insert(). If insert() throws,
    // setTransactionSuccessful() is skipped, while endTransaction() in the finally block still runs
    // on every path.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadedProject.insert(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Has no main-thread assertion because the query runs inside call(), which Room invokes off the
   * main thread while the LiveData has active observers. The false flag runs the query outside a
   * transaction.
   */
  @Override
  public LiveData<List<DownloadedProject>> observeProjects() {
    final String _sql = "SELECT * FROM downloaded_local_network_project";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Callable reruns the query with this same _statement on every call(). The statement
    // therefore outlives this method and is handed to release() only in finalize, not in a finally
    // block.
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloaded_local_network_project"}, false, new Callable<List<DownloadedProject>>() {
      @Override
      public List<DownloadedProject> call() throws Exception {
        // Each call opens a fresh cursor on the same bound query and closes it before the list is
        // returned.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so their position in the table does not matter; a
          // missing column makes getColumnIndexOrThrow throw.
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
          final int _cursorIndexOfLocalFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_filename");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPreviewImageFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_filename");
          // The row count presizes the list; an empty table gives an empty list, not null.
          final List<DownloadedProject> _result = new ArrayList<DownloadedProject>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DownloadedProject _item;
            final String _tmpProjectId;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
            }
            final String _tmpHash;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHash = null;
            } else {
              _tmpHash = _cursor.getString(_cursorIndexOfHash);
            }
            final String _tmpLocalFilename;
            if (_cursor.isNull(_cursorIndexOfLocalFilename)) {
              _tmpLocalFilename = null;
            } else {
              _tmpLocalFilename = _cursor.getString(_cursorIndexOfLocalFilename);
            }
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpPreviewImageFilename;
            if (_cursor.isNull(_cursorIndexOfPreviewImageFilename)) {
              _tmpPreviewImageFilename = null;
            } else {
              _tmpPreviewImageFilename = _cursor.getString(_cursorIndexOfPreviewImageFilename);
            }
            // The constructor arguments must follow the order of the reads above: id, hash, file
            // name, size, title, description, preview image.
            _item = new DownloadedProject(_tmpProjectId,_tmpHash,_tmpLocalFilename,_tmpFileSize,_tmpTitle,_tmpDescription,_tmpPreviewImageFilename);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // release() waits for finalization because call() may still run many times after observeProjects
      // has returned.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<DownloadedProject> getAllProjects() {
    final String _sql = "SELECT * FROM downloaded_local_network_project";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reads the whole table once and blocks the calling thread, whereas observeProjects runs the
    // same SQL again on every change.
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfLocalFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_filename");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPreviewImageFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_filename");
      final List<DownloadedProject> _result = new ArrayList<DownloadedProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadedProject _item;
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfHash);
        }
        final String _tmpLocalFilename;
        if (_cursor.isNull(_cursorIndexOfLocalFilename)) {
          _tmpLocalFilename = null;
        } else {
          _tmpLocalFilename = _cursor.getString(_cursorIndexOfLocalFilename);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpPreviewImageFilename;
        if (_cursor.isNull(_cursorIndexOfPreviewImageFilename)) {
          _tmpPreviewImageFilename = null;
        } else {
          _tmpPreviewImageFilename = _cursor.getString(_cursorIndexOfPreviewImageFilename);
        }
        _item = new DownloadedProject(_tmpProjectId,_tmpHash,_tmpLocalFilename,_tmpFileSize,_tmpTitle,_tmpDescription,_tmpPreviewImageFilename);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before release() runs on the statement, and both happen even if mapping
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadedProject getProject(final String id) {
    // The parentheses around ? do not change the match; this is an exact comparison on project_id.
    final String _sql = "SELECT * from downloaded_local_network_project WHERE project_id = (?)";
    // 1 is the placeholder count; the pooled query object goes back to the pool through release()
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The argument is bound before the thread check, but the check still runs before the database
    // is touched.
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
      final int _cursorIndexOfLocalFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_filename");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPreviewImageFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_filename");
      final DownloadedProject _result;
      // Only the first matching row is mapped; with none, which includes every call with a null
      // id, the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpProjectId;
        if (_cursor.isNull(_cursorIndexOfProjectId)) {
          _tmpProjectId = null;
        } else {
          _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        }
        final String _tmpHash;
        if (_cursor.isNull(_cursorIndexOfHash)) {
          _tmpHash = null;
        } else {
          _tmpHash = _cursor.getString(_cursorIndexOfHash);
        }
        final String _tmpLocalFilename;
        if (_cursor.isNull(_cursorIndexOfLocalFilename)) {
          _tmpLocalFilename = null;
        } else {
          _tmpLocalFilename = _cursor.getString(_cursorIndexOfLocalFilename);
        }
        final long _tmpFileSize;
        _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpPreviewImageFilename;
        if (_cursor.isNull(_cursorIndexOfPreviewImageFilename)) {
          _tmpPreviewImageFilename = null;
        } else {
          _tmpPreviewImageFilename = _cursor.getString(_cursorIndexOfPreviewImageFilename);
        }
        _result = new DownloadedProject(_tmpProjectId,_tmpHash,_tmpLocalFilename,_tmpFileSize,_tmpTitle,_tmpDescription,_tmpPreviewImageFilename);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room reruns call() after any commit that touches the table, even one on a different project,
   * so observers can receive the same row again; once the row is deleted, the LiveData receives
   * null.
   */
  @Override
  public LiveData<DownloadedProject> observeProject(final String id) {
    final String _sql = "SELECT * from downloaded_local_network_project WHERE project_id = (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The id is bound once, before the LiveData exists, and stays bound for every rerun of call(),
    // so this LiveData always follows that one id.
    return __db.getInvalidationTracker().createLiveData(new String[]{"downloaded_local_network_project"}, false, new Callable<DownloadedProject>() {
      @Override
      public DownloadedProject call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
          final int _cursorIndexOfHash = CursorUtil.getColumnIndexOrThrow(_cursor, "hash");
          final int _cursorIndexOfLocalFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "local_filename");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfPreviewImageFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_image_filename");
          final DownloadedProject _result;
          if(_cursor.moveToFirst()) {
            final String _tmpProjectId;
            if (_cursor.isNull(_cursorIndexOfProjectId)) {
              _tmpProjectId = null;
            } else {
              _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
            }
            final String _tmpHash;
            if (_cursor.isNull(_cursorIndexOfHash)) {
              _tmpHash = null;
            } else {
              _tmpHash = _cursor.getString(_cursorIndexOfHash);
            }
            final String _tmpLocalFilename;
            if (_cursor.isNull(_cursorIndexOfLocalFilename)) {
              _tmpLocalFilename = null;
            } else {
              _tmpLocalFilename = _cursor.getString(_cursorIndexOfLocalFilename);
            }
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final String _tmpPreviewImageFilename;
            if (_cursor.isNull(_cursorIndexOfPreviewImageFilename)) {
              _tmpPreviewImageFilename = null;
            } else {
              _tmpPreviewImageFilename = _cursor.getString(_cursorIndexOfPreviewImageFilename);
            }
            _result = new DownloadedProject(_tmpProjectId,_tmpHash,_tmpLocalFilename,_tmpFileSize,_tmpTitle,_tmpDescription,_tmpPreviewImageFilename);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement must live as long as this Callable, so it is released only when the
      // Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteProject(final String id) {
    __db.assertNotMainThread();
    // The statement taken from acquire() goes back through release() in the outer finally. That
    // happens after the inner finally has run endTransaction(), even when executeUpdateDelete()
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProject.acquire();
    int _argIndex = 1;
    // A null id binds NULL; project_id = NULL matches no row, so the delete removes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is discarded, so a missing id is not reported.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteProject.release(_stmt);
    }
  }

  /**
   * Binds the six new values to placeholders 1 to 6 in SET order and the id to 7. For example,
   * updateProject("p1", "h2", "a.zip", 2048, "T", null, null) sets hash to h2, local_filename to
   * a.zip, file_size to 2048 and title to T, and clears description and preview_image_filename on
   * the row whose project_id is p1.
   */
  @Override
  public void updateProject(final String id, final String hash, final String file_name,
      final long file_size, final String title, final String description,
      final String preview_image_filename) {
    // Throws on the main thread unless main-thread queries were enabled for the database.
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProject.acquire();
    int _argIndex = 1;
    if (hash == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hash);
    }
    _argIndex = 2;
    if (file_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, file_name);
    }
    _argIndex = 3;
    // file_size is bound as a long with no null branch because the parameter is primitive.
    _stmt.bindLong(_argIndex, file_size);
    _argIndex = 4;
    if (title == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, title);
    }
    _argIndex = 5;
    if (description == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, description);
    }
    _argIndex = 6;
    if (preview_image_filename == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, preview_image_filename);
    }
    // The id goes last because the WHERE placeholder comes after the six SET placeholders in the
    // SQL.
    _argIndex = 7;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    try {
      __db.beginTransaction();
      try {
        // If no row has this id, zero rows change and no row is inserted; the call still returns
        // normally.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Runs even when the update throws, so the shared compiled statement stays available to the
      // next call.
      __preparedStmtOfUpdateProject.release(_stmt);
    }
  }

  /**
   * Returns an empty list because every column maps straight to a string or a long, so no type
   * converters are needed.
   */
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }
}
