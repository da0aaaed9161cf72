/*
 * Back from the creations list, and a tap on a saved picture given by its path.
 */
package com.bramerel.cut.studio.listener;

public interface MyCreationListener {
    void onMyCreationFinish();

    void onPictureClick(String path);
}
