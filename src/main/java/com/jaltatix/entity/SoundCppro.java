/*
 * Maps indexes 0 to 17 to raw resource ids. Each id is looked up by name once, when the class
 * loads, and getVoiceId returns the id for an index.
 */
package com.jaltatix.entity;

import com.jaltatix.util.AndroidUtil;

public class SoundCppro {
    /**
     * Filled in the static block. Slots 0-4 take cpp_start1 to cpp_start5, slots 5-10 take
     * cpp_end1 to cpp_end6, and slots 11-16 take voice11 to voice16.
     */
    private static int[] VoiceIds = new int[18];
    static {
        VoiceIds[0] = AndroidUtil.getRawResourceId("cpp_start1");
        VoiceIds[1] = AndroidUtil.getRawResourceId("cpp_start2");
        VoiceIds[2] = AndroidUtil.getRawResourceId("cpp_start3");
        VoiceIds[3] = AndroidUtil.getRawResourceId("cpp_start4");
        VoiceIds[4] =AndroidUtil.getRawResourceId("cpp_start5");
        VoiceIds[5] = AndroidUtil.getRawResourceId("cpp_end1");
        VoiceIds[6] = AndroidUtil.getRawResourceId("cpp_end2");
        VoiceIds[7] = AndroidUtil.getRawResourceId("cpp_end3");
        VoiceIds[8] = AndroidUtil.getRawResourceId("cpp_end4");
        VoiceIds[9] = AndroidUtil.getRawResourceId("cpp_end5");
        VoiceIds[10] = AndroidUtil.getRawResourceId("cpp_end6");
        VoiceIds[11] = AndroidUtil.getRawResourceId("voice11");
        VoiceIds[12] = AndroidUtil.getRawResourceId("voice12");
        VoiceIds[13] = AndroidUtil.getRawResourceId("voice13");
        VoiceIds[14] = AndroidUtil.getRawResourceId("voice14");
        VoiceIds[15] = AndroidUtil.getRawResourceId("voice15");
        VoiceIds[16] = AndroidUtil.getRawResourceId("voice16");
        // cpp_start6 sits at index 17, after the voice entries, not next to cpp_start5 at index 4.
        VoiceIds[17] = AndroidUtil.getRawResourceId("cpp_start6");
    }

    public static int getVoiceId(int index){
        // An out-of-range index falls back to slot 0 instead of throwing. For example, -1 and 18
        // both return the cpp_start1 id.
        if(index >= 0 && index < VoiceIds.length){
            return VoiceIds[index];
        }
        return VoiceIds[0];
    }
}
