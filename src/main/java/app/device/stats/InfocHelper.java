/*
 * Sets up the reporting library and sends the app-open event, putting off first-launch setup to a
 * background task. init sets the server address, then either reports OPEN at once on later
 * launches or schedules the task 30 seconds out, and last registers the public profile. On a first
 * launch the task sets the channel, sends the common report and writes the persisted flags. Then,
 * if consent allows, it sends OPEN and flushes pendingEvents. EventBuilder gathers key/value pairs
 * and hands them to the reporter in a single report call.
 */
package app.device.stats;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.base.infoc.InfocReporter;
import com.base.infoc.model.AppEvent;
import com.base.infoc.model.PublicProfile;
import com.dralerio.aura.themelib.utils.DeviceUtils;
import com.dralerio.aura.themelib.utils.SettingsStore;
import com.dralerio.aura.themelib.utils.TaskScheduler;

import app.theme.base.AppHolder;
import app.theme.collections.ThemePrefs;

import java.util.ArrayList;
import java.util.List;

public class InfocHelper {

    /**
     * Events held for the first-launch task and drained only there, under lock, and only when
     * consent allows.
     */
    private static List<PendingEvent> pendingEvents = new ArrayList<>();

    /**
     * Set at the start of the first-launch task, so any later run of it returns at once.
     */
    private static boolean initDone;

    static class PendingEvent {
        String key;
        String value;
        boolean realtime;
    }

    private static Object lock = new Object();

    private static boolean isFirstLaunch;

    /**
     * The task writes the flag once its common report is handed off, so a launch that ends before
     * then schedules it again next time.
     */
    private static void initIfFirstLaunch() {

        SharedPreferences sp = AppHolder.getApplication().getSharedPreferences("isFirstLauncher", Context.MODE_PRIVATE);
        // Defaults to true when the flag was never written, so a fresh install counts as a first
        // launch.
        isFirstLaunch = sp.getBoolean("isFirstLauncher", true);
        if (!isFirstLaunch)
            return;

        Runnable r = new Runnable() {
            @Override
            public void run() {

                if (initDone)
                    return;
                synchronized (lock) {
                    initDone = true;
                    // init common channel
                    SettingsStore.init(AppHolder.getApplication());
                    InfocReporter.getInstance()
                            .setChannel(SettingsStore.getChannel(AppHolder.getApplication()));

                    // report common
                    InfocReporter.reportCommon(AppHolder.getApplication(), ThemeStats.buildParams(), true);

                    SharedPreferences sp = AppHolder.getApplication().getSharedPreferences("hasChannel",
                            Context.MODE_PRIVATE);
                    // commit writes synchronously, so both flags are stored before consent is
                    // checked and events go out.
                    sp.edit().putBoolean("hasChannel", true).commit();
                    AppHolder.getApplication().getSharedPreferences("isFirstLauncher", Context.MODE_PRIVATE)
                            .edit().putBoolean("isFirstLauncher", false).commit();

                    boolean isEuropeAgreed = ThemePrefs.getInstance(AppHolder.getApplication()).isEuropeAgreed();

                    // On the first launch the OPEN event is sent only here, once consent is known.
                    if (!DeviceUtils.isSupported(AppHolder.getApplication()) || isEuropeAgreed) {
                        InfocReporter.reportEvent(AppHolder.getApplication().getApplicationContext(), AppEvent.OPEN, true);

                        if (pendingEvents != null && pendingEvents.size() > 0) {
                            for (PendingEvent pe : pendingEvents) {
                                InfocReporter.reportRaw(pe.key, pe.value, pe.realtime);
                            }
                        }
                        pendingEvents.clear();
                    }
                }
            }
        };
        postTask(r, 30 * 1000);

    }

    public static void init() {

        InfocReporter.setDebug(false);
        Application app = AppHolder.getApplication();
        InfocReporter.setServerUrl("https://data.example");
        initIfFirstLaunch();
        // report appstart, with consent; on the first launch the delayed task reports it
        if (!isFirstLaunch && (!DeviceUtils.isSupported(app) || ThemePrefs.getInstance(app).isEuropeAgreed())) {
            InfocReporter.reportEvent(app.getApplicationContext(), AppEvent.OPEN, true);
        }
        // report public
        PublicProfile profile = new PublicProfile(app.getApplicationContext());
        profile.setChannel(SettingsStore.getChannel(app));
        InfocReporter.initPublic(app, "aurathemeapk_public", ThemeStats.buildParams(), 502, profile);
    }

    private static void postTask(Runnable task, long delay /* milliseconds */) {
        // A zero delay uses the scheduler's immediate form; both forms pass the same first
        // argument, 6.
        if (0 == delay) {
            TaskScheduler.schedule(6, task);
        } else {
            TaskScheduler.schedule(6, task, delay);
        }
    }

    public static class EventBuilder {
        ContentValues values = new ContentValues();
        String eventName;
        boolean realtime;

        public EventBuilder(String eventName, boolean realtime) {
            this.eventName = eventName;
            this.realtime = realtime;
        }

        public EventBuilder put(String key, String value) {
            values.put(key, value);
            return this;
        }

        /**
         * Sends every pair added so far in one report call; a repeated key keeps its last value,
         * since ContentValues holds each key once.
         */
        public void send() {
            InfocReporter.report(eventName, values, realtime);
        }
    }

    public static EventBuilder newEvent(String eventName, boolean realtime) {
        return new EventBuilder(eventName, realtime);
    }
}
