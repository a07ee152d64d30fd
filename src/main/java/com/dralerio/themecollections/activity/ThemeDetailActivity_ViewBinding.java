/*
 * ButterKnife binding for ThemeDetailActivity: each required view is found by id in source and
 * cast into the activity's package-private fields. The install button becomes mInstallBtn as a
 * TextView with a debounced listener that passes the clicked view to applyOnClick. A missing or
 * mistyped view throws, with the description string in the message.
 */
package com.dralerio.themecollections.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralerio.themecollections.R;
import com.dralerio.themecollections.view.MagicProgressBar;
import com.dralerio.themecollections.view.PageIndicator;

public class ThemeDetailActivity_ViewBinding implements Unbinder {
  public ThemeDetailActivity_ViewBinding(final ThemeDetailActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.install_btn, "field 'mInstallBtn' and method 'applyOnClick'");
    target.mInstallBtn = Utils.castView(view, R.id.install_btn, "field 'mInstallBtn'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyOnClick(p0);
      }
    });
    target.mThemeTipTxt = Utils.findRequiredViewAsType(source, R.id.theme_tip_txt, "field 'mThemeTipTxt'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", PageIndicator.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", MagicProgressBar.class);
    // The back image gets only a click listener and no field, so the activity holds no reference
    // to it.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'backOnClick'");
    // The debounced listener drops rapid repeat taps before backOnClick, which also refuses to
    // finish while applying.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
