/*
 * Bound service that exposes the current theme to other apps. A bind with the matching action gets
 * one shared binder, whose getCurrentTheme reads the last selected position from ThemePrefs and
 * fetches that theme from ThemeStore.
 */
package com.dralerio.aura.themelib.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.theme.collections.ThemePrefs;
import app.theme.collections.ThemeStore;

public class ThemeRequestService extends Service {

    private ThemeRequestBinder binder;

    @Override
    public IBinder onBind(Intent intent) {
        if ("android.service.coll.theme.RequestService".equals(intent.getAction())) {
            if (binder == null) {
                binder = new ThemeRequestBinder();
            }
            return binder;
        }
        // Any other action, including a missing one, returns null, so that bind gets no interface.
        return null;
    }

    private class ThemeRequestBinder extends ThemeRequestController.Stub {

        @Override
        public ThemeBean getCurrentTheme() {
            int id = ThemePrefs.getInstance(ThemeRequestService.this).getLastSelectedPosition();
            return ThemeStore.getInstance().getTheme(id);
        }
    }
}
