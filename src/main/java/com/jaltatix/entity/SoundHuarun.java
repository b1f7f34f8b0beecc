package com.jaltatix.entity;

public class SoundHuarun {
    public static int getVoiceId(int index) {
        return SoundNormal.getVoiceId(index);
    }
}
