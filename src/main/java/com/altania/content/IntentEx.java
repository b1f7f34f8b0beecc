package com.altania.content;

/**
 * <p>
 * 常量列表
 * </p>
 */
public class IntentEx {

    /**
     * PTT键短按事件常量
     */
    public static final String PTT_KEY_SHORT_PRESS = "com.altania.action.KEYEVENT_PTT_CLICK";
    
    /**
     * PTT键长按事件常量
     */
    public static final String PTT_KEY_LONG_PRESS = "com.altania.action.KEYEVENT_PTT_LONG_PRESS";
    
    /**
     * PTT键长按抬起事件常量
     */
    public static final String PTT_KEY_UP = "com.altania.action.KEYEVENT_PTT_UP";
    
    /**
     * PTT键长按按下事件常量
     */
    public static final String PTT_KEY_DOWN = "com.altania.action.KEYEVENT_PTT_DOWN";
    
    // --------------------------------------------------------------------------------------------
    
    /**
     * 摄像机键长按事件常量
     */
    public static final String CAMERA_KEY_LONG_PRESS = "com.altania.action.KEYEVENT_CAMERA_LONG_PRESS";
    
    /**
     * 摄像机键短按事件常量
     */
    public static final String CAMERA_KEY_SHORT_PRESS = "com.altania.action.KEYEVENT_CAMERA_CLICK";
    
    /**
     * 摄像机键按下事件常量
     */
    public static final String CAMERA_KEY_DOWN = "com.altania.action.KEYEVENT_CAMERA_DOWN";
    
    /**
     * 摄像机键抬起事件
     */
    public static final String CAMERA_KEY_UP = "com.altania.action.KEYEVENT_CAMERA_UP";
    
    // --------------------------------------------------------------------------------------------
    
    /**
     * 录音键短按事件常量
     */
    public static final String AUDIO_RECORD_KEY_SHORT_PRESS = "com.altania.action.KEYEVENT_AUDIO_RECORD_CLICK";
    
    /**
     * 录音键按下事件常量
     */
    public static final String AUDIO_RECORD_KEY_DOWN = "com.altania.action.KEYEVENT_AUDIO_RECORD_DOWN";
    
    /**
     * 录音键抬起事件
     */
    public static final String AUDIO_RECORD_KEY_UP = "com.altania.action.KEYEVENT_AUDIO_RECORD_UP";
    
    /**
     * 录音键长按事件
     */
    public static final String AUDIO_RECORD_KEY_LONG_PRESS = "com.altania.action.KEYEVENT_AUDIO_RECORD_LONG_PRESS";
    
    // --------------------------------------------------------------------------------------------
    
    /**
     * 录影键短按事件常量
     */
    public static final String MEDIA_RECORD_KEY_SHORT_PRESS = "com.altania.action.KEYEVENT_MEDIA_RECORD_CLICK";
    
    /**
     * 录影键按下事件常量
     */
    public static final String MEDIA_RECORD_KEY_DOWN = "com.altania.action.KEYEVENT_MEDIA_RECORD_DOWN";
    
    /**
     * 录影键抬起事件
     */
    public static final String MEDIA_RECORD_KEY_UP = "com.altania.action.KEYEVENT_MEDIA_RECORD_UP";
    
    /**
     * 录影键长按事件
     */
    public static final String MEDIA_RECORD_KEY_LONG_PRESS = "com.altania.action.KEYEVENT_MEDIA_RECORD_LONG_PRESS";
    
    // --------------------------------------------------------------------------------------------
    
    /**
     * 功能键短按事件
     */
    public static final String FUNCTION_KEY_SHORT_PRESS = "com.altania.action.KEYEVENT_FUNCTION_CLICK";

    /**
     * 功能键按下事件
     */
    public static final String FUNCTION_KEY_DOWN = "com.altania.action.KEYEVENT_FUNCTION_DOWN";

    /**
     * 功能键抬起事件
     */
    public static final String FUNCTION_KEY_UP = "com.altania.action.KEYEVENT_FUNCTION_UP";

    /**
     * 功能键长按事件
     */
    public static final String FUNCTION_KEY_LONG_PRESS = "com.altania.action.KEYEVENT_FUNCTION_LONG_PRESS";
    
    // --------------------------------------------------------------------------------------------
    
    /**
     * 标注键短按事件
     */
    public static final String IMP_KEY_SHORT_PRESS = "com.altania.action.KEYEVENT_IMP_CLICK";

    /**
     * 标注键按下事件
     */
    public static final String IMP_KEY_DOWN = "com.altania.action.KEYEVENT_IMP_DOWN";

    /**
     * 标注键抬起事件
     */
    public static final String IMP_KEY_UP = "com.altania.action.KEYEVENT_IMP_UP";

    /**
     * 标注键长按事件
     */
    public static final String IMP_KEY_LONG_PRESS = "com.altania.action.KEYEVENT_IMP_LONG_PRESS";

    /**
     * The constructor always throws, so this class is used only for its constants. Each one is a
     * compile-time String literal, which Java copies into every class that reads it; a changed
     * value has no effect on callers until they are recompiled. IntentFilter matches actions by
     * exact string, so a single changed letter stops delivery to receivers. Every key follows one
     * pattern under the com.altania.action.KEYEVENT_ prefix: CLICK for a short press, then
     * LONG_PRESS, DOWN and UP. A new key should keep that shape.
     */
    public IntentEx() {
        throw new RuntimeException("Stub!");
    }
}
