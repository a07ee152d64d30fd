/*
 * Application subclass that stores itself as a static singleton, keeps a list of live activities
 * through lifecycle callbacks, and sets up the app's shared services at launch. onCreate sets the
 * instance and registers callbacks first, then loads the theme store, connects the theme service
 * client, and may start analytics. Last, it hands itself to the app holder and the device helpers.
 * The activity list is filled and emptied only by the lifecycle callbacks, and finishAllActivities
 * uses it to close every screen at once.
 */
package com.dralerio.themecollections;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.List;

import com.dralerio.aura.themelib.utils.DeviceUtils;
import com.dralerio.themecollections.util.AnalyticsInitializer;
import app.theme.base.AppHolder;
import app.theme.base.ContextSource;
import app.theme.collections.ThemeServiceClient;
import app.theme.collections.ThemePrefs;
import app.theme.collections.ThemeStore;
import app.device.info.DeviceInfo;
import app.device.stats.InfocHelper;

public class ThemeCollectionsApplication extends Application implements Application.ActivityLifecycleCallbacks, ContextSource {

    /**
     * Assigned at the start of onCreate, so getInstance returns null only to code that runs before
     * the Application is created.
     */
    private static ThemeCollectionsApplication instance;

    private ThemeServiceClient sdk;
    /**
     * Holds each activity that has been created but not yet destroyed, in creation order.
     */
    private List<Activity> activities = new LinkedList<>();

    /**
     * Called once from onCreate; until then getSdk returns null.
     */
    private void initSdk() {
        sdk = new ThemeServiceClient(this);
        sdk.connect();
    }

    public static ThemeCollectionsApplication getInstance() {
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registering before any activity starts means every activity created afterwards is added
        // to activities.
        registerActivityLifecycleCallbacks(this);
        ThemeStore.getInstance().load(this);
        initSdk();

        // Analytics starts at launch only when DeviceUtils reports the device as unsupported or
        // the stored agreement flag is already set; otherwise it is not started here.
        boolean initNow = !DeviceUtils.isSupported(this) || ThemePrefs.getInstance(this).isEuropeAgreed();
        if (initNow) {
            AnalyticsInitializer.init(this, true);
        }

        AppHolder.setSource(this, "YOUR_APP_ID");

        DeviceInfo.setAppContext(this);
        InfocHelper.init();
    }

    public void finishAllActivities() {
        // Walks from the newest activity to the oldest. Entries are removed later, in
        // onActivityDestroyed, so the indices stay valid during the loop.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public ThemeServiceClient getSdk() {
        return sdk;
    }
}
