package com.jaltatix.callback;

public class EndTakePictureCallBack {
}
