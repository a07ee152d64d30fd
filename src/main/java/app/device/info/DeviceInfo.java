/*
 * Gathers device and environment values for reports: the app version code, the SIM operator's MCC
 * and MNC, a coded network kind, the SDK level and the first preferred language. Every lookup
 * except the SDK level and language reads through a static application context, so setAppContext
 * must run first. Until it does, the MCC and MNC getters answer "0", getNetworkType answers 1 and
 * isWifiConnected answers false. The SIM operator string is cached in a static field that
 * loadSimOperator fills lazily and the synchronized MCC and MNC getters share.
 */
package app.device.info;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dralerio.aura.themelib.utils.SystemPropertyUtils;

import java.util.Locale;

public class DeviceInfo {
    private static Context appContext;
    /**
     * The MCC and MNC run together as the telephony service returns them, e.g. "310260". The field
     * stays null until a non-empty value is read, and a later empty read never clears it.
     */
    private static String mccMnc;

    static {
        SystemPropertyUtils.getInt("ro.miui.ui.version.code", -1);
        Build.MODEL.toLowerCase();
        Build.FINGERPRINT.toLowerCase();
    }

    public static int getAppVersionCode() {
        PackageManager packageManager = appContext.getPackageManager();
        try {
            return packageManager.getPackageInfo(appContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Reached when the package manager does not find this app's own package name.
            return -1;
        }
    }

    public static void setAppContext(Context context) {
        if (context != null) {
            // An Application already is the application context; any other context is replaced by
            // its application context, so the static field never holds an activity. A null
            // argument keeps any earlier value.
            if (context instanceof Application) {
                appContext = context;
            } else {
                appContext = context.getApplicationContext();
            }
        }
    }

    synchronized public static String getMcc() {
        if (appContext == null) {
            return "0";
        }

        // The operator is reread only while the cache is too short to hold the three-digit MCC, so
        // "310260" gives "310" without a new lookup.
        if (TextUtils.isEmpty(mccMnc) || (mccMnc.length() < 3)) {
            loadSimOperator(appContext);
        }

        if (!TextUtils.isEmpty(mccMnc) && (mccMnc.length() >= 3)) {
            return mccMnc.substring(0, 3);
        }

        return "0";
    }

    synchronized public static String getMnc() {
        if (appContext == null) {
            return "0";
        }

        // The MNC needs five cached characters and is taken from indexes 3 and 4: "310260" gives
        // "26", and anything past the fifth character is ignored.
        if (TextUtils.isEmpty(mccMnc) || (mccMnc.length() < 5)) {
            loadSimOperator(appContext);
        }

        if (!TextUtils.isEmpty(mccMnc) && (mccMnc.length() >= 5)) {
            return mccMnc.substring(3, 5);
        }

        return "0";
    }

    /**
     * Result codes: 0 when there is no connected network, 2 for Wi-Fi that isWifiConnected
     * confirms, 4, 8 or 16 by mobile subtype, 1 for other network types or unknown subtypes, 32
     * when a NullPointerException is thrown, and 0 for any other exception.
     */
    public static int getNetworkType() {
        if (appContext == null) {
            return 1;
        }

        ConnectivityManager connectivityManager;
        int result = 0;
        NetworkInfo activeNetworkInfo;
        try {

            connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // The do/while(false) lets each break jump straight to the return, keeping the result
            // set so far.
            do {
                if (activeNetworkInfo == null) break;
                if (!activeNetworkInfo.isConnected()) break;
                int type = activeNetworkInfo.getType();
                int subType = activeNetworkInfo.getSubtype();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    if (isWifiConnected()) {
                        result = 2;
                    }
                    break;
                }

                if (type == ConnectivityManager.TYPE_MOBILE) {
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        {
                            result = 4;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        {
                            result = 8;

                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        {
                            // 3G及以上都是8
                            result = 8;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        {
                            result = 16;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_GPRS: // 3g以下都是4
                        {
                            result = 4;
                            break;
                        }

                        default:
                            // unknown mobile subtype
                            result = 1;
                            break;
                    }
                } else {
                    result = 1;
                }
            } while (false);
        } catch (NullPointerException e) {
            result = 32;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isWifiConnected() {
        if (appContext == null) {
            return false;
        }

        WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        boolean isConnected = false;
        try {
            WifiInfo curWifiInfo = wifiManager.getConnectionInfo();
            // Missing connection info counts as IP 0, so Wi-Fi that is enabled but has no address
            // reads as not connected; any throwable also gives false.
            int ip = curWifiInfo == null ? 0 : curWifiInfo.getIpAddress();
            isConnected = wifiManager.isWifiEnabled() && ip != 0;
        } catch (Throwable e) {
            isConnected = false;
        }
        return isConnected;
    }

    public static String getLanguage() {
        Locale loc;
        // From API 24 the first entry of the user's locale list is used; older releases use the
        // default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            loc = LocaleList.getDefault().get(0);
        } else {
            loc = Locale.getDefault();
        }
        return loc.getLanguage();
    }

    /**
     * Synchronized on the class together with the MCC and MNC getters, so the cache is not
     * replaced while they read it.
     */
    synchronized public static void loadSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String temp = tm.getSimOperator();
        if (!TextUtils.isEmpty(temp)) {
            mccMnc = temp;
            Log.d("DeviceInfoUtils", "MCC_NCC Value: " + mccMnc);
        }
    }
}
