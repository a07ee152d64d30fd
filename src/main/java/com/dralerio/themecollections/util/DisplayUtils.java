/*
 * Converts between pixels, density-independent units and screen-relative scales, and detects an
 * on-screen navigation bar. The DisplayMetrics of the first context that yields them are cached in
 * a static field. The width and height scales are computed once from those metrics and then cached
 * too, so later calls ignore their context argument for these values. The public px/dp helpers
 * route through convertDimension, which picks a formula by unit code.
 */
package com.dralerio.themecollections.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/**
 * [屏幕窗口参数工具类]<br/>
 */

public class DisplayUtils {
    /**
     * Set on the first successful lookup and never cleared; later calls return it without touching
     * their context.
     */
    private static DisplayMetrics displayMetrics = null;
    /**
     * Null until first computed; being public and non-final, other code can read or overwrite
     * them.
     */
    public static Float widthScale;
    public static Float heightScale;

    public static float getDensity(Context context) {
        // Falls back to 1.5 when no metrics can be obtained, such as for a null context before
        // anything is cached.
        return getDisplayMetrics(context) != null ? getDisplayMetrics(context).density : 1.5F;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if(displayMetrics != null) {
            return displayMetrics;
        } else if(context == null) {
            return null;
        } else {
            // Reads resources from the application context so the cached metrics are not taken
            // from one activity's resources.
            if(!(context instanceof Application)) {
                context = context.getApplicationContext();
            }

            Resources resources = context.getResources();
            if(resources == null) {
                return null;
            } else {
                displayMetrics = resources.getDisplayMetrics();
                return displayMetrics;
            }
        }
    }

    public static float getHeightScale(Context context) {
        if(heightScale == null) {
            // Ratio against a 1280-pixel-high screen at density 2: 1920 px at density 3 gives
            // 2*1920/(3*1280) = 1.0, and 2400 px at density 3 gives 1.25. A null context on the
            // first call caches 0.
            heightScale = 2.0F * getScreenHeight(context) / (getDensity(context) * 1280.0F);
        }
        return heightScale;
    }
    public static float getWidthScale(Context context) {
        if(widthScale == null) {
            // Same idea against 720 px wide at density 2; 1080 px at density 3 gives
            // 2*1080/(3*720) = 1.0.
            widthScale = 2.0F * getScreenWidth(context) / (getDensity(context) * 720.0F);
        }

        return widthScale;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm == null?0:dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm == null?0:dm.widthPixels;
    }

    private static float convertDimension(Context context, int unit, float value, DisplayMetrics metrics) {
        if(metrics == null) {
            return 0.0F;
        } else {
            // px, pt, in, mm and unknown codes return 0. Codes 6 to 10 are local to this class and
            // lie outside TypedValue's range.
            switch(unit) {
                case TypedValue.COMPLEX_UNIT_MM:
                case TypedValue.COMPLEX_UNIT_PX:
                case TypedValue.COMPLEX_UNIT_PT:
                case TypedValue.COMPLEX_UNIT_IN:
                default:
                    return 0.0F;
                // applyDimension multiplies dp by density and sp by scaledDensity.
                case TypedValue.COMPLEX_UNIT_DIP:
                case TypedValue.COMPLEX_UNIT_SP:
                    return TypedValue.applyDimension(unit, value, metrics);
                // Pixels to dp.
                case 6:
                    return value / metrics.density;
                case 7:
                    return value / metrics.scaledDensity;
                case 8:
                    // Height-scaled dp to pixels: 10 at heightScale 1.25 and density 3 gives
                    // 10*1.25*3 = 37.5.
                    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getHeightScale(context), metrics);
                case 9:
                    // Height scale only, with no density applied.
                    return value * getHeightScale(context);
                case 10:
                    // Width-scaled dp to pixels, like case 8 but with the width scale.
                    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value * getWidthScale(context), metrics);
            }
        }
    }

    public static int pxToDp(Context context, float pxValue) {
        // The int cast truncates toward zero: 100 px at density 3 gives 33.33, returned as 33.
        return (int)convertDimension(context, 6, pxValue, getDisplayMetrics(context));
    }

    public static int dpToPx(Context context, float dpValue) {
        // Truncated, not rounded: 10 dp at density 2.75 is 27.5 px and returns 27; a null context
        // with nothing cached returns 0.
        return (int)convertDimension(context, TypedValue.COMPLEX_UNIT_DIP, dpValue, getDisplayMetrics(context));
    }

    public static boolean hasNavigationBar(Activity context) {
        // From API 17 the check compares the display's full size with the smaller size that
        // getSize reports after system decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = context.getWindowManager().getDefaultDisplay();
            Point realSize = new Point();
            Point usableSize = new Point();
            display.getSize(usableSize);
            display.getRealSize(realSize);
            // A bar at the bottom takes height, one at the side (landscape) takes width.
            return realSize.y != usableSize.y || realSize.x != usableSize.x;
        } else {
            // Older devices: assume an on-screen bar when there is neither a permanent menu key
            // nor a hardware back key.
            ViewConfiguration vc = ViewConfiguration.get(context);
            boolean hasMenu = vc.hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return (!hasMenu && !hasBackKey);
        }

    }

}
