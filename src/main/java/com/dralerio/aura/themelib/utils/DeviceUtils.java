/*
 * Device identity helpers. The Android ID is read once and cached in a static field, while the
 * device id, the settings id and setting writes go through SettingsStore.
 */
package com.dralerio.aura.themelib.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

	private static String androidId;
	
	public static String getAndroidId(Context context) {
		if (androidId != null) {
			return androidId;
		}
		// Only a non-null value stays cached, so a null result is looked up again on the next
		// call.
		androidId = Settings.System.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return androidId;
	}
	
	public static String getDeviceId(Context context) {
		return SettingsStore.getDeviceId(context);
	}
	
	public static String getSettingsId(Context context) {
		return SettingsStore.getSettingsId(context);
	}
	
	public static void putSetting(Context context, String name, String value) {
		SettingsStore.put(context, name, value);
	}

	public static boolean isSupported(Context context) {
		return false;
	}
}
