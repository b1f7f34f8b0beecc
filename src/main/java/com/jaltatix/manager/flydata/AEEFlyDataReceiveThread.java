/*
 * Receives raw video over TCP from ip:port and rebuilds full frames from fixed-size packets. Each
 * packet carries an 8-byte header (a frame index, then a packet index from 0 to 29) followed by
 * one thirtieth of a 1280x720 NV21 frame. Packets are copied into place in mFramData. When the
 * last packet arrives, a copy of the frame is posted to the handler as message 2. Any exception
 * closes the connection, waits one second and reconnects, until stopThread sets the flag.
 */
package com.jaltatix.manager.flydata;

import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Message;

import com.jaltatix.entity.VideoFrame;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class AEEFlyDataReceiveThread extends Thread {
    private static final String TAG = AEEFlyDataReceiveThread.class.getSimpleName();
    private Handler handler;
    private Socket mSocket;
    private volatile Boolean IsThreadDisable = false;
    private int width = 1280;
    private int height = 720;
    private int format = ImageFormat.NV21;
    private int framLength;
    private int pakageLength = 30;//每帧固定为30个包
    private byte[] mFramData;//帧数据
    private int port;
    private String ip;

    public AEEFlyDataReceiveThread(Handler handler, String ip, int port) {
        this.handler = handler;
        this.port = port;
        this.ip = ip;
        // NV21 takes 1.5 bytes per pixel: 1280 × 720 × 3 / 2 = 1,382,400 bytes per frame.
        framLength = width * height * 3 / 2;
        mFramData = new byte[framLength];
    }

    public void run() {
        // 1,382,400 / 30 = 46,080 payload bytes plus the 8-byte header, so each packet is 46,088
        // bytes.
        byte[] byteArr = new byte[framLength / pakageLength + 8]; // 8字节包头 + 一个包的数据
        while (!IsThreadDisable) {
            try {
                // Closing first means a retry after an error never leaves the previous socket
                // open.
                closeSocket();
                Log.e(TAG, "开始连接");
                // 远程IP 端口号
                mSocket = new Socket(ip, port);
                Log.e(TAG, "连接成功");
                InputStream inputStream = mSocket.getInputStream();
                Log.e(TAG, "InputStream：" + inputStream);

                while (!IsThreadDisable) {
                    try {
                        Log.e(TAG, "wait for data...");
                        // Polling available() with a 20 ms sleep lets the loop notice the stop
                        // flag between packets instead of blocking on a read.
                        int available = inputStream.available();
                        Log.e(TAG, "available:" + available);
                        if (available > 0) {
                            Log.e(TAG, "wait for read");
                            // readFully blocks until all 46,088 bytes arrive and throws
                            // EOFException if the stream ends first; that reaches the outer catch
                            // and causes a reconnect.
                            new DataInputStream(inputStream).readFully(byteArr);
                            int read = byteArr.length;
                            Log.e(TAG, "read: " + read);
                            // readFully waits for the whole packet, so a packet split across
                            // reads is assembled before it is parsed.
                            if (byteArr.length > read) {
                                continue;
                            }

                            byte[] framIndexArr = new byte[4];
                            System.arraycopy(byteArr, 0, framIndexArr, 0, 4);
                            Log.e(TAG, "framIndex:" + Utils.byteArrToInt(framIndexArr));

                            byte[] dataIndexArr = new byte[4];
                            System.arraycopy(byteArr, 4, dataIndexArr, 0, 4);
                            int dataIndex = Utils.byteArrToInt(dataIndexArr);
                            Log.e(TAG, "dataIndex:" + dataIndex);

                            // The packet index is checked before the copy so the destination
                            // offset stays inside mFramData; index 29 writes bytes 1,336,320 up to
                            // 1,382,400.
                            if (dataIndex < 0 || dataIndex >= pakageLength) {
                                continue;
                            }

                            //将byteArr组合成一帧数据
                            System.arraycopy(byteArr, 8, mFramData, dataIndex * (framLength / pakageLength), framLength / pakageLength);
                            // A frame is emitted when packet 29 arrives, whether or not packets
                            // 0–28 of that frame were seen. A copy of mFramData is handed out, so
                            // later packets do not write into it.
                            if (dataIndex == pakageLength - 1) {
                                VideoFrame data = new VideoFrame();
                                data.data = mFramData.clone();
                                data.width = width;
                                data.height = height;
                                data.format = format;
                                receiveFram(data);
                            }
                        } else {
                            CommonUtil.sleep(20);
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "异常:" + e.getMessage());
                        // The exception is rethrown so the outer catch drops this connection and
                        // reconnects after one second.
                        throw e;
                    }
                }

            } catch (Exception e) {
                Log.e(TAG, "异常：" + e.getMessage());
                CommonUtil.sleep(1000);
            }
        }
        closeSocket();

        Log.e(TAG, "End");
    }

    /**
     * Message code 2 is the value FlyDataManager's VideoReceiveHandler checks for.
     */
    private void receiveFram(VideoFrame obj) {
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = obj;
        handler.sendMessage(message);
        Log.e(TAG, "sendMessage");
    }

    /**
     * The volatile flag stops both loops. Closing the socket from this thread also makes a blocked
     * read in run fail, so the thread can exit.
     */
    public void stopThread() {
        IsThreadDisable = true;
        closeSocket();
        Log.e(TAG, "stopThread");
    }

    private void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "异常：" + e.getMessage());
            }
            mSocket = null;
        }
    }
}
