// Stand-in for the app's ad wrapper: no ad service exists here, so it shows no ad.
package com.dralerio.themecollections.utils;

import android.app.Activity;

public class AdManager {

    public interface AdListener {
    }

    public static void show(Activity activity, int placement, AdListener listener) {
    }
}
