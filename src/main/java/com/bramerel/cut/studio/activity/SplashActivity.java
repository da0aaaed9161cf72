/*
 * Launch screen with a three-second countdown. A MyHandler message fires once a second, lowers
 * count and updates the label until count reaches 0, then hands a jump to HomeActivity plus finish
 * to CoreApp.showThenDoSth. The privacy link clears pending ticks before opening the policy, and
 * onRestart re-arms the countdown if it has not ended. onDestroy clears the queue.
 */
package com.bramerel.cut.studio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.core.corelibrary.CoreApp;
import com.core.corelibrary.ad_controller.InsertAD;
import com.bramerel.cut.studio.Constant;
import com.bramerel.cut.studio.R;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SplashActivity extends BaseActivity {
    private static final int COUNT_DOWN = 1001;
    /**
     * Seconds left. The label shows 3 at first, then ticks show 2 and 1; the third tick brings
     * count to 0 and moves on instead of showing 0.
     */
    private int count = 3;
    private TextView countDown;
    private MyHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        insertManager.load(Constant.SPLASH_INSERT);
        countDown = findViewById(R.id.countDown);
        countDown.setText(getString(R.string.countDown, String.valueOf(count)));
        handler = new MyHandler(this);
        handler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
        insertManager = new InsertAD(this);
        insertManager.load(Constant.SPLASH_INSERT);
        findViewById(R.id.privacyPolicy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the queue stops the countdown while the policy is open, so Home does
                // not start behind it; onRestart resumes from the remaining count.
                handler.removeCallbacksAndMessages(null);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.PRIVACY_POLICY)));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after BaseActivity's cleanup, so no queued tick reaches a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A tick may still be pending when the user comes back without the privacy policy; it is
        // dropped so that only one countdown runs. Once the count has ended none starts again.
        handler.removeCallbacksAndMessages(null);
        if (count > 0) handler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
    }

    /**
     * The handler is static with a WeakReference, so queued messages do not keep the activity
     * alive; a message that arrives after the activity is collected does nothing.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SplashActivity> mActivity;

        MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SplashActivity activity = mActivity.get();
            if (activity != null) {
                // Other message codes are ignored; in this class only COUNT_DOWN is ever posted.
                if (msg.what == COUNT_DOWN) {
                    activity.count--;
                    if (activity.count > 0) {
                        activity.countDown.setText(activity.getString(R.string.countDown, String.valueOf(activity.count)));
                        sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                    } else {
                        // No new tick is posted in this branch, so the countdown ends here, and
                        // since count is now 0, onRestart will not post another.
                        CoreApp.showThenDoSth(activity.insertManager, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                activity.startActivity(new Intent(activity, HomeActivity.class));
                                activity.finish();
                                return null;
                            }
                        });
                    }
                }
            }
        }
    }
}
