/*
 * Runs the app under Robolectric and saves the screen as an image: it builds MainActivity,
 * optionally opens a drawer item, lets the app run, then draws the activity window, with a dialog
 * over it if one is showing, into a bitmap. It writes the bitmap as PNG and prints every visible
 * non-empty text of the windows it drew.
 */
package de.galdevo.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.galdevo.android.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the start command (./start) runs this through Robolectric's runner, the app's host
 * here. It starts the Application and MainActivity with its first screen, or with the drawer item
 * named by the system property start.item (0 to 5), lets the app work for a few seconds, writes
 * what is shown to target/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // setup takes the activity through create, start and resume, so the first screen exists
        // before anything else happens.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String item = System.getProperty("start.item", "");
        if (!item.isEmpty()) {
            // The property is parsed as a long and used as the drawer item's identifier; a value
            // that is not a number throws NumberFormatException.
            activity.getDrawer().setSelection(Long.parseLong(item), true);
        }
        // 50 rounds of 50 ms real sleep and 100 ms of main-looper time: about 2.5 seconds of wall
        // time for background threads and 5 seconds of time for the app's main thread.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A dialog that was shown once but has since closed is ignored, and the activity window
        // alone is drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View decor = activity.getWindow().getDecorView();
        // The bitmap always has the size of the activity window; at w360dp-h640dp-xhdpi that is
        // 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        if (screen != decor) {
            // the dialog is drawn over the activity, centred
            Canvas canvas = new Canvas(bitmap);
            // A half-transparent black layer dims the activity beneath the dialog.
            canvas.drawARGB(128, 0, 0, 0);
            // For example, a dialog 600 pixels wide in a window 720 pixels wide is shifted 60
            // pixels to the right.
            canvas.translate((decor.getWidth() - screen.getWidth()) / 2f, (decor.getHeight() - screen.getHeight()) / 2f);
            screen.draw(canvas);
        }
        // The target folder has to exist already, or FileOutputStream throws
        // FileNotFoundException.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        System.out.println("Texts on screen:");
        printTexts(decor);
        if (screen != decor) {
            printTexts(screen);
        }
    }

    /**
     * Walks the tree depth first, in child order; a view that is not VISIBLE is skipped together
     * with everything under it.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and other TextView subclasses are printed too, one text per line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
