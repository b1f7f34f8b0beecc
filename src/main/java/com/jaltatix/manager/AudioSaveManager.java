/*
 * Records one audio stream at a time to a file, either as WAV or as AAC, depending on the format
 * in Config. For WAV, a header is written first and its length is patched at the end; AAC packets
 * are appended as they arrive. startAudioSave picks a free file name, creates the file and starts
 * a one-second timer. handlePCMData or handleAACData then feed writeData, which appends bytes and
 * counts them in pcmDataSize, and stopAudioSave finishes, optionally renames and announces the
 * file before resetting all state. The pause flag is read by both the writer and the timer, so
 * pausing freezes the file and the elapsed seconds together.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AACEncoder;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.WavHeader;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioSaveManager {

    private static final String TAG = AudioSaveManager.class.getSimpleName();

    private PocService service;

    private static AudioSaveManager instance;

    /**
     * File being recorded; null means no recording, and every write also checks that the file
     * exists on disk.
     */
    private File audioFile;

    /**
     * Bytes appended since the start, AAC packets included; for WAV this becomes the data length
     * patched into the header when recording stops.
     */
    private int pcmDataSize;

    /**
     * Seconds counted by the timer while not paused; writeData reads it to enforce the patrol time
     * limit.
     */
    private int totalTime;

    private Timer timer;

    private int sceneType;

    private boolean isPause = false;

    public AudioSaveManager(PocService service, int sceneType) {
        this.service = service;
        this.sceneType = sceneType;
    }

    /**
     * Does nothing while a file is already set, so repeated calls keep the current recording. The
     * timer starts even if no path was found or creation failed; in that case writes are skipped
     * because the file does not exist.
     */
    public void startAudioSave() {
        if (audioFile == null) {
            pcmDataSize = 0;
            String recordFilePath = getRecordFilePath();
            if (recordFilePath != null) {
                audioFile = new File(recordFilePath);
                try {
                    audioFile.createNewFile();
                    // The header must precede any sample data; its length fields are corrected
                    // later in stopAudioSave from pcmDataSize.
                    if (Config.getAudioRecordFormat() == Constant.AudioFormat_WAV) {
                        AndroidUtil.writeToDevice(new WavHeader().AsBytes(), recordFilePath);
                    }
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            startTimer();
        }
    }

    /**
     * With no recording in progress, only the reset below runs, and notifyAudioSaveStop is still
     * sent.
     */
    public void stopAudioSave() {
        if (audioFile != null && audioFile.exists()) {
            try {
                AndroidUtil.CheckAudioMemory(service);
                // Rewrites the header with the byte count, so 32000 appended bytes give a data
                // length of 32000.
                if (Config.getAudioRecordFormat() == Constant.AudioFormat_WAV) {
                    AndroidUtil.updateWavDataLength(audioFile.getAbsolutePath(), pcmDataSize);
                }
                String fileName = audioFile.getAbsolutePath();
                if (service.getVideoSessionManager().isImportant()) {
                    // Inserts Suffix_Important before the format suffix, so a path P plus suffix S
                    // becomes P followed by Suffix_Important and then S.
                    fileName = audioFile.getAbsolutePath().replace(Constant.getAudioSuffix(Config.getAudioRecordFormat()), "") + Constant.Suffix_Important + Constant.getAudioSuffix(Config.getAudioRecordFormat());
                    File newFile = new File(fileName);
                    audioFile.renameTo(newFile);
                }
                AndroidUtil.RefreshSystemAlbumFile(service, fileName);
                if (service.getMainView() != null) {
                    service.getMainView().notifyAudioSaveFilePath(this.sceneType, fileName);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        // State is reset whether or not finishing succeeded, so the next startAudioSave begins a
        // new file with totalTime 0 and unpaused.
        audioFile = null;
        stopTimer();
        totalTime = 0;
        isPause = false;
        service.notifyAudioSaveStop();
    }

    public void handlePCMData(byte[] data) {
        Log.i(TAG, "handlePCMData:" + data.length);
        if (audioFile != null && audioFile.exists()) {
            // Only the WAV format writes raw PCM; under AAC this data is dropped and handleAACData
            // does the writing.
            if (Config.getAudioRecordFormat() == Constant.AudioFormat_WAV) {
                writeData(data);
            }
        }
    }

    public void handleAACData(byte[] bytes, int singleRead) {
        Log.i(TAG, "handleAACData:" + bytes.length);
        if (audioFile != null && audioFile.exists()) {
            if (Config.getAudioRecordFormat() == Constant.AudioFormat_AAC) {
                // The packet goes through AACEncoder.addADTStoPacket, with a length 7 bytes beyond
                // the array, before being appended.
                AACEncoder.addADTStoPacket(2, bytes, bytes.length + 7, singleRead);
                writeData(bytes);
            }
        }
    }

    /**
     * Data arriving while paused is dropped, so it is absent from both the file and pcmDataSize.
     */
    private void writeData(byte[] data) {
        if (isPause)
            return;
        if (audioFile != null && audioFile.exists()) {
            Log.i(TAG, "writeData:" + data.length);
            CommonUtil.writeFile(audioFile.getAbsolutePath(), data, true);
            pcmDataSize += data.length;
            // Patrol recordings end once the timer reaches 60 seconds. The stop is posted to the
            // service handler rather than run here, and every write before it runs posts again.
            if (this.sceneType == VideoSession.SceneType_Patrol && totalTime >= 60) {
                service.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        service.getVideoSessionManager().stopPatrolAudio();
                    }
                });
            }
        }
    }

    /**
     * Existing files are kept. With base name N and suffix S, it tries N+S, then N-1+S, N-2+S and
     * so on, returning the first path not present; for example, it returns N-2+S when N+S and
     * N-1+S exist.
     */
    public String getRecordFilePath() {
        String keepPath = Config.getAudioPath(service);
        String fileName = service.getRecordFileName();
        String filePath = keepPath + "/" + fileName + Constant.getAudioSuffix(Config.getAudioRecordFormat());
        File file = new File(filePath);
        int fileLen = 1;
        while (file.exists()) {
            filePath = keepPath + "/" + fileName + "-" + fileLen + Constant.getAudioSuffix(Config.getAudioRecordFormat());
            fileLen += 1;
            file = new File(filePath);
        }
        return filePath;
    }

    /**
     * With delay 0 the first tick runs at once, so totalTime is 1 right after start and reaches 60
     * about 59 seconds later unless paused. A second call while the timer runs does nothing.
     */
    public void startTimer() {
        if (null == this.timer) {
            this.timer = new Timer();
            this.timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isPause)
                        return;
                    totalTime++;
                }
            }, 0, 1000);
        }
    }

    /**
     * Nulling the cancelled timer lets a later startTimer create a fresh Timer, since a cancelled
     * Timer cannot be scheduled again.
     */
    public void stopTimer() {
        if (null != this.timer) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * True only while a file is set and also exists, so a failed createNewFile reads as not
     * saving.
     */
    public boolean isSaving() {
        return audioFile != null && audioFile.exists();
    }
}
