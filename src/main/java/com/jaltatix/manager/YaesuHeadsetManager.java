/*
 * Detects a headset push-to-talk key from microphone audio buffers while a headset is plugged in.
 * handleHeadSetKeyData measures each buffer's signed peak, sum and count of exact zeros.
 * updateMicStatus tracks the zero count, then updateMicStatusByPeak collects near-full-scale peaks
 * into valudPeaks. After a short quiet gap it calls updatePTTStatus, which reads the sign pattern
 * of the collected peaks, calls startPTT or statusEndPTT on the service, and clears the list. All
 * of this state lives in fields that carry over from one buffer to the next.
 */
package com.jaltatix.manager;

import com.jaltatix.MyDynamicBroadcastReceiver;
import com.jaltatix.PocService;
import com.jaltatix.util.Log;

import java.util.ArrayList;

public class YaesuHeadsetManager {
    private static final String TAG = YaesuHeadsetManager.class.getSimpleName();

    private static YaesuHeadsetManager instance;

    private PocService service;
    /**
     * lastBufferPeak holds the peak of the previous full-scale buffer, so the same value is not
     * recorded twice in a row.
     */
    private int lastBufferPeak = 0;
    /**
     * A short ranges from -32768 to 32767, so only peaks of -32768, -32767 and 32767 fall outside
     * this ±32766 window and count as key pulses.
     */
    private int minBufferPeak = -32766;
    private int maxBufferPeak = 32766;

    private boolean needRestartAudio = false;
    /**
     * These are the full-scale peaks gathered since the last decision; updatePTTStatus always
     * clears the list.
     */
    private ArrayList<Integer> valudPeaks = new ArrayList<>();
    private long lastValudTime = 0;
    private long lastUpdateTime = 0;
    /**
     * lastGetValidTime is when the last full-scale buffer arrived; the quiet-gap windows in
     * updateMicStatusByPeak are measured from it.
     */
    private long lastGetValidTime = 0;


    int sound_buf_zero;
    /**
     * MinLastSu is the smallest zero-count remainder (count % 160) seen within the current grade;
     * it starts at 20.
     */
    private int MinLastSu = 20;
    private int SumLastSu = 0;
    private int LastZero = 0;
    int sound_buf_peak;
    int sound_buf_sum;
    private boolean isYaesuPTTDown = false;
    private int numIndex = 0;
    /**
     * lastSuGrade is the zero count divided by 160. While it equals 5 (a count of 800 to 959 in
     * the last buffer), statusEndPTT does nothing.
     */
    private int lastSuGrade = 5;

    private YaesuHeadsetManager(PocService service) {
        this.service = service;
    }

    public static YaesuHeadsetManager getInstance(PocService service) {
        if (instance == null) {
            instance = new YaesuHeadsetManager(service);
        }
        return instance;
    }

    /**
     * The sum is built in an int from every sample, and it is later compared with ±10,000,000 to
     * decide whether a buffer is strong enough to count.
     */
    public void handleHeadSetKeyData(short[] audiodata) {
        if (!MyDynamicBroadcastReceiver.isHeadSetOn) {
            return;
        }
        sound_buf_peak = 0;
        sound_buf_sum = 0;
        sound_buf_zero = 0;
        sound_buf_peak = findPeak(audiodata);
        for (int i = 0; i < audiodata.length; i++) {
            sound_buf_sum += audiodata[i];
        }
        // countLevel counts only samples exactly equal to zero; the -1 and 1 arguments do not
        // change its result.
        sound_buf_zero = countLevel(audiodata, -1, 1);
        updateMicStatus(sound_buf_zero);

    }
    private int countLevel(short[] data, int min, int max) {
        int sum = 0;
        short[] samples = data;
        int count = data.length;

        for(int index = 0; index < count; ++index) {
            short d = samples[index];
            if (d == 0) {
                ++sum;
            }
        }

        return sum;
    }
    /**
     * Returns the signed sample with the largest magnitude, keeping the earlier one on ties, so
     * {-5, 3, 5} gives -5; a null array gives 0.
     */
    int findPeak(short[] data) {

        if (data == null) {

            return 0;
        }

        short peak = data[0];
        short[] samples = data;
        int count = data.length;

        for(int index = 0; index < count; ++index) {
            short d = samples[index];
            if (Math.abs(peak) < Math.abs(d)) {
                peak = d;
            }
        }

        return peak;
    }
    /**
     * Example: 330 zero samples give grade 330/160 = 2 and remainder 10. If the grade has changed,
     * MinLastSu resets to 20 and then drops to 10. numIndex is only written to the log.
     */
    private void updateMicStatus(int sound_buf_zero) {
        int num2 = sound_buf_zero;
        Log.i(TAG, "updateMicStatus:" + "num2:" + num2 + ":" + sound_buf_sum);
        if (sound_buf_sum > 10000000 || sound_buf_sum < -10000000) {
            Log.i(TAG,"updateMicStatus:" + "sound_buf_peak:" + sound_buf_peak);
        }

        num2 = num2 % 160;
        if (lastSuGrade != sound_buf_zero / 160) {
            lastSuGrade = sound_buf_zero / 160;
            MinLastSu = 20;
        }
        // At 800 or more zero samples the local-minimum tracking is skipped and numIndex is set to
        // 0.
        if (sound_buf_zero < 800) {
            if (num2 < MinLastSu) {
                MinLastSu = num2;
            } else if (num2 == LastZero) {//看上次局部最小值是否连续出现20次
                SumLastSu++;
                if (SumLastSu == 20) {
                    MinLastSu = LastZero;
                    SumLastSu = 0;
                }
            } else
                SumLastSu = 0;

            numIndex = MinLastSu;
        } else {
            numIndex = 0;
        }
        Log.i(TAG, "updateMicStatus2:" + "sound_buf_peak:" + sound_buf_peak + ":" + numIndex);
        updateMicStatusByPeak(num2);
    }
    /**
     * The num2 parameter is not read here; decisions use the peak and sum fields set by
     * handleHeadSetKeyData.
     */
    private void updateMicStatusByPeak(int num2) {
        if (sound_buf_peak <=  maxBufferPeak && sound_buf_peak >= minBufferPeak) {

            // A quiet buffer (peak magnitude under 400) while PTT is down, arriving within 500 ms
            // of the last full-scale buffer, ends PTT at once.
            if(isYaesuPTTDown && ( Math.abs(sound_buf_peak) < 400)){
                long currentTimeMillis = System.currentTimeMillis() - lastGetValidTime;
                Log.i(TAG,  "currentTimeMillis:" + currentTimeMillis);
                if (currentTimeMillis < 500) {
                    endPTT();
                }

            }
        } else if (sound_buf_sum > 10000000 || sound_buf_sum < -10000000) {
            // The first full-scale peak is always kept. A later one is kept only if it differs
            // from the previous peak and came within 150 ms of it.
            if (valudPeaks.size() == 0) {
                valudPeaks.add(sound_buf_peak);
            } else if (lastBufferPeak != sound_buf_peak) {
                if (System.currentTimeMillis() - lastGetValidTime < 150) {
                    valudPeaks.add(sound_buf_peak);
                }
                Log.i(TAG, "updatePTTStatus2:" + valudPeaks + ":" + sound_buf_zero + ":" + sound_buf_sum);
            }
            // The timestamp is refreshed for every full-scale buffer, even one whose peak was not
            // kept.
            lastGetValidTime = System.currentTimeMillis();
            lastBufferPeak = sound_buf_peak;
        }
        // A decision is made only when a buffer arrives 50–80 ms (PTT up) or 120–160 ms (PTT down)
        // after the last full-scale buffer. Buffers outside those windows leave valudPeaks
        // untouched.
        long echo = System.currentTimeMillis() - lastGetValidTime;
        if (!isYaesuPTTDown) {
            if (echo > 50 && echo < 80) {
                updatePTTStatus();
            }
        } else {
            if (echo > 120 && echo < 160) {
                updatePTTStatus();
            }
        }
    }

    /**
     * True if any audio source is active: local playback, PoC playback, a USB connection, or
     * another user speaking.
     */
    public boolean isDevicePlaying() {
        return AudioPlayManager.getInstance(service).isPlaying() || PocPlayManager.getInstance(service).isPlaying() || MyDynamicBroadcastReceiver.isUSBConnected || service.hasOtherUserSpeaker();
    }

    private void startPTT() {
        service.OnStartPtt();
        isYaesuPTTDown = true;
    }

    private void endPTT() {
        isYaesuPTTDown = false;
        service.OnEndPtt();
    }

    /**
     * Unlike endPTT, this is skipped while the zero-count grade is 5.
     */
    private void statusEndPTT() {
        if (lastSuGrade == 5) {
            return;
        }
        isYaesuPTTDown = false;
        service.OnEndPtt();
    }

    /**
     * Decides from the signs of the collected peaks. With fewer than four peaks, [-] and [-, +]
     * start PTT, [-, -] ends it, and three peaks starting negative follow the sign of the third.
     * With four or more, an even count starts when the first and second-to-last peaks are negative
     * and the last is positive, e.g. [-, +, -, +]. Odd counts start on the listed sign patterns
     * and otherwise end only if the third-from-last peak is positive.
     */
    private void updatePTTStatus() {
        if (valudPeaks.size() > 0) {
            Log.i(TAG, "updatePTTStatus:" + valudPeaks + ":" + sound_buf_peak);
            int peak1 = valudPeaks.get(0);
            int size = valudPeaks.size();
            int last1 = valudPeaks.get(valudPeaks.size() - 1);
            if (size < 4) {
                if (peak1 < 0 && size == 2) {
                    int peak2 = valudPeaks.get(1);
                    if (peak2 < 0) {
                        statusEndPTT();
                    } else {
                        startPTT();
                    }
                } else if (size == 3 && peak1 < 0) {
                    int peak3 = valudPeaks.get(2);
                    if (peak3 > 0) {
                        startPTT();
                    } else {
                        statusEndPTT();
                    }
                } else if (peak1 > 0 && size > 1) {
                    statusEndPTT();
                } else if (size == 1 && peak1 < 0) {
                    startPTT();
                } else {
                    statusEndPTT();
                }
            } else {
                int last2 = valudPeaks.get(size - 2);
                int last3 = valudPeaks.get(size - 3);
                if (size % 2 == 0) {
                    if (peak1 < 0 && last2 < 0 && last1 > 0) {
                        startPTT();
                    } else if (last2 > 0 || last1 < 0) {

                        statusEndPTT();
                    }
                } else if (!(peak1 < 0 && last3 < 0 && last2 > 0)) {
                    if (!(peak1 < 0 && last1 > 0 && last2 < 0)) {
                        if (!(peak1 > 0 && last3 > 0 && last2 < 0 && last1 > 0)) {
                            if (!(peak1 > 0 && last3 > 0 && last2 < 0 && last1 > 0)) {
                                if (last3 > 0) {
                                    statusEndPTT();
                                }
                            } else {
                                startPTT();
                            }
                        } else {
                            startPTT();
                        }
                    } else {
                        startPTT();
                    }
                } else {
                    startPTT();
                }
            }
            // lastUpdateTime is stamped only when there were peaks to judge; callers read it
            // through getLastUpdateTime.
            lastUpdateTime = System.currentTimeMillis();

        }
        valudPeaks.clear();
    }

    public boolean isNeedRestartAudio() {
        return needRestartAudio;
    }

    public void setNeedRestartAudio(boolean needRestartAudio) {
        this.needRestartAudio = needRestartAudio;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Stamps lastUpdateTime with the current time, just as a PTT decision does.
     */
    public void UpdateAudioTime() {
        lastUpdateTime = System.currentTimeMillis();
    }
}
