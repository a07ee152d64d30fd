/*
 * Subclasses supply onItemClick, and the constructor wires a TapGestureListener back to this
 * object. That listener reads the public recyclerView field to find the tapped child and then
 * calls onItemClick with its view holder.
 */
package com.dralerio.themecollections.gesture;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

// Forwards touch events to a gesture detector that reports single taps on items.
public abstract class RecyclerClickListener implements RecyclerView.OnItemTouchListener {
    /**
     * Public because TapGestureListener reads it to locate the child under a tap.
     */
    public RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public RecyclerClickListener(RecyclerView recyclerView ){
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                new TapGestureListener(this));
    }

    @Override public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so scrolling and child views keep receiving
        // it; the detector only observes each event.
        return false;
    }
    @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
    public abstract void onItemClick(RecyclerView.ViewHolder vh);
}
