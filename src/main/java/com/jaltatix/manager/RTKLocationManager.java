/*
 * Reads GNGGA position sentences from the serial device /dev/ttyHS1 and passes latitude, longitude
 * and height to PocService and its main view. The singleton opens the port when it is built.
 * startRTKReceive then starts a ReadThread, which takes the port's streams, and a SendingThread,
 * which writes rtcmArray back to the port once a second. Both loops run while the volatile
 * needStartReceive flag is set, and stopRTKreceive clears it. ReadThread keeps text in data, cuts
 * out one GNGGA line per read, splits it with getMark and hands the fields to onReceiveLocation.
 */
package com.jaltatix.manager;

import com.aill.androidserialport.SerialPort;
import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class RTKLocationManager {
    private static final String TAG = "RTKLocationManager";

    private static RTKLocationManager instance = null;
    private PocService service;
    private InputStream mInputStream;

    private String data = null;
    private volatile boolean needStartReceive = false;
    public ReadThread mReadThread;
    public SendingThread mSendingThread;

    private OutputStream mOutputStream;
    private SerialPort mSerialPort;
    private InputStream mInputStream2;

    private RTKLocationManager(PocService service) {
        this.service = service;
        openSerialPort();
    }

    /**
     * Lazily creates the single instance. The service argument is used only on the first call, and
     * later calls return the existing object whatever they pass.
     */
    public static RTKLocationManager getInstance(PocService service) {
        if (instance == null) {
            instance = new RTKLocationManager(service);
        }
        return instance;
    }

    /**
     * chmodPath runs before the existence check. The port opens at 115200 baud with flags 0 only
     * when the file exists, and otherwise mSerialPort stays null. Exceptions are logged and
     * swallowed, so only the null field shows that opening failed.
     */
    public void openSerialPort() {
        try {
            if (mSerialPort == null) {
                File serialPort = new File("/dev/ttyHS1");
                Log.i(TAG, "serialPort:" + serialPort.exists());
                AndroidUtil.chmodPath(serialPort.getAbsolutePath());
                if (serialPort.exists()) {
                    mSerialPort = new SerialPort(serialPort, 115200, 0);
                }
            }
            Log.i(TAG, "serialPort:" + mSerialPort);
        } catch (Exception e) {
            Log.i(TAG, "openSerialPort:" + CommonUtil.getStackTrace(e));
        }
    }

    /**
     * Each call starts a fresh pair of threads. The port must already be open, because ReadThread
     * takes its streams from mSerialPort as soon as it runs.
     */
    public void startRTKReceive() {
        needStartReceive = true;
        mReadThread = new RTKLocationManager.ReadThread();
        mReadThread.start();

        mSendingThread = new SendingThread();
        mSendingThread.start();
    }

    /**
     * Clearing the flag ends both loops at their next check. A thread inside a sleep or a read
     * finishes that step first.
     */
    public void stopRTKreceive() {
        needStartReceive = false;
    }

    // Extracts up to 14 comma-separated fields following the sentence id
    public String[] getMark(String str) {
        String[] array = new String[14];
        int start = 0;
        // Each pass starts at the comma that ended the previous field, so slot i holds the text
        // between the i-th and (i+1)-th commas. For a standard GGA sentence, slot 1 is latitude,
        // slot 3 is longitude and slot 8 is altitude. A slot stays null when its trailing comma is
        // not found, as for the last field.
        for (int i = 0; i <= 13; i++) {
            int comma = str.indexOf(",", start);
            int fieldStart = comma + 1;
            start = str.indexOf(",", fieldStart);
            if (comma != -1 && start != -1) {
                array[i] = str.substring(fieldStart, start);
            }
        }
        Log.d(TAG, "str: " + Arrays.toString(array));
        return array;
    }

    /**
     * Latitude is converted with true and longitude with false. The height goes through
     * Double.valueOf, so an empty or null height throws before SetGps is called, and the read
     * loop's catch skips that fix.
     */
    private void onReceiveLocation(String lat, String lng, String height) {
        double latNf = CoordinateUtil.DegreeFractFormat(lat, true);
        double lngNf = CoordinateUtil.DegreeFractFormat(lng, false);
        service.SetGps((float) latNf, (float) lngNf, Double.valueOf(height), 0, 0);

        if (service.getMainView() != null) {
            service.getMainView().onReceiveLocation((float) latNf, (float) lngNf, 0);
        }
    }

    /**
     * SendingThread writes this array to the port once per second while it is non-null; while it
     * is null, nothing is sent.
     */
    byte[] rtcmArray;

    private class ReadThread extends Thread {
        @Override
        public void run() {
            super.run();
            Log.d(TAG, "mSerialPort: " + mSerialPort);
            Log.d(TAG, "mSerialPort mOutputStream: " + mOutputStream);
            Log.d(TAG, "mSerialPort mInputStream: " + mInputStream);
            mOutputStream = mSerialPort.getOutputStream();
            mInputStream = mSerialPort.getInputStream();
            while (needStartReceive) {
                if (mInputStream == null) continue;
                try {
                    byte[] readData = new byte[1024];
                    // Sleeping one second before each read paces the loop, and one read takes at
                    // most 1024 bytes.
                    sleep(1000);
                    int size = mInputStream.read(readData);
                    Log.d(TAG, "readData:" + size);
                    if (size > 0) {
                        // The unfinished last line of the read before is kept, so a GNGGA
                        // sentence split across two reads is parsed once its line has ended.
                        data = (data == null ? "" : data.substring(data.lastIndexOf('\n') + 1))
                                + new String(readData, 0, size);
                        int start = data.indexOf("$GNGGA");
                        // Only the first complete GNGGA line in the buffer is parsed per read.
                        // When no GNGGA is present, the start check below rejects the pair
                        // whatever end is.
                        int end = data.indexOf('\n', start + 1);
                        if (start != -1 && end != -1) {
                            Log.d(TAG, "data: " + data);
                            String ggaSentence = data.substring(start, end);
                            String[] strings = getMark(ggaSentence);
                            Log.d(TAG, "mark: " + Arrays.toString(strings));
                            String latStr = strings[1];
                            String lngStr = strings[3];
                            String height = strings[8];
                            Log.i(TAG, "rtcmArray:input");
                            onReceiveLocation(latStr, lngStr, height);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class SendingThread extends Thread {
        @Override
        public void run() {
            try {
                while (needStartReceive) {
                    if (mOutputStream == null || rtcmArray == null) continue;
                    Log.d(TAG, "rtcmArray.length: " + rtcmArray.length);
                    mOutputStream.write(rtcmArray);
                    sleep(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
