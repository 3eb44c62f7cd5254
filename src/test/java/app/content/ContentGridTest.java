/*
 * Drives the content screen against a mock package source to check the project grid. A source
 * answering 404 brings up a single-failure Snackbar and the empty view. Stored local and web
 * projects then appear, local first. Clicking the web card starts the viewer with that project's
 * spec, and detaching the fragment drops the results observer. Database work runs on background
 * executors while the main looper is pumped.
 */
package app.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;

import database.AppDatabaseProvider;

import de.galdevo.android.R;
import de.galdevo.android.content.database.AppDatabase;
import de.galdevo.android.ui.viewer.ViewerActivity;

import entity.DownloadedProject;
import entity.PackageSourceProject;
import entity.PackageSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentGridTest {

    /**
     * Polls up to 300 times, sleeping 10 ms for background threads and advancing the main looper
     * 50 ms so posted and delayed work runs. It then asserts the condition, failing the test if it
     * never held.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listsLocalThenWebProjectsOpensOneAndReportsAFailedRefresh() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabaseProvider.INSTANCE.get(context);
        MockWebServer server = new MockWebServer();
        // This is the only queued reply, so the first refresh of this source fails.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        // Room rejects queries on the main thread, so the insert runs on a worker and get() waits
        // for it.
        Executors.newSingleThreadExecutor().submit(() ->
                db.getPackageSourceDao().insertPackageSource(new PackageSource(server.url("/").toString(), false))).get();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContentFragment fragment = new ContentFragment();
        // commitNow attaches the fragment synchronously, so its views can be looked up right
        // after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        View empty = activity.findViewById(R.id.empty_view);
        // the one source fails: a single Snackbar says so; with no project the empty view shows
        until(() -> activity.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(context.getString(R.string.refreshFailedSingle),
                ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The projects are added after the screen is up, which checks that the grid follows
        // database changes.
        Executors.newSingleThreadExecutor().submit(() -> {
            db.getPackageSourceProjectDao().save(new PackageSourceProject("TestKey000000002", "https://host/k/", "k.png", "", "k.png",
                    server.url("/").toString(), null, null, null, "Web key", 1024));
            db.getDownloadedLocalNetworkProjectDao().insertProject(new DownloadedProject("TestKey000000001", "v1",
                    "TestKey000000001", 10, "Local key", "", null));
        }).get();
        // Waits until the second card is bound with text, not merely laid out.
        until(() -> grid.getChildCount() == 2 && cardTitle(grid, 1) != null);
        // The web project was saved first yet comes second, so the grid puts local projects before
        // web ones.
        assertEquals(Arrays.asList("Local key", "Web key"), Arrays.asList(cardTitle(grid, 0), cardTitle(grid, 1)));
        assertEquals(View.GONE, empty.getVisibility());

        ((android.view.ViewGroup) grid.getChildAt(1)).getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), started.getComponent().getClassName());
        // Compared by ProjectSpec equality: the web project's key with type WebPackageSource.
        assertEquals(new ProjectSpec("TestKey000000002", ProjectSpecType.WebPackageSource), started.getParcelableExtra("project_spec"));
        server.shutdown();

        // the results observer goes with the fragment's view
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Detaching destroys the fragment's view, so an observer bound to the view's lifecycle is
        // removed while the ViewModel stays reachable.
        assertFalse(ViewModelProviders.of(fragment).get(ContentViewModel.class).getResults().hasObservers());
    }

    /**
     * Returns the first non-empty text in the card at that position. It returns null while the
     * card is not yet laid out or not yet bound.
     */
    private static String cardTitle(RecyclerView grid, int position) {
        View card = grid.getChildAt(position);
        if (card == null) return null;
        CharSequence text = findText(card);
        return text == null || text.length() == 0 ? null : text.toString();
    }

    /**
     * Depth-first search that returns the first TextView's text, even when it is empty; cardTitle
     * treats empty as missing.
     */
    private static CharSequence findText(View view) {
        if (view instanceof TextView) return ((TextView) view).getText();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                CharSequence text = findText(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }
}
