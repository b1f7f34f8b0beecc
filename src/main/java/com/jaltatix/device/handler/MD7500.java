/*
 * Bridges the PTT service to a peripheral that talks short text commands over a serial line. A
 * listener thread reads "AT+REP=NN" lines, and processCode turns each into a service call or a
 * status reply. Replies and unsolicited updates go out as "+REP:NN" plus a payload and CRLF
 * through replyATData and writeSerialPort. onReceive forwards broadcasts about PTT result, group,
 * signal, login, SIM and audio receive to the same output. The port sits in a static field, so
 * every instance and the static writer share one connection.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.aill.androidserialport.SerialPort;
import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class MD7500 extends DeviceHandler {

    /**
     * Opens the port before starting the listener and before the first reply. If the device file
     * is missing, the thread tries to open it once more, and until then replies are only logged.
     */
    public MD7500(PocService service) {
        super(service);
        openSerialPort();
        startListenerSerialPort();

        //保存设置
        AndroidUtil.saveSharedPreferences(service, "DisplaySoundMode", true);
        AndroidUtil.saveSharedPreferences(service, "SoundMode", 1);

        //设置信号强度
        replyATData(REP_SIGNALLEVEL, "00");
    }

    private static final String TAG = MD7500.class.getSimpleName();
    public final static String REP_ERROR = "REP:error";//发生错误
    public final static String REP_ENTERPreGroup = "+REP:00";     //进入上一组
    public final static String REP_ENTERNextGroup = "+REP:01";    //进入下一组
    public final static String REP_SIGNALLEVEL = "+REP:02";  // 信号强度(信号良好\信号中等\信号差)
    public final static String REP_LOGINSTATUS = "+REP:03";   //当前登录状态
    public final static String REP_CURRENTGROUP = "+REP:04";  // 当前群组
    public final static String REP_SIMCARD = "+REP:05";//当前是否插入SIM卡
    public final static String REP_PTTDOWN = "+REP:06";//发送下行
    public final static String REP_PTTUP = "+REP:07";//发送上行
    public final static String REP_RECAUOSTART = "+REP:08";//接收开始
    public final static String REP_RECAUOEND = "+REP:09";//接收结束

    public static boolean dmrDeviceIsIDLE = false;
    private ListenerSerialPortThread listenerSerialPortThread;
    /**
     * Static so that the static writeSerialPort can reach it; it stays null until openSerialPort
     * finds the device file.
     */
    private static SerialPort serialPort;

    private String filePath = "";
    /**
     * Holds the last level from the phone-state broadcast, and 0 also means not yet known, which
     * lets a SIM change fill it from the service. Replies prefix the level with "0", so it has two
     * digits only below 10; for example, 3 is sent as "03".
     */
    private int simLevel = 0;
    /**
     * Holds the reply code of the last group switch asked for over serial, echoed with the new
     * name when the group broadcast arrives. Before any request it holds the previous-group code.
     */
    private String lastGroupAction = REP_ENTERPreGroup;

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        // This is the delayed answer to serial command 06, since processCode only calls
        // OnStartPtt. A missing "result" extra counts as success and is sent as "01".
        if (action.equals("com.jaltatix.startPTT.result")) {
            replyATData(REP_PTTDOWN, intent.getBooleanExtra("result", true) ? "01" : "00");
            return true;
        }else if (action.equals("com.jaltatix.ptt.group")) {
            // Sends two lines: one under the direction last requested and one as a current-group
            // report, both carrying the name as UTF-16LE hex.
            replyATData(lastGroupAction, stringToUTF16LE(service.GetActiveGroupName()));
            replyATData(REP_CURRENTGROUP, stringToUTF16LE(service.GetActiveGroupName()));
            return true;
        } else if (action.equals("com.jaltatix.phonestate.level")) {
            simLevel = intent.getIntExtra("level", 0);
            replyATData(REP_SIGNALLEVEL, "0" + simLevel);
            return true;
        } else if (action.equals("android.ptt.online")) {
            replyATData(REP_LOGINSTATUS, "01");
            return true;
        } else if (action.equals("android.ptt.offline")) {
            replyATData(REP_LOGINSTATUS, "00");
            return true;
        } else if (action.equals("android.intent.action.SIM_STATE_CHANGED")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = tm.getSimState();
            Log.e(TAG, "SIM_STATE_CHANGED:" + simState);
            // 5：SIM卡已就绪
            if (simState == 5) {
                replyATData(REP_SIMCARD, "01");
            } else {
                replyATData(REP_SIMCARD, "00");
            }
            if (simLevel == 0) {
                simLevel = service.getCurrentSignalLevel();
                replyATData(REP_SIGNALLEVEL, "0" + simLevel);
            }
        } else if (action.equals("android.ptt.recv.start")) {
            replyATData(REP_RECAUOSTART, "");
            return true;
        } else if (action.equals("android.ptt.recv.over")) {
            replyATData(REP_RECAUOEND, "");
            return true;
        } else if (action.equals("android.ptt.send.over")) {
            replyATData(REP_PTTUP, "01");
            return true;
        }
        return false;
    }

    /**
     * Runs chmodPath on the node before checking that it exists, then opens it at 115200 baud with
     * flags 0. An exception is logged and leaves serialPort as it was, so a failed first open
     * keeps it null.
     */
    public void openSerialPort() {
        try {
            //串口设备路径
            filePath = "/dev/ttyHS1";
            File file = new File(filePath);
            Log.i(TAG, "serialPort:" + file.exists());
            AndroidUtil.chmodPath(file.getAbsolutePath());
            if (file.exists()) {
                serialPort = new SerialPort(file, 115200, 0);
            }
            Log.i(TAG, "serialPort:" + serialPort);
        } catch (Exception e) {
            Log.i(TAG, "openSerialPort:" + CommonUtil.getStackTrace(e));
        }
    }

    /**
     * Runs on the listener thread with a trimmed line. Matching is by prefix, so "AT+REP=04xyz"
     * still reports the group. Command 07 replies "01" at once, while 06 gets its reply later
     * through onReceive. Commands 08 and 09 echo their report with an empty payload.
     */
    private void processCode(String code) {
        Log.i(TAG, "code:" + code);
        if (code.startsWith("AT+REP=00")) {
            lastGroupAction = REP_ENTERPreGroup;
            service.enterPreviousGroup();
        } else if (code.startsWith("AT+REP=01")) {
            lastGroupAction = REP_ENTERNextGroup;
            service.enterNextGroup();
        } else if (code.startsWith("AT+REP=02")) {
            replyATData(REP_SIGNALLEVEL, "0" + service.getCurrentSignalLevel());
        } else if (code.startsWith("AT+REP=03")) {
            replyATData(REP_LOGINSTATUS, service.isOnLine() ? "01" : "00");
        } else if (code.startsWith("AT+REP=04")) {
            replyATData(REP_CURRENTGROUP, stringToUTF16LE(service.GetActiveGroupName()));
        } else if (code.startsWith("AT+REP=05")) {
            replyATData(REP_SIMCARD, AndroidUtil.getAvailableSimCardCount(service) > 0 ? "01" : "00");
        } else if (code.startsWith("AT+REP=06")) {
            service.OnStartPtt();
        } else if (code.startsWith("AT+REP=07")) {
            service.OnEndPtt();
            replyATData(REP_PTTUP, "01");
        } else if (code.startsWith("AT+REP=08")) {
            replyATData(REP_RECAUOSTART, "");
        } else if (code.startsWith("AT+REP=09")) {
            replyATData(REP_RECAUOEND, "");
        } else {
            replyATData(REP_ERROR, "");
        }
    }

    /**
     * Joins the two without a separator, so REP_LOGINSTATUS and "01" give "+REP:0301".
     */
    public void replyATData(String atType, String data) {
        String sb = atType + data;
        writeSerialPort(sb);
    }

    /**
     * Appends CRLF, writes the bytes in the default charset and flushes. With no port it only
     * logs, and an IOException is printed and swallowed, so callers never see a failure.
     */
    public static void writeSerialPort(String sb) {
        sb += "\r\n";
        Log.i(TAG, "writeSerialPort:" + sb);
        if (serialPort != null) {
            OutputStream outputStream = serialPort.getOutputStream();
            try {
                outputStream.write(sb.getBytes());
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void startListenerSerialPort() {
        listenerSerialPortThread = new ListenerSerialPortThread();
        listenerSerialPortThread.start();
    }

    /**
     * Reads at most 11 bytes at a time into pending and cuts complete lines at each newline, so a
     * command split across reads is rebuilt. For example, the reads "AT+REP=0" and "1\r\n" yield
     * "AT+REP=01\r". The trim drops the CR, and processCode then moves to the next group. Text
     * after the last newline waits for the next read.
     */
    public class ListenerSerialPortThread extends Thread {
        @Override
        public void run() {
            if (serialPort == null) {
                openSerialPort();
            }
            if (serialPort != null) {
                try {
                    byte[] buffer = new byte[11];
                    InputStream inputStream = serialPort.getInputStream();
                    // Loops until a read throws or the stream ends. An exception is then logged and
                    // the thread ends without reopening the port.
                    StringBuilder pending = new StringBuilder();
                    while (true) {
                        int len = inputStream.read(buffer);
                        if (len < 0) {
                            break;
                        }
                        pending.append(new String(buffer, 0, len));
                        int end;
                        while ((end = pending.indexOf("\n")) >= 0) {
                            String str = pending.substring(0, end);
                            pending.delete(0, end + 1);
                            str = str.trim();
                            processCode(str);
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "readSerialPort:" + e.getMessage());
                }
            }
        }
    }

    @Override
    public boolean setRedLed(int light) {
        // Writes 1 only when light is 1; any other value, including 2, writes 0. setGreenLed uses
        // the same rule on another GPIO line, and both always return true.
        if (light == 1) {
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/soc/500000.pinctrl/gpiochip0/gpio/gpio954/value");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/soc/500000.pinctrl/gpiochip0/gpio/gpio954/value");
        }
        return true;
    }

    @Override
    public boolean setGreenLed(int light) {
        if (light == 1) {
            AndroidUtil.writeToDevice(1, "/sys/devices/platform/soc/500000.pinctrl/gpiochip0/gpio/gpio955/value");
        } else {
            AndroidUtil.writeToDevice(0, "/sys/devices/platform/soc/500000.pinctrl/gpiochip0/gpio/gpio955/value");
        }
        return true;
    }

    /**
     * Emits two bytes per UTF-16 code unit, low byte first, each as two uppercase hex digits. For
     * example, "A" gives "4100" and "组" (U+7EC4) gives "C47E"; an empty name gives "".
     */
    public static String stringToUTF16LE(String text) {
        StringBuilder hex = new StringBuilder();
        // 将字符串转换为UTF-16LE编码的字节数组
        byte[] bytes = text.getBytes(StandardCharsets.UTF_16LE);
        // 将每个字节转换为16进制表示并拼接到StringBuilder中
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    @Override
    public boolean updateLed() {
        // Checks in priority order and stops at the first match: this device alone speaking, then
        // any other speaker, then online, else offline. So speaking overrides the online timer
        // pattern.
        if (service.isOnlySelfSpeaker()) {
            Log.i(TAG, "updateLed:self talk");
            return setLed(2);
        } else if (service.getSpeakerIds().size() > 0) {
            Log.i(TAG, "updateLed:other talk");
            return setLed(1);
        } else if (service.isOnLine()) {
            Log.i(TAG, "updateLed:OnLine");
            return startLedTimer(1);
        } else {
            Log.i(TAG, "updateLed:OFF");
            return startLedTimer(2);
        }
    }

}
