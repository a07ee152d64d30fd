/*
 * Drives the consent dialog inside a Robolectric MainActivity through one sequence: it checks the
 * two pages and their indicator dots, finds the privacy-policy link in the title text and clicks
 * it, and checks the report and the web activity it starts. It then closes the dialog into the
 * retention dialog and declines there, then reopens and confirms. Listener callbacks are recorded
 * in order, so the final check proves decline came before agree.
 */
package com.dralerio.themecollections.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralerio.aura.themelib.utils.Base64Utils;
import com.dralerio.themecollections.R;
import com.dralerio.themecollections.Reports;
import com.dralerio.themecollections.activity.CommonWebActivity;
import com.dralerio.themecollections.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.theme.collections.ThemePrefs;

/** The consent dialog's pages, links, confirm, close and retention decline. */
@RunWith(RobolectricTestRunner.class)
public class EuropePolicyDialogTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void consentDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing the stored agreement first means the isEuropeAgreed assertion at the end can
        // pass only because confirm stored it.
        ThemePrefs.getInstance(activity).clearEuropeAgreed();
        EuropePolicyDialog dialog = new EuropePolicyDialog(activity);
        dialog.setListener(new EuropePolicyDialog.PolicyListener() {
            public void onAgree() { calls.add("agree"); }
            public void onDecline() { calls.add("decline"); }
        });
        dialog.show();
        // Runs work queued on the main looper so the pager has created its page views before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = dialog.findViewById(R.id.europe_policy_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Both pages must be real children, not just counted by the adapter, and the indicator
        // needs one child per page.
        assertEquals(2, pager.getChildCount());
        assertEquals(2, ((ViewGroup) dialog.findViewById(R.id.indicator_view)).getChildCount());
        String privacy = activity.getString(R.string.theme_privacy_policy);
        // The title is built from the same format resource with both link labels, so only a text
        // view whose whole text equals it is taken.
        String title = activity.getString(R.string.theme_europe_privacy_title, privacy, activity.getString(R.string.theme_terms_of_use));
        ClickableSpan privacyLink = null;
        TextView titleView = null;
        // Every page must hold at least one linked text view; if several views match the title,
        // the last one found is used.
        for (int p = 0; p < 2; p++) {
            List<TextView> linked = new ArrayList<>();
            collect(pager.getChildAt(p), linked);
            assertFalse(linked.isEmpty());
            for (TextView tv : linked) {
                Spanned text = (Spanned) tv.getText();
                if (!text.toString().equals(title)) continue;
                // The span is looked up over the privacy label's character range within the title,
                // so it is that label's link and not the terms link.
                int at = title.indexOf(privacy);
                privacyLink = text.getSpans(at, at + privacy.length(), ClickableSpan.class)[0];
                titleView = tv;
            }
        }
        // Drops earlier captured log output so the report check below sees only what this click
        // produced.
        ShadowLog.clear();
        privacyLink.onClick(titleView);
        assertEquals("[firstclick=5]", Reports.of("beautify_privacyrequest", "firstclick=").toString());
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(privacy, web.getStringExtra("title"));
        assertEquals(Base64Utils.decodeBase64("aHR0cDovL3d3dy5jbWNtLmNvbS9wcm90b2NvbC9zaXRlL3ByaXZhY3kuaHRtbA=="), web.getStringExtra("url"));

        // Close does not decline at once: it hides the consent dialog and shows a retention
        // dialog, the latest one ShadowDialog tracked.
        dialog.findViewById(R.id.iv_close_protocol).performClick();
        Dialog retention = ShadowDialog.getLatestDialog();
        assertTrue(retention.isShowing());
        assertFalse(dialog.isShowing());
        // The negative button dismisses the retention dialog, fires onDecline once and shows the
        // privacy tips toast.
        retention.findViewById(R.id.btn_negative).performClick();
        assertFalse(retention.isShowing());
        assertEquals("[decline]", calls.toString());
        assertEquals(activity.getString(R.string.theme_europe_privacy_tips), ShadowToast.getTextOfLatestToast());

        // The same dialog instance is shown again; confirm must store agreement, call onAgree and
        // dismiss it.
        dialog.show();
        dialog.findViewById(R.id.btn_confirm_protocol).performClick();
        assertTrue(ThemePrefs.getInstance(activity).isEuropeAgreed());
        assertEquals("[decline, agree]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first walk that descends into every ViewGroup and collects each other TextView whose
     * Spanned text carries at least one ClickableSpan.
     */
    private static void collect(View v, List<TextView> out) {
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        else if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned
                && ((Spanned) ((TextView) v).getText()).getSpans(0, ((TextView) v).length(), ClickableSpan.class).length > 0)
            out.add((TextView) v);
    }
}
