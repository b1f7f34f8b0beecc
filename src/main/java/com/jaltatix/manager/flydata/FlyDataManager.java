/*
 * Connects drone telemetry and video to the service through one shared instance. At construction
 * it registers a ContentObserver on the fly-data provider; each change re-queries the provider and
 * passes position, height, heading and speed to service.SetGps and the main view. Depending on the
 * Config version, it starts and stops a video source: the AEE TCP thread, the PuZhou thread, or
 * GDUDroneManager. Frames come back through VideoReceiveHandler. Type 0 frames go to the video
 * recorder as preview images. Type 1 frames get a header (and SPS/PPS before key frames) and are
 * sent with SendVideoData.
 */
package com.jaltatix.manager.flydata;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.entity.VideoFrame;
import com.jaltatix.manager.GDUDroneManager;
import com.jaltatix.util.AVCEncoder;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.Log;

public class FlyDataManager {
    private static final String TAG = FlyDataManager.class.getSimpleName();
    private static FlyDataManager instance;
    private PocService service;
    private Handler videoReceiveHandler;
    private Thread videoReceiveThread;
    //7 0x67 sps 8 0x68 pps
    private static final byte[] spsAndpps_720_puzhou = new byte[]{0x67, 0x42, (byte) 0x80, 0x1f, (byte) 0xda, 0x01, 0x40, 0x16, (byte) 0xe8, 0x06, (byte) 0xd0, (byte) 0xa1, 0x35, 0x04, 0x68, (byte) 0xce, 0x06, (byte) 0xe2};
    /**
     * Built once in the constructor from spsAndpps_720_puzhou and prepended to every type-5 NAL
     * unit.
     */
    private byte[] puZhouSPSAndPPSData;
    private static final byte[] spsAndpps_720 = new byte[]{0, 0, 0, 1, 0x67, 0x64, 0x00, 0x1F, (byte) 0xAC, (byte) 0xB4, 0x05, (byte) 0xA0, 0x50, (byte) 0xD2, (byte) 0x90, 0x50, 0x20, 0x20, 0x6D, 0x0A, 0x13, 0x50, 0x00, 0x00, 0x00, 0x01, 0x68, (byte) 0xEE, 0x06, (byte) 0xF2, (byte) 0xC0};

    /**
     * init runs before the SPS/PPS data is built. Both new Handler() calls there bind to the
     * calling thread's Looper, so the instance must first be created on a thread that has one.
     */
    private FlyDataManager(PocService service) {
        this.service = service;
        init();
        puZhouSPSAndPPSData = getPuZhouSPSAndPPS();
    }

    public static FlyDataManager getInstance(PocService service) {
        if (instance == null) {
            instance = new FlyDataManager(service);
        }
        return instance;
    }

    public void init() {
        Log.e(TAG, "init");
        registerFlyDataObserver();
        videoReceiveHandler = new VideoReceiveHandler();
    }

    private void registerFlyDataObserver() {
        Log.e(TAG, "registerFlyDataObserver");
        try {
            // notifyForDescendants is false, so only changes reported for the provider URI itself
            // trigger a callback, delivered on the handler's thread.
            service.getContentResolver().registerContentObserver(FlyDataProviders.getURI(), false, new ContentObserver(new Handler()) {
                @Override
                public boolean deliverSelfNotifications() {
                    Log.e(TAG, "deliverSelfNotifications");
                    return super.deliverSelfNotifications();
                }

                @Override
                public void onChange(boolean selfChange) {
                    Log.e(TAG, "onChange: " + selfChange);
                    super.onChange(selfChange);
                }

                // Only this two-argument callback re-reads the provider.
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    Log.e(TAG, "onChange: " + selfChange + ",Uri:" + uri);
                    getFlyData();
                    super.onChange(selfChange, uri);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "Exception：" + e.getMessage());
        }
    }

    public void getFlyData() {
        Cursor query = null;
        try {
            query = service.getContentResolver().query(FlyDataProviders.getURI(), null, null, null, null);
            Log.e(TAG, "getFlyData：query:" + query);
            if (query != null) {
                double lat = 0;
                double lon = 0;
                double speed = 0;
                double height = 0;
                double bearing = 0;
                // Each row is applied to the service in turn, so the last row decides the final
                // GPS state, and the log shows only the last row.
                while (query.moveToNext()) {
                    lat = query.getDouble(query.getColumnIndex("lat"));
                    lon = query.getDouble(query.getColumnIndex("lon"));
                    speed = query.getInt(query.getColumnIndex("speed"));
                    bearing = query.getDouble(query.getColumnIndex("yaw"));
                    // The height column is tried as "hight" and then "height". If neither exists
                    // the index stays -1, getInt throws, and the catch ends the whole read.
                    int heightIndex = query.getColumnIndex("hight");
                    Log.e(TAG, "heightIndex：" + heightIndex);
                    if (heightIndex < 0) {
                        heightIndex = query.getColumnIndex("height");
                    }
                    Log.e(TAG, "heightIndex：" + heightIndex);
                    height = query.getInt(heightIndex);

                    // Example: raw speed 50 becomes 50 × 0.1 × 3.6 ≈ 18.0; raw height 1234 becomes
                    // 123.4; a yaw of -90 becomes 270.
                    speed = speed * 0.1 * 3.6f;
                    height = height * 0.1;
                    bearing = 0 > bearing ? bearing + 360 : bearing;

                    service.SetGps((float) lat, (float) lon, height, (float) bearing, (float) speed);
                    if (service.getMainView() != null) {
                        service.getMainView().onReceiveLocation((float) lat, (float) lon, 0);
                    }
                }
                Log.e(TAG, "getFlyData：lat:" + lat + ", lon:" + lon + ","
                        + " speed:" + speed + ", height:" + height + ", bearing:" + bearing);
            }
        } catch (Exception e) {
            Log.e(TAG, "getFlyData：" + e.getMessage());
        } finally {
            // The cursor is closed on every path, including after an exception partway through the
            // rows.
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Converts microseconds to 90 kHz ticks: 2,000,000 µs → 2000 ms → 180,000. The multiply is
     * done in int, so it wraps once the millisecond value passes about 23.8 million.
     */
    public int getRTPTimeStamp(long presentationTimeUs) {
        int timestamp = (int) (presentationTimeUs / 1000) * 90;
        Log.e("AvcEncoder getRTPTimeStamp", "TimeStamp:" + timestamp);
        return timestamp;
    }

    public void startVideoReceiveThread() {
        String ip = "";
        if (Config.VersionType == Config.VERSION_UAV_AEE || Config.ChildVersionType == Config.VERSION_UAV_AEE) {
            ip = "127.0.0.1";
            Log.e(TAG, "ip:" + ip);
            videoReceiveThread = new AEEFlyDataReceiveThread(videoReceiveHandler, ip, 8055);
            videoReceiveThread.start();
        } else if (Config.VersionType == Config.VERSION_UAV_PUZHOU || Config.ChildVersionType == Config.VERSION_UAV_PUZHOU) {
            ip = "127.0.0.1";
            Log.e(TAG, "ip:" + ip);
            videoReceiveThread = new PuZhouFlyDataReceiveThread(videoReceiveHandler, 4089);
            videoReceiveThread.start();
        } else if (Config.IsVersionType(Config.VERSION_UAV_PUZHOU_S400PRO)) {
            GDUDroneManager.getInstance(service).startReceiveVideoData();
        }
        Log.e(TAG, "startVideoReceiveThread");
    }

    public void stopVideoReceiveThread() {
        if (videoReceiveThread != null) {
            // The cast is chosen from the current Config, so it matches the thread only if the
            // version has not changed since startVideoReceiveThread.
            if (Config.VersionType == Config.VERSION_UAV_AEE || Config.ChildVersionType == Config.VERSION_UAV_AEE) {
                ((AEEFlyDataReceiveThread) videoReceiveThread).stopThread();
            } else if (Config.VersionType == Config.VERSION_UAV_PUZHOU || Config.ChildVersionType == Config.VERSION_UAV_PUZHOU) {
                ((PuZhouFlyDataReceiveThread) videoReceiveThread).stopThread();
            }
            Log.e(TAG, "stopVideoReceiveThread");
        }
        if (Config.IsVersionType(Config.VERSION_UAV_PUZHOU_S400PRO)) {
            GDUDroneManager.getInstance(service).stopReceiveVideoData();
        }
    }

    /**
     * The 18-byte array gives an SPS of a 4-byte start code plus bytes 0–12 (17 bytes) and a PPS
     * of a start code plus the last four bytes (8 bytes), 25 bytes in all. Byte 13 goes into
     * neither.
     */
    public byte[] getPuZhouSPSAndPPS() {
        byte[] spsAndPps = spsAndpps_720_puzhou;
        byte[] sps = new byte[spsAndPps.length - 5 + 4];
        sps[0] = 0;
        sps[1] = 0;
        sps[2] = 0;
        sps[3] = 1;
        System.arraycopy(spsAndPps, 0, sps, 4, sps.length - 4);
        byte[] pps = new byte[8];
        pps[0] = 0;
        pps[1] = 0;
        pps[2] = 0;
        pps[3] = 1;
        System.arraycopy(spsAndPps, spsAndPps.length - 4, pps, 4, 4);
        return ByteUtil.bytesMerger(sps, pps);
    }

    /**
     * Runs on the Looper of the thread that created it, so frame handling and sending happen
     * there, not on the receive thread.
     */
    class VideoReceiveHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                VideoFrame videoFrame = (VideoFrame) msg.obj;


                Log.e(TAG, "VideoReceive:" + videoFrame.data.length);
                if (videoFrame.type == 0) {
                    service.getVideoRecoderManager().handlePreviewFrame(videoFrame.data, videoFrame.width, videoFrame.height, videoFrame.format);
                } else if (videoFrame.type == 1) {
                    byte[] header;
                    // Assumes data starts with a 4-byte start code, so byte 4 holds the NAL
                    // header; its low five bits are the NAL type.
                    int naluType = videoFrame.data[4] & 0x01F;
                    header = new byte[]{(byte) naluType, 0x60, (byte) AVCEncoder.getResolution(720)};
                    int timestamp = getRTPTimeStamp(service.getVideoRecoderManager().getPresentationTimeUs());
                    byte[] obytes = ByteUtil.int2BytesReverse(timestamp);
                    // The header is the NAL type, 0x60, the resolution code, then the timestamp
                    // bytes from int2BytesReverse.
                    header = ByteUtil.bytesMerger(header, obytes);
                    Log.i(TAG, "nalutype:" + naluType);
                    byte[] bytes;
                    // 关键帧前附加SPS/PPS
                    if (naluType == 5) {
                        bytes = ByteUtil.bytesMerger(header, puZhouSPSAndPPSData);
                    } else {
                        bytes = header;
                    }
                    // Final layout: header, then SPS/PPS for type-5 units only, then the frame
                    // data including its own start code.
                    byte[] sendData = ByteUtil.bytesMerger(bytes, videoFrame.data);
                    Log.i(TAG, "sendData:" + sendData.length);
                    service.SendVideoData(sendData, sendData.length);
                }
            }
        }
    }

}
