/*
 * Maps indexes 0 to 15 to raw resource ids, looked up by name when the class loads. For two Config
 * version types, slots 0 and 1 are then replaced with other sounds.
 */
package com.jaltatix.entity;

import com.jaltatix.common.Config;
import com.jaltatix.util.AndroidUtil;

public class SoundNormal {
    /**
     * Public and mutable, unlike the other sound tables, so outside code can read or overwrite
     * entries directly and skip getVoiceId's range check.
     */
    public static int[] VoiceIds = new int[16];
    static {
        VoiceIds[0] = AndroidUtil.getRawResourceId("voice1");
        VoiceIds[1] = AndroidUtil.getRawResourceId("voice2");
        VoiceIds[2] = AndroidUtil.getRawResourceId("voice3");
        VoiceIds[3] = AndroidUtil.getRawResourceId("voice4");
        VoiceIds[4] =AndroidUtil.getRawResourceId("voice5");
        VoiceIds[5] = AndroidUtil.getRawResourceId("voice6");
        VoiceIds[6] = AndroidUtil.getRawResourceId("voice7");
        VoiceIds[7] = AndroidUtil.getRawResourceId("voice8");
        VoiceIds[8] = AndroidUtil.getRawResourceId("voice9");
        VoiceIds[9] = AndroidUtil.getRawResourceId("voice10");
        VoiceIds[10] = AndroidUtil.getRawResourceId("voice11");
        VoiceIds[11] = AndroidUtil.getRawResourceId("voice12");
        VoiceIds[12] = AndroidUtil.getRawResourceId("voice13");
        VoiceIds[13] = AndroidUtil.getRawResourceId("voice14");
        VoiceIds[14] = AndroidUtil.getRawResourceId("voice15");
        VoiceIds[15] = AndroidUtil.getRawResourceId("voice16");
        // Runs after the default fill, so it overrides only slots 0 and 1. Only the first matching
        // version applies, and when neither matches, voice1 and voice2 stay.
        if (Config.IsVersionType(Config.Version_PTT4U)) {
            VoiceIds[0] = AndroidUtil.getRawResourceId("ptt_cus1");
            VoiceIds[1] = AndroidUtil.getRawResourceId("ptt_cus2");
        } else if (Config.IsVersionType(Config.VERSION_CECOM)) {
            VoiceIds[0] = AndroidUtil.getRawResourceId("ptt_cus3");
            VoiceIds[1] = AndroidUtil.getRawResourceId("ptt_cus4");
        }
    }


    public static int getVoiceId(int index){
        // An index outside 0-15 returns slot 0, which may be a replaced sound. For example, under
        // PTT4U it returns the ptt_cus1 id.
        if(index >= 0 && index < VoiceIds.length){
            return VoiceIds[index];
        }
        return VoiceIds[0];
    }
}
