/*
 * Shows the loaded theme collection as a three-column grid, highlights the theme the service
 * client reports as current, and sends taps either to ThemeDetailActivity or to the install/update
 * flow inherited from ThemeApplyActivity. onCreate binds views and, only once ThemeStore has
 * loaded, builds the grid, shows the Europe policy dialog when needed and reports an open event.
 * onResume re-queries applyState, then redoes the layout, then resolves the current theme name.
 * When the client answers "Not Exists", the activity registers itself as NameListener so
 * onNameResolved can reselect later, and onPause unregisters it. The selected index lives in the
 * ThemeStore singleton, and the grid is only told to redraw.
 */
package com.dralerio.themecollections.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralerio.aura.themelib.core.ThemeBean;
import com.dralerio.aura.themelib.utils.DeviceUtils;
import com.dralerio.themecollections.R;
import com.dralerio.themecollections.ThemeCollectionsApplication;
import com.dralerio.themecollections.adapter.ThemeAdapter;
import com.dralerio.themecollections.widget.GridSpacingItemDecoration;
import com.dralerio.themecollections.gesture.RecyclerClickListener;
import com.dralerio.themecollections.utils.AdManager;
import com.dralerio.themecollections.view.EuropePolicyDialog;
import app.device.stats.EventQueue;
import app.device.stats.ThemeStats;
import app.theme.collections.ThemePrefs;
import app.theme.collections.ThemeServiceClient;
import app.theme.collections.ThemeStore;

import java.util.List;

public class MainActivity extends ThemeApplyActivity implements ThemeServiceClient.NameListener {

    /**
     * These view fields are filled by MainActivity_ViewBinding during ButterKnife.bind in onCreate
     * and are null before that call.
     */
    TextView mTitleTxt;
    TextView mClickTipTxt;
    RecyclerView mRecyclerView;
    TextView mInstallTipTxt;
    Button mInstallBtn;

    ImageView mEuropePolicyRevoke;

    /**
     * Overwritten from ThemePrefs in trackOpen and used only there, to send "1" when true and "2"
     * when false.
     */
    private boolean firstOpen = true;
    private ThemeAdapter adapter;


    /**
     * Assigned only in checkThemeState, so it stays null if onResume returned early because the
     * store was not loaded; onPause checks for that.
     */
    private ThemeServiceClient controller;


    /**
     * Loaded from prefs on supported devices and set by the dialog's onAgree;
     * europePolicyRevokeClick uses it to choose between the data collection screen and reopening
     * the dialog.
     */
    private boolean policyAccepted = false;
    /**
     * Stays false on unsupported devices, so no dialog is created and onBackPressed never routes
     * the back key to one.
     */
    private boolean showPolicyDialog = false;
    private EuropePolicyDialog policyDialog;


    /**
     * Stores the index in the shared ThemeStore, where -1 means nothing is highlighted, then
     * redraws every row so both the old and the new highlight update; adapter is null until
     * setupRecycler has run.
     */
    private void selectTheme(int selectedPos) {
        ThemeStore.getInstance().setSelectedPosition(selectedPos);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Selection comes from the last path segment: the first theme, in list order, whose tid
     * appears anywhere in that segment wins. For a segment "t1025.zip", a theme with tid 10 placed
     * before tid 1025 would match first, because "t1025.zip" also contains "10". A null or empty
     * name, or a path without this app's package name, clears the selection.
     */
    private void selectThemeByPath(String fullName) {
        if (TextUtils.isEmpty(fullName)) {
            selectTheme(-1);
            return;
        }

        //辅以包名之后判断文件名是否匹配
        if (fullName.contains(getPackageName())) {
            // String.split drops trailing empty strings, so "a/b/" yields ["a","b"] and the last
            // element is "b"; a name made only of slashes gives an empty array and falls to the
            // else branch.
            String[] strs = fullName.split("/");
            if (strs != null && strs.length > 0) {
                String targetName = strs[strs.length - 1];
                List<ThemeBean> themes = ThemeStore.getInstance().getThemes();
                for (int i = 0; i < themes.size(); i++) {
                    ThemeBean theme = themes.get(i);
                    if (targetName.contains(String.valueOf(theme.tid))) {
                        selectTheme(i);
                        return;
                    }

                }
                // Reached when no tid matched, so a previously highlighted theme is cleared rather
                // than left selected.
                selectTheme(-1);
            } else {
                selectTheme(-1);
            }

        } else {
            selectTheme(-1);
        }
    }

    /**
     * On supported devices the dialog is shown only while the stored agreement is false; the
     * revoke icon is made visible there whether or not the user agreed.
     */
    private void showPolicyDialogIfNeeded() {
        if (DeviceUtils.isSupported(this)) {
            policyAccepted = ThemePrefs.getInstance(this).isEuropeAgreed();
            showPolicyDialog = !policyAccepted;
            mEuropePolicyRevoke.setVisibility(View.VISIBLE);
        }

        if (showPolicyDialog) {
            // The dialog is created only when it must be shown, so policyDialog stays null once
            // the user has agreed or on unsupported devices.
            policyDialog = new EuropePolicyDialog(this);
            policyDialog.setThemeInfo(R.drawable.ic_launcher, MainActivity.this.getString(R.string.app_name));
            policyDialog.setListener(new EuropePolicyDialog.PolicyListener() {
                @Override
                public void onAgree() {
                    // Only the in-memory flag changes here, so a later tap on the revoke icon
                    // opens DataCollectionActivity instead of the dialog.
                    policyAccepted = true;
                }

                @Override
                public void onDecline() {
                }
            });
            policyDialog.show();
        }
    }

    /**
     * The span count 3 is given to both the GridLayoutManager and GridSpacingItemDecoration;
     * changing one without the other misaligns the spacing.
     */
    private void setupRecycler() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                dimenToPixels(R.dimen.main_recy_spacing), false));
        adapter = new ThemeAdapter(this);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnItemTouchListener(new RecyclerClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The adapter position is passed on as the theme index; ThemeDetailActivity
                // range-checks it, and getTheme's result is null-checked here before the tid is
                // reported.
                int pos = vh.getAdapterPosition();
                Intent intent = new Intent(MainActivity.this, ThemeDetailActivity.class);
                intent.putExtra("THEME_MAIN_SELECTED_POS", pos);
                MainActivity.this.startActivity(intent);

                ThemeBean theme = ThemeStore.getInstance().getTheme(pos);
                if (theme != null) {
                    EventQueue.trackEvent(false, "beautify_jhtheme_list", "click", "2", "covertid", String.valueOf(theme.tid));
                }
            }

        });
    }

    private void trackOpen() {
        firstOpen = ThemePrefs.getInstance(this).isFirstOpen();
        Intent intent = getIntent();
        boolean cmlTheme = intent.getBooleanExtra("from_cml_theme", false);

        // applyState is refreshed here because onCreate runs before onResume; it maps to the code
        // UnInstall "0", CanApply "1", NeedUpdate "2", and any other state leaves it empty.
        applyState = queryState();
        String cmlInstalled = "";
        switch (applyState) {
            case UnInstall:
                cmlInstalled = "0";
                break;
            case NeedUpdate:
                cmlInstalled = "2";
                break;
            case CanApply:
                cmlInstalled = "1";
                break;
        }

        boolean lockerInstalled = isThemeInstalled();
        boolean hdInstalled = isAppInstalled();
        // The same first-open flag and install code go to both ThemeStats and EventQueue, the
        // latter with extra fields for entry source and the other installed apps.
        ThemeStats.reportOpen(firstOpen ? "1" : "2", cmlInstalled);
        EventQueue.trackEvent(true, "beautify_theme_open", "action", firstOpen ? "1" : "2",
                "inlet", cmlTheme ? "1" : "2", "cmlinstalled", cmlInstalled, "lockerinstalled",
                lockerInstalled ? "1" : "0", "context", "1", "hdinstalled", hdInstalled ? "1" : "0",
                "bigtheme", "5");
    }

    /**
     * Reads the service's current theme name; the special value "Not Exists" registers this
     * activity for a later onNameResolved, while any name is also matched right away.
     */
    private void checkThemeState() {
        controller = ThemeCollectionsApplication.getInstance().getSdk();
        String currentTheme = controller.getServiceName();
        if (!TextUtils.isEmpty(currentTheme) && currentTheme.equals("Not Exists")) {
            controller.setNameCallback(this);
        }

        selectThemeByPath(currentTheme);
    }

    /**
     * Reads applyState, so onResume must refresh it first. With more than 6 themes (a third row of
     * three), the "many" dimens are used; for example, 6 themes fit two rows and keep the "little"
     * values, and 7 switch to "many".
     */
    private void updateLayout() {
        int themeNum = ThemeStore.getInstance().getThemes().size();

        mClickTipTxt.setVisibility(canApply() ? View.VISIBLE : View.GONE);
        mInstallBtn.setVisibility(canApply() ? View.GONE : View.VISIBLE);
        mInstallTipTxt.setVisibility(canApply() ? View.GONE : View.VISIBLE);

        int recyTop = dimenToPixels(themeNum > 6 ? R.dimen.main_recy_top_many : R.dimen.main_recy_top_little);
        if (canApply()) {
            // When applying is possible, the install button and tip are hidden and the grid gets
            // an extra top offset.
            recyTop += dimenToPixels(R.dimen.main_recy_top_diff);
        }

        // CanApply needs no text here because the button and the install tip are hidden in that
        // state.
        switch (applyState) {
            case UnInstall:
                mInstallBtn.setText(getString(R.string.main_install_btn_str));
                mInstallTipTxt.setText(R.string.main_install_tip_str);
                break;
            case NeedUpdate:
                mInstallTipTxt.setText(R.string.laucher_guide_content_word);
                mInstallBtn.setText(getString(R.string.main_update_btn_str));
                break;
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRecyclerView.getLayoutParams();
        params.setMargins(dimenToPixels(R.dimen.main_recy_left), recyTop
                , dimenToPixels(R.dimen.main_recy_left), dimenToPixels(R.dimen.main_recy_bottom));


        int titleTop = dimenToPixels(themeNum > 6 ? R.dimen.main_title_top_many : R.dimen.main_title_top_little);
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) mTitleTxt.getLayoutParams();
        titleParams.setMargins(dimenToPixels(R.dimen.main_title_left), titleTop
                , dimenToPixels(R.dimen.main_title_left), 0);

        int btmBottom = dimenToPixels(themeNum > 6 ? R.dimen.main_install_btn_bottom_many : R.dimen.main_install_btn_bottom_little);
        ConstraintLayout.LayoutParams btmParams = (ConstraintLayout.LayoutParams) mInstallBtn.getLayoutParams();
        btmParams.setMargins(0, 0, 0, btmBottom);
    }

    private final static String FROM_INTENT = "from";
    private final static String FROM_DETAIL = "from_detail";

    /**
     * On supported devices where the user has agreed, this opens the data collection screen marked
     * as coming from detail; otherwise it reopens the policy dialog if one was created.
     */
    public void europePolicyRevokeClick() {
        if (DeviceUtils.isSupported(this)) {
            if (policyAccepted) {
                Intent intent = new Intent(this, DataCollectionActivity.class);
                intent.putExtra(FROM_INTENT, FROM_DETAIL);
                startActivity(intent);
                return;
            }
        }
        if (policyDialog != null) {
            policyDialog.show();
        }
    }

    /**
     * Passes index 0 to the base class's applyTheme and reports "1" when an update is needed,
     * otherwise "0", with an empty covertid.
     */
    public void installOnClick() {
        applyTheme(0);
        EventQueue.trackEvent(false, "beautify_jhtheme_list", "click",
                applyState == ApplyState.NeedUpdate ? "1" : "0", "covertid", "");
    }

    @Override
    public void onBackPressed() {
        // While the policy dialog is visible, the back key goes to the dialog and the activity
        // stays open.
        if (showPolicyDialog && policyDialog != null && policyDialog.isShowing()) {
            policyDialog.onBackPressed();
        } else {
            super.onBackPressed();
            // The close event carries this app's theme_id string resource rather than a tid.
            ThemeStats.reportClick("9", getString(R.string.theme_id));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ad call and view binding happen before the loaded check, so the views are bound even
        // when the rest of setup is skipped.
        AdManager.show(this, 10, null);
        ButterKnife.bind(this);

        // Without loaded themes the grid, the policy dialog and open tracking are all skipped;
        // onResume makes the same check.
        if (!ThemeStore.getInstance().isLoaded()) {
            return;
        }

        setupRecycler();
        showPolicyDialogIfNeeded();
        trackOpen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (controller != null) {
            // Clearing the listener stops name results from reaching a paused activity;
            // checkThemeState registers it again on resume if it is still needed.
            controller.setNameCallback(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!ThemeStore.getInstance().isLoaded()) {
            return;
        }
        // The state is re-queried on every resume because an install or update may have happened
        // while the user was away; updateLayout depends on it.
        applyState = queryState();
        updateLayout();
        checkThemeState();
    }


    @Override
    public void onNameResolved(String fullName) {
        selectThemeByPath(fullName);
    }

}
