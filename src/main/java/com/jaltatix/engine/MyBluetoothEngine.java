/*
 * Scans for Bluetooth Low Energy devices, connects to one, and turns notifications from a known
 * characteristic into push-to-talk, SOS and volume actions for the hosting service. One instance
 * serves the whole process. Scanning collects devices into a shared static list, and in auto mode
 * it connects as soon as the saved address is seen. Connection, service discovery and notification
 * setup run through the GATT callback, which reports each step to the service as one of the
 * integer state constants. After a successful setup the address is saved, and later disconnections
 * reconnect while Bluetooth stays enabled, until disconnect() clears the retry flag.
 */
package com.jaltatix.engine;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.UUID;

public class MyBluetoothEngine
{
    /**
     * Created on the first getInstance call; the service passed on later calls is ignored.
     */
    private static MyBluetoothEngine instance;
    private PocService service;
    /**
     * Static and filled by onLeScan, with one entry per address; it is only created on API 18 and
     * later.
     */
    private static ArrayList<BluetoothDevice>bluetoothDevices;
    private MyLeScanCallback myLeScanCallback;
    private LeScanCallback leScanCallback;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Scan timeout in milliseconds, passed to postDelayed, so a scan stops itself after 30
     * seconds.
     */
    public static final int ScanTime=30000;
    /**
     * State codes passed to service.onBlueToothStateChange; scan states, GATT link states,
     * discovery outcomes and the adapter-off case each have their own value.
     */
    public static final int NotLeScan =0;
    public static final int LeScaning =1;
    public static final int FindDevice =2;
    public static final int DisConnected=3;
    public static final int BeginConnect =4;
    public static final int Connecting=5;
    public static final int Connected=6;
    public static final int BeginDisConnect =7;
    public static final int DisConnecting=8;
    public static final int DisCoverServiceing=9;
    public static final int NotDiscoverService =10;
    public static final int NoCharacteristic=11;
    public static final int DiscoverServiceFailed=12;
    public static final int ConnectSuccess=13;
    public static final int BluetoothDisabled=14;

    //蓝牙设备的主SERVICE
    private static String[]ServiceUUIDS={
        "8925D23D-03E4-4447-826C-418DADC7F483",
        "0000FFE0-0000-1000-8000-00805F9B34FB"
    };

    //蓝牙设备的CHARACTERISTIC
    private static String[]CharacteristicUUIDS={
            "14C56166-6888-4089-B0CE-269D098FE528",
            "0000FFE1-0000-1000-8000-00805F9B34FB"
    };

    //蓝牙设备的DESCRIPTOR
    private static String[]DescriptorUUIDS={
            "00002902-0000-1000-8000-00805F9B34FB"
    };

    /**
     * Assigned from every onConnectionStateChange rather than from connectGatt's return value, so
     * disconnect() and discoverServices() do nothing until the first callback arrives.
     */
    private BluetoothGatt bluetoothGatt;
    private BluetoothDevice bluetoothDevice;
    /**
     * Written from the GATT callback thread and from callers of disconnect(); true after a
     * completed setup, which makes a later STATE_DISCONNECTED reconnect.
     */
    private volatile boolean retryConnect=false;
    /**
     * Reset to true by each startLeScan, so the spoken confirmation plays once per scan and not
     * after every automatic reconnect.
     */
    private boolean needVoiceConnectSucces=true;
    /**
     * Posted with a one second delay on a key press in SOS mode and removed on release, so SOS
     * data is sent only if the key is held for at least one second.
     */
    private SendSOSCallback sendSOSCallback=new SendSOSCallback();
    /**
     * All fields except service are built only on API 18 and later, where BLE scanning exists; on
     * older versions they stay null.
     */
    private MyBluetoothEngine(PocService service)
    {
        this.service=service;
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            bluetoothDevices = new ArrayList<BluetoothDevice>();

            myLeScanCallback=new MyLeScanCallback();
            myBluetoothGattCallback=new MyBluetoothGattCallback();
            leScanCallback=new LeScanCallback();


            // getAdapter can return null on hardware without Bluetooth, which is why startLeScan
            // checks bluetoothAdapter before scanning.
            final BluetoothManager bluetoothManager =(BluetoothManager)service.getSystemService(Context.BLUETOOTH_SERVICE);

            bluetoothAdapter=bluetoothManager.getAdapter();
        }
    }
    /**
     * Returns the process-wide engine, creating it with the given service on the first call.
     */
    public static MyBluetoothEngine getInstance(PocService service)
    {
        if(instance==null)
        {
            instance=new MyBluetoothEngine(service);
        }
        return instance;
    }


    /**
     * 自动开始扫描BLE蓝牙设备
     */
    public void autoStartLeScan()
    {
        // The address is stored by onServicesDiscovered after a successful setup; while it is
        // null, no automatic scan happens.
        String address=AndroidUtil.loadSharedPreferences(service, "BlueToothPTTAddress",null);
        boolean autoConnectBluetoothBLE= AndroidUtil.loadSharedPreferences(service,"AutoConnectBluetoothBLE", Constant.getDefaultAutoConnectBluetoothBLE()) ;

        Log.e("autoStartLeScan", "address:" + address);
        Log.e("autoStartLeScan", "autoConnectBluetoothBLE:" + autoConnectBluetoothBLE);
        if(address!=null&&autoConnectBluetoothBLE)
        {
            boolean isEnabled=bluetoothAdapter.isEnabled();
            Log.e("autoStartLeScan", "isEnabled:" + isEnabled);
            if(!isEnabled)
            {
                // Only switches the adapter on; this branch starts no scan.
                bluetoothAdapter.enable();//开启蓝牙
            }
            else
            {
                // The voice prompt comes first, then an auto scan that connects when the saved
                // address is advertised.
                service.voice(service.getString(R.string.pressPTT), false);
                startLeScan(true);//开始扫描
            }
        }
    }

    /**
     * 请求系统开启蓝牙
     */
    public void requestBluetoothEnable()
    {
        // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK; any failure is only
        // logged.
        try
        {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(enableBtIntent);
        }
        catch(Exception e)
        {
            Log.e("requestBluetoothEnable", e.getMessage());
        }

    }

    /**
     * Returns the current adapter state; when it is off this also asks the user to enable it, but
     * it still returns false, so the caller skips its action this time.
     */
    public boolean checkBluetoothEnabled()
    {
        boolean isEnabled=bluetoothAdapter.isEnabled();
        if(!isEnabled)
        {
            requestBluetoothEnable();
        }
        Log.e("checkBluetoothEnabled", "isEnabled:" + isEnabled);
        return isEnabled;
    }


    /**
     * Manual scan: devices are only listed, and there is no automatic connect.
     */
    public void startLeScan()
    {
        startLeScan(false);
    }

    /**
     * 开始扫描BLE
     */
    public void startLeScan(boolean isAuto)
    {
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            // A missing BLE feature only shows a toast; the method goes on and tries to scan
            // anyway.
            if(!service.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
            {
                AndroidUtil.showToast(service, service.getString(R.string.notSupportBLE));
            }
            needVoiceConnectSucces=true;
            if(bluetoothAdapter!=null&&checkBluetoothEnabled())
            {
                // Clearing the device lets onLeScan's null check pick the saved address; any
                // device chosen before the scan is forgotten.
                bluetoothDevice=null;
                Log.e("startLeScan", "LeScaning");
                service.onBlueToothStateChange(LeScaning);
                // Stored on the shared callback object and read by onLeScan for every
                // advertisement of this scan.
                myLeScanCallback.isAuto=isAuto;
                bluetoothAdapter.startLeScan(myLeScanCallback);
                // Schedules LeScanCallback to stop the scan after ScanTime. stopLeScan removes it,
                // so an early stop does not report NotLeScan a second time later.
                service.getHandler().postDelayed(leScanCallback,ScanTime);
            }
        }
    }


    /**
     * 停止扫描BLE蓝牙
     */
    public void stopLeScan()
    {
        // Cancels the pending timeout first, then reports NotLeScan and stops the scan.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR2&&bluetoothAdapter!=null)
        {
            service.getHandler().removeCallbacks(leScanCallback);
            Log.e("stopLeScan", "NotLeScan");
            service.onBlueToothStateChange(NotLeScan);
            bluetoothAdapter.stopLeScan(myLeScanCallback);

        }
    }


    /**
     * 取消连接BLE设备
     */
    public void disconnect()
    {
        // Clearing retryConnect before disconnecting keeps the STATE_DISCONNECTED handler from
        // reconnecting; the handler also closes the GATT.
        if(bluetoothGatt!=null)
        {
            Log.e("disconnect", "BeginDisConnect");
            service.onBlueToothStateChange(BeginDisConnect);
            retryConnect=false;
            bluetoothGatt.disconnect();
        }
    }


    /**
     * 连接BLE设备
     */
    public void connectGatt()
    {
        // bluetoothDevice must already be set, by setBluetoothDevice, by onLeScan or by the
        // reconnect path. autoConnect is false, so this makes a direct attempt, and the resulting
        // GATT arrives through onConnectionStateChange.
        if(checkBluetoothEnabled())
        {
            Log.e("connectGatt", "BeginConnect");
            service.onBlueToothStateChange(BeginConnect);
            bluetoothDevice.connectGatt(service, false, myBluetoothGattCallback);
        }
    }

    /**
     * The result arrives in MyBluetoothGattCallback.onServicesDiscovered.
     */
    public void discoverServices()
    {
        if(bluetoothGatt!=null)
            bluetoothGatt.discoverServices();
    }

    /**
     * 判断是否已经搜索过了
     * @param address
     * @return
     */
    public boolean hasSearchDevice(String address)
    {
        // Linear search by address; onLeScan uses it to keep the list free of duplicates.
        for (BluetoothDevice bluetoothDevice: bluetoothDevices)
        {
            if(bluetoothDevice.getAddress().equals(address))
                return true;

        }
        return false;
    }

    public static ArrayList<BluetoothDevice> getBluetoothDevices()
    {
        return bluetoothDevices;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice)
    {
        this.bluetoothDevice = bluetoothDevice;
    }

    public BluetoothDevice getBluetoothDevice()
    {
        return bluetoothDevice;
    }
    /**
     * Gives "name:address" when the device reports a name, and only the address when the name is
     * null.
     */
    public static String getBlueToothDeviceName(BluetoothDevice bluetoothDevice)
    {
        String name=bluetoothDevice.getName();
        String address=bluetoothDevice.getAddress();
        if(name!=null)
            return name+":"+address;
        else
            return address;
    }

    /**
     * 寻找SERVICE，查找判断支持的SERVICE是否可用，用于验证设备是否正确
     * @param bluetoothGatt 指定的蓝牙设备
     * @return 符合的SERVICE
     */
    public BluetoothGattService getBluetoothGattService(BluetoothGatt bluetoothGatt)
    {
        // Tries the service UUIDs in array order, and the first one the device offers wins; null
        // means neither is present and leads to NotDiscoverService.
        BluetoothGattService bluetoothGattService=null;
        for (String serviceuuid:ServiceUUIDS)
        {
            bluetoothGattService=bluetoothGatt.getService(UUID.fromString(serviceuuid.toLowerCase()));
            Log.e("MyBluetoothEngine", "bluetoothGattService:" + bluetoothGattService);
            if(bluetoothGattService!=null)
                return bluetoothGattService;
        }
        return null;
    }


    /**
     * 寻找CHARACTERISTIC，判断支持的CHARACTERISTIC是否可用，用于验证设备是否正确
     * @param bluetoothGattService SERVICE
     * @return 符合的CHARACTERISTIC
     */
    public BluetoothGattCharacteristic getBluetoothGattCharacteristic(BluetoothGattService bluetoothGattService)
    {
        // Same first-match search over the characteristic UUIDs within the service already found;
        // null leads to NoCharacteristic.
        BluetoothGattCharacteristic characteristic=null;
        for (String charactercuuid:CharacteristicUUIDS)
        {
            characteristic=bluetoothGattService.getCharacteristic(UUID.fromString(charactercuuid.toLowerCase()));
            Log.e("MyBluetoothEngine", "BluetoothGattCharacteristic:" + characteristic);
            if(characteristic!=null)
                return characteristic;
        }
        return null;
    }

    /**
     * 寻找DESCRIPTOR，用于开启蓝牙数据通信
     * @param bluetoothGattCharacteristic CHARACTERISTIC
     * @return 符合的DESCRIPTOR
     */
    public BluetoothGattDescriptor getBluetoothGattDescriptor(BluetoothGattCharacteristic bluetoothGattCharacteristic)
    {
        // Same search for the descriptor; a null result only skips the descriptor write, and setup
        // still reports ConnectSuccess.
        BluetoothGattDescriptor descriptor=null;
        for (String descuuid:DescriptorUUIDS)
        {
        descriptor=bluetoothGattCharacteristic.getDescriptor(UUID.fromString(descuuid.toLowerCase()));
        Log.e("MyBluetoothEngine", "bluetoothGattDescriptor:" + descriptor);
        if(descriptor!=null)
             return descriptor;
        }
         return null;
        }



    /**
     * Scan timeout posted by startLeScan; it reports NotLeScan and stops the scan.
     */
    class LeScanCallback implements Runnable
    {
        public void run()
        {
            if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                Log.e("LeScanCallback", "NotLeScan");
                service.onBlueToothStateChange(NotLeScan);
                bluetoothAdapter.stopLeScan(myLeScanCallback);
            }

        }
    }

    /**
     * Called for every advertisement received, so the same device can arrive many times during one
     * scan.
     */
    class MyLeScanCallback implements BluetoothAdapter.LeScanCallback
    {
        public boolean isAuto=false;
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord)
        {
            String name=bluetoothDevice.getName();
            String address=bluetoothDevice.getAddress();
            Log.e("onLeScan", "name：" + name);
            Log.e("onLeScan", "address：" + address);
            // Only a new address is added and reported with FindDevice.
            if(!hasSearchDevice(address))
            {
                bluetoothDevices.add(bluetoothDevice);
                service.onBlueToothStateChange(FindDevice);
            }

            // Re-read on every advertisement, so a newly saved address takes effect during the
            // scan.
            String saveAddress=AndroidUtil.loadSharedPreferences(service, "BlueToothPTTAddress",null);
            if(saveAddress!=null&&saveAddress.equals(address)&&isAuto)
            {
                // Stops scanning before connecting, which also cancels the scan timeout.
                stopLeScan();
                Log.e("onLeScan", "bluetoothDevice：" + MyBluetoothEngine.this.bluetoothDevice);
                // Advertisements still delivered after the stop find the device already set and
                // start no second connection.
                if(MyBluetoothEngine.this.bluetoothDevice==null)
                {
                    MyBluetoothEngine.this.bluetoothDevice=bluetoothAdapter.getRemoteDevice(address);
                    Log.e("onLeScan", "bluetoothDevice：" + MyBluetoothEngine.this.bluetoothDevice);
                    connectGatt();
                }
            }
        }
    }

    /**
     * Runnable that sends SOS data through the service once the delayed post fires.
     */
    class SendSOSCallback implements Runnable
    {
        @Override
        public void run()
        {
            service.sendSOSData();
        }
    }


    private MyBluetoothGattCallback myBluetoothGattCallback;
    class MyBluetoothGattCallback extends BluetoothGattCallback
    {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
        {
            super.onCharacteristicChanged(gatt, characteristic);
            // Only the first byte of the notification value is interpreted; an empty value is
            // ignored.
            final byte[]value= characteristic.getValue();

            Log.e("onCharacteristicChanged", "value.length" + value.length);
            if(value.length>0)
            {
                byte data=value[0];
                // A value of 0 means push-to-talk mode, and any other value means SOS mode; it is
                // read again for each notification.
                int BlueToothFunction = AndroidUtil.loadSharedPreferences(service, "BlueToothFunction",0);
                Log.e("onCharacteristicChanged", "value[0]：" + data);
                // Byte 1 is a press and byte 0 a release. In PTT mode they start and end talking.
                // In SOS mode a press schedules SOS after 1000 ms and a release cancels it, so a
                // 500 ms press sends nothing.
                if (data == 1) {

                    if(BlueToothFunction==0)
                        service.OnStartPtt();
                    else
                        service.getHandler().postDelayed(sendSOSCallback,1000L);

                } else if (data == 0) {

                    if(BlueToothFunction==0)
                        service.OnEndPtt();
                    else
                        service.getHandler().removeCallbacks(sendSOSCallback);

                } else if (data == 8) {
                    //忽略
                } else if (data == 16) {
                    //忽略
                } else if (data == 32) {
                    //音量增大
                    AudioManager audiomanage = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
                    // Raises the stream by one step; the flag value 1 is
                    // AudioManager.FLAG_SHOW_UI, which shows the system volume bar. Byte 64 lowers
                    // it the same way.
                    audiomanage.adjustStreamVolume(Config.getDefaultStreamType(), AudioManager.ADJUST_RAISE, 1);
                } else if (data == 64) {
                    //音量减小
                    AudioManager audiomanage = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
                    audiomanage.adjustStreamVolume(Config.getDefaultStreamType(), AudioManager.ADJUST_LOWER, 1);
                }
            }
        }
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
        {
            super.onConnectionStateChange(gatt, status, newState);
            // Stored on every state change, so disconnect() also works while a connection is still
            // being made.
            bluetoothGatt=gatt;
            if(newState==BluetoothGatt.STATE_CONNECTED)
            {
                Log.e("onConnectionBlueToothStateChange", "Connected");
                Log.e("onConnectionBlueToothStateChange", "DisCoverServiceing");
                service.onBlueToothStateChange(Connected);
                service.onBlueToothStateChange(DisCoverServiceing);
                // Service discovery starts as soon as the link is up, and its outcome arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            }
            else if(newState==BluetoothGatt.STATE_DISCONNECTED){
                // Closing releases this GATT client; a reconnect makes a new one through
                // connectGatt.
                gatt.close();
                // Separates a lost link from the adapter being switched off; in the off case the
                // user is also asked to enable it.
                if(checkBluetoothEnabled())
                {
                    Log.e("onConnectionBlueToothStateChange", "DisConnected");
                    service.onBlueToothStateChange(DisConnected);
                    Log.e("onConnectionBlueToothStateChange", "retryConnect:" + retryConnect);
                    if (retryConnect) {
                        // bluetoothDevice can be null if a new scan cleared it, so the device of
                        // the closed GATT is used instead.
                        if(bluetoothDevice==null)
                            bluetoothDevice=gatt.getDevice();
                        connectGatt();
                    }
                }
                else{
                    Log.e("onConnectionBlueToothStateChange", "BluetoothDisabled");
                    service.onBlueToothStateChange(BluetoothDisabled);
                }
            }
            else if(newState==BluetoothGatt.STATE_CONNECTING){
                Log.e("onConnectionBlueToothStateChange", "Connecting");
                service.onBlueToothStateChange(Connecting);
            }
            else if(newState==BluetoothGatt.STATE_DISCONNECTING){
                Log.e("onConnectionBlueToothStateChange", "DisConnecting");
                service.onBlueToothStateChange(DisConnecting);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status)
        {

            super.onServicesDiscovered(gatt, status);
            // Any status other than GATT_SUCCESS reports DiscoverServiceFailed, and the link stays
            // open.
            if(BluetoothGatt.GATT_SUCCESS==status)
            {
                Log.e("onServicesDiscovered", "GATT_SUCCESS");
                // This local variable hides the outer service field, which is why the code below
                // uses MyBluetoothEngine.this.service.
                BluetoothGattService service=getBluetoothGattService(gatt);
                Log.e("onServicesDiscovered", "service:" + service);
                if (service != null) {
                    BluetoothGattCharacteristic characteristic =getBluetoothGattCharacteristic(service);
                    if (characteristic != null) {
                        Log.e("onServicesDiscovered", "characteristic:" + characteristic);
                        // Enables local delivery of changes; the descriptor write below asks the
                        // device itself to send notifications.
                        gatt.setCharacteristicNotification(characteristic, true);
                        BluetoothGattDescriptor descriptor =getBluetoothGattDescriptor(characteristic);
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            gatt.writeDescriptor(descriptor);
                        }
                        // Saving the address is what lets autoStartLeScan and auto scans reconnect
                        // to this device later.
                        AndroidUtil.saveSharedPreferences(MyBluetoothEngine.this.service, "BlueToothPTTAddress", bluetoothDevice.getAddress());
                        MyBluetoothEngine.this.service.onBlueToothStateChange(ConnectSuccess);
                        Log.e("onServicesDiscovered", "ConnectSuccess");
                        // From here on, an unexpected disconnection triggers connectGatt again.
                        retryConnect = true;
                        // Plays the spoken confirmation only for the first success after a scan.
                        if(needVoiceConnectSucces)
                        {
                            MyBluetoothEngine.this.service.voice(MyBluetoothEngine.this.service.getString(R.string.ConnectedPTT), false);
                            needVoiceConnectSucces=false;
                        }

                    }
                    else
                    {
                        Log.e("onServicesDiscovered", "NoCharacteristic");
                        MyBluetoothEngine.this.service.onBlueToothStateChange(NoCharacteristic);
                    }
                }
                else
                {
                    Log.e("onServicesDiscovered", "NotDiscoverService");
                    MyBluetoothEngine.this.service.onBlueToothStateChange(NotDiscoverService);
                }
            }
            else
            {
                Log.e("onServicesDiscovered", "DiscoverServiceFailed");
                MyBluetoothEngine.this.service.onBlueToothStateChange(DiscoverServiceFailed);
            }
        }
}
}
