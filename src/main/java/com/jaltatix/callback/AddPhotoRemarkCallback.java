package com.jaltatix.callback;

public interface AddPhotoRemarkCallback {
}
