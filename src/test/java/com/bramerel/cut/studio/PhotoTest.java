/*
 * Robolectric tests of how images reach HomeActivity's pages and how the creations list behaves.
 * pickToCrop() covers the gallery route to the crop page. Other tests cover camera capture,
 * permission denial and the settings dialog, cropping into a good or unwritable output, and
 * previewing, deleting and editing saved creations, including after the activity is recreated.
 * uCrop loads and crops bitmaps off the main thread, so these tests wait through Pages.waitUntil
 * rather than a single idle.
 */
package com.bramerel.cut.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bramerel.cut.studio.activity.HomeActivity;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    /**
     * Pager indices compared with getCurrentItem().
     */
    private static final int MAIN = 0, CREATIONS = 1, PREVIEW = 2, CROP = 3, CUT = 4;

    private static void grant(String permission) {
        // Granting before the click lets the app start its intent at once instead of asking for
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    private static GestureCropImageView cropView(HomeActivity home) {
        // uCrop's image view on the current page. Its view bitmap stays null until loading
        // finishes.
        return ((UCropView) Pages.page(home).getView().findViewById(R.id.ucrop)).getCropImageView();
    }

    /** Picks the given image on the main page and waits until the crop page shows it. */
    static HomeActivity pickToCrop(File image) throws Exception {
        HomeActivity home = Pages.home();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        Pages.click(home, R.id.gallery);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the picked file's uri as the result data of the recorded pick request.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(CROP, Pages.pager(home).getCurrentItem());
        Pages.waitUntil(() -> cropView(home).getViewBitmap() != null);
        return home;
    }

    @Test
    public void pickedImageReachesTheCropPage() throws Exception {
        HomeActivity home = pickToCrop(Pages.image("picked.png", Color.BLUE));
        // (100,50) is the centre of the 200 x 100 image.
        assertEquals(Color.BLUE, cropView(home).getViewBitmap().getPixel(100, 50));
    }

    @Test
    public void pickWithoutImageShowsToast() {
        HomeActivity home = Pages.home();
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        Pages.click(home, R.id.gallery);
        // A result with no data uri makes the app show a toast and stay on the main page.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent());
        assertEquals(home.getString(R.string.toast_cannot_retrieve_selected_image), ShadowToast.getTextOfLatestToast());
        assertEquals(MAIN, Pages.pager(home).getCurrentItem());
    }

    @Test
    public void capturedPhotoReachesTheCropPage() throws Exception {
        HomeActivity home = Pages.home();
        grant(Manifest.permission.CAMERA);
        Pages.click(home, R.id.camera);
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output is a uri under the app's own authority, not a file uri.
        assertEquals("com.bramerel.cut.studio.photoCut", output.getAuthority());
        // The camera writes its photo into the file behind the uri.
        File[] taken = new File(Constant.OUTPUT_PATH, "takePhoto").listFiles();
        // Overwrites the file the app created for the capture with a green image, under the same
        // name.
        Pages.image("takePhoto/" + taken[0].getName(), Color.GREEN);
        // Null data: the app has to use the output uri it chose before the capture.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(CROP, Pages.pager(home).getCurrentItem());
        Pages.waitUntil(() -> cropView(home).getViewBitmap() != null);
    }

    @Test
    public void mainPageOpensPrivacyPolicyAndCreations() {
        HomeActivity home = Pages.home();
        Pages.click(home, R.id.privacyPolicy);
        assertEquals(Constant.PRIVACY_POLICY, shadowOf(home).getNextStartedActivity().getDataString());
        Pages.click(home, R.id.creation);
        assertEquals(CREATIONS, Pages.pager(home).getCurrentItem());
    }

    @Test
    public void deniedPermissionIsAskedAgain() {
        HomeActivity home = Pages.home();
        // With no permission granted, the click requests the camera permission instead of starting
        // the camera.
        Pages.click(home, R.id.camera);
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, first.requestedPermissions[0]);
        home.onRequestPermissionsResult(first.requestCode, first.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest again = shadowOf(home).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(Manifest.permission.CAMERA, again.requestedPermissions[0]);
    }

    @Test
    public void onMiuiTheDialogLeadsToThePermissionSettings() {
        // With this manufacturer set, asking for a permission shows a dialog. Its positive button
        // opens the app's details settings with request code 201.
        ShadowBuild.setManufacturer("Xiaomi");
        HomeActivity home = Pages.home();
        Pages.click(home, R.id.gallery);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pages.idle(0);
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(201, settings.requestCode);
    }

    @Test
    public void cropWritesTheOutputAndOpensTheCutPage() throws Exception {
        HomeActivity home = pickToCrop(Pages.image("tocrop.png", Color.BLUE));
        View progress = home.findViewById(R.id.progressbar);
        // performClick without idling lets the progress bar be checked while the crop is still
        // running.
        Pages.page(home).getView().findViewById(R.id.next).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        Pages.waitUntil(() -> Pages.pager(home).getCurrentItem() == CUT);
        // The progress bar is hidden again once the cut page is showing.
        assertEquals(View.INVISIBLE, progress.getVisibility());
        ImageView cut = Pages.page(home).getView().findViewById(R.id.image);
        assertEquals(Color.BLUE, ((BitmapDrawable) cut.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void cropIntoAnUnwritableOutputShowsTheError() throws Exception {
        HomeActivity home = Pages.home();
        // Calls the selection callback directly so that the crop output points into folders that
        // do not exist.
        home.onSelectPhotoListener(Uri.fromFile(Pages.image("bad.png", Color.BLUE)),
                Uri.fromFile(new File(Constant.OUTPUT_PATH, "missing/folder/out.jpg")));
        Pages.waitUntil(() -> cropView(home).getViewBitmap() != null);
        Pages.click(home, R.id.next);
        String error = home.getString(R.string.toast_cannot_retrieve_cropped_image);
        // The error comes back from the crop thread, so the toast is polled for. The pager stays
        // on crop and the progress bar is hidden again.
        Pages.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CROP, Pages.pager(home).getCurrentItem());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.progressbar).getVisibility());
    }

    private static RecyclerView creations(HomeActivity home) {
        // The creation button is on the main page, so the pager returns there first; each call
        // rebuilds the list.
        Pages.pager(home).setCurrentItem(MAIN);
        Pages.click(home, R.id.creation);
        return Pages.page(home).getView().findViewById(R.id.recycler);
    }

    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Pages.idle(0);
    }

    @Test
    public void creationsListPreviewDeleteAndEdit() throws Exception {
        HomeActivity home = Pages.home();
        Pages.image("MyCreation/1.png", Color.RED);
        Pages.image("MyCreation/2.png", Color.GREEN);
        RecyclerView list = creations(home);
        assertEquals(2, list.getAdapter().getItemCount());
        // Tapping a row opens the preview page, and back returns to the creations list.
        tap(list, 0);
        assertEquals(PREVIEW, Pages.pager(home).getCurrentItem());
        Pages.click(home, R.id.back);
        assertEquals(CREATIONS, Pages.pager(home).getCurrentItem());

        tap(creations(home), 0);
        // Delete shows a toast, returns to the main page and leaves one file.
        Pages.click(home, R.id.delete);
        assertEquals(home.getString(R.string.deleteSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(MAIN, Pages.pager(home).getCurrentItem());
        assertEquals(1, creations(home).getAdapter().getItemCount());

        tap(creations(home), 0);
        Pages.click(home, R.id.editor);
        assertEquals(CROP, Pages.pager(home).getCurrentItem());
        Pages.waitUntil(() -> cropView(home).getViewBitmap() != null);
        // Editing sends the creation to the crop page with an output under the compress folder.
        assertTrue(cropView(home).getImageOutputPath().startsWith(Constant.OUTPUT_PATH + "compress/"));
    }

    @Test
    public void afterARecreationThePagesStillWork() throws Exception {
        ActivityController<HomeActivity> controller = Pages.start();
        Pages.image("MyCreation/kept.png", Color.RED);
        tap(creations(controller.get()), 0);
        // After recreation the pager is still on the preview page.
        HomeActivity home = controller.recreate().get();
        assertEquals(PREVIEW, Pages.pager(home).getCurrentItem());
        // The restored page holds no file: delete does nothing.
        Pages.click(home, R.id.delete);
        assertEquals(PREVIEW, Pages.pager(home).getCurrentItem());
        Pages.click(home, R.id.back);
        assertEquals(CREATIONS, Pages.pager(home).getCurrentItem());
        // Tapping the row again gives the preview page a file, and this time delete removes it
        // from disk.
        tap(Pages.page(home).getView().findViewById(R.id.recycler), 0);
        Pages.click(home, R.id.delete);
        assertFalse(new File(Constant.CREATION_PATH, "kept.png").exists());
    }

    @Test
    public void removedFilesShowFileNotExits() throws Exception {
        HomeActivity home = Pages.home();
        File gone = Pages.image("MyCreation/gone.png", Color.RED);
        RecyclerView list = creations(home);
        // The file is removed after the list is built, so the row remains but points at nothing.
        gone.delete();
        tap(list, 0);
        assertEquals(home.getString(R.string.fileNotExits), ShadowToast.getTextOfLatestToast());
        assertEquals(CREATIONS, Pages.pager(home).getCurrentItem());

        File previewed = Pages.image("MyCreation/previewed.png", Color.RED);
        tap(creations(home), 0);
        previewed.delete();
        // Clears the toast from the earlier tap, so the assertion sees only the toast raised by
        // editor.
        ShadowToast.reset();
        Pages.click(home, R.id.editor);
        assertEquals(home.getString(R.string.fileNotExits), ShadowToast.getTextOfLatestToast());
        // With the previewed file gone, editor shows a toast and the pager stays on the preview
        // page.
        assertEquals(PREVIEW, Pages.pager(home).getCurrentItem());
    }
}
