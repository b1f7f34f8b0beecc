/*
 * Defines the recording error codes and turns any code into a user-facing message. The IntDef
 * annotation limits annotated parameters to the five constants at compile time. getErrorMessage
 * maps four of them to their own string resources and sends every other value to
 * ResultCode.getErrorMessage. An instance only holds the code it was built with.
 */
package com.selvovel.glass3.core.camera;

import android.content.Context;
import android.support.annotation.IntDef;

import com.selvovel.glass3.core.R;
import com.selvovel.glass3.library.ResultCode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RecordErrorCode {
    public static final int VIDEO_ENCODER_ERROR = -10601;
    public static final int AUDIO_ENCODER_ERROR = -10602;
    public static final int MUXER_START_ERROR = -10603;
    public static final int RENDERER_ERROR = -10604;
    public static final int OTHER_ERROR = -10605;

    /**
     * CLASS retention keeps the annotation in class files for lint checks of callers, but it is
     * not visible through reflection at runtime.
     */
    @Retention(RetentionPolicy.CLASS)
    @IntDef({VIDEO_ENCODER_ERROR, AUDIO_ENCODER_ERROR, MUXER_START_ERROR,RENDERER_ERROR, OTHER_ERROR})
    @interface RecordErrorCodeDef {
    }


    private final int errorCode;

    public RecordErrorCode(@RecordErrorCodeDef int errorCode) {
        this.errorCode = errorCode;
    }

    public static String getErrorMessage(Context context, @RecordErrorCodeDef int code) {
        String errorMessage;
        switch (code) {
            case VIDEO_ENCODER_ERROR:
                errorMessage = context.getString(R.string.selvovel_core_video_encoder_error);
                break;
            case AUDIO_ENCODER_ERROR:
                errorMessage = context.getString(R.string.selvovel_core_audio_encoder_error);
                break;
            case MUXER_START_ERROR:
                errorMessage = context.getString(R.string.selvovel_core_muxer_start_error);
                break;
            case RENDERER_ERROR:
                errorMessage = context.getString(R.string.selvovel_core_renderer_error);
                break;
            // OTHER_ERROR has no case of its own, so it falls through here with any unlisted code.
            // For example, -10605 becomes ResultCode.getErrorMessage(context, -10605).
            default:
                errorMessage = ResultCode.getErrorMessage(context, code);
                break;
        }
        return errorMessage;
    }
}
