/*
 * Checks the badge that marks the currently applied theme in the main grid. Without a launcher,
 * the highlight follows the names passed to onNameResolved, and one test shows which names set it
 * and which clear it. Under LauncherApp, a theme applied through the client is highlighted in an
 * activity built afterwards.
 */
package com.dralerio.themecollections.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dralerio.themecollections.LauncherApp;
import com.dralerio.themecollections.R;
import com.dralerio.themecollections.ThemeCollectionsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.theme.collections.ThemeServiceClient;
import app.theme.collections.ThemeStore;

/** The current-theme highlight. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class MainActivityTest {
    /**
     * Returns the drawable resource id of the badge on the cell at an adapter position, or 0 when
     * the badge is hidden. It idles the main looper first so pending updates are shown.
     */
    private static int badge(MainActivity a, int pos) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = a.findViewById(R.id.recycler_view);
        ImageView v = grid.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.subscript_img);
        return v.getVisibility() == View.VISIBLE ? shadowOf(v.getDrawable()).getCreatedFromResId() : 0;
    }

    @Test
    public void withoutLauncherHighlightFollowsResolvedName() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Not Exists", ThemeCollectionsApplication.getInstance().getSdk().getServiceName());
        assertEquals(0, badge(a, 3));
        a.onNameResolved(a.getPackageName() + "/104");
        assertEquals(R.drawable.applying, badge(a, 3));
    }

    @Test
    public void nameRules() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before each round, the app's package with x106x after the slash highlights position 5.
        // Each name in clearing, whether another package, an unknown id or the empty string, must
        // then remove the highlight.
        String[] clearing = {"other.app/106", a.getPackageName() + "/999", ""};
        for (String name : clearing) {
            a.onNameResolved(a.getPackageName() + "/x106x");
            assertEquals(R.drawable.applying, badge(a, 5));
            a.onNameResolved(name);
            assertEquals(name, 0, badge(a, 5));
        }
        // Position 6 keeps its 3D badge throughout, so clearing the highlight leaves other badges
        // alone.
        assertEquals(R.drawable.theme_3d, badge(a, 6));
    }

    @Test
    @Config(application = LauncherApp.class)
    public void themeAppliedThroughLauncherIsHighlighted() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        ThemeServiceClient sdk = ThemeCollectionsApplication.getInstance().getSdk();
        sdk.applyTheme(ThemeStore.getInstance().getTheme(4));
        // Polls until the service name ends in /105, the id of the theme at store index 4, for
        // about 4 seconds at most.
        for (int i = 0; i < 200 && !sdk.getServiceName().endsWith("/105"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.applying, badge(a, 4));
    }
}
