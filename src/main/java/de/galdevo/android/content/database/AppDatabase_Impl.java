package de.galdevo.android.content.database;

import androidx.room.InvalidationTracker;

import app.data.PackageDao;
import app.data.PackageSourceDao;
import app.data.PackageSourceDaoImpl;
import app.data.PackageSourceProjectDaoImpl;
import app.data.ProjectDao;
import app.data.ProjectDaoImpl;

import c0.f_2;
import c0.q_2;
import c0.s_2;

import e0.b_2;
import e0.e_2;

import g0.g_2;
import g0.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile lets the unlocked read below see a fully built DAO once another thread has assigned
     * it.
     */
    private volatile ProjectDao downloadedLocalNetworkProjectDao;

    private volatile PackageSourceDao packageSourceProjectDao;

    private volatile PackageDao packageSourceDao;

    @Override
    public ProjectDao getDownloadedLocalNetworkProjectDao() {
        if (this.downloadedLocalNetworkProjectDao != null) {
            return this.downloadedLocalNetworkProjectDao;
        } else {
            synchronized(this) {
                // Checked again under the lock so that two threads passing the first check
                // together build only one instance.
                if (this.downloadedLocalNetworkProjectDao == null) {
                    this.downloadedLocalNetworkProjectDao = new ProjectDaoImpl(this);
                }

                return this.downloadedLocalNetworkProjectDao;
            }
        }
    }

    @Override
    public PackageSourceDao getPackageSourceProjectDao() {
        if (this.packageSourceProjectDao != null) {
            return this.packageSourceProjectDao;
        } else {
            synchronized(this) {
                if (this.packageSourceProjectDao == null) {
                    this.packageSourceProjectDao = new PackageSourceDaoImpl(this);
                }

                return this.packageSourceProjectDao;
            }
        }
    }

    @Override
    public PackageDao getPackageSourceDao() {
        if (this.packageSourceDao != null) {
            return this.packageSourceDao;
        } else {
            synchronized(this) {
                if (this.packageSourceDao == null) {
                    this.packageSourceDao = new PackageSourceProjectDaoImpl(this);
                }

                return this.packageSourceDao;
            }
        }
    }

    @Override
    protected InvalidationTracker g() {
        HashMap tableMapping = new HashMap(0);
        HashMap viewMapping = new HashMap(0);

        // The table names must match the CREATE and DROP statements in h. Both mappings are empty.
        return new InvalidationTracker(this, tableMapping, viewMapping, "downloaded_local_network_project", "package_source_project", "package_source");
    }

    @Override
    protected h_2 h(f_2 space) {
        final s_2 _openCallback = new s_2(space, new s_2.b_2(3) {
            @Override
            public void a(g_2 db) {
                // IF NOT EXISTS makes a repeated run harmless. Nullability must match the column
                // maps in g, or validation fails. For example, preview_image_filename has no NOT
                // NULL here and passes false there.
                db.y("CREATE TABLE IF NOT EXISTS `downloaded_local_network_project` (`project_id` TEXT NOT NULL, `hash` TEXT NOT NULL, `local_filename` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `preview_image_filename` TEXT, PRIMARY KEY(`project_id`))");
                db.y("CREATE TABLE IF NOT EXISTS `package_source_project` (`project_id` TEXT NOT NULL, `url` TEXT NOT NULL, `image` TEXT NOT NULL, `image_source` TEXT NOT NULL, `local_image_filename` TEXT NOT NULL, `package_source_url` TEXT, `local_hash` TEXT, `local_filename` TEXT, `local_file_size` INTEGER, `title` TEXT NOT NULL, `resolution` INTEGER NOT NULL, PRIMARY KEY(`project_id`))");
                db.y("CREATE TABLE IF NOT EXISTS `package_source` (`url` TEXT NOT NULL, `last_query_failed` INTEGER NOT NULL, PRIMARY KEY(`url`))");
                db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id. The literal is the same
                // as the first string passed to s_2 below, and the two must change together.
                db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fffb49c0c1d9b566df186f03c47b33df')");
            }

            @Override
            public void b(g_2 db) {
                // All three tables are dropped before the registered callbacks run. The callback
                // list may be null.
                db.y("DROP TABLE IF EXISTS `downloaded_local_network_project`");
                db.y("DROP TABLE IF EXISTS `package_source_project`");
                db.y("DROP TABLE IF EXISTS `package_source`");
                List<q_2.b_2> list = AppDatabase_Impl.this.h;
                if (list != null)
                    for (q_2.b_2 callback : list) {
                        callback.b(db);
                    }
            }

            @Override
            public void c(g_2 db) {
                List<q_2.b_2> list = AppDatabase_Impl.this.h;
                if (list != null)
                    for (q_2.b_2 callback : list) {
                        callback.a(db);
                    }
            }

            @Override
            public void d(g_2 db) {
                // The field is set before v(db) and before the callbacks run, so all of them see
                // this db.
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.v(db);

                List<q_2.b_2> list = AppDatabase_Impl.this.h;

                if (list != null) {
                    for (q_2.b_2 callback : list) {
                        callback.c(db);
                    }
                }
            }

            @Override
            public void e(g_2 db) {}

            @Override
            public void f(g_2 db) {
                b_2.a(db);
            }

            @Override
            public s_2.c_2 g(g_2 db) {
                // Capacity 7 equals the column count, and likewise 11 and 2 below. The third
                // argument is true exactly for NOT NULL columns, and the fourth is 1 only for the
                // primary key.
                final HashMap<String, e_2.a_2> columnsDownloadedLocalNetworkProject = new HashMap<String, e_2.a_2>(7);
                columnsDownloadedLocalNetworkProject.put("project_id", new e_2.a_2("project_id", "TEXT", true, 1, null, 1));
                columnsDownloadedLocalNetworkProject.put("hash", new e_2.a_2("hash", "TEXT", true, 0, null, 1));
                columnsDownloadedLocalNetworkProject.put("local_filename", new e_2.a_2("local_filename", "TEXT", true, 0, null, 1));
                columnsDownloadedLocalNetworkProject.put("file_size", new e_2.a_2("file_size", "INTEGER", true, 0, null, 1));
                columnsDownloadedLocalNetworkProject.put("title", new e_2.a_2("title", "TEXT", true, 0, null, 1));
                columnsDownloadedLocalNetworkProject.put("description", new e_2.a_2("description", "TEXT", true, 0, null, 1));
                columnsDownloadedLocalNetworkProject.put("preview_image_filename", new e_2.a_2("preview_image_filename", "TEXT", false, 0, null, 1));

                HashSet foreignKeysDownloadedLocalNetworkProject = new HashSet(0);
                HashSet indicesDownloadedLocalNetworkProject = new HashSet(0);

                final e_2 infoDownloadedLocalNetworkProject = new e_2("downloaded_local_network_project", columnsDownloadedLocalNetworkProject, foreignKeysDownloadedLocalNetworkProject, indicesDownloadedLocalNetworkProject);
                final e_2 existingDownloadedLocalNetworkProject = e_2.a(db, "downloaded_local_network_project");

                // The first table that differs stops validation, and its expected and found
                // descriptions go into the message. Tables are checked in the same order as they
                // are created.
                if (!infoDownloadedLocalNetworkProject.equals(existingDownloadedLocalNetworkProject))
                    return new s_2.c_2(false, "downloaded_local_network_project(de.galdevo.android.content.database.item.DownloadedLocalNetworkProject).\n Expected:\n" + infoDownloadedLocalNetworkProject + "\n Found:\n" + existingDownloadedLocalNetworkProject);

                final HashMap<String, e_2.a_2> columnsPackageSourceProject = new HashMap<String, e_2.a_2>(11);
                columnsPackageSourceProject.put("project_id", new e_2.a_2("project_id", "TEXT", true, 1, null, 1));
                columnsPackageSourceProject.put("url", new e_2.a_2("url", "TEXT", true, 0, null, 1));
                columnsPackageSourceProject.put("image", new e_2.a_2("image", "TEXT", true, 0, null, 1));
                columnsPackageSourceProject.put("image_source", new e_2.a_2("image_source", "TEXT", true, 0, null, 1));
                columnsPackageSourceProject.put("local_image_filename", new e_2.a_2("local_image_filename", "TEXT", true, 0, null, 1));
                columnsPackageSourceProject.put("package_source_url", new e_2.a_2("package_source_url", "TEXT", false, 0, null, 1));
                columnsPackageSourceProject.put("local_hash", new e_2.a_2("local_hash", "TEXT", false, 0, null, 1));
                columnsPackageSourceProject.put("local_filename", new e_2.a_2("local_filename", "TEXT", false, 0, null, 1));
                columnsPackageSourceProject.put("local_file_size", new e_2.a_2("local_file_size", "INTEGER", false, 0, null, 1));
                columnsPackageSourceProject.put("title", new e_2.a_2("title", "TEXT", true, 0, null, 1));
                columnsPackageSourceProject.put("resolution", new e_2.a_2("resolution", "INTEGER", true, 0, null, 1));

                HashSet foreignKeysPackageSourceProject = new HashSet(0);
                HashSet indicesPackageSourceProject = new HashSet(0);

                final e_2 infoPackageSourceProject = new e_2("package_source_project", columnsPackageSourceProject, foreignKeysPackageSourceProject, indicesPackageSourceProject);
                final e_2 existingPackageSourceProject = e_2.a(db, "package_source_project");

                if (!infoPackageSourceProject.equals(existingPackageSourceProject))
                    return new s_2.c_2(false, "package_source_project(de.galdevo.android.content.database.item.PackageSourceProject).\n Expected:\n" + infoPackageSourceProject + "\n Found:\n" + existingPackageSourceProject);

                final HashMap<String, e_2.a_2> columnsPackageSource = new HashMap<String, e_2.a_2>(2);
                columnsPackageSource.put("url", new e_2.a_2("url", "TEXT", true, 1, null, 1));
                columnsPackageSource.put("last_query_failed", new e_2.a_2("last_query_failed", "INTEGER", true, 0, null, 1));

                HashSet foreignKeysPackageSource = new HashSet(0);
                HashSet indicesPackageSource = new HashSet(0);

                final e_2 infoPackageSource = new e_2("package_source", columnsPackageSource, foreignKeysPackageSource, indicesPackageSource);
                final e_2 existingPackageSource = e_2.a(db, "package_source");

                if (!infoPackageSource.equals(existingPackageSource))
                    return new s_2.c_2(false, "package_source(de.galdevo.android.content.database.item.PackageSource).\n Expected:\n" + infoPackageSource + "\n Found:\n" + existingPackageSource);

                // Success is reported only after all three tables match.
                return new s_2.c_2(true, null);
            }
        }, "fffb49c0c1d9b566df186f03c47b33df", "31113dea3b80fb62341cadf43f6ff434");
        final h_2.b_2 config = h_2.b_2.a(space.a)
                .d(space.b)
                .c(_openCallback)
                .b();

        final h_2 sqliteOpenHelper = space.c.a(config);

        return sqliteOpenHelper;
    }

    /**
     * Returns a new empty list on every call.
     */
    @Override
    public List j(Map map) {
        return new ArrayList();
    }

    /**
     * Returns a new empty set on every call.
     */
    @Override
    public Set o() {
        return new HashSet();
    }

    @Override
    protected Map p() {
        // Keyed by DAO interface. Each value is the list supplied by that interface's
        // implementation.
        final HashMap<Class<?>, List<Class<?>>> typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();

        typeConvertersMap.put(ProjectDao.class, ProjectDaoImpl.emptyProjectList());
        typeConvertersMap.put(PackageSourceDao.class, PackageSourceDaoImpl.emptyPackageList());
        typeConvertersMap.put(PackageDao.class, PackageSourceProjectDaoImpl.emptyList());

        return typeConvertersMap;
    }
}
