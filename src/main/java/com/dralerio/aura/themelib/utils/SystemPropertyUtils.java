package com.dralerio.aura.themelib.utils;

import java.lang.reflect.Method;

/**
 * This class is used to get system properties.
 */
public class SystemPropertyUtils {

	private static Class<?> systemPropertiesClass;
	private static Method getIntMethod;

	/**
	 * Get an integer system property, or the given default on failure.
	 */
	public static int getInt(String key, int def) {
		int value = def;
		// If reflection failed, getIntMethod stays null, invoke throws, and def is returned.
		initReflection();
		try {
			// The target method is static, so the receiver passed to invoke is ignored.
			value = (Integer) getIntMethod.invoke(systemPropertiesClass, key,
					def);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Init reflection of system properties.
	 */
	private static void initReflection() {
		try {
			// Once the class is found, a later method-lookup failure is never retried.
			if (systemPropertiesClass == null) {
				systemPropertiesClass = Class
						.forName("android.os.SystemProperties");
				systemPropertiesClass.getDeclaredMethod("get", String.class);
				getIntMethod = systemPropertiesClass.getDeclaredMethod(
						"getInt", String.class, int.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
