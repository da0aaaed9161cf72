/*
 * Two static helpers: a chooser for sharing the app's text, and the display width in pixels.
 */
package com.bramerel.cut.studio.util;

import android.content.Context;
import android.content.Intent;

import com.bramerel.cut.studio.R;

public class Utils {

    /**
     * Opens the system chooser to share a short text about the app.
     */
    public static void share(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
        // The chooser lets the user pick the target app each time, with R.string.share as its
        // title.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static int getScreenWidth(Context context) {
        // Taken from the current display metrics, so the value follows the orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
