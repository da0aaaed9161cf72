package com.bramerel.cut.studio.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bramerel.cut.studio.Constant;
import com.bramerel.cut.studio.R;
import com.bramerel.cut.studio.listener.PreviewListener;

import java.io.File;

public class CreationPreviewFragment extends BaseFragment implements View.OnClickListener {

    private File file;
    private Uri uri;
    private ImageView previewImage;
    private PreviewListener previewListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_preview, container, false);
        previewImage = root.findViewById(R.id.previewImage);
        root.findViewById(R.id.back).setOnClickListener(this);
        root.findViewById(R.id.editor).setOnClickListener(this);
        root.findViewById(R.id.delete).setOnClickListener(this);
        return root;
    }


    @Override
    protected void loadAd() {
        insertManager.load(Constant.CREATION_PREVIEW_FRAGMENT_INSERT);
    }


    @Override
    protected void lazyLoad() {

    }

    public void setPreview(File file) {
        // A missing file leaves the image and the earlier file and uri unchanged.
        if (file.exists()) {
            this.file = file;
            uri = Uri.fromFile(file);
            Glide.with(previewImage.getContext()).load(file).into(previewImage);
        }
    }

    public void setOnPreviewListener(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back:
                if (previewListener != null) {
                    previewListener.onBackClick();
                }
                break;

            case R.id.delete:
                if (previewListener != null) {
                    // setPreview may have stored no file, as on a page restored after a
                    // recreation. Existence is checked again because the file may have been
                    // removed since the preview.
                    if (file != null && file.exists()) {
                        previewListener.onDeleteClick(file);
                    }
                }
                break;

            case R.id.editor:
                if (previewListener != null) {
                    // uri and file are assigned together in setPreview, so file is non-null
                    // whenever uri is.
                    if (uri != null && !TextUtils.isEmpty(String.valueOf(uri))) {
                        // Checked again because the file may have been deleted since it was
                        // previewed.
                        if (file.exists()) {
                            // The output URI can be null if the compress folder or file could not
                            // be created; the listener receives it either way.
                            previewListener.onEditorClick(uri, getOutputUri("compress"));
                        } else {
                            Toast.makeText(activity, R.string.fileNotExits, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }
}
