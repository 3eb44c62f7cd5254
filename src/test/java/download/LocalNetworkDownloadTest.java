/*
 * Tests downloading a project over the local network along three paths: a direct FileDownloader
 * call, the user-initiated job on API 34 and later, and the started service before API 34. A
 * MockWebServer answers each request with the file of the same path under PROJECT, so every path
 * downloads the same sample document and image. Each test then checks that the JSON document, a
 * single image and the database row were stored, and that the service's progress and
 * active-request data were reset. Blocking work goes through off, and waiting for background work
 * goes through await, which keeps the main looper running.
 */
package download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.PersistableBundle;

import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;
import app.util.Progress;
import database.AppDatabaseProvider;
import de.galdevo.android.service.DownloadLocalNetworkPackageJobService;
import de.galdevo.android.service.DownloadLocalNetworkPackageService;
import entity.DownloadedProject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.util.ReflectionHelpers;

import receive.ContentItem;
import receive.ItemState;
import receive.ReceiveViewModel;
import storage.ProjectStorage;

/** Local-network downloads against the sample project of stubs/local_network, served by MockWebServer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocalNetworkDownloadTest.OneScheduler.class)
public class LocalNetworkDownloadTest {
    /**
     * Used as the project id, as the suffix of the scheduler namespace and as the name of the
     * stored document, so it has to match the id inside the served sample document.
     */
    private static final String ID = "TestKey000000001";
    /**
     * Relative to the working directory, so the tests must run from the project root for the
     * dispatcher to find the files.
     */
    private static final File PROJECT = new File("stubs/local_network/project");

    /** Robolectric keeps the jobs of each namespaced scheduler apart: hand out the scheduler itself. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class OneScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * The JobScheduler instance this shadow stands behind, returned unchanged for the
         * namespace.
         */
        @RealObject JobScheduler real;

        /**
         * Checks the namespace the code under test asks for, then returns the plain scheduler, so
         * a job scheduled in that namespace is found by getPendingJob on the app's own scheduler.
         */
        @Implementation
        protected JobScheduler forNamespace(String namespace) {
            assertEquals("projectdownload:" + ID, namespace);
            return real;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void serve() throws IOException {
        // Maps the request path onto PROJECT by dropping its leading slash:
        // "/galdevo_viewer_server_package_v2.json" reads that file, and a path with no file behind
        // it gets 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                File file = new File(PROJECT, request.getPath().substring(1));
                try {
                    return file.isFile() ? new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file.toPath())))
                            : new MockResponse().setResponseCode(404);
                } catch (IOException e) {
                    // dispatch cannot declare IOException, so a read failure is rethrown
                    // unchecked.
                    throw new UncheckedIOException(e);
                }
            }
        });
        // The server has to be started before server.url is called in the tests, because url needs
        // the port.
        server.start();
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * Runs the work on a new thread and blocks until it ends; an exception thrown by the work
     * comes back wrapped in ExecutionException, which the first test relies on.
     */
    private static <T> T off(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /**
     * Tries up to 500 times, idling the main looper and then sleeping 10 ms each time, so it gives
     * up after about five seconds; the final assertion fails if the condition still does not hold.
     */
    private static void await(BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            // Idling runs what background work has posted to the main thread, so conditions that
            // depend on it can become true.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(check.getAsBoolean());
    }

    /**
     * The downloaded document is stored in the storage root under a file named by the project id.
     */
    private File json() {
        return new File(ProjectStorage.Companion.getInstance(app).getRootDirectory(), ID);
    }

    /**
     * The image directory for this id as a local-network project; it must not exist after a
     * rejected download.
     */
    private File images() {
        return ProjectStorage.Companion.getInstance(app).getProjectDirectory(new ProjectSpec(ID, ProjectSpecType.DownloadedFromLocalNetwork));
    }

    private void assertStored() throws Exception {
        // The stored copy must be byte for byte the served document, and its length is the size
        // recorded in the database row.
        byte[] document = Files.readAllBytes(new File(PROJECT, "galdevo_viewer_server_package_v2.json").toPath());
        assertArrayEquals(document, Files.readAllBytes(json().toPath()));
        // the widest resolution only
        assertArrayEquals(new String[] {"bird_4.png"}, images().list());
        // The database is read through off, so the DAO call does not run on the test thread.
        assertEquals(new DownloadedProject(ID, "v1", ID, document.length, "Tiny test key", "Two questions, three results.", "bird_4.png"),
                off(() -> AppDatabaseProvider.INSTANCE.get(app).getDownloadedLocalNetworkProjectDao().getProject(ID)));
    }

    /**
     * Acts like the user asking to download the server's project in version "v1", with the base
     * URL of the mock server as the item's address.
     */
    private void onAction() {
        new ReceiveViewModel(app).onAction(new ContentItem("Tiny test key", server.url("/").toString(), ID, "v1",
                ItemState.Download, null, false, true));
    }

    /**
     * After a finished download the progress must be null again and no project may remain in the
     * active requests.
     */
    private void assertCleared() {
        assertNull(DownloadLocalNetworkPackageService.Companion.getProgressData().getValue());
        assertTrue(DownloadLocalNetworkPackageService.Companion.getActiveRequestsData().getValue().isEmpty());
    }

    @Test
    public void storesTheProjectAndRejectsAnotherHashWithoutStoring() throws Exception {
        List<Progress> progress = new ArrayList<>();
        try {
            off(() -> {
                FileDownloader.download(app, new DownloadTask(server.url("/").toString(), ID, "v2"), progress::add, null);
                return null;
            });
            // Reached only if the download did not throw; the AssertionError from fail is not an
            // ExecutionException, so the catch below does not swallow it.
            fail();
        } catch (ExecutionException expected) {
            assertTrue(expected.getCause() instanceof IllegalStateException);
        }
        assertFalse(json().exists());
        assertFalse(images().exists());
        assertNull(off(() -> AppDatabaseProvider.INSTANCE.get(app).getDownloadedLocalNetworkProjectDao().getProject(ID)));

        off(() -> {
            FileDownloader.download(app, new DownloadTask(server.url("/").toString(), ID, "v1"), progress::add);
            return null;
        });
        assertStored();
        // Lets progress updates that were posted to the main thread reach the list before its last
        // entry is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The last progress report carries a maximum of 100.
        assertEquals(100, progress.get(progress.size() - 1).getMax());
    }

    @Test
    public void actionFromApi34RunsTheUserInitiatedJob() throws Exception {
        onAction();
        // On API 34 and later the action schedules job 1 in the project's namespace; OneScheduler
        // makes it visible here and it must be marked user-initiated.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1);
        assertTrue(job.isUserInitiated());

        DownloadLocalNetworkPackageJobService service = Robolectric.setupService(DownloadLocalNetworkPackageJobService.class);
        // The scheduler does not run the job, so the test builds parameters by hand with the same
        // namespace and the job's transient extras, which is how the service learns what to
        // download.
        JobParameters params = new JobParameters(null, "projectdownload:" + ID, 1, new PersistableBundle(),
                job.getTransientExtras(), null, 0, false, false, true, null, null, null);
        // True means the job keeps running in the background after onStartJob returns, and it must
        // already show the project as active.
        assertTrue(service.onStartJob(params));
        assertTrue(DownloadLocalNetworkPackageService.Companion.getActiveRequestsData().getValue().contains(ID));
        // The download is over only when the service reports the job finished, so the test waits
        // for that before checking storage.
        await(() -> Shadows.shadowOf(service).getIsJobFinished());
        assertStored();
        assertCleared();
    }

    @Test
    public void actionBeforeApi34RunsTheService() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Forces the pre-34 branch of onAction; the previous value is restored in finally so later
        // tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        try {
            onAction();
            // Before API 34 the action starts the service with an intent instead of scheduling a
            // job; that intent is passed on to the service built here.
            Intent intent = Shadows.shadowOf(app).getNextStartedService();
            ServiceController<DownloadLocalNetworkPackageService> service =
                    Robolectric.buildService(DownloadLocalNetworkPackageService.class, intent).create().startCommand(0, 1);
            assertTrue(DownloadLocalNetworkPackageService.Companion.getActiveRequestsData().getValue().contains(ID));
            // the same project again while it downloads: the service stops only after this latest start
            service.startCommand(0, 2);
            // The document existing is not enough on its own, because the active-request set is
            // cleared only at the end of the download.
            await(() -> json().exists() && DownloadLocalNetworkPackageService.Companion.getActiveRequestsData().getValue().isEmpty());
            // The service has to stop itself with start id 2, the latest one, so the second start
            // is not cut off by a stop for id 1.
            await(() -> Shadows.shadowOf(service.get()).getStopSelfId() == 2);
            assertStored();
            assertCleared();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
