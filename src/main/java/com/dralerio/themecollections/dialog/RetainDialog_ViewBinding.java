/*
 * Connects a RetainDialog to its inflated views: it assigns the cover image field and routes three
 * buttons to the dialog's two click methods.
 */
package com.dralerio.themecollections.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dralerio.themecollections.R;

public class RetainDialog_ViewBinding implements Unbinder {
    public RetainDialog_ViewBinding(final RetainDialog target, View source) {
        // findRequiredView throws if the id is missing from the layout, so the layout must contain
        // all four ids.
        target.mCoverImg = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'mCoverImg'", ImageView.class);
        // DebouncingOnClickListener drops quick repeat taps, so a double tap calls the handler
        // once.
        Utils.findRequiredView(source, R.id.get_now_btn, "method 'getNowOnClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.getNowOnClick(view);
            }
        });
        Utils.findRequiredView(source, R.id.close_img, "method 'closeOnClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeOnClick(view);
            }
        });
        // The later button shares closeOnClick with the close icon, so both dismiss paths behave
        // the same.
        Utils.findRequiredView(source, R.id.later_btn, "method 'closeOnClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.closeOnClick(view);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
