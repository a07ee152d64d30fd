/*
 * Sends three realtime theme events through InfocHelper's EventBuilder, each with its own fixed
 * event name and fields. buildParams assembles one ContentValues of device and app fields:
 * identifiers, operator codes, version, language, API level, brand, model, root state, network
 * code, package name and theme id. InfocHelper passes that map to the reporter's common and public
 * reports.
 */
package app.device.stats;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dralerio.aura.theme.base.R;
import com.dralerio.aura.themelib.utils.DeviceUtils;
import com.dralerio.aura.themelib.utils.RootUtils;

import app.device.info.DeviceInfo;
import app.theme.base.AppHolder;

public class ThemeStats {

    public static void reportClick(String click,String id){
        InfocHelper.EventBuilder b = InfocHelper.newEvent("aurathemeapk_theme_detail", true);
        b.put("click",click);
        b.put("id2",id);
        b.send();
    }

    public static void reportOpen(String action,String cmlinstalled){
        InfocHelper.EventBuilder b = InfocHelper.newEvent("aurathemeapk_theme_open", true);
        b.put("action",action);
        b.put("cmlinstalled",cmlinstalled);
        b.send();
    }
    public static void reportSet(String result,String reason,String id2){
        InfocHelper.EventBuilder b = InfocHelper.newEvent("aurathemeapk_theme_set", true);
        b.put("result",result);
        b.put("reason",reason);
        b.put("id2",id2);
        b.send();
    }

    public static ContentValues buildParams() {
        Context appContext = AppHolder.getApplication().getApplicationContext();
        ContentValues data = new ContentValues();

        data.put("xaid", DeviceUtils.getAndroidId(appContext));

        // getMcc and getMnc answer "0" when DeviceInfo has no context or the operator is unknown,
        // so these fields are never null.
        data.put("mcc", DeviceInfo.getMcc());
        data.put("ver", DeviceInfo.getAppVersionCode());
        data.put("cn", DeviceUtils.getDeviceId(appContext));
        data.put("cn2", DeviceUtils.getSettingsId(appContext));
        data.put("cl", DeviceInfo.getLanguage());
        data.put("apilevel", DeviceInfo.getSdkVersion());
        data.put("brand", Build.BRAND);
        data.put("model", Build.MODEL);
        data.put("rom", 0);
        data.put("root", RootUtils.getInstance().isRooted() ? 1 : 0);
        data.put("nettype", DeviceInfo.getNetworkType());
        data.put("mnc", DeviceInfo.getMnc());

        data.put("xtid",  DeviceUtils.getAndroidId(appContext));
        String pkg = appContext.getPackageName();
        // An empty package name is sent as the text "null".
        data.put("themepn", TextUtils.isEmpty(pkg)?"null":pkg);
        data.put("prodid", "0");
        // theme_id is "<prefix>_<id>"; keep only the id part
        String id = appContext.getString(R.string.theme_id);
        // Only the second part is kept: "pack_123" gives "123" and "a_b_c" gives "b". A value
        // without an underscore is kept whole, and an empty result is sent as "null".
        String[] sub = id.split("_");
        if (sub.length>1) {
            id = sub[1];
        }
        data.put("tid", TextUtils.isEmpty(id)?"null":id);
        return data;
    }

}
