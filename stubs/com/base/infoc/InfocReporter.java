// Stand-in for the stats SDK's reporter (com.base.infoc) and its data server: it sends nothing and
// writes each report, its event name and values, to android.util.Log under the tag "InfocReporter".
package com.base.infoc;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.base.infoc.model.AppEvent;
import com.base.infoc.model.PublicProfile;

public class InfocReporter {

    private static final String TAG = "InfocReporter";

    private static final InfocReporter instance = new InfocReporter();

    public static InfocReporter getInstance() {
        return instance;
    }

    public static void setDebug(boolean debug) {
    }

    public static void setServerUrl(String url) {
    }

    public void setChannel(String channel) {
        Log.d(TAG, "channel " + channel);
    }

    public static void reportEvent(Context context, AppEvent event, boolean realtime) {
        Log.d(TAG, "event " + event);
    }

    public static void initPublic(Context context, String name, ContentValues values, int version, PublicProfile profile) {
        Log.d(TAG, name + " " + values + " " + profile);
    }

    public static void reportCommon(Context context, ContentValues values, boolean realtime) {
        Log.d(TAG, "common " + values);
    }

    public static void reportRaw(String key, String value, boolean realtime) {
        Log.d(TAG, key + " " + value);
    }

    public static void report(String eventName, ContentValues values, boolean realtime) {
        Log.d(TAG, eventName + " " + values);
    }
}
