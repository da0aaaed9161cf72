/*
 * Hosts a uCrop gesture crop view whose source and destination come from a Bundle that may arrive
 * before or after the view is inflated; whichever of setUri and onCreateView runs second shows the
 * image. The next button shows progress and starts an asynchronous JPEG crop. Success, failure and
 * a failed image load all end in reportCrop, which hides progress and passes a CropResult, built
 * from a uCrop result code and an Intent, to the callback.
 */
package com.bramerel.cut.studio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bramerel.cut.studio.Constant;
import com.bramerel.cut.studio.CropResult;
import com.bramerel.cut.studio.R;
import com.bramerel.cut.studio.listener.CropFragmentCallback;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

/**
 * Shows the input image in uCrop's view; next crops it into the output uri.
 */
public class CropFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null until setCropFragmentCallBack is called; while null, clicks do nothing and crop results
     * are dropped.
     */
    private CropFragmentCallback callback;
    private GestureCropImageView cropImageView;
    private FrameLayout adRoot;
    private Bundle uriBundle;

    public void setCropFragmentCallBack(CropFragmentCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes "InputUri" and "OutputUri"; the image shows as soon as the view exists.
     */
    public void setUri(Bundle bundle) {
        uriBundle = bundle;
        // Before onCreateView, cropImageView is still null, so the bundle is only kept here and
        // onCreateView shows it.
        if (getView() != null) {
            showImage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_crop, container, false);
        adRoot = root.findViewById(R.id.adRoot);
        root.findViewById(R.id.back).setOnClickListener(this);
        root.findViewById(R.id.next).setOnClickListener(this);
        // Assigned before the check below, since showImage needs the crop view.
        cropImageView = ((UCropView) root.findViewById(R.id.ucrop)).getCropImageView();
        if (uriBundle != null) {
            showImage();
        }
        return root;
    }

    private void showImage() {
        // Any exception from parsing the two uris or loading the image becomes a RESULT_ERROR
        // report instead of a crash.
        try {
            cropImageView.setImageUri(Uri.parse(uriBundle.getString("InputUri")),
                    Uri.parse(uriBundle.getString("OutputUri")));
        } catch (Exception e) {
            reportCrop(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
    }

    @Override
    protected void loadAd() {
        insertManager.load(Constant.CROP_FRAGMENT_INSERT);
        nativeManager.load(Constant.CROP_FRAGMENT_NATIVE, 3, adRoot);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View view) {
        if (callback == null) return;
        switch (view.getId()) {
            case R.id.back:
                callback.onCropBackClick();
                break;
            case R.id.next:
                // Progress is turned on here and turned off only in reportCrop, whichever way the
                // crop ends.
                callback.loadingProgress(true);
                // Crops what the gesture view currently shows and writes it as JPEG at quality 90
                // to the output uri given to setImageUri.
                cropImageView.cropAndSaveImage(Bitmap.CompressFormat.JPEG, 90, new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropped(Uri resultUri, int imageWidth, int imageHeight) {
                        reportCrop(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, resultUri));
                    }

                    @Override
                    public void onCropFailure(Throwable t) {
                        reportCrop(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, t));
                    }
                });
                break;
        }
    }

    private void reportCrop(int resultCode, Intent data) {
        // Hides progress first, then hands the result code and data to the callback.
        if (callback != null) {
            callback.loadingProgress(false);
            callback.onCropFinish(new CropResult(resultCode, data));
        }
    }
}
