/*
 * A Dialog base class that dims what lies behind it and wraps any content view in a full-size
 * FrameLayout that centers it. Layout IDs passed to setContentView are inflated and sent through
 * the same wrapping path, so subclasses can keep calling findViewById on their own views.
 */
package com.dralerio.themecollections.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dralerio.themecollections.R;

public class ThemedDialog extends Dialog {

    /**
     * Uses SmartDialogStyle as the default theme.
     */
    public ThemedDialog(Context context) {
        this(context, R.style.SmartDialogStyle);
    }

    @Override
    public void setContentView(int layoutResID) {
        View contentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        setContentView(contentView);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Called from the constructor on the window's attributes; a subclass override changes the dim
     * level.
     */
    public void applyDimming(WindowManager.LayoutParams params) {
        params.dimAmount = 0.6f;
    }

    /**
     * Sets the 0.6 dim amount and adds FLAG_DIM_BEHIND, which the dim amount needs in order to
     * take effect.
     */
    public ThemedDialog(Context context, int themeResId) {
        super(context, themeResId);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        applyDimming(params);
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public FrameLayout wrapInFrame(View view) {
        FrameLayout wrapper = new FrameLayout(getContext());
        FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wrapper.setLayoutParams(wrapperParams);
        wrapper.addView(view, createCenteredParams());
        return wrapper;
    }

    /**
     * The dialog's real root is the wrapper frame, not the given view.
     */
    @Override
    public void setContentView(View view) {
        FrameLayout wrapper = wrapInFrame(view);
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.setContentView(wrapper);
    }

    public FrameLayout.LayoutParams createCenteredParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }
}
