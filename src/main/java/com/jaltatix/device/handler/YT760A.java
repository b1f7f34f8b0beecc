/*
 * Reads push-to-talk codes from a USB serial device at /dev/ttyUSB10 and starts or ends a talk on
 * the service. The constructor opens the port at 9600 baud and starts a reader thread. The thread
 * reads chunks and passes the trimmed text to processCode. A USB detach broadcast closes the port.
 * An attach broadcast or a read error schedules a reopen 2 seconds later on the service handler,
 * and that reopen also starts a new reader thread. The port sits in a static field shared by all
 * instances, while the loop flag belongs to each instance.
 */
package com.jaltatix.device.handler;

import android.content.Context;
import android.content.Intent;

import com.aill.androidserialport.SerialPort;
import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.io.InputStream;

public class YT760A extends DeviceHandler {
    private static final String TAG = "YT760A";
    private static SerialPort serialPort;
    private String strPath = "";
    /**
     * This flag is set only after a port opens, and closeSerialPort clears it. The reader loop
     * runs only while it stays true.
     */
    private boolean isListenerSerialPort = false;
    private ListenerSerialPortThread listenerSerialPortThread;

    public YT760A(PocService service) {
        super(service);
        openSerialPort();
        startListenerSerialPort();
    }

    @Override
    public boolean onReceive(String action, Context context, Intent intent) {
        if(action.equals("android.hardware.usb.action.USB_DEVICE_DETACHED")){
            closeSerialPort();
            return true;
        }else if(action.equals("android.hardware.usb.action.USB_DEVICE_ATTACHED")){
            checkSerialPort();
            return true;
        }else if(action.equals("com.jaltatix.test2")){
            // This broadcast only logs whether the device file exists; it opens nothing.
            strPath = "/dev/ttyUSB10";
            File serialPort = new File(strPath);
            Log.i(TAG, "serialPort:"+serialPort.exists());
            return true;
        }
        return false;
    }

    private void checkSerialPort() {
        // A reopen is scheduled only when no port is held. The runnable checks again, because the
        // port may have been opened during the 2000 ms wait.
        if(serialPort==null){
            service.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(YT760A.serialPort!=null){
                        return;
                    }
                    strPath = "/dev/ttyUSB10";
                    File serialPort = new File(strPath);
                    Log.i(TAG, "serialPort:"+serialPort.exists());
                    openSerialPort();
                    startListenerSerialPort();
                }
            },2000);
        }
    }

    public void openSerialPort() {
        try {
            strPath = "/dev/ttyUSB10";
            File serialPort = new File(strPath);
            Log.i(TAG, "serialPort:"+serialPort.exists());
            // Permissions are changed before the existence check. If the file is missing, the
            // static port keeps its previous value and the flag is not set.
            AndroidUtil.chmodPath(serialPort.getAbsolutePath());
            if (serialPort.exists()) {
                YT760A.serialPort = new SerialPort(serialPort, 9600, 0);
                isListenerSerialPort = true;
            }
            Log.i(TAG, "serialPort:" + YT760A.serialPort);
        } catch (Exception e) {
            Log.i(TAG, "openSerialPort:" + CommonUtil.getStackTrace(e));
        }
    }

    public void closeSerialPort() {
        try {
            if (serialPort != null) {
                // Nulling the field after closing lets checkSerialPort and the reader thread see
                // that no port is held.
                serialPort.close();
                serialPort = null;
            }
            isListenerSerialPort = false;
        } catch (Exception e) {
            Log.i(TAG, "closeSerialPort:" + CommonUtil.getStackTrace(e));
        }
    }


    private void processCode(String strCode) {
        Log.i(TAG, "code:"+strCode);
        // Matching uses contains, so a marker surrounded by other text in the same chunk still
        // counts. The on marker is checked first.
        if(strCode.contains("#darveenon#")){
            service.StartPTT();
        }else if(strCode.contains("#darveenoff#")){
            service.EndPTT();
        }
    }


    public void startListenerSerialPort(){
        // Each call starts a new thread and overwrites the stored reference.
        listenerSerialPortThread = new ListenerSerialPortThread();
        listenerSerialPortThread.start();
    }


    public class ListenerSerialPortThread extends Thread{
        @Override
        public void run() {
            // Each read returns at most 12 bytes, and each chunk is matched on its own.
            byte[] buffer = new byte[12];
            if(serialPort==null){
                // If the constructor failed to open the port, the thread tries once more before
                // reading.
                openSerialPort();
            }
            if (YT760A.serialPort != null) {
                try {
                    InputStream inputStream = serialPort.getInputStream();
                    while (isListenerSerialPort) {
                        int len = inputStream.read(buffer);
                        // A negative length means the stream has ended, so the loop stops without
                        // closing the port.
                        if (len < 0) {
                            break;
                        }
                        String strCode= new String(buffer, 0, len);
                        processCode(strCode.trim());
                    }
                } catch (Exception e) {
                    Log.i(TAG, "readSerialPort:" + e.getMessage());
                    // After a read error, the port is closed and a delayed reopen is scheduled,
                    // which starts a fresh reader thread.
                    closeSerialPort();
                    checkSerialPort();
                }
            }
        }
    }

}
