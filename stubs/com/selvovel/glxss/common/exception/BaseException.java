// Stand-in for the smart-glasses common library's exception with an error code.
package com.selvovel.glxss.common.exception;

public class BaseException extends Exception {
    private final int code;

    public BaseException(String message) {
        this(0, message);
    }

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public BaseException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
