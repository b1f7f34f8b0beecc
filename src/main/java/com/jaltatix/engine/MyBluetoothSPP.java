/*
 * Keeps one Bluetooth serial link open to a headset or button device and turns the text commands
 * it sends into app broadcasts. A caller runs tryConnectedDevice, which either connects to an
 * already paired device on the allowed name list or starts discovery. Discovery results and link
 * events then reach the registered receiver, which calls connectedDevice for any listed name. The
 * shared socket field is the only connection state: ConnectThread opens it, ReadThread reads from
 * it, and either one closes it and sets it to null on failure so a later attempt can connect
 * again.
 */
package com.jaltatix.engine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

public class MyBluetoothSPP {
    protected static final String TAG = "MyBluetoothSPP";

    /**
     * Lazily created singleton; the Context passed on the first getInstance call is the one kept
     * for registering the receiver and sending broadcasts.
     */
    private static MyBluetoothSPP instance;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private BluetoothSocket socket = null;
    private ReadThread readThread;
    private Context context;
    private ArrayList<String> boundNames=new ArrayList<>();
    /**
     * Exact names compared with BluetoothDevice.getName() by equals, so spacing, including the
     * trailing space in one entry, must match exactly.
     */
    private ArrayList<String> connectNames=new ArrayList<>();

    private static final String SPP_UUID      ="00001101-0000-1000-8000-00805F9B34FB";

    /**
     * The command strings searched for in the incoming text; handleMsg maps each one to a
     * broadcast action.
     */
    private static final String[] COMMANDS = {"C:SOS*", "C:VM*", "C:VP*", "C:BRGIN*", "+PTT=P", "C:END*", "+PTT=R"};

    private MyBluetoothSPP(Context context){
        this.context=context;
        init();
    }
    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public static MyBluetoothSPP getInstance(Context context) {
        if (instance == null) {
            instance = new MyBluetoothSPP(context);
        }
        return instance;
    }

    private void init(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        // The receiver is registered here, so connecting on ACL and discovery events works from
        // the moment the instance exists.
        context.registerReceiver(receiver, intentFilter);

        boundNames.add("B01");
        boundNames.add("DellKing ");
        boundNames.add("BK3266_DEMO03");

        connectNames.add("B01");
        connectNames.add("DellKing ");
        connectNames.add("DellKing PTT Mic");
        connectNames.add("BK3266_DEMO03");
    }
    /**
     * Does nothing if the device has no adapter or Bluetooth is off; otherwise a matching paired
     * device is preferred over a fresh scan.
     */
    public void tryConnectedDevice(){
        if(bluetoothAdapter==null)return;
        if(bluetoothAdapter.isEnabled()){
            //已配对可连接设备
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            Log.d(TAG,"已配对设备数:"+pairedDevices.size());
            if (pairedDevices.size() > 0) {
                for (BluetoothDevice device : pairedDevices) {
                    Log.d(TAG, "BondedDevices:"+device.getName() + "|" + device.getAddress());
                    if(device.getName()!=null&&connectNames.contains(device.getName())){
                        // Only the first paired device whose name matches is tried; the return
                        // skips discovery.
                        connectedDevice(device);
                        return;
                    }
                }
            }
            //开始扫描
            bluetoothAdapter.startDiscovery();
        }
    }

    /**
     * Nulling the field after closing is what lets connectedDevice create a new socket later.
     */
    public void closeSocket(){
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket =null;
        }
    }

    /**
     * Runs the blocking connect off the caller's thread; it reads the socket field set just before
     * start().
     */
    class ConnectThread extends Thread{

        @Override
        public void run() {
            if(socket==null)return;
            try{
                // Reading starts only after the connection succeeds; on failure the socket is
                // dropped so a later event can retry.
                socket.connect();
                Log.d(TAG,"连接成功");
                readThread=new ReadThread();
                readThread.start();
            }catch (IOException e){
                Log.d(TAG,"连接失败:"+e.getMessage());
                closeSocket();
            }
        }
    }
    class ReadThread extends Thread {

        @Override
        public void run() {
            Log.d(TAG,"ReadThread->run");
            if(socket==null)return;
            InputStream inStream = null;
            try {
                inStream = socket.getInputStream();
            } catch (Exception e) {

                Log.e(TAG,"ReadThread->getInputStream error");
                closeSocket();
                return;
            }
            byte[] buffer = new byte[1024];
            int byteNum;
            String receiveMsg;
            // Holds the unmatched tail of earlier reads between calls to dispatchCommands.
            StringBuilder pending = new StringBuilder();
            while (true) {
                try {
                    byteNum = inStream.read(buffer);
                    // A negative count means end of stream; the socket is released so the device
                    // can be connected again.
                    if(byteNum<0){
                        // remote side closed the stream
                        closeInputStream(inStream);
                        closeSocket();
                        break;
                    }
                    // Reads are collected and every known command found in the collected text
                    // is handled, so commands split across reads or sharing one read still match.
                    receiveMsg=new String(buffer, 0, byteNum);
                    Log.d(TAG,"receive: "+receiveMsg);
                    pending.append(receiveMsg);
                    dispatchCommands(pending);
                } catch (IOException e) {
                    Log.d(TAG,"ReadThread->read error: "+e.toString());
                    closeInputStream(inStream);
                    closeSocket();
                    break;
                }
            }
        }

        /**
         * Handles every command in the buffer from left to right by taking the earliest match each
         * time. For example, "xxC:VM*+PTT" handles C:VM* at index 2 and deletes through index 7,
         * which leaves "+PTT"; a next read of "=P" completes "+PTT=P".
         */
        private void dispatchCommands(StringBuilder pending){
            int keep = 0;
            // keep is the longest command length minus one: C:BRGIN* has 8 characters, so keep is
            // 7. This is the longest partial command that could still be completed by the next
            // read.
            for (String c : COMMANDS) keep = Math.max(keep, c.length() - 1);
            while (true) {
                int first = -1;
                String cmd = null;
                for (String c : COMMANDS) {
                    int i = pending.indexOf(c);
                    if (i >= 0 && (first < 0 || i < first)) { first = i; cmd = c; }
                }
                if (cmd == null) break;
                handleMsg(cmd);
                // Everything up to the end of the match is removed, including any noise before it,
                // so no command is handled twice.
                pending.delete(0, first + cmd.length());
            }
            // Trims the rest to its last 7 characters, so a buffer with no matches cannot grow
            // without bound while a split command survives.
            if (pending.length() > keep) pending.delete(0, pending.length() - keep);
        }

        private void handleMsg(String msg){
            String action;
            if(msg.equals("C:SOS*")){
                action="com.android.intent.sos.down";
            }else if(msg.equals("C:VM*")){
                action="com.jaltatix.group.previous";
            }else if(msg.equals("C:VP*")){
                action="com.jaltatix.group.next";
            }else if(msg.equals("C:BRGIN*")||msg.equals("+PTT=P")){
                action="com.jaltatix.ptt.down";
            }else if(msg.equals("C:END*")||msg.equals("+PTT=R")){
                action="com.jaltatix.ptt.up";
            }else{
                return;
            }
            AndroidUtil.sendBroadcast(context,action);
        }
    }

    public void closeInputStream(InputStream inStream){
        if (inStream != null) {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Creates an RFCOMM socket for the fixed SPP_UUID service record and hands the blocking
     * connect to ConnectThread.
     */
    private void connectedDevice(BluetoothDevice device){
        if(device!=null){
            // Skips the call while a socket exists, so repeated found or connected events during
            // an attempt start no second connection.
            if(socket!=null)return;
            Log.d(TAG, "connectedDevice:"+device.getName());
            try {
                socket = device.createRfcommSocketToServiceRecord(UUID.fromString(SPP_UUID));
            } catch (Exception e) {
                Log.d(TAG, "获取Socket失败:"+e.getMessage());
                return;
            }
            ConnectThread thread=new ConnectThread();
            thread.start();
        }
    }
    /**
     * Same flow as connectedDevice, but it gets the socket by calling createRfcommSocket by
     * reflection on channel 1 instead of looking up the service record.
     */
    private void connectedDevice2(BluetoothDevice device){
        if(device!=null){
            if(socket!=null)return;
            try {
                //反射获取socket
                Method m = device.getClass().getMethod("createRfcommSocket", int.class);
                socket  = (BluetoothSocket) m.invoke(device, 1);
            } catch (Exception e) {
                Log.d(TAG, "获取Socket失败:"+e.getMessage());
                return;
            }
            ConnectThread thread=new ConnectThread();
            thread.start();
        }
    }
    /**
     * Reacts to the three registered actions; the name check matches the one in
     * tryConnectedDevice.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG,"onReceive:"+action);
            // Fires when a lower-level link to a device comes up, for example when the user
            // connects the device from the system settings.
            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                //获取已连接的设备BluetoothDevice
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    Log.d(TAG, "Connected Device:"+device.getName() + "|" + device.getAddress());
                    if(device.getName()!=null&&connectNames.contains(device.getName())){
                        connectedDevice(device);
                    }
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //获取搜索到的设备BluetoothDevice
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    Log.d(TAG, "Find Device:"+device.getName() + "|" + device.getAddress());
                    if(device.getName()!=null&&connectNames.contains(device.getName())){
                        // Discovery is stopped before connecting, because a scan still running on
                        // the adapter slows down the RFCOMM connect.
                        bluetoothAdapter.cancelDiscovery();//停止扫描
                        connectedDevice(device);
                        Log.i(TAG,"connectedDevice，name:"+device.getName()+" address:"+device.getAddress());
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.i(TAG,"search finish!");
            }
        }
    };
}
