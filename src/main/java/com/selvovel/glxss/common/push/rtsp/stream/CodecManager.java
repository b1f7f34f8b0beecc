package com.selvovel.glxss.common.push.rtsp.stream;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

public class CodecManager {
    public static class Codec {
        public final String name;

        Codec(String name) {
            this.name = name;
        }
    }

    public static Codec[] findEncodersForMimeType(String mimeType, int colorFormat) {
        List<Codec> list = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    for (int format : info.getCapabilitiesForType(type).colorFormats) {
                        if (format == colorFormat) {
                            list.add(new Codec(info.getName()));
                            break;
                        }
                    }
                }
            }
        }
        return list.toArray(new Codec[0]);
    }
}
