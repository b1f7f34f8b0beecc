/*
 * Finds patrol checkpoints from Bluetooth LE advertisements and submits the matching one as a
 * patrol check-in. handlePatrolList keeps the rules whose site type is 6 as candidates.
 * startLeScan begins a low-latency scan, clears the found set and arms a 10-second timer.
 * BleScanCallback turns each advertisement that carries a fixed byte pattern into a "major-minor"
 * key and collects the candidate rules whose site value equals it. stopLeScan runs when the timer
 * fires or once every candidate has been found: it pushes a single match directly, offers a choice
 * dialog for several, or announces that none matched.
 */
package com.jaltatix.manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.patrol2.PatrolRule;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.ByteUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.DexUtil;
import com.jaltatix.util.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class BluetoothPatrolManager {
    private static final String TAG = BluetoothPatrolManager.class.getSimpleName();
    private static BluetoothPatrolManager instance;
    public PocService service;
    private BluetoothAdapter bluetoothAdapter;

    private Gson gson = new Gson();
    /**
     * Null when DexUtil reports the callback unavailable; startLeScan then returns without
     * scanning and stopLeScan does nothing.
     */
    private ScanCallback bleScanCallback;
    /**
     * True from a successful startScan until stopLeScan or onBluetoothDisConnected clears it. It
     * keeps a second startLeScan from restarting the scan and the timer, and lets stopLeScan
     * handle results only once.
     */
    private boolean isScaning;
    /**
     * Candidate rules from the last non-empty patrol list, filtered to site type 6; the scan
     * callback matches keys against them.
     */
    private ArrayList<PatrolRule> bluetoothPatrolRules = new ArrayList<>();
    /**
     * Rules matched in the current scan, without duplicates; stopLeScan's size check chooses
     * between direct push, choice dialog and no-match message.
     */
    private ArrayList<PatrolRule> scanBluetoothPatrolRules = new ArrayList<>();

    private BluetoothPatrolManager(PocService service) {
        this.service = service;
        // The adapter is only obtained on API 18 and above; below that it stays null, so
        // checkBluetoothEnabled returns false and no scan ever starts.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) this.service.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }
        if(DexUtil.IsPatrolBleScanCallbackExist())
            bleScanCallback = new BleScanCallback();
    }

    /**
     * The service argument is stored only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static BluetoothPatrolManager getInstance(PocService service) {
        if(instance == null) {
            instance = new BluetoothPatrolManager(service);
        }
        return instance;
    }

    public void requestBluetoothEnable(){
        if(Config.IsAAR)
            return;
        try{
            // The simple-view build with a main view gets an in-app dialog that leads to the
            // Bluetooth settings screen; otherwise the system enable-Bluetooth request is
            // launched.
            if(Config.isSimpleViewVersion() && service.getMainView()!=null){
                AlertDialog.Builder builder = new AlertDialog.Builder(service.getMainView());
                builder.setTitle(service.getString(R.string.BluetoothBLE));
                final View view = service.getMainView().getLayoutInflater().inflate(R.layout.dialog_prompt , null);
                builder.setView(view);
                builder.setIcon(AndroidUtil.getDrawableResourceId("bluetooth"));
                builder.setNeutralButton(R.string.ok , null);
                builder.setNegativeButton(R.string.cancel , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                final AlertDialog alertDialog = builder.create();
                AndroidUtil.setAlertDialogWindow(alertDialog);
                alertDialog.show();

                AndroidUtil.setAlertDialogButton(alertDialog , false);

                // The text and the neutral listener are set after show(), since getButton only
                // returns the button once the dialog exists. Replacing the button's listener stops
                // the default dismiss, so settings open first and the dialog is then closed
                // explicitly.
                TextView textView = (TextView) view.findViewById(R.id.TextView_Prompt);
                textView.setText(service.getString(R.string.RequestTurnOnBluetooth));

                //消除默认的OnClickListener
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        service.getMainView().startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                        AndroidUtil.dismissDialog(alertDialog);
                    }
                });
            }else{
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Needed because the activity is started from the service context, not from an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
                Log.i(TAG, "requestBluetoothEnable");
            }
        }catch(Exception e){
            // Any failure is only logged, so callers continue as if the prompt had been shown.
            Log.i("requestBluetoothEnable" , e.getMessage());
        }
    }

    /**
     * Returns false without prompting when there is no adapter. When Bluetooth is off it prompts
     * and still returns false, so the result reflects the state before the prompt.
     */
    public boolean checkBluetoothEnabled() {
        boolean isEnabled = false;
        if(bluetoothAdapter!=null){
            isEnabled = bluetoothAdapter.isEnabled();
            if(!isEnabled){
                Log.i(TAG , "checkBluetoothEnabled:requestBluetoothEnable");
                requestBluetoothEnable();
            }
        }
        Log.i(TAG , "checkBluetoothEnabled:isEnabled：" + isEnabled);
        return isEnabled;
    }

    public void startLeScan(){
        // Called for its prompt; the adapter state is read again below.
        checkBluetoothEnabled();
        if(bluetoothAdapter!=null && bluetoothAdapter.isEnabled()){
            Log.i(TAG , "startLeScan：isScaning：" + isScaning);
            if(!isScaning){
                Log.i(TAG , "startLeScan");
                BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                Log.i(TAG , "startLeScan：bluetoothLeScanner：" + bluetoothLeScanner);
                // Without a scanner, for example while the adapter is still turning on, or without
                // a callback, isScaning stays false so a later call can retry.
                if(bluetoothLeScanner == null || bleScanCallback == null)
                    return;
                // A null filter list reports every advertisement; matching against rules happens
                // in BleScanCallback.
                bluetoothLeScanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), bleScanCallback);
                isScaning = true;
                // Matches from a previous scan are dropped so stopLeScan only sees this scan's
                // results.
                scanBluetoothPatrolRules.clear();
                // Posting the shared stopLeScanCallBack instance lets stopLeScan cancel exactly
                // this timeout.
                service.getHandler().postDelayed(stopLeScanCallBack , 10000);
                service.ShowToast(service.getString(R.string.PleaseWait));
                service.voice(service.getString(R.string.PleaseWait));
            }
        }else{
            isScaning = false;
        }
    }

    public void stopLeScan(){
        // Cancelled first and unconditionally, so an early stop from the scan callback keeps the
        // timer from calling stopLeScan again.
        service.getHandler().removeCallbacks(stopLeScanCallBack);//取消此次发送的消息
        // Only the first call after a started scan handles results; isScaning is cleared at once,
        // so a repeated call skips everything.
        if(bluetoothAdapter!=null && isScaning && bleScanCallback!=null){
            Log.i(TAG , "stopLeScan");
            isScaning = false;
            if(scanBluetoothPatrolRules.size() > 0){
                // One match is pushed straight away; e.g. a single rule with site value "3-7"
                // leads to pushCard("3-7", 2).
                if(scanBluetoothPatrolRules.size() == 1){
                    service.pushCard(scanBluetoothPatrolRules.get(0).getSite_value() , 2);
                    Log.i(TAG , "pushCard:" + scanBluetoothPatrolRules.get(0).getSite_value());
                }else{
                    // Several matches: one radio button per rule, labelled with its site name and
                    // tagged with the rule itself, spaced below except after the last.
                    final LinearLayout linearLayout = new LinearLayout(service);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setPadding(AndroidUtil.getDp(service , R.dimen.dp40) , 0 , 0 , 0);
                    RadioGroup radioGroup = new RadioGroup(service);//创建RadioGroup对象
                    linearLayout.addView(radioGroup);
                    radioGroup.setPadding(0 , AndroidUtil.getDp(service , R.dimen.dp10) , 0 , 0);
                    for(int i = 0; i < scanBluetoothPatrolRules.size(); i++){
                        PatrolRule patrolRule = scanBluetoothPatrolRules.get(i);
                        String template = patrolRule.getSite_name();
                        RadioButton radioButton = new RadioButton(service);//创建RadioButton对象
                        radioButton.setText(template);//设置RadioButton上的文字信息
                        radioButton.setTextSize(18);
                        radioButton.setTag(patrolRule);
                        if(i < scanBluetoothPatrolRules.size()-1){
                            radioButton.setPadding(0 , 0 , 0 , AndroidUtil.getDp(service , R.dimen.dp10));
                        }
                        radioGroup.addView(radioButton);//将RadioButton添加到RadioGroup中
                    }
                    final MyAlertDialog myAlertDialog = AndroidUtil.alert(service.getMainView(), service.getString(R.string.patrolPoint), linearLayout, 0, null,R.string.cancel,null,R.string.ok,null , null);
                    // The negative button's listener is replaced so the dialog stays open until a
                    // rule is checked; it pushes the tagged rule's site value and only then
                    // dismisses.
                    myAlertDialog.getAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean checked = false;
                            RadioGroup radioGroup = (RadioGroup) linearLayout.getChildAt(0);
                            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);//需要将某个RadioButton区别开来，所以需要给RadioButton设置Tag
                                boolean radioButtonChecked = radioButton.isChecked();
                                if (radioButtonChecked) {
                                    checked = true;
                                    PatrolRule patrolRule = (PatrolRule) radioButton.getTag();
                                    service.pushCard(patrolRule.getSite_value(), 2);
                                    Log.i(TAG, "pushCard:" + patrolRule.getSite_value());
                                    break;
                                }
                            }
                            if(checked){
                                AndroidUtil.dismissMyAlertDialog(myAlertDialog);
                            }else{
                                Log.i(TAG, "未选择计划");
                            }
                        }
                    });
                }
            }else{
                // No candidate advertised during the scan, so the out-of-range message is given by
                // toast and voice.
                service.ShowToast(service.getString(R.string.patrolErrorGPSOutRange));
                service.voice(service.getString(R.string.patrolErrorGPSOutRange));
            }
            // The scan is stopped after the results are handled; without a scanner, stopScan is
            // skipped.
            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            if(bluetoothLeScanner == null)
                return;
            bluetoothLeScanner.stopScan(bleScanCallback);
        }
    }

    /**
     * Only clears the flag; the pending timeout still fires, finds isScaning false and skips
     * result handling.
     */
    public void onBluetoothDisConnected() {
        Log.i(TAG , "onBluetoothDisConnected");
        if(isScaning){
            Log.i(TAG , "set isScaning false");
            isScaning = false;
        }
    }

    /**
     * An empty response or an empty parsed list keeps the previous candidates; otherwise they are
     * replaced by the site type 6 rules. When none qualify and the main view exists, the Bluetooth
     * check-in option is hidden. The TypeToken makes Gson build PatrolRule elements.
     */
    public void handlePatrolList(String reponse){
        if (!TextUtils.isEmpty(reponse)) {
            Type listType = new TypeToken<ArrayList<PatrolRule>>() {}.getType();
            ArrayList<PatrolRule> rules = gson.fromJson(reponse, listType);
            if(rules ==null || rules.size() == 0)
                return;
            bluetoothPatrolRules.clear();
            for(int i=0;i<rules.size();i++){
                PatrolRule patrolRule = rules.get(i);
                if(patrolRule.getSite_type()==6){
                    bluetoothPatrolRules.add(patrolRule);
                    Log.i(TAG , "handlePatrolList:Rule_name:" + patrolRule.getRule_name());
                    Log.i(TAG , "handlePatrolList:Site_value:" + patrolRule.getSite_value());
                }
            }
            Log.i(TAG , "handlePatrolList:bluetoothPatrolRules:" + bluetoothPatrolRules.size());
            if(service.getMainView() != null && bluetoothPatrolRules.size() == 0)
                service.getMainView().getSettingManager().updateCheckInBluetoothVisibility(View.GONE);
        }
    }

    /**
     * Exceptions, such as a result with no scan record, are printed and that result is skipped.
     */
    class BleScanCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            try{
                String scanRecord = CommonUtil.printHexBinary(result.getScanRecord().getBytes());
                // The pattern may appear anywhere in the hex record. The two 16-bit values read at
                // byte offsets 25 and 27 form the key, e.g. 10 and 3 give "10-3", which is
                // compared with each rule's site value.
                if(scanRecord.contains("FF4C000215")){
                    int major = ByteUtil.bytes2Short(result.getScanRecord().getBytes(), 25);
                    int minor = ByteUtil.bytes2Short(result.getScanRecord().getBytes(), 27);
                    String key = major + "-" + minor;
                    Log.i(TAG , "BleScanCallback:key:" + key);
                    for(int i=0;i<bluetoothPatrolRules.size();i++){
                        PatrolRule patrolRule = bluetoothPatrolRules.get(i);
                        if(patrolRule.getSite_value().equals(key)){
                            // Each rule is added once per scan, as judged by contains.
                            if(!scanBluetoothPatrolRules.contains(patrolRule)){
                                scanBluetoothPatrolRules.add(patrolRule);
                                Log.i(TAG , "BleScanCallback:rule:" + patrolRule.getRule_name());
                            }
                            if(scanBluetoothPatrolRules.size() == bluetoothPatrolRules.size()){
                                break;
                            }
                        }
                    }
                    // All candidates seen, so the scan ends without waiting for the timeout. With
                    // no candidates this already holds on the first record containing the pattern.
                    if(scanBluetoothPatrolRules.size() == bluetoothPatrolRules.size()){
                        stopLeScan();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    class StopLeScanCallBack implements Runnable
    {
        @Override
        public void run()
        {
            Log.i(TAG, "postDelayed:stopLeScan");
            stopLeScan();
        }
    };
    /**
     * A single instance, so removeCallbacks in stopLeScan matches the Runnable that startLeScan
     * posted.
     */
    private StopLeScanCallBack stopLeScanCallBack = new StopLeScanCallBack();

}
