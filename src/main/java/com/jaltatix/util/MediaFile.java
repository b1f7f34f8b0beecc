package com.jaltatix.util;

import android.webkit.MimeTypeMap;

public class MediaFile {

    public static String getMimeTypeForFile(String path) {
        String ext = CommonUtil.getFileNameEx(path).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (type == null) {
            if (ext.equals("amr")) {
                type = "audio/amr";
            } else if (ext.equals("spx")) {
                type = "audio/x-speex";
            }
        }
        return type;
    }

    private static boolean isType(String path, String prefix) {
        String type = path == null ? null : getMimeTypeForFile(path);
        return type != null && type.startsWith(prefix);
    }

    public static boolean isAudioFileType(String path) {
        return isType(path, "audio/");
    }

    public static boolean isVideoFileType(String path) {
        return isType(path, "video/");
    }

    public static boolean isImageFileType(String path) {
        return isType(path, "image/");
    }
}
