package com.dralerio.themecollections.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralerio.themecollections.R;

/**
 * A title bar: a back control on the left, then the title. A tap on the back control calls the
 * listener's onTitleBack.
 */
public class KTitle extends LinearLayout {

    public interface OnBackListener {
        void onTitleBack();
    }

    private TextView backView;
    private TextView titleView;
    private OnBackListener backListener;

    public KTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12dp to pixels: at a density of 2.0 that is 24px on every side of the back
        // label.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        backView = new TextView(context);
        backView.setText(R.string.k_title_back);
        backView.setPadding(padding, padding, padding, padding);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so it may be set or replaced after
                // construction.
                if (backListener != null) {
                    backListener.onTitleBack();
                }
            }
        });
        addView(backView);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        addView(titleView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setOnBackListener(OnBackListener listener) {
        this.backListener = listener;
    }
}
