package com.selvovel.glass3.platform;

import android.content.Context;

import com.selvovel.glxss.common.exception.BaseException;

public class GlassException extends BaseException {
    public GlassException(Context context, @ErrorCode.ErrorCodeDef int code) {
        super(code, ErrorCode.getErrorMessage(context, code));
    }
}
