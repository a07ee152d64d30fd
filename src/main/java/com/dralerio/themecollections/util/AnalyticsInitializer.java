/*
 * Sets up install-attribution tracking and forwards the result as one analytics event. init
 * configures the tracker's device-id collection from the consent flag, starts the tracker and
 * registers a listener. When conversion data arrives, the listener reads af_status and calls
 * sendAttribution either with the campaign fields or with "organic" and nulls. sendAttribution
 * builds a single event with five fields and sends it. Conversion failures and app-open
 * attributions are not acted on.
 */
package com.dralerio.themecollections.util;

import android.app.Application;
import android.os.Build;

import app.attribution.AttributionTracker;
import app.attribution.ConversionListener;
import app.device.stats.InfocHelper;

import com.dralerio.aura.themelib.utils.DeviceUtils;

import java.util.Map;

public class AnalyticsInitializer {

    /**
     * Builds one event named aurathemeapk_af_app_aid with the five campaign fields and sends it;
     * null arguments are passed to put as given.
     */
    private static void sendAttribution(final String mediaSource, final String channel, final String campaign, final String adset,
                                        final String adgroupName) {
        InfocHelper.EventBuilder builder = InfocHelper.newEvent("aurathemeapk_af_app_aid", true);
        builder.put("media_source", mediaSource);
        builder.put("channel", channel);
        builder.put("campaign", campaign);
        builder.put("adset", adset);
        builder.put("adgroup_name", adgroupName);
        builder.send();
    }

    public static void init(Application app, boolean acceptMonitorPermission) {
        log("--init--");
        // IMEI collection is always off, while Android ID collection follows the caller's consent
        // flag.
        AttributionTracker.getInstance().setCollectImei(false);
        AttributionTracker.getInstance().setCollectAndroidId(acceptMonitorPermission);
        // Below KitKat no Android ID data is set on the tracker at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (acceptMonitorPermission) {
                AttributionTracker.getInstance().setAndroidIdData(DeviceUtils.getAndroidId(app));
            } else {
                AttributionTracker.getInstance().setAndroidIdData(null);
            }

        }
        AttributionTracker.getInstance().init(app, "YOUR_DEV_KEY");
        // The listener is registered after init, and each loaded conversion result leads to
        // exactly one sendAttribution call.
        AttributionTracker.getInstance().registerConversionListener(app, new ConversionListener() {
            @Override public void onInstallConversionDataLoaded(Map<String, String> map) {
                log("onInstallConversionDataLoaded() called with: map = [" + map + "]");
                String afStatus = map.get("af_status");
                log("--afStatus--" + afStatus);
                // The comparison is exact and case-sensitive, so a missing af_status or any other
                // value, such as "Organic", takes the organic branch.
                if (afStatus != null && afStatus.equals("Non-organic")) {
                    String mediaSource = map.get("media_source");
                    String adSet = map.get("adset");
                    String campaign = map.get("campaign");
                    String channel = map.get("channel");
                    String adgroupName = map.get("adgroup_name");
                    log("--af获取数据成功--mediaSource--" + mediaSource + "--adSet--" + adSet + "--campaign--" + campaign);
                    sendAttribution(mediaSource, channel, campaign, adSet, adgroupName);
                }
                //其他情况都是自然量
                else {
                    log("--af-不是买量用户--");
                    // Organic installs report the literal source "organic" with the other four
                    // fields null.
                    sendAttribution("organic", null, null, null, null);
                }
            }

            @Override public void onInstallConversionFailure(String s) {

            }

            @Override public void onAppOpenAttribution(Map<String, String> map) {
            }
        });
    }

    // Logging is disabled.
    private static void log(String msg) {
    }
}
