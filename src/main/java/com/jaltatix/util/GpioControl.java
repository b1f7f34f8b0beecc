/*
 * Sends GPIO commands as two-byte frames, command then pin, over a local socket in the reserved
 * namespace. getInstance creates one shared instance and connects it on first use; SetGPIOCmd then
 * writes a frame and, only for GPIO_READ, blocks for a one-byte reply. Both streams come from the
 * connected socket, so commands fail with -1 until openGpioControlDevice has succeeded.
 * closeGpioControlDevice drops the connection, and openGpioControlDevice must run again before
 * more commands.
 */
package com.jaltatix.util;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GpioControl {
    public static byte GPIO_WRITE0 = (byte) 0x40;
    public static byte GPIO_WRITE1 = (byte) 0x41;
    public static byte GPIO_INPUT_NOPULL = (byte) 0x10;//输入
    public static byte GPIO_INPUT_PULLUP = (byte) 0x11;
    public static byte GPIO_INPUT_PULLDOWN = (byte) 0x12;
    public static byte GPIO_OUTPUT_NOPULL = (byte) 0x20;//输出
    public static byte GPIO_OUTPUT_PULLUP = (byte) 0x21;
    public static byte GPIO_OUTPUT_PULLDOWN = (byte) 0x22;
    public static byte GPIO_READ = (byte) 0x30;
    private static final String TAG = "gpiocontrol";
    private final String SOCKET_NAME = "gpiocontrol";
    private LocalSocketAddress address;
    private boolean isConnected;
    /**
     * Counts connection attempts; it starts at 1 and is not reset, so the ten-attempt limit spans
     * every call to openGpioControlDevice on this instance.
     */
    private int connetTime;
    private OutputStream m_socketOut;
    private InputStream m_socketIn;

    private static GpioControl instance;

    public GpioControl() {
        isConnected = false;
        m_socketIn = null;
        m_socketOut = null;
        connetTime = 1;
    }

    LocalSocket client;

    /**
     * Synchronized so two threads cannot both create and connect an instance; a failed connect
     * still leaves the instance stored and is not retried here.
     */
    public static synchronized GpioControl getInstance() {
        if (instance == null) {
            android.util.Log.d(TAG, "Try to connect socket;ConnectTime:");
            instance = new GpioControl();
            instance.openGpioControlDevice();
        }
        return instance;
    }

    public boolean openGpioControlDevice() {
        client = new LocalSocket();

        address = new LocalSocketAddress(SOCKET_NAME, LocalSocketAddress.Namespace.RESERVED);

        // up to 10 connection attempts
        while (isConnected == false && connetTime <= 10) {

            try {
                client.connect(address);

                m_socketIn = client.getInputStream();
                m_socketOut = client.getOutputStream();
                isConnected = true;
            } catch (Exception ex) {
                isConnected = false;
                android.util.Log.d("SocketClient", "Connect fail");
                connetTime = connetTime + 1;
            }
        }
        return isConnected;
    }

    public void closeGpioControlDevice() {
        isConnected = false;
        try {
            client.close();
            client = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 when not connected or when a write or read fails, 0 after a successful non-read
     * command, and the reply byte for GPIO_READ.
     */
    public byte SetGPIOCmd(byte Cmd, byte Pin) {
        byte sendcmd[] = new byte[2];

        if (isConnected == false)
            return -1;
        sendcmd[0] = Cmd;
        sendcmd[1] = Pin;
        android.util.Log.i(TAG, "SetGPIOCmd:cmd" + Cmd);
        android.util.Log.i(TAG, "SetGPIOCmd:pin" + Pin);
        try {
            m_socketOut.write(sendcmd);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }

        if (Cmd == GPIO_READ) {
            byte temp[] = new byte[1];
            try {
                m_socketIn.read(temp);
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
            return temp[0];
        } else
            return 0;
    }
}
