package com.dralerio.themecollections;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;

import launcher.LauncherThemeService;

/** Plays the host's part: registers the stand-in launcher before the real onCreate runs. */
public class LauncherApp extends ThemeCollectionsApplication {
    public static final ComponentName LAUNCHER = new ComponentName("launcher.home", "launcher.LauncherThemeService");
    public static LauncherThemeService launcher;

    @Override
    public void onCreate() {
        launcher = new LauncherThemeService();
        shadowOf(getPackageManager()).addServiceIfNotPresent(LAUNCHER);
        shadowOf(getPackageManager()).addIntentFilterForService(LAUNCHER, new IntentFilter(""));
        shadowOf(this).setComponentNameAndServiceForBindService(LAUNCHER, launcher);
        super.onCreate();
    }
}
