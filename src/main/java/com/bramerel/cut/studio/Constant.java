/*
 * App-wide constants: request codes for picking or taking a photo, the external-storage folders
 * for output and saved creations, and the privacy policy address. It also holds the string keys
 * that the activities pass to the ad managers' load calls to name each placement.
 */
package com.bramerel.cut.studio;

import android.os.Environment;

public class Constant {

    /**
     * The two request codes have distinct values, so a result handler can tell a gallery pick from
     * a camera capture.
     */
    public static final int SELECT_PHOTO_REQUEST_CODE = 1001;
    public static final int TAKE_PHOTO_REQUEST_CODE = 1002;
    /**
     * This is read once, when the class is first loaded. The trailing slash lets CREATION_PATH
     * append a folder name directly, giving <storage root>/CutOutPaste/MyCreation/.
     */
    public static final String OUTPUT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CutOutPaste/";
    /**
     * Mutable and static, so a value written anywhere is seen by all code in the process until it
     * is overwritten; it starts at 0.
     */
    public static int BACKGROUND_INDEX;
    public static final String PRIVACY_POLICY = "https://privacy.example/policy";

    public static final String CREATION_PATH = OUTPUT_PATH + "MyCreation/";

    //splash
    public static final String SPLASH_INSERT = "SplashInsert";

    //main
    public static final String MAIN_FRAGMENT_INSERT = "MainFragmentInsert";
    public static final String MAIN_FRAGMENT_NATIVE = "MainFragmentNative";
    //CreationPreview

    public static final String CREATION_PREVIEW_FRAGMENT_INSERT = "CreationPreviewFragmentInsert";
    public static final String CREATION_PREVIEW_FRAGMENT_NATIVE = "CreationPreviewFragmentNative";

    /**
     * Insert keys go to InsertAD.load and native keys to BannerAD.load, as FinishActivity does
     * with FINISH_INSERT and FINISH_NATIVE.
     */
    public static final String CROP_FRAGMENT_INSERT = "CropFragmentInsert";
    public static final String CROP_FRAGMENT_NATIVE = "CropFragmentNative";

    public static final String CUT_FRAGMENT_INSERT = "CutFragmentInsert";
    public static final String CUT_FRAGMENT_NATIVE = "CutFragmentNative";
    public static final String CUT_RESULT_FRAGMENT_INSERT = "CutResultFragmentInsert";
    public static final String CUT_RESULT_FRAGMENT_NATIVE = "CutResultFragmentNative";
    public static final String BACKGROUND_FRAGMENT_INSERT = "BackgroundFragmentInsert";
    public static final String BACKGROUND_FRAGMENT_NATIVE = "BackgroundFragmentNative";
    public static final String SUCCESS_FRAGMENT_INSERT = "SuccessFragmentInsert";
    public static final String SUCCESS_FRAGMENT_NATIVE = "SuccessFragmentNative";
    public static final String FINISH_INSERT = "FinishInsert";
    public static final String FINISH_NATIVE = "FinishNative";
    public static final String HOME_INSERT = "HomeInsert";
}
