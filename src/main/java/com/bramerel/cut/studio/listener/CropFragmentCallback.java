/*
 * Progress, crop result, next and back; CropFragment calls all of them except onNextClick.
 */
package com.bramerel.cut.studio.listener;

import com.bramerel.cut.studio.CropResult;

public interface CropFragmentCallback {
    void loadingProgress(boolean show);

    void onCropFinish(CropResult cropResult);

    void onNextClick();

    void onCropBackClick();
}
