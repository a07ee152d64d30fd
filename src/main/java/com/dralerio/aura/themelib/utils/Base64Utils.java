/*
 * Decodes a Base64 string and builds text from the bytes with the platform default charset.
 */
package com.dralerio.aura.themelib.utils;

import android.util.Base64;

public class Base64Utils {
	public static String decodeBase64(String input) {
		byte[] results = Base64.decode(input.getBytes(), Base64.DEFAULT);
        return new String(results);
	}
}
