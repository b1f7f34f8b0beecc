package com.jaltatix.callback;

public interface ReverseGeoCodeCallback {
}
