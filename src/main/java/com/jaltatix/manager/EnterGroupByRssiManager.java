/*
 * Joins a group chosen by Bluetooth signal strength. A broadcast receiver watches discovery
 * results for devices whose names start with G: (ASCII or full-width colon). Whenever such a
 * device is stronger than the best seen so far in the current round, the text after the prefix is
 * taken as a group id and the service is asked to enter it. The discovery-finished broadcast
 * resets the best reading and the scanning flag, and startScanMaxRssiDevice starts an SPP scan
 * only when none is in progress.
 */
package com.jaltatix.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.engine.MyBluetoothSPPManager;
import com.jaltatix.util.Log;

public class EnterGroupByRssiManager {
    public static boolean isAutoBlueToothScan;
    public static long lastBlueBoothScanTime;
    private static final String TAG = EnterGroupByRssiManager.class.getSimpleName();
    private static EnterGroupByRssiManager instance;
    private PocService service;
    private String nowEnterGroupId;
    /**
     * -1000 sits below any real RSSI reading, so the first matching device in a round always wins.
     */
    private int lastMaxRSSIValue = -1000;
    private boolean isScaning = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive:" + action);
            // Other filtered actions, such as ACL connected, only reach the log line above.
            if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                short dBm = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
                String blueToothName = device.getName();
                if (blueToothName != null) {
                    Log.i(TAG, "startsWith:" + blueToothName + ":" + blueToothName.startsWith("G:") + ":" + blueToothName.startsWith("G："));
                }
                if (blueToothName != null && (blueToothName.startsWith("G:") || blueToothName.startsWith("G："))) {
                    Log.i(TAG, "EXTRA_RSSI:" + dBm + ":" + lastMaxRSSIValue + ":" + (dBm > lastMaxRSSIValue));
                    // The test is strictly greater: with readings of -70, -80 and -60, the group
                    // is entered for the first and third devices, so one round can switch groups
                    // more than once.
                    if (dBm > lastMaxRSSIValue) {
                        // Both prefixes are two chars, because the full-width colon is a single
                        // char, so G:1024 yields 1024.
                        nowEnterGroupId = blueToothName.substring(2);
                        Log.i(TAG, "nowEnterGroupId:" + nowEnterGroupId);
                        lastMaxRSSIValue = dBm;
                        enterGroupForBlueToothName();
                    }
                }
                Log.i(TAG, "findDevice:" + device.getAddress() + ":" + blueToothName + ":" + dBm);
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED))
                isScaning = true;
            else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                /*作用：蓝牙扫描结束。
				 *用法：扫描结束后，可以开启新的扫描过程。
				 */
                lastMaxRSSIValue = -1000;
                isScaning = false;
            }
        }
    };

    /**
     * Constructing registers the receiver; getInstance creates the shared instance.
     */
    public EnterGroupByRssiManager(PocService service) {
        this.service = service;
        init();
    }

    public static EnterGroupByRssiManager getInstance(PocService service) {
        if (instance == null) instance = new EnterGroupByRssiManager(service);
        return instance;
    }

    private void init() {
        // Without a Bluetooth adapter nothing is registered, so the receiver never fires.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.setPriority(Integer.MAX_VALUE);
        // From Android 13 on, the overload taking a receiver flag is used, with the flag taken
        // from Config.RECEIVER_TYPE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            service.registerReceiver(receiver, filter, Config.RECEIVER_TYPE);
        else
            service.registerReceiver(receiver, filter);
        // When Bluetooth is off, the BLE manager is asked to request that it be enabled.
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            MyBluetoothBLEManager.getInstance(service).requestBluetoothEnable();
        }
    }

    public void enterGroupForBlueToothName() {
        try {
            Log.i(TAG, "enterGroupForBlueToothName:" + nowEnterGroupId);
            // Joining needs the service to be online and the BlueTooth_Custom version; otherwise
            // the id is only logged.
            if (service.isOnLine() && Config.IsVersionType(Config.VERSION_BlueTooth_Custom)) {
                // The digits-only check rejects the empty id from a bare G: name. An id too long
                // for a long makes Long.valueOf throw, and the catch below logs it.
                if (nowEnterGroupId != null && nowEnterGroupId.matches("[0-9]+"))
                    service.EnterGroup(Long.valueOf(nowEnterGroupId), false);
            }
        } catch (Exception e) {
            Log.i(TAG, "MyBluetoothDevice:Exception" + e.getMessage());
        }
    }

    public void startScanMaxRssiDevice() {
        // Acts only when the service status equals 3. The empty statement makes a missing or
        // disabled adapter a no-op.
        if (PocService.Status_Current == 3) {
            if (BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled()) ;
            else if (!isScaning) MyBluetoothSPPManager.getInstance(service).SPPscan();
        }
    }
}
