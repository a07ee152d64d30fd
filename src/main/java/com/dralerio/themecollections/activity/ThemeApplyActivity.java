/*
 * Drives applying this theme: on creation it refreshes a cached advertising ID at most about once
 * a day, off the main thread. It also answers whether the target packages are installed and checks
 * an installed package's version code to choose an ApplyState. Applying saves the chosen list
 * position and then hands ThemeLauncher a key built from decoded constants, the theme_id string
 * and the device ID. queryState is the only method that fills servicePackage, through
 * findServicePackage.
 */
package com.dralerio.themecollections.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.DimenRes;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dralerio.aura.themelib.utils.Base64Utils;
import com.dralerio.aura.themelib.utils.DeviceUtils;
import com.dralerio.aura.themelib.utils.PackageUtils;
import com.dralerio.aura.themelib.utils.TaskScheduler;
import com.dralerio.themecollections.R;
import com.dralerio.themecollections.util.AbstractBase;
import com.dralerio.themecollections.util.ThemeLauncher;

import app.theme.collections.ThemePrefs;

import java.util.List;

public class ThemeApplyActivity extends Activity {

    /**
     * 主题服务的包名
     */
    protected String servicePackage = "";


    /**
     * 主题应用的状态
     */
    protected ApplyState applyState = ApplyState.UnInstall;

    public ThemeApplyActivity() {
        new AbstractBase() {
        };
    }

    /**
     * Callback for the advertising ID lookup; fetchAdId invokes it from inside the TaskScheduler
     * runnable, not on the caller's thread.
     */
    private interface AdIdListener {
        @WorkerThread
        void onAdIdReady(AdvertisingIdClient.Info id);
    }

    /**
     * 判断包名对应的apk是否安装（通过隐示intent）
     */
    private boolean isPackageInstalled(String pn) {
        if (getPackageManager() == null) {
            return false;
        }
        // An intent that names only a package matches every activity that package exposes, so any
        // match means it is installed.
        Intent intent = new Intent();
        intent.setPackage(pn);
        List<ResolveInfo> resolveInfoList = null;
        try {
            resolveInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != resolveInfoList && resolveInfoList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * The key is the concatenation of a decoded constant, the theme_id string resource, a second
     * decoded constant and the device ID, in that order.
     */
    private String getThemeKey() {
        return Base64Utils.decodeBase64("")
                + getString(R.string.theme_id) + Base64Utils.decodeBase64("") + DeviceUtils.getDeviceId(this);
    }

    private void refreshAdId() {
        // The cached ID and its save time are read from default shared preferences. A missing
        // stamp reads as 0, so the first launch always triggers a fetch.
        String uid = PreferenceManager
                .getDefaultSharedPreferences(this).getString("key_gaid_info", "");
        long stamp = PreferenceManager
                .getDefaultSharedPreferences(this).getLong("key_gaid_stamp", 0);
        // Refreshes when the stamp is more than a day away in either direction, so a clock moved
        // backwards also counts. It also refreshes when no ID is cached.
        if (Math.abs(System.currentTimeMillis() - stamp) > AlarmManager.INTERVAL_DAY
                || TextUtils.isEmpty(uid)) {
            fetchAdId(new AdIdListener() {
                @Override
                public void onAdIdReady(AdvertisingIdClient.Info id) {
                    // The ID and its stamp are written by two separate edits, so each is persisted
                    // on its own.
                    PreferenceManager
                            .getDefaultSharedPreferences(ThemeApplyActivity.this)
                            .edit()
                            .putString("key_gaid_info", id.getId())
                            .apply();
                    PreferenceManager
                            .getDefaultSharedPreferences(ThemeApplyActivity.this)
                            .edit()
                            .putLong("key_gaid_stamp", System.currentTimeMillis())
                            .apply();
                }
            });
        }
    }

    private void fetchAdId(final AdIdListener listener) {
        // The advertising ID lookup blocks and must not run on the main thread, so it is handed to
        // TaskScheduler.
        TaskScheduler.schedule(6, new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info info = null;
                try {
                    info = AdvertisingIdClient.getAdvertisingIdInfo(ThemeApplyActivity.this);
                } catch (Exception e) {
                    // ignore exception
                }
                if (info != null) {
                    listener.onAdIdReady(info);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started on every creation; refreshAdId itself decides whether a fetch is due.
        refreshAdId();
    }

    /**
     * 查找主题服务的类名、包名
     *
     * @param defaultPn 优先匹配的包名
     */
    private void findServicePackage(String defaultPn) {
        List<ResolveInfo> resolveInfoList = null;
        // Asks the package manager for every service that answers this decoded action.
        Intent intent = new Intent(Base64Utils.decodeBase64(""));
        try {
            resolveInfoList = getPackageManager()
                    .queryIntentServices(intent, PackageManager.GET_SERVICES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resolveInfoList != null) {
            for (ResolveInfo info : resolveInfoList) {
                if (info != null && info.serviceInfo != null) {
                    String packageName = info.serviceInfo.packageName;
                    if (!TextUtils.isEmpty(packageName)) {
                        // An exact match with the preferred package wins and stops the scan.
                        // Otherwise the last non-empty package seen is kept. For example, [a, b]
                        // gives b, while [a, preferred, b] gives preferred. With no results,
                        // servicePackage keeps its previous value.
                        if (defaultPn.equals(packageName)) {
                            servicePackage = defaultPn;
                            return;
                        } else {
                            servicePackage = packageName;
                        }
                    }
                }
            }
        }
    }


    public ApplyState queryState() {
        if (getPackageManager() == null) {
            return ApplyState.UnInstall;
        }
        String defaultPackage = Base64Utils.decodeBase64("");
        int applyVersion = PackageUtils.getVersionCode(this, defaultPackage);
        // A negative version code is taken to mean the package is absent.
        if (applyVersion < 0) {
            return ApplyState.UnInstall;
        }
        // servicePackage is filled before the version check, so it is set even when the result is
        // NeedUpdate.
        findServicePackage(defaultPackage);
        // For example, version 10899 gives NeedUpdate and 10900 gives CanApply.
        return applyVersion < 10900 ? ApplyState.NeedUpdate : ApplyState.CanApply;
    }

    public boolean isThemeInstalled() {
        return isPackageInstalled(Base64Utils.decodeBase64(""));
    }

    public boolean canApply() {
        // Reads the applyState field and does not run queryState again.
        return applyState == ApplyState.CanApply;
    }


    public int dimenToPixels(@DimenRes int dimen) {
        // getDimension returns pixels as a float and the cast truncates, so 12.75 becomes 12.
        return (int) getResources().getDimension(dimen);
    }


    /**
     * 主题对应的包名是否安装的的标志
     */
    public boolean isAppInstalled() {
        return isPackageInstalled(Base64Utils.decodeBase64(""));
    }

    public void applyTheme(int pos) {
        // The position is saved before launching, so the stored selection already reflects this
        // choice when the launcher runs.
        ThemePrefs.getInstance(this).setLastSelectedPosition(pos);
        ThemeLauncher.launch(this, getThemeKey());
    }


    /**
     * 主题的应用状态：未安装、需要升级、可以应用
     */
    public enum ApplyState {
        UnInstall, NeedUpdate, CanApply
    }
}
