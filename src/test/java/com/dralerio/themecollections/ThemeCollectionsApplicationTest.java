/*
 * Starts the app under LauncherApp, which registers the launcher binder before the real onCreate
 * runs. The test checks that the theme service name resolved, the store holds nine themes, and the
 * start-up reports were logged. It then clears the log, marks the app as already launched in the
 * isFirstLauncher preferences, and reruns the stats init to see the open event reported.
 */
package com.dralerio.themecollections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import app.device.stats.InfocHelper;
import app.theme.collections.ThemeStore;

/** The app start with a launcher present. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class)
public class ThemeCollectionsApplicationTest {
    @Test
    public void startConnectsAndReports() {
        // Runs the work that onCreate queued on the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("Not Exists", ThemeCollectionsApplication.getInstance().getSdk().getServiceName());
        assertEquals(9, ThemeStore.getInstance().getThemes().size());
        String open = null, pub = null, af = null;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("InfocReporter")) {
            if (l.msg.equals("event OPEN")) open = l.msg;
            if (l.msg.startsWith("aurathemeapk_public ")) pub = l.msg;
            if (l.msg.startsWith("aurathemeapk_af_app_aid ")) af = l.msg;
        }
        assertNull("the first launch leaves the open event to its delayed task", open);
        // The space after ver=1 keeps a value such as ver=10 from passing.
        assertTrue(pub, pub.contains("tid=101") && pub.contains("ver=1 ") && pub.contains("themepn=com.dralerio.themecollections"));
        assertTrue(af, af.contains("media_source=organic"));

        // a later launch reports the open event at once, and once
        ShadowLog.clear();
        ThemeCollectionsApplication.getInstance().getSharedPreferences("isFirstLauncher", 0).edit()
                .putBoolean("isFirstLauncher", false).commit();
        InfocHelper.init();
        assertEquals(1, Reports.of("event", "OPEN").size());
    }
}
