// Stand-in for the smart-glasses SDK's recording parameters bean.
package com.selvovel.glass3.library.camera.entity;

import java.io.Serializable;

public class RecordParameter implements Serializable {
    private final int videoBitRate;
    private final int audioChannelCount;
    private final int audioSampleRate;

    private RecordParameter(RecordParameterBuilder builder) {
        videoBitRate = builder.videoBitRate;
        audioChannelCount = builder.audioChannelCount;
        audioSampleRate = builder.audioSampleRate;
    }

    public int getVideoBitRate() {
        return videoBitRate;
    }

    public int getAudioChannelCount() {
        return audioChannelCount;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int compareTo(RecordParameter o) {
        return o != null && videoBitRate == o.videoBitRate && audioChannelCount == o.audioChannelCount
                && audioSampleRate == o.audioSampleRate ? 1 : 0;
    }

    @Override
    public String toString() {
        return "RecordParameter{videoBitRate=" + videoBitRate + ", audioChannelCount=" + audioChannelCount
                + ", audioSampleRate=" + audioSampleRate + '}';
    }

    public static class RecordParameterBuilder {
        private final int videoBitRate;
        private final int audioChannelCount;
        private final int audioSampleRate;

        public RecordParameterBuilder(int videoBitRate, int audioChannelCount, int audioSampleRate) {
            this.videoBitRate = videoBitRate;
            this.audioChannelCount = audioChannelCount;
            this.audioSampleRate = audioSampleRate;
        }

        public RecordParameter build() {
            return new RecordParameter(this);
        }
    }
}
