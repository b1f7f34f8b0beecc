/*
 * Vertical LinearLayout that shows or hides itself as a collapsible section, tracking its state in
 * a flag.
 */
package com.jaltatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandLayout extends LinearLayout {

    private static final String TAG = "ExpandLayout";
    /**
     * Mirrors visibility only while it is changed through init, expand, collapse or toggleExpand;
     * a direct setVisibility call leaves it stale.
     */
    private boolean isExpand;

    public ExpandLayout(Context context) {
        super(context);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Applies the initial state, using GONE so a collapsed section takes no layout space, and
     * fixes vertical orientation.
     */
    public void init(boolean isExpand) {
        this.isExpand = isExpand;
        if (isExpand) {
            expand();
        } else collapse();

        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void collapse() {
        isExpand = false;
        setVisibility(GONE);
    }

    public void expand() {
        isExpand = true;
        setVisibility(VISIBLE);
    }

    public void toggleExpand() {
        if (isExpand) {
            collapse();
        } else {
            expand();
        }
    }
}
