// Stand-in for the radio SDK's SDK exception.
package com.evdenor.api;

public class SDKException extends Exception {
    public SDKException(String message) {
        super(message);
    }
}
