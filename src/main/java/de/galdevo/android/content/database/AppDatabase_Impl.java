/*
 * Implements AppDatabase on Room by handing out one lazily built DAO per interface.
 * createOpenHelper wires a RoomOpenHelper whose delegate creates, drops, opens and validates the
 * three tables. The same table names recur in clearAllTables, createInvalidationTracker,
 * createAllTables, dropAllTables and onValidateSchema, and every copy must change together.
 * onValidateSchema compares each table as read from the database with its expected columns and
 * reports the first mismatch. getRequiredTypeConverters tells Room which converters each DAO
 * implementation needs.
 */
package de.galdevo.android.content.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.PackageDao;
import app.data.PackageSourceDao;
import app.data.PackageSourceDaoImpl;
import app.data.PackageSourceProjectDaoImpl;
import app.data.ProjectDao;
import app.data.ProjectDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field stays null until its getter first runs. volatile lets a thread that skips the
     * lock still see a fully built instance.
     */
    private volatile ProjectDao downloadedLocalNetworkProjectDao;

    private volatile PackageSourceDao packageSourceDao;

    private volatile PackageDao packageSourceProjectDao;

    @Override
    public ProjectDao getDownloadedLocalNetworkProjectDao() {
        // Once the DAO exists, this fast path returns it without locking.
        if (this.downloadedLocalNetworkProjectDao != null) {
            return this.downloadedLocalNetworkProjectDao;
        } else {
            // The second null check under the lock stops two threads that both saw null from
            // building two instances. The other two getters follow the same pattern.
            synchronized(this) {
                if (this.downloadedLocalNetworkProjectDao == null) {
                    this.downloadedLocalNetworkProjectDao = new ProjectDaoImpl(this);
                }

                return this.downloadedLocalNetworkProjectDao;
            }
        }
    }

    @Override
    public PackageSourceDao getPackageSourceDao() {
        if (this.packageSourceDao != null) {
            return this.packageSourceDao;
        } else {
            synchronized(this) {
                if (this.packageSourceDao == null) {
                    this.packageSourceDao = new PackageSourceDaoImpl(this);
                }

                return this.packageSourceDao;
            }
        }
    }

    @Override
    public PackageDao getPackageSourceProjectDao() {
        if (this.packageSourceProjectDao != null) {
            return this.packageSourceProjectDao;
        } else {
            synchronized(this) {
                if (this.packageSourceProjectDao == null) {
                    this.packageSourceProjectDao = new PackageSourceProjectDaoImpl(this);
                }

                return this.packageSourceProjectDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes run in one transaction. If one throws, setTransactionSuccessful is
            // skipped and endTransaction in finally rolls all of them back. room_master_table is
            // not touched.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `downloaded_local_network_project`");
            _db.execSQL("DELETE FROM `package_source_project`");
            _db.execSQL("DELETE FROM `package_source`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap tableMapping = new HashMap(0);
        HashMap viewMapping = new HashMap(0);

        // The table names must match the CREATE and DROP statements in createOpenHelper. Both mappings are empty.
        return new InvalidationTracker(this, tableMapping, viewMapping, "downloaded_local_network_project", "package_source_project", "package_source");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 3 is the schema version this delegate describes.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS makes a repeated run harmless. Nullability must match the column
                // maps in onValidateSchema, or validation fails. For example, preview_image_filename has no NOT
                // NULL here and passes false there.
                db.execSQL("CREATE TABLE IF NOT EXISTS `downloaded_local_network_project` (`project_id` TEXT NOT NULL, `hash` TEXT NOT NULL, `local_filename` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `preview_image_filename` TEXT, PRIMARY KEY(`project_id`))");
                // Four columns here lack NOT NULL, package_source_url through local_file_size, and
                // onValidateSchema passes false for exactly those four.
                db.execSQL("CREATE TABLE IF NOT EXISTS `package_source_project` (`project_id` TEXT NOT NULL, `url` TEXT NOT NULL, `image` TEXT NOT NULL, `image_source` TEXT NOT NULL, `local_image_filename` TEXT NOT NULL, `package_source_url` TEXT, `local_hash` TEXT, `local_filename` TEXT, `local_file_size` INTEGER, `title` TEXT NOT NULL, `resolution` INTEGER NOT NULL, PRIMARY KEY(`project_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `package_source` (`url` TEXT NOT NULL, `last_query_failed` INTEGER NOT NULL, PRIMARY KEY(`url`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id. The literal is the same
                // as the first string passed to RoomOpenHelper below, and the two must change
                // together.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fffb49c0c1d9b566df186f03c47b33df')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the three entity tables are dropped, and room_master_table is left in
                // place.
                db.execSQL("DROP TABLE IF EXISTS `downloaded_local_network_project`");
                db.execSQL("DROP TABLE IF EXISTS `package_source_project`");
                db.execSQL("DROP TABLE IF EXISTS `package_source`");
                // mCallbacks is null when no callbacks were added, hence the check. onCreate and
                // onOpen guard it the same way.
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null)
                    for (RoomDatabase.Callback callback : list) {
                        // Callbacks hear of the destructive migration only after all three tables
                        // are gone.
                        callback.onDestructiveMigration(db);
                    }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Creates nothing itself; it only forwards to the callbacks.
                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;
                if (list != null)
                    for (RoomDatabase.Callback callback : list) {
                        callback.onCreate(db);
                    }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The field is set before internalInitInvalidationTracker(db) and before the
                // callbacks run, so all of them see this db.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);

                List<? extends RoomDatabase.Callback> list = AppDatabase_Impl.this.mCallbacks;

                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onOpen(db);
                    }
                }
            }

            // No work follows a migration.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {}

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Drops the FTS sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column gives the name, type, whether it is NOT NULL, and its primary key
                // position, where 1 marks the sole key column and 0 the rest. The capacity of 7
                // equals the column count.
                final HashMap<String, TableInfo.Column> columnsDownloadedLocalNetworkProject = new HashMap<String, TableInfo.Column>(7);
                columnsDownloadedLocalNetworkProject.put("project_id", new TableInfo.Column("project_id", "TEXT", true, 1, null, 1));
                columnsDownloadedLocalNetworkProject.put("hash", new TableInfo.Column("hash", "TEXT", true, 0, null, 1));
                columnsDownloadedLocalNetworkProject.put("local_filename", new TableInfo.Column("local_filename", "TEXT", true, 0, null, 1));
                columnsDownloadedLocalNetworkProject.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
                columnsDownloadedLocalNetworkProject.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                columnsDownloadedLocalNetworkProject.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                columnsDownloadedLocalNetworkProject.put("preview_image_filename", new TableInfo.Column("preview_image_filename", "TEXT", false, 0, null, 1));

                // No foreign keys or indices are expected for this table, nor for the two below.
                HashSet foreignKeysDownloadedLocalNetworkProject = new HashSet(0);
                HashSet indicesDownloadedLocalNetworkProject = new HashSet(0);

                final TableInfo infoDownloadedLocalNetworkProject = new TableInfo("downloaded_local_network_project", columnsDownloadedLocalNetworkProject, foreignKeysDownloadedLocalNetworkProject, indicesDownloadedLocalNetworkProject);
                // Reads the table as it exists in the opened database.
                final TableInfo existingDownloadedLocalNetworkProject = TableInfo.read(db, "downloaded_local_network_project");

                // A mismatch returns at once with both forms in the message, so tables after the
                // first bad one go unchecked.
                if (!infoDownloadedLocalNetworkProject.equals(existingDownloadedLocalNetworkProject))
                    return new RoomOpenHelper.ValidationResult(false, "downloaded_local_network_project(de.galdevo.android.content.database.item.DownloadedLocalNetworkProject).\n Expected:\n" + infoDownloadedLocalNetworkProject + "\n Found:\n" + existingDownloadedLocalNetworkProject);

                final HashMap<String, TableInfo.Column> columnsPackageSourceProject = new HashMap<String, TableInfo.Column>(11);
                // project_id is again the only key column.
                columnsPackageSourceProject.put("project_id", new TableInfo.Column("project_id", "TEXT", true, 1, null, 1));
                columnsPackageSourceProject.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
                columnsPackageSourceProject.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                columnsPackageSourceProject.put("image_source", new TableInfo.Column("image_source", "TEXT", true, 0, null, 1));
                columnsPackageSourceProject.put("local_image_filename", new TableInfo.Column("local_image_filename", "TEXT", true, 0, null, 1));
                columnsPackageSourceProject.put("package_source_url", new TableInfo.Column("package_source_url", "TEXT", false, 0, null, 1));
                columnsPackageSourceProject.put("local_hash", new TableInfo.Column("local_hash", "TEXT", false, 0, null, 1));
                columnsPackageSourceProject.put("local_filename", new TableInfo.Column("local_filename", "TEXT", false, 0, null, 1));
                columnsPackageSourceProject.put("local_file_size", new TableInfo.Column("local_file_size", "INTEGER", false, 0, null, 1));
                columnsPackageSourceProject.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                columnsPackageSourceProject.put("resolution", new TableInfo.Column("resolution", "INTEGER", true, 0, null, 1));

                HashSet foreignKeysPackageSourceProject = new HashSet(0);
                HashSet indicesPackageSourceProject = new HashSet(0);

                final TableInfo infoPackageSourceProject = new TableInfo("package_source_project", columnsPackageSourceProject, foreignKeysPackageSourceProject, indicesPackageSourceProject);
                final TableInfo existingPackageSourceProject = TableInfo.read(db, "package_source_project");

                if (!infoPackageSourceProject.equals(existingPackageSourceProject))
                    return new RoomOpenHelper.ValidationResult(false, "package_source_project(de.galdevo.android.content.database.item.PackageSourceProject).\n Expected:\n" + infoPackageSourceProject + "\n Found:\n" + existingPackageSourceProject);

                final HashMap<String, TableInfo.Column> columnsPackageSource = new HashMap<String, TableInfo.Column>(2);
                // url is the single key column of package_source.
                columnsPackageSource.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
                columnsPackageSource.put("last_query_failed", new TableInfo.Column("last_query_failed", "INTEGER", true, 0, null, 1));

                HashSet foreignKeysPackageSource = new HashSet(0);
                HashSet indicesPackageSource = new HashSet(0);

                final TableInfo infoPackageSource = new TableInfo("package_source", columnsPackageSource, foreignKeysPackageSource, indicesPackageSource);
                final TableInfo existingPackageSource = TableInfo.read(db, "package_source");

                if (!infoPackageSource.equals(existingPackageSource))
                    return new RoomOpenHelper.ValidationResult(false, "package_source(de.galdevo.android.content.database.item.PackageSource).\n Expected:\n" + infoPackageSource + "\n Found:\n" + existingPackageSource);

                // The schema is valid only once all three tables have matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "fffb49c0c1d9b566df186f03c47b33df", "31113dea3b80fb62341cadf43f6ff434");
        // The helper takes its context and database name from Room's configuration, and
        // _openCallback as its callback, so the delegate above runs through it.
        final SupportSQLiteOpenHelper.Configuration config = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();

        // The factory in the configuration decides which helper class is built.
        final SupportSQLiteOpenHelper sqliteOpenHelper = configuration.sqliteOpenHelperFactory.create(config);

        return sqliteOpenHelper;
    }

    /**
     * No automatic migrations are declared, and the map argument is not read.
     */
    @Override
    public List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required.
        return new HashSet();
    }

    @Override
    protected Map getRequiredTypeConverters() {
        // Keys are the DAO interfaces and values are the converter classes each implementation
        // reports. PackageSourceProjectDaoImpl is filed under PackageDao, the interface its getter
        // returns.
        final HashMap<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();

        typeConvertersMap.put(ProjectDao.class, ProjectDaoImpl.getRequiredConverters());
        typeConvertersMap.put(PackageSourceDao.class, PackageSourceDaoImpl.getRequiredConverters());
        typeConvertersMap.put(PackageDao.class, PackageSourceProjectDaoImpl.getRequiredConverters());

        return typeConvertersMap;
    }
}
