/*
 * Shows ProjectsFragment in a Robolectric activity over three stored projects: a web project, an
 * imported local project and an orphan local_network_ folder without a document. It reads each
 * card's visible texts to check their order, the hiding of a project being downloaded, deletion
 * through the card dialogs, and the project's return after a new import. The data is set up with
 * StoredProjectsTest's helpers. Because results arrive from Room, the scan executor and a
 * throttled scan, await polls the list until it matches. Finally it checks that the view model's
 * list loses its observer when the fragment is detached.
 */
package app.telderix;

import static app.projectdialogs.StoredProjectsTest.JSON;
import static app.projectdialogs.StoredProjectsTest.LOCAL;
import static app.projectdialogs.StoredProjectsTest.WEB;
import static app.projectdialogs.StoredProjectsTest.click;
import static app.projectdialogs.StoredProjectsTest.create;
import static app.projectdialogs.StoredProjectsTest.storeWeb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import app.util.FileSizeFormatter;
import de.galdevo.android.R;
import de.galdevo.android.service.DownloadLocalNetworkPackageService;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import storage.ProjectStorage;

@RunWith(RobolectricTestRunner.class)
public class ProjectsFragmentTest {
    /**
     * The fragment's root view, set once the fragment is attached and read by cards() and await.
     */
    private View root;

    /** The visible texts of each card, one string per card. */
    private List<String> cards() {
        RecyclerView list = root.findViewById(R.id.project_list);
        // A fixed 800×2000 measure and layout makes the RecyclerView create its child views;
        // without a layout pass getChildCount() stays 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 2000);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            texts(list.getChildAt(i), text);
            cards.add(text.toString());
        }
        return cards;
    }

    private static void texts(View view, StringBuilder text) {
        // Only visible TextViews count, each followed by '|', so a hidden field such as
        // "Incomplete" appears only on the cards that show it.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) text.append(((TextView) view).getText()).append('|');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), text);
    }

    /** Room, the scan executor and the 1 s throttle of scan requests deliver later. */
    private void await(List<String> expected) throws InterruptedException {
        // Each of up to 200 rounds sleeps 10 ms and advances the main looper by 100 ms, so the 1 s
        // scan throttle passes within about ten rounds.
        for (int i = 0; i < 200 && !expected.equals(cards()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(expected, cards());
        // The empty view shows exactly when no card is listed.
        assertEquals(expected.isEmpty() ? View.VISIBLE : View.GONE, root.findViewById(R.id.empty_view).getVisibility());
    }

    private static AlertDialog tap(View card) {
        ((ViewGroup) card).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsStoredProjectsBySizeDeletesAndImports() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, new Configuration.Builder().build());
        storeWeb(context);
        create(context, JSON, p -> { });
        String orphan = "Orphan0000000001";
        new File(ProjectStorage.Companion.getInstance(context).getRootDirectory(), "local_network_" + orphan).mkdirs();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProjectsFragment fragment = new ProjectsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = activity.findViewById(R.id.project_list).getRootView();

        // Local size is the document length plus the 70-byte image; web size is the row's 2000
        // plus the 500-byte image.
        String local = "Tiny|Received or imported|Size: " + FileSizeFormatter.formatSize(JSON.length() + 70) + "|";
        String web = "Web key|From a package source|Size: " + FileSizeFormatter.formatSize(2500) + "|";
        // Ascending size: the orphan at 0 bytes, then local, then web at 2500. The orphan has no
        // title and is labelled with its key.
        await(Arrays.asList("Project " + orphan + "|Received or imported|Incomplete|Size: 0 Bytes|", local, web));
        // a local project that is being downloaded is hidden
        DownloadLocalNetworkPackageService.Companion.getMutableActiveRequestsData().setValue(Collections.singleton(LOCAL));
        // cards().get(0) reuses the orphan card's text as currently rendered.
        await(Arrays.asList(cards().get(0), web));
        DownloadLocalNetworkPackageService.Companion.getMutableActiveRequestsData().setValue(Collections.emptySet());
        await(Arrays.asList(cards().get(0), local, web));

        // The first card is the orphan, so tapping it opens the incomplete-project dialog naming
        // its key.
        AlertDialog dialog = tap(((RecyclerView) root.findViewById(R.id.project_list)).getChildAt(0));
        assertEquals(activity.getString(R.string.project_incomplete_message, orphan),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        await(Arrays.asList(local, web));
        // After the orphan is gone, child 1 is the web card.
        click(tap(((RecyclerView) root.findViewById(R.id.project_list)).getChildAt(1)), DialogInterface.BUTTON_POSITIVE);
        await(Collections.singletonList(local));
        click(tap(((RecyclerView) root.findViewById(R.id.project_list)).getChildAt(0)), DialogInterface.BUTTON_POSITIVE);
        await(Collections.emptyList());

        // an import posts a scan request, and the list shows the project again
        create(context, JSON, p -> { });
        await(Collections.singletonList(local));

        // the list observer goes with the fragment's view
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Detaching destroys the fragment's view, and the list observer, tied to that view, goes
        // with it.
        assertFalse(ViewModelProviders.of(fragment).get(ProjectViewModel.class).getItems().hasObservers());
    }
}
