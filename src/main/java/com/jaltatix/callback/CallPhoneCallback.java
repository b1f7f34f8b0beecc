package com.jaltatix.callback;

public class CallPhoneCallback {
}
