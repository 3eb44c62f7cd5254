/*
 * Checks that importing a folder stores a project as a document file, an image folder and a
 * database row, and that the delete dialogs remove stored data only on the positive button. The
 * static helpers build a fresh cache folder holding the document and the image, run blocking work
 * off the main thread through io, and seed a web project with storeWeb. Dialogs are driven by
 * idling the main looper and then draining the app's single-thread executor. Both tests share the
 * application's storage root and database singleton, so keys and file names are what tie setup to
 * assertions, and ProjectsFragmentTest reuses these helpers.
 */
package app.projectdialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.folderimport.FolderImportDialog;
import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;
import app.util.AppExecutors;
import app.util.Progress;
import database.AppDatabaseProvider;
import de.galdevo.android.R;
import de.galdevo.android.content.database.AppDatabase;
import entity.DownloadedProject;
import entity.PackageSourceProject;
import kotlin.Unit;
import kotlin.io.FilesKt;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import project.Project;
import scan.ScanRequests;
import storage.ProjectStorage;

@RunWith(RobolectricTestRunner.class)
public class StoredProjectsTest {
    /**
     * LOCAL is the id written into JSON, so it becomes the stored local project's key and document
     * file name. WEB keys the package-source row and its web_ folder.
     */
    public static final String LOCAL = "TestKey000000001", WEB = "WebKey0000000001";
    /** bird_2.png of the sample project: 2×1 pixels, 70 bytes. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR4nGM4IScHRAAIdwIJkXAbPAAAAABJRU5ErkJggg==";
    /**
     * The image entry names bird_2.png with fileSize 70 and a sha512, which the import checks the
     * copied image against; the failure loop changes only fileSize to 71 to break that check. The
     * hash "v1" ends up in the row, and re-import swaps it for "v2" to detect an update.
     */
    public static final String JSON = "{\"id\":\"" + LOCAL + "\",\"title\":\"Tiny\",\"description\":\"D\",\"imprint\":\"\",\"hash\":\"v1\","
            + "\"startQuestionId\":\"Question00000001\",\"previewImageId\":\"Image00000000001\","
            + "\"question\":{\"Question00000001\":{\"text\":\"Q\",\"note\":\"\",\"url\":\"\",\"answer\":[{\"text\":\"Yes\",\"resultId\":\"Result0000000001\"}]}},"
            + "\"result\":{\"Result0000000001\":{\"title\":\"Bird\",\"text\":\"\",\"image\":[{\"imageId\":\"Image00000000001\"}]}},"
            + "\"image\":{\"Image00000000001\":{\"previewDataUrl\":\"data:image/png;base64," + PNG + "\",\"resolution\":[{\"width\":2,\"height\":1,"
            + "\"filename\":\"bird_2.png\",\"fileSize\":70,\"sha512\":\"4b477e2891fafd344e633dcc9335c17f3cec0cfdb1720ffe0fd3faa5d58a77b84070762e19bdefd76336ef93dfb538db31da636c663f065b9075f17b3d8d3939\"}]}}}";

    /** A folder holding the project document (if given) and image/bird_2.png. */
    public static DocumentFile folder(Context context, String json) {
        // The nanoTime suffix gives every call its own directory, so files from an earlier folder
        // never appear in the next one.
        File dir = new File(context.getCacheDir(), "folder" + System.nanoTime());
        new File(dir, "image").mkdirs();
        FilesKt.writeBytes(new File(dir, "image/bird_2.png"), Base64.decode(PNG, Base64.DEFAULT));
        // With json null only the image is written, which is the "no document" failure case of the
        // first test.
        if (json != null) FilesKt.writeText(new File(dir, "galdevo_viewer_server_package_v2.json"), json, kotlin.text.Charsets.UTF_8);
        return DocumentFile.fromFile(dir);
    }

    /** Room refuses the main thread. */
    public static <T> T io(Callable<T> call) throws Exception {
        // get() blocks until call finishes and rethrows its failure wrapped in ExecutionException,
        // which is why the failure loop catches that type and inspects getCause().
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** Imports a folder as the dialog's scan does, off the main thread. */
    public static Project create(Context context, String json, app.util.ProgressListener listener) throws Exception {
        DocumentFile folder = folder(context, json);
        // Project.create writes Room rows and files, so it must run on the background thread, as
        // in the dialog's scan.
        return io(() -> Project.create(context, folder, listener));
    }

    static File file(Context context, String name) {
        // Stored data lives under ProjectStorage's root: the document under the bare key, images
        // under local_network_<key> or web_<key>.
        return new File(ProjectStorage.Companion.getInstance(context).getRootDirectory(), name);
    }

    /** A stored web project: row, JSON file and one image of 500 bytes. */
    public static void storeWeb(Context context) throws Exception {
        io(() -> {
            // The row records w.json as its document and 2000 as its size; with the 500-byte image
            // this gives the 2500 bytes the project list shows.
            AppDatabaseProvider.INSTANCE.get(context).getPackageSourceProjectDao().save(new PackageSourceProject(WEB, "https://host/w/", "", "", "",
                    "https://host/", "h", "w.json", 2000L, "Web key", 0));
            return null;
        });
        // The document content does not matter here: the listed size comes from the row's 2000,
        // not from this 2-byte file. Only the file's existence is asserted.
        FilesKt.writeText(file(context, "w.json"), "{}", kotlin.text.Charsets.UTF_8);
        file(context, "web_" + WEB).mkdirs();
        FilesKt.writeBytes(file(context, "web_" + WEB + "/a.png"), new byte[500]);
    }

    /**
     * Idling the main looper runs the fragment transaction and creates the dialog, so
     * getLatestDialog returns the one just shown.
     */
    static AlertDialog show(Runnable show) {
        show.run();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The button's listener runs from a message on the main looper; the deletion on the single-thread executor. */
    public static void click(AlertDialog dialog, int which) throws Exception {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The executor runs one task at a time in order, so once this empty task completes, any
        // deletion queued by the click has finished.
        AppExecutors.INSTANCE.getSingleThreadExecutor().submit(() -> { }).get();
    }

    @Test
    public void importStoresTheFolderProjectAsLocalProjectAndRejectsOtherFolders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Progress> progress = new ArrayList<>();
        Project project = create(context, JSON, progress::add);
        assertEquals("Tiny", project.getTitle());
        // The 70-byte image was copied into the project's local_network_ folder.
        assertEquals(70, file(context, "local_network_" + LOCAL + "/bird_2.png").length());
        // The document is stored byte for byte under the bare key.
        assertEquals(JSON, FilesKt.readText(file(context, LOCAL), kotlin.text.Charsets.UTF_8));
        // Expected row: key, hash v1, document file name, size equal to the document length,
        // title, description and preview image file name.
        DownloadedProject row = new DownloadedProject(LOCAL, "v1", LOCAL, JSON.length(), "Tiny", "D", "bird_2.png");
        AppDatabase db = AppDatabaseProvider.INSTANCE.get(context);
        assertEquals(row, io(() -> db.getDownloadedLocalNetworkProjectDao().getProject(LOCAL)));
        // The last progress report is Progress(1, 1) for the document's single image.
        assertEquals(new Progress(1, 1), progress.get(progress.size() - 1));
        shadowOf(Looper.getMainLooper()).idle();
        // The scan request is delivered to the LiveData through the main looper, hence the idle
        // first.
        assertEquals(Unit.INSTANCE, ScanRequests.getRequests().getValue());
        // importing it again updates the row (INSERT OR ABORT would fail)
        create(context, JSON.replace("\"v1\"", "\"v2\""), progress::add);
        assertEquals("v2", io(() -> db.getDownloadedLocalNetworkProjectDao().getProject(LOCAL)).getHash());

        // no document, a broken document, an image that fails the check: no document and no row are stored
        String other = JSON.replace(LOCAL, "OtherKey00000001");
        // The three cases are no document, a document with only an id, and an image whose size
        // mismatches. A separate key keeps LOCAL's stored files from satisfying the existence
        // checks.
        for (String json : new String[]{null, "{\"id\":\"OtherKey00000001\"}", other.replace("\"fileSize\":70", "\"fileSize\":71")}) {
            try {
                create(context, json, progress::add);
                fail();
            } catch (ExecutionException e) {
                // Each case fails with its own exception type, so any of the three is accepted.
                assertTrue(e.getCause() instanceof FileNotFoundException || e.getCause() instanceof NullPointerException
                        || e.getCause() instanceof IllegalStateException);
            }
            assertFalse(file(context, "OtherKey00000001").exists());
            assertNull(io(() -> db.getDownloadedLocalNetworkProjectDao().getProject("OtherKey00000001")));
        }

        // the dialog over a picked folder without a project reports the failure
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The tree URI points to no readable folder, so the dialog's scan finds no project.
        AlertDialog dialog = show(() -> FolderImportDialog.Companion.newInstance(Uri.parse("content://none/tree/empty"))
                .show(activity.getSupportFragmentManager()));
        TextView message = dialog.findViewById(android.R.id.message);
        // The scan finishes off the main thread: poll up to 200 times, 10 ms apart, for about 2 s
        // in all.
        for (int i = 0; i < 200 && !message.getText().toString().equals(activity.getString(R.string.import_failure)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.import_failure), message.getText().toString());
    }

    @Test
    public void okDeletesFilesAndReferenceCancelKeepsThem() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // WorkManager can be initialized only once per process, and ProjectsFragmentTest runs the
        // same guard.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, new Configuration.Builder().build());
        storeWeb(context);
        create(context, JSON, p -> { });
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProjectSpec web = new ProjectSpec(WEB, ProjectSpecType.WebPackageSource);
        ProjectSpec local = new ProjectSpec(LOCAL, ProjectSpecType.DownloadedFromLocalNetwork);

        AlertDialog dialog = show(() -> new ProjectDialog().show(web, "Web key", activity.getSupportFragmentManager()));
        assertEquals("Delete Web key?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative buttons of both dialogs must leave every stored file in place.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        click(show(() -> new IncompleteProjectDialog().show(local, activity.getSupportFragmentManager())), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file(context, "w.json").exists() && file(context, LOCAL).exists());

        // Positive on ProjectDialog deletes the web project; positive on IncompleteProjectDialog
        // deletes the local one.
        click(show(() -> new ProjectDialog().show(web, "Web key", activity.getSupportFragmentManager())), DialogInterface.BUTTON_POSITIVE);
        click(show(() -> new IncompleteProjectDialog().show(local, activity.getSupportFragmentManager())), DialogInterface.BUTTON_POSITIVE);
        assertFalse(file(context, "w.json").exists() || file(context, "web_" + WEB).exists());
        assertFalse(file(context, LOCAL).exists() || file(context, "local_network_" + LOCAL).exists());
        AppDatabase db = AppDatabaseProvider.INSTANCE.get(context);
        // The web row survives with its local file name cleared, while the local row is deleted
        // outright.
        assertNull(io(() -> db.getPackageSourceProjectDao().findByKey(WEB)).getLocalFilename());
        assertNull(io(() -> db.getDownloadedLocalNetworkProjectDao().getProject(LOCAL)));
    }
}
