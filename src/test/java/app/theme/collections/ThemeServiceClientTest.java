/*
 * Drives ThemeServiceClient against a binder registered as the launcher's theme service and
 * records the callbacks it delivers. The apply helper registers the binder and sets a callback
 * that appends "start" and then the result code to seen. It then applies the theme at store index
 * 2 and polls until two entries arrive. One test uses a working LauncherThemeService; the other
 * uses a binder whose every transaction throws RemoteException.
 */
package app.theme.collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.LauncherThemeService;
import com.dralerio.themecollections.LauncherApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Applying a theme through the launcher's service. */
@RunWith(RobolectricTestRunner.class)
public class ThemeServiceClientTest {
    private final List<String> seen = new ArrayList<>();

    private ThemeServiceClient apply(IBinder launcher) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LauncherApp.register(app, launcher);
        ThemeServiceClient client = new ThemeServiceClient(app);
        client.setCallback(new ThemeServiceClient.ThemeCallback() {
            public void onStart() { seen.add("start"); }
            public void onResult(int result) { seen.add("" + result); }
        });
        assertTrue(client.applyTheme(ThemeStore.getInstance().getTheme(2)));
        // The callbacks may come only after the main looper runs, so each round idles the looper
        // and then sleeps 20ms. 200 rounds allow about 4 seconds before the assertions run on
        // whatever arrived.
        for (int i = 0; i < 200 && seen.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return client;
    }

    @Test
    public void themeReachesLauncherAndResultZeroReturns() throws InterruptedException {
        ThemeServiceClient client = apply(new LauncherThemeService());
        assertEquals(Arrays.asList("start", "0"), seen);
        assertEquals("com.dralerio.themecollections/103", client.getServiceName());
    }

    @Test
    public void remoteExceptionGivesOne() throws InterruptedException {
        apply(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new RemoteException();
            }
        });
        assertEquals(Arrays.asList("start", "1"), seen);
    }
}
