/*
 * Gesture callback that maps a single tap's coordinates to the RecyclerView child beneath it and
 * reports that child's view holder to the owning RecyclerClickListener.
 */
package com.dralerio.themecollections.gesture;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private RecyclerClickListener listener;
    public TapGestureListener(RecyclerClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override public boolean onSingleTapUp(MotionEvent e) {
        View child = listener.recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Taps on empty space, such as gaps between items, find no child and are not reported.
        if (child != null) {
            RecyclerView.ViewHolder vh = listener.recyclerView.getChildViewHolder(child);
            listener.onItemClick(vh);
        }
        return true;
    }

}
