/*
 * Binds to ThemeRequestService and makes its first binder transaction by hand, as a client of the
 * request interface would. It does this once with a saved selection position of 5 and once with
 * -1.
 */
package com.dralerio.aura.themelib.core;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.theme.collections.ThemePrefs;

/** The launcher asks for the current theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemeRequestServiceTest {
    @Test
    public void bindAndAskForCurrentTheme() throws Exception {
        ThemeRequestService service = Robolectric.buildService(ThemeRequestService.class).create().get();
        // An intent with any other action gets no binder.
        assertNull(service.onBind(new Intent("other.Action")));
        IBinder binder = service.onBind(new Intent("android.service.coll.theme.RequestService"));
        for (int pos : new int[]{5, -1}) {
            ThemePrefs.getInstance(service).setLastSelectedPosition(pos);
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            data.writeInterfaceToken("com.dralerio.aura.themelib.core.ICollThemeRequestController");
            assertTrue(binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0));
            // readException must come before readInt: it reads the reply's exception header and
            // rethrows anything the service wrote there.
            reply.readException();
            // A negative position is answered with 0 and nothing after it. A valid position is
            // answered with 1 followed by the parceled theme, which for position 5 has tid 106.
            if (pos < 0) {
                assertEquals(0, reply.readInt());
            } else {
                assertEquals(1, reply.readInt());
                assertEquals(106, ThemeBean.CREATOR.createFromParcel(reply).tid);
            }
        }
    }
}
