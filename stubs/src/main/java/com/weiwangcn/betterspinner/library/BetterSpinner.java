/*
 * Stand-in for com.weiwangcn.betterspinner.library.BetterSpinner, which no registry here serves:
 * a drop-down text field that takes no typing, shows all its adapter's items when tapped and keeps
 * the chosen item's text. Compiled with the app.
 */
package com.weiwangcn.betterspinner.library;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

public class BetterSpinner extends AutoCompleteTextView {

    public BetterSpinner(Context context) {
        this(context, null);
    }

    public BetterSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public BetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_NULL);
        setCursorVisible(false);
    }

    /** Every item shows, whatever the text. */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            showAll();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        showAll();
        return super.performClick();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && getAdapter() != null) {
            showAll();
        }
    }

    private void showAll() {
        if (getAdapter() == null) return;
        performFiltering("", 0);
        showDropDown();
    }
}
