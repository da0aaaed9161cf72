/*
 * Robolectric tests that start the app through its launcher entry and follow the splash countdown
 * into HomeActivity. They check that stopping the splash holds the count and that a stop and
 * restart keep a single countdown. They also walk the back key and back buttons from each page
 * index to its parent, check the three exits of FinishActivity, and check that Notifier calls
 * every listener added. Page access, clicks and idling go through the Pages helper.
 */
package com.bramerel.cut.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.bramerel.cut.studio.activity.FinishActivity;
import com.bramerel.cut.studio.activity.HomeActivity;
import com.lorleza.c.e.Notifier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the app as the launcher does: the launcher intent resolves to the alias. */
    private static ActivityController<? extends Activity> launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals("com.bramerel.cut.studio.SplashAlias", info.activityInfo.name);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // An alias is not a class; targetActivity names the activity behind it.
        Class<?> target = Class.forName(info.activityInfo.targetActivity);
        return Robolectric.buildActivity(target.asSubclass(Activity.class), intent).setup();
    }

    private static String count(Activity splash) {
        return ((TextView) splash.findViewById(R.id.countDown)).getText().toString();
    }

    @Test
    public void startsFromTheAliasAndCountsDownToHome() throws Exception {
        Activity splash = launch().get();
        // Checks that the application object the app keeps is the one Robolectric runs.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        // The count shows 3 right after setup and drops by one per idle step.
        assertEquals("3", count(splash));
        Pages.idle(1);
        assertEquals("2", count(splash));
        Pages.idle(1);
        assertEquals("1", count(splash));
        Pages.idle(1);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // After the third step, the splash has started HomeActivity and is finishing.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyLinkPausesTheCountUntilTheUserComesBack() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        Activity splash = controller.get();
        splash.findViewById(R.id.privacyPolicy).performClick();
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Constant.PRIVACY_POLICY, policy.getDataString());
        // While the splash is stopped, five steps neither change the count nor start anything.
        controller.pause().stop();
        Pages.idle(5);
        assertEquals("3", count(splash));
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.restart().start().resume();
        // After resuming, the count goes on from 3 and reaches home within four steps.
        Pages.idle(4);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingAndComingBackKeepsOneCount() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        Activity splash = controller.get();
        // Stop and restart happen before any step; one step later the count still shows 2, so
        // restarting did not add a second countdown.
        controller.pause().stop().restart().start().resume();
        Pages.idle(1);
        assertEquals("2", count(splash));
        Pages.idle(1);
        Pages.idle(1);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertEquals(HomeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // Exactly one HomeActivity start; a doubled countdown would start it twice.
        assertNull(app.getNextStartedActivity());
        controller.pause().stop().destroy();
        // Destroying the splash must leave it unregistered from the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(splash));
    }

    @Test
    public void backKeyTakesEachPageToItsParentAndMainToTheFinishScreen() {
        HomeActivity home = Pages.home();
        // page -> its parent: creation, preview, crop, cut, background, result, success
        int[][] parents = {{1, 0}, {2, 1}, {3, 0}, {4, 3}, {5, 3}, {6, 3}, {7, 6}};
        for (int[] pair : parents) {
            Pages.pager(home).setCurrentItem(pair[0]);
            home.onBackPressed();
            assertEquals(pair[1], Pages.pager(home).getCurrentItem());
        }
        // Back on the main page leaves the pager, opens FinishActivity and finishes home.
        Pages.pager(home).setCurrentItem(0);
        home.onBackPressed();
        assertEquals(FinishActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backButtonsTakeEachPageToItsParent() {
        HomeActivity home = Pages.home();
        // page -> its parent: creations, crop, cut, background, result
        int[][] parents = {{1, 0}, {3, 0}, {4, 3}, {5, 3}, {6, 5}};
        for (int[] pair : parents) {
            Pages.pager(home).setCurrentItem(pair[0]);
            Pages.click(home, R.id.back);
            assertEquals(pair[1], Pages.pager(home).getCurrentItem());
        }
    }

    @Test
    public void finishScreenClosesOnYesAndReturnsHomeOnCancelOrBack() {
        // Yes only finishes; cancel starts HomeActivity and finishes; the back key starts
        // HomeActivity without finishing.
        FinishActivity yes = Robolectric.buildActivity(FinishActivity.class).setup().get();
        yes.findViewById(R.id.yesIcon).performClick();
        assertTrue(yes.isFinishing());
        assertNull(shadowOf(yes).getNextStartedActivity());

        FinishActivity cancel = Robolectric.buildActivity(FinishActivity.class).setup().get();
        cancel.findViewById(R.id.cancelIcon).performClick();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cancel.isFinishing());

        FinishActivity back = Robolectric.buildActivity(FinishActivity.class).setup().get();
        back.onBackPressed();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertFalse(back.isFinishing());
    }

    @Test
    public void notifierTellsEveryListener() {
        AtomicInteger told = new AtomicInteger();
        // Two listeners are added to the shared instance, so one notify must count 2.
        Notifier.getInstance().addListener(told::incrementAndGet);
        Notifier.getInstance().addListener(told::incrementAndGet);
        Notifier.getInstance().notifyListeners();
        assertEquals(2, told.get());
    }
}
