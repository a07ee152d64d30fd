/*
 * Checks for a su binary by probing three system directories in order and returning the first path
 * that exists; the lazily created singleton holds no state.
 */
package com.dralerio.aura.themelib.utils;

import java.io.File;

public class RootUtils {

	private static RootUtils instance;

	private static final String[] searchPaths = { "/system/sbin/",
		"/system/xbin/", "/system/bin/", };

	public boolean isRooted() {
		return findBinary("su") != null;
	}

	public String findBinary(final String binaryName) {
		// A name containing a slash is returned as given, without checking that the file exists.
		if (binaryName.indexOf('/') != -1) {
			return binaryName;
		}
		for (int i = 0; i < searchPaths.length; i++) {
			try {
				String path = searchPaths[i].concat(binaryName);
				if (new File(path).exists()) {
					return path;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static RootUtils getInstance() {
		if (instance == null) {
			instance = new RootUtils();
		}
		return instance;
	}
}
