package com.jaltatix.callback;

public interface AddPhotoRemarkCallback {
    void getRemark(String remark);

    void cacelAddRemark();
}
