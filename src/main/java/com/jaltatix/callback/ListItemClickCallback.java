package com.jaltatix.callback;

import com.jaltatix.entity.ListItem;

public abstract class ListItemClickCallback implements Runnable {
    protected ListItem listItem;

    public void setListItem(ListItem listItem) {
        this.listItem = listItem;
    }
}
