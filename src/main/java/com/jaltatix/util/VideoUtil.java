package com.jaltatix.util;

import android.media.MediaFormat;

public class VideoUtil {

    private static boolean isHevc(String mimeType) {
        return MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType);
    }

    private static int getStartCodeLength(byte[] data) {
        if (data == null || data.length < 5) {
            return -1;
        }
        if (data[0] == 0 && data[1] == 0 && data[2] == 1) {
            return 3;
        }
        if (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1) {
            return 4;
        }
        return -1;
    }

    public static int getNaluType(String mimeType, byte[] data) {
        int offset = getStartCodeLength(data);
        if (offset < 0) {
            return -1;
        }
        return isHevc(mimeType) ? (data[offset] & 0x7E) >> 1 : data[offset] & 0x1F;
    }

    public static boolean isSPSPPSFrame(String mimeType, byte[] data) {
        int type = getNaluType(mimeType, data);
        return isHevc(mimeType) ? type == 32 || type == 33 || type == 34 : type == 7 || type == 8;
    }

    public static boolean IsIFrame(String mimeType, byte[] data) {
        int type = getNaluType(mimeType, data);
        return isHevc(mimeType) ? type >= 16 && type <= 21 : type == 5;
    }
}
