/*
 * Drives MainActivity through Robolectric. It checks the first screen and the default-source
 * question, drawer navigation to each of the six screens, back handling with an open drawer, and
 * that recreation keeps the chosen screen. It also checks the about screen's version text and link
 * buttons. shown idles the main looper before reading the content container, so queued fragment
 * transactions are committed first.
 */
package de.galdevo.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import app.about.AboutFragment;
import app.content.ContentFragment;
import app.sources.PackageSourcesFragment;
import app.telderix.ProjectsFragment;

import de.galdevo.android.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import menu.UpdateContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import receive.ReceiveFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Fragment shown(MainActivity activity) {
        // Drawer selections commit their fragment changes through the main looper; idling it first
        // lets findFragmentById see the current screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    @Test
    public void drawerSwitchesScreensBackClosesItAndRecreationKeepsTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // first start: the content grid, and the question about the default source
        assertTrue(shown(activity) instanceof ContentFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("DefaultContentSourceDialog") != null);
        // Six drawer items, one per screen in the list below, in the same order.
        assertEquals(6, activity.getDrawer().getDrawerItems().size());

        List<Class<?>> screens = Arrays.asList(ContentFragment.class, ReceiveFragment.class, PackageSourcesFragment.class,
                ProjectsFragment.class, UpdateContentFragment.class, AboutFragment.class);
        // Walking from 5 down to 0 makes every selection change the screen, since item 0's screen
        // is already shown at start.
        for (int item = 5; item >= 0; item--) {
            activity.getDrawer().setSelection(item, true);
            assertEquals(screens.get(item), shown(activity).getClass());
        }

        // Opening without animation leaves the drawer fully open at once.
        activity.getDrawer().getDrawerLayout().openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        // the drawer closes animated, and the animation advances only as the views are drawn
        View decor = activity.getWindow().getDecorView();
        // The canvas matches the decor view's size so a full frame can be drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // At most 30 frames of 50 ms each, about 1.5 s of looper time, before giving up.
        for (int i = 0; i < 30 && activity.getDrawer().isDrawerOpen(); i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(activity.getDrawer().isDrawerOpen());
        // Back with the drawer open only closed the drawer; the activity stays alive.
        assertFalse(activity.isFinishing());

        activity.getDrawer().setSelection(3, true);
        shown(activity);
        // After recreation the saved state must bring back ProjectsFragment, not the default
        // ContentFragment.
        controller.recreate();
        assertTrue(shown(controller.get()) instanceof ProjectsFragment);

        // With the drawer closed, back now finishes the activity.
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensLinks() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getDrawer().setSelection(5, true);
        shown(activity);
        assertEquals("Version 1.4.2", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());

        // no app can open the link: a toast says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.source_button).performClick();
        assertEquals(activity.getString(R.string.noBrowser), ShadowToast.getTextOfLatestToast());

        // a browser stand-in resolves ACTION_VIEW: the intent carries the URL
        String url = activity.getString(R.string.contactUrl);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Only this exact ACTION_VIEW intent resolves. The click then records a started intent,
        // which is read back below.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        activity.findViewById(R.id.contact_button).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(url), started.getData());
    }
}
