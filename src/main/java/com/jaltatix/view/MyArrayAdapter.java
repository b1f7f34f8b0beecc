/*
 * ArrayAdapter subclass that adds only a log tag and hands each constructor's arguments unchanged
 * to the matching superclass constructor.
 */
package com.jaltatix.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class MyArrayAdapter<T> extends ArrayAdapter<T> {
	public static final String TAG = "MyArrayAdapter";
	/**
	 * resource is the item layout, and textViewResourceId picks the TextView inside it. Without
	 * that id, the layout itself must be a TextView.
	 */
	public MyArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    public MyArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    /**
     * ArrayAdapter wraps an array in a fixed-size list, so add or remove on an adapter built this
     * way throws.
     */
    public MyArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    public MyArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public MyArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public MyArrayAdapter(Context context, int resource, int textViewResourceId,
                          List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

}
