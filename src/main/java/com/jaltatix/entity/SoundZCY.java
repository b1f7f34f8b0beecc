package com.jaltatix.entity;

public class SoundZCY {
    public static int getVoiceId(int index) {
        return SoundNormal.getVoiceId(index);
    }
}
