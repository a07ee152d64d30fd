/*
 * ButterKnife binding for MainActivity: each required view is found by id in source, cast to the
 * field's type and stored in the activity's package-private fields. The install button and the
 * policy revoke icon also get debounced click listeners that call installOnClick and
 * europePolicyRevokeClick. The findRequired calls throw when a view is missing or of the wrong
 * type, using the description string in the message.
 */
package com.dralerio.themecollections.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralerio.themecollections.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mClickTipTxt = Utils.findRequiredViewAsType(source, R.id.click_tip_txt, "field 'mClickTipTxt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mInstallTipTxt = Utils.findRequiredViewAsType(source, R.id.install_tip_txt, "field 'mInstallTipTxt'", TextView.class);
    // One local view serves both clickable widgets because each needs both a field assignment and
    // a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.install_btn, "field 'mInstallBtn' and method 'installOnClick'");
    target.mInstallBtn = Utils.castView(view, R.id.install_btn, "field 'mInstallBtn'", Button.class);
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not run
    // installOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.installOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_europe_policy_revoke, "field 'mEuropePolicyRevoke' and method 'europePolicyRevokeClick'");
    target.mEuropePolicyRevoke = Utils.castView(view, R.id.iv_europe_policy_revoke, "field 'mEuropePolicyRevoke'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.europePolicyRevokeClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
