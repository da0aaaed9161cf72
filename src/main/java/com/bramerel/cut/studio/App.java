/*
 * Application object that stores itself in a static field when the process starts. It then hands
 * setup to CoreApp with the launcher icon, resource IDs and the remote config XML, starts
 * CoreApp's service, and configures the Kochava tracker with this app's tracker identifier.
 */
package com.bramerel.cut.studio;

import android.support.multidex.MultiDexApplication;

import com.core.corelibrary.CoreApp;
import com.kochava.base.Tracker;
import com.bramerel.cut.studio.activity.SplashActivity;

public class App extends MultiDexApplication {

    private static App app;

    public static App getInstance() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set at the start of onCreate, so getInstance returns null only before the
        // Application has been created.
        app = this;
        CoreApp.checkIcon("com.bramerel.cut.studio.SplashAlias", SplashActivity.class);
        CoreApp.init(this, R.mipmap.ic_launcher, getString(R.string.flurry_id)
                , getString(R.string.batmobi_id), getString(R.string.facebook_id), R.xml.remote_config, 120);
        CoreApp.startCoreService(this);
        Tracker.configure(new Tracker.Configuration(this)
                .setAppGuid(getString(R.string.app_tracker_id)));
    }

}
