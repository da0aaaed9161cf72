/*
 * Abstract base for the app's fragments that ties lazy data loading and ad loading to the fragment
 * lifecycle and to visibility hints from a pager. Both onViewCreated and setUserVisibleHint(true)
 * call isCanLoadData, which runs the subclass's lazyLoad the first time and then again only when
 * autoRefresh is set. They also rebuild the banner and interstitial managers and call loadAd once
 * an activity is attached. It also holds shared helpers: re-asking for denied permissions, showing
 * a simple alert, and creating timestamped .jpg files under Constant.OUTPUT_PATH for the camera or
 * other output.
 */
package com.bramerel.cut.studio.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import com.core.corelibrary.ad_controller.BannerAD;
import com.core.corelibrary.ad_controller.InsertAD;
import com.bramerel.cut.studio.Constant;
import com.bramerel.cut.studio.R;
import com.bramerel.cut.studio.util.PermissionUtils;

import java.io.File;
import java.io.IOException;

/**
 * fragment的基类类
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Cleared by the first isCanLoadData call, whether that comes from onViewCreated or from a
     * visible hint.
     */
    private boolean isFirstVisibility = true;//是否为第一次visibility可见
    /**
     * When true, lazyLoad runs on every onViewCreated and every visible hint, not just the first.
     */
    protected boolean autoRefresh;//自动刷新数据

    /**
     * 检查权限请求结果
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 201;
    protected static final int REQUEST_CAMERA_PERMISSION = 202;
    protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 203;

    /**
     * Rebuilt on each onViewCreated and each later visible hint; the previous instance is
     * destroyed first.
     */
    protected BannerAD nativeManager;
    protected InsertAD insertManager;
    /**
     * Null until onAttach, so helpers that use it must not run before the fragment is attached.
     */
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment must be attached to an Activity context, or this cast throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs lazyLoad here only if no earlier visible hint has already done so, or if
        // autoRefresh is set.
        isCanLoadData();
        // onViewCreated can run more than once for one fragment instance when its view is
        // recreated, so the old banner is destroyed before it is replaced.
        if (nativeManager != null) nativeManager.destroy();
        nativeManager = new BannerAD(activity);
        insertManager = new InsertAD(activity);
        // loadAd comes last because subclasses use insertManager, which has to exist first.
        loadAd();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // isCanLoadData has cleared isFirstVisibility by this point. So with an attached
            // activity, every visible hint rebuilds the ad managers, destroying the old banner,
            // and calls loadAd. Before attach, only lazyLoad can run.
            isCanLoadData();
            if (activity != null) {
                if (!isFirstVisibility) {
                    if (nativeManager != null) nativeManager.destroy();
                    nativeManager = new BannerAD(activity);
                    insertManager = new InsertAD(activity);
                    loadAd();
                }
            }
        }
        // The hint is recorded in the superclass only after the ad and lazy-load work.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 设置使用者自动更新数据
     */
    protected void autoRefreshData(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }


    private void isCanLoadData() {
        // Trace: the first call sees isFirstVisibility true, runs lazyLoad and clears the flag;
        // later calls run lazyLoad only while autoRefresh is true.
        if (isFirstVisibility || autoRefresh) {
            lazyLoad();
            isFirstVisibility = false;
        }
    }

    protected abstract void lazyLoad();

    protected abstract void loadAd();


    @Override
    public void onDestroy() {
        // Null only if the view was never created, since onViewCreated always assigns it.
        if (nativeManager != null) {
            nativeManager.destroy();
        }
        super.onDestroy();
    }

    /**
     * For each of the three request codes, a denied first result makes it ask again through
     * requestPermission with the matching rationale. Granted results and empty result arrays, as
     * when a request is cancelled, end the flow.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("test", "onRequestPermissionsResult");
        switch (requestCode) {
            case REQUEST_STORAGE_READ_ACCESS_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            getString(R.string.permission_read_storage_rationale),
                            REQUEST_STORAGE_READ_ACCESS_PERMISSION);
                }
                break;
            case REQUEST_CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.CAMERA,
                            getString(R.string.permission_camera_rationale),
                            REQUEST_CAMERA_PERMISSION);
                }
                break;
            case REQUEST_STORAGE_WRITE_ACCESS_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            getString(R.string.permission_write_storage_rationale),
                            REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
                }
                break;
        }
    }

    /**
     * Uses activity, so it must be called after onAttach.
     */
    protected boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the given permission. On MIUI a dialog with the rationale is shown instead,
     * which leads the user to the permission settings screen.
     */
    protected void requestPermission(final String permission, String rationale, final int requestCode) {
        if (PermissionUtils.isMiUI()) {
            showAlertDialog(getString(R.string.permission_title_rationale), rationale, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The request code is passed on to the settings helper.
                    PermissionUtils.settingPermissionActivity(activity, requestCode);
                }
            }, getString(R.string.label_ok), getString(R.string.label_cancel));
        } else {
            // Fragment.requestPermissions delivers its result to this fragment's
            // onRequestPermissionsResult, which re-asks while the user keeps denying.
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * This method shows dialog with given title & message.
     * Also there is an option to pass onClickListener for the positive button.
     *
     * @param title           - dialog title
     * @param message         - dialog message
     * @param onClickListener - listener for positive button
     * @param positiveText    - positive button text
     * @param negativeText    - neutral button text
     */
    protected void showAlertDialog(@Nullable String title, @Nullable String message,
                                   @Nullable DialogInterface.OnClickListener onClickListener,
                                   @NonNull String positiveText, @NonNull String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, onClickListener);
        // The negative text goes on the neutral button with no listener, so that button only
        // dismisses the dialog.
        builder.setNeutralButton(negativeText, null);
        builder.create().show();
    }


    /**
     * Returns the file the camera is asked to write into. Returns null if storage is not mounted,
     * the folder cannot be made, or the file cannot be created with read and write flags. The
     * result arrives in onActivityResult with request code TAKE_PHOTO_REQUEST_CODE.
     */
    protected File takePhoto() {
        String status = Environment.getExternalStorageState();
        //判断SDCard是否可用
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        // Photos go in a takePhoto subfolder of Constant.OUTPUT_PATH, which is created on first
        // use.
        File takePhotoFolder = new File(Constant.OUTPUT_PATH, "takePhoto");
        if (!takePhotoFolder.exists()) {
            if (!takePhotoFolder.mkdirs()) return null;
        }
        // Named by the current time in milliseconds, for example 1234567890123.jpg.
        File takePhoto = new File(takePhotoFolder.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        // If a file with that name already exists, it is reused without the create and permission
        // checks.
        if (!takePhoto.exists()) {
            try {
                boolean fileCreate = takePhoto.createNewFile();
                boolean readable = takePhoto.setReadable(true);
                boolean writable = takePhoto.setWritable(true);
                if (!fileCreate || !readable || !writable) return null;
            } catch (IOException e) {
                // The camera is not asked to write into a file that could not be made.
                e.printStackTrace();
                return null;
            }
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(activity,
                    "com.bramerel.cut.studio.photoCut",
                    takePhoto);
        } else {
            imageUri = Uri.fromFile(takePhoto);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Grants the camera app read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, Constant.TAKE_PHOTO_REQUEST_CODE);
        // Returned so the caller can keep the path and read the photo when the result for
        // TAKE_PHOTO_REQUEST_CODE arrives.
        return takePhoto;
    }

    protected Uri getOutputUri(String folderName) {
        File saveFolder = new File(Constant.OUTPUT_PATH, folderName);
        if (!saveFolder.exists()) {
            if (!saveFolder.mkdirs()) return null;
        }
        File savePhoto = new File(saveFolder.getAbsolutePath(), System.currentTimeMillis() + ".jpg");
        try {
            // createNewFile returns false when the name already exists, so two calls in the same
            // millisecond make the second one return null.
            boolean create = savePhoto.createNewFile();
            boolean readable = savePhoto.setReadable(true);
            boolean writeable = savePhoto.setWritable(true);
            if (!create || !readable || !writeable) return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Uri uri = Uri.fromFile(savePhoto);
        Log.e("test", "outUri--->" + uri);
        return uri;
    }
}
