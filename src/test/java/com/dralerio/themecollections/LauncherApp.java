package com.dralerio.themecollections;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.IBinder;

import launcher.LauncherThemeService;

/** Plays the host's part: registers the stand-in launcher before the real onCreate runs. */
public class LauncherApp extends ThemeCollectionsApplication {
    public static final ComponentName LAUNCHER = new ComponentName("launcher.home", "launcher.LauncherThemeService");
    public static LauncherThemeService launcher;

    @Override
    public void onCreate() {
        launcher = new LauncherThemeService();
        register(this, launcher);
        super.onCreate();
    }

    /** Answers the intent ThemeServiceClient asks for, and its bindService, with this binder. */
    public static void register(Application app, IBinder binder) {
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForService(LAUNCHER, new IntentFilter(""));
        shadowOf(app).setComponentNameAndServiceForBindService(LAUNCHER, binder);
    }
}
