/*
 * Holds audio/video start-sync state in public mutable fields with no methods, so any code holding
 * the object reads and updates it directly.
 */
package com.jaltatix.entity;

public class VideoSyncMark {
    public long startTimeStamp = 0; // 开始时间戳
    public long timeDifference = 0; // 首帧开始播放时音视频的时间差
    public boolean hasStartVideo = false; // 视频是否已经开始播放
    public boolean hasStartAudio = false; // 音频是否已经开始播放
    public long lastPlayAudioPresentationTimeUs;
}
