/*
 * Single-activity host for the cut-out flow. Eight fragment pages sit in a NoScrollViewPager in a
 * fixed order, and each page reports user actions through a listener interface that this activity
 * implements. The activity keeps references to the preview, crop, cut and result pages so it can
 * hand them data before switching the pager to them. Most forward and back moves run inside a
 * CoreApp.showThenDoSth callback with the HOME_INSERT interstitial manager. Photo selection,
 * creation and preview taps, crop results and deletion switch pages directly.
 */
package com.bramerel.cut.studio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.core.corelibrary.CoreApp;
import com.bramerel.cut.studio.Constant;
import com.bramerel.cut.studio.CropResult;
import com.bramerel.cut.studio.R;
import com.bramerel.cut.studio.adapter.MyPagerAdapter;
import com.bramerel.cut.studio.bean.GraphicPath;
import com.bramerel.cut.studio.fragment.BackgroundFragment;
import com.bramerel.cut.studio.fragment.CreationPreviewFragment;
import com.bramerel.cut.studio.fragment.CropFragment;
import com.bramerel.cut.studio.fragment.CutFragment;
import com.bramerel.cut.studio.fragment.CutResultFragment;
import com.bramerel.cut.studio.fragment.MainFragment;
import com.bramerel.cut.studio.fragment.MyCreationFragment;
import com.bramerel.cut.studio.fragment.SuccessFragment;
import com.bramerel.cut.studio.listener.BackgroundListener;
import com.bramerel.cut.studio.listener.CropFragmentCallback;
import com.bramerel.cut.studio.listener.CutListener;
import com.bramerel.cut.studio.listener.CutResultCallBack;
import com.bramerel.cut.studio.listener.MainFragmentListener;
import com.bramerel.cut.studio.listener.MyCreationListener;
import com.bramerel.cut.studio.listener.PreviewListener;
import com.bramerel.cut.studio.listener.SuccessCallBack;
import com.bramerel.cut.studio.util.Utils;
import com.bramerel.cut.studio.view.NoScrollViewPager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HomeActivity extends BaseActivity implements MainFragmentListener, MyCreationListener,
        PreviewListener, CropFragmentCallback, BackgroundListener, CutListener, SuccessCallBack, CutResultCallBack {

    private NoScrollViewPager viewPager;
    /**
     * These page indices must match the order in which initFragment adds pages, because restored
     * builds each page's tag from the same number. Moving a page in the list without changing its
     * constant sends navigation, and restored pages, to the wrong slot.
     */
    private final static int FRAGMENT_MAIN_POSITION = 0;
    private final static int FRAGMENT_CREATION_POSITION = 1;
    private final static int FRAGMENT_PREVIEW_POSITION = 2;
    private final static int FRAGMENT_CROP_POSITION = 3;
    private final static int FRAGMENT_CUT_POSITION = 4;
    private final static int FRAGMENT_BACKGROUND_POSITION = 5;
    private final static int FRAGMENT_RESULT_POSITION = 6;
    private final static int FRAGMENT_SUCCESS_POSITION = 7;
    /**
     * These are held as fields because later callbacks feed them data: the preview page gets a
     * file, crop gets URIs, cut gets the cropped image URI, and the result page gets its
     * arguments.
     */
    private CreationPreviewFragment creationPreviewFragment;
    private CropFragment cropFragment;
    private CutFragment cutFragment;
    private CutResultFragment cutResultFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Every showThenDoSth call in this activity passes this same insertManager, so all of them
        // use what this one load under HOME_INSERT requested.
        insertManager.load(Constant.HOME_INSERT);
        viewPager = findViewById(R.id.viewPager);
        List<Fragment> items = initFragment();
        // After a recreation the FragmentManager has restored the pages; initFragment takes those
        // instead of new ones, so the fields above always point at the pages the adapter shows.
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), items));
    }

    /**
     * Each page comes from restored, so a page kept by the FragmentManager is reused and a new one
     * is built only when none exists. Either way its listener is set to this activity, so a
     * restored page reports to the current instance.
     */
    private List<Fragment> initFragment() {
        List<Fragment> items = new ArrayList<>();
        MainFragment mainFragment = restored(FRAGMENT_MAIN_POSITION, new MainFragment());
        mainFragment.setMainListener(this);
        MyCreationFragment myCreationFragment = restored(FRAGMENT_CREATION_POSITION, new MyCreationFragment());
        myCreationFragment.setMyCreationListener(this);
        creationPreviewFragment = restored(FRAGMENT_PREVIEW_POSITION, new CreationPreviewFragment());
        creationPreviewFragment.setOnPreviewListener(this);
        cropFragment = restored(FRAGMENT_CROP_POSITION, new CropFragment());
        cropFragment.setCropFragmentCallBack(this);
        cutFragment = restored(FRAGMENT_CUT_POSITION, new CutFragment());
        cutFragment.setCutListener(this);
        BackgroundFragment backgroundFragment = restored(FRAGMENT_BACKGROUND_POSITION, new BackgroundFragment());
        backgroundFragment.setBackgroundClickListener(this);
        cutResultFragment = restored(FRAGMENT_RESULT_POSITION, new CutResultFragment());
        cutResultFragment.setCutResultCallBack(this);
        SuccessFragment successFragment = restored(FRAGMENT_SUCCESS_POSITION, new SuccessFragment());
        successFragment.setSuccessCallBack(this);
        // List index is the pager position: cropFragment is added fourth, so it sits at index 3,
        // which is FRAGMENT_CROP_POSITION.
        items.add(mainFragment);
        items.add(myCreationFragment);
        items.add(creationPreviewFragment);
        items.add(cropFragment);
        items.add(cutFragment);
        items.add(backgroundFragment);
        items.add(cutResultFragment);
        items.add(successFragment);
        return items;
    }

    /**
     * The page that the FragmentManager restored at this position, under the tag that
     * FragmentPagerAdapter gives it, or else the given new one.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restored(int position, T fragment) {
        // The tag joins the pager's view id and the index, so position 3 looks up
        // "android:switcher:" + id + ":3". A null result means nothing was restored, as on a first
        // launch, and the new fragment is returned.
        Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        // The unchecked cast holds only while each position keeps the same fragment class;
        // otherwise the caller's assignment fails with ClassCastException.
        return page != null ? (T) page : fragment;
    }

    /**
     * URIs travel as strings under InputUri and OutputUri, the same keys that onTakePhoto and
     * onEditorClick use. String.valueOf turns a null output URI into the text "null", while a null
     * input URI stops here with a toast and the pager does not move.
     */
    @Override
    public void onSelectPhotoListener(Uri inputUri, Uri outputUri) {
        if (inputUri != null) {
            Bundle bundle = new Bundle();
            bundle.putString("InputUri", String.valueOf(inputUri));
            bundle.putString("OutputUri", String.valueOf(outputUri));
            cropFragment.setUri(bundle);
            viewPager.setCurrentItem(FRAGMENT_CROP_POSITION);
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPrivacyPolicyClickListener() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.PRIVACY_POLICY)));
    }

    @Override
    public void onCreationClick() {
        viewPager.setCurrentItem(FRAGMENT_CREATION_POSITION);
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's space in the layout while it is hidden.
     */
    @Override
    public void loadingProgress(boolean show) {
        if (show) {
            findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only RESULT_OK and UCrop.RESULT_ERROR are handled; any other code, such as RESULT_CANCELED,
     * changes nothing. On success, UCrop.getOutput reads the cropped image URI from the result
     * Intent, and the cut page gets it before the pager moves there.
     */
    @Override
    public void onCropFinish(CropResult cropResult) {
        switch (cropResult.mResultCode) {
            case RESULT_OK:
                cutFragment.setBitmapUri(UCrop.getOutput(cropResult.mResultData));
                viewPager.setCurrentItem(FRAGMENT_CUT_POSITION);
                break;
            case UCrop.RESULT_ERROR:
                // Only the error branch hides the progress bar; the success branch leaves it as it
                // is.
                findViewById(R.id.progressbar).setVisibility(View.INVISIBLE);
                Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onMyCreationFinish() {
        viewPager.setCurrentItem(FRAGMENT_MAIN_POSITION);
    }

    /**
     * The file is checked on disk first, so a creation removed since the list was shown produces a
     * toast and the pager stays where it is.
     */
    @Override
    public void onPictureClick(String path) {
        File file = new File(path);
        if (file.exists()) {
            creationPreviewFragment.setPreview(file);
            viewPager.setCurrentItem(FRAGMENT_PREVIEW_POSITION);
        } else {
            Toast.makeText(this, R.string.fileNotExits, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The target is chosen inside the callback, so it reflects the page shown when the callback
     * runs. Creation and crop go to main; preview goes to creation; cut, background and result go
     * to crop; success goes to result. Main starts FinishActivity and finishes this activity. For
     * example, back on page 6 lands on page 3.
     */
    @Override
    public void onBackPressed() {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                switch (viewPager.getCurrentItem()) {
                    case FRAGMENT_MAIN_POSITION:
                        startActivity(new Intent(HomeActivity.this, FinishActivity.class));
                        finish();
                        return null;
                    case FRAGMENT_CREATION_POSITION:
                        viewPager.setCurrentItem(FRAGMENT_MAIN_POSITION);
                        return null;
                    case FRAGMENT_PREVIEW_POSITION:
                        viewPager.setCurrentItem(FRAGMENT_CREATION_POSITION);
                        return null;
                    case FRAGMENT_CROP_POSITION:
                        viewPager.setCurrentItem(FRAGMENT_MAIN_POSITION);
                        return null;
                    case FRAGMENT_CUT_POSITION:
                        viewPager.setCurrentItem(FRAGMENT_CROP_POSITION);
                        return null;
                    case FRAGMENT_BACKGROUND_POSITION:
                        viewPager.setCurrentItem(FRAGMENT_CROP_POSITION);
                        return null;
                    case FRAGMENT_RESULT_POSITION:
                        viewPager.setCurrentItem(FRAGMENT_CROP_POSITION);
                        return null;
                    case FRAGMENT_SUCCESS_POSITION:
                        viewPager.setCurrentItem(FRAGMENT_RESULT_POSITION);
                        return null;
                    default:
                        HomeActivity.super.onBackPressed();
                        return null;
                }
            }
        });
    }

    @Override
    public void onBackClick() {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                viewPager.setCurrentItem(FRAGMENT_CREATION_POSITION);
                return null;
            }
        });
    }

    /**
     * Unlike onCropFinish, this moves to the cut page without giving cutFragment a new image URI.
     */
    @Override
    public void onNextClick() {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                viewPager.setCurrentItem(FRAGMENT_CUT_POSITION);
                return null;
            }
        });
    }

    @Override
    public void onCropBackClick() {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                viewPager.setCurrentItem(FRAGMENT_MAIN_POSITION);
                return null;
            }
        });
    }

    /**
     * The URIs are final because the anonymous callback captures them. The Bundle is built inside
     * the callback, so cropFragment receives the URIs, under the same keys as in
     * onSelectPhotoListener, only when the callback runs.
     */
    @Override
    public void onEditorClick(final Uri inputUri, final Uri outputUri) {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Bundle bundle = new Bundle();
                bundle.putString("InputUri", String.valueOf(inputUri));
                bundle.putString("OutputUri", String.valueOf(outputUri));
                cropFragment.setUri(bundle);
                viewPager.setCurrentItem(FRAGMENT_CROP_POSITION);
                return null;
            }
        });
    }

    /**
     * No ad callback wraps this. File.delete returns false on failure; then no toast is shown and
     * the pager stays on the current page.
     */
    @Override
    public void onDeleteClick(File file) {
        if (file.delete()) {
            Toast.makeText(this, R.string.deleteSuccess, Toast.LENGTH_SHORT).show();
            viewPager.setCurrentItem(FRAGMENT_MAIN_POSITION);
        }
    }

    /**
     * The cut output goes into cutResultFragment's arguments under uri and graphicPath, but the
     * pager moves to the background page. The result page is reached from there through
     * onBackgroundClick, so the flow runs cut, background, result, then success.
     */
    @Override
    public void onCutNext(final Uri uri, final GraphicPath graphicPath) {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Bundle bundle = new Bundle();
                bundle.putString("uri", String.valueOf(uri));
                bundle.putParcelable("graphicPath", graphicPath);
                cutResultFragment.setArguments(bundle);
                viewPager.setCurrentItem(FRAGMENT_BACKGROUND_POSITION);
                return null;
            }
        });
    }

    @Override
    public void onCutBack() {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                viewPager.setCurrentItem(FRAGMENT_CROP_POSITION);
                return null;
            }
        });
    }

    @Override
    public void onSuccessBack() {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                viewPager.setCurrentItem(FRAGMENT_RESULT_POSITION);
                return null;
            }
        });
    }

    @Override
    public void onGoHome() {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                viewPager.setCurrentItem(FRAGMENT_MAIN_POSITION);
                return null;
            }
        });
    }

    @Override
    public void onNewBackground() {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                viewPager.setCurrentItem(FRAGMENT_CROP_POSITION);
                return null;
            }
        });
    }

    /**
     * Same handling as onSelectPhotoListener, so a camera capture and a gallery pick reach the
     * crop page with identical Bundle keys.
     */
    @Override
    public void onTakePhoto(Uri inputUri, Uri outputUri) {
        if (inputUri != null) {
            Bundle bundle = new Bundle();
            bundle.putString("InputUri", String.valueOf(inputUri));
            bundle.putString("OutputUri", String.valueOf(outputUri));
            cropFragment.setUri(bundle);
            viewPager.setCurrentItem(FRAGMENT_CROP_POSITION);
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands sharing to Utils.share with this activity; no ad callback wraps it.
     */
    @Override
    public void onShare() {
        Utils.share(this);
    }

    /**
     * isSave picks the next page: true goes to the success page (7), while false skips it and
     * returns to main (0).
     */
    @Override
    public void onResultNext(final boolean isSave) {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (isSave) {
                    viewPager.setCurrentItem(FRAGMENT_SUCCESS_POSITION);
                } else {
                    viewPager.setCurrentItem(FRAGMENT_MAIN_POSITION);
                }
                return null;
            }
        });
    }

    @Override
    public void onResultBack() {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                viewPager.setCurrentItem(FRAGMENT_BACKGROUND_POSITION);
                return null;
            }
        });
    }

    @Override
    public void onBackgroundClick() {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                viewPager.setCurrentItem(FRAGMENT_RESULT_POSITION);
                return null;
            }
        });
    }

    /**
     * Background back returns to crop, as onNewBackground, onCutBack and the back key on the
     * background page also do.
     */
    @Override
    public void onBackgroundBack() {
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                viewPager.setCurrentItem(FRAGMENT_CROP_POSITION);
                return null;
            }
        });
    }
}
