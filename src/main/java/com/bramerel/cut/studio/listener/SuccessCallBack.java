/*
 * One callback per SuccessFragment button: back, home, new background and share.
 */
package com.bramerel.cut.studio.listener;

public interface SuccessCallBack {
    void onSuccessBack();

    void onGoHome();

    void onNewBackground();

    void onShare();
}
