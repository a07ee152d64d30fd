package com.dralerio.themecollections.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralerio.themecollections.R;

/**
 * A row of page dots. Each dot keeps its own style in its tag; the active one shows its current
 * drawable and the others their default one.
 */
public class PageIndicator extends LinearLayout {

    private int activeMarker = 0;

    public static class MarkerStyle {
        int currentRes;
        int defaultRes;

        public MarkerStyle(int currentRes, int defaultRes) {
            this.currentRes = currentRes;
            this.defaultRes = defaultRes;
        }
    }

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * With refresh set, the dots are redrawn at once, so the new dot shows the right state.
     */
    public void addMarker(int position, MarkerStyle style, boolean refresh) {
        ImageView marker = new ImageView(getContext());
        marker.setTag(style);
        marker.setImageResource(style.defaultRes);
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        addView(marker, position, params);
        if (refresh) {
            setActiveMarker(activeMarker);
        }
    }

    public void setActiveMarker(int position) {
        activeMarker = position;
        for (int i = 0; i < getChildCount(); i++) {
            ImageView marker = (ImageView) getChildAt(i);
            MarkerStyle style = (MarkerStyle) marker.getTag();
            marker.setImageResource(i == position ? style.currentRes : style.defaultRes);
        }
    }

    /**
     * One dot per page of the pager's adapter, following the selected page from then on.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            addMarker(i, new MarkerStyle(R.drawable.theme_indecator_current, R.drawable.theme_indecator_default), false);
        }
        setActiveMarker(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setActiveMarker(position);
            }
        });
    }
}
