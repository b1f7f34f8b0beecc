/*
 * Groups a list row's position, its view, its DetailMessageViewManager and a free tag as open
 * public fields.
 */
package com.jaltatix.entity;

import android.view.View;

import com.jaltatix.manager.DetailMessageViewManager;

public class ListViewItem {
    public int position;
    public View contentView;
    public DetailMessageViewManager detailMessageViewManager;
    public Object tag;
}
