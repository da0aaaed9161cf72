/*
 * CutFragment hands on its image uri and traced outline, or asks to go back.
 */
package com.bramerel.cut.studio.listener;

import android.net.Uri;

import com.bramerel.cut.studio.bean.GraphicPath;

public interface CutListener {
    void onCutNext(Uri uri, GraphicPath graphicPath);

    void onCutBack();
}
