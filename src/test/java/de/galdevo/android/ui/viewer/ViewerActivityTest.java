/*
 * Runs ViewerActivity on the small sample project from ProjectParserTest. It steps through the
 * questions to a result and back, and checks the drawer's history list, the info and download
 * sheets, state restore, retry after a failed load, and loading a web project straight from a
 * MockWebServer. Room, loaders and the pager work asynchronously, so every check goes through
 * await, which idles the main looper in 20 ms steps until the condition holds or 20 s pass. find,
 * tap and answer locate views by their text, so the checks depend on the sample's wording.
 */
package de.galdevo.android.ui.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.quarelor.ProjectSpec;
import app.quarelor.ProjectSpecType;
import app.quarelor.QuareLorRoute;


import database.AppDatabaseProvider;

import de.galdevo.android.R;

import entity.DownloadedProject;
import entity.PackageSourceProject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import sheets.FirstSheetFragment;
import sheets.SecondSheetFragment;

import storage.ProjectParserTest;
import storage.ProjectStorage;

@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {
    /**
     * The key names both the stored JSON file in the storage root and the database row.
     */
    private static final String ID = "TestKey000000001";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Room, the loaders and the pages work on other threads and frames: let them run until the check passes. */
    private static void await(BooleanSupplier check) throws InterruptedException {
        long start = System.currentTimeMillis();
        boolean done;
        // The condition is checked before each wait, and its last result is kept in done, so the
        // assertion reports that evaluation rather than a fresh one.
        while (!(done = check.getAsBoolean()) && System.currentTimeMillis() - start < 20000) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The search is depth-first in child order, so with duplicate texts the earliest view
        // wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the laid-out row with this text in a list. */
    private static boolean tap(RecyclerView list, String text) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without an adapter position, such as ones still attached while animating out,
            // are skipped.
            if (find(row, text) != null && list.getChildAdapterPosition(row) != RecyclerView.NO_POSITION) {
                // The result of performClick is returned, so a row without a click listener yields
                // false and await keeps polling.
                return row.performClick();
            }
        }
        return false;
    }

    /** Taps an answer on the pager page of this question. */
    private static void answer(ViewPager pager, String question, String answer) throws InterruptedException {
        await(() -> {
            // The pager may hold neighbouring pages too; the answer is tapped only on the page
            // whose tree contains the question text.
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (find(pager.getChildAt(i), question) != null) {
                    // The page root is cast to RecyclerView, so this only works while each page is
                    // a list.
                    return tap((RecyclerView) pager.getChildAt(i), answer);
                }
            }
            return false;
        });
    }

    private static void insert(Runnable write) throws Exception {
        // Room refuses queries on the main thread, so writes run on a fresh executor, and get
        // waits for them and rethrows any failure.
        Executors.newSingleThreadExecutor().submit(write).get();
    }

    private ActivityController<ViewerActivity> start(ProjectSpecType type, Bundle saved) {
        ActivityController<ViewerActivity> controller = Robolectric.buildActivity(ViewerActivity.class,
                new Intent(app, ViewerActivity.class).putExtra("project_spec", new ProjectSpec(ID, type)));
        // setup(saved) hands the bundle to the activity's create and restore steps, as a system
        // restore would.
        return saved == null ? controller.setup() : controller.setup(saved);
    }

    private static QuareLorRoute route(ViewerActivity activity) {
        // The cast only holds once the model's state is a route, so callers await that state
        // first.
        return (QuareLorRoute) activity.getModel().getStateChecked().getValue();
    }

    private static void clickStickyItem(ViewerActivity activity, int position) {
        activity.getDrawer().getDrawerLayout().openDrawer(GravityCompat.START, false);
        ViewGroup footer = (ViewGroup) activity.getDrawer().getStickyFooter();
        // Only footer children with a tag count as items. position indexes those, so untagged
        // children such as dividers are skipped.
        for (int i = 0, item = 0; i < footer.getChildCount(); i++) {
            if (footer.getChildAt(i).getTag() != null && item++ == position) {
                footer.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void storedProjectStepsToAResultAndBackWithDrawerAndInfoSheet() throws Exception {
        File json = new File(ProjectStorage.Companion.getInstance(app).getRootDirectory(), ID);
        Files.write(json.toPath(), ProjectParserTest.sample().getBytes("UTF-8"));
        insert(() -> AppDatabaseProvider.INSTANCE.get(app).getDownloadedLocalNetworkProjectDao().insertProject(
                new DownloadedProject(ID, "v1", ID, json.length(), "Tiny test key", "", null)));
        ActivityController<ViewerActivity> controller = start(ProjectSpecType.DownloadedFromLocalNetwork, null);
        ViewerActivity activity = controller.get();
        ViewFlipper flipper = activity.findViewById(R.id.flipper);
        ViewPager pager = activity.findViewById(R.id.pager);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Flipper child 1 is treated as the loaded viewer; the failed-load case waits for child 2
        // instead.
        await(() -> flipper.getDisplayedChild() == 1);
        // The subtitle counts the remaining results: 3 at the start, 2 after answering No, and
        // none on the result page.
        assertEquals("3 possible results", toolbar.getSubtitle().toString());
        // at the first page back leaves the viewer
        assertFalse(activity.getOnBackPressedDispatcher().hasEnabledCallbacks());

        answer(pager, "Does it have feathers?", "No");
        await(() -> pager.getCurrentItem() == 1);
        assertEquals("2 possible results", toolbar.getSubtitle().toString());
        answer(pager, "Does it have six legs?", "Yes");
        await(() -> pager.getCurrentItem() == 2 && find(pager, "Insect") != null);
        assertNull(toolbar.getSubtitle());

        // back steps one page; the stack keeps the result
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, route(activity).getStack().getCurrentElementIndex());
        // The current index is 1 while the stack still holds all three elements, so going forward
        // again keeps the result.
        assertEquals(3, route(activity).getStack().getElements().size());
        await(() -> pager.getCurrentItem() == 1);

        // the drawer lists the three entries under the project's name; a tap jumps to one
        activity.getDrawer().getDrawerLayout().openDrawer(GravityCompat.START, false);
        RecyclerView items = activity.getDrawer().getRecyclerView();
        await(() -> find(items, "Insect") != null);
        assertNotNull(find(activity.getDrawer().getSlider(), "Tiny test key"));
        // Three items: the two questions and the result. Item 1 is selected, matching the page now
        // shown.
        assertEquals(3, activity.getDrawer().getDrawerItems().size());
        assertTrue(activity.getDrawer().getDrawerItems().get(1).isSelected());
        await(() -> tap(items, "Does it have feathers?"));
        await(() -> pager.getCurrentItem() == 0);

        clickStickyItem(activity, 0);
        // Sticky footer item 0 opens the info sheet, whose text is the sample's description.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("first_sheet") instanceof FirstSheetFragment);
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("first_sheet");
        await(() -> sheet.getView() != null && find(sheet.getView(), "Two questions, three results.") != null);

        // a restored activity (a new model) reads the saved stack: three pages, the first shown
        Bundle saved = new Bundle();
        // The saved bundle starts a second activity, so the stack must be read back from the
        // bundle rather than from the first model.
        controller.saveInstanceState(saved);
        ViewerActivity restored = start(ProjectSpecType.DownloadedFromLocalNetwork, saved).get();
        await(() -> restored.getModel().getStateChecked().getValue() instanceof QuareLorRoute);
        assertEquals(route(activity).getStack(), route(restored).getStack());
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsOnceTheFileIsThere() throws Exception {
        insert(() -> AppDatabaseProvider.INSTANCE.get(app).getDownloadedLocalNetworkProjectDao().insertProject(
                new DownloadedProject(ID, "v1", ID, 1L, "Tiny test key", "", null)));
        ViewerActivity activity = start(ProjectSpecType.DownloadedFromLocalNetwork, null).get();
        ViewFlipper flipper = activity.findViewById(R.id.flipper);
        await(() -> flipper.getDisplayedChild() == 2);

        Files.write(new File(ProjectStorage.Companion.getInstance(app).getRootDirectory(), ID).toPath(),
                ProjectParserTest.sample().getBytes("UTF-8"));
        // Retry loads again and now finds the file written just above.
        activity.findViewById(R.id.retry_button).performClick();
        await(() -> flipper.getDisplayedChild() == 1);
    }

    @Test
    public void webProjectWithoutStoredFileLoadsFromTheServerAndOffersTheDownloadSheet() throws Exception {
        MockWebServer server = new MockWebServer();
        String sample = ProjectParserTest.sample();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the project document is served; every other path gets a 404.
                return "/key/galdevo_viewer_server_package_v2.json".equals(request.getPath())
                        ? new MockResponse().setBody(sample) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        try {
            insert(() -> AppDatabaseProvider.INSTANCE.get(app).getPackageSourceProjectDao().save(new PackageSourceProject(ID, server.url("/key/").toString(),
                    "", "", "", null, null, null, null, "Tiny test key", 4)));
            ViewerActivity activity = start(ProjectSpecType.WebPackageSource, null).get();
            ViewFlipper flipper = activity.findViewById(R.id.flipper);
            await(() -> flipper.getDisplayedChild() == 1);
            // The route's spec carries the row's base URL, showing the content came from the
            // server.
            assertEquals(server.url("/key/").toString(), route(activity).getSpec().getBaseUrl());

            clickStickyItem(activity, 1);
            await(() -> activity.getSupportFragmentManager().findFragmentByTag("second_sheet") instanceof SecondSheetFragment);
            Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("second_sheet");
            await(() -> sheet.getView() != null);
            // the sizes of the sample (2 and 4 px), the row's size checked; not stored yet, so only Download is enabled
            RadioGroup sizes = (RadioGroup) find(sheet.getView(), "4 px (73 Bytes)").getParent();
            assertEquals(2, sizes.getChildCount());
            assertEquals(sizes.getChildAt(1).getId(), sizes.getCheckedRadioButtonId());
            assertTrue(find(sheet.getView(), "Download").isEnabled() && !find(sheet.getView(), "Remove").isEnabled());
        } finally {
            server.shutdown();
        }
    }
}
