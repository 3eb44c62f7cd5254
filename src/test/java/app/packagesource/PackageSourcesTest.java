/*
 * Exercises package sources end to end against a MockWebServer. The server answers each path with
 * the bytes held in files and answers anything else with 404. Adding a source stores it along with
 * its projects and preview images, while a bad index stores nothing. Removing a source drops its
 * projects but keeps downloaded ones, detached from any source. Refresh flags failing sources, the
 * first-start dialog adds a default source, and the sources screen lists the stored URLs.
 */
package app.packagesource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentViewModel;
import app.data.PackageDao;
import app.data.PackageSourceDao;
import app.sources.AddPackageSourceViewModel;
import app.sources.PackageSourcesFragment;
import app.sources.SourceState;

import database.AppDatabaseProvider;

import de.galdevo.android.R;
import de.galdevo.android.ui.DefaultContentSourceDialog;

import entity.PackageSourceProject;
import entity.PackageSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import storage.ProjectStorage;

@RunWith(RobolectricTestRunner.class)
public class PackageSourcesTest {
    /**
     * Two 16-character project ids, used both in indexes and in image names.
     */
    private static final String ID_A = "AbCdEf0123456789";
    private static final String ID_B = "ZyXwVu9876543210";
    /**
     * Preview bytes served for every project; the stored image file is compared with them byte for
     * byte.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    /**
     * One thread shared by all tests, so database calls run one at a time and off the main thread.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();

    /**
     * Maps a request path to its response body; tests edit it between calls to change what the
     * server serves.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Unknown paths answer 404, so removing an entry makes that source fail.
                byte[] body = files.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(body));
            }
        });
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Serves an index at /<dir>/ listing the given projects, each with the preview image <id>.png. */
    private String source(String dir, String... ids) {
        StringBuilder json = new StringBuilder("{\"projects\":[");
        for (String id : ids) {
            json.append(id == ids[0] ? "" : ",").append("{\"projectId\":\"").append(id).append("\",\"title\":\"T").append(dir)
                .append("\",\"projectUrl\":\"https://host/").append(id).append("/\",\"image\":\"").append(id).append(".png\"}");
            // Preview images are served from image/package/ below the source URL.
            files.put("/" + dir + "/image/package/" + id + ".png", PNG);
        }
        // The index file that the app requests below the source URL.
        files.put("/" + dir + "/galdevo_projects.json", json.append("]}").toString().getBytes());
        // Returned with a trailing slash, the form in which sources are stored.
        return server.url("/" + dir + "/").toString();
    }

    /**
     * Polls up to 1000 times, idling the main looper and sleeping 10 ms each round, then asserts
     * the condition.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Room refuses queries on the main thread. */
    private static <T> T io(Callable<T> call) throws Exception {
        // get() rethrows a failure of the call wrapped in ExecutionException, so the test fails.
        return IO.submit(call).get();
    }

    private PackageSourceDao sources() {
        return AppDatabaseProvider.INSTANCE.get(context).getPackageSourceDao();
    }

    private PackageDao projects() {
        return AppDatabaseProvider.INSTANCE.get(context).getPackageSourceProjectDao();
    }

    /**
     * Submits through a fresh ViewModel, waits until its state leaves Running, and returns that
     * final state.
     */
    private Object submit(String url) throws InterruptedException {
        AddPackageSourceViewModel model = new AddPackageSourceViewModel(RuntimeEnvironment.getApplication());
        model.submit(url);
        until(() -> model.getState().getValue() != SourceState.Running);
        return model.getState().getValue();
    }

    @Test
    public void addStoresSourceProjectsAndImagesAndFailuresStoreNothing() throws Exception {
        String url = source("a", ID_A);
        // The URL is submitted without its trailing slash but stored with it, so submit adds the
        // slash.
        assertEquals(SourceState.Success, submit(url.substring(0, url.length() - 1)));
        assertEquals(Arrays.asList(new PackageSource(url, false)), io(() -> sources().getAllPackageSources()));
        PackageSourceProject row = io(() -> projects().findByKey(ID_A));
        assertEquals(url, row.getPackageSourceUrl());
        assertEquals("https://host/" + ID_A + "/", row.getUrl());
        // The image lives in the package image directory, under the local filename the row names.
        File image = new File(ProjectStorage.Companion.getInstance(context).getPackageImageDirectory(), row.getLocalImageFilename());
        assertArrayEquals(PNG, Files.readAllBytes(image.toPath()));

        // Valid JSON that has no projects array.
        files.put("/bad/galdevo_projects.json", "{\"items\":[]}".getBytes());
        // This index names ID_B twice.
        String duplicate = source("dup", ID_B, ID_B);
        // A wrong shape, a duplicated id, a 404 index and text that is no URL each end in Failed.
        for (String failing : new String[] {server.url("/bad/").toString(), duplicate, server.url("/none/").toString(), "no url"}) {
            assertEquals(failing, SourceState.Failed, submit(failing));
        }
        // Only the first source remains, and nothing from the duplicate index was stored.
        assertEquals(1, io(() -> sources().getAllPackageSources()).size());
        assertNull(io(() -> projects().findByKey(ID_B)));
    }

    @Test
    public void removingDropsProjectsAndTheirImagesButKeepsDownloadedOnesDetached() throws Exception {
        String url = source("a", ID_A, ID_B);
        // Adds the source directly on the worker thread, without going through the ViewModel.
        io(() -> { PackageSourceSync.addSource(url, context); return null; });
        // File stats mark ID_B as downloaded, which is what lets it survive removal of its source.
        io(() -> { projects().updateFileStats(ID_B, "b.json", "h", 5L); return null; });
        File dir = ProjectStorage.Companion.getInstance(context).getPackageImageDirectory();
        // One preview image per project.
        assertEquals(2, dir.list().length);

        io(() -> { PackageSourceSync.removeSource(url, context); return null; });
        // the next refresh sweeps the images nobody names any more
        RefreshResult result = io(() -> PackageSourceRefresher.refreshAll(context));
        // With no sources left, the refresh processes no URL.
        assertTrue(result.getProcessedUrls().isEmpty());
        assertTrue(io(() -> sources().getAllPackageSources()).isEmpty());
        assertNull(io(() -> projects().findByKey(ID_A)));
        PackageSourceProject kept = io(() -> projects().findByKey(ID_B));
        assertNull(kept.getPackageSourceUrl());
        // ID_A's image was swept and only the image the surviving project names is left.
        assertEquals(Arrays.asList(kept.getLocalImageFilename()), Arrays.asList(dir.list()));
    }

    @Test
    public void refreshMarksFailingSourcesAndCountsUrls() throws Exception {
        String good = source("good", ID_A);
        String bad = source("bad", ID_B);
        io(() -> { PackageSourceSync.addSource(good, context); PackageSourceSync.addSource(bad, context); return null; });
        // The bad source's index now answers 404, and the good index's title changes from Tgood to
        // New.
        files.remove("/bad/galdevo_projects.json");
        files.put("/good/galdevo_projects.json", new String(files.get("/good/galdevo_projects.json")).replace("Tgood", "New").getBytes());

        ContentViewModel model = new ContentViewModel(RuntimeEnvironment.getApplication());
        model.refresh();
        // The results LiveData stays null until the refresh has finished.
        until(() -> model.getResults().getValue() != null);
        RefreshResult result = (RefreshResult) model.getResults().getValue();
        assertEquals(Arrays.asList(bad), result.getFailedUrls());
        // Both URLs count as processed, the failing one included.
        assertEquals(2, result.getProcessedUrls().size());
        assertTrue(io(() -> sources().getPackageSource(bad)).getLastQueryFailed());
        assertFalse(io(() -> sources().getPackageSource(good)).getLastQueryFailed());
        assertEquals("New", io(() -> projects().findByKey(ID_A)).getTitle());

        // Serving the index again lets the next refresh clear the failure flag.
        source("bad", ID_B);
        assertTrue(io(() -> PackageSourceRefresher.refreshAll(context)).getFailedUrls().isEmpty());
        assertFalse(io(() -> sources().getPackageSource(bad)).getLastQueryFailed());
    }

    /** Hosts the first-start dialog; defaultProjectsLink is read through the activity's resources. */
    public static class Host extends AppCompatActivity {
        /**
         * Static because Robolectric constructs the activity itself; it is set before the activity
         * is built or the dialog is retried.
         */
        static String link;
        /**
         * Built once and cached, so every lookup sees the same override.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // Shares assets, metrics and configuration with the real resources and changes
                // only defaultProjectsLink.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.defaultProjectsLink ? link : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    @Test
    public void defaultSourceDialogYesAddsTheSourceAndAFailureReenablesTheButtons() throws Exception {
        // The first link is a path with no files, so adding it fails.
        Host.link = server.url("/none/").toString();
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        DefaultContentSourceDialog.companion.showIfNeeded(activity);
        // Idling runs the pending fragment transaction, so the dialog can then be found by its
        // tag.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DefaultContentSourceDialog dialog = (DefaultContentSourceDialog) activity.getSupportFragmentManager().findFragmentByTag("DefaultContentSourceDialog");

        dialog.getYesButton().performClick();
        // The wait ends only once the failure toast is shown and the yes button is enabled again.
        until(() -> ShadowToast.getTextOfLatestToast() != null && dialog.getYesButton().isEnabled());
        assertEquals(context.getString(R.string.addSourceFailed), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getNoButton().isEnabled());

        // Retries the same dialog with a link that is served.
        Host.link = source("default", ID_A);
        dialog.getYesButton().performClick();
        // A successful add dismisses the dialog.
        until(() -> dialog.getDialog() == null);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("asked_default_content", false));
        assertEquals(Host.link, io(() -> sources().getAllPackageSources()).get(0).getUrl());
        // Success leaves the hosting activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sourcesScreenListsStoredSources() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PackageSourcesFragment()).commitNow();
        View root = activity.findViewById(android.R.id.content);
        // With no stored sources, the empty view shows.
        until(() -> root.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        // The sources are inserted while the screen is showing, so the list must follow database
        // changes.
        io(() -> { sources().insertPackageSource(new PackageSource("https://a/", false)); sources().insertPackageSource(new PackageSource("https://b/", true)); return null; });
        RecyclerView list = root.findViewById(R.id.recycler_view);
        // Each row is a TextView holding a URL.
        until(() -> list.getChildCount() == 2 && "https://b/".equals(((TextView) list.getChildAt(1)).getText().toString()));
        assertEquals("https://a/", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.empty_view).getVisibility());

        // the add button opens a text field for a URI
        root.findViewById(R.id.add_button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The dialog's custom view area holds the text field as its first child.
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI, ((EditText) custom.getChildAt(0)).getInputType());
    }
}
