/*
 * Exercises the app's background work against a MockWebServer, the real Room database and project
 * storage. It covers the channel and periodic job made at start-up, the download worker, the
 * update worker, and the update screen that queues a manual run. Workers get hand-built
 * WorkerParameters, and their doWork runs on a single-thread executor, as do all database calls;
 * the test thread only blocks on the returned futures. Each case sets the server's dispatcher with
 * serve and stores a row with saveRow before running a worker, and tearDown stops both the
 * executor and the server.
 */
package de.galdevo.android.service.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Data;
import androidx.work.ListenableWorker.Result;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.data.PackageDao;
import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;
import app.util.AppExecutors;
import binding.FragmentUpdateContentBinding;
import database.AppDatabaseProvider;
import de.galdevo.android.Application;
import de.galdevo.android.R;
import entity.PackageSourceProject;
import menu.UpdateContentFragment;
import storage.ProjectStorage;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {
    /**
     * One key serves as the database row key, the project id handed to workers, and the name of
     * the project's image folder below.
     */
    private static final String ID = "TestKey000000001";
    /** bird_2.png of the sample, the image a row with resolution 2 gets. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAIAAAABCAIAAAB7QOjdAAAADUlEQVR4nGM4IScHRAAIdwIJkXAbPAAAAABJRU5ErkJggg==");

    /**
     * The fields are built per test instance: the DAO and storage folders come from the
     * application context, and the executor and server are closed in tearDown.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private final MockWebServer server = new MockWebServer();
    private final PackageDao dao = AppDatabaseProvider.INSTANCE.get(context).getPackageSourceProjectDao();
    private final File root = ProjectStorage.Companion.getInstance(context).getRootDirectory();
    /**
     * Folder of the web package source with this ID. The download writes bird_2.png here, and
     * removeContent deletes it.
     */
    private final File images = ProjectStorage.Companion.getInstance(context)
            .getProjectDirectory(new ProjectSpec(ID, ProjectSpecType.WebPackageSource));

    @After
    public void tearDown() throws Exception {
        io.shutdownNow();
        server.shutdown();
    }

    /** Serves the sample under /key/ with the given hash, or a 500 for a null hash; the image as given. */
    private void serve(String hash, byte[] image) {
        // Answers depend only on the path, so the requests may come in any order and still get the
        // same replies.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // With a null hash this branch is skipped and the document request falls through
                // to the 500 below.
                if (request.getPath().equals("/key/galdevo_viewer_server_package_v2.json") && hash != null) {
                    // For example, serve("v2", PNG) rewrites "hash":"v1" to "hash":"v2". If the
                    // sample lacks that exact text, the body goes out unchanged.
                    return new MockResponse().setBody(sample().replace("\"hash\":\"v1\"", "\"hash\":\"" + hash + "\""));
                }
                if (request.getPath().equals("/key/image/bird_2.png")) {
                    // The image bytes are written into a Buffer, so binary data never passes
                    // through a String.
                    return new MockResponse().setBody(new Buffer().write(image));
                }
                return new MockResponse().setResponseCode(500);
            }
        });
    }

    private static String sample() {
        // If the resource is missing, the stream is null and the resulting exception is rethrown
        // as an AssertionError, failing the calling test.
        try (InputStream in = BackgroundWorkTest.class.getResourceAsStream("/download/sample_project.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private <T> T onIo(Callable<T> task) throws Exception {
        // get blocks until the task ends and rethrows its failure wrapped in an
        // ExecutionException, so a worker exception fails the test.
        return io.submit(task).get();
    }

    private void saveRow(String hash, String fileName) throws Exception {
        // The base URL ends in /key/ to match the dispatcher's paths. A null hash and file name
        // mean nothing is stored yet, and the last argument 2 is the resolution that selects
        // bird_2.png.
        PackageSourceProject row = new PackageSourceProject(ID, server.url("/key/").toString(), "", "", "", "src", hash, fileName, null, "Tiny", 2);
        onIo(() -> { dao.save(row); return null; });
    }

    private PackageSourceProject row() throws Exception {
        return onIo(() -> dao.findByKey(ID));
    }

    /** Runs a worker's doWork off the main thread, as WorkManager would. */
    private Result run(BiFunction<Context, WorkerParameters, Worker> type, String projectId) throws Exception {
        // Input data carries only project_id; the update worker is passed null because it handles
        // every row.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(),
                new Data.Builder().putString("project_id", projectId).build(), Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, null, null, null, null, null);
        // The worker is constructed on the test thread; only doWork runs on the io thread.
        return onIo(type.apply(context, params)::doWork);
    }

    private List<String> jsonFiles() {
        List<String> names = new ArrayList<>();
        // Directories are skipped, so only JSON files at the top level of the storage root are
        // counted.
        for (File f : root.listFiles()) if (f.isFile()) names.add(f.getName());
        return names;
    }

    @Test
    public void applicationCreatesChannelAndSchedulesDailyUpdate() throws Exception {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        WorkManager workManager = WorkManager.getInstance(context);
        // Removing the channel and the unique work first ensures the assertions see what this
        // onCreate call creates, not what the application's own start left behind.
        // getResult().get() waits until the cancellation is applied.
        manager.deleteNotificationChannel("DOWNLOAD_PROGRESS");
        workManager.cancelUniqueWork("UpdateContentWorkPeriodically").getResult().get();

        ((Application) context).onCreate();
        NotificationChannel channel = manager.getNotificationChannel("DOWNLOAD_PROGRESS");
        assertFalse(channel.canShowBadge());
        assertNull(channel.getSound());
        assertEquals(Notification.VISIBILITY_PUBLIC, channel.getLockscreenVisibility());
        // Exactly one enqueued entry under the unique name shows the periodic job is registered
        // once.
        List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork("UpdateContentWorkPeriodically").get();
        assertEquals(1, infos.size());
        assertEquals(WorkInfo.State.ENQUEUED, infos.get(0).getState());
    }

    @Test
    public void downloadStoresProjectMarksRowAndRemoveContentClearsIt() throws Exception {
        serve("v1", PNG);
        saveRow(null, null);
        assertEquals(Result.success(), run(DownloadPackageSourceContentWork::new, ID));
        PackageSourceProject row = row();
        File json = new File(root, row.getLocalFilename());
        assertEquals("v1", row.getLocalHash());
        // The row records the size of the stored JSON file as well as its hash.
        assertEquals(Long.valueOf(json.length()), row.getLocalFileSize());
        assertTrue(json.length() > 0 && new File(images, "bird_2.png").length() == PNG.length);
        // already downloaded: success without a request; an unknown project fails
        int requests = server.getRequestCount();
        assertEquals(Result.success(), run(DownloadPackageSourceContentWork::new, ID));
        assertEquals(requests, server.getRequestCount());
        assertEquals(Result.failure(), run(DownloadPackageSourceContentWork::new, "Unknown000000001"));

        // removeContent runs on the io thread because it writes the database.
        onIo(() -> { ProjectDownloadScheduler.instance.removeContent(ID, context); return null; });
        assertNull(row().getLocalFilename());
        assertFalse(json.exists() || images.exists());
    }

    @Test
    public void failedDownloadRetriesAndLeavesNoFile() throws Exception {
        saveRow(null, null);
        // an image that fails its check, then a server error for the project document
        serve("v1", "not a png".getBytes(StandardCharsets.UTF_8));
        assertEquals(Result.retry(), run(DownloadPackageSourceContentWork::new, ID));
        assertFalse(new File(images, "bird_2.png").exists());
        serve(null, PNG);
        // With the document answering 500, the run retries again, and neither a file name on the
        // row nor a stray JSON file remains.
        assertEquals(Result.retry(), run(DownloadPackageSourceContentWork::new, ID));
        assertNull(row().getLocalFilename());
        assertEquals(Collections.emptyList(), jsonFiles());
    }

    @Test
    public void updateReplacesChangedContentOnly() throws Exception {
        // An empty file registered under hash v1 serves as the stored copy the updater compares
        // against.
        assertTrue(new File(root, "old.json").createNewFile());
        saveRow("v1", "old.json");
        // same hash, then a failing server: the stored copy stays
        serve("v1", PNG);
        // An unchanged hash needs no replacement, and a failing server also still returns success;
        // in both cases old.json is the only JSON file afterwards.
        assertEquals(Result.success(), run(UpdateContentWorker::new, null));
        serve(null, PNG);
        assertEquals(Result.success(), run(UpdateContentWorker::new, null));
        assertEquals("old.json", row().getLocalFilename());
        assertEquals(Collections.singletonList("old.json"), jsonFiles());

        serve("v2", PNG);
        // A new hash replaces the content. The single remaining JSON file is the new one under a
        // different name, so the old file was deleted, and the image was fetched too.
        assertEquals(Result.success(), run(UpdateContentWorker::new, null));
        PackageSourceProject row = row();
        assertEquals("v2", row.getLocalHash());
        assertEquals(Collections.singletonList(row.getLocalFilename()), jsonFiles());
        assertNotEquals("old.json", row.getLocalFilename());
        assertTrue(new File(images, "bird_2.png").exists());
    }

    @Test
    public void updateScreenSchedulesOneManualUpdateAndCancelsIt() throws Exception {
        WorkManager workManager = WorkManager.getInstance(context);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UpdateContentFragment fragment = new UpdateContentFragment();
        // commitNow attaches the fragment synchronously, so its view and binding exist on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        FragmentUpdateContentBinding binding = DataBindingUtil.getBinding(fragment.requireView());

        // two clicks give one pending manual run (no network in Robolectric, so it stays queued)
        binding.mUpdateButton.performClick();
        // The second click must not queue another run: exactly one manual work item is expected.
        binding.mUpdateButton.performClick();
        // Submitting an empty task and waiting for it lets work queued earlier on that
        // single-thread executor finish first, because tasks run in submission order.
        AppExecutors.INSTANCE.getSingleThreadExecutor().submit(() -> { }).get();
        List<WorkInfo> manual = workManager.getWorkInfosByTag("UpdateContentWorkManually").get();
        assertEquals(1, manual.size());
        awaitText(binding, R.string.update_state_scheduled_manually);
        assertTrue(binding.mCancelButton.isEnabled() && !binding.mUpdateButton.isEnabled());

        binding.mCancelButton.performClick();
        awaitText(binding, R.string.update_state_idle);
        // Cancel is checked both on screen and in WorkManager's own state for the same work id.
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfoById(manual.get(0).getId()).get().getState());
    }

    private void awaitText(FragmentUpdateContentBinding binding, int text) throws InterruptedException {
        String expected = context.getString(text);
        // Polls at most 500 times, idling the main looper and sleeping 10 ms each round, which
        // gives roughly five seconds. contentEquals compares the CharSequence without converting
        // it.
        for (int i = 0; i < 500 && !expected.contentEquals(binding.mStateText.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Repeating the check as an assertion gives a readable message when the loop timed out.
        assertEquals(expected, binding.mStateText.getText().toString());
    }
}
