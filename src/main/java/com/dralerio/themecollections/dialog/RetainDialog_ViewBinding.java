package com.dralerio.themecollections.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.u2bb.u2bb_2;
import butterknife.u2bb.u2bc_2;

import com.dralerio.themecollections.R;

public class RetainDialog_ViewBinding implements Unbinder {
    public RetainDialog_ViewBinding(final RetainDialog target, View source) {
        target.mCoverImg = u2bc_2.ʼ(source, R.id.cover_img, "field 'mCoverImg'", ImageView.class);
        u2bc_2.ʻ(source, R.id.get_now_btn, "method 'getNowOnClick'").setOnClickListener(new u2bb_2() {
            @Override
            public void ʻ(View view) {
                target.getNowOnClick(view);
                throw null;
            }
        });
        u2bc_2.ʻ(source, R.id.close_img, "method 'closeOnClick'").setOnClickListener(new u2bb_2() {
            @Override
            public void ʻ(View view) {
                target.closeOnClick(view);
                throw null;
            }
        });
        u2bc_2.ʻ(source, R.id.later_btn, "method 'closeOnClick'").setOnClickListener(new u2bb_2() {
            @Override
            public void ʻ(View view) {
                target.closeOnClick(view);
                throw null;
            }
        });
    }

    @Override
    public void unbind() {
    }
}
