/*
 * Detects falls from the samples passed to svmCollector and raises an alarm. svmCollector writes
 * samples into a 150-slot ring buffer, and setSvmFilteringData smooths them into a second buffer.
 * A scanner thread started by startFallDetection polls the smoothed buffer every 500 ms for a low
 * value followed closely by a high one, then sets the volatile isFell flag. DetectThread, started
 * from the constructor through init, polls that flag and either shows a countdown dialog on the
 * main view or notifies the service directly. It then resets the flag, zeroes both buffers and
 * starts a fresh scanner.
 */
package com.jaltatix.manager;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

public class FallDetectionManager {
    public final static String TAG = "FallDetectionManager";

    private static FallDetectionManager instance;

    private PocService service;

    /**
     * A fall needs a smoothed sample at or below the low value and, within the next 10 samples,
     * one at or above the high value; init sets these to 25 and 5.
     */
    private float highThresholdValue = 25;
    private float lowThresholdValue = 5;

    /**
     * Volatile because the scanner thread writes it and DetectThread reads it.
     */
    private volatile boolean isFell = false;

    private AlertDialog fallAlarmDialog;
    private TextView countDownTextView;
    private FallAlarmCountDownTimer fallAlarmCountDownTimer;

    /**
     * Written circularly by svmCollector at index svmCount; the scanner reads only
     * svmFilteringData, which setSvmFilteringData derives from this array.
     */
    public float svmData[] = new float[150];
    public float svmFilteringData[] = new float[150];
    public int svmCount = 0;

    private DetectThread detectThread;
    private boolean detectThreadRunning = false;

    /**
     * Integer part of the last logged sample, so a log line appears only when that integer part
     * changes.
     */
    private int lastLogSvm;

    private FallDetectionManager(PocService service) {
        this.service = service;
        init();
    }

    public static FallDetectionManager getInstance(PocService service) {
        if (instance == null) {
            instance = new FallDetectionManager(service);
        }
        return instance;
    }

    public void init() {
        Log.d(TAG, "init");
        setThresholdValue(25, 5);
        detectThreadRunning = true;
        detectThread = new DetectThread();
        detectThread.start();
    }

    public void setThresholdValue(float highThresholdValue, float lowThresholdValue) {
        this.highThresholdValue = highThresholdValue;
        this.lowThresholdValue = lowThresholdValue;
        Log.d(TAG, "setThresholdValue:" + highThresholdValue + "," + lowThresholdValue);
    }

    public void startFallDetection() {
        Log.d(TAG, "startFallDetection");
        // Each call starts a new thread that exits only after finding a fall, which is why
        // DetectThread starts another one after every reset.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean flag = true;
                while (flag) {
                    Log.d(TAG, "FallDetection run");
                    CommonUtil.sleep(500);
                    // a low value followed within 10 samples by a high value counts as a fall
                    for (int i = 0; i < svmFilteringData.length; i++) {
                        if (svmFilteringData[i] <= lowThresholdValue) {
                            // Near the end of the buffer the 10-sample window wraps to the start:
                            // for i = 145 it checks 145..149, then 0..4, since 10 - (150 - 145) =
                            // 5.
                            if (i < svmFilteringData.length - 10) {
                                for (int j = i; j < i + 10; j++) {
                                    if (svmFilteringData[j] >= highThresholdValue) {
                                        flag = false;
                                        setFell(true);
                                        return;
                                    }
                                }
                            } else {
                                for (int j = i; j < svmFilteringData.length; j++) {
                                    if (svmFilteringData[j] >= highThresholdValue) {
                                        flag = false;
                                        setFell(true);
                                        return;
                                    }
                                }
                                for (int j = 0; j < 10 - (svmFilteringData.length - i); j++) {
                                    if (svmFilteringData[j] >= highThresholdValue) {
                                        flag = false;
                                        setFell(true);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    public void svmCollector(float svm) {
        if (lastLogSvm != (int) svm) {
            lastLogSvm = (int) svm;
            // Samples equal to exactly 9 are not logged, though they are still stored.
            if (svm != 9) {
                Log.i(TAG, "svmCollector：" + svm);
            }
        }
        // When svmCount reaches 150 the write goes back to slot 0 and overwrites the oldest
        // sample; svmCount then becomes 1.
        if (svmCount < svmData.length) {
            svmData[svmCount] = svm;
        } else {
            svmCount = 0;
            svmData[svmCount] = svm;
        }
        svmCount++;
    }

    public void setSvmFilteringData() {
        // Each output is min(max(a, b), c) over three neighbouring samples; for a=1, b=5, c=3 that
        // is min(5, 3) = 3.
        for (int i = 0; i < svmFilteringData.length; i++) {
            // The first slot uses samples 0, 1 and 2 because there is no sample before it.
            if (i == 0) {
                float a, b, c;
                a = svmData[i];
                b = svmData[i + 1];
                c = svmData[i + 2];
                if (a > b) {
                    b = a;
                }
                if (!(b > c)) {
                    c = b;
                }
                svmFilteringData[i] = c;
            } else if (i < svmFilteringData.length - 2) {
                float a, b, c;
                a = svmData[i - 1];
                b = svmData[i];
                c = svmData[i + 1];
                if (a > b) {
                    b = a;
                }
                if (!(b > c)) {
                    c = b;
                }
                svmFilteringData[i] = c;
            } else {
                float a, b, c;
                a = svmData[i - 1];
                b = svmData[i];
                c = svmData[0];
                if (a > b) {
                    b = a;
                }
                if (!(b > c)) {
                    c = b;
                }
                svmFilteringData[i] = c;
            }
        }
    }

    public boolean isFell() {
        Log.e(TAG, "isFELL：" + isFell);
        return isFell;
    }

    public void setFell(boolean fell) {
        isFell = fell;
        Log.e(TAG, "setFELL：" + isFell);
    }

    /**
     * svmCount is left as it is, so collection resumes at the same ring position; zeros are at or
     * below the low threshold but below the high one, so a cleared buffer alone cannot signal a
     * fall.
     */
    public void cleanData() {
        Log.d(TAG, "cleanData");
        for (int i = 0; i < svmData.length; i++) {
            svmData[i] = 0;
        }
        for (int i = 0; i < svmFilteringData.length; i++) {
            svmFilteringData[i] = 0;
        }
    }

    public void showFallDetectionDialog() {
        // Posted to the main view's handler because the dialog and its views have to be created on
        // that view's thread.
        service.getMainView().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // OnDialogCancel resets this field, so only one fall dialog exists at a time; a
                // fall detected while it is showing is only logged.
                if (fallAlarmDialog != null) {
                    Log.e(TAG, "FallAlarmDialog already exist");
                    return;
                }
                countDownTextView = new TextView(service.getMainView());
                countDownTextView.setGravity(Gravity.CENTER);
                AlertDialog.Builder builder = new AlertDialog.Builder(service.getMainView())
                        .setTitle(service.getString(R.string.FallAlarm) + "!")
                        .setView(countDownTextView)
                        .setMessage(service.getString(R.string.AFallIsDetected) + "," + service.getString(R.string.WhetherToAlarm))
                        .setIcon(AndroidUtil.getDrawableResourceId("error"))
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Dismissing fires the dismiss listener, which stops the
                                        // sound and the countdown.
                                        AndroidUtil.dismissDialog(fallAlarmDialog);
                                    }
                                })
                        .setNeutralButton(R.string.SendImmediately, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.e(TAG, "Fall Alarm Send Immediately");
                                // notify_fell(1) is the same call made when the countdown finishes
                                // or when no main view exists.
                                service.notify_fell(1);
                                AndroidUtil.dismissDialog(fallAlarmDialog);
                            }
                        });
                fallAlarmDialog = builder.create();
                fallAlarmDialog.setCancelable(false);
                fallAlarmDialog.setCanceledOnTouchOutside(false);
                AndroidUtil.setAlertDialogWindow(fallAlarmDialog);
                fallAlarmDialog.show();
                AndroidUtil.setAlertDialogButton(fallAlarmDialog);
                AndroidUtil.setAlertDialogTextSize(fallAlarmDialog);
                AndroidUtil.setAlertDialogMessageTextGravity(fallAlarmDialog, Gravity.CENTER);
                // Every dismissal, whether from a button or from the timer, goes through
                // OnDialogCancel, so the alarm sound and countdown stop together with the dialog.
                fallAlarmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Log.e(TAG, "FallAlarmDialog onDismiss");
                        OnDialogCancel();
                    }
                });
                fallAlarmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        OnDialogCancel();
                    }
                });
                // Ten-second countdown with a tick each second, driving the text in
                // countDownTextView.
                fallAlarmCountDownTimer = new FallAlarmCountDownTimer(10000, 1000);
                fallAlarmCountDownTimer.start();
                // Loop sound id 6 under the key "LoopVoice_Fall"; OnDialogCancel stops it with the
                // same pair.
                service.getSoundPlayManager().loopPlay(6, "LoopVoice_Fall", true);
                Log.e(TAG, "FallAlarmCountDownTimer start");
            }
        });
    }

    /**
     * Reached from both the dismiss and cancel listeners, so it can run twice; the null check
     * skips the timer on a second run.
     */
    public void OnDialogCancel() {
        service.getSoundPlayManager().stopLoopPlay(6, "LoopVoice_Fall");
        if (fallAlarmCountDownTimer != null) {
            Log.e(TAG, "FallAlarmCountDownTimer cancel");
            fallAlarmCountDownTimer.cancel();
            fallAlarmCountDownTimer = null;
        }
        fallAlarmDialog = null;
    }

    class FallAlarmCountDownTimer extends CountDownTimer {

        public FallAlarmCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining whole seconds are formatted into the localized countdown text.
            countDownTextView.setText(String.format(service.getString(R.string.AlarmAutomaticallyAfterSecond), millisUntilFinished / 1000 + ""));
        }

        @Override
        public void onFinish() {
            Log.e(TAG, "FallAlarmCountDownTimer onFinish");
            // Sending first and then dismissing lets the dismiss listener clear the finished timer
            // reference.
            service.notify_fell(1);
            AndroidUtil.dismissDialog(fallAlarmDialog);
        }
    }

    class DetectThread extends Thread {
        @Override
        public void run() {
            // Starts the first scanner before polling begins; each later scanner is started after
            // a reset.
            startFallDetection();
            Log.d(TAG, "DetectThread start");
            while (detectThreadRunning) {
                if (isFell()) {
                    Log.e(TAG, "跌倒了");
                    if (service.getMainView() != null) {
                        showFallDetectionDialog();
                    } else {
                        // Without a main view there is no dialog or countdown, so the alarm is
                        // sent at once.
                        service.notify_fell(1);
                    }
                    Log.e(TAG, "重置");
                    // Clearing the flag and zeroing the buffers before starting the new scanner
                    // keeps that scanner from detecting the same fall again from old data.
                    setFell(false);
                    cleanData();
                    startFallDetection();
                } else {
                    CommonUtil.sleep(500);
                }
            }
        }
    }
}
