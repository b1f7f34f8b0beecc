// Stand-in for the smart-glasses common library's stream parameters.
package com.selvovel.glxss.common.push;

public class StreamParam {
    public enum EnCodeType {
        SURFACE, BUFFER
    }

    public EnCodeType mEnCodeType = EnCodeType.SURFACE;
    public int width;
    public int height;
    public int frameRate;
    public int videoBitRate;
    public int mAudioChannel;
    public int samplingRate;
}
