/*
 * Manages a Bluetooth LE push-to-talk accessory for PocService. It scans for devices,
 * auto-connects to the saved address, discovers GATT services, turns on notifications and turns
 * incoming characteristic values into PTT, SOS, volume and group actions. Control runs from
 * startLeScan through BleScanCallback, connectGatt and MyBluetoothGattCallback. That callback
 * records the live BluetoothGatt, calls handleService after discovery, and reconnects after a drop
 * while retryConnect is set. Each step is reported to PocService.onBlueToothStateChange as one of
 * the int state codes declared below. The instance fields are shared by the public methods and the
 * GATT and scan callbacks.
 */
package com.jaltatix.engine;

import android.annotation.SuppressLint;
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
import android.os.Build;

import com.jaltatix.util.ByteUtil;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.MyBluetoothDevice;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Suppresses lint's API-level warnings for the BLE calls; the constructor and the scan methods
 * check the SDK level themselves and skip BLE setup below JELLY_BEAN_MR2.
 */
@SuppressLint("NewApi")
public class MyBluetoothBLEManager {

    private static final String TAG = "MyBluetoothBLEManager";
    /**
     * The WW_TB accessory's service holds two characteristics: FFE2 is subscribed to by
     * enableWWTBNotification and FFE3 is written by writeWWTBData.
     */
    private static final String WWTBServiceUUIDS = "0000FFE1-0000-1000-8000-00805F9B34FB";
    private static final String WWTBCharacteristicUUIDS = "0000FFE2-0000-1000-8000-00805F9B34FB";
    private static final String WWTBWriteCharacteristicUUIDS = "0000FFE3-0000-1000-8000-00805F9B34FB";
    /**
     * Service UUIDs searched in this order by getBluetoothGattService; any found are appended
     * after the services the stack discovered.
     */
    private static final String[] ServiceUUIDS = new String[]{"00004100-0000-1000-8000-00805F9B34FB", "8925D23D-03E4-4447-826C-418DADC7F483", "0000FFE0-0000-1000-8000-00805F9B34FB", "89A8591D-BB19-485B-9F59-58492BC33E24", "6ed46ed0-1616-2801-6ed4-6ed4aacd01ef", "0000FF01-0000-1000-8000-00805F9B34FB", "00001801-0000-1000-8000-00805f9b34fb", "0000FFF0-0000-1000-8000-00805F9B34FB"};
    /**
     * Candidate characteristic UUIDs; getBluetoothGattCharacteristic returns the first one, in
     * array order, that the service contains.
     */
    private static final String[] CharacteristicUUIDS = new String[]{"14C56166-6888-4089-B0CE-269D098FE528", "0000FFE1-0000-1000-8000-00805F9B34FB", "894C8042-E841-461C-A5C9-5A73D25DB08E", "6ed46ed6-1616-2801-6ed4-6ed4aacd01ef", "0000FF01-0000-1000-8000-00805F9B34FB", "00004102-0000-1000-8000-00805F9B34FB", "0000FFF1-0000-1000-8000-00805F9B34FB"};
    /**
     * The only descriptor looked up, the one into which enableNotification writes
     * ENABLE_NOTIFICATION_VALUE.
     */
    private static final String[] DescriptorUUIDS = new String[]{"00002902-0000-1000-8000-00805F9B34FB"};
    /**
     * Created by the first getInstance call and then reused; the PocService passed in later calls
     * is ignored.
     */
    private static MyBluetoothBLEManager instance = null;
    /**
     * Static, so the found-device list is shared across calls; onLeScan adds a device only if it
     * has a name and its address is not already listed.
     */
    private static ArrayList<MyBluetoothDevice> bluetoothDevices = new ArrayList<MyBluetoothDevice>();
    private BleScanCallback bleScanCallback;
    private BleScanTimeOutCallback bleScanTimeOutCallback;
    private MyBluetoothGattCallback myBluetoothGattCallback;
    private BluetoothAdapter bluetoothAdapter;
    private PocService service;
    private BluetoothDevice bluetoothDevice;
    /**
     * Cached FFE3 write characteristic; disconnect clears it so the next connection looks it up
     * again on its own BluetoothGatt.
     */
    private BluetoothGattCharacteristic wwtbCharacteristic;
    /**
     * Not set by connectGatt; it is replaced on every onConnectionStateChange, so it always refers
     * to the gatt from the latest callback.
     */
    private BluetoothGatt bluetoothGatt;
    private boolean isBluetoothGattConnected;
    /**
     * Set after a connection succeeds and cleared by disconnect; when STATE_DISCONNECTED arrives,
     * it decides whether connectGatt is called again. Volatile because the GATT callbacks run on a
     * binder thread.
     */
    private volatile boolean retryConnect = false;
    /**
     * State codes passed to service.onBlueToothStateChange; only the int values matter to the
     * receiver.
     */
    public static final int LeScaning = 1;
    public static final int FindDevice = 2;
    public static final int NotLeScan = 0;
    public static final int DisConnected = 3;
    public static final int BeginConnect = 4;
    public static final int Connecting = 5;
    public static final int Connected = 6;
    public static final int BeginDisConnect = 7;
    public static final int DisConnecting = 8;
    public static final int DisCoverServiceing = 9;
    public static final int NotDiscoverService = 10;
    public static final int NoCharacteristic = 11;
    public static final int DiscoverServiceFailed = 12;
    public static final int ConnectSuccess = 13;
    public static final int BluetoothDisabled = 14;
    /**
     * Scan timeout in milliseconds (30 s), after which BleScanTimeOutCallback stops the scan.
     */
    public static final int ScanTime = 30 * 1000;
    /**
     * Reset to true by every startLeScan and cleared after the first "connected" voice prompt, so
     * automatic reconnects within the same scan session stay silent.
     */
    private boolean needVoiceConnectSucces = true;
    /**
     * Tracks whether this manager last started PTT, so a disconnect while pressed can still send
     * OnEndPtt.
     */
    private boolean isPTTPressed = false;

    /**
     * Below API 18 the callbacks and adapter are never created and stay null; startLeScan returns
     * early on a null adapter, but most other methods assume these fields exist.
     */
    private MyBluetoothBLEManager(PocService service) {
        this.service = service;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.bleScanCallback = new BleScanCallback();
            this.myBluetoothGattCallback = new MyBluetoothGattCallback();
            this.bleScanTimeOutCallback = new BleScanTimeOutCallback();
            BluetoothManager bluetoothManager = (BluetoothManager) this.service.getSystemService(Context.BLUETOOTH_SERVICE);
            this.bluetoothAdapter = bluetoothManager.getAdapter();
        }
    }

    public static MyBluetoothBLEManager getInstance(PocService service) {
        if (instance == null) {
            instance = new MyBluetoothBLEManager(service);
        }
        return instance;
    }

    /**
     * Auto-reconnect entry: it proceeds only with a main view, granted Bluetooth permission, a
     * saved PTT address and the AutoConnectBluetoothBLE preference on.
     */
    public void autoStartLeScan() {
        if(service.getMainView()!=null && AndroidUtil.checkBluetoothPermission(service.getMainView())) {
            String address = AndroidUtil.loadSharedPreferences(service, "BlueToothPTTAddress", null);
            Log.e("autoStartLeScan", "address:" + address);
            boolean autoConnectBluetoothBLE = AndroidUtil.loadSharedPreferences(service, "AutoConnectBluetoothBLE", Constant.getDefaultAutoConnectBluetoothBLE());
            Log.e("autoStartLeScan", "autoConnectBluetoothBLE:" + autoConnectBluetoothBLE);
            if (address != null && autoConnectBluetoothBLE) {
                boolean isEnabled = bluetoothAdapter.isEnabled();
                Log.e("autoStartLeScan", "isEnabled:" + isEnabled);
                // If the adapter is off, it is only switched on and no scan starts in this call; a
                // scan needs a later call once the adapter is up.
                if (!isEnabled) {
                    bluetoothAdapter.enable();
                } else {
                    service.voice(service.getString(R.string.pressPTT), true);
                    // Auto mode lets BleScanCallback connect as soon as it sees the saved address.
                    startLeScan(true);
                }
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the intent is started from a Service, not from an
     * Activity.
     */
    public void requestBluetoothEnable() {
        try {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            service.startActivity(intent);
        } catch (Exception e) {
            Log.e("requestBluetoothEnable", e.getMessage());
        }
    }

    /**
     * Returns the adapter state and, as a side effect, asks the user to enable Bluetooth when it
     * is off; any exception (for example a null adapter) yields false.
     */
    public boolean checkBluetoothEnabled() {
        try {
            boolean isEnabled = bluetoothAdapter.isEnabled();
            Log.e("checkBluetoothEnabled", "isEnabled:" + isEnabled);
            if (!isEnabled) {
                this.requestBluetoothEnable();
            }
            return isEnabled;
        } catch (Exception e) {
            Log.e("checkBluetoothEnabled", e.getMessage());
            return false;
        }
    }

    public void startLeScan() {
        this.startLeScan(false);
    }

    /**
     * auto=true makes onLeScan connect to the saved address by itself; auto=false only fills the
     * device list for a manual choice.
     */
    public void startLeScan(boolean auto) {
        try {
            // Only the call's side effect is used here; its result is not checked.
            if(service.getMainView()!=null){
                AndroidUtil.checkBluetoothPermission(service.getMainView());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Missing BLE support only produces a toast, and the method still goes on to try
                // the scan.
                if (!this.service.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    AndroidUtil.showToast(this.service, this.service.getString(R.string.notSupportBLE));
                }
                this.needVoiceConnectSucces = true;
                if (this.bluetoothAdapter == null)
                    return;
                boolean isEnabled = this.checkBluetoothEnabled();
                if (!isEnabled)
                    return;
                // Clearing the selected device lets onLeScan's null check start exactly one
                // connection for this scan.
                this.bluetoothDevice = null;
                Log.e("startLeScan", "LeScaning");
                this.service.onBlueToothStateChange(LeScaning);
                bleScanCallback.isAuto = auto;
                this.bluetoothAdapter.startLeScan(this.bleScanCallback);
                // Schedules the 30 s timeout on the service handler; stopLeScan removes it so that
                // an early stop does not fire it later.
                this.service.getHandler().postDelayed(this.bleScanTimeOutCallback, ScanTime);
            }
        } catch (Exception e) {
            Log.e("startLeScan", e.getMessage());
        }
    }

    /**
     * Removes the pending timeout before stopping, then reports NotLeScan.
     */
    public void stopLeScan() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (this.bluetoothAdapter == null)
                    return;
                this.service.getHandler().removeCallbacks(this.bleScanTimeOutCallback);
                this.service.onBlueToothStateChange(NotLeScan);
                this.bluetoothAdapter.stopLeScan(this.bleScanCallback);
            }
        } catch (Exception e) {
            Log.e("startLeScan", e.getMessage());
        }
    }


    /**
     * Walks the services in list order and handles only the first one that yields something: it
     * either writes the PTT-Z verify value or enables notification on the first known
     * characteristic. If no service qualifies, it reports NoCharacteristic.
     */
    public void handleService(BluetoothGatt gatt, List<BluetoothGattService> gattServices) {
        boolean hasCharacteristic = false;
        for (BluetoothGattService bluetoothGattService : gattServices) {
            if (bluetoothGattService != null) {
                Log.e("onServicesDiscovered", "bluetoothGattService:Uuid:" + bluetoothGattService.getUuid());
                // The verify characteristic applies only when the device name is exactly "PTT-Z"
                // and the service UUID, uppercased, matches the first ServiceUUIDS entry.
                BluetoothGattCharacteristic Characteristic_PTTZ_Verify = bluetoothGattService.getCharacteristic(UUID.fromString("00004103-0000-1000-8000-00805F9B34FB".toLowerCase()));
                if (Characteristic_PTTZ_Verify != null && bluetoothDevice.getName().equals("PTT-Z") && bluetoothGattService.getUuid().toString().toUpperCase().equals("00004100-0000-1000-8000-00805F9B34FB")) {
                    // PTT-Z devices need a verify value derived from their MAC address before notifications work
                    Log.e(TAG, "Characteristic_PTTZ_Verify:Address:" + bluetoothDevice.getAddress());
                    // The address is split into six hex octets; each is parsed as base 16, so
                    // every part lies in 0..255.
                    String[] arr = bluetoothDevice.getAddress().split(":");
                    Integer mac0 = Integer.valueOf(arr[0], 16);
                    Integer mac1 = Integer.valueOf(arr[1], 16);
                    Integer mac2 = Integer.valueOf(arr[2], 16);
                    Integer mac3 = Integer.valueOf(arr[3], 16);
                    Integer mac4 = Integer.valueOf(arr[4], 16);
                    Integer mac5 = Integer.valueOf(arr[5], 16);

                    Integer i0 = 0x23;
                    Integer i1 = 0x02;
                    Integer i2 = 0x67;
                    Integer i3 = 0x01;
                    Integer i4 = 0x22;
                    Integer i5 = 0x03;

                    // Worked example with first octets 0xAA, 0xBB, 0xCC: o0 = 0x23|0xAA = 0xAB, o1
                    // = 0x67&0xBB = 0x23, o2 = 0x22^0xCC = 0xEE.
                    Integer o0 = i0 | mac0;
                    Integer o1 = i2 & mac1;
                    Integer o2 = i4 ^ mac2;
                    // The sum can exceed one byte; toHexString keeps only the last two digits.
                    // Octets 0xFF,0xFF,0xFF sum to 0x2FD, which is written as "FD". Octets
                    // 0x01,0x02,0x03 give 6, written "06".
                    Integer o3 = mac3 + mac4 + mac5;

                    // Six fixed bytes followed by four derived ones, each rendered as two hex
                    // digits, giving a 20-character hex string.
                    String data = toHexString(i0) + toHexString(i1) + toHexString(i2) + toHexString(i3) + toHexString(i4) + toHexString(i5);
                    data += toHexString(o0) + toHexString(o1) + toHexString(o2) + toHexString(o3);
                    Log.e(TAG, "Characteristic_PTTZ_Verify:verifyValue:" + data);
                    // Notification is not enabled here; it is enabled in onCharacteristicWrite
                    // once this write completes, which calls enableNotification on the verify
                    // characteristic.
                    this.writeData(gatt, Characteristic_PTTZ_Verify, data);
                    hasCharacteristic = true;
                } else {
                    BluetoothGattCharacteristic bluetoothGattCharacteristic = this.getBluetoothGattCharacteristic(bluetoothGattService);
                    if (bluetoothGattCharacteristic != null) {
                        hasCharacteristic = true;
                        this.enableNotification(gatt, bluetoothGattCharacteristic);
                    }
                }
                // Only the first service that produces a hit is handled, so at most one
                // characteristic is set up per discovery.
                if (hasCharacteristic)
                    return;
            }
        }
        if (!hasCharacteristic) {
            Log.e("onServicesDiscovered", "NoCharacteristic");
            this.service.onBlueToothStateChange(NoCharacteristic);
        }
    }

    /**
     * Renders the low byte of value as exactly two uppercase hex digits: 5 gives "05", 0x2FD gives
     * "FD", and -1 ("ffffffff") gives "FF".
     */
    public String toHexString(int value) {
        String data = Integer.toHexString(value).toUpperCase();
        if (data.length() > 2) {
            data = data.substring(data.length() - 2);
        } else if (data.length() == 1) {
            data = "0" + data;
        }
        return data;
    }

    /**
     * Turns on local delivery, then, when the descriptor exists, writes ENABLE_NOTIFICATION_VALUE
     * so the device starts sending.
     * Success is reported without waiting for the descriptor write. The saved address is what
     * autoStartLeScan and onLeScan match later.
     */
    public void enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        if (bluetoothGattCharacteristic != null) {
            Log.e("onServicesDiscovered", "characteristic:" + bluetoothGattCharacteristic.getUuid());
            boolean notification = gatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
            BluetoothGattDescriptor bluetoothGattDescriptor = getBluetoothGattDescriptor(bluetoothGattCharacteristic);
            boolean descriptor = false;
            if (bluetoothGattDescriptor != null) {
                bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                descriptor = gatt.writeDescriptor(bluetoothGattDescriptor);
            }
            Log.e("onServicesDiscovered", "ConnectSuccess:" + notification + ":" + descriptor);
            AndroidUtil.saveSharedPreferences(service, "BlueToothPTTAddress", this.bluetoothDevice.getAddress());
            Log.e("onServicesDiscovered", "ConnectSuccess");
            this.service.onBlueToothStateChange(ConnectSuccess);
            this.retryConnect = true;
            if (this.needVoiceConnectSucces) {
                this.service.voice(this.service.getString(R.string.ConnectedPTT), false);
                this.needVoiceConnectSucces = false;
            }
        }
    }

    /**
     * Subscribes to the WW_TB notify characteristic FFE2. Any failure, such as the service being
     * absent (getService returns null) or no descriptor being found, ends in the catch and is only
     * printed.
     */
    public void enableWWTBNotification(BluetoothGatt gatt) {
        try {
            Log.i(TAG, "onServicesDiscovered:gatt:" + gatt + ":" + this.bluetoothGatt);
            // A null gatt falls back to the gatt stored by the last connection callback.
            if (gatt == null)
                gatt = this.bluetoothGatt;
            BluetoothGattCharacteristic bluetoothGattCharacteristic = gatt.getService(UUID.fromString(WWTBServiceUUIDS.toLowerCase())).getCharacteristic(UUID.fromString(WWTBCharacteristicUUIDS.toLowerCase()));
            if (bluetoothGattCharacteristic != null) {
                Log.e("onServicesDiscovered", "characteristic:" + bluetoothGattCharacteristic.getUuid());
                boolean notification = gatt.setCharacteristicNotification(bluetoothGattCharacteristic, true);
                BluetoothGattDescriptor bluetoothGattDescriptor = getBluetoothGattDescriptor(bluetoothGattCharacteristic);
                bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                boolean descriptor = gatt.writeDescriptor(bluetoothGattDescriptor);
                Log.e("onServicesDiscovered", "ConnectSuccess:" + notification + ":" + descriptor);
            } else {
                Log.e("onServicesDiscovered", "NoCharacteristic");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a hex string to the device: ByteUtil turns it into bytes before the write is queued.
     * The outcome arrives later in onCharacteristicWrite.
     */
    private void writeData(BluetoothGatt gatt, BluetoothGattCharacteristic gattCharacteristic, String data) {
        gattCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

        byte[] bytes = ByteUtil.hexStringToBytes(data);
        Log.e(TAG, "writeData: length=" + bytes.length);
        gattCharacteristic.setValue(bytes);
        gatt.writeCharacteristic(gattCharacteristic);
        Log.e(TAG, "writeCharacteristic");
    }

    /**
     * Does nothing until a connection callback has stored bluetoothGatt. The FFE3 characteristic
     * is looked up once per connection and then reused.
     */
    public void writeWWTBData(byte[] bytes) {
        try {
            if (this.bluetoothGatt == null)
                return;
            if (this.wwtbCharacteristic == null)
                this.wwtbCharacteristic = this.bluetoothGatt.getService(UUID.fromString(WWTBServiceUUIDS.toLowerCase()))
                        .getCharacteristic(UUID.fromString(WWTBWriteCharacteristicUUIDS.toLowerCase()));
            if (this.wwtbCharacteristic != null) {
                this.wwtbCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                Log.e(TAG, "writeWWTBData: length=" + bytes.length);
                this.wwtbCharacteristic.setValue(bytes);
                // Each completed write also reaches onCharacteristicWrite, which passes this
                // characteristic to enableNotification.
                boolean written = this.bluetoothGatt.writeCharacteristic(this.wwtbCharacteristic);
                Log.e(TAG, "writeWWTBData:" + written);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears retryConnect before asking the stack to disconnect, so the STATE_DISCONNECTED
     * callback that follows does not reconnect.
     */
    public void disconnect() {
        if (this.bluetoothGatt == null)
            return;
        Log.e("disconnect", "BeginDisConnect");
        this.service.onBlueToothStateChange(BeginDisConnect);
        retryConnect = false;
        this.bluetoothGatt.disconnect();
        this.wwtbCharacteristic = null;
    }

    /**
     * Connects to bluetoothDevice, which must already be set by onLeScan, setBluetoothDevice or
     * the reconnect path; if it is null, the exception is only logged. The returned gatt is not
     * kept, because onConnectionStateChange stores it instead.
     */
    public void connectGatt() {
        try {
            boolean isEnabled = this.checkBluetoothEnabled();
            if (!isEnabled)
                return;
            Log.e("connectGatt", "BeginConnect:" + this.bluetoothDevice.getAddress());
            this.service.onBlueToothStateChange(BeginConnect);
            // autoConnect=false asks for a direct connection attempt; reconnects after a drop are
            // driven by onConnectionStateChange instead.
            this.bluetoothDevice.connectGatt(this.service, false, myBluetoothGattCallback);
        } catch (Exception e) {
            Log.e("connectGatt", e.getMessage());
        }
    }

    /**
     * Starts service discovery again on the stored gatt; the result arrives in
     * onServicesDiscovered.
     */
    public void discoverServices() {
        try {
            if (this.bluetoothGatt != null)
                this.bluetoothGatt.discoverServices();
        } catch (Exception e) {
            Log.e("connectGatt", e.getMessage());
        }
    }


    /**
     * Posted by startLeScan with ScanTime delay; it ends a scan that found nothing to auto-connect
     * to.
     */
    class BleScanTimeOutCallback implements Runnable {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Log.e("LeScanCallback", "NotLeScan");
                service.onBlueToothStateChange(NotLeScan);
                bluetoothAdapter.stopLeScan(bleScanCallback);
            }
        }
    }

    /**
     * Receives each advertisement during the scan, records named devices, and stops the scan and
     * connects when a target device appears.
     */
    class BleScanCallback implements BluetoothAdapter.LeScanCallback {
        /**
         * Set by startLeScan before each scan; it controls whether the saved address is connected
         * to automatically.
         */
        public boolean isAuto = false;

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            String address = device.getAddress();
            Log.e("onLeScan", "name：" + name);
            Log.e("onLeScan", "address：" + address);
            Log.e("onLeScan", "rssi:" + rssi);
            // In the Abell_Apoc_En build, unnamed devices are ignored entirely. Other builds still
            // test them against the saved address, but never list them.
            if (Config.IsVersionType(Config.VERSION_Abell_Apoc_En)) {
                if (name == null) {
                    return;
                }
            }
            MyBluetoothDevice myBluetoothDevice = new MyBluetoothDevice(device, rssi);
            // Duplicates are filtered by address, so repeated advertisements of one device raise
            // FindDevice only once.
            if (!MyBluetoothBLEManager.this.hasSearchDevice(address) && name != null) {
                MyBluetoothBLEManager.bluetoothDevices.add(myBluetoothDevice);
                service.onBlueToothStateChange(FindDevice);
            }
            String mac = AndroidUtil.loadSharedPreferences(service, "BlueToothPTTAddress", null);
            // A device connects either when an auto scan sees the saved address, or in the
            // Ctyon_GT build when any device named "PTT-Z" appears, in auto or manual mode.
            if ((mac != null && mac.equals(address) && this.isAuto) || (Config.VersionType == Config.VERSION_Ctyon_GT && name != null && name.equals("PTT-Z"))) {
                MyBluetoothBLEManager.this.stopLeScan();
                Log.e("onLeScan", "bluetoothDevice：" + String.valueOf(bluetoothDevice));
                // Advertisements can keep arriving after stopLeScan; the null check makes only the
                // first match call connectGatt.
                if (bluetoothDevice == null) {
                    bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
                    Log.e("onLeScan", "bluetoothDevice：" + String.valueOf(bluetoothDevice));
                    MyBluetoothBLEManager.this.connectGatt();
                }
            }
        }
    }

    class MyBluetoothGattCallback extends BluetoothGattCallback {
        /**
         * Dispatches on the device-name prefix in this order: ELET-PTT, WW_TB, BTctr_, PTT, then a
         * numeric fallback. "PTT-Z" lands in the "PTT" branch. Unnamed devices are named by their
         * address of hex digits and colons, matching no prefix, so they always take the fallback.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Log.e("onCharacteristicChanged", "bluetoothDevice name:" + bluetoothDevice.getName());
            byte[] value = characteristic.getValue();
            Log.e("onCharacteristicChanged", "value.length" + value.length);
            Log.e("onCharacteristicChanged", "characteristic:" + characteristic + ":" + characteristic.getUuid().toString());
            if (value.length > 0) {
                if (getBlueToothDeviceName(bluetoothDevice).startsWith("ELET-PTT")) {
                    String valueStr = new String(value);
                    Log.e("onCharacteristicChanged", "valueStr:" + valueStr);
                    if (valueStr.equals("ELET1")) {
                        service.OnStartPtt();
                        isPTTPressed = true;

                    } else if (valueStr.equals("ELET2")) {
                        service.OnEndPtt();
                        isPTTPressed = false;
                    } else if (valueStr.startsWith("BATT")) {
                        byte battery = value[4];
                        Log.e("onCharacteristicChanged", "battery:" + battery);
                        service.onBluetoothBatteryChange(battery);
                    }
                } else if (getBlueToothDeviceName(bluetoothDevice).startsWith("WW_TB")) {
                    // The device reports AT+PTT=1 / AT+PTT=0 for PTT press and release and AT+SOS=1 for SOS
                    String valueStr = new String(value);
                    Log.e("onCharacteristicChanged", "valueStr:" + valueStr);
                    if (valueStr.startsWith("AT+PTT=1")) {
                        service.OnStartPtt();
                        isPTTPressed = true;
                    } else if (valueStr.startsWith("AT+PTT=0")) {
                        service.OnEndPtt();
                        isPTTPressed = false;
                    } else if (valueStr.startsWith("AT+SOS=1")) {
                        service.sendSOSData();
                    } else if (characteristic.getUuid().toString().equals(WWTBCharacteristicUUIDS.toLowerCase())) {
                    }
                } else if (getBlueToothDeviceName(bluetoothDevice).startsWith("BTctr_")) {
                    // Reads the third byte: 1 means press, and any other value, including 0, means
                    // release.
                    byte real_value = value[2];
                    Log.e("onCharacteristicChanged", "real_value:" + real_value);
                    if (real_value == 1) {
                        service.OnStartPtt();
                        isPTTPressed = true;
                    } else {
                        service.OnEndPtt();
                        isPTTPressed = false;
                    }
                } else if (getBlueToothDeviceName(bluetoothDevice).startsWith("PTT")) {
                    String valueStr = new String(value);
                    Log.e("onCharacteristicChanged", "valueStr:" + valueStr);
                    if (valueStr.startsWith("ELET1")) {
                        service.OnStartPtt();
                        isPTTPressed = true;
                    } else if (valueStr.startsWith("ELET2")) {
                        service.OnEndPtt();
                        isPTTPressed = false;
                    }

                } else {
                    // Single-byte command codes from other devices; the BlueToothFunction
                    // preference (0 = PTT) decides whether codes 1 and 0 mean PTT press and
                    // release or SOS post and remove.
                    byte value_number = value[0];
                    Log.e("onCharacteristicChanged", "value[0]：" + value_number);
                    int BlueToothFunction = AndroidUtil.loadSharedPreferences(service, "BlueToothFunction", 0);
                    if (value_number == 1) {
                        if (BlueToothFunction == 0) {
                            service.OnStartPtt();
                            isPTTPressed = true;
                        } else {
                            service.getSOSManager().post();
                        }
                    } else if (value_number == 0) {
                        if (BlueToothFunction == 0) {
                            service.OnEndPtt();
                            isPTTPressed = false;
                        } else {
                            service.getSOSManager().remove();
                        }
                    } else if (value_number == 8 || value_number == 16) {
                    } else if (value_number == 32) {
                        // Codes 32 and 64 step the Config default stream's volume up and down;
                        // FLAG_SHOW_UI shows the system volume panel.
                        AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.adjustStreamVolume(Config.getDefaultStreamType(), AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    } else if (value_number == 64) {
                        AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
                        audioManager.adjustStreamVolume(Config.getDefaultStreamType(), AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                    } else if (value_number == 2) {
                        service.getSOSManager().post();
                    } else if (value_number == 3) {
                        service.getSOSManager().remove();
                    } else if (value_number == 4) {
                        service.enterPreviousGroup();
                    } else if (value_number == 5) {
                        service.enterNextGroup();
                    } else if (value_number == -83) {
                        service.OnStartPtt();
                        isPTTPressed = true;
                    } else if (value_number == -53) {
                        service.OnEndPtt();
                        isPTTPressed = false;
                    }
                }
            }
        }

        /**
         * Reports each connection phase as a state code. On connect it starts service discovery.
         * On a drop it closes the gatt, reconnects if retryConnect is set, and releases any PTT
         * still held.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothGatt, int status, int newState) {
            super.onConnectionStateChange(bluetoothGatt, status, newState);
            // Stored before anything else, so writeWWTBData, discoverServices and disconnect
            // always act on the gatt of the latest callback.
            MyBluetoothBLEManager.this.bluetoothGatt = bluetoothGatt;
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                Log.e("onConnectionBlueToothStateChange", "Connected");
                service.onBlueToothStateChange(Connected);
                Log.e("onConnectionBlueToothStateChange", "DisCoverServiceing");
                service.onBlueToothStateChange(DisCoverServiceing);
                bluetoothGatt.discoverServices();
                isBluetoothGattConnected = true;
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                isBluetoothGattConnected = false;
                // The closed gatt cannot be reused; a reconnect goes through connectGatt, which
                // creates a new one.
                bluetoothGatt.close();
                // If Bluetooth was turned off, no reconnect is tried: it reports
                // BluetoothDisabled, and checkBluetoothEnabled also asks the user to enable it.
                boolean enable = MyBluetoothBLEManager.this.checkBluetoothEnabled();
                if (enable) {
                    Log.e("onConnectionBlueToothStateChange", "DisConnected");
                    service.onBlueToothStateChange(DisConnected);
                    service.voice(service.getString(R.string.BluetoothDisConnetced), true);
                    Log.e("onConnectionBlueToothStateChange", "retryConnect:" + retryConnect);
                    // retryConnect is true only after a successful connection that has not since
                    // been ended by disconnect(). The device is taken from the gatt when the field
                    // is null.
                    if (retryConnect) {
                        if (bluetoothDevice == null)
                            bluetoothDevice = bluetoothGatt.getDevice();
                        MyBluetoothBLEManager.this.connectGatt();
                    }
                } else {
                    Log.e("onConnectionBlueToothStateChange", "BluetoothDisabled");
                    service.onBlueToothStateChange(BluetoothDisabled);
                }
                // Prevents a stuck transmission when the link drops while PTT is held.
                if (isPTTPressed) {
                    service.OnEndPtt();
                }
            } else if (newState == BluetoothGatt.STATE_CONNECTING) {
                isBluetoothGattConnected = false;
                Log.e("onConnectionBlueToothStateChange", "Connecting");
                service.onBlueToothStateChange(Connecting);
            } else if (newState == BluetoothGatt.STATE_DISCONNECTING) {
                isBluetoothGattConnected = false;
                Log.e("onConnectionBlueToothStateChange", "DisConnecting");
                service.onBlueToothStateChange(DisConnecting);
            }
        }

        /**
         * An empty service list is reported as NotDiscoverService; otherwise handleService picks
         * and configures a characteristic.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e("onServicesDiscovered", "GATT_SUCCESS");
                List<BluetoothGattService> gattServices = MyBluetoothBLEManager.this.getBluetoothGattService(gatt);
                Log.e("onServicesDiscovered", "bluetoothGattService size:" + gattServices.size());
                if (gattServices.size() == 0) {
                    service.onBlueToothStateChange(NotDiscoverService);
                } else {
                    MyBluetoothBLEManager.this.handleService(gatt, gattServices);
                }
                // WW_TB devices also get the FFE2 subscription. It is posted one second later on
                // the service handler, so it does not run inside this callback while
                // handleService's own write may still be pending; BluetoothGatt handles one
                // request at a time.
                if (BluetoothUtil.getConnecteDeviceName().startsWith("WW_TB")) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            enableWWTBNotification(gatt);
                        }
                    };
                    service.getHandler().postDelayed(runnable, 1000);
                }
            } else {
                Log.e("onServicesDiscovered", "DiscoverServiceFailed");
                service.onBlueToothStateChange(DiscoverServiceFailed);
            }
        }

        /**
         * Runs for every completed characteristic write, whatever the status, and enables
         * notification on the written characteristic. This is how the PTT-Z verify write leads to
         * ConnectSuccess.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.d(TAG, "onCharacteristicWrite:" + characteristic.getUuid() + ",status:" + status);
            enableNotification(gatt, characteristic);
        }
    }

    /**
     * Linear search of the shared device list by exact address string.
     */
    public boolean hasSearchDevice(String address) {
        for (MyBluetoothDevice myBluetoothDevice : bluetoothDevices) {
            if (myBluetoothDevice.getBluetoothDevice().getAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the shared static list itself, so callers see later additions from onLeScan.
     */
    public static ArrayList<MyBluetoothDevice> getBluetoothDevices() {
        return bluetoothDevices;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public BluetoothDevice getBluetoothDevice() {
        return this.bluetoothDevice;
    }

    /**
     * Falls back to the address when the stack has no name, so callers always get a string to
     * prefix-match.
     */
    public static String getBlueToothDeviceName(BluetoothDevice bluetoothDevice) {
        String name = bluetoothDevice.getName();
        String address = bluetoothDevice.getAddress();
        return (name != null) ? name : address;
    }

    /**
     * Returns the services the stack discovered, followed by any ServiceUUIDS matches appended to
     * the same list, so a known service can appear twice. handleService walks them in that order.
     */
    public List<BluetoothGattService> getBluetoothGattService(BluetoothGatt gatt) {
        List<BluetoothGattService> gattServices = gatt.getServices();
        // Only logs each discovered service; it does not filter them.
        for (BluetoothGattService gattService : gatt.getServices()) {
            if (gattService == null)
                continue;
            Log.e("MyBluetoothEngine", "bluetoothGattService1:" + gattService.getUuid());
        }
        for (String serviceUUID : ServiceUUIDS) {
            BluetoothGattService gattService = gatt.getService(UUID.fromString(serviceUUID.toLowerCase()));
            Log.e("MyBluetoothEngine", "getBluetoothGattService2:" + gattService);
            if (gattService != null) {
                Log.e("MyBluetoothEngine", "getBluetoothGattService3:" + gattService.getUuid());
                gattServices.add(gattService);
            }
        }
        return gattServices;
    }

    /**
     * The first loop only logs. The result is the first CharacteristicUUIDS entry, in array order,
     * that the service contains, or null if there is none.
     */
    public BluetoothGattCharacteristic getBluetoothGattCharacteristic(BluetoothGattService gattService) {
        for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
            if (gattCharacteristic == null)
                continue;
            Log.e("MyBluetoothEngine", "BluetoothGattCharacteristic:" + gattCharacteristic.getUuid());
        }
        for (String characteristicUUID : CharacteristicUUIDS) {
            BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(UUID.fromString(characteristicUUID.toLowerCase()));
            if (gattCharacteristic != null) {
                Log.e("MyBluetoothEngine", "getBluetoothGattCharacteristic:" + gattCharacteristic.getUuid());
                return gattCharacteristic;
            }
        }
        return null;
    }

    /**
     * Returns the first DescriptorUUIDS descriptor found on the characteristic; any exception is
     * logged and gives null, as does a characteristic without it.
     */
    public BluetoothGattDescriptor getBluetoothGattDescriptor(BluetoothGattCharacteristic gattCharacteristic) {
        try {
            for (BluetoothGattDescriptor gattDescriptor : gattCharacteristic.getDescriptors()) {
                if (gattDescriptor == null)
                    continue;
                Log.e("MyBluetoothEngine", "bluetoothGattDescriptor:" + gattDescriptor.getUuid());
            }
            for (String descriptorUUID : DescriptorUUIDS) {
                BluetoothGattDescriptor gattDescriptor = gattCharacteristic.getDescriptor(UUID.fromString(descriptorUUID.toLowerCase()));
                if (gattDescriptor != null) {
                    Log.e("MyBluetoothEngine", "getBluetoothGattDescriptor:" + gattDescriptor.getUuid());
                    return gattDescriptor;
                }
            }
        } catch (Exception e) {
            Log.e("connectGatt", e.getMessage());
        }
        return null;
    }

    /**
     * Set true only on STATE_CONNECTED and false on every other reported state, or through the
     * setter below.
     */
    public boolean isBluetoothGattConnected() {
        return isBluetoothGattConnected;
    }

    public void setBluetoothGattConnected(boolean isConnected) {
        this.isBluetoothGattConnected = isConnected;
    }
}
