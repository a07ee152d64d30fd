/*
 * Keeps string settings in one private SharedPreferences file named settings_store, and every
 * accessor opens that file through getPrefs. A missing key reads back as the empty string.
 * getDeviceId treats that empty value as absent, so its first call writes a random UUID through
 * put and later calls return the stored value. init only makes that first call, so the id exists
 * before anything else reads it.
 */
package com.dralerio.aura.themelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's small named-value store. Missing values read as "".
 */
public class SettingsStore {

    private static final String DEVICE_ID = "device_id";
    private static final String SETTINGS_ID = "settings_id";
    private static final String CHANNEL = "channel";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("settings_store", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String name, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next getPrefs read already sees the value.
        getPrefs(context).edit().putString(name, value).apply();
    }

    /**
     * Made once at random on the first call and kept from then on.
     */
    public static String getDeviceId(Context context) {
        String id = getPrefs(context).getString(DEVICE_ID, "");
        // A stored value that is empty also counts as missing, so it is replaced by a new UUID.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            put(context, DEVICE_ID, id);
        }
        return id;
    }

    public static String getSettingsId(Context context) {
        return getPrefs(context).getString(SETTINGS_ID, "");
    }

    public static String getChannel(Context context) {
        return getPrefs(context).getString(CHANNEL, "");
    }

    public static void init(Context context) {
        getDeviceId(context);
    }
}
