/*
 * Starts CommonWebActivity with url and title extras and walks through its flow. The page loads
 * and the title bar shows the title. A load error swaps the web view for the error page, and
 * refresh swaps them back and reloads once. The back control finishes the activity. A second
 * instance with an empty title hides the bar and checks that back walks web history before
 * finishing.
 */
package com.dralerio.themecollections.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralerio.themecollections.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Load, title bar (shown, back, hidden), error page and refresh, history back. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {
    private static final String URL = "http://localhost/page";

    private static CommonWebActivity start(String title) {
        return Robolectric.buildActivity(CommonWebActivity.class,
                new Intent().putExtra("url", URL).putExtra("title", title)).setup().get();
    }

    @Test
    public void webPage() {
        CommonWebActivity activity = start("Help");
        WebView web = activity.findViewById(R.id.search_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(URL, shadow.getLastLoadedUrl());
        ViewGroup title = activity.findViewById(R.id.k_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        // Child 1 of the title bar is the title text; child 0, tapped below, is the back control.
        assertEquals("Help", ((TextView) title.getChildAt(1)).getText().toString());

        View error = activity.findViewById(R.id.search_webview_error_page);
        // Calls the client the activity installed, as the web view would on a failed load, with -2
        // passed as the error code.
        shadow.getWebViewClient().onReceivedError(web, -2, "x", URL);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        error.findViewById(R.id.refresh_button).performClick();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(1, shadow.getReloadInvocations());

        title.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());

        activity = start("");
        assertEquals(View.GONE, activity.findViewById(R.id.k_title).getVisibility());
        shadow = shadowOf((WebView) activity.findViewById(R.id.search_webview));
        shadow.pushEntryToHistory(URL);
        shadow.pushEntryToHistory("http://localhost/next");
        // The first back has history to return to, so it calls goBack and keeps the activity. The
        // second back finds no history: the goBack count stays at 1 and the activity finishes.
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
