/*
 * Maps indexes 0 to 23 to raw resource ids, resolved by name once when the class loads. Slots 0-15
 * hold voice1 to voice16, and slots 16-23 hold qu1 to qu8.
 */
package com.jaltatix.entity;

import com.jaltatix.util.AndroidUtil;

public class SoundQu {
    /**
     * Private and sized 24. Every slot from 0 to 23 is assigned in the static block below.
     */
    private static int[] VoiceIds = new int[24];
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
        // The qu sounds start at index 16, so qu1 is index 16 and qu8 is index 23.
        VoiceIds[16] = AndroidUtil.getRawResourceId("qu1");
        VoiceIds[17] = AndroidUtil.getRawResourceId("qu2");
        VoiceIds[18] = AndroidUtil.getRawResourceId("qu3");
        VoiceIds[19] = AndroidUtil.getRawResourceId("qu4");
        VoiceIds[20] = AndroidUtil.getRawResourceId("qu5");
        VoiceIds[21] = AndroidUtil.getRawResourceId("qu6");
        VoiceIds[22] = AndroidUtil.getRawResourceId("qu7");
        VoiceIds[23] = AndroidUtil.getRawResourceId("qu8");
    }

    public static int getVoiceId(int index){
        // An index outside 0-23 falls back to slot 0 instead of throwing. For example, 24 returns
        // the voice1 id.
        if(index >= 0 && index < VoiceIds.length){
            return VoiceIds[index];
        }
        return VoiceIds[0];
    }
}
