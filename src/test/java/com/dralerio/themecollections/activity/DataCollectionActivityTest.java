/*
 * Exercises DataCollectionActivity opened with from_detail. The delete row opens CommonWebActivity
 * on a fixed address. The revoke row shows a dialog whose positive button only closes it. Once
 * consent is stored, the dialog's Revoke button clears consent and finishes the activity. A second
 * instance checks the title back control, and the logged privacy click reports are compared at the
 * end, in order.
 */
package com.dralerio.themecollections.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.dralerio.aura.themelib.utils.Base64Utils;
import com.dralerio.themecollections.R;
import com.dralerio.themecollections.Reports;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.theme.collections.ThemePrefs;

/** Delete, revoke (both dialog buttons) and title back, each reported. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectionActivityTest {
    private static DataCollectionActivity start() {
        return Robolectric.buildActivity(DataCollectionActivity.class,
                new Intent().putExtra("from", "from_detail")).setup().get();
    }

    @Test
    public void dataCollectionPage() {
        DataCollectionActivity activity = start();
        // Clears the log after setup, so only the actions below are counted in the final report
        // check.
        ShadowLog.clear();
        activity.findViewById(R.id.ll_europe_delete).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Base64Utils.decodeBase64("aHR0cDovL3d3dy5jbWNtLmNvbS9lbi11cy9vcHQtb3V0L2luZGV4Lmh0bWw="), web.getStringExtra("url"));

        activity.findViewById(R.id.ll_europe_revoke).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        ThemePrefs.getInstance(activity).setEuropeAgreed(true);
        activity.findViewById(R.id.ll_europe_revoke).performClick();
        // The dialog from the first tap must be showing again, so the activity reuses one dialog
        // instead of building a new one.
        assertTrue(dialog.isShowing());
        Button revoke = dialog.findViewById(R.id.btn_negative);
        assertEquals("Revoke", revoke.getText().toString());
        revoke.performClick();
        assertFalse(ThemePrefs.getInstance(activity).isEuropeAgreed());
        assertTrue(activity.isFinishing());

        DataCollectionActivity other = start();
        ((ViewGroup) other.findViewById(R.id.k_title)).getChildAt(0).performClick();
        assertTrue(other.isFinishing());
        // Four click reports in this exact order. An extra or missing report fails the comparison.
        assertEquals("[click=2, click=1, click=1, click=4]", Reports.of("beautify_privacy", "click=").toString());
    }
}
