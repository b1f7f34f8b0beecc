/*
 * Receives video frames over UDP on a fixed port and hands each complete frame to an Android
 * Handler. A frame starts with a packet whose first two bytes are A6 6A, with a frame size read at
 * offset 2 and payload from offset 6. Payload that does not fit in that packet arrives in later
 * packets with no header, which are appended in arrival order. The partly built frame lives in one
 * field shared across loop passes, so fragments belong to whichever header came last. stopThread
 * may be called from another thread; it sets the stop flag and closes the socket to break a
 * blocking receive.
 */
package com.jaltatix.manager.flydata;

import android.os.Handler;
import android.os.Message;

import com.jaltatix.entity.VideoFrame;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

public class PuZhouFlyDataReceiveThread extends Thread {

    private static final String TAG = PuZhouFlyDataReceiveThread.class.getSimpleName();

    private Handler handler;
    private int port = 0;
    private DatagramSocket socket;
    private VideoFrame videoFrame;
    /**
     * Volatile so that a stop requested from another thread is seen by both receive loops.
     */
    private volatile Boolean IsThreadDisable = false;//指示监听线程是否终止

    /**
     * Dimensions stamped on every frame and also used for the upper size limit.
     */
    private int width = 1280;
    private int height = 720;

    public PuZhouFlyDataReceiveThread(Handler handler, int port) {
        this.handler = handler;
        this.port = port;
    }

    @Override
    public void run() {
        // Large enough for any UDP datagram and reused for every receive, so each packet is copied
        // out before parsing.
        byte[] buffer = new byte[65535];
        while (!IsThreadDisable) {
            try {
                // The outer loop rebinds: after any failure the old socket is closed here and a
                // new one is bound on the next pass.
                closeSocket();
                Log.e(TAG, "创建接收socket");
                if (socket == null) {
                    // Created unbound so address reuse can be set before bind, letting a rebind
                    // after an error succeed while the port is still held.
                    socket = new DatagramSocket(null);
                    socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(port));
                }
                while (!IsThreadDisable) {
                    Log.e(TAG, "开始接收");
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    Log.e(TAG, "接收成功:" + packet.getLength());

                    byte[] data = new byte[packet.getLength()];
                    System.arraycopy(packet.getData(), 0, data, 0, packet.getLength());

                    byte byte0 = data[0];
                    byte byte1 = data[1];
                    Log.e(TAG, "接收:首字节:" + byte0 + "," + byte1);
                    if (byte0 == (byte) 0xA6 && byte1 == (byte) 0x6A) {//首包
                        videoFrame = new VideoFrame();
                        videoFrame.width = width;
                        videoFrame.height = height;
                        videoFrame.type = 1;
                        int frameSize = ByteUtil.bytes2Int(data, 2);
                        Log.e(TAG, "接收:帧大小:" + frameSize);
                        // Rejects sizes smaller than the payload already in this packet or larger
                        // than width*height*3 = 2764800 bytes; the frame is dropped and the next
                        // packet read.
                        if (frameSize < packet.getLength() - 6 || frameSize > width * height * 3) {
                            Log.e(TAG, "接收:帧大小无效:" + frameSize);
                            videoFrame = null;
                            continue;
                        }
                        byte[] videoFrameData = new byte[frameSize];
                        // Example: frameSize 1000 in a 1006-byte packet is complete at once;
                        // frameSize 5000 in a 1406-byte packet copies 1400 bytes and leaves
                        // position at 1400 for the fragments.
                        if (frameSize + 6 == packet.getLength()) {//单包
                            Log.e(TAG, "接收:单包");
                            System.arraycopy(data, 6, videoFrameData, 0, videoFrameData.length);
                            videoFrame.data = videoFrameData;
                            receiveFram(videoFrame);
                            videoFrame = null;
                        } else {//分包
                            Log.e(TAG, "接收:头包");
                            System.arraycopy(data, 6, videoFrameData, 0, packet.getLength() - 6);
                            videoFrame.data = videoFrameData;
                            videoFrame.position = packet.getLength() - 6;
                        }
                    } else {//分包
                        Log.e(TAG, "接收:分包:" + packet.getLength());
                        // Fragments that arrive with no pending header are dropped.
                        if (videoFrame != null) {
                            try {
                                System.arraycopy(data, 0, videoFrame.data, videoFrame.position, packet.getLength());
                                videoFrame.position += packet.getLength();
                                // The frame is delivered only when fragments fill the declared
                                // size exactly; a fragment that would run past the end throws in
                                // arraycopy and is logged.
                                if (videoFrame.position == videoFrame.data.length) {//全部包
                                    Log.e(TAG, "接收:组包完成");
                                    receiveFram(videoFrame);
                                    videoFrame = null;
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "接收:组包失败:Exception:" + e.getMessage());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any error, including the one a close from stopThread causes in receive, waits
                // one second and loops back, which exits if the stop flag is set.
                Log.e(TAG, "异常：" + e.getMessage());
                CommonUtil.sleep(1000);
            }
        }
        closeSocket();
        Log.e(TAG, "End");
    }

    /**
     * Posts the frame as message what 2 on the handler's thread; callers then clear their own
     * reference so the posted frame is not written to afterwards.
     */
    private void receiveFram(VideoFrame videoFrame) {
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = videoFrame;
        handler.sendMessage(message);
        Log.e(TAG, "sendMessage");
    }

    /**
     * Closing here unblocks a receive in progress, since the flag alone is checked only between
     * packets.
     */
    public void stopThread() {
        IsThreadDisable = true;
        closeSocket();
        Log.e(TAG, "stopThread");
    }

    private void closeSocket() {
        if (socket != null) {
            Log.e(TAG, "closeSocket");
            socket.close();
            socket = null;
        }
    }
}
