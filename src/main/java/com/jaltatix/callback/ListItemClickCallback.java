package com.jaltatix.callback;

public abstract class ListItemClickCallback {
}
