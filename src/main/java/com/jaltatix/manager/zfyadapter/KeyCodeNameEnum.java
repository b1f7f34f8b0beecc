package com.jaltatix.manager.zfyadapter;

public enum KeyCodeNameEnum {
    PTT,
    PICTURE,
    LONG_PICTURE_END,
    VIDEO,
    VIDEO_RECORD_START,
    VIDEO_RECORD_END,
    AUDIO,
    SOS,
    MARKIMPORTANT
}
