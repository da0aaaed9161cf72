/*
 * Decodes the image file named by a uri into a mutable bitmap and lets touches draw a red outline
 * straight into its pixels. The same points, mapped through the inverse of the ImageView's image
 * matrix, go into a GraphicPath in bitmap coordinates. showImage runs from setBitmapUri or
 * onCreateView, and again on each new touch after a trace; it decodes afresh and starts an empty
 * path, which is how an old outline is wiped. The next button hands the uri and the current path
 * to the CutListener.
 */
package com.bramerel.cut.studio.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramerel.cut.studio.Constant;
import com.bramerel.cut.studio.R;
import com.bramerel.cut.studio.bean.GraphicPath;
import com.bramerel.cut.studio.listener.CutListener;

/**
 * Shows the cropped image; a finger traces the outline of the part to cut out. Each new touch
 * starts a new outline.
 */
public class CutFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    private CutListener cutListener;
    private ImageView imageView;
    private FrameLayout adRoot;
    private Uri uri;
    /**
     * Mutable and drawn on in place, so clearing the lines means decoding the file again.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private GraphicPath graphicPath;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Point of the last ACTION_DOWN; ACTION_UP draws back to it to close the outline.
     */
    private float[] first;
    /**
     * Previous recorded point; null means nothing has been traced since the last showImage.
     */
    private float[] last;

    public void setCutListener(CutListener cutListener) {
        this.cutListener = cutListener;
    }

    public void setBitmapUri(Uri uri) {
        this.uri = uri;
        if (getView() != null) {
            showImage();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_cut, container, false);
        adRoot = root.findViewById(R.id.adRoot);
        root.findViewById(R.id.back).setOnClickListener(this);
        root.findViewById(R.id.next).setOnClickListener(this);
        imageView = root.findViewById(R.id.image);
        imageView.setOnTouchListener(this);
        if (uri != null) {
            showImage();
        }
        return root;
    }

    /**
     * Shows the image afresh, without any outline.
     */
    private void showImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A Canvas can only wrap a mutable bitmap.
        options.inMutable = true;
        bitmap = BitmapFactory.decodeFile(uri.getPath(), options);
        graphicPath = new GraphicPath();
        last = null;
        // After a failed decode, bitmap stays null, so onTouch ignores all touches.
        if (bitmap == null) return;
        canvas = new Canvas(bitmap);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        // About a hundredth of the longer side plus one: a 1000 by 800 image gives an 11 px
        // stroke.
        paint.setStrokeWidth(Math.max(bitmap.getWidth(), bitmap.getHeight()) / 100f + 1);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (bitmap == null) return false;
        // From the view's coordinates to the image's own pixels.
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap pixels to view pixels, so its inverse takes the touch back:
        // with a scale of 0.5 and a shift of 20, view x 120 becomes bitmap x 200.
        imageView.getImageMatrix().invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch after an earlier trace reloads the image and empties the path; on
                // the first touch last is null, so nothing reloads.
                if (last != null) showImage();
                first = point;
                break;
            case MotionEvent.ACTION_MOVE:
                canvas.drawLine(last[0], last[1], point[0], point[1], paint);
                break;
            case MotionEvent.ACTION_UP:
                canvas.drawLine(last[0], last[1], point[0], point[1], paint);
                canvas.drawLine(point[0], point[1], first[0], first[1], paint);
                break;
            default:
                // Other actions return true without recording a point or redrawing.
                return true;
        }
        graphicPath.addPoint(point[0], point[1]);
        last = point;
        // The bitmap changed in place, not through setImageBitmap, so the view must be told to
        // redraw.
        imageView.invalidate();
        return true;
    }

    @Override
    protected void loadAd() {
        insertManager.load(Constant.CUT_FRAGMENT_INSERT);
        nativeManager.load(Constant.CUT_FRAGMENT_NATIVE, 3, adRoot);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View view) {
        if (cutListener == null) return;
        switch (view.getId()) {
            case R.id.back:
                cutListener.onCutBack();
                break;
            case R.id.next:
                cutListener.onCutNext(uri, graphicPath);
                break;
        }
    }
}
