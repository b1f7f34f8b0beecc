/*
 * Converts 16-bit little-endian PCM between byte, short and float arrays, either scaled to roughly
 * -1..1 or kept as raw sample values, and counts frames in a time offset.
 */
package com.jaltatix.vad.utils;

import com.jaltatix.util.Log;

public class AudioUtils {

    /**
     * Reads each byte pair low byte first, sign-extends through the short cast, and divides by
     * 32768, so results lie in [-1, 1); an odd trailing byte is ignored.
     */
    public static float[] toFloatArray(byte[] shortArray) {
        float[] floatArray = new float[shortArray.length / 2];
        for (int i = 0; i < floatArray.length; i++) {
            short tempShort = (short) ((shortArray[2 * i + 1] & 0xff) << 8 | shortArray[2 * i] & 0xff);
            if (i == 0) {
                Log.i("FloatByteConvert", "sample:" + tempShort);
            }
            floatArray[i] = tempShort / 32768.0f;
            if (i == 0) {
                Log.i("FloatByteConvert", "sample2:" + String.format("%.6f", floatArray[i]));
            }
        }
        return floatArray;
    }

    public static float[] toFloatArray(short[] shortArray) {
        float[] floatArray = new float[shortArray.length];
        for (int i = 0; i < shortArray.length; i++) {
            // Divides by 32767, unlike the byte version, so -32768 maps slightly below -1.0.
            floatArray[i] = shortArray[i] / 32767.0f;
        }
        return floatArray;
    }

    /**
     * Turns frame length into milliseconds, then counts whole frames in offset read as
     * milliseconds: 16000 Hz and 512 samples give 32 ms, so offset 3200 yields 100. A sampleRate
     * under 1000, or frameLength below sampleRate/1000, makes a divisor zero and throws
     * ArithmeticException.
     */
    public static int getFramesCount(int sampleRate, int frameLength, int offset) {
        return offset / (frameLength / (sampleRate / 1000));
    }

    public static byte[] toByteArray(float[] floatArray) {
        byte[] shortArray = new byte[floatArray.length * 2];

        // Index 0 is read only when the array is not empty.
        if (floatArray.length > 0) {
            Log.i("FloatByteConvert", "result1:" + String.format("%.6f", floatArray[0]));
        }
        for (int i = 0; i < floatArray.length; i++) {
            // Scales by 32767 and clamps to the short range, so 1.5 becomes 32767; the low byte is
            // stored first.
            int result = (int)Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, (int)(floatArray[i] * 32767.0f)));
            if (i == 0) {
                Log.i("FloatByteConvert", "result2:" + result);
            }
            shortArray[2 * i] = (byte) (result & 0xff);
            shortArray[2 * i + 1] = (byte) ((result >> 8) & 0xff);
        }
        return shortArray;
    }

    public static float[] toFloatArrayDirect(byte[] shortArray) {
        float[] floatArray = new float[shortArray.length / 2];
        for (int i = 0; i < floatArray.length; i++) {
            short tempShort = (short) ((shortArray[2 * i + 1] & 0xff) << 8 | shortArray[2 * i] & 0xff);
            if (i == 0) {
                Log.i("FloatByteConvert", "sample:" + tempShort);
            }
            floatArray[i] = tempShort;

        }
        return floatArray;
    }

    public static byte[] toByteArrayDirect(float[] floatArray) {
        byte[] shortArray = new byte[floatArray.length * 2];

        for (int i = 0; i < floatArray.length; i++) {
            // No scaling or clamping: the value is truncated toward zero and only its low 16 bits
            // are kept.
            int result = (int)floatArray[i];
            if (i == 0) {
                Log.i("FloatByteConvert", "result:" + result);
            }
            shortArray[2 * i] = (byte) (result & 0xff);
            shortArray[2 * i + 1] = (byte) ((result >> 8) & 0xff);
        }
        return shortArray;
    }
}
