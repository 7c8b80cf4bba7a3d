/*
 * Checks the app manager and property manager created through ManagerFactory on a plain Activity.
 * In-app opening of URLs or HTML goes to WebBrowserActivity with one extra, while openUrl goes to
 * the system viewer. Channel, version and machine code come from the environment. The running flag
 * and the saved open date persist across manager instances. setUp makes a new activity and manager
 * for each test.
 */
package com.veldalin.caipu.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.veldalin.caipu.main.activity.WebBrowserActivity;
import com.veldalin.caipu.manager.app.impls.AppManager;
import com.veldalin.caipu.manager.app.interfaces.IAppManager;
import com.veldalin.caipu.manager.app.interfaces.IAppPropManager;
import com.veldalin.caipu.model.common.ShareOptionModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import m.query.main.MQManager;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    Activity activity;
    MQManager $;
    IAppManager appManager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        $ = new MQManager(activity);
        appManager = ManagerFactory.instance($).createAppManager();
    }

    /**
     * Takes the next started intent and checks its target and its one extra.
     */
    void assertBrowserOpened(String extra, String value) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }

    @Test
    public void opensUrlsAndHtmlInTheAppOrTheSystemBrowser() {
        appManager.openUrlInApp("http://m.chinacaipu.com/1.html");
        assertBrowserOpened(AppManager.STRING_EXTRA_URL, "http://m.chinacaipu.com/1.html");
        // The overloads with share options route the same way.
        appManager.openUrlInApp("http://m.chinacaipu.com/2.html", new ShareOptionModel($));
        assertBrowserOpened(AppManager.STRING_EXTRA_URL, "http://m.chinacaipu.com/2.html");
        appManager.openHtml("<b>1</b>");
        assertBrowserOpened(AppManager.STRING_EXTRA_HTML, "<b>1</b>");
        appManager.openHtml("<b>2</b>", new ShareOptionModel($));
        assertBrowserOpened(AppManager.STRING_EXTRA_HTML, "<b>2</b>");

        // openUrl leaves the app with an ACTION_VIEW intent carrying the URL as data, instead of
        // opening the browser screen.
        appManager.openUrl("http://m.chinacaipu.com/");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://m.chinacaipu.com/", intent.getDataString());
    }

    @Test
    public void describesTheAppAndItsState() {
        assertEquals("小米", appManager.channel());
        assertEquals("1.0", appManager.getVersionName());
        // The machine code is read from the secure ANDROID_ID setting, so the value put here must
        // come back.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", appManager.getMachineCode());

        appManager.setAppRunning(true);
        // A new manager reads the same flag, so the running state is stored outside any one
        // instance.
        assertTrue(ManagerFactory.instance($).createAppManager().appRunning());
        appManager.setAppRunning(false);
        assertFalse(appManager.appRunning());

        // Gives the shadow a single process entry with this pid, and the foreground check reads
        // that entry's importance.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        assertTrue(appManager.appRunningForeground());
        // Changing the same entry's importance flips the answer, so the process list is read on
        // each call.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertFalse(appManager.appRunningForeground());
    }

    @Test
    public void openAppDateIsSetReadAndRemoved() {
        IAppPropManager propManager = ManagerFactory.instance($).createAppPropManager();
        // Empty string when never set.
        assertEquals("", propManager.getOpenAppDate());
        propManager.setOpenAppDate("2026-12-17");
        // A new manager sees the saved value, so it is persisted rather than held in the instance.
        assertEquals("2026-12-17", ManagerFactory.instance($).createAppPropManager().getOpenAppDate());
        propManager.removeOpenAppDate();
        assertEquals("", propManager.getOpenAppDate());
        // Removing twice does no harm and still reads empty.
        propManager.removeOpenAppDate();
        assertEquals("", propManager.getOpenAppDate());
    }
}
