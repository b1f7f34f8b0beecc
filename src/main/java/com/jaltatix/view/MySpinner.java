/*
 * Spinner that reads its spinnerMode from the layout attributes and can report a repeated choice
 * of the current item. A plain Spinner does not call onItemSelected when the position is
 * unchanged. With repeatMonitor on, both setSelection overloads call it themselves in that case.
 * performClick sets a flag saying the drop-down was opened, and callers clear it through
 * setDropDownMenuShown.
 */
package com.jaltatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.jaltatix.util.Log;

public class MySpinner extends Spinner {
    public static final String TAG = MySpinner.class.getSimpleName();
    private boolean isDropDownMenuShown=false;//是否弹出下拉菜单
    private boolean repeatMonitor = false;//重复选择也要响应
    /**
     * Only the constructors that take attributes set this; the one-argument constructor leaves it
     * at 0.
     */
    private int spinnerMode;

    public MySpinner(Context context) {
        super(context);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public MySpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        // MODE_DROPDOWN stays when no spinnerMode attribute is present or when its value does not
        // parse as a plain integer.
        spinnerMode = Spinner.MODE_DROPDOWN;
        try {
            int count = attrs.getAttributeCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    String attributeName = attrs.getAttributeName(i);
                    if (attributeName != null && attributeName.equals("spinnerMode")) {
                        // Integer.valueOf throws on values such as a resource reference, and the
                        // catch below leaves the default in place.
                        spinnerMode = Integer.valueOf(attrs.getAttributeValue(i));
                        break;
                    }
                }
            }
        }catch (Exception e){
            Log.d(TAG, "init: "+e.getMessage());
        }
        Log.d(TAG, "spinnerMode: "+spinnerMode);
    }

    public int getSpinnerMode() {
        return spinnerMode;
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // Compared before super.setSelection, because afterwards the selected position already
        // equals the new one.
        boolean sameSelected = position == getSelectedItemPosition();
        try {
            super.setSelection(position, animate);
            Log.d(TAG, "sameSelected: "+sameSelected);
            if (sameSelected && repeatMonitor) {
                AdapterView.OnItemSelectedListener onItemSelectedListener = getOnItemSelectedListener();
                Log.d(TAG, "OnItemSelectedListener: "+onItemSelectedListener);
                if (onItemSelectedListener != null) {
                    // Called with the same arguments the framework would pass, so listeners cannot
                    // tell a repeat from a real change.
                    getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
                }
            }
        }catch (RuntimeException e){
            Log.d(TAG, "Exception: "+sameSelected+", "+e.getMessage());
            throw e;
        }
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();
        try {
            super.setSelection(position);
            Log.d(TAG, "sameSelected: "+sameSelected);
            if (sameSelected&& repeatMonitor) {
                AdapterView.OnItemSelectedListener onItemSelectedListener = getOnItemSelectedListener();
                Log.d(TAG, "OnItemSelectedListener: "+onItemSelectedListener);
                if (onItemSelectedListener != null) {
                    getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
                }
            }
        }catch (RuntimeException e){
            Log.d(TAG, "Exception: "+sameSelected+", "+e.getMessage());
            throw e;
        }
    }

    @Override
    public boolean performClick() {//弹出下拉菜单才会触发
        // The flag is set on every click and cleared only by setDropDownMenuShown, so it stays
        // true until a caller resets it.
        isDropDownMenuShown = true;
        return super.performClick();
    }

    public boolean isDropDownMenuShown() {
        return isDropDownMenuShown;
    }

    public void setDropDownMenuShown(boolean dropDownMenuShown) {
        isDropDownMenuShown = dropDownMenuShown;
    }

    public boolean isRepeatMonitor() {
        return repeatMonitor;
    }

    public void setRepeatMonitor(boolean repeatMonitor) {
        this.repeatMonitor = repeatMonitor;
    }
}
