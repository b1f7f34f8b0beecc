/*
 * Runs a firmware upgrade on its own thread and reports the outcome as integer codes through
 * onUpdateCallback. The image named by the FirmwareName property is read fully into memory and
 * passed to the Boot at the given index. The boot's asynchronous status callback reports the
 * result and interrupts this thread. Unless a code was already sent, the thread waits up to 70
 * seconds and then reports a timeout if no status came.
 */
package com.selvovel.glass3.platform.utils;

import android.content.Context;

import com.selvovel.glass3.library.boot.Boot;
import com.selvovel.glass3.library.boot.BootManager;
import com.selvovel.glass3.library.boot.IBootUpgradeCallback;
import com.selvovel.glass3.platform.ErrorCode;
import com.selvovel.glxss.common.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class UpdateThread extends Thread {

    public interface onUpdateCallback {
        void onCode(int code);
    }

    private Context context;
    private onUpdateCallback callback;
    /**
     * Set by the status callback and read after the wait to decide whether the timeout code is
     * still needed.
     */
    boolean statusReceived = false;
    private int bootIndex;

    public UpdateThread(Context context, int bootIndex, onUpdateCallback callback) {
        this.callback = callback;
        this.context = context;
        this.bootIndex = bootIndex;
    }

    @Override
    public void run() {
        InputStream is = null;

        try {
            // This overload returns an empty Properties on failure, so a missing key gives a null
            // name and new File(null) throws; the catch below leaves the stream null, which is
            // reported as FIRMWARE_FILE_NULL.
            Properties props = PropertiesUtils.getProperties(context);
            String firmwareName = props.getProperty("FirmwareName");
            File file = new File(firmwareName);
            // An existing filesystem path takes priority; otherwise the same name is opened as an
            // asset.
            if(file.exists()){
                is = new FileInputStream(file);
            } else {
                //from assets
                is = context.getAssets().open(firmwareName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (is == null) {
            if (callback != null)
                callback.onCode(ErrorCode.FIRMWARE_FILE_NULL);
            // This return comes before the outer try, so no wait or timeout follows.
            return;
        }
        boolean codeSent = false;
        try {
            ByteArrayOutputStream fs = null;
            try {
                fs = new ByteArrayOutputStream();
                // Copies the stream in 1 MiB chunks; a 2.5 MiB image takes three reads of data
                // before read returns -1.
                byte[] temp = new byte[1024 * 1024];
                int len;
                while ((len = is.read(temp)) != -1) {
                    fs.write(temp, 0, len);
                }
               final Boot boot = BootManager.getInstance().getBoot(bootIndex);
                if (boot == null || !boot.bootIsInited()) {
                    codeSent = true;
                    if (callback != null)
                        callback.onCode(ErrorCode.FIRMWARE_BOOT_NOT_INIT);
                    LogUtil.e("updateThread","boot is null");
                    return;
                }

                //关闭input stream
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    is = null;
                }
                byte[] data = null;
                if (fs != null) {
                    data = fs.toByteArray();
                    //关闭stream
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    fs = null;
                }
                if (data == null || data.length == 0) {
                    codeSent = true;
                    if (callback != null)
                        callback.onCode(9);
                    return;
                }

                int ret = boot.bootUpgrade(false, data, data.length, new IBootUpgradeCallback() {
                    @Override
                    public void onBootUpgradeStatus(final int errcode) {
                        statusReceived = true;
                        if (callback != null)
                            callback.onCode(errcode);
                        if (errcode == 0) {
                             boot.bootReboot(5*1000);
                        }
                        // The interrupt cuts the 70000 ms sleep short. If the status arrives
                        // before the sleep starts, the pending interrupt makes sleep throw at
                        // once.
                        UpdateThread.this.interrupt();
                    }
                });
                // A nonzero return is reported as code 12 and sets codeSent, so the wait is
                // skipped.
                if (ret != 0) {
                    codeSent = true;
                    if (callback != null)
                        callback.onCode(12);
                }
                return;
            } catch (FileNotFoundException e1) {
                // Read failures leave codeSent false, so they fall through to the 70 second wait
                // and end with FIRMWARE_TIMEOUT.
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                //关闭input stream
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                //关闭stream
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            // Skipped when a code for 12 or 9 has already been reported.
            if (!codeSent) {
                try {
                    sleep(70000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked whether the sleep ran out or was interrupted; a received status
                // suppresses the timeout code.
                if (!statusReceived && callback != null)
                    callback.onCode(ErrorCode.FIRMWARE_TIMEOUT);
            }
        }
    }
}
