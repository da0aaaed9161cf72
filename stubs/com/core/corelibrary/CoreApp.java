/*
 * Stand-in for the maker's ad library (com.core.corelibrary), which is not served: it shows no
 * ads, and each ad step runs the action that follows it at once.
 */
package com.core.corelibrary;

import android.app.Application;
import android.content.Context;

import com.core.corelibrary.ad_controller.InsertAD;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class CoreApp {

    public static void checkIcon(String launcherAlias, Class<?> launcherActivity) {
    }

    public static void init(Application application, int icon, String flurryId, String batmobiId,
                            String facebookId, int remoteConfig, int interval) {
    }

    public static void startCoreService(Context context) {
    }

    /**
     * Would show the insert ad first; with no ad to show, the action runs now.
     */
    public static void showThenDoSth(InsertAD insertAD, Function0<Unit> action) {
        action.invoke();
    }
}
