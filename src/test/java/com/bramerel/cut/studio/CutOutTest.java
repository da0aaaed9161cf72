/*
 * Robolectric tests that follow HomeActivity's pager from a cropped image to a saved creation and
 * then the success page. traced() is the shared start: it hands the activity a crop result
 * directly, draws a rectangle on the cut page with four touch events, and presses next. From there
 * the tests pick a background, save into Constant.CREATION_PATH and read the saved pixels back.
 * Each test starts through Pages, which empties the creation folder, so file counts begin at zero.
 */
package com.bramerel.cut.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bramerel.cut.studio.activity.HomeActivity;
import com.bramerel.cut.studio.bean.GraphicPath;
import com.bramerel.cut.studio.adapter.MyPagerAdapter;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CutOutTest {

    /**
     * Pager indices that the assertions compare with getCurrentItem().
     */
    private static final int MAIN = 0, CREATIONS = 1, CROP = 3, BACKGROUND = 5, RESULT = 6, SUCCESS = 7;

    /** The crop page hands over a cropped image; a finger traces the rectangle (50,20)-(150,80) on it. */
    private static HomeActivity traced() throws Exception {
        HomeActivity home = Pages.home();
        File image = Pages.image("cropped.png", Color.BLUE);
        // Skips the uCrop screen and feeds onCropFinish the result it would return, with the
        // output uri pointing at the blue 200 x 100 file.
        home.onCropFinish(new CropResult(Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(image))));
        ImageView view = Pages.page(home).getView().findViewById(R.id.image);
        // Corners in bitmap pixels, as x,y pairs: top-left, top-right, bottom-right, bottom-left.
        float[] corners = {50, 20, 150, 20, 150, 80, 50, 80};
        // Touches arrive in view coordinates, so the corners go through the image matrix. The
        // outline is checked later against (50,20)-(150,80) in bitmap pixels, and it would come
        // out scaled if the corners were not mapped.
        view.getImageMatrix().mapPoints(corners);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            // i = 0 gives DOWN, i = 3 gives UP, and 1 and 2 give MOVE. For example, i = 2 moves to
            // the mapped (150,80).
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times of time + i keep the four events in order, one millisecond apart.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, corners[2 * i], corners[2 * i + 1], 0));
        }
        Pages.click(home, R.id.next);
        return home;
    }

    private static Bundle result(HomeActivity home) {
        // The bundle checked here is the one that advancing to the background page put into the
        // result page's arguments, under "uri" and "graphicPath".
        return ((MyPagerAdapter) Pages.pager(home).getAdapter()).getItem(RESULT).getArguments();
    }

    @Test
    public void traceReachesTheBackgroundPageWithTheOutline() throws Exception {
        HomeActivity home = traced();
        assertEquals(BACKGROUND, Pages.pager(home).getCurrentItem());
        assertTrue(result(home).getString("uri").endsWith("cropped.png"));
        RectF bounds = new RectF();
        ((GraphicPath) result(home).getParcelable("graphicPath")).toPath().computeBounds(bounds, true);
        // The path's exact bounds must equal the traced rectangle in bitmap pixels, which shows
        // the touches were mapped back through the image matrix.
        assertEquals(new RectF(50, 20, 150, 80).toShortString(), bounds.toShortString());
    }

    private static void pickBackground(HomeActivity home, int position) {
        RecyclerView list = Pages.page(home).getView().findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled into view and the looper is run before the click.
        list.scrollToPosition(position);
        Pages.idle(0);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.backgroundImage).performClick();
        Pages.idle(0);
    }

    @Test
    public void backgroundTapSetsTheIndexAndOpensTheResult() throws Exception {
        HomeActivity home = traced();
        RecyclerView list = Pages.page(home).getView().findViewById(R.id.recycler);
        // The background list holds 31 entries.
        assertEquals(31, list.getAdapter().getItemCount());
        pickBackground(home, 6);
        // Adapter position 6 stores index 5, one less than the position.
        assertEquals(5, Constant.BACKGROUND_INDEX);
        assertEquals(RESULT, Pages.pager(home).getCurrentItem());
    }

    @Test
    public void savedCreationIsTheTracedPartOnTheBackground() throws Exception {
        HomeActivity home = traced();
        pickBackground(home, 6);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Pages.click(home, R.id.save);
        assertEquals(SUCCESS, Pages.pager(home).getCurrentItem());
        File[] saved = new File(Constant.CREATION_PATH).listFiles();
        assertEquals(1, saved.length);
        Bitmap creation = BitmapFactory.decodeFile(saved[0].getPath());
        // The corner pixel of the chosen background drawable is the colour expected outside the
        // outline.
        int background = BitmapFactory.decodeResource(home.getResources(), R.drawable.background6).getPixel(0, 0);
        // (100,50) lies inside x 50..150, y 20..80, so it keeps the blue of the cropped image.
        // (10,50) is left of the outline and (100,90) is below it, so both show the background.
        assertEquals(Color.BLUE, creation.getPixel(100, 50));
        assertEquals(background, creation.getPixel(10, 50));
        assertEquals(background, creation.getPixel(100, 90));
        Pages.click(home, R.id.home);
        Pages.click(home, R.id.creation);
        // The creations page rebuilds its list from the folder and finds the one saved file.
        assertEquals(1, Pages.page(home).getView().<RecyclerView>findViewById(R.id.recycler).getAdapter().getItemCount());
    }

    @Test
    public void saveThatWritesNothingShowsToastAndGoesToMain() throws Exception {
        HomeActivity home = traced();
        pickBackground(home, 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Constant.CREATION_PATH);
        // Replaces the creation folder with a plain file of the same name so the save has nowhere
        // to write. The finally block removes that file so the folder can be made again later.
        folder.delete();
        assertTrue(folder.createNewFile());
        try {
            Pages.click(home, R.id.save);
        } finally {
            folder.delete();
        }
        // A failed save shows this toast and returns to the main page rather than the success
        // page.
        assertEquals(home.getString(R.string.toast_cannot_save_image), ShadowToast.getTextOfLatestToast());
        assertEquals(MAIN, Pages.pager(home).getCurrentItem());
    }

    @Test
    public void successPageSharesAndNavigates() {
        HomeActivity home = Pages.home();
        int[][] buttonToPage = {{R.id.home, MAIN}, {R.id.newBackground, CROP}, {R.id.back, RESULT}};
        for (int[] pair : buttonToPage) {
            // Each click leaves the success page, so it is reopened before every button.
            Pages.pager(home).setCurrentItem(SUCCESS);
            Pages.click(home, pair[0]);
            assertEquals(pair[1], Pages.pager(home).getCurrentItem());
        }
        Pages.pager(home).setCurrentItem(SUCCESS);
        Pages.click(home, R.id.share);
        // Share starts a chooser that wraps an ACTION_SEND intent carrying the share text.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(home.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
