package com.jaltatix.entity;

import com.jaltatix.util.AndroidUtil;

public class SoundSw {
    public static int getBeginVoiceId(int index) {
        return index == 0 ? AndroidUtil.getRawResourceId("begin_sw") : SoundNormal.getVoiceId(index);
    }

    public static int getEndVoiceId(int index) {
        return SoundNormal.getVoiceId(index);
    }
}
