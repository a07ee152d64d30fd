/*
 * Builds the main activity under LauncherApp on a 1400dp tall screen and prints what the main
 * screen shows, without asserting anything. For each laid-out grid cell it prints the praise text
 * and the resource name of the badge, or none when the badge is hidden. It then prints whether the
 * click tip, install button and install tip are shown, with their text.
 */
package com.dralerio.themecollections;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralerio.themecollections.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Starts the app from its manifest with the stand-in launcher and prints the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApp.class, qualifiers = "h1400dp")
public class Start {
    @Test
    public void main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs posted work, so the grid has laid out its cells before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            ImageView badge = cell.findViewById(R.id.subscript_img);
            String name = badge.getVisibility() != View.VISIBLE ? "none"
                    : activity.getResources().getResourceEntryName(shadowOf(badge.getDrawable()).getCreatedFromResId());
            System.out.println("cell " + (i + 1) + ": " + ((TextView) cell.findViewById(R.id.praise_txt)).getText() + ", badge " + name);
        }
        for (int id : new int[]{R.id.click_tip_txt, R.id.install_btn, R.id.install_tip_txt}) {
            TextView view = activity.findViewById(id);
            System.out.println(activity.getResources().getResourceEntryName(id) + ": "
                    + (view.getVisibility() == View.VISIBLE ? "shown, \"" + view.getText() + "\"" : "hidden"));
        }
    }
}
