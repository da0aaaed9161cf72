/*
 * Forwards each of its four buttons (back, home, new background and share) to the matching
 * SuccessCallBack method, with no logic of its own besides loading this page's ads into adRoot.
 */
package com.bramerel.cut.studio.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bramerel.cut.studio.Constant;
import com.bramerel.cut.studio.R;
import com.bramerel.cut.studio.listener.SuccessCallBack;

/**
 * Shown after a creation is saved.
 */
public class SuccessFragment extends BaseFragment implements View.OnClickListener {

    private SuccessCallBack successCallBack;
    private FrameLayout adRoot;

    /**
     * Read at click time, so it may be set at any point before a button is tapped.
     */
    public void setSuccessCallBack(SuccessCallBack successCallBack) {
        this.successCallBack = successCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_success, container, false);
        adRoot = root.findViewById(R.id.adRoot);
        root.findViewById(R.id.back).setOnClickListener(this);
        root.findViewById(R.id.home).setOnClickListener(this);
        root.findViewById(R.id.newBackground).setOnClickListener(this);
        root.findViewById(R.id.share).setOnClickListener(this);
        return root;
    }

    @Override
    protected void loadAd() {
        // Both loads use this page's own insert and native placement constants.
        insertManager.load(Constant.SUCCESS_FRAGMENT_INSERT);
        nativeManager.load(Constant.SUCCESS_FRAGMENT_NATIVE, 3, adRoot);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onClick(View view) {
        // With no callback, every button does nothing.
        if (successCallBack == null) return;
        switch (view.getId()) {
            case R.id.back:
                successCallBack.onSuccessBack();
                break;
            case R.id.home:
                successCallBack.onGoHome();
                break;
            case R.id.newBackground:
                successCallBack.onNewBackground();
                break;
            case R.id.share:
                successCallBack.onShare();
                break;
        }
    }
}
