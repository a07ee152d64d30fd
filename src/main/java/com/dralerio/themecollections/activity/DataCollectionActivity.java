/*
 * Privacy screen with two choices: open a data-deletion web page, or withdraw data-collection
 * consent. One click listener serves the delete row, the revoke row and both buttons of a
 * confirmation dialog, and tells them apart by identity. Withdrawing consent clears the stored
 * agreement, re-runs analytics setup with false, and finishes every tracked activity through the
 * Application. Each action is logged through EventQueue with a "place" value of "1" when the
 * "from" extra equals "from_detail" and "2" otherwise, plus a "click" code from 1 to 4.
 */
package com.dralerio.themecollections.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralerio.aura.themelib.utils.Base64Utils;
import com.dralerio.themecollections.R;
import com.dralerio.themecollections.ThemeCollectionsApplication;
import com.dralerio.themecollections.util.AnalyticsInitializer;
import com.dralerio.themecollections.util.ButtonStateHelper;
import com.dralerio.themecollections.view.ThemedDialog;
import com.dralerio.themecollections.view.KTitle;

import app.theme.collections.ThemePrefs;
import app.device.stats.EventQueue;

public class DataCollectionActivity extends Activity implements KTitle.OnBackListener, View.OnClickListener {

    /**
     * The delete row; a tap logs click code "2" and opens the deletion page.
     */
    private LinearLayout deleteButton;
    private LinearLayout revokeButton;
    private KTitle titleBar;
    private ThemedDialog dialog;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView closeIcon;
    /**
     * Taken from the "from" extra and null when absent. TextUtils.equals treats null as unequal,
     * so such launches log place "2".
     */
    private String source;

    /**
     * Builds the revoke confirmation dialog once. Its header and close icon are hidden, and
     * touching outside does not dismiss it, so a tap outside makes no choice. Its content width is
     * 90% of the screen, for example 972 px on a 1080 px display.
     */
    private void initDialog() {
        dialog = new ThemedDialog(this);
        dialog.setContentView(R.layout.custom_alert_dialog);
        ((TextView) dialog.findViewById(R.id.title_text)).setText(R.string.theme_revoke_dialog_content);

        // Despite its name, this button carries the revoke label, and its click performs the
        // revoke.
        negativeButton = dialog.findViewById(R.id.btn_negative);
        negativeButton.setText(R.string.theme_europe_privacy_revoke_positive);
        negativeButton.setOnClickListener(this);

        // This button carries the keep-data label, and its click only dismisses the dialog.
        positiveButton = dialog.findViewById(R.id.btn_positive);
        positiveButton.setText(R.string.theme_europe_privacy_retention_negative);
        positiveButton.setOnClickListener(this);

        closeIcon = dialog.findViewById(R.id.dialog_iv_close);
        closeIcon.setVisibility(View.GONE);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on every show, so the keep button is marked enabled each time the dialog
                // appears.
                ButtonStateHelper.setButtonEnabled(positiveButton, true);
            }
        });
        dialog.setCanceledOnTouchOutside(false);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9f);
        View dialogContent = dialog.findViewById(R.id.dialog_content);
        ViewGroup.LayoutParams params = dialogContent.getLayoutParams();
        params.width = width;
        dialogContent.setLayoutParams(params);
        dialog.findViewById(R.id.header_layout).setVisibility(View.GONE);
    }

    private void initViews() {
        // The dialog is built before the row listeners are attached, so a revoke tap always finds
        // it.
        initDialog();
        titleBar = findViewById(R.id.k_title);
        titleBar.setTitle(R.string.theme_delete_data_title);
        titleBar.setOnBackListener(this);
        deleteButton = findViewById(R.id.ll_europe_delete);
        revokeButton = findViewById(R.id.ll_europe_revoke);
        deleteButton.setOnClickListener(this);
        revokeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == revokeButton) {
            // The isShowing guard stops repeated taps from logging click code "1" again or showing
            // the dialog twice.
            if (dialog != null && !dialog.isShowing()) {
                EventQueue.trackEvent(true, "beautify_privacy", "showcase", "0", "place",
                        TextUtils.equals("from_detail", source) ? "1" : "2", "click", "1");
                dialog.show();
            }
        } else if (v == deleteButton) {
            EventQueue.trackEvent(true, "beautify_privacy", "showcase", "0", "place",
                    TextUtils.equals("from_detail", source) ? "1" : "2", "click", "2");
            // The decoded URL serves as both the title and the URL, so CommonWebActivity shows its
            // title bar with the address.
            String url = Base64Utils.decodeBase64("aHR0cDovL3d3dy5jbWNtLmNvbS9lbi11cy9vcHQtb3V0L2luZGV4Lmh0bWw=");
            Intent intent = new Intent(this, CommonWebActivity.class);
            intent.putExtra("title", url);
            intent.putExtra("url", url);
            startActivity(intent);
        } else if (v == positiveButton) {
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (v == negativeButton) {
            // Revoke runs in this order: clear the stored agreement, dismiss the dialog, call
            // enqueueStart, re-run analytics setup with false, then finish every activity the
            // Application tracks, this one included.
            ThemePrefs.getInstance(DataCollectionActivity.this).clearEuropeAgreed();
            if (dialog != null) {
                dialog.dismiss();
            }
            EventQueue.getInstance().enqueueStart();
            AnalyticsInitializer.init(ThemeCollectionsApplication.getInstance(), false);
            ThemeCollectionsApplication.getInstance().finishAllActivities();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_collection);
        source = getIntent().getStringExtra("from");
        initViews();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Logs click code "3" when the back key is released, then leaves the key to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventQueue.trackEvent(true, "beautify_privacy", "showcase", "0", "place",
                    TextUtils.equals("from_detail", source) ? "1" : "2", "click", "3");
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a plain showcase event, with no place or click fields, on each resume, including
        // the first after onCreate.
        EventQueue.trackEvent(true, "beautify_privacy", "showcase", "0");
    }

    @Override
    public void onTitleBack() {
        // Logs click code "4" and then closes only this screen.
        EventQueue.trackEvent(true, "beautify_privacy", "showcase", "0", "place",
                TextUtils.equals("from_detail", source) ? "1" : "2", "click", "4");
        finish();
    }
}
