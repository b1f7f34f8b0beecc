/*
 * Wraps device-level settings and actions behind one lazily created instance: airplane mode, NFC,
 * screen power, brightness, screen-off timeout, system clock, removable storage, system updates
 * and a silent mode. Several actions reach platform methods through reflection, and failures are
 * printed and swallowed, so callers see only a false or empty result, or nothing. A local update
 * runs localUpdateSystem, then copyFileChannel on a worker thread, then installOsUpdateFile, and
 * reports each stage through RecoveryWidget. Silent mode saves the current volume and brightness
 * settings through ParameterManager before changing them, and restores those saved values on exit.
 */
package com.renrimex.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.PowerManager;
import android.os.RecoverySystem;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.renrimex.IConstVariable;
import com.renrimex.ParameterManager;
import com.renrimex.widget.RecoveryWidget;
import com.peltanex.utils.SystemPropertiesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class System_Manager {
    /**
     * Settings.System key holding the auto-brightness adjustment as a float in [-1, 1]; the
     * auto-brightness getter and setter map it to and from 0..255.
     */
    public static final String SCREEN_AUTO_BRIGHTNESS_ADJ = "screen_auto_brightness_adj";

    /**
     * Kept only in source, this marks int values meant to be one of the SLEEP_ constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Sleep{}
    public final static int SLEEP_NEVER = 0;
    public final static int SLEEP_10s = 1;
    public final static int SLEEP_20s = 2;
    public final static int SLEEP_30s = 3;

    //Single Instance
    private static System_Manager mInstance = null;
    private System_Manager(){}
    /**
     * The first call creates the instance under the class lock; the second null check stops two
     * racing threads from each creating one.
     */
    public static System_Manager getInstance(){
        if(mInstance == null){
            synchronized (System_Manager.class){
                if(mInstance == null){
                    mInstance = new System_Manager();
                }
            }
        }
        return  mInstance;
    }

    /**
     * get airplane state on or off
     * @return true is on ,else false
     */
    public boolean isAirPlaneEnable(Context context) {
        // If the setting is missing the default -1 is returned, and since only 0 counts as off, a
        // missing setting reads as enabled.
        int airplane = Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,-1);
        Log.d("cary", "airplane mode: " + airplane);
        return (airplane != 0);
    }

    /**
     * set system aireplane mode
     * @param enable true is on, else off
     */
    public void setAirplaneEnable(Context context, boolean enable){
        // The broadcast lets other components learn of the change; its "state" extra carries the
        // new boolean.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,enable?1:0);
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        //广播airplane mode状态发生改变
        intent.putExtra("state",enable);
        context.sendBroadcast(intent);
    }

    /**
     * get Nfc enabled states
     * @return true if enable,else false
     */
    public boolean isNfcEnable(Context context){
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter == null)
            return false;
        else{
            Log.d("cary","Nfc enable: "+ adapter.isEnabled());
            return adapter.isEnabled();
        }
    }
    /**
     * Calls the adapter's enable or disable method by reflection and returns its boolean result.
     * It returns false when the device has no NFC adapter or any reflective step throws.
     */
    public boolean setNfcEnable(Context context,boolean enable){
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        boolean isSuccess = false;
        if (adapter != null ){
            Class objClass = adapter.getClass();
            try {
                Method method = null;
                if (enable){
                    method = objClass.getMethod("enable");
                }else{
                    method = objClass.getMethod("disable");
                }
                method.setAccessible(true);
                isSuccess = (Boolean) method.invoke(adapter);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * 唤醒屏幕
     */
    public void screenOn(Context context){
        // Invokes PowerManager.wakeUp by reflection, stamping the request with the current uptime.
        // A missing or refused method is only printed, so the call gives no sign of failure.
        PowerManager pw = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        try {
            Method method  = pw.getClass().getMethod("wakeUp", long.class);
            method.setAccessible(true);
            method.invoke(pw, SystemClock.uptimeMillis());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    public void screenOff(Context context){
        PowerManager pw = (PowerManager) context.getSystemService(context.POWER_SERVICE);
        try {
            // Same reflective pattern as screenOn, calling goToSleep with the current uptime as
            // the event time.
            Method method  = pw.getClass().getMethod("goToSleep", long.class);
            method.setAccessible(true);
            method.invoke(pw, SystemClock.uptimeMillis());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * get screen brightness auto mode enable or not
     * @return true if enable,else false
     */
    public boolean isScreenBrightnessAutoMode(Context context){
        int state = -1;
        state = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,-1);
        Log.d("cary","screen brightness mode: "+state);
        // A missing setting yields -1, which matches neither mode, so it reads as not automatic.
        return state == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }
    /**
     * set screen brightness auto mode
     * @param enable true enable, else disable
     */
    public void setScreenBrightnessAutoMode(Context context, boolean enable){
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,enable?Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC:Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }
    /**
     * get system set max brightness
     */
    public int getScreenBrightnessMax(){
        // Fixed upper bound of the 0..255 brightness scale; setScreenAutoBrightness uses it to
        // pick its branch.
        return 255;
    }
    /**
     * get system brightness
     */
    public int getScreenBrightness(Context context){
        // Returns -1 when the setting is absent.
        int brightness = -1;
        brightness = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,-1);
        return brightness;
    }
    /**
     * set system brightness
     * @param brightness 0~255
     */
    public void setScreenBrightness(Context context, int brightness){
        // Clamps to 0..255 before writing, e.g. 300 becomes 255 and -5 becomes 0.
        brightness = brightness < 0?0: (brightness > 255)? 255 : brightness;
        Settings.System.putInt(context.getContentResolver()
                ,Settings.System.SCREEN_BRIGHTNESS, brightness);
    }
    /**
     * get system brightness when brightness mode is auto,0-255
     */
    public int getScreenAutoBrightness(Context context) {
        // Maps the stored adjustment in [-1, 1] linearly onto 0..255, truncating toward zero. Both
        // branches work out to 127.5 * (adjustment + 1): -1 gives 0, 0 gives 127, and 1 gives 255.
        float adjustment = 0.0f;
        int brightness = 0;
        adjustment = Settings.System.getFloat(context.getContentResolver(),
                SCREEN_AUTO_BRIGHTNESS_ADJ,0.f);
        Log.d("cary","auto mode brightness "+String.valueOf(adjustment));
        //[-1,0](0,1] -1~1 to 0~255
        if (adjustment <= 0){
            brightness = (int)((1+adjustment)*100.0*1.275);

        }else{
            brightness = (int)((adjustment)*100.0*1.275 + 127.5);
        }
        return brightness;
    }
    /**
     * set system brightness for auto brightness
     * @param brightness  (0~255)
     */
    public void setScreenAutoBrightness(Context context,int brightness){
        // Inverse of getScreenAutoBrightness. Both branches reduce to brightness * 2 / 255 - 1, so
        // 0 stores -1, 255 stores 1, and 127 (the max/2 split point, inclusive) stores about
        // -0.004. Input is not clamped, so values outside 0..255 give adjustments outside [-1, 1].
        float adjustment = 0.0f;
        int max = getScreenBrightnessMax();
        if(brightness <= max/2){
            adjustment = (float)((double)brightness*200/255/100 -1);
        }else{
            adjustment = (float)((double)brightness*2/255-1);
        }
        Settings.System.putFloat(context.getContentResolver(),
                SCREEN_AUTO_BRIGHTNESS_ADJ, adjustment);
    }

    /**
     * get screen off timeout
     * @return 0:never 1:10s 2:20s 3:30s
     */
    public @Sleep int getScreenOffTimeout(Context context){
        int state = -1;
        state = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT,-1);
        Log.d("cary","screen off timeout: "+state);
        // Only the exact millisecond values 0, 10000, 20000 and 30000 map to a mode. Any other
        // stored timeout, including -1 for a missing setting, reads back as SLEEP_20s.
        switch (state){
            case 0:
                return SLEEP_NEVER;
            case 10000:
                return SLEEP_10s;
            case 20000:
                return SLEEP_20s;
            case 30000:
                return SLEEP_30s;

            default:
                return SLEEP_20s;
        }
    }
    /**
     * set screen off timeout
     * @param mode  0:never 1:10s 2:20s 3:30s
     * @return true will set mode success, else not
     */
    public boolean setScreenOffTimeout(Context context,@Sleep int mode){
        int state = 0;
        // An unrecognised mode leaves state at 0, which is written and then read back by
        // getScreenOffTimeout as SLEEP_NEVER.
        switch (mode){
            case SLEEP_NEVER:
                state = 0;
                break;
            case SLEEP_10s:
                state = 10000;
                break;
            case SLEEP_20s:
                state = 20000;
                break;
            case SLEEP_30s:
                state = 30000;
                break;
            default:
                break;
        }
        // Returns whether the settings provider accepted the write.
        return Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT,state);
    }

    /**
     * get the path of the first removable storage volume
     * @return path, or empty string if none found
     */
    private String getExternalSDCardPath(Context context){
        // Reads each volume's path and removable flag through reflection and returns the first
        // removable volume's path. If no volume is removable, or reflection fails, it returns an
        // empty string.
        StorageManager mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> volumeList = mStorageManager.getStorageVolumes();
        Class storageVolumeClazz = null;
        try {
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getPath = storageVolumeClazz.getDeclaredMethod("getPath");
            Method isRemoveAble = storageVolumeClazz.getDeclaredMethod("isRemovable");
            getPath.setAccessible(true);
            isRemoveAble.setAccessible(true);
            for(int i = 0; i < volumeList.size(); i++){
                StorageVolume storageVolume = volumeList.get(i);
                String path = (String)getPath.invoke(storageVolume);
                Boolean isRemoveable = (Boolean) isRemoveAble.invoke(storageVolume);
                Log.d("cary", "path is " + path + "  isRemove is " + isRemoveable);
                if(isRemoveable){
                    return path;
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return "";
    }
    public long getSdCardTotalSpace(Context context){
        // This checks the state of the primary external storage, not the removable volume whose
        // path is used next.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return 0;
        File mSdcardDirectory = new File(getExternalSDCardPath(context));
        return mSdcardDirectory.getTotalSpace();
    }
    public long getSdCardFreeSpace(Context context){
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return 0;
        File mSdcardDirectory = new File(getExternalSDCardPath(context));
        return mSdcardDirectory.getFreeSpace();
    }
    /**
     * get system Date and Time
     */
    public String getSystemDateTime(){
        // A new formatter per call, using the default locale and time zone, with zero-padded
        // 24-hour fields.
        SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentTime = new  Date(System.currentTimeMillis());
        return sdf.format(currentTime);
    }
    /**
     * set system Date and Time
     * @return true enable, else false
     */
    public boolean setSystemDateTime(int year, int month, int day, int hour, int minute, int second){
        // The Calendar starts at the current time, so the millisecond field keeps its current
        // value; out-of-range fields roll over because Calendar is lenient by default.
        final java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.YEAR,year);
        // Callers pass a 1-based month, e.g. 3 for March, which Calendar stores as 2.
        c.set(java.util.Calendar.MONTH,month-1); // January is 0
        c.set(java.util.Calendar.DAY_OF_MONTH,day);
        c.set(java.util.Calendar.HOUR_OF_DAY,hour);
        c.set(java.util.Calendar.MINUTE,minute);
        c.set(Calendar.SECOND, second);
        long when =  c.getTimeInMillis();
        //can't be great than 2^31
        if (when/1000 < Integer.MAX_VALUE) {
            // Returns whether the platform accepted the new wall-clock time.
            return SystemClock.setCurrentTimeMillis(when);
        }
        return false;
    }

    /**
     * 将可移除的外部存储卡通过partitionPublic重新分区为公共存储
     */
    public void formatExternalStorageCard(Context context){
        // For each removable volume, reads a "major:minor" device number from a fixed block-device
        // node and calls the platform's partitionPublic by reflection. The same node is read for
        // every removable volume.
        StorageManager mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
        List<StorageVolume> volumeList = mStorageManager.getStorageVolumes();
        Class storageVolumeClazz = null;
        try {
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method isRemoveAble = storageVolumeClazz.getDeclaredMethod("isRemovable");
            isRemoveAble.setAccessible(true);

            for(int i = 0; i < volumeList.size(); i++){
                StorageVolume storageVolume = volumeList.get(i);
                Boolean isRemoveable = (Boolean) isRemoveAble.invoke(storageVolume);
                if(isRemoveable){
                    Class<?> clazzStorageManager = mStorageManager.getClass();
                    FileReader fr = null;
                    String devID = null;
                    try {
                        // A single read of up to 15 characters. The last character read, expected
                        // to be the trailing newline, is dropped; e.g. "12:34\n" yields "12:34".
                        fr = new FileReader("/sys/class/block/mmcblk1/dev");
                        char[] buffer = new char[15];
                        int count = fr.read(buffer);
                        // A read of one character or fewer leaves devID null, so partitioning is
                        // skipped for this volume.
                        if (count > 1) {
                            String id = new String(buffer, 0, count - 1);
                            devID = id;
                        }
                    } catch (IOException ex) {
                        devID = null;
                    } catch (NumberFormatException ex) {
                        devID = null;
                    } finally {
                        try {
                            if (fr != null)
                                fr.close();
                        } catch (IOException ex) {
                        }
                    }

                    Log.d("cary", "diskId: " + devID );
                    if (null != devID) {
                        // The disk id takes the form "disk:major,minor", e.g. "12:34" becomes
                        // "disk:12,34".
                        devID = devID.replace(":", ",");
                        Method partitionPublicMethod = clazzStorageManager.getMethod("partitionPublic", String.class);
                        partitionPublicMethod.invoke(mStorageManager, "disk:" + devID);
                    }
                    // Waits four seconds after each removable volume, whether or not partitioning
                    // was requested.
                    Thread.sleep(4000);
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            // Prints the exception thrown inside partitionPublic, not the reflective wrapper.
            e.getTargetException().printStackTrace();
        }
    }

    /**
     * local update
     * @param filePath the path of system update file
     * @return true will trigger success, else failed
     */
    public boolean localUpdateSystem(Context context, String filePath){
        // Returns true as soon as the source file exists and the worker thread starts; the copy,
        // check and install results reach the user only through the RecoveryWidget windows. A
        // missing file shows the error window and returns false.
        File file = new File(filePath);
        Context mContext = context;
        //show copy float window
        RecoveryWidget.getInstance(mContext).floatWindowShow(RecoveryWidget.MODE_RECOVERY_START,0);
        if (file.exists()){
            new Thread(){
                @Override
                public void run() {
                    // If the copy is incomplete, the error window is shown and the source file is
                    // kept.
                    copyFileChannel(filePath,"/data/ota.zip");
                    // copyFileChannel swallows its errors, so comparing lengths is the only sign
                    // that the copy to /data/ota.zip completed.
                    if (new File("/data/ota.zip").length() != file.length()) {
                        RecoveryWidget.getInstance(mContext).floatWindowShow(RecoveryWidget.MODE_RECOVERY_ERROR,0);
                        return;
                    }
                    // The source is deleted only after a full-length copy, so a failed copy never
                    // loses the update file.
                    file.delete();
                    RecoveryWidget.getInstance(mContext).floatWindowShow(RecoveryWidget.MODE_RECOVERING,30);
                    try {
                        installOsUpdateFile(mContext,new File("/data/ota.zip"));
                    } catch (FileNotFoundException e) {
                        RecoveryWidget.getInstance(mContext).floatWindowShow(RecoveryWidget.MODE_RECOVERY_ERROR,0);
                        e.printStackTrace();
                    }
                }
            }.start();
            return true;
        }
        //file not exists show error
        else{
            RecoveryWidget.getInstance(mContext).floatWindowShow(RecoveryWidget.MODE_RECOVERY_ERROR,0);
            return false;
        }
    }
    /**
     * 系统升级过程，校验签名，安装
     * @param file system update file
     */
    private void installOsUpdateFile(Context context,File file) throws FileNotFoundException {
        // Verifies the package signature, with no progress listener and no certificate file so the
        // platform's default certificates apply, then asks RecoverySystem to install it. A
        // verification or install failure shows the error window; a missing file is thrown to the
        // caller.
        if (!file.exists())
            throw new FileNotFoundException();
        try {
            RecoverySystem.verifyPackage(file, null, null);
        } catch (GeneralSecurityException e) {
            RecoveryWidget.getInstance(context).floatWindowShow(RecoveryWidget.MODE_RECOVERY_ERROR,0);
            e.printStackTrace();
            return;
        } catch (IOException e) {
            RecoveryWidget.getInstance(context).floatWindowShow(RecoveryWidget.MODE_RECOVERY_ERROR,0);
            e.printStackTrace();
            return;
        }
        RecoveryWidget.getInstance(context).floatWindowShow(RecoveryWidget.MODE_RECOVERING,45);
        try {
            // On success this call reboots into recovery, so the code after it runs only on
            // failure.
            RecoverySystem.installPackage(context, file);
        } catch (IOException e) {
            RecoveryWidget.getInstance(context).floatWindowShow(RecoveryWidget.MODE_RECOVERY_ERROR,0);
            e.printStackTrace();
        }
    }
    /**
     * 设置应用的屏幕亮度
     */
    private void setAppBrightness(Activity activity, int brightness){
        // Sets brightness for this activity's window only. -1 removes the override so the system
        // brightness applies. Other values are clamped to 1..255 and scaled to 0..1, e.g. 0
        // becomes 1/255 and 255 becomes 1.0.
        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if(brightness == -1){
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }else{
            brightness = brightness <= 0 ? 1 : brightness >= 255 ? 255 : brightness;
            lp.screenBrightness = brightness / 255.f;
        }
        window.setAttributes(lp);
    }

    /**
     * 通过FileChannel拷贝文件
     */
    private void copyFileChannel(String from, String to) {
        // Errors are printed and swallowed, so a failed copy can leave a partial or empty target;
        // the caller has to check the result.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel fcInput = null;
        FileChannel fcOutput = null;
        try{
            fis = new FileInputStream(from);
            fos = new FileOutputStream(to);
            fcInput = fis.getChannel();
            fcOutput = fos.getChannel();
            // The whole source is transferred, starting at offset 0, until every byte is moved.
            long size = fcInput.size();
            long position = 0;
            while (position < size) {
                // transferTo may move fewer bytes than requested, so the loop resumes from the new
                // position. A zero or negative return ends the loop so that no progress means no
                // endless loop.
                long moved = fcInput.transferTo(position, size - position, fcOutput);
                if (moved <= 0)
                    break;
                position += moved;
            }
        } catch(FileNotFoundException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                // Each resource is closed only if it was opened; an IOException on one close skips
                // the closes after it.
                if (fis != null)
                    fis.close();
                if (fos != null)
                    fos.close();
                if (fcInput != null)
                    fcInput.close();
                if (fcOutput != null)
                    fcOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * 启停静默模式
     * @param enable true 进入静默模式，false 退出静默模式并恢复原来的设置
     */
    public void enableSlient(Context context,boolean enable){
        // Enabling stores the current volume, auto-brightness mode and brightness before changing
        // them, then records silent mode as on. Disabling restores the last stored values
        // unconditionally and records silent mode as off.
        if (enable)
        {
            //保存静默模式运行前的音量，静音模式退出按需进行音量恢复
            int current = Volume_Manager.getInstance(context).getDeviceVolume();
            ParameterManager.UserParam.getInstance(context).saveCurrentVolume(current);
            // The saved volume is kept in either case, but the device is muted only when neither a
            // headset nor a Bluetooth device is connected.
            if (!Volume_Manager.getInstance(context).isHeadsetOn()&&!Bluetooth_Manager.getInstance().isConnected()){
                Volume_Manager.getInstance(context).setDeviceVolume(context,0,false);

            }
            //开机关机音乐，置0
            playBootAndShutAudioEnable(false);
            //LED闪烁模式
            ParameterManager.CommonManager.getInstance(context).setLedFlashingMode(IConstVariable.LED_ID_SILENT,true);
            //保存屏幕原始状态并降低屏幕亮度
            ParameterManager.UserParam.getInstance(context).saveCurrentScreenBrightnessAutoMode(isScreenBrightnessAutoMode(context));
            // The auto mode is saved before it is switched off, and manual mode is set before
            // brightness, so the level of 10 takes effect rather than being overridden by auto
            // brightness.
            System_Manager.getInstance().setScreenBrightnessAutoMode(context,false);
            ParameterManager.UserParam.getInstance(context).saveCurrentLcdBrightness(System_Manager.getInstance().getScreenBrightness(context));
            System_Manager.getInstance().setScreenBrightness(context,10);
            //更新静默模式的状态
            ParameterManager.UserParam.getInstance(context).setSilentModeEnable(true);
        }else{
            //恢复原来的音量
            int old = ParameterManager.UserParam.getInstance(context).getOriginalVolume();
            // The volume saved on entry is restored even if it was not muted on entry.
            Volume_Manager.getInstance(context).setDeviceVolume(context,old,true);
            //开机关机音乐
            playBootAndShutAudioEnable(true);
            //LED闪烁模式
            ParameterManager.CommonManager.getInstance(context).setLedFlashingMode(IConstVariable.LED_ID_SILENT,false);
            //恢复原来的屏幕亮度
            System_Manager.getInstance().setScreenBrightness(context,
                    ParameterManager.UserParam.getInstance(context).getOriginalLcdBrightness());
            // Manual brightness is restored first, then auto mode is set back to its saved state,
            // mirroring the order used on entry.
            System_Manager.getInstance().setScreenBrightnessAutoMode(context,
                    ParameterManager.UserParam.getInstance(context).getOriginalScreenBrightnessAutoMode());
            ParameterManager.UserParam.getInstance(context).setSilentModeEnable(false);
        }
    }
    //开机和关机音乐
    private void playBootAndShutAudioEnable(boolean enable){
        // Writes the persistent property read at boot and shutdown: "1" plays the sound, "0"
        // silences it.
        if(enable)
            SystemPropertiesUtil.set("persist.sys.bootanim.play_sound","1");
        else
            SystemPropertiesUtil.set("persist.sys.bootanim.play_sound","0");
    }
}
