package com.dralerio.themecollections.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A horizontal, indeterminate bar that shows while a page loads and hides when it ends or fails.
 */
public class KProgressBar extends ProgressBar {

    private String url;

    public KProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(true);
    }

    /**
     * Keeps the address being loaded; null after a reload.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        setVisibility(VISIBLE);
    }

    public void onPageFinished(WebView view, String url) {
        setVisibility(GONE);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        setVisibility(GONE);
    }
}
