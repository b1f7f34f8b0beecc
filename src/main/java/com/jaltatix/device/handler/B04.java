/*
 * Drives the handset's hardware buttons and its serial-attached button and LED board. On model
 * T320 with the PoC bridge present, it also tracks the DMR radio's intercom state. Button
 * broadcasts arrive through onReceive and are acted on only on T320, while a background thread
 * reads the serial port and hands each read, as a hex string, to processCode. Both paths share the
 * inherited isShortPress flag. Camera actions started from serial codes wait in videoOperate until
 * notifyUvcCameraConnect reports the camera. The static serialPort and dmrDeviceIsIDLE let the
 * static writeSerialPort, hasCallPrivilage and allowPocPlay work without an instance.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.aill.androidserialport.SerialPort;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.inrico.bridge.PocBridgeManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class B04 extends DeviceHandler{
    /**
     * Set only by the intercom status callback: true after IDLE, false after BUSY. It starts
     * false, so until a status arrives allowPocPlay depends only on its other conditions.
     */
    public static boolean dmrDeviceIsIDLE;
    /**
     * Static so the static writeSerialPort can reach it. It stays null when the device file is
     * missing or opening fails, and every reader and writer checks for null first.
     */
    private static SerialPort serialPort;
    private ListenerSerialPortThread listenerSerialPortThread;
    /**
     * Stays empty on models other than T320 and PU1Z, so the File built from it does not exist and
     * no port is opened.
     */
    private String filePath = "";
    /**
     * Camera action waiting for the UVC camera. processCode sets it when the camera is not yet
     * connected, and notifyUvcCameraConnect performs and clears it.
     */
    private String videoOperate;
    private final static String TAG = B04.class.getSimpleName();
    /**
     * The single pending button2 timer; it is replaced on each press, so removeLongClickCallback
     * cancels only the latest one.
     */
    private LongClickCallback longClickCallback;

    public B04(PocService service) {
        super(service);
        // The bridge is initialised and the status listener registered only on T320 with the
        // bridge dex present and a DMR device reported. The serial port is opened and its reader
        // started on every model.
        if (Build.MODEL.equals("T320"))
        {
            if (DexUtil.IsPocBridgeDexExist())
            {
                PocBridgeManager.initial(service);
                if (PocBridgeManager.isDmrDevice(service)) {
                    PocBridgeManager.getInstance().setIntercomStatusListener(new PocIIntercomStatusCallbackClass());
                }
            }
        }
        // Opened here first so the reader thread normally finds a port ready; the thread retries
        // the open once if this attempt left it null.
        openSerialPort();
        startListenerSerialPort();
    }

    public class PocIIntercomStatusCallbackClass implements PocBridgeManager.IIntercomStatusCallback {
        /**
         * Only IDLE and BUSY change dmrDeviceIsIDLE; any other status leaves the last value in
         * place.
         */
        @Override
        public void onIntercomStatusChange(PocBridgeManager.INTERCOM_STATUS status) {
            Log.i(TAG,"onIntercomStatusChange:" + status);
            if (status == PocBridgeManager.INTERCOM_STATUS.IDLE) {
                dmrDeviceIsIDLE = true;
            } else if (status == PocBridgeManager.INTERCOM_STATUS.BUSY) {
                dmrDeviceIsIDLE = false;
            }
        }

        @Override
        public void onTtyMT0UseChange(boolean busy) {

        }

        @Override
        public void onRequestPocPtt(boolean onlyRequest, String who) {

        }

        @Override
        public void onMasterChange(boolean isMaster) {

        }


    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // Every action returns false unless the model is T320. Button1 tells a long press by the
        // system's longpress broadcast, while button2 uses the local 3000 ms timer instead.
        if (Build.MODEL.equals("T320")) {
            if ("android.intent.action.ptt.down".equals(action)) {//speak
                service.OnStartPtt();
                return true;
            } else if ("android.intent.action.ptt.up".equals(action)) {
                service.OnEndPtt();
                return true;
            } else if ("android.intent.zrk.button1.down".equals(action)) {//repeat back
                isShortPress = true;
                return true;
            } else if ("android.intent.zrk.button1.longpress".equals(action)) {
                isShortPress = false;
                return true;
            } else if ("android.intent.zrk.button1.up".equals(action)) {
                // playPreviousVoiceInNumber(10) runs only when no button1 longpress broadcast
                // arrived between down and up.
                if (isShortPress) {
                    service.playPreviousVoiceInNumber(10);
                }
                return true;
            } else if ("android.intent.zrk.button2.down".equals(action)) {//SOS
                // Arms the short press and starts the 3000 ms timer. If the key is held past it,
                // LongClickCallback clears isShortPress and sends SOS, so the release below
                // switches nothing.
                isShortPress = true;
                postDelayedLongClick(intent);
                return true;
            } else if ("android.intent.zrk.button2.longpress".equals(action)) {
                return true;
            } else if ("android.intent.zrk.button2.up".equals(action)) {
                // Cancelling first stops a timer that has not fired. Released after 1200 ms, the
                // flag is still true and priority is switched; released after 3500 ms, SOS has
                // already gone and the flag is false.
                removeLongClickCallback();
                if (isShortPress) {
                    switchPocPriority();
                }
                return true;
            } else if ("android.intent.action.volume.down".equals(action)) {
                return true;
            } else if ("android.intent.action.volume.up".equals(action)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Does nothing on a non-DMR device. When PoC is master it announces DMR priority and gives up
     * master mode; otherwise it takes master mode and announces PoC priority. The saved setting is
     * !isMaster, the new state, and is written only when a main view exists.
     */
    private void switchPocPriority() {
        if (PocBridgeManager.isDmrDevice(service)) {
            boolean isMaster = PocBridgeManager.isPocMaster();
            if (isMaster) {
                service.voice(service.getString(R.string.DMRPriority),true);
                PocBridgeManager.setMasterMode(false);
            } else {
                PocBridgeManager.setMasterMode(true);
                service.voice(service.getString(R.string.PocPriority));
            }
            if (service.getMainView() != null) {
                service.getMainView().getSettingManager().setPocPriority(!isMaster);
            }
        }
    }

    public void postDelayedLongClick(Intent intent) {
        // Removing any earlier timer before posting keeps at most one pending callback, so two
        // downs without an up cannot send SOS twice.
        removeLongClickCallback();
        longClickCallback = new LongClickCallback(intent);
        service.getHandler().postDelayed(longClickCallback,3000);
    }

    public void removeLongClickCallback() {
        service.getHandler().removeCallbacks(longClickCallback);
    }

    class LongClickCallback implements Runnable {
        private Intent intent;

        public LongClickCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            // Runs on the service handler after the delay. Clearing isShortPress here is what
            // makes the matching up event skip its short-press action.
            isShortPress = false;
            if (intent.getAction().equals("android.intent.zrk.button2.down")) {
                service.sendSOSData();
            }
        }
    }

    /**
     * Picks the device file by model, passes it to chmodPath before checking that it exists, and
     * opens it at 115200 baud. An exception is logged and leaves serialPort unchanged.
     */
    public void openSerialPort() {
        try {
            if (Build.MODEL.equals("T320"))
            {
                filePath = "/dev/ttyMT0";
            } else if (Build.MODEL.equals("PU1Z")) {
                filePath = "/dev/ttyMTSHOUMI";
            }
            File file = new File(filePath);
            Log.i(TAG, "serialPort:" + file.exists());
            AndroidUtil.chmodPath(file.getAbsolutePath());
            if (file.exists()) {
                serialPort = new SerialPort(file, 115200, 0);
            }
            Log.i(TAG, "serialPort:" + serialPort);
        }catch (Exception e) {
            Log.i(TAG, "openSerialPort:" + CommonUtil.getStackTrace(e));
        }
    }

    public class ListenerSerialPortThread extends Thread {

        public ListenerSerialPortThread() {

        }

        @Override
        public void run() {
            // If the port is still null, one more open is tried; when that also fails, the thread
            // ends without reading.
            if (serialPort == null) {
                openSerialPort();
            }
            if (serialPort != null) {
                try {
                    // Reads at most 8 bytes per call. Only the count bytes returned are turned
                    // into hex, so leftover bytes from an earlier, longer read are not included.
                    byte[] buffer = new byte[8];
                    InputStream is = serialPort.getInputStream();
                    // This loop ends at end of stream or when an exception is thrown. Each read is
                    // turned into a hex string and passed on as it is.
                    while (true) {
                        int count = is.read(buffer);
                        if (count < 0) {
                            break;
                        }
                        String valueString = "";
                        for (int i = 0; i < count; i++) {
                            Log.i(TAG, "buffer:" + buffer[i]);
                            valueString += CommonUtil.toHexString(buffer[i]);
                        }
                        processCode(valueString);

                        Log.i(TAG, "valueString:" + valueString + ":" + count);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "readSerialPort:" + e.getMessage());
                }
            }
        }
    }


    private void processCode(String valueString) {
        // The whole string of one read is matched against fixed codes, and anything else produces
        // no action. 7E0204EF and 7E0205EF arm isShortPress, while 7E0284EF and 7E0285EF clear it.
        // 7E0214EF and 7E0215EF act only while it is still set. For example, the sequence 04, 84,
        // 14 toggles video upload but does not toggle recording.
        Log.i(TAG, "code:" + valueString);
        if (valueString.equals("7E0211EF")) {
            service.StartPTT();
        } else if (valueString.equals("7E0289EF")) {
            service.EndPTT();
        } else if (valueString.equals("7E0282EF")) {

        } else if (valueString.equals("7E0202EF")) {

        } else if (valueString.equals("7E0212EF")) {
            service.switchRecordAudio();
        } else if (valueString.equals("7E0283EF")) {
            service.sendSOSData();
        } else if (valueString.equals("7E0203EF")) {

        } else if (valueString.equals("7E0213EF")) {

        } else if (valueString.equals("7E0284EF")) {
            isShortPress = false;
            // Without a connected camera, the wanted action is stored and the board is asked to
            // open the camera; notifyUvcCameraConnect performs it once the camera connects.
            if (!service.getUVCCameraManager().isConnected()) {
                videoOperate = "UploadVideo";
                writeSerialPort("openCamera");
            } else {
                service.switchUploadVideo();
            }
        } else if (valueString.equals("7E0204EF")) {
            isShortPress = true;
        } else if (valueString.equals("7E0214EF")) {
            if (isShortPress) {
                if (!service.getUVCCameraManager().isConnected()) {
                    videoOperate = "RecordVideo";
                    writeSerialPort("openCamera");
                } else {
                    service.switchRecordVideo();
                }
            }
        } else if (valueString.equals("7E0285EF")) {
            service.endTakePhoto();
            isShortPress = false;
        } else if (valueString.equals("7E0205EF")) {
            isShortPress = true;
        } else if (valueString.equals("7E0215EF")) {
            if (isShortPress) {
                if (!service.getUVCCameraManager().isConnected()) {
                    videoOperate = "TakePhoto";
                    writeSerialPort("openCamera");
                } else {
                    service.takePhoto();
                }
            }
        } else if (valueString.equals("7E0286EF")) {

        } else if (valueString.equals("7E0206EF")) {

        } else if (valueString.equals("7E0216EF")) {

        }
    }

    /**
     * Sends one 4-byte packet whose first, second and last bytes are fixed and whose third byte is
     * chosen by operate. An operate not listed leaves that byte at 0, and the packet is still
     * written. Nothing is sent while serialPort is null, and an IOException is only printed, so
     * callers see no failure.
     */
    public static void writeSerialPort(String operate) {
        if (serialPort != null) {
            try {
                OutputStream out = serialPort.getOutputStream();
                byte[] mBuffer = new byte[4];
                mBuffer[0] = (byte) Integer.parseInt("7E", 16);
                mBuffer[1] = (byte) Integer.parseInt("02", 16);
                mBuffer[3] = (byte) Integer.parseInt("EF", 16);

                if (operate.equals("openred")) {
                    mBuffer[2] = (byte) Integer.parseInt("21", 16);
                } else if (operate.equals("closered")) {
                    mBuffer[2] = (byte) Integer.parseInt("22", 16);
                } else if (operate.equals("opengreen")) {
                    mBuffer[2] = (byte) Integer.parseInt("23", 16);
                } else if (operate.equals("closegreen")) {
                    mBuffer[2] = (byte) Integer.parseInt("24", 16);
                } else if (operate.equals("openCamera")) {
                    mBuffer[2] = (byte) Integer.parseInt("25", 16);
                } else if (operate.equals("closeCamera")) {
                    mBuffer[2] = (byte) Integer.parseInt("26", 16);
                }

                Log.i(TAG, "data:" + mBuffer[2]);
                out.write(mBuffer);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean setRedLed(int switchState) {
        // Any value other than 1 turns the LED off. True is returned even when no port is open and
        // nothing was written.
        if (switchState == 1) {
            writeSerialPort("openred");
        } else {
            writeSerialPort("closered");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int switchState) {
        if (switchState == 1) {
            writeSerialPort("opengreen");
        } else {
            writeSerialPort("closegreen");
        }
        return true;
    }

    @Override
    public void notifyUvcCameraConnect(boolean success) {
        Log.i(TAG, "notifyUvcCameraConnect:" + videoOperate);
        // After a failed connect, the pending action is kept, so a later successful connect still
        // performs it. On success it runs once and is then cleared.
        if (success) {
            if (videoOperate != null) {
                if (videoOperate.equals("UploadVideo")) {
                    service.switchUploadVideo();
                } else if (videoOperate.equals("RecordVideo")) {
                    service.switchRecordVideo();
                } else if (videoOperate.equals("TakePhoto")) {
                    service.takePhoto();
                }
                videoOperate = null;
            }
        }
    }

    public void startListenerSerialPort() {
        // Each call starts a new reader thread; the field keeps only the most recent one.
        listenerSerialPortThread = new ListenerSerialPortThread();
        listenerSerialPortThread.start();
    }

    public static boolean isDmrT320Device() {
        // Returns false without the bridge dex, without asking PocBridgeManager.
        if (!DexUtil.IsPocBridgeDexExist()) return false;
        return PocBridgeManager.isDmrDevice(service);
    }

    /**
     * 返回是否有打电话特权
     *
     * 在支持 poc bridge 的 DMR 机中，需要获取 poc bridge 返回的特权
     *
     * @return true：有打电话特权，false：没有打电话特权
     */
    public static boolean hasCallPrivilage() {
        // 没有 poc bridge，就有打电话特权
        if (!DexUtil.IsPocBridgeDexExist()) {
            return true;
        }

        // 不是DMR机，就有打电话特权
        if (!PocBridgeManager.isDmrDevice(service)) {
            return true;
        }

        // DMR机，ptt 在 poc 时才有打电话特权
        return !DexUtil.IsPocBridgeDexExist() || !PocBridgeManager.isDmrDevice(service) || PocBridgeManager.pttInPoc();
    }
    /**
     * 返回是否允许播放POC语音
     *
     * @return true：允许播放，false：不允许播放
     */
    public static boolean allowPocPlay() {
        // 没有 poc bridge，就允许播放
        if (!DexUtil.IsPocBridgeDexExist()) {
            return true;
        }
        // DMR机 对讲忙且不是POC优先的时候，不允许播放
        return !DexUtil.IsPocBridgeDexExist() || !PocBridgeManager.isDmrDevice(service) || dmrDeviceIsIDLE || PocBridgeManager.isPocMaster();
    }
}
