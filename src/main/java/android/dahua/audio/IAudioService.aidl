package android.dahua.audio;

interface IAudioService {
    boolean startRecord();
    boolean stopRecord();
    int getCurAudioSource();
    boolean setAudioSource(int as);
    int[] getAudioSourceArray();
    int getMaxAmplitude();
    int getRecordingTime();
    int getTalkTime();
    boolean isRecording();
    boolean isTalking();
    boolean startEngine(IBinder token);
    boolean stopEngine(IBinder token);
    boolean enableAEC(IBinder token);
    boolean disableAEC(IBinder token);
    int setFileFormat(String fmtName);
    int getAudioSamplingRate();
}
