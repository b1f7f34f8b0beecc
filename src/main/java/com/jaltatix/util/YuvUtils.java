package com.jaltatix.util;

public class YuvUtils {

    public static void rgb2YCbCr420(int[] pixels, byte[] yuv, int width, int height) {
        int len = width * height;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int index = i * width + j;
                int rgb = pixels[index] & 0xffffff;
                int r = rgb & 0xff;
                int g = (rgb >> 8) & 0xff;
                int b = (rgb >> 16) & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                yuv[index] = (byte) Math.max(16, Math.min(255, y));
                int uvIndex = len + (i >> 1) * width + (j & ~1);
                yuv[uvIndex] = (byte) Math.max(0, Math.min(255, u));
                yuv[uvIndex + 1] = (byte) Math.max(0, Math.min(255, v));
            }
        }
    }

    public static void addWatermark(byte[] data, int width, byte[] mark, int markWidth, int markHeight, int startX, int startY) {
        for (int j = 0; j < markHeight; j++) {
            for (int c = 0; c < markWidth; c++) {
                int index = j * markWidth + c;
                if (mark[index] != 16 && mark[index] != 128) {
                    data[(j + startY) * width + startX + c] = mark[index];
                }
            }
        }
    }

    private static void rotatePlane(byte[] src, int srcOff, byte[] dst, int dstOff, int w, int h, int degrees) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int d;
                if (degrees == 90) {
                    d = x * h + (h - 1 - y);
                } else if (degrees == 180) {
                    d = (h - 1 - y) * w + (w - 1 - x);
                } else if (degrees == 270) {
                    d = (w - 1 - x) * h + y;
                } else {
                    d = y * w + x;
                }
                dst[dstOff + d] = src[srcOff + y * w + x];
            }
        }
    }

    public static void YUVI420Rotate(byte[] src, byte[] dst, int width, int height, int degrees) {
        int ySize = width * height;
        int cSize = ySize / 4;
        rotatePlane(src, 0, dst, 0, width, height, degrees);
        rotatePlane(src, ySize, dst, ySize, width / 2, height / 2, degrees);
        rotatePlane(src, ySize + cSize, dst, ySize + cSize, width / 2, height / 2, degrees);
    }

    public static void YUVNV21ToI420(byte[] src, byte[] dst, int width, int height) {
        int ySize = width * height;
        int cSize = ySize / 4;
        System.arraycopy(src, 0, dst, 0, ySize);
        for (int i = 0; i < cSize; i++) {
            dst[ySize + cSize + i] = src[ySize + 2 * i];
            dst[ySize + i] = src[ySize + 2 * i + 1];
        }
    }

    public static void YUVNV21ToNV12(byte[] src, byte[] dst, int width, int height) {
        int ySize = width * height;
        System.arraycopy(src, 0, dst, 0, ySize);
        for (int i = ySize; i + 1 < ySize * 3 / 2; i += 2) {
            dst[i] = src[i + 1];
            dst[i + 1] = src[i];
        }
    }

    public static void YUVNV21Mirror(byte[] data, int width, int height) {
        int ySize = width * height;
        for (int y = 0; y < height; y++) {
            for (int l = y * width, r = l + width - 1; l < r; l++, r--) {
                byte t = data[l];
                data[l] = data[r];
                data[r] = t;
            }
        }
        for (int y = 0; y < height / 2; y++) {
            for (int l = ySize + y * width, r = l + width - 2; l < r; l += 2, r -= 2) {
                byte v = data[l], u = data[l + 1];
                data[l] = data[r];
                data[l + 1] = data[r + 1];
                data[r] = v;
                data[r + 1] = u;
            }
        }
    }

    public static void YUVYV12ToI420(byte[] src, byte[] dst, int width, int height) {
        int ySize = width * height;
        int cSize = ySize / 4;
        System.arraycopy(src, 0, dst, 0, ySize);
        System.arraycopy(src, ySize + cSize, dst, ySize, cSize);
        System.arraycopy(src, ySize, dst, ySize + cSize, cSize);
    }

    public static void YUVYV12ToNV12(byte[] src, byte[] dst, int width, int height) {
        int ySize = width * height;
        int cSize = ySize / 4;
        System.arraycopy(src, 0, dst, 0, ySize);
        for (int i = 0; i < cSize; i++) {
            dst[ySize + 2 * i] = src[ySize + cSize + i];
            dst[ySize + 2 * i + 1] = src[ySize + i];
        }
    }
}
