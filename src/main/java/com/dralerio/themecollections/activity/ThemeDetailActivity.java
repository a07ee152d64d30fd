/*
 * Shows the preview pages for one theme chosen by the position MainActivity passes. The theme is
 * applied through the shared ThemeServiceClient, or through the base class's install/update flow
 * when applying is not possible. An apply races the service result against a progress animation:
 * the bar runs to 80% over 4 s, the result code waits in applyResult, and handleApplyResult acts
 * when both are in, finishing the bar to 100% on code 0 before it toasts, opens the launcher home
 * and closes all activities. While applying is true, back and repeated apply taps are ignored.
 * Clicks, opens and results are reported to ThemeStats and EventQueue.
 */
package com.dralerio.themecollections.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dralerio.aura.themelib.core.ThemeBean;
import com.dralerio.themecollections.R;
import com.dralerio.themecollections.ThemeCollectionsApplication;
import com.dralerio.themecollections.covers.CoverResources;
import com.dralerio.themecollections.utils.AdManager;
import com.dralerio.themecollections.util.DisplayUtils;
import com.dralerio.themecollections.utils.NetworkUtils;
import com.dralerio.themecollections.view.MagicProgressBar;
import com.dralerio.themecollections.view.PageIndicator;
import app.device.stats.EventQueue;
import app.device.stats.ThemeStats;
import app.theme.collections.ThemePrefs;
import app.theme.collections.ThemeServiceClient;
import app.theme.collections.ThemeStore;

import java.util.List;

public class ThemeDetailActivity extends ThemeApplyActivity {


    TextView mInstallBtn;
    TextView mThemeTipTxt;
    ViewPager mViewPager;
    PageIndicator mIndicator;
    MagicProgressBar mProgressBar;

    /**
     * Used as an index into both ThemeStore's list and CoverResources.previews, so the two must be
     * kept in the same order.
     */
    private int selectedPos;
    /**
     * True from the start to the end of the current progress animation; onResult reads it to defer
     * handling until the bar finishes.
     */
    private boolean animating;
    ObjectAnimator progressAnimator;
    private int[] previewImages;

    private ThemeBean theme;
    private ThemeServiceClient controller;
    /**
     * A value of -1 means no result is pending; handleApplyResult returns early on it and
     * resetApplyState restores it.
     */
    private int applyResult = -1;
    private boolean applying = false;
    /**
     * Holds the start value of the running animation: 0 marks the first phase and 0.8 the closing
     * phase, which is how handleApplyResult tells them apart.
     */
    private float progress = 0;
    /**
     * Limits the code 3 toast to at most one every 2 seconds.
     */
    private long lastToastTime = 0;
    private long applyStartTime = 0;

    public void applyOnClick(View view) {
        // Taps are ignored during an apply and when onCreate could not resolve a theme.
        if (applying || theme == null) {
            return;
        }

        if (canApply()) {
            controller = ThemeCollectionsApplication.getInstance().getSdk();
            // The callback is registered before applyTheme so no result is missed; onDestroy
            // clears it.
            controller.setCallback(applyListener);
            boolean success = controller.applyTheme(theme);
            // A false return opens the launcher home with the billing flag instead, after saving
            // the position in ThemePrefs.
            if (success) {
                applying = true;
                mInstallBtn.setText(getString(R.string.detail_applying_str));
                // The first phase stops at 0.8 over 4000 ms, and the last 0.2 runs only after a
                // success code arrives.
                animateProgress(0, 0.8f, 4000);
            } else {
                ThemePrefs.getInstance(this).setLastSelectedPosition(selectedPos);
                openBillingPage();
            }
        } else {
            // The base class handles install or update when the theme cannot be applied directly.
            applyTheme(selectedPos);
        }

        // The code is chosen from the state read in onResume, and any other state keeps "1"; it is
        // sent whatever the apply call returned.
        String actionCode = "1";
        switch (applyState) {
            case CanApply:
                actionCode = "2";
                break;
            case UnInstall:
                actionCode = "8";
                break;
            case NeedUpdate:
                actionCode = "6";
                break;
        }
        ThemeStats.reportClick(actionCode, String.valueOf(theme.tid));
        EventQueue.trackEvent(false, "beautify_jhtheme_detail", "click", actionCode, "covertid", String.valueOf(theme.tid));
    }

    public void backOnClick(View view) {
        // Leaving is blocked while applying, so the callback and animation never act on a finished
        // activity through this path.
        if (!applying) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (!applying) {
            super.onBackPressed();
            // The close event is reported only when a theme was resolved, since theme is null
            // after an invalid position.
            if (theme != null) {
                ThemeStats.reportClick("9", String.valueOf(theme.tid));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        AdManager.show(this, 10, null);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing extra defaults to 0; an index out of range returns early, leaving theme null,
        // so no pager, no stats, and apply taps are ignored.
        selectedPos = intent.getIntExtra("THEME_MAIN_SELECTED_POS", 0);
        List<ThemeBean> themes = ThemeStore.getInstance().getThemes();
        if (themes == null || selectedPos < 0 || selectedPos >= themes.size()) {
            return;
        }

        theme = themes.get(selectedPos);
        previewImages = CoverResources.previews[selectedPos];
        setupViewPager();

        //stats
        ThemeStats.reportClick("0", String.valueOf(theme.tid));
        EventQueue.trackEvent(false, "beautify_jhtheme_detail", "click", "0", "covertid", String.valueOf(theme.tid));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the listener keeps the shared client from calling into a destroyed activity.
        if (controller != null) {
            controller.setCallback(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The state is re-read on every resume, so the button and tip match an install or update
        // done in another app.
        applyState = queryState();
        switch (applyState) {
            case CanApply:
                mInstallBtn.setText(getString(R.string.detail_apply_str));
                mThemeTipTxt.setVisibility(View.GONE);
                break;
            case UnInstall:
                mInstallBtn.setText(getString(R.string.main_install_btn_str));
                mThemeTipTxt.setVisibility(View.VISIBLE);
                mThemeTipTxt.setText(R.string.detail_install_tip_str);
                break;
            case NeedUpdate:
                mInstallBtn.setText(getString(R.string.main_update_btn_str));
                mThemeTipTxt.setVisibility(View.VISIBLE);
                mThemeTipTxt.setText(R.string.laucher_guide_content_word);
                break;
        }
    }

    private void setupViewPager() {
        int margin = dimenToPixels(R.dimen.detail_viewpager_margin);
        mViewPager.setPageMargin(margin);

        // Up to 3 pages on each side of the current one are kept alive instead of being rebuilt
        // while swiping.
        mViewPager.setOffscreenPageLimit(3);
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView child = new ImageView(ThemeDetailActivity.this);
                child.setImageResource(previewImages[position]);
                container.addView(child);
                return child;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return previewImages == null ? 0 : previewImages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);

        // With a navigation bar the top margin shrinks by detail_viewpager_top_diff.
        int top = DisplayUtils.hasNavigationBar(this) ? dimenToPixels(R.dimen.detail_viewpager_top)
                - dimenToPixels(R.dimen.detail_viewpager_top_diff)
                : dimenToPixels(R.dimen.detail_viewpager_top);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mViewPager.getLayoutParams();
        params.setMargins(0, top, 0, 0);
    }

    private void handleApplyResult() {
        if (applyResult == -1) {
            return;
        }

        switch (applyResult) {
            case 0:
                // Trace for code 0 arriving mid-animation: it is stored, the 4000 ms phase ends
                // with progress 0, so the bar runs 0.8 to 1 over 999 ms; that end finds progress
                // 0.8 and shows the success toast.
                if (progress == 0) {
                    animateProgress(0.8f, 1f, 999);
                } else {
                    Toast.makeText(this, getString(R.string.detail_apply_success_tip), Toast.LENGTH_SHORT).show();
                    resetApplyState();
                    onThemeApplied();
                }
                break;
            // Code 3 is handled at once even mid-animation, because onResult does not wait for it,
            // and the toast shows only if over 2000 ms passed since the last one.
            case 3:
                resetApplyState();
                if (System.currentTimeMillis() - lastToastTime > 2 * 1000) {
                    Toast.makeText(this, getString(R.string.detail_other_applying_tip), Toast.LENGTH_SHORT).show();
                    lastToastTime = System.currentTimeMillis();
                }
                break;
            // Every code other than 0 and 3 ends the apply with a failure toast.
            default:
                Toast.makeText(this, getString(R.string.detail_apply_failed_tip), Toast.LENGTH_SHORT).show();
                resetApplyState();
                break;
        }
    }

    private void resetApplyState() {
        mInstallBtn.setText(getString(R.string.detail_apply_str));
        progress = 0;
        // applyResult is cleared before cancel because cancelling calls onAnimationEnd, which runs
        // handleApplyResult again; with -1 it returns at once instead of repeating the result.
        applyResult = -1;
        mProgressBar.setPercent(0);
        progressAnimator.cancel();
        applying = false;
    }

    private void onThemeApplied() {
        // The launcher home is opened before all of this app's activities are closed.
        openBillingPage();
        ThemeCollectionsApplication.getInstance().finishAllActivities();
    }

    private void openBillingPage() {
        // Targets the home activity of the base class's servicePackage, and any failure to start
        // it is ignored.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("open_aura_from", 0);
        try {
            intent.setPackage(servicePackage);
            intent.putExtra("AURA_LAUNCHER_SHOW_BILLING_PAGE", readMetaInt("AURA_LAUNCHER_SHOW_BILLING_PAGE"));
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Reads an int from this app's manifest meta-data, returning 0 when the key is absent or the
     * package lookup throws NameNotFoundException.
     */
    private int readMetaInt(String key) {
        int data = 0;
        try {
            String packageName = getPackageName();
            PackageManager packageManager = this.getPackageManager();
            Bundle bundle = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            data = bundle.getInt(key, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return data;
    }

    private void animateProgress(float startAt, float target, long duration) {
        progress = startAt;
        // ObjectAnimator drives the bar through its "percent" property, and each call replaces
        // progressAnimator with a new animator.
        progressAnimator = ObjectAnimator.ofFloat(mProgressBar, "percent", progress, target);
        progressAnimator.setDuration(duration);
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This also runs after a cancel, where applyResult is already -1, so the handler
                // does nothing.
                animating = false;
                //处理进度动画end之后的逻辑
                handleApplyResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The accelerating curve starts slowly and speeds up toward the target.
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        progressAnimator.start();
    }

    ThemeServiceClient.ThemeCallback applyListener = new ThemeServiceClient.ThemeCallback() {
        @Override
        public void onStart() {
            applyStartTime = System.currentTimeMillis();
        }

        @Override
        public void onResult(int code) {
            applyResult = code;
            // Results other than 3 are held while the bar animates and are handled when the
            // animation ends.
            if (!animating || code == 3) {
                handleApplyResult();
            }

            //stats
            int timeInSecond = 0;
            // The time is measured only on success and truncated to whole seconds, so 4700 ms is
            // reported as 4.
            if (code == 0) {
                timeInSecond = (int) ((System.currentTimeMillis() - applyStartTime) / 1000);
            }
            ThemeStats.reportSet(String.valueOf(code), "0", String.valueOf(theme.tid));

            String network = NetworkUtils.isConnected(ThemeDetailActivity.this) ? "1" : "0";
            EventQueue.trackEvent(false, "beautify_jhtheme_set", "result", String.valueOf(code),
                    "covertid", String.valueOf(theme.tid),
                    "timeset", String.valueOf(timeInSecond),
                    "internet", network);
        }
    };
}
