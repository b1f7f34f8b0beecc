// Stand-in for a radio vendor device SDK's unchecked SDK exception.
package com.dream.api.utils;

public class SDKException extends RuntimeException {
    public SDKException(String message) {
        super(message);
    }
}
