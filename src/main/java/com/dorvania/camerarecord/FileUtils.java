package com.dorvania.camerarecord;

import com.melveNix.VideoCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {
    private static final FileUtils instance = new FileUtils();
    private VideoCallback videoCallback;

    public static FileUtils getInstance() {
        return instance;
    }

    public void setVideoCallback(VideoCallback callback) {
        videoCallback = callback;
    }

    public String getVideoName() {
        String name = videoCallback == null ? null : videoCallback.requestRecodVideoFileName();
        if (name == null || name.isEmpty()) {
            name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        }
        return name;
    }
}
