/*
 * Looks up an installed package's versionCode, returning -1 when the name is null or empty or the
 * package is not installed.
 */
package com.dralerio.aura.themelib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {

	public static int getVersionCode(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return -1;
		}
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		// NameNotFoundException leaves packageInfo null, so the not-installed case is folded into
		// this check.
		if (packageInfo == null) {
			return -1;
		}
		return packageInfo.versionCode;
	}
}
