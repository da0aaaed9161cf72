/*
 * Gallery and camera each check a runtime permission first, requesting it with a rationale when
 * missing and otherwise starting the image picker or takePhoto. Results arrive in
 * onActivityResult, which passes the chosen or captured image uri, plus an output uri from
 * getOutputUri("compress"), to the MainFragmentListener. photoFile is the state shared between
 * starting the camera and reading its result.
 */
package com.bramerel.cut.studio.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bramerel.cut.studio.Constant;
import com.bramerel.cut.studio.R;
import com.bramerel.cut.studio.listener.MainFragmentListener;

import java.io.File;

/**
 * The main page: a photo from the gallery or the camera starts the editing flow.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {

    private MainFragmentListener mainListener;
    private FrameLayout adRoot;
    /**
     * Set from takePhoto's return value when the camera is launched; while it is null, a camera
     * result is ignored.
     */
    private File photoFile;

    public void setMainListener(MainFragmentListener mainListener) {
        this.mainListener = mainListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        adRoot = root.findViewById(R.id.adRoot);
        root.findViewById(R.id.gallery).setOnClickListener(this);
        root.findViewById(R.id.camera).setOnClickListener(this);
        root.findViewById(R.id.creation).setOnClickListener(this);
        root.findViewById(R.id.privacyPolicy).setOnClickListener(this);
        return root;
    }

    @Override
    protected void loadAd() {
        insertManager.load(Constant.MAIN_FRAGMENT_INSERT);
        nativeManager.load(Constant.MAIN_FRAGMENT_NATIVE, 3, adRoot);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gallery:
                if (isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    // Restricts the picker to images of any subtype.
                    intent.setType("image/*");
                    startActivityForResult(intent, Constant.SELECT_PHOTO_REQUEST_CODE);
                } else {
                    requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            getString(R.string.permission_read_storage_rationale),
                            REQUEST_STORAGE_READ_ACCESS_PERMISSION);
                }
                break;
            case R.id.camera:
                if (isGranted(Manifest.permission.CAMERA)) {
                    // Kept for onActivityResult, which reads it when TAKE_PHOTO_REQUEST_CODE
                    // returns.
                    photoFile = takePhoto();
                } else {
                    requestPermission(Manifest.permission.CAMERA,
                            getString(R.string.permission_camera_rationale),
                            REQUEST_CAMERA_PERMISSION);
                }
                break;
            case R.id.creation:
                if (mainListener != null) {
                    mainListener.onCreationClick();
                }
                break;
            case R.id.privacyPolicy:
                if (mainListener != null) {
                    mainListener.onPrivacyPolicyClickListener();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, and any result arriving with no listener, are dropped.
        if (resultCode != Activity.RESULT_OK || mainListener == null) return;
        if (requestCode == Constant.SELECT_PHOTO_REQUEST_CODE) {
            // The picked image comes back as the Intent's data; with no data, the listener gets
            // null for both uris.
            Uri inputUri = data == null ? null : data.getData();
            mainListener.onSelectPhotoListener(inputUri, inputUri == null ? null : getOutputUri("compress"));
        } else if (requestCode == Constant.TAKE_PHOTO_REQUEST_CODE && photoFile != null) {
            mainListener.onTakePhoto(Uri.fromFile(photoFile), getOutputUri("compress"));
        }
    }
}
