package com.jaltatix.manager;

public enum VideoStreamStatus {
    Frame_INIT,
    I_FRAME_START,
    I_FRAME_PUSHING,
    I_FRAME_END,
    P_FRAME_START,
    P_FRAME_PUSHING,
    P_FRAME_END
}
