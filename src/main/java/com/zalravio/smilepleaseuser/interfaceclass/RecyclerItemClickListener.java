/*
 * Adds long presses to the base tap listener. The base's GestureDetector calls the onLongPress
 * hook, which finds the child under the press in the RecyclerView given here and passes it and its
 * adapter position to onLongItemClick.
 */
package com.zalravio.smilepleaseuser.interfaceclass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's children into the child's view and adapter
 * position.
 */
public class RecyclerItemClickListener extends com.zalravio.smilepleaseuser.MultiPhotosUtils.RecyclerItemClickListener {

    public interface OnItemClickListener extends com.zalravio.smilepleaseuser.MultiPhotosUtils.RecyclerItemClickListener.OnItemClickListener {
        void onLongItemClick(View view, int position);
    }

    /**
     * Kept because the base hook receives only the event, not the RecyclerView it came from.
     */
    private final RecyclerView recyclerView;
    private final OnItemClickListener listener;

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        super(context, listener);
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    protected void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null) {
            listener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
    }
}
