/*
 * Manages Bluetooth serial links to push-to-talk accessories and RTK location devices for the
 * hosting service. When a named device's ACL link comes up, the receiver opens an insecure RFCOMM
 * socket, and a ConnectThread connects it off the calling thread, retrying on raw RFCOMM channels
 * after a failure. After a successful connect, a ReadThread reads the stream and sends each read
 * to one of three decoders: framed command packets, length-prefixed frames holding AT text or GNSS
 * correction data, or plain text messages. Each decoder ends in service callbacks or broadcasts.
 * The name lists, the latest socket, the retry counter and the send sequence byte are shared by
 * all threads, and outgoing RTK data and commands are written on the most recently created socket.
 */
package com.jaltatix.engine;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.XchipRTKLocationManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MyBluetoothSPPManager {
    private static final String TAG = MyBluetoothSPPManager.class.getSimpleName();

    private static MyBluetoothSPPManager instance;

    /**
     * Creates the single instance on the first call; later calls ignore their argument and return
     * that first instance.
     */
    public static MyBluetoothSPPManager getInstance(PocService service) {
        if (instance == null) {
            instance = new MyBluetoothSPPManager(service);
        }
        return instance;
    }

    private PocService service;
    /**
     * Names for which a connection attempt has begun. The receiver skips ACL events for names
     * already here, and removeConnectName tells the service about a disconnection once this list
     * empties. add does not check for an existing entry, and remove drops only the first match.
     */
    private ArrayList<String> alreadyConnectNames = new ArrayList<>();
    /**
     * Names whose socket connect succeeded; an entry is removed when reading or getting the stream
     * fails.
     */
    private ArrayList<String> alreadyConnectedNames = new ArrayList<>();
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Retry counter. It is set to 1 before each fresh attempt and after a successful connect, and
     * ConnectThread increments it on each connect failure. The receiver's delayed check looks for
     * exactly 3, which means the insecure attempt and the channel-1 retry have failed while the
     * channel-2 attempt has neither succeeded nor failed.
     */
    private int mPortvalue = 1;
    private BluetoothSocket socket;
    /**
     * Restored in init from the saved address and replaced after each successful connect;
     * tryConnectDevice uses it as its second choice.
     */
    private BluetoothDevice lastConnectedBlueToothDevice;
    /**
     * Set at the start of every connectedDevice call, even when that device is then skipped;
     * tryConnectDevice uses it as its third choice.
     */
    private BluetoothDevice lastConnectingBlueToothDevice;
    private Gson gson = new Gson();
    private BluetoothA2dp mA2dp;

    private MyBluetoothSPPManager(final PocService service) {
        this.service = service;
        init();
    }

    /**
     * Sequence byte that getRTKData pre-increments for each frame, so it wraps from 127 to -128 as
     * a signed byte. It is reset to 0 on each successful connect, so the first frame after that
     * carries 1.
     */
    private byte GGADataSendSum = 0;

    /**
     * Without an adapter it returns before registering the receiver, restoring the last device or
     * requesting the A2DP proxy. Of the registered actions, the receiver acts on ACL connect and
     * the two A2DP actions; the others are only logged.
     */
    private void init() {
        BluetoothAdapter mBlueToothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == mBlueToothAdapter) return;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED");
        intentFilter.addAction(BluetoothDevice.ACTION_UUID);
        intentFilter.setPriority(Integer.MAX_VALUE);
        // From Android 13 the three-argument overload passes a receiver export flag; older API
        // levels use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            service.registerReceiver(receiver, intentFilter, Config.RECEIVER_TYPE);
        } else {
            service.registerReceiver(receiver, intentFilter);
        }
        // A null address means nothing was saved yet, so lastConnectedBlueToothDevice stays null.
        String address = AndroidUtil.loadSharedPreferences(service, Constant.LastConnectedBlueToothDevice, null);
        if (address != null)
            lastConnectedBlueToothDevice = BluetoothUtil.getLastConnecteDevice(address);

        // The proxy arrives asynchronously in bluetoothProfileListener. Until then mA2dp is null
        // and the A2DP methods return at once.
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(service, bluetoothProfileListener, BluetoothProfile.A2DP);
    }

    /**
     * Picks one device in priority order: the device BluetoothUtil reports as connected, then the
     * last device that connected, then the last device attempted, then a connected device with a
     * fixed name. Only the first non-null choice is tried, and nothing happens when the adapter is
     * missing or disabled.
     */
    public void tryConnectDevice() {
        BluetoothAdapter mBlueToothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null == mBlueToothAdapter) return;

        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            BluetoothDevice connecteDevice = BluetoothUtil.getConnecteDevice();
            BluetoothDevice mDevice = BluetoothUtil.getConnectedDeviceByName("Dellking");

            if (connecteDevice != null) {
                connectedDevice(connecteDevice);
            } else if (lastConnectedBlueToothDevice != null) {
                connectedDevice(lastConnectedBlueToothDevice);
            } else if (lastConnectingBlueToothDevice != null) {
                connectedDevice(lastConnectingBlueToothDevice);
            } else if (mDevice != null) {
                connectedDevice(mDevice);
            }
        }
    }

    /**
     * Records the device as the latest attempt, then returns for unnamed devices, one exact name,
     * one name prefix, or any device on one phone model. Otherwise it resets the counter, marks
     * the name as connecting, and builds an insecure socket through reflection with the Serial
     * Port Profile UUID. The blocking connect runs in ConnectThread, and if socket creation
     * throws, the name is removed again.
     */
    private void connectedDevice(BluetoothDevice mDevice) {
        Log.d(TAG, "connectedDevice:" + mDevice.getName());
        lastConnectingBlueToothDevice = mDevice;
        logDeviceType(mDevice);

        if (mDevice.getName() == null) {
            return;
        }
        if (mDevice.getName().equals("NJX A8") || Build.MODEL.equals("F2-4")) {
            return;
        } else if (mDevice.getName().startsWith("DellKing PTT Mic Super Loud")) {
            return;
        }

        // Resetting here makes ConnectThread's first failure retry channel 1.
        mPortvalue = 1;
        addConnectName(mDevice.getName());
        try {
            Method m = mDevice.getClass().getMethod("createInsecureRfcommSocketToServiceRecord", java.util.UUID.class);
            socket = (BluetoothSocket) m.invoke(mDevice, UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            ConnectThread connectThread = new ConnectThread(mDevice.getName(), socket, mDevice);
            connectThread.start();
        } catch (Exception e) {
            Log.d(TAG, "获取Socket失败:" + mDevice.getName() + "," + e.getMessage());
            removeConnectName(mDevice.getName());
        }
    }

    /**
     * A null stream is ignored, and an IOException from close is logged rather than thrown.
     */
    public void closeInputStream(InputStream inputStream, String name) {
        try {
            if (inputStream != null)
                inputStream.close();
        } catch (IOException e) {
            Log.d(TAG, "异常:" + name + "," + e.getMessage());
        }
    }

    public void closeSocket(BluetoothSocket socket, String name) {
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            Log.d(TAG, "异常:" + name + "," + e.getMessage());
        }
    }

    /**
     * Adds the name and tells the service that a connection is in progress.
     */
    public void addConnectName(String name) {
        alreadyConnectNames.add(name);
        service.notifyBluetoothSppConnecting(name);
    }

    /**
     * The disconnect notice goes out only when this removal leaves the list empty, so it is not
     * sent while other names are still pending.
     */
    public void removeConnectName(String name) {
        try {
            alreadyConnectNames.remove(name);
            if (alreadyConnectNames.size() == 0) {
                service.notifyBluetoothSppDisConnected();
            }
        } catch (Exception e) {
            Log.d(TAG, "removeConnectName:" + e.getMessage());
        }
    }

    /**
     * Returns the live list that the connect and read threads modify, not a copy.
     */
    public ArrayList<String> getAlreadyConnectNames() {
        return alreadyConnectNames;
    }

    public ArrayList<String> getAlreadyConnectedNames() {
        return alreadyConnectedNames;
    }

    /**
     * Sets the A2DP priority of the device BluetoothUtil reports as connected to 100, then calls
     * the hidden connect method through reflection. Any failure is logged, not thrown.
     */
    public void connectA2dp() {
        if (mA2dp == null) return;
        BluetoothDevice mDevice = BluetoothUtil.getConnecteDevice();
        Log.i(TAG, "connectA2dp:" + mDevice);
        setPriority(mDevice, 100);
        try {
            Method method = BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class);
            method.invoke(mA2dp, mDevice);
        } catch (Exception e) {
            Log.i(TAG, "connectA2dp:" + e.getMessage());
        }
    }

    /**
     * Mirrors connectA2dp: it sets priority 0, then calls the hidden disconnect method.
     */
    public void disConnectA2dp() {
        if (mA2dp == null) return;
        BluetoothDevice mDevice = BluetoothUtil.getConnecteDevice();
        setPriority(mDevice, 0);
        try {
            Method method = BluetoothA2dp.class.getMethod("disconnect", BluetoothDevice.class);
            method.invoke(mA2dp, mDevice);
        } catch (Exception e) {
            Log.i(TAG, "disConnectA2dp:" + e.getMessage());
        }
    }

    /**
     * setPriority is reached through reflection, and failures are only logged.
     */
    public void setPriority(BluetoothDevice mDevice, int priority) {
        if (mA2dp == null) return;
        try {
            Method method = BluetoothA2dp.class.getMethod("setPriority", BluetoothDevice.class, int.class);
            method.invoke(mA2dp, mDevice, priority);
        } catch (Exception e) {
            Log.i(TAG, "setPriority:" + e.getMessage());
        }
    }

    /**
     * Logs the major device class, naming only the computer and phone classes and grouping every
     * other class as one type.
     */
    public void logDeviceType(BluetoothDevice mDevice) {
        BluetoothClass bluetoothClass = mDevice.getBluetoothClass();
        int i = bluetoothClass.getMajorDeviceClass();
        Log.i(TAG, "name:" + mDevice.getName());
        Log.i(TAG, "type:" + i);
        switch (i) {
            case BluetoothClass.Device.Major.COMPUTER:
                Log.i(TAG, "type:平板电脑");
                break;
            case BluetoothClass.Device.Major.PHONE:
                Log.i(TAG, "type:手机");
                break;
            default:
                Log.i(TAG, "type:其他类型");
                break;
        }
    }

    /**
     * An ACL connect for a named device not already in alreadyConnectNames starts a connection.
     * 3000 ms later, tryConnectDevice runs as a fallback if the retry counter then stands at 3.
     * A2DP state changes are only logged, with disconnected and not-playing used as defaults when
     * the extra is missing.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive:" + action);
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (mDevice != null) {
                    if (mDevice.getName() != null) {
                        Log.d(TAG, "Connected Device:" + mDevice.getName() + "|" + mDevice.getAddress());
                        // This skip keeps repeated ACL events from starting a second attempt for a
                        // name that is already connecting.
                        if (alreadyConnectNames.contains(mDevice.getName())) {
                            return;
                        }
                        connectedDevice(mDevice);
                        service.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mPortvalue == 3) {
                                    tryConnectDevice();
                                }
                            }
                        }, 3000);
                    }
                }
            } else if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothA2dp.STATE_DISCONNECTED);
                Log.i(TAG, "a2dp state:" + state);
            } else if (action.equals("android.bluetooth.a2dp.profile.action.PLAYING_STATE_CHANGED")) {
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothA2dp.STATE_NOT_PLAYING);
                Log.i(TAG, "a2dp play state:" + state);
            }
        }
    };

    /**
     * Cancels any running discovery first, so startDiscovery begins a new scan. Found devices
     * reach the receiver but are only logged there.
     */
    public void SPPscan() {
        if (bluetoothAdapter.isEnabled()) {
            cancelSPPScan();
            bluetoothAdapter.startDiscovery();
        }
    }

    public void cancelSPPScan() {
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * Retry by raw RFCOMM channel number. The parameter shadows the field and carries its value
     * from before the caller's increment. The first failure retries channel 1 and the second retries channel 2.
     * From the third failure on, nothing is started.
     */
    private void reConnectBluetoothDevice(BluetoothDevice mBluetoothDevice, int mPortvalue) {
        try {
            Log.i(TAG, "reConnectBluetoothDevice:" + mPortvalue + ":" + mBluetoothDevice);
            if (mPortvalue < 3) {
                Class<?> clazz = mBluetoothDevice.getClass();
                Class<?>[] paramTypes = new Class<?>[]{Integer.TYPE};
                // createRfcommSocket(int) is a hidden BluetoothDevice method reached through
                // reflection. The new thread's constructor replaces the shared socket, and a
                // failure there comes back to this method through ConnectThread.
                Method m = clazz.getMethod("createRfcommSocket", paramTypes);
                Object[] params = new Object[]{Integer.valueOf(mPortvalue)};
                socket = (BluetoothSocket) m.invoke(mBluetoothDevice, params);
                ConnectThread connectThread = new ConnectThread(mBluetoothDevice.getName(), socket, mBluetoothDevice);
                connectThread.start();
            }
        } catch (Exception e2) {
            Log.i(TAG, "reConnectBluetoothDevice:" + e2.getMessage());
        }
    }

    /**
     * Runs the blocking connect for one socket; success and failure both update the shared manager
     * state.
     */
    class ConnectThread extends java.lang.Thread {
        private BluetoothDevice device;
        private String name;
        private BluetoothSocket socket;

        /**
         * The constructor overwrites the shared socket field. sendRTKData and sendCommand always
         * use the latest socket created, while each thread keeps its own socket.
         */
        public ConnectThread(String name, BluetoothSocket socket, BluetoothDevice device) {
            this.name = name;
            this.socket = socket;
            MyBluetoothSPPManager.this.socket = socket;
            this.device = device;
        }

        @Override
        public void run() {
            try {
                Log.d("ConnectThread", "run");
                // Blocks until the link is up or an IOException is thrown.
                socket.connect();
                Log.d(TAG, "连接成功:" + name);
                alreadyConnectedNames.add(name);
                service.notifyBluetoothSppConnected(name);

                // Saves the address so that init can restore this device as
                // lastConnectedBlueToothDevice the next time the manager is created.
                AndroidUtil.saveSharedPreferences(service, Constant.LastConnectedBlueToothDevice, device.getAddress());
                lastConnectedBlueToothDevice = device;
                Log.i(TAG, "lastConnectedBlueToothDevice:" + device);

                // The reader gets this thread's own socket, not the shared field, which a later
                // attempt may already have replaced.
                ReadThread readThread = new ReadThread(name);
                readThread.socket = socket;
                readThread.start();

                // A fresh link restarts the send sequence and the retry counter.
                GGADataSendSum = 0;
                mPortvalue = 1;
            } catch (IOException e) {
                Log.d(TAG, "连接失败:" + name + "," + e.getMessage());
                closeSocket(socket, name);
                // The name is removed before the retry, so raw-channel retries run with no entry
                // in alreadyConnectNames. If the list becomes empty, the service hears of a
                // disconnect even though a retry follows.
                removeConnectName(name);
                mPortvalue++;
                // The counter is incremented first and the old value is passed. The first failure
                // therefore retries channel 1 while the counter becomes 2.
                reConnectBluetoothDevice(device, mPortvalue - 1);
                alreadyConnectedNames.remove(name);
            }
        }
    }

    /**
     * Reads from its own socket until an IOException, then tears down the name lists and the
     * socket. The parser is chosen per read by device name, phone model or config.
     */
    class ReadThread extends java.lang.Thread {
        private String name;
        BluetoothSocket socket;

        public ReadThread(String name) {
            this.name = name;
        }

        /**
         * Gets the input stream once; if that fails, it closes the socket, drops both name entries
         * and ends.
         */
        @Override
        public void run() {
            InputStream mInputStream = null;
            try {
                mInputStream = socket.getInputStream();
            } catch (Exception e) {
                Log.e(TAG, "获取输入流失败:" + name + "," + e.getMessage());
                closeSocket(socket, name);
                removeConnectName(name);
                alreadyConnectedNames.remove(name);
                return;
            }

            if (name.startsWith("E2_E_")) {
                // Devices with this name prefix get command 0x4001, with the USER_ACTION ordinal
                // as its only parameter byte, before any reading starts.
                sendCommand(0x4001, new byte[]{(byte) Gaia.EventId.USER_ACTION.ordinal()});
            }
            Log.i(TAG, "ReadThread:isRunning");
            byte[] buffer = new byte[1024];
            int bytes;
            while (true) {
                Log.d("ReadThread", "run");
                try {
                    // Blocks until data arrives and returns the number of bytes placed in the
                    // 1024-byte buffer.
                    bytes = mInputStream.read(buffer);
                    // Command-mode reads go through scanStream and then fall through to the text
                    // path too, because only the frame branch has continue.
                    if (name.startsWith("E2_E_") || Build.MODEL.equals("MEIZU 18")) {//SPP Command Mode
                        scanStream(buffer, bytes);
                    } else if (Config.IsVersionType(Config.VERSION_RTKLocation) || name.startsWith("WW_TB103_")) {
                        dataSplitting(buffer, bytes);
                        continue;
                    }

                    // Logs each received byte as a signed decimal value.
                    List<String> mList2 = new ArrayList<>();
                    for (int i = 0; i < bytes; i++) {
                        mList2.add(buffer[i] + "");
                    }
                    Log.i(TAG, "data:" + mList2);
                    String originalStr = new String(buffer, 0, bytes);
                    if (name.startsWith("HWN001") || Build.MODEL.equals("PR6K8")) {
                        // For one name prefix or one phone model, the message becomes the first
                        // four buffer bytes read as a big-endian int in decimal. handleMsg
                        // compares that string with fixed values.
                        originalStr = ByteBuffer.wrap(buffer).getInt() + "";
                    }

                    Log.d(TAG, "读取:" + name + "," + originalStr + ":" + bytes);

                    handleMsg(originalStr);
                    CommonUtil.sleep(10);
                } catch (IOException e) {
                    // Any read failure ends the thread after closing the stream and socket and
                    // dropping both name entries.
                    Log.d(TAG, "读取异常:" + name + "," + e.getMessage());
                    closeInputStream(mInputStream, name);
                    closeSocket(socket, name);
                    removeConnectName(name);
                    alreadyConnectedNames.remove(name);
                    break;
                }
            }
        }

        /**
         * Parser state kept across reads. packet_length is the next write index, with 0 meaning it
         * waits for a start byte. expected is the total count at which a packet is complete, and
         * flags holds the byte at index 2.
         */
        private int packet_length;
        byte[] packet = new byte[270];
        int expected;
        int flags;

        // SPP蓝牙命令
        private void scanStream(byte[] buffer, int read) {
            // Example: FF, a, 01, 02 and then seven more bytes. FF sets packet_length to 1 but is
            // not stored. a goes to index 1, and 01 is stored as flags with the checksum bit set.
            // 02 gives expected 2 + 8 + 1 = 11, and the packet is dispatched once index 10 is
            // written. Indices stay below 270 because reaching 270 sends the parser back to
            // waiting.
            for (int i = 0; i < read; i++) {
                if (packet_length <= 0 || packet_length >= 270) {
                    // 0xFF 为包起始
                    if (buffer[i] == -1)
                        packet_length = 1;
                    continue;
                }
                packet[packet_length] = buffer[i];
                if (packet_length == 2) {
                    flags = buffer[i];
                } else if (packet_length == 3) {
                    expected = buffer[i] & 0xFF;
                    expected += 8;
                    if ((flags & 1) != 0) //has checksum
                        expected++;
                }

                packet_length++;
                if (packet_length == expected) {
                    handCommand(new GaiaCommand(packet, packet_length));
                    packet_length = 0;
                    // After a packet, expected is set above any index the next packet can reach
                    // before its own length byte is read.
                    expected = 0xfe;
                }
            }
        }

        byte[] cacheData = null;
        int cacheDataLength = 0;

        //分割数据(常规或GGA数据或测试电池数据)
        private void dataSplitting(byte[] buffer, int read) {
            try {
                if (buffer.length > 0) {
                    String originalStr = new String(buffer, 0, read);
                    Log.d(TAG, "dataSplitting:original:" + originalStr + ":" + read);
                    short frameHeader = ByteUtil.bytes2ShortReverse(buffer, 0);
                    short dataLength = ByteUtil.bytes2ShortReverse(buffer, 2);

                    Log.i(TAG, "dataSplitting:type:" + frameHeader + ":" + dataLength + ":" + name);
                    //支持分包发送
                    if (dataLength > read - 7 || dataLength < 0)
                        dataLength = (short) Math.max(read - 4, 0);
                    byte[] data = new byte[dataLength];
                    System.arraycopy(buffer, 4, data, 0, dataLength);

                    String str = new String(data, 0, dataLength);
                    if (frameHeader == 170) {
                        str = str.replace("\r\n", "");
                        Log.d(TAG, "dataSplitting:STR:" + str + ":" + dataLength);
                        if (str.equals("AT+PTT=1")) {
                            service.OnStartPtt();
                        } else if (str.equals("AT+PTT=0")) {
                            service.OnEndPtt();
                        } else if (str.equals("AT+SOS=1")) {
                            service.sendSOSData();
                        } else if (str.startsWith("AT+BATTERY=")) {//获取电池电量进行发送
                            if (service.getMainView() != null) {
                                String[] split = str.split("=");
                                // Battery takes the characters after '=' up to '%', e.g.
                                // "AT+BATTERY=85%" gives "85".
                                String battery = split[1].split("%")[0];
                                service.getMainView().getSettingManager().notifyBluetoothSppBattery(name, battery);
                            }
                        }
                    } else if (frameHeader == 187) {
                        // If the full frame is longer than this read, a cache of the full size
                        // starts with the bytes received so far. Example: declared 1000 and read
                        // 990 give a 1007-byte cache holding 990 bytes, and a following read of 17
                        // fills it.
                        short packetLength = (short) (ByteUtil.bytes2ShortReverse(buffer, 2) + 7);
                        if (packetLength > read) {
                            cacheDataLength = 0;
                            cacheData = new byte[packetLength];
                            //缓存已收到的数据
                            System.arraycopy(buffer, 0, cacheData, 0, read);
                            cacheDataLength += read;
                        } else {
                            // The last three bytes of the read are the sequence byte and the
                            // checksum. They are only logged, and the payload in data is injected
                            // as it is.
                            byte[] ggaData = new byte[3];
                            System.arraycopy(buffer, read - 3, ggaData, 0, 3);
                            Log.d(TAG, "GGAData:receive:" + str + ":" + dataLength);
                            byte GGADataRecSum = ggaData[0];
                            short checkSum = ByteUtil.bytes2ShortReverse(ggaData, 1);
                            Log.d(TAG, "GGAData:GGADataRecSum:" + GGADataRecSum + ",checkSum:" + checkSum);
                            XchipRTKLocationManager.getInstance(service).injectGnssData(data, dataLength);
                        }
                    } else if (cacheData != null) {
                        // The copy is limited to the room left in the cache, but the count grows
                        // by the whole read. An overshoot therefore drops the cache, while an
                        // exact fill parses the assembled frame again through this method.
                        System.arraycopy(buffer, 0, cacheData, cacheDataLength, Math.min(read, cacheData.length - cacheDataLength));
                        cacheDataLength += read;
                        Log.i(TAG, "cacheDataLength:" + cacheDataLength + ":" + cacheData.length);
                        if (cacheDataLength == cacheData.length) {
                            dataSplitting(cacheData, cacheDataLength);
                            cacheData = null;
                            cacheDataLength = 0;
                        } else if (cacheDataLength > cacheData.length) {
                            cacheData = null;
                            cacheDataLength = 0;
                        }
                    }
                    CommonUtil.sleep(10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only command 0x4003 with a USER_ACTION event is used. The short at payload offset 1 is
         * formatted as four upper-case hex digits, so 0x60C0 becomes "60C0" and starts PTT.
         */
        private void handCommand(GaiaCommand cmd) {
            if (cmd.getCommandId() == 0x4003) {
                if (cmd.getEventId().ordinal() == Gaia.EventId.USER_ACTION.ordinal()) {
                    String keycode = String.format("%04X", cmd.getShort(1));
                    //按下 60C0        抬起60C1
                    if (keycode.equals("60C0")) {
                        service.OnStartPtt();
                    } else if (keycode.equals("60C1")) {
                        service.OnEndPtt();
                    }
                    Log.i(TAG, "handCommand:" + keycode);
                }
            }
        }

        private void handleMsg(String msg) {
            // Branches use the name of the device BluetoothUtil reports as connected, not this
            // thread's name.
            String ConnecteDeviceName = BluetoothUtil.getConnecteDeviceName();
            // Checks run in order and the first match wins. For example, "AT+SPP=P" matches the
            // begin branch before the "AT+S" photo branch, and "AT+SOS" is tested before "AT+S".
            if (msg.startsWith("C:SOS*")) {//SOS
                AndroidUtil.sendBroadcast(service, "android.intent.action.sos");
            } else if (msg.startsWith("C:VM*")) {
                AndroidUtil.sendBroadcast(service, "com.jaltatix.group.previous");
            } else if (msg.startsWith("C:VP*")) {
                AndroidUtil.sendBroadcast(service, "com.jaltatix.group.next");
            } else if (msg.startsWith("C:BRGIN*") || msg.startsWith("C:BEGIN*") || msg.contains("+PTT=P") ||
                    msg.equals("AT+P=P") || msg.contains("+SPP=P")) {
                // Begin messages normally broadcast PTT down. One board and one model get nothing,
                // and one named device gets nothing either. Another device first plays a mute
                // sound and broadcasts 300 ms later.
                if (Build.BOARD.equals("DJ027") || Build.MODEL.equals("T3 4L")) {
                } else if ("YY-BT-01P".equals(ConnecteDeviceName)) {
                    service.playMuteVoice();
                    service.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.down");
                        }
                    }, 300);
                } else if ("M8".equals(ConnecteDeviceName)) {
                } else {
                    AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.down");
                }
            } else if (msg.equals("C:END*") || msg.contains("+PTT=R") || msg.equals("AT+R=R") || msg.contains("+SPP=R")) {
                if ("M8".equals(ConnecteDeviceName)) {
                } else {
                    AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.up");
                }
            } else if (msg.startsWith("AT+CKPD")) {//自定义 按钮点击事件 CMD SPP

                // Toggles PTT: it ends PTT if the service is already speaking and starts it
                // otherwise.
                if (service.isSelfSpeaking()) {
                    service.OnEndPtt();
                } else {
                    service.OnStartPtt();
                }
            } else if (msg.startsWith("AT+SOS")) {
                service.sendSOSData();
            } else if (msg.startsWith("AT+S")) {
                service.takePhoto(true);
            } else if (msg.startsWith("AT+LH")) {
                service.switchRecordVideo();
            } else if ("HWN001".equals(ConnecteDeviceName)) {
                if (msg.equals("1392556672")) {
                    service.OnStartPtt();
                } else if (msg.equals("1392622208")) {
                    service.OnEndPtt();
                } else if (msg.equals("1392508928")) {
                    service.OnStartPtt();
                } else if (msg.equals("1392574464")) {
                    service.OnEndPtt();
                }
            } else if (Build.MODEL.equals("PR6K8")) {
                if (msg.equals("1392508928")) {
                    service.OnStartPtt();
                } else if (msg.equals("1392574464")) {
                    service.OnEndPtt();
                }
            }
        }
    }

    /**
     * Keeps mA2dp equal to the A2DP proxy while the profile service is connected, and null
     * otherwise.
     */
    private final BluetoothProfile.ServiceListener bluetoothProfileListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceDisconnected(int profile) {
            Log.i(TAG, "onServiceDisconnected profile=" + profile);
            if (profile == BluetoothProfile.A2DP) {
                mA2dp = null;
            }
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            Log.i(TAG, "onServiceConnected profile=" + profile);
            if (profile == BluetoothProfile.A2DP) {
                mA2dp = (BluetoothA2dp) proxy;
            }
        }
    };

    /**
     * Sends a test payload of counting bytes 0, 1, 2 and so on, which wrap as signed bytes, to
     * exercise framing and chunking.
     */
    public void testRTKData(int length) {
        try {
            byte[] buffer = new byte[length];
            for (int i = 0; i < length; i++) {
                buffer[i] = (byte) i;
            }
            sendRTKData(buffer, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the latest socket and ignores payloads of 2 bytes or fewer. Exceptions, including
     * those when no socket exists yet, are printed and swallowed.
     */
    public void sendRTKData(byte[] buffer, int length) {
        try {
            Log.i(TAG, "sendRTKData:isConnected:" + socket.isConnected() + ":" + length);
            if (socket.isConnected() && length > 2) {
                // A frame adds 7 bytes, so payloads over 793 bytes are split into framed chunks of
                // at most 800 bytes. Example: 2000 gives 2 full chunks plus a remainder, so three
                // chunks of 793, 793 and 414 bytes.
                if (length + 4 + 3 > 800) {//数据超长发送
                    int n = length / 793;
                    if (length % 793 > 0) n++;
                    for (int i = 0; i < n; i++) {
                        // The chunk buffer is 800 bytes, but only its first len bytes are copied
                        // and framed.
                        byte mByte[] = new byte[800];
                        int len = (i + 1) == n ? Math.abs(length - i * 793) : 793;
                        System.arraycopy(buffer, i * 793, mByte, 0, len);
                        byte rtkData1[] = getRTKData(mByte, len);
                        Log.i(TAG, "GGAData:GGADataSendSum:" + GGADataSendSum + ",checkSum1:" + ByteUtil.bytes2ShortReverse(rtkData1, (rtkData1.length - 2)));
                        Log.i(TAG, "sendRTKData:Send:" + len + ",RTKData1:" + rtkData1.length);
                        socket.getOutputStream().write(rtkData1);
                    }
                } else {
                    byte rtkData[] = getRTKData(buffer, length);
                    Log.i(TAG, "GGAData:GGADataSendSum:" + GGADataSendSum + ",checkSum:" + ByteUtil.bytes2ShortReverse(rtkData, length + 5));
                    Log.i(TAG, "sendRTKData:Send:" + length + ":" + rtkData.length);
                    socket.getOutputStream().write(rtkData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a length above 255, the low byte goes to index 2 and the high byte to index 3, so 300
     * gives 44 and 1. Otherwise index 3 stays 0, which encodes the same value. Each call also
     * advances the shared sequence byte.
     */
    private byte[] getRTKData(byte[] buffer, int length) {
        byte[] data = new byte[length + 4 + 3];//RTK数据头0xbb 、 一个字节 0x01 、 数据长度 两个字节 len1 len2、数据、自增序号1个字节、校验码2个字节
        data[0] = (byte) 0xbb;
        data[1] = (byte) 0x01;
        if (length > 255) {
            data[2] = (byte) (length % 256);
            data[3] = (byte) (length / 256);
        } else {
            data[2] = (byte) length;
        }
        System.arraycopy(buffer, 0, data, 4, length);

        data[length + 4] = ++GGADataSendSum;//添加自增的序号

        // The checksum covers everything before it, including the sequence byte, and is stored low
        // byte first; bits above 16 are dropped. Example: payload 1, 2, 3 with sequence 1 sums to
        // 187+1+3+0+1+2+3+1 = 198, stored as 198 and 0.
        int checkSum = getCheckSum(data, length + 5);
        data[length + 5] = (byte) checkSum;//添加拼接的校验码
        data[length + 6] = (byte) (checkSum >> 8);//添加拼接的校验码
        return data;
    }

    /**
     * Adds the first len bytes as unsigned values 0-255.
     */
    private int getCheckSum(byte[] mBytes, int len) {
        int checkSum = 0;
        for (int i = 0; i < len; i++) {
            int temp = mBytes[i] & 0xFF;
            checkSum += temp;
        }
        return checkSum;
    }

    /**
     * Frames the command and its parameters with Gaia.frame, passing 10 as the first argument, and
     * writes the frame on the latest socket. Any exception is printed and swallowed.
     */
    public void sendCommand(int command, byte[] params) {
        try {
            byte[] send = Gaia.frame(10, command, params);
            socket.getOutputStream().write(send);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
