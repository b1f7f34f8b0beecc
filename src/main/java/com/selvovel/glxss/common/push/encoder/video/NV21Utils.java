package com.selvovel.glxss.common.push.encoder.video;

public class NV21Utils {
    private static byte[] buffer;

    public static synchronized void preAllocateBuffers(int size) {
        if (buffer == null || buffer.length != size) {
            buffer = new byte[size];
        }
    }

    public static synchronized byte[] toNV12(byte[] nv21, int width, int height) {
        int frame = width * height;
        byte[] out = buffer != null && buffer.length >= nv21.length ? buffer : new byte[nv21.length];
        System.arraycopy(nv21, 0, out, 0, frame);
        for (int i = frame; i + 1 < frame * 3 / 2; i += 2) {
            out[i] = nv21[i + 1];
            out[i + 1] = nv21[i];
        }
        return out;
    }
}
