/*
 * Drives the main grid and the theme detail screen on a 1400dp tall screen. Each test builds
 * activities from intents and runs the main looper by hand. Results are read from views, started
 * intents, toasts and the reporter log through Reports. waitFor polls a condition, because cover
 * images and launcher replies complete only after looper and real time pass. applyThroughLauncher
 * runs under LauncherApp and sets the launcher binder's result before each tap.
 */
package com.dralerio.themecollections.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralerio.aura.themelib.utils.DeviceUtils;
import com.dralerio.themecollections.LauncherApp;
import com.dralerio.themecollections.R;
import com.dralerio.themecollections.Reports;
import com.dralerio.themecollections.view.MagicProgressBar;
import com.dralerio.themecollections.widget.RoundedBitmapTransformation;

import app.theme.collections.ThemePrefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The theme grid and the detail screen, driven from their intents. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class ScreensTest {
    /**
     * Shadow of the main looper; every test idles it by hand.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    private static int resId(ImageView v) {
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * Each round advances the looper clock by 100ms and sleeps 20ms of real time for background
     * threads. 300 rounds allow about 30 seconds of looper time. The final assert fails if done is
     * still false.
     */
    private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            looper.idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** Nine cells with cover, praise and 3D badge; install controls; open event. */
    @Test
    public void gridShowsThemes() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView grid = a.findViewById(R.id.recycler_view);
        // Waits until every laid-out cell has a cover drawable, since the covers arrive only after
        // the looper has been run.
        waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.cover_img)).getDrawable() == null) return false;
            }
            return true;
        });
        assertEquals(9, grid.getChildCount());
        String[] praise = {"12.3k", "9.8k", "8.1k", "7.6k", "6.4k", "5.9k", "4.7k", "3.2k", "2.5k"};
        for (int i = 0; i < 9; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(praise[i], ((TextView) cell.findViewById(R.id.praise_txt)).getText().toString());
            ImageView badge = cell.findViewById(R.id.subscript_img);
            // Only the third and seventh cells, indices 2 and 6, show the 3D badge; the others
            // hide it with GONE.
            boolean is3d = i == 2 || i == 6;
            assertEquals(is3d ? View.VISIBLE : View.GONE, badge.getVisibility());
            if (is3d) assertEquals(R.drawable.theme_3d, resId(badge));
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.install_btn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.install_tip_txt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.click_tip_txt).getVisibility());
        assertTrue(Reports.of("aurathemeapk_theme_open", "action=").contains("action=1"));
        // each transformation keeps its own corner radius
        RoundedBitmapTransformation small = new RoundedBitmapTransformation(a, 4), large = new RoundedBitmapTransformation(a, 8);
        assertNotEquals(small.getId(), large.getId());
    }

    /** A tap on the seventh cell opens its detail: three pages, dots following the pager. */
    @Test
    public void tapOpensDetail() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        looper.idle();
        RecyclerView grid = a.findViewById(R.id.recycler_view);
        View cell = grid.getChildAt(6);
        // Taps the centre of the seventh cell. A down and an up 50ms apart at the same point count
        // as a click on the grid.
        float x = (cell.getLeft() + cell.getRight()) / 2f, y = (cell.getTop() + cell.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the adapter position of the tapped cell, here 6.
        assertEquals(6, intent.getIntExtra("THEME_MAIN_SELECTED_POS", -1));

        // a navigation bar at the side, as in landscape, moves the pager up too
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealWidth(a.getWindowManager().getDefaultDisplay().getWidth() + 48);
        ThemeDetailActivity d = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        looper.idle();
        ViewPager pager = d.findViewById(R.id.view_pager);
        // The top margin must be detail_viewpager_top minus detail_viewpager_top_diff, which shows
        // that the pager moved up.
        assertEquals(d.dimenToPixels(R.dimen.detail_viewpager_top) - d.dimenToPixels(R.dimen.detail_viewpager_top_diff),
                ((ViewGroup.MarginLayoutParams) pager.getLayoutParams()).topMargin);
        ViewGroup dots = d.findViewById(R.id.indicator);
        assertEquals(3, pager.getChildCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.theme_indecator_current, resId((ImageView) dots.getChildAt(0)));
        // Selecting page 2 must move the current dot to index 2 and return the other dots to their
        // default drawable.
        pager.setCurrentItem(2);
        looper.idle();
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 2 ? R.drawable.theme_indecator_current : R.drawable.theme_indecator_default,
                    resId((ImageView) dots.getChildAt(i)));
        }
        // The reporter must have logged a detail report carrying click=0.
        assertTrue(Reports.of("aurathemeapk_theme_detail", "click=").contains("click=0"));
    }

    /** A detail opened past the list shows nothing, and back still closes it. */
    @Test
    public void backFromDetailWithoutTheme() {
        // Position 99 lies past the nine themes, so the detail screen has no theme to show.
        Intent intent = new Intent().putExtra("THEME_MAIN_SELECTED_POS", 99);
        ThemeDetailActivity d = Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
        d.onBackPressed();
        assertTrue(d.isFinishing());
    }

    /**
     * Taps install, then checks that the position was saved and that an ACTION_VIEW intent was
     * started. Its data must contain the theme_id string and end with the device id.
     */
    private void assertOpensKey(ThemeApplyActivity a, int pos) {
        a.findViewById(R.id.install_btn).performClick();
        looper.idle();
        assertEquals(pos, ThemePrefs.getInstance(a).getLastSelectedPosition());
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String key = view.getDataString();
        assertTrue(key.contains(a.getString(R.string.theme_id)) && key.endsWith(DeviceUtils.getDeviceId(a)));
    }

    /** With no launcher, the detail and main install buttons keep the position and open the key. */
    @Test
    public void installOpensThemeKey() {
        // Without LauncherApp no launcher is registered, so both screens open the key.
        Intent intent = new Intent().putExtra("THEME_MAIN_SELECTED_POS", 4);
        assertOpensKey(Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get(), 4);
        // The main screen's install button saves position 0.
        assertOpensKey(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
    }

    /** Apply through the launcher: result 3 tips another apply; result 0 runs the bar, tips, goes home, finishes. */
    @Test
    @Config(application = LauncherApp.class)
    public void applyThroughLauncher() throws Exception {
        ShadowChoreographer.setPaused(true);
        final ThemeDetailActivity d = Robolectric.buildActivity(ThemeDetailActivity.class).setup().get();
        // The install tap is tested from the CanApply state, which is set directly on the
        // activity.
        d.applyState = ThemeApplyActivity.ApplyState.CanApply;
        looper.idle();
        View button = d.findViewById(R.id.install_btn);
        MagicProgressBar bar = d.findViewById(R.id.progress_bar);

        // A launcher result of 3 must end in the other-applying tip and leave the screen open.
        LauncherApp.launcher.result = 3;
        button.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(d.getString(R.string.detail_other_applying_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(d.isFinishing());

        LauncherApp.launcher.result = 0;
        // Resets toasts so that the waitFor below waits for a new toast and not the earlier one.
        ShadowToast.reset();
        button.performClick();
        // Advances the looper one second in 100ms steps, so the progress bar's percent rises above
        // zero before the result toast is awaited.
        for (int i = 0; i < 10; i++) looper.idleFor(Duration.ofMillis(100));
        assertTrue(bar.getPercent() > 0);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(d.getString(R.string.detail_apply_success_tip), ShadowToast.getTextOfLatestToast());
        // After success, the activity starts the home screen with the billing extra set to 1 and
        // finishes.
        Intent home = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(1, home.getIntExtra("AURA_LAUNCHER_SHOW_BILLING_PAGE", 0));
        assertTrue(d.isFinishing());
    }
}
