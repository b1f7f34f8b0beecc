// Stand-in for the smart-glasses SDK's native image converter (libyuv-style); done here in Java.
package com.selvovel.glass3.library.utils;

import java.nio.ByteBuffer;

public class YuvUtils {
    public static byte[] nativeABGRToYUV420(ByteBuffer rgba, int width, int height, int format) {
        int ySize = width * height;
        int cw = (width + 1) / 2;
        int cSize = cw * ((height + 1) / 2);
        byte[] out = new byte[ySize + 2 * cSize];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = (j * width + i) * 4;
                int r = rgba.get(p) & 0xff, g = rgba.get(p + 1) & 0xff, b = rgba.get(p + 2) & 0xff;
                out[j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((i & 1) == 0 && (j & 1) == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    int c = (j / 2) * cw + i / 2;
                    if (format == 1) {
                        out[ySize + c] = (byte) u;
                        out[ySize + cSize + c] = (byte) v;
                    } else if (format == 2) {
                        out[ySize + c] = (byte) v;
                        out[ySize + cSize + c] = (byte) u;
                    } else {
                        out[ySize + 2 * c] = (byte) (format == 3 ? u : v);
                        out[ySize + 2 * c + 1] = (byte) (format == 3 ? v : u);
                    }
                }
            }
        }
        return out;
    }

    public static void nativeARGBScale2(ByteBuffer src, int width, int height, ByteBuffer dst, int dstWidth, int dstHeight, int filter) {
        for (int j = 0; j < dstHeight; j++) {
            int sj = j * height / dstHeight;
            for (int i = 0; i < dstWidth; i++) {
                int s = (sj * width + i * width / dstWidth) * 4;
                int d = (j * dstWidth + i) * 4;
                for (int k = 0; k < 4; k++) {
                    dst.put(d + k, src.get(s + k));
                }
            }
        }
    }
}
