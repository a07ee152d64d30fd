/*
 * Shows a two-page consent dialog with a theme icon and name, bulleted policy paragraphs and
 * tappable links, and records the user's answer. The constructor builds everything at once: the
 * pager pages, the indicator markers, the buttons and a second retention dialog. The retention
 * dialog appears when the main dialog is closed or backed out of. Agreeing from either dialog
 * stores the flag in ThemePrefs, calls the listener's onAgree and marks the EventQueue ready.
 * Declining from the retention dialog calls onDecline and marks it done. User steps are reported
 * through reportPrivacyEvent, and backPressed decides which event slot a click lands in.
 */
package com.dralerio.themecollections.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralerio.aura.themelib.utils.Base64Utils;
import com.dralerio.themecollections.R;
import com.dralerio.themecollections.ThemeCollectionsApplication;
import com.dralerio.themecollections.activity.CommonWebActivity;
import com.dralerio.themecollections.util.AnalyticsInitializer;
import com.dralerio.themecollections.util.ButtonStateHelper;
import com.dralerio.themecollections.util.DisplayUtils;
import app.device.stats.EventQueue;
import app.theme.collections.ThemePrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks for both its own buttons and the retention dialog's buttons. onClick tells them
 * apart by comparing the view reference.
 */
public class EuropePolicyDialog extends ThemedDialog implements View.OnClickListener {

    /**
     * May stay null; every call site checks it before invoking a callback.
     */
    private PolicyListener listener;
    /**
     * Only read by reportPrivacyEvent, where it sets the place value to "1" when true and "2" when
     * false.
     */
    private boolean fromSettings;

    /**
     * onAgree runs after the agreed flag is stored; onDecline runs from the retention dialog's
     * negative button or its back key.
     */
    public interface PolicyListener {
        void onAgree();
        void onDecline();
    }

    public void setListener(PolicyListener listener) {
        this.listener = listener;
    }

    /**
     * Views already exist by the time this can be called, because the constructor runs initViews.
     * The icon is kept in iconRes and applied unless it is -1. An empty or null name hides the
     * name view instead of showing blank text.
     */
    public void setThemeInfo(int iconRes, String themeName) {
        this.iconRes = iconRes;
        if (iconRes != -1 && themeIcon != null) {
            themeIcon.setImageResource(iconRes);
        }
        if (themeNameView != null) {
            if (!TextUtils.isEmpty(themeName)) {
                themeNameView.setText(themeName);
            } else {
                themeNameView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set by show and checked by onBackPressed, so back presses before the first show do nothing.
     */
    private boolean shown = false;
    /**
     * Becomes true once the user backs out of the main dialog. Later link and confirm clicks then
     * report in the secondclick slot instead of firstclick.
     */
    private boolean backPressed = false;
    private ImageView themeIcon;
    private TextView themeNameView;
    /**
     * -1 means no icon has been given.
     */
    private int iconRes = -1;
    private Context context;
    private Button confirmButton;
    private ImageView closeButton;

    public EuropePolicyDialog(Context context) {
        super(context);
        this.context = context;
        // bulletSpan and linkColor must be set before initViews, because the span builders called
        // from initPages read both fields.
        bulletSpan = new ResizableBulletSpan(DisplayUtils.dpToPx(getContext(), 2), DisplayUtils.dpToPx(getContext(), 8), 0x4C000000);
        linkColor = getContext().getResources().getColor(R.color.theme_btn_txt_color);
        initViews();
    }

    /**
     * A single instance is attached to every bulleted paragraph on both pages rather than one per
     * string.
     */
    private ResizableBulletSpan bulletSpan;
    private int linkColor;

    private ScrollView firstPage;
    private ScrollView secondPage;

    /**
     * Holds the two pages in pager order; PolicyPagerAdapter reads this same list.
     */
    private List<View> pages;
    private ViewPager viewPager;
    private PageIndicator pageIndicator;

    /**
     * Requires pages to be non-null, which initViews guarantees by creating the list first. Both
     * pages inflate the same item layout and get text views added in code.
     */
    private void initPages() {
        // first page
        firstPage = (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout.europe_viewapger_item, null);
        LinearLayout firstContainer = firstPage.findViewById(R.id.ll_europe_viewpager_container);

        // The same LayoutParams object is passed to all eight addView calls, so any change to it
        // affects every paragraph.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewParams.rightMargin = DisplayUtils.dpToPx(getContext(), 12);
        viewParams.leftMargin = DisplayUtils.dpToPx(getContext(), 12);
        viewParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 8);
        TextView firstTitleTextView = new TextView(getContext());
        firstTitleTextView.setTextColor(getContext().getResources().getColor(R.color.launcher_guide_word_color));
        firstTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Without LinkMovementMethod, the LinkSpan click handlers in the title would never receive
        // taps.
        firstTitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
        firstTitleTextView.setText(buildTitleSpan());
        // A transparent highlight stops the text view from painting a colored block over a link
        // while it is pressed.
        firstTitleTextView.setHighlightColor(Color.TRANSPARENT);
        firstContainer.addView(firstTitleTextView, viewParams);

        // Plain bulleted text with no links, so no movement method is set.
        TextView purposeTextView = new TextView(getContext());
        purposeTextView.setTextColor(getContext().getResources().getColor(R.color.launcher_subtitle_word_color));
        purposeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        purposeTextView.setText(buildPurposeSpan());
        firstContainer.addView(purposeTextView, viewParams);

        TextView thirdSharingTextView = new TextView(getContext());
        thirdSharingTextView.setTextColor(getContext().getResources().getColor(R.color.launcher_subtitle_word_color));
        thirdSharingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        thirdSharingTextView.setText(buildThirdSharingSpan());
        firstContainer.addView(thirdSharingTextView, viewParams);

        TextView rightsTextView = new TextView(getContext());
        rightsTextView.setTextColor(getContext().getResources().getColor(R.color.launcher_subtitle_word_color));
        rightsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rightsTextView.setText(buildRightsSpan());
        firstContainer.addView(rightsTextView, viewParams);

        // second page
        secondPage = (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout.europe_viewapger_item, null);
        LinearLayout secondContainer = secondPage.findViewById(R.id.ll_europe_viewpager_container);

        TextView privacyTitleTextView = new TextView(getContext());
        privacyTitleTextView.setTextColor(getContext().getResources().getColor(R.color.launcher_guide_word_color));
        privacyTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A plain heading from a string resource, with no spans.
        privacyTitleTextView.setText(R.string.theme_europe_privacy_revoke_title);
        secondContainer.addView(privacyTitleTextView, viewParams);

        TextView userChoicesTextView = new TextView(getContext());
        userChoicesTextView.setTextColor(getContext().getResources().getColor(R.color.launcher_subtitle_word_color));
        userChoicesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        userChoicesTextView.setMovementMethod(LinkMovementMethod.getInstance());
        userChoicesTextView.setText(buildAdChoicesSpan());
        userChoicesTextView.setHighlightColor(Color.TRANSPARENT);
        secondContainer.addView(userChoicesTextView, viewParams);

        TextView adjustingSettingsTextView = new TextView(getContext());
        adjustingSettingsTextView.setTextColor(getContext().getResources().getColor(R.color.launcher_subtitle_word_color));
        adjustingSettingsTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        adjustingSettingsTextView.setText(buildAdjustingSettingsSpan());
        secondContainer.addView(adjustingSettingsTextView, viewParams);

        TextView learnAboutTextView = new TextView(getContext());
        learnAboutTextView.setTextColor(getContext().getResources().getColor(R.color.launcher_subtitle_word_color));
        learnAboutTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        learnAboutTextView.setMovementMethod(LinkMovementMethod.getInstance());
        learnAboutTextView.setText(buildLearnMoreSpan());
        learnAboutTextView.setHighlightColor(Color.TRANSPARENT);
        secondContainer.addView(learnAboutTextView, viewParams);

        // Adding order sets pager position: index 0 is the first page, index 1 the second.
        pages.add(firstPage);
        pages.add(secondPage);
    }

    /**
     * setContentView must run first, since every findViewById below depends on it. The window is
     * then centered and sized, the pager and indicator are filled, and the buttons are wired.
     */
    private void initViews() {
        setContentView(R.layout.europe_policy_layout);

        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.custom_dialog_bg);
        // Width is 92% of the screen, truncated; for example, a 1080 px screen gives 1080 × 0.92 =
        // 993.6, so 993 px.
        int dialogWidth = (int) (DisplayUtils.getScreenWidth(getContext()) * 0.92f);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = dialogWidth;
        window.setAttributes(params);

        viewPager = findViewById(R.id.europe_policy_viewpager);
        pages = new ArrayList<>();
        // initPages appends to pages, so the list has to exist before this call.
        initPages();
        PolicyPagerAdapter<View> adapter = new PolicyPagerAdapter<>(pages);
        viewPager.setAdapter(adapter);
        // The adapter's getItemPosition returns POSITION_NONE, so this refresh makes the pager
        // rebuild every page it has already created.
        adapter.notifyDataSetChanged();

        // Use the custom indicator view to display one marker per page
        pageIndicator = findViewById(R.id.indicator_view);
        // The marker count is fixed at 2 to match the two views added in initPages. Adding a page
        // means raising this too.
        final int total = 2;
        for (int i = 0; i < total; i++) {
            pageIndicator.addMarker(i, new PageIndicator.MarkerStyle(R.drawable.theme_indecator_current, R.drawable.theme_indecator_default), true);
        }

        themeNameView = findViewById(R.id.tv_theme_name);
        themeIcon = findViewById(R.id.iv_theme_icon);
        // Applies an icon only if one was already recorded; later calls go through setThemeInfo.
        if (iconRes != -1) {
            themeIcon.setImageResource(iconRes);
        }

        confirmButton = findViewById(R.id.btn_confirm_protocol);
        confirmButton.setOnClickListener(this);

        closeButton = findViewById(R.id.iv_close_protocol);
        closeButton.setOnClickListener(this);

        // Built here once and reused on every show; onBackPressed, the close button and the key
        // listener all refer to this instance.
        initRetentionDialog();
    }

    private Button negativeButton;
    private Button positiveButton;
    private ImageView dialogClose;
    /**
     * Shown in place of the main dialog to ask again after a close or back press.
     */
    private ThemedDialog retentionDialog;

    /**
     * Sets up the retention dialog's text, buttons and key handling. It sizes the content and
     * header to 90% of the screen width, and scales the header height to keep the cover drawable's
     * aspect ratio.
     */
    private void initRetentionDialog() {
        Resources res = getContext().getResources();
        Drawable drawable = res.getDrawable(R.drawable.retain_cover);
        retentionDialog = new ThemedDialog(getContext());
        retentionDialog.setContentView(R.layout.custom_alert_dialog);
        int maxWidth = (int) (res.getDisplayMetrics().widthPixels * 0.9f);

        TextView title = retentionDialog.findViewById(R.id.title_text);
        title.setText(R.string.theme_europe_privacy_retention_content);

        negativeButton = retentionDialog.findViewById(R.id.btn_negative);
        negativeButton.setText(R.string.theme_europe_privacy_retention_negative);
        negativeButton.setOnClickListener(this);
        positiveButton = retentionDialog.findViewById(R.id.btn_positive);
        positiveButton.setText(R.string.theme_continue);
        positiveButton.setOnClickListener(this);
        dialogClose = retentionDialog.findViewById(R.id.dialog_iv_close);
        // The retention dialog offers no close icon; the user must pick a button or press back.
        dialogClose.setVisibility(View.GONE);

        retentionDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Makes sure the positive button is enabled each time the dialog appears.
                ButtonStateHelper.setButtonEnabled(positiveButton, true);
            }
        });

        retentionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back on the retention dialog counts as declining. It runs the same steps as the
                // negative button but reports retentionclick "3", and returns true so the default
                // cancel does not also run.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    reportPrivacyEvent("1", "0", "0", "3", "0");
                    Toast.makeText(getContext(), R.string.theme_europe_privacy_tips, Toast.LENGTH_SHORT).show();
                    if (retentionDialog != null && retentionDialog.isShowing()) {
                        retentionDialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onDecline();
                    }
                    EventQueue.getInstance().markDone();
                    return true;
                }
                return false;
            }
        });

        // Outside taps are ignored, so the dialog can only be left through a button or the back
        // key.
        retentionDialog.setCanceledOnTouchOutside(false);

        int rawWidth = drawable.getIntrinsicWidth();
        int rawHeight =  drawable.getIntrinsicHeight();

        int bgW = maxWidth;
        // Multiplying before dividing keeps integer precision. For example, a 600 × 300 drawable
        // and a 900 px maxWidth give 300 × 900 / 600 = 450 px. This requires a positive intrinsic
        // width.
        int bgH = rawHeight * bgW / rawWidth;

        View dialogContent = retentionDialog.findViewById(R.id.dialog_content);
        ViewGroup.LayoutParams params = dialogContent.getLayoutParams();
        params.width = bgW;
        dialogContent.setLayoutParams(params);

        View headerLayout = retentionDialog.findViewById(R.id.header_layout);
        ViewGroup.LayoutParams coverParams = headerLayout.getLayoutParams();
        coverParams.width = bgW;
        coverParams.height = bgH;
        headerLayout.setLayoutParams(coverParams);
    }

    /**
     * Fills the privacy policy and terms names into the title format string, then colors each name
     * and makes it a LinkSpan at the position where it first appears.
     */
    private SpannableString buildTitleSpan() {
        String termsOfUse = getContext().getString(R.string.theme_terms_of_use);
        String privacyPolicy = getContext().getString(R.string.theme_privacy_policy);
        String title = getContext().getString(R.string.theme_europe_privacy_title, privacyPolicy, termsOfUse);
        SpannableString spannableString = new SpannableString(title);
        // indexOf gives the first occurrence only. If a translated format string leaves a name
        // out, the index is -1 and the guard below skips that link.
        int termsOfUseIndex = spannableString.toString().indexOf(termsOfUse);
        int termsOfUseLength = termsOfUse.length();
        int privacyPolicyIndex = spannableString.toString().indexOf(privacyPolicy);
        int privacyPolicyLength = privacyPolicy.length();

        ForegroundColorSpan termsForegroundColorSpan = new ForegroundColorSpan(linkColor);
        ForegroundColorSpan policyForegroundColorSpan = new ForegroundColorSpan(linkColor);
        LinkSpan termsLinkSpan = new LinkSpan(Base64Utils.decodeBase64("aHR0cDovL3d3dy5jbWNtLmNvbS9wcm90b2NvbC9zaXRlL3Rvcy5odG1s"), termsOfUse);
        LinkSpan policyLinkSpan = new LinkSpan(Base64Utils.decodeBase64("aHR0cDovL3d3dy5jbWNtLmNvbS9wcm90b2NvbC9zaXRlL3ByaXZhY3kuaHRtbA=="), privacyPolicy);

        // Color and click spans cover the same range, e.g. a name of length 12 found at 30 spans
        // 30 to 42.
        if (termsOfUseIndex >= 0) {
            spannableString.setSpan(termsForegroundColorSpan, termsOfUseIndex, termsOfUseIndex + termsOfUseLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(termsLinkSpan, termsOfUseIndex, termsOfUseIndex + termsOfUseLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (privacyPolicyIndex >= 0) {
            spannableString.setSpan(policyForegroundColorSpan, privacyPolicyIndex, privacyPolicyIndex + privacyPolicyLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(policyLinkSpan, privacyPolicyIndex, privacyPolicyIndex + privacyPolicyLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Wraps the whole paragraph in the shared bullet span; the next three builders do the same
     * with their own strings.
     */
    private SpannableString buildPurposeSpan() {
        Resources resources = getContext().getResources();
        String purposeText = resources.getString(R.string.theme_europe_privacy_purpose_collection);
        SpannableString spannableString = new SpannableString(purposeText);
        spannableString.setSpan(bulletSpan, 0, purposeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private SpannableString buildThirdSharingSpan() {
        Resources resources = getContext().getResources();
        String thirdSharingText = resources.getString(R.string.theme_europe_privacy_third_sharing);
        SpannableString thirdSharingSpan = new SpannableString(thirdSharingText);
        thirdSharingSpan.setSpan(bulletSpan, 0, thirdSharingText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return thirdSharingSpan;
    }

    private SpannableString buildRightsSpan() {
        Resources resources = getContext().getResources();
        String rightsSpan = resources.getString(R.string.theme_europe_privacy_rights);
        SpannableString rightsSpannableString = new SpannableString(rightsSpan);
        rightsSpannableString.setSpan(bulletSpan, 0, rightsSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return rightsSpannableString;
    }

    private SpannableString buildAdjustingSettingsSpan() {
        Resources resources = getContext().getResources();
        String adjustingSettingText = resources.getString(R.string.theme_europe_privacy_adjusting_settings);
        SpannableString adjustingSettingsSpan = new SpannableString(adjustingSettingText);
        adjustingSettingsSpan.setSpan(bulletSpan, 0, adjustingSettingText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return adjustingSettingsSpan;
    }

    /**
     * Inserts the decoded display text into the format string. The bullet spans the whole
     * paragraph, while the color and link cover only the inserted text, located with indexOf.
     */
    private SpannableString buildAdChoicesSpan() {
        String choiceUrl = Base64Utils.decodeBase64("d3d3LmFib3V0YWRzLmluZm8vYXBwY2hvaWNlcw==");
        Resources resources = getContext().getResources();
        String userChoiceText = resources.getString(R.string.theme_europe_privacy_download_appchoices, choiceUrl);
        SpannableString userChoiceSpan = new SpannableString(userChoiceText);
        int indexBegin = userChoiceSpan.toString().indexOf(choiceUrl);
        int indexEnd = indexBegin + choiceUrl.length();

        userChoiceSpan.setSpan(bulletSpan, 0, userChoiceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(linkColor);
        LinkSpan urlSpan = new LinkSpan(Base64Utils.decodeBase64("aHR0cDovL3d3dy5hYm91dGFkcy5pbmZvL2FwcGNob2ljZXM="), choiceUrl);
        // indexEnd is computed even when indexBegin is -1, but it is only used inside this guard.
        if (indexBegin >= 0) {
            userChoiceSpan.setSpan(foregroundColorSpan, indexBegin, indexEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            userChoiceSpan.setSpan(urlSpan, indexBegin, indexEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return userChoiceSpan;
    }

    /**
     * Same approach as buildTitleSpan, with three linked names: each is found independently with
     * indexOf and linked only if present.
     */
    private SpannableString buildLearnMoreSpan() {
        String termsOfUse = getContext().getString(R.string.theme_terms_of_use);
        String privacyPolicy = getContext().getString(R.string.theme_privacy_policy);
        String advertisChoices = getContext().getString(R.string.theme_advertis_choices);
        String learnMore = getContext().getString(R.string.theme_europe_privacy_learn_more, advertisChoices, privacyPolicy, termsOfUse);
        SpannableString learnMoreSpan = new SpannableString(learnMore);

        int advertisChoicesIndex = learnMoreSpan.toString().indexOf(advertisChoices);
        int advertisChoicesLength = advertisChoices.length();
        int termsOfUseIndex = learnMoreSpan.toString().indexOf(termsOfUse);
        int termsOfUseLength = termsOfUse.length();
        int privacyPolicyIndex = learnMoreSpan.toString().indexOf(privacyPolicy);
        int privacyPolicyLength = privacyPolicy.length();

        ForegroundColorSpan advertisForegroundColorSpan = new ForegroundColorSpan(linkColor);
        ForegroundColorSpan termsForegroundColorSpan = new ForegroundColorSpan(linkColor);
        ForegroundColorSpan policyForegroundColorSpan = new ForegroundColorSpan(linkColor);

        LinkSpan advertisLinkSpan = new LinkSpan(Base64Utils.decodeBase64("aHR0cDovL3d3dy5jbWNtLmNvbS9wcm90b2NvbC9zaXRlL2FkLWNob2ljZS5odG1s"), advertisChoices);
        LinkSpan termsLinkSpan = new LinkSpan(Base64Utils.decodeBase64("aHR0cDovL3d3dy5jbWNtLmNvbS9wcm90b2NvbC9zaXRlL3Rvcy5odG1s"), termsOfUse);
        LinkSpan policyLinkSpan = new LinkSpan(Base64Utils.decodeBase64("aHR0cDovL3d3dy5jbWNtLmNvbS9wcm90b2NvbC9zaXRlL3ByaXZhY3kuaHRtbA=="), privacyPolicy);

        if (advertisChoicesIndex >= 0) {
            learnMoreSpan.setSpan(advertisForegroundColorSpan, advertisChoicesIndex, advertisChoicesIndex + advertisChoicesLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            learnMoreSpan.setSpan(advertisLinkSpan, advertisChoicesIndex, advertisChoicesIndex + advertisChoicesLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (termsOfUseIndex >= 0) {
            learnMoreSpan.setSpan(termsForegroundColorSpan, termsOfUseIndex, termsOfUseIndex + termsOfUseLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            learnMoreSpan.setSpan(termsLinkSpan, termsOfUseIndex, termsOfUseIndex + termsOfUseLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (privacyPolicyIndex >= 0) {
            learnMoreSpan.setSpan(policyForegroundColorSpan, privacyPolicyIndex, privacyPolicyIndex + privacyPolicyLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            learnMoreSpan.setSpan(policyLinkSpan, privacyPolicyIndex, privacyPolicyIndex + privacyPolicyLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return learnMoreSpan;
    }

    /**
     * Holds a decoded target and a display title. On click it reports which link was used, then
     * opens CommonWebActivity with both values as the "title" and "url" extras.
     */
    class LinkSpan extends ClickableSpan {
        private String url;
        private String title;

        public LinkSpan(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void onClick(View widget) {
            // Only the two targets compared here produce events; any other link, such as the
            // ad-choices ones, opens without reporting.
            if (TextUtils.equals(Base64Utils.decodeBase64("aHR0cDovL3d3dy5jbWNtLmNvbS9wcm90b2NvbC9zaXRlL3Rvcy5odG1s"), url)) {
                // The second argument carries the link's code before a back press; afterwards the
                // code moves to the fifth argument.
                if (!backPressed) {
                    reportPrivacyEvent("1", "4", "0", "0", "0");
                } else {
                    reportPrivacyEvent("1", "0", "0", "0", "4");
                }
            }
            if (TextUtils.equals(Base64Utils.decodeBase64("aHR0cDovL3d3dy5jbWNtLmNvbS9wcm90b2NvbC9zaXRlL3ByaXZhY3kuaHRtbA=="), url)) {
                if (!backPressed) {
                    reportPrivacyEvent("1", "5", "0", "0", "0");
                } else {
                    reportPrivacyEvent("1", "0", "0", "0", "5");
                }
            }
            Intent intent = new Intent(getContext(), CommonWebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            getContext().startActivity(intent);
        }
    }

    /**
     * Consumes every touch without calling super, so Dialog's own touch handling never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Each show scrolls both pages to the top, registers the page listener and returns the pager
     * to page 0, so a re-shown dialog starts fresh.
     */
    @Override
    public void show() {
        super.show();
        shown = true;
        if (firstPage != null) {
            firstPage.scrollTo(0, 0);
        }
        if (secondPage != null) {
            secondPage.scrollTo(0, 0);
        }
        if (viewPager != null) {
            // Paired with the removal in dismiss, so repeated show and dismiss cycles do not stack
            // duplicate listeners.
            viewPager.addOnPageChangeListener(pageChangeListener);
            if (pages != null && !pages.isEmpty()) {
                viewPager.setCurrentItem(0);
            }
        }
    }

    /**
     * Unregisters the listener that show added.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Only onPageSelected does anything: it moves the indicator to the given page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (pageIndicator != null) {
                pageIndicator.setActiveMarker(position);
            }
        }
    };

    /**
     * Runs only while the dialog has been shown and the retention dialog is not already up. It
     * swaps the main dialog for the retention one and never calls super, so back never simply
     * closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if (retentionDialog != null && !retentionDialog.isShowing() && shown) {
            reportPrivacyEvent("1", "3", "0", "0", "0");
            backPressed = true;
            dismiss();
            retentionDialog.show();
        }
    }

    /**
     * There are four outcomes: the retention negative button declines, the retention positive
     * button agrees, the confirm button agrees from the main dialog, and the close icon swaps to
     * the retention dialog.
     */
    @Override
    public void onClick(View v) {
        // Declining reports retentionclick "2", shows a tip toast, closes the retention dialog,
        // notifies the listener and marks the EventQueue done.
        if (v == negativeButton) {
            // report
            reportPrivacyEvent("1", "0", "0", "2", "0");
            Toast.makeText(getContext(), R.string.theme_europe_privacy_tips, Toast.LENGTH_SHORT).show();
            if (retentionDialog != null && retentionDialog.isShowing()) {
                retentionDialog.dismiss();
            }
            if (listener != null) {
                listener.onDecline();
            }
            EventQueue.getInstance().markDone();
        } else if (v == positiveButton) {
            if (retentionDialog != null) {
                reportPrivacyEvent("1", "0", "0", "1", "0");
                retentionDialog.dismiss();
                ThemePrefs.getInstance(context).setEuropeAgreed(true);
                if (listener != null) {
                    listener.onAgree();
                }
                EventQueue.getInstance().markReady();
            }
        } else if (v == confirmButton) {
            ThemePrefs.getInstance(context).setEuropeAgreed(true);
            if (listener != null) {
                listener.onAgree();
            }
            dismiss();
            if (!backPressed) {
                reportPrivacyEvent("1", "1", "0", "0", "0");
            }
            if (backPressed) {
                reportPrivacyEvent("1", "0", "0", "0", "1");
            }
            EventQueue.getInstance().markReady();
            ThemeCollectionsApplication application = ThemeCollectionsApplication.getInstance();
            if (application != null) {
                AnalyticsInitializer.init(application, true);
            }
        } else if (closeButton == v) {
            dismiss();
            if (retentionDialog != null && !retentionDialog.isShowing()) {
                retentionDialog.show();
            }
        }
    }

    /**
     * The five arguments fill the windowshow, firstclick, retentionshow, retentionclick and
     * secondclick values in that order. Every call passes "1" for windowshow and "0" for the slots
     * it does not use.
     */
    private void reportPrivacyEvent(String windowshow, String firstclick, String retentionshow, String retentionclick, String secondclick) {
        EventQueue.trackEvent(true, "beautify_privacyrequest", "windowshow", windowshow, "place", fromSettings ? "1" : "2", "firstclick", firstclick, "retentionshow", retentionshow,
                "retentionclick", retentionclick, "secondclick", secondclick);
    }

    /**
     * Serves the views built in initPages directly, adding each view to the pager on demand and
     * removing it when it is destroyed.
     */
    class PolicyPagerAdapter<T extends View> extends PagerAdapter {
        // The collection of views which are displayed in ViewPager
        private List<? extends View> pageViews;

        public PolicyPagerAdapter(List<? extends View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check is enough to
            // match them.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as changed on
            // notifyDataSetChanged, forcing destroyItem and instantiateItem for each page.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only valid positions add a page to the container. Otherwise the method returns a new
            // empty View that is never attached.
            if (pageViews != null && position >= 0 && position < pageViews.size()) {
                View view = pageViews.get(position);
                container.addView(view);
                return view;
            }

            // placeholder
            return new View(getContext());
        }
    }
}
