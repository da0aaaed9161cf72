/*
 * Three callbacks: back, edit given input and output uris, and delete given a file.
 */
package com.bramerel.cut.studio.listener;

import android.net.Uri;

import java.io.File;

public interface PreviewListener {
    void onBackClick();

    void onEditorClick(Uri inputUri, Uri outputUri);

    void onDeleteClick(File file);
}
