/*
 * Runs a periodic BLE scan for iBeacon-style advertisements and reports the strongest signals to
 * `PocService`. `startLocation` starts both a timer and the scan. Each timer tick, posted to the
 * service handler, starts the scan if Bluetooth is on and idle, stops it if Bluetooth is off, or
 * otherwise calls `getScanResult`. `BleScanCallback` keeps adding RSSI samples to
 * `bluetoothDevices` under a "major-minor" key. Each `getScanResult` averages those samples per
 * key, sorts them strongest first, keeps at most six and pads the list to exactly six. It sends
 * them to the service when online and empties the map; three ticks in a row with no samples
 * restart the scan.
 */
package com.jaltatix.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Kalman;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BluetoothLocationManager {
    private static final String TAG = BluetoothLocationManager.class.getSimpleName();

    /**
     * The single shared instance; only the service passed on the first `getInstance` call is kept.
     */
    private static BluetoothLocationManager instance;
    public PocService service;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * True only after `startLeScan` has started a scan and until `stopLeScan` or
     * `onBluetoothDisConnected` clears it; the timer uses it to decide whether to start a scan or
     * read results.
     */
    private boolean isScaning;
    private Timer timer;

    /**
     * Stays null unless the `DexUtil` check passes, and then start and stop never touch the
     * scanner.
     */
    private ScanCallback bleScanCallback;

    /**
     * One averaged entry for upload; a new instance keeps its default zeros and serves as padding.
     */
    class Rssi {
        int major;
        int minor;
        int dbm;
    }


    /**
     * Maps each "major-minor" key to the raw RSSI samples seen since the last `getScanResult`.
     */
    private HashMap<String, ArrayList<Integer>>  bluetoothDevices = new HashMap<>();

    /**
     * Counts ticks in a row that produced no samples; it resets on a non-empty result or on a
     * restart.
     */
    private int getScanResultErrorCount = 0;

    private HashMap<String, Kalman> kalmanHashMap = new HashMap<String, Kalman>();

    private BluetoothLocationManager(PocService service) {
        this.service = service;
        // The adapter is fetched only on API 18 and above; otherwise it stays null and the scan
        // methods do nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            bluetoothAdapter = ((BluetoothManager) service.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        }
        initData();
    }

    private void initData() {
        if (DexUtil.IsLocationBleScanCallbackExist()){
            bleScanCallback = new BleScanCallback();
        }

    }

    public static BluetoothLocationManager getInstance(PocService service) {
        if (instance == null) {
            instance = new BluetoothLocationManager(service);
        }
        return instance;
    }

    public void startTimer(){
        Log.i(TAG, "startTimer");
        // A second call while the timer runs does nothing, and the interval is read only here, so
        // a new preference value needs `stopTimer` and then `startTimer`.
        if(timer == null){
            timer = new Timer();
            final int IndoorLocationInterval = AndroidUtil.loadSharedPreferences(service, "IndoorLocationInterval", Constant.getDefaultIndoorLocationInterval());
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The tick runs on the timer's thread, so the work is posted to the service
                    // handler instead of running there.
                    service.getHandler().post(new Runnable() {
                        public void run() {
                            try {
                                // A null adapter falls through to the else branch, where
                                // `startLeScan` then returns without scanning.
                                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                                    if(isScaning){
                                        Log.i(TAG, "bluetooth disable,stopLeScan");
                                        stopLeScan();
                                    }
                                }else{
                                    if(!isScaning){
                                        Log.i(TAG, "bluetooth enable,startLeScan");
                                        startLeScan();
                                    }else{
                                        Log.i(TAG, "bluetooth enable,getScanResult");
                                        // For example, with three empty ticks in a row the count
                                        // reaches 3, and the fourth tick restarts the scan instead
                                        // of reading results.
                                        if(getScanResultErrorCount >= 3){
                                            Log.i(TAG, "getScanResult Error,restartLeScan");
                                            getScanResultErrorCount = 0;
                                            stopLeScan();
                                            startLeScan();
                                        }else{
                                            getScanResult();
                                        }
                                    }
                                }
                            } catch (Exception e){
                                Log.i(TAG, "Timer:Exception:" + e.getMessage());
                            }
                        }
                    });
                }
            }, 0, IndoorLocationInterval * 1000);
        }
    }

    public void stopTimer(){
        Log.i(TAG, "stopTimer");
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    public void startLocation(){
        startTimer();
        // The timer's first tick may also try to start a scan; the `isScaning` check in
        // `startLeScan` prevents a second start.
        startLeScan();
        Log.i(TAG, "startLocation");
    }

    public void stopLocation(){
        stopTimer();
        stopLeScan();
        Log.i(TAG, "stopLocation");
    }

    public void requestBluetoothEnable() {
        try {
            // Simple-view versions with a main view show an in-app prompt whose OK button opens
            // the Bluetooth settings. All other cases send the system enable request, with
            // `FLAG_ACTIVITY_NEW_TASK` because it starts from a service context.
            if (Config.isSimpleViewVersion() && this.service.getMainView() != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.service.getMainView());
                builder.setTitle(this.service.getString(R.string.BluetoothBLE));
                final View view = this.service.getMainView().getLayoutInflater().inflate(R.layout.dialog_prompt, null);
                builder.setView(view);
                builder.setIcon(AndroidUtil.getDrawableResourceId("bluetooth"));
                // The null listener is replaced after `show()`, so the dialog closes only through
                // `dismissDialog`, after the settings screen has been launched.
                builder.setNeutralButton(R.string.ok, null);
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                    }
                });
                final AlertDialog alertDialog = builder.create();
                AndroidUtil.setAlertDialogWindow(alertDialog);
                alertDialog.show();

                AndroidUtil.setAlertDialogButton(alertDialog, false);

                TextView TextView_Prompt = (TextView) view.findViewById(R.id.TextView_Prompt);
                TextView_Prompt.setText(this.service.getString(R.string.RequestTurnOnBluetooth));

                alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        service.getMainView().startActivity(intent);
                        AndroidUtil.dismissDialog(alertDialog);
                    }
                });

            } else {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(enableBtIntent);

                Log.i(TAG, "requestBluetoothEnable");
            }
        } catch (Exception e) {
            Log.i("requestBluetoothEnable", e.getMessage());
        }
    }

    /**
     * Returns false when the adapter is null or an exception occurs. It also asks the user to turn
     * Bluetooth on whenever it finds it off.
     */
    public boolean checkBluetoothEnabled() {
        boolean isEnabled = false;
        try {
            if (bluetoothAdapter != null) {
                isEnabled = bluetoothAdapter.isEnabled();

                if (!isEnabled) {
                    Log.i(TAG, "checkBluetoothEnabled:requestBluetoothEnable");

                    requestBluetoothEnable();
                }
            }

            Log.i(TAG, "checkBluetoothEnabled:isEnabled：" + isEnabled);
        } catch (Exception e) {
            Log.i(TAG, "checkBluetoothEnabled:Exception：" + e.getMessage());
        }

        return isEnabled;
    }

    public void startLeScan() {
        // Called for its prompt only; the scan still starts only if Bluetooth is enabled at the
        // check below.
        checkBluetoothEnabled();
        try {
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && bleScanCallback != null && !isScaning) {
                Log.i(TAG, "startLeScan");
                BluetoothLeScanner scanner=bluetoothAdapter.getBluetoothLeScanner();
                if(scanner == null){
                    return;
                }
                ScanFilter.Builder builder=new ScanFilter.Builder();
                // Matches only advertisements with manufacturer-specific data for manufacturer ID
                // 76; the empty data array accepts any payload.
                builder.setManufacturerData(76, new byte[]{});
                ScanFilter filter= builder.build();
                List<ScanFilter> filters= new ArrayList<>();
                filters.add(filter);
                ScanSettings settings=new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                scanner.startScan(filters,settings,bleScanCallback);

                // Set only after `startScan` returns normally. An early return on a null scanner
                // leaves it false, so the next tick tries again.
                isScaning = true;

            }
        } catch (Exception e) {
            Log.i(TAG, "startLeScan:Exception:" + e.getMessage());
        }
    }
    public void stopLeScan() {
        if (bluetoothAdapter != null && isScaning && bleScanCallback != null) {
            Log.i(TAG, "stopLeScan");
            // Cleared before the scanner lookup, so even when the scanner is null the next enabled
            // tick will start a new scan.
            isScaning = false;
            BluetoothLeScanner scanner=bluetoothAdapter.getBluetoothLeScanner();
            if(scanner == null){
                return;
            }
            scanner.stopScan(bleScanCallback);
        }
    }

    //从当前扫描结果中获取 剔除无效 取最强的max个 上传
    private void getScanResult(){
        try {
            // Example: samples [-60, -71] under key "100-7" give a sum of -131 and an average of
            // -65, since integer division truncates toward zero; this becomes Rssi(100, 7, -65).
            ArrayList<Rssi> rssis = new ArrayList<Rssi>();

            Log.i(TAG, "getScanResult:size:" + bluetoothDevices.size());
            Iterator iterator = bluetoothDevices.entrySet().iterator();

            while(iterator.hasNext()){
                try {

                    Map.Entry entry   = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    ArrayList<Integer> rssi  = (ArrayList<Integer>) entry.getValue();
                    Log.i(TAG, "getScanResult:key:" + key + ",count:" + rssi.size());
                    int sum = 0;
                    for (int i = 0; i < rssi.size(); i++){
                        sum += rssi.get(i);
                    }

                    // The sample list is never empty here, because the callback creates a list
                    // only when it adds a sample to it.
                    int rssi_avg = sum / rssi.size();

                    Log.i(TAG, "getScanResult:key:" + key + ",avg:" + rssi_avg);
                    Rssi averageRssi = new Rssi();
                    // The key is split back into its two numbers; a malformed key throws and only
                    // that entry is skipped by the inner catch.
                    averageRssi.major = Integer.valueOf(key.split("-")[0]);
                    averageRssi.minor = Integer.valueOf(key.split("-")[1]);
                    averageRssi.dbm = rssi_avg;
                    rssis.add(averageRssi);


                }catch (Exception e){
                    Log.i(TAG, "getScanResult:Exception:" + e.getMessage());
                }

            }

            // Sorts in descending order of dbm; RSSI values are negative, so -50 comes before -80,
            // which puts the strongest signal first.
            Collections.sort(rssis, new Comparator<Rssi>() {
                @Override
                public int compare(Rssi r1, Rssi r2) {

                    if(r1.dbm > r2.dbm) {
                        return -1;
                    } else if(r1.dbm < r2.dbm) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });




            // Keeps only the six strongest entries.
            if (rssis.size() > 6){
                ArrayList<Rssi> strongestRssis = new ArrayList<Rssi>();
                for (int i = 0; i < 6; i++){
                    strongestRssis.add(rssis.get(i));
                }

                rssis = strongestRssis;

            }



            if(rssis.size() > 0) {
                Log.i(TAG, "getScanResult:" + rssis.size());

                int radarMacListSize = 6;

                // Pads the list to exactly six entries; for example, two beacons get four zero
                // entries, each sent as "0,0,0;".
                int stuffRssiCount = radarMacListSize - rssis.size();
                if (stuffRssiCount > 0){
                    for (int i = 0; i < stuffRssiCount; i++){
                        rssis.add(new Rssi());
                    }
                }

                // While offline nothing is sent, but the tick still counts as a success and the
                // samples are still discarded.
                if (service.isOnLine()) {
                    String rssiStr = "";
                    for (Rssi rssi : rssis) {
                        // Each entry is written as "major,minor,dbm;", for example "100,7,-65;".
                        rssiStr += rssi.major + "," + rssi.minor + "," + rssi.dbm + ";";
                    }

                    Log.i(TAG, "getScanResult:rssis:" + rssiStr);
                    service.setBluetoothRssi(rssiStr);
                }

                getScanResultErrorCount = 0;
            }else{
                // An empty map moves the count toward the restart threshold checked by the timer.
                getScanResultErrorCount ++;
            }

            //清空
            bluetoothDevices.clear();

        }  catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onBluetoothDisConnected(){
        // Only clears the flag without touching the scanner, so the next enabled tick calls
        // `startLeScan` again.
        if(isScaning){
            Log.i(TAG, "onBluetoothDisConnected");
            isScaning = false;
        }
    }


    // Collects RSSI samples of iBeacon advertisements, keyed by major-minor
    public class BleScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            byte[] scanRecord = result.getScanRecord().getBytes();

            boolean isJaltatixData = false;

            try {
                // The loop reads bytes 4 to 9. A shorter record, or one too short for the
                // offsets below, throws and is dropped by the catch.
                int startByte = 0;
                // Looks for the two marker bytes at `i`+2 and `i`+3 for `i` from 2 to 5.
                // `startByte` then absorbs the varying prefix length; for example, markers at
                // bytes 7 and 8 give `startByte` 5.
                for (int i = 2; i <= 5; i++) {
                    if ((scanRecord[i + 2] & 0xff) == 0x02 && //Identifies an iBeacon
                            (scanRecord[i + 3] & 0xff) == 0x15) { //Identifies correct data length
                        isJaltatixData = true;
                        startByte = i;
                        break;
                    }
                }

                if (!isJaltatixData) {
                    return;
                }

                result.getDevice();

                ByteUtil.bytesToHex(Arrays.copyOfRange(scanRecord, 4, 20));
                // Offsets are relative to `startByte`: major at +20, minor at +22 and tx power at
                // +24. With `startByte` 5, they are read from bytes 25, 27 and 29.
                int major = ByteUtil.bytes2Short(scanRecord, startByte + 20);
                int minor = ByteUtil.bytes2Short(scanRecord, startByte + 22);
                int txPower = scanRecord[startByte + 24];

                // Beacons with equal major and minor share one key, such as "100-7", and their
                // samples are pooled.
                String key = "" + major + "-" + minor;

                ArrayList<Integer> rssi = bluetoothDevices.get(key);
                if (rssi == null){
                    rssi = new ArrayList<Integer>();
                    bluetoothDevices.put(key, rssi);
                }

                // Samples pile up until the next `getScanResult` averages them and empties the
                // map.
                rssi.add(Integer.valueOf(result.getRssi()));

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }



}
