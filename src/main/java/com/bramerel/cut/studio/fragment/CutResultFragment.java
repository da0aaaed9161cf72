/*
 * In lazyLoad, reads an image path and a GraphicPath from the fragment arguments under "uri" and
 * "graphicPath" and builds the result bitmap. The selected background is stretched over the
 * image's full size, then the image is drawn through a clip of the outline so that only the traced
 * part covers it. Saving needs write-storage permission. With it, the result is written as a PNG
 * and the callback learns whether that worked.
 */
package com.bramerel.cut.studio.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerel.cut.studio.Constant;
import com.bramerel.cut.studio.R;
import com.bramerel.cut.studio.adapter.BackgroundAdapter;
import com.bramerel.cut.studio.bean.GraphicPath;
import com.bramerel.cut.studio.listener.CutResultCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the traced part of the image pasted on the chosen background, made anew each time the
 * page shows; save writes it into the creations folder.
 */
public class CutResultFragment extends BaseFragment implements View.OnClickListener {

    private CutResultCallBack cutResultCallBack;
    private ImageView resultImage;
    private FrameLayout adRoot;
    /**
     * Null until lazyLoad completes; save then returns false.
     */
    private Bitmap result;

    public void setCutResultCallBack(CutResultCallBack cutResultCallBack) {
        this.cutResultCallBack = cutResultCallBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoRefreshData(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_result, container, false);
        adRoot = root.findViewById(R.id.adRoot);
        resultImage = root.findViewById(R.id.resultImage);
        root.findViewById(R.id.back).setOnClickListener(this);
        root.findViewById(R.id.save).setOnClickListener(this);
        return root;
    }

    @Override
    protected void loadAd() {
        insertManager.load(Constant.CUT_RESULT_FRAGMENT_INSERT);
        nativeManager.load(Constant.CUT_RESULT_FRAGMENT_NATIVE, 3, adRoot);
    }

    @Override
    protected void lazyLoad() {
        Bundle arguments = getArguments();
        // May run before the view exists or without arguments; returning here leaves any earlier
        // result in place.
        if (getView() == null || arguments == null) return;
        Bitmap image = BitmapFactory.decodeFile(Uri.parse(arguments.getString("uri")).getPath());
        GraphicPath graphicPath = arguments.getParcelable("graphicPath");
        // A failed decode or a missing outline leaves the previous result shown.
        if (image == null || graphicPath == null) return;
        Bitmap background = BitmapFactory.decodeResource(getResources(),
                BackgroundAdapter.backgrounds[Constant.BACKGROUND_INDEX]);
        // Same size as the image, so the outline's points, taken in that image's pixels, line up
        // here.
        result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Drawn before the clip, so the background fills the whole result, scaled to its size
        // regardless of aspect ratio.
        canvas.drawBitmap(background, null, new Rect(0, 0, result.getWidth(), result.getHeight()), null);
        // From here on, only pixels inside the closed outline are drawn; for a triangle outline,
        // the image shows inside the triangle and the background outside.
        canvas.clipPath(graphicPath.toPath());
        canvas.drawBitmap(image, 0, 0, null);
        resultImage.setImageBitmap(result);
    }

    @Override
    public void onClick(View view) {
        if (cutResultCallBack == null) return;
        switch (view.getId()) {
            case R.id.back:
                cutResultCallBack.onResultBack();
                break;
            case R.id.save:
                // Without permission, only the request is made; the callback hears nothing on this
                // tap.
                if (!isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            getString(R.string.permission_write_storage_rationale),
                            REQUEST_STORAGE_WRITE_ACCESS_PERMISSION);
                } else if (save()) {
                    cutResultCallBack.onResultNext(true);
                } else {
                    Toast.makeText(activity, R.string.toast_cannot_save_image, Toast.LENGTH_SHORT).show();
                    cutResultCallBack.onResultNext(false);
                }
                break;
        }
    }

    private boolean save() {
        File folder = new File(Constant.CREATION_PATH);
        // && binds tighter than ||: fails when there is no result, or when the folder is missing
        // and cannot be created.
        if (result == null || !folder.exists() && !folder.mkdirs()) return false;
        // Named by the current time in milliseconds; try-with-resources closes the stream, and an
        // IOException from opening or closing counts as a failure.
        try (FileOutputStream out = new FileOutputStream(new File(folder, System.currentTimeMillis() + ".png"))) {
            // PNG is lossless, so the quality value has no effect; the return value is compress's
            // own success flag.
            return result.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
