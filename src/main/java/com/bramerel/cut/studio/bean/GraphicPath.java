package com.bramerel.cut.studio.bean;

import android.graphics.Path;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The outline that the user traces around the part to cut out, as points in the image's own
 * pixel coordinates.
 */
public class GraphicPath implements Parcelable {

    private final ArrayList<PointF> points = new ArrayList<>();

    public GraphicPath() {
    }

    private GraphicPath(Parcel in) {
        in.readTypedList(points, PointF.CREATOR);
    }

    public void addPoint(float x, float y) {
        points.add(new PointF(x, y));
    }

    /**
     * The outline as a closed path, from the first point through each of the others.
     */
    public Path toPath() {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(points);
    }

    public static final Creator<GraphicPath> CREATOR = new Creator<GraphicPath>() {
        @Override
        public GraphicPath createFromParcel(Parcel in) {
            return new GraphicPath(in);
        }

        @Override
        public GraphicPath[] newArray(int size) {
            return new GraphicPath[size];
        }
    };
}
