package com.dralerio.themecollections.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ThemeLauncher {

    /**
     * Opens the key as an address. Any failure to start it is silently dropped.
     */
    public static void launch(Activity activity, String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(key));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
