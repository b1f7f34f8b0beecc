package com.dream.api.utils;

public class SDKException extends RuntimeException {
    public SDKException(String message) {
        super(message);
    }
}
