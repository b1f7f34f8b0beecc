/*
 * Turns step-counter readings into step-delta uploads to PocService, but only inside two
 * minute-of-day windows loaded from shared preferences. Each setStepCount call stores the reading
 * and runs uploadStepCountTimed, which can also be called on its own with its own flag. The first
 * reading seen inside a window becomes the baseline. Later readings send their difference from
 * that baseline and then move the baseline forward. Outside the windows the baseline is reset to
 * -1, so each window starts counting afresh.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.time.Duration;
import java.time.LocalTime;

public class StepManager {
    private static final String TAG = StepManager.class.getSimpleName();
    /**
     * Singleton holder; getInstance builds it once with the first service passed, and later
     * service arguments are ignored.
     */
    private static StepManager instance;
    private PocService service;
    /**
     * -1 means no reading has arrived yet; uploads are skipped until setStepCount supplies a
     * non-negative value.
     */
    private int stepCount = -1;
    /**
     * Baseline for the next delta; -1 means none is set, so the next in-window reading only
     * becomes the baseline and is not uploaded.
     */
    private int previouStepCount = -1 ;
    /**
     * Starts at 0, so the first upload always passes the 10-second gap check below.
     */
    private long lastSendStepCountTime;//上一次发送步数的时间戳
    private StepManager(PocService service){
        this.service = service;
    }

    public static StepManager getInstance(PocService service){
        if (instance == null)
            instance = new StepManager(service);
        return instance;
    }
    //定时器执行的上传逻辑
    public void uploadStepCountTimed(boolean checked){
        // The checked flag bypasses only the 10-second gap, not the window or positive-delta
        // checks; setStepCount passes false.
        Log.i(TAG, "uploadStepCountTimed:步数值: " + stepCount);
        if(stepCount < 0)return;
        // Window bounds are minutes since midnight and both ends are inclusive below; for example
        // a start of 480 and an end of 540 would cover 08:00 through 09:00.
        int StepStart1 = AndroidUtil.loadSharedPreferences(service, "StepStart1", Constant.getDefaultStepStart1());
        int StepEnd1 = AndroidUtil.loadSharedPreferences(service, "StepEnd1", Constant.getDefaultStepEnd1());
        int StepStart2 = AndroidUtil.loadSharedPreferences(service, "StepStart2", 822);
        int StepEnd2 = AndroidUtil.loadSharedPreferences(service, "StepEnd2", Constant.getDefaultStepEnd2());
        Log.i(TAG, "uploadStepCountTimed:开始时间1: " + StepStart1);
        Log.i(TAG, "uploadStepCountTimed:结束时间1: " + StepEnd1);
        Log.i(TAG, "uploadStepCountTimed:开始时间2: " + StepStart2);
        Log.i(TAG, "uploadStepCountTimed:结束时间2: " + StepEnd2);

        //获取当前时间
        LocalTime now = LocalTime.now();
        LocalTime startOfDay = LocalTime.of(0, 0);
        // Minute of day: at 09:30 the duration from midnight gives 570.
        Duration duration = Duration.between(startOfDay, now);
        //获取当前分钟数
        long minutes = duration.toMinutes();
        Log.i(TAG, "uploadStepCountTimed:当前分钟: " + minutes);

        // Branches are tested in order, so they expect StepStart1 <= StepEnd1 < StepStart2 <=
        // StepEnd2; any minute outside both windows, including the gap between them, clears the
        // baseline.
        if (minutes < StepStart1) {
            // 当前时间小于开始时间，重置基准步数
            previouStepCount = -1;
            Log.i(TAG, "uploadStepCountTimed:不在时间范围内，重置基准步数");
            return;
        } else if (minutes >= StepStart1 && minutes <= StepEnd1) {
            // 在时间范围内，继续执行
             if(previouStepCount == -1){
                 // First in-window reading is only recorded, so steps counted before the window
                 // opened are never uploaded.
                 previouStepCount = stepCount;
                 Log.i(TAG, "uploadStepCountTimed:基准步数：" + previouStepCount);
                 return;
             }
        } else if (minutes > StepEnd1 && minutes < StepStart2) {
            // 超出结束时间，不执行，重置基准步数
            previouStepCount = -1;
            Log.i(TAG, "uploadStepCountTimed:不在时间范围内，重置基准步数");
            return;
        } else if (minutes >= StepStart2 && minutes <= StepEnd2) {
            // 在时间范围内，继续执行
            if(previouStepCount == -1){
                previouStepCount = stepCount;
                Log.i(TAG, "uploadStepCountTimed:基准步数：" + previouStepCount);
                return;
            }
        } else {
            // 其他情况，不在时间范围内，结束时间外不执行，重置基准步数
            previouStepCount = -1;
            Log.i(TAG, "uploadStepCountTimed:不在时间范围内，重置基准步数");
            return;
        }


        long currTime = System.currentTimeMillis();
        long differenceInMillis = currTime - lastSendStepCountTime;
        Log.e(TAG, "execTimedTask:uploadStepCount:当前间隔（ms）：" + differenceInMillis);
        int  SendStepCountInterval = AndroidUtil.loadSharedPreferences(this.service, "SendStepCountInterval", Constant.getDefaultSendStepCountInterval());
        Log.e(TAG, "execTimedTask:uploadStepCount:发送间隔（分钟）:" + SendStepCountInterval);
        if((StepEnd1 > minutes) && (StepEnd1 - minutes < 3) ){
            Log.e(TAG, "execTimedTask:uploadStepCount:结束时间之前3分钟内，改为间隔1分钟");
        }else if((StepEnd2 > minutes) && (StepEnd2 - minutes < 3) ){
            Log.e(TAG, "execTimedTask:uploadStepCount:结束时间之前3分钟内，改为间隔1分钟");
        }
        // 距上次上传超过10秒，或强制上传
        if(differenceInMillis > 10000 || checked) {
            // Example: baseline 1000 and reading 1250 send 250 and make 1250 the new baseline; a
            // reading at or below the baseline sends nothing and keeps the baseline.
            int i = stepCount - previouStepCount;
            if(i > 0){
                Log.i(TAG, "uploadStepCountTimed:上传步数：" + i);
                try {
                    int time = (int)(System.currentTimeMillis() / 1000);
                    Log.e(TAG, "uploadStepCountTimed:上传步数:time:" + time);
                    // Payload is 8 bytes: DataOutputStream writes both ints big-endian, epoch
                    // seconds first and the step delta second, passed to UserUploadMsgEx with type
                    // 5.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    dataOutputStream.writeInt(time); //datetime
                    dataOutputStream.writeInt(i);//step
                    service.UserUploadMsgEx(5, byteArrayOutputStream.toByteArray());
                    // Set only after UserUploadMsgEx returns without throwing, so a send that
                    // throws does not start a new 10-second gap.
                    lastSendStepCountTime = System.currentTimeMillis();
                }catch (Exception e){
                    Log.e(TAG, "uploadStepCountTimed:Exception:" + e.getMessage());
                }
                // Runs whether or not the send threw, so the baseline advances once any positive
                // delta has been computed.
                previouStepCount = stepCount;
                Log.i(TAG, "uploadStepCountTimed:更新上一次步数：" + previouStepCount);
            }else{
                Log.i(TAG, "uploadStepCountTimed:步数无变化");
            }
        }
    }
    /**
     * Each new reading immediately re-runs the window and upload logic with checked set to false.
     */
    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        Log.i(TAG, "setStepCount:步数监听：" + stepCount);
        uploadStepCountTimed(false);
    }
}
