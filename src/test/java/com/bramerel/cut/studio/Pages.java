/*
 * Helpers shared by the test classes that drive HomeActivity as a user would. start() points
 * Robolectric's external storage at the parent of Constant.OUTPUT_PATH, deletes earlier creations
 * and launches the activity. The other helpers resolve the current pager page, click views on it,
 * run the main looper, poll for work on other threads, and write solid-colour PNGs under the
 * output path.
 */
package com.bramerel.cut.studio;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bramerel.cut.studio.activity.HomeActivity;
import com.bramerel.cut.studio.adapter.MyPagerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives HomeActivity's pages as a user would. */
class Pages {

    static HomeActivity home() {
        return start().get();
    }

    /**
     * setup() takes the activity through create, start and resume, so pages and views exist on
     * return.
     */
    static ActivityController<HomeActivity> start() {
        // One storage for the whole run, as on a device: Constant resolved its paths once.
        File storage = new File(Constant.OUTPUT_PATH).getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // listFiles() returns null when the folder does not exist, and the loop condition checks
        // for that before reading the length.
        File[] creations = new File(Constant.CREATION_PATH).listFiles();
        for (int i = 0; creations != null && i < creations.length; i++) creations[i].delete();
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    static ViewPager pager(HomeActivity home) {
        return home.findViewById(R.id.viewPager);
    }

    static Fragment page(HomeActivity home) {
        ViewPager pager = pager(home);
        // The current page is the adapter's fragment at the pager's current index.
        return ((MyPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static void click(HomeActivity home, int id) {
        // The id must be on the current page's view; otherwise findViewById returns null and the
        // click throws.
        page(home).getView().findViewById(id).performClick();
        idle(0);
    }

    static void idle(int seconds) {
        // With zero seconds the clock does not advance; only tasks already due on the main looper
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the main looper and the app's worker threads run until the condition holds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about five seconds, running the looper each
        // time so results posted from threads are delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(0);
            Thread.sleep(25);
        }
        // Checks once more after the last sleep before failing.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** A 200 x 100 PNG of one colour. */
    static File image(String name, int color) throws Exception {
        // 200 x 100 is the size the trace and pixel checks in the tests assume.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The name may include a subfolder, such as "MyCreation/1.png"; mkdirs creates it.
        File file = new File(Constant.OUTPUT_PATH, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so each pixel reads back as exactly the given colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
