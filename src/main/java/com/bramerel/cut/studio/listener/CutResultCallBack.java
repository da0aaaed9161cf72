/*
 * onResultNext gets true when the save wrote the file and false when it failed.
 */
package com.bramerel.cut.studio.listener;

public interface CutResultCallBack {
    void onResultNext(boolean isSave);

    void onResultBack();
}
