/*
 * Two no-argument callbacks: a background click and going back.
 */
package com.bramerel.cut.studio.listener;

public interface BackgroundListener {
    void onBackgroundClick();

    void onBackgroundBack();
}
