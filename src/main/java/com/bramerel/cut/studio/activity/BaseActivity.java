/*
 * Base for each activity shown here: it gives each one an InsertAD and a BannerAD bound to itself.
 * It also keeps the activity registered with the default EventBus from onCreate until onDestroy.
 */
package com.bramerel.cut.studio.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.core.corelibrary.ad_controller.BannerAD;
import com.core.corelibrary.ad_controller.InsertAD;
import com.core.corelibrary.eventbus.FinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends FragmentActivity {
    protected InsertAD insertManager;
    protected BannerAD nativeManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before touching insertManager or nativeManager,
        // because both are created here.
        insertManager = new InsertAD(this);
        nativeManager = new BannerAD(this);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void finishAll(FinishEvent finishEvent) {

    }

    @Override
    public void onDestroy() {
        if (nativeManager != null) nativeManager.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
