package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class PocRelayManager {
    private static final String TAG = "PocRelayManager";
    private static PocRelayManager instance;
    private PocService service;
    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;
    private boolean isReceiving = false;
    private boolean isSending = false;
    private ByteArrayOutputStream cacheDataStream = new ByteArrayOutputStream();
    /**
     * Counts the 320-byte slices of cacheDataStream already delivered; it resets together with the
     * cache when receiving stops.
     */
    private int writeIndex = 0;
    private boolean isConnecting = false;

    private PocRelayManager(PocService service) {
        this.service = service;
    }

    public static PocRelayManager getInstance(PocService service) {
        if (instance == null) instance = new PocRelayManager(service);
        return instance;
    }

    public synchronized void createConnect() {
        try {
            // isConnecting stops a second connect thread from starting while one is dialing; it is
            // cleared under the same lock once the attempt ends.
            if (socket == null && !isConnecting) {
                if (!service.isOnLine()) return;
                isConnecting = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.i(TAG, "connecting");
                            socket = new Socket("127.0.0.1", 5680);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        synchronized (PocRelayManager.this) {
                            isConnecting = false;
                        }
                        try {
                            if (socket != null) {
                                Log.i(TAG, "connect success");
                                outputStream = new BufferedOutputStream(socket.getOutputStream());
                                inputStream = new BufferedInputStream(socket.getInputStream());
                                Log.i(TAG, "get stream success");
                                // The loop ends once closeSocket sets the socket to null, which
                                // readFromSocket does on end of stream or on error.
                                while (socket != null) {
                                    if (isReceiving) {
                                        readFromSocket();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        closeSocket();
                    }
                }).start();
            }
        } catch (Exception e) {
            Log.i(TAG, "get stream:Exception:" + e.getMessage());
            closeSocket();
        }
    }

    public boolean isConnected() {
        return socket != null;
    }

    public void writeData(byte[] data) {
        try {
            Log.i(TAG, "writeData:" + data.length);
            outputStream.write(data);
            outputStream.flush();
        } catch (Exception e) {
            closeSocket();
            e.printStackTrace();
        }
    }

    public byte[] readFromSocket() {
        byte[] buffer = new byte[1600];
        //查看是否有读取数据
        try {
            // Blocks until data arrives and returns at most 1600 bytes per call.
            int numReadedBytes = inputStream.read(buffer, 0, buffer.length);//num 读出的字节数
            Log.e(TAG, "numReadedBytes = " + numReadedBytes);
            // -1 means the peer closed the stream. The connection is closed, which ends the caller loop.
            if (numReadedBytes < 0) {
                closeSocket();
                return null;//没有读到数据，客户端断开
            }
            byte[] data = new byte[numReadedBytes];
            System.arraycopy(buffer, 0, data, 0, numReadedBytes);
            synchronized (cacheDataStream) {
            cacheDataStream.write(data);

            if(AndroidUtil.loadSharedPreferences(service, "PlayVoiceWhenRelay", false)){
                PocPlayManager.getInstance(service).PlayData(data);
            }

            if(service.isOnLine()){
                byte[] decode_data = new byte[320];
                Log.i(TAG, "writeIndex:"+writeIndex+":"+cacheDataStream.size());
                // A slice is passed on only when more cached bytes exist past it. Example: with
                // 1000 bytes cached and writeIndex 0, slices end at 320, 640 and 960 and
                // writeIndex becomes 3; then 1280 < 1000 fails. A cache of exactly 960 bytes would
                // deliver only two slices.
                while ((writeIndex+1) * decode_data.length < cacheDataStream.size()) {
                    // toByteArray copies the whole cache for every slice taken.
                    System.arraycopy(cacheDataStream.toByteArray(), writeIndex * decode_data.length, decode_data,0,decode_data.length);
                    writeIndex++;

                    service.handlePCMData(decode_data);
                }
            }
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            closeSocket();
            return null;
        }
    }

    /**
     * Each field is set to null after closing, which the connection loop and the isReceiving and
     * isSending getters rely on.
     */
    public void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            Log.i(TAG, "close socket");
        } catch (IOException e) {
            Log.i(TAG, "closeSocket:Exception:" + e.getMessage());
        }
    }

    public boolean isReceiving() {
        // A closed or never-opened connection reports not receiving whatever the flag holds.
        if (socket == null) return false;
        return isReceiving;
    }

    /**
     * Turning receiving off drops cached data and the slice counter, so the next session's slices
     * start from zero.
     */
    public void setReceiving(boolean receiving) {
        isReceiving = receiving;
        if (receiving) {
            createConnect();
        } else {
            synchronized (cacheDataStream) {
                cacheDataStream.reset();
                writeIndex = 0;
            }
        }
    }

    public boolean isSending() {
        if (socket == null) return false;
        return isSending;
    }

    /**
     * Turning sending off only clears the flag; the connection stays open.
     */
    public void setSending(boolean sending) {
        isSending = sending;
        if (sending) {
            createConnect();
        }
    }
}
