/*
 * Debug logging wrapper that prefixes tags with "CMLTheme: " and emits only while logLevel is
 * DEBUG or lower; the default VERBOSE passes.
 */
package com.dralerio.aura.themelib.utils;

import android.util.Log;

public class LogUtils {

    private static int logLevel = Log.VERBOSE;

	public static int logDebug(String tag, String msg){
        if (logLevel <= Log.DEBUG) {
            msg = (msg == null) ? "" : msg;
            return Log.d("CMLTheme: " + tag, msg);
        }
        // Returns 0 when suppressed; otherwise returns the result of Log.d.
        return 0;
    }

    public static int logDebugFormat(String tag, String format, Object... args){
        if (logLevel <= Log.DEBUG) {
            String msg = String.format(format, args);
            return Log.d("CMLTheme: " + tag, msg);
        }
        return 0;
    }

}
