/*
 * Bundles a crop's result code with its result Intent, which HomeActivity.onCropFinish switches
 * on.
 */
package com.bramerel.cut.studio;

import android.content.Intent;

public class CropResult {
    public int mResultCode;
    public Intent mResultData;

    public CropResult(int resultCode, Intent resultData) {
        mResultCode = resultCode;
        mResultData = resultData;
    }
}
