/*
 * Exit confirmation screen: it shows a native ad in adRoot and loads an interstitial under
 * FINISH_INSERT. Confirming closes the screen. Cancelling or pressing back hands a jump to
 * HomeActivity to CoreApp.showThenDoSth along with that interstitial manager.
 */
package com.bramerel.cut.studio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.core.corelibrary.CoreApp;
import com.bramerel.cut.studio.Constant;
import com.bramerel.cut.studio.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FinishActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish);
        findViewById(R.id.yesIcon).setOnClickListener(this);
        findViewById(R.id.cancelIcon).setOnClickListener(this);
        FrameLayout adRoot = findViewById(R.id.adRoot);
        nativeManager.load(Constant.FINISH_NATIVE, 3, adRoot);
        insertManager.load(Constant.FINISH_INSERT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yesIcon:
                // Confirming only calls finish; no ad call is made and no new activity starts.
                finish();
                break;
            case R.id.cancelIcon:
                // Both steps run inside the callback, so Home starts and this screen closes only
                // when CoreApp.showThenDoSth invokes it, not at the click itself.
                CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        startActivity(new Intent(FinishActivity.this, HomeActivity.class));
                        finish();
                        return null;
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike the cancel button, this callback starts HomeActivity without calling finish, and
        // super.onBackPressed is never called, so back alone does not close this screen.
        CoreApp.showThenDoSth(insertManager, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                startActivity(new Intent(FinishActivity.this, HomeActivity.class));
                return null;
            }
        });
    }

}
