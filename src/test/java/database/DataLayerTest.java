/*
 * Checks the data layer in three parts. The first opens the database through the
 * AppDatabaseProvider singleton over a file that must pass schema validation, and shows that its
 * observable queries deliver each write. The second runs every DAO update and delete on an
 * in-memory database and checks that only the targeted columns and rows change. The third checks
 * ProjectStorage's directory layout and that SpecLocks hands out one lock per equal spec.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.room.Room;

import app.data.PackageDao;
import app.data.PackageSourceDao;
import app.data.ProjectDao;
import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;

import de.galdevo.android.content.database.AppDatabase;

import entity.DownloadedProject;
import entity.PackageSourceProject;
import entity.PackageSource;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import storage.ProjectStorage;
import storage.SpecLocks;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private static final String ID_A = "AbCdEf0123456789";
    private static final String ID_B = "ZyXwVu9876543210";
    private static final String SOURCE = "https://host/";

    /**
     * Argument order, as the update assertions bear out: key, URL, image, a field later set by
     * update, local image file name, source URL, hash, document file name, size, title and
     * resolution.
     */
    private static PackageSourceProject webRow(String id, String image, String localImage) {
        return new PackageSourceProject(id, SOURCE + id + "/", image, "", localImage, SOURCE, null, null, null, "T" + id, 1024);
    }

    /** Room reads and posts LiveData values on its own threads: idle the main looper until the value passes. */
    private static <T> void await(LiveData<T> live, Predicate<T> check) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, for the value to be posted to the main thread.
        for (int i = 0; i < 500 && !check.test(live.getValue()); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The current value is the failure message, so a mismatch shows what actually arrived.
        assertTrue(String.valueOf(live.getValue()), check.test(live.getValue()));
    }

    @Test
    public void singletonOpensValidatedDatabaseAndLiveQueriesDeliverWrites() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Room validates the schema of a version-0 file that already holds tables (a pre-packaged
        // database), so the singleton's file starts as such a copy
        AppDatabase seed = Room.databaseBuilder(context, AppDatabase.class, "seed.db").build();
        // Version 0 with tables present makes the provider validate the schema when it opens the
        // file; the rename moves it to the file name the provider uses.
        seed.getOpenHelper().getWritableDatabase().setVersion(0);
        seed.close();
        assertTrue(context.getDatabasePath("seed.db").renameTo(context.getDatabasePath("galdevo.db")));
        AppDatabase db = AppDatabaseProvider.INSTANCE.get(context);
        // The provider returns the same instance on every call.
        assertSame(db, AppDatabaseProvider.INSTANCE.get(context));
        ExecutorService io = Executors.newSingleThreadExecutor();
        try {
            // opening runs onValidateSchema, which throws on a mismatch
            io.submit(() -> db.getOpenHelper().getWritableDatabase()).get();

            LiveData<List<PackageSource>> sources = db.getPackageSourceDao().observePackageSources();
            LiveData<List<DownloadedProject>> locals = db.getDownloadedLocalNetworkProjectDao().observeProjects();
            LiveData<List<PackageSourceProject>> webs = db.getPackageSourceProjectDao().observeAll();
            // observeForever keeps each LiveData active with no lifecycle owner, so its query runs
            // and re-runs on writes.
            Observer<Object> ignore = value -> { };
            sources.observeForever(ignore);
            locals.observeForever(ignore);
            webs.observeForever(ignore);
            // Each query first delivers an empty list for the fresh file.
            await(sources, Collections.emptyList()::equals);
            await(locals, Collections.emptyList()::equals);
            await(webs, Collections.emptyList()::equals);

            PackageSource source = new PackageSource(SOURCE, false);
            // Key, hash v1, document file name, size 70, title, description and no preview image.
            DownloadedProject local = new DownloadedProject(ID_A, "v1", ID_A, 70L, "Local", "Desc", null);
            PackageSourceProject web = webRow(ID_B, "b.png", "");
            // one table at a time, so that each LiveData is woken by a write to its own table
            io.submit(() -> db.getPackageSourceDao().insertPackageSource(source)).get();
            // Each read-back on the executor must equal the inserted row before the matching
            // LiveData is awaited.
            assertEquals(source, io.submit(() -> db.getPackageSourceDao().getPackageSource(SOURCE)).get());
            await(sources, Collections.singletonList(source)::equals);
            io.submit(() -> db.getDownloadedLocalNetworkProjectDao().insertProject(local)).get();
            assertEquals(local, io.submit(() -> db.getDownloadedLocalNetworkProjectDao().getProject(ID_A)).get());
            await(locals, Collections.singletonList(local)::equals);
            io.submit(() -> db.getPackageSourceProjectDao().save(web)).get();
            assertEquals(web, io.submit(() -> db.getPackageSourceProjectDao().findByKey(ID_B)).get());
            await(webs, Collections.singletonList(web)::equals);
        } finally {
            io.shutdown();
        }
    }

    @Test
    public void updatesAndDeletesHitTheirColumnsAndRowOnly() {
        AppDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();

        PackageDao web = db.getPackageSourceProjectDao();
        PackageSourceProject a = webRow(ID_A, "a.png", "");
        PackageSourceProject b = webRow(ID_B, "b.png", "b-image");
        web.save(a);
        web.save(b);
        // pending: the preview image is still to be fetched; getAll: every row; getWithLocalImage: image present
        assertEquals(Collections.singletonList(a), web.getPending());
        assertEquals(Arrays.asList(a, b), web.getAll());
        assertEquals(Collections.singletonList(b), web.getWithLocalImage());
        // Each update touches only its own columns on row ID_A; the combined result is checked in
        // a single assertion.
        web.update(ID_A, "https://other/a/", "A2", "a2.png", "Photo");
        web.updatePackageSourceUrl(ID_A, null);
        web.updateResolution(ID_A, 512);
        web.updateFileStats(ID_A, "a.json", "hashA", 99L);
        web.updateImageFilename(ID_A, "a-image");
        assertEquals(new PackageSourceProject(ID_A, "https://other/a/", "a2.png", "Photo", "a-image", null, "hashA", "a.json", 99L, "A2", 512),
                web.findByKey(ID_A));
        // After ID_A's source URL is cleared to null, only b still matches SOURCE.
        assertEquals(Collections.singletonList(b), web.findAllBySourceUrl(SOURCE));
        web.delete(ID_A);
        assertEquals(Collections.singletonList(b), web.getAll());

        ProjectDao local = db.getDownloadedLocalNetworkProjectDao();
        DownloadedProject localB = new DownloadedProject(ID_B, "v1", ID_B, 20L, "B", "", "b.png");
        local.insertProject(new DownloadedProject(ID_A, "v1", ID_A, 10L, "A", "", null));
        local.insertProject(localB);
        // updateProject rewrites every column except the key.
        local.updateProject(ID_A, "v2", "a2", 11L, "A2", "D2", "a.png");
        assertEquals(new DownloadedProject(ID_A, "v2", "a2", 11L, "A2", "D2", "a.png"), local.getProject(ID_A));
        local.deleteProject(ID_A);
        assertEquals(Collections.singletonList(localB), local.getAllProjects());

        PackageSourceDao sources = db.getPackageSourceDao();
        PackageSource second = new PackageSource("https://second/", false);
        sources.insertPackageSource(new PackageSource(SOURCE, false));
        sources.insertPackageSource(second);
        // Only SOURCE's row gets the flag; second keeps false.
        sources.updateLastQueryFailed(SOURCE, true);
        assertEquals(Arrays.asList(new PackageSource(SOURCE, true), second), sources.getAllPackageSources());
        sources.deletePackageSource(SOURCE);
        assertEquals(Collections.singletonList(second), sources.getAllPackageSources());

        // clearAllTables empties all three tables at once.
        db.clearAllTables();
        assertTrue(web.getAll().isEmpty() && local.getAllProjects().isEmpty() && sources.getAllPackageSources().isEmpty());
        db.close();
    }

    @Test
    public void projectStoragePlacesSpecFolderUnderItsKey() {
        Context context = RuntimeEnvironment.getApplication();
        ProjectStorage storage = ProjectStorage.Companion.getInstance(context);
        assertSame(storage, ProjectStorage.Companion.getInstance(context));
        // Root directory and projects directory are both files/projects, and the package image
        // directory exists alongside.
        File root = new File(context.getFilesDir(), "projects");
        assertEquals(root, storage.getRootDirectory());
        assertEquals(root, storage.getProjectsDirectory());
        assertTrue(root.isDirectory() && storage.getPackageImageDirectory().isDirectory());

        ProjectSpec spec = new ProjectSpec(ID_A, ProjectSpecType.WebPackageSource);
        // The spec type picks the folder prefix: web_ for package sources, local_network_ for
        // local-network downloads.
        assertEquals(new File(root, "web_" + ID_A), storage.getProjectDirectory(spec));
        assertEquals(new File(root, "local_network_" + ID_A),
                storage.getProjectDirectory(new ProjectSpec(ID_A, ProjectSpecType.DownloadedFromLocalNetwork)));
        // Equal specs built separately get the same lock object; a different key gets a different
        // one.
        assertSame(SpecLocks.INSTANCE.lockFor(spec), SpecLocks.INSTANCE.lockFor(new ProjectSpec(ID_A, ProjectSpecType.WebPackageSource)));
        assertNotSame(SpecLocks.INSTANCE.lockFor(spec), SpecLocks.INSTANCE.lockFor(new ProjectSpec(ID_B, ProjectSpecType.WebPackageSource)));
    }
}
