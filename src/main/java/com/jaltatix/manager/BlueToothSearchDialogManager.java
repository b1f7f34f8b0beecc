/*
 * Builds a dialog for picking a Bluetooth LE device and keeps it, the device list and the settings
 * status text in step with the service's numeric Bluetooth state. The list view is inflated once
 * in the constructor, and the `AlertDialog` around it is built on first show and reused.
 * `onBlueToothStateChange` is the main entry point: it maps the state to a status string,
 * refreshes `bluetoothDevices` from `MyBluetoothBLEManager` at state 2, shows the dialog at states
 * 1 and 2, and dismisses it above 2. Tapping a row stops scanning, and if the engine has no device
 * yet, hands the tapped device to the engine and connects.
 */
package com.jaltatix.manager;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.entity.MyBluetoothDevice;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;

public class BlueToothSearchDialogManager {

    private static final String TAG = BlueToothSearchDialogManager.class.getSimpleName();

    private MainView mainView;

    private ListView ListView_bluetoothDevice;
    /**
     * The adapter reads this field on every call. State 2 replaces it with a fresh copy and a
     * disconnect clears it, so a refresh must follow either change.
     */
    private ArrayList<MyBluetoothDevice> bluetoothDevices = new ArrayList<MyBluetoothDevice>();
    private DeviceListAdapter bluetoothDeviceListAdapter;

    private AlertDialog AlertDialog_searchBlueTooth;
    private View Dialog_searchBluetoothDevice;

    public BlueToothSearchDialogManager(MainView mainView) {
        this.mainView = mainView;

        // The view is built here so the adapter exists before `notifyDataSetChanged` can be
        // called; the dialog itself is created later, on first show.
        initView();
    }


    public void initView() {
        // Inflated without a parent because it only gets one when the builder sets it as the
        // dialog's content view.
        Dialog_searchBluetoothDevice = mainView.getLayoutInflater().inflate(R.layout.dialog_searchdevice, null);
        ListView_bluetoothDevice = (ListView) Dialog_searchBluetoothDevice.findViewById(R.id.ListView_blueToothDevice);
        ListView_bluetoothDevice.setOnItemClickListener(new DeviceListItemClickListener());
        ListView_bluetoothDevice.setFocusable(true);
        ListView_bluetoothDevice.setFocusableInTouchMode(true);
        bluetoothDeviceListAdapter = new DeviceListAdapter();
        // With an empty header and footer, list positions are one ahead of adapter positions; the
        // click listener reads the row's tag instead of its position, so this offset does not
        // matter there.
        ListView_bluetoothDevice.addHeaderView(new View(mainView));
        ListView_bluetoothDevice.addFooterView(new View(mainView));
        ListView_bluetoothDevice.setAdapter(bluetoothDeviceListAdapter);
    }

    public void notifyDataSetChanged() {
        bluetoothDeviceListAdapter.notifyDataSetChanged();
    }

    //搜索蓝牙界面
    public void showSearchBluetoothDeviceDialog() {
        // For this version type the dialog is never built or shown.
        if (Config.VersionType == Config.VERSION_Ctyon_GT) {
            return;
        }

        try {
            // The dialog is created once and reused on every later call.
            if (AlertDialog_searchBlueTooth == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
                builder.setTitle(mainView.getString(R.string.ScanBluetoothDevice));
                builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
                builder.setView(Dialog_searchBluetoothDevice);
                // Not cancelable, so back or an outside touch does not close it; only the buttons
                // or `dismissDialog` do.
                builder.setCancelable(false);
                // The null listener is replaced after `show()` by a `View.OnClickListener`, which
                // stops the button from closing the dialog when it toggles the scan.
                builder.setPositiveButton(mainView.getString(R.string.StopScan), null);
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        mainView.getBluetoothEngine().stopLeScan();
                    }
                });
                AlertDialog_searchBlueTooth = builder.create();

                AndroidUtil.setAlertDialogWindow(AlertDialog_searchBlueTooth);
            }

            // State 1 and 2 events can call this repeatedly; while the dialog is visible, the
            // button text and listener are not reset.
            if (AlertDialog_searchBlueTooth.isShowing()) {
                return;
            }

            // Before the first `show()` the buttons may not exist yet, so failures here are only
            // logged and the sizes take effect on later shows.
            try {
                AlertDialog_searchBlueTooth.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(26);
                AlertDialog_searchBlueTooth.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(26);
            } catch (Exception e) {
                Log.i(TAG, "setTextSize:" + e.getMessage());
            }

            AlertDialog_searchBlueTooth.show();

            AndroidUtil.setAlertDialogButton(AlertDialog_searchBlueTooth, false);

            // Every show starts with "StopScan", since the dialog is opened while a scan is
            // running (states 1 and 2).
            AlertDialog_searchBlueTooth.getButton(DialogInterface.BUTTON_POSITIVE).setText(mainView.getString(R.string.StopScan));
            // Any nonzero state counts as scanning, so a press in states such as 2 or 6 stops the
            // scan. The label flips at once rather than waiting for the next state event.
            AlertDialog_searchBlueTooth.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // state 0: not scanning
                    if (mainView.getService().getCurrentBluetoothState() == 0) {
                        mainView.getBluetoothEngine().startLeScan();

                        ((Button) v).setText(mainView.getString(R.string.StopScan));
                    } else {
                        mainView.getBluetoothEngine().stopLeScan();

                        ((Button) v).setText(mainView.getString(R.string.StartScan));
                    }
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "showSearchBluetoothDeviceDialog:" + e.getMessage());
        }
    }

    public void dismissDialog() {
        AndroidUtil.dismissDialog(AlertDialog_searchBlueTooth);
    }

    /**
     * Empties the list so no stale devices remain visible after the link drops.
     */
    public void onBluetoothDisConnected() {
        bluetoothDevices.clear();
        notifyDataSetChanged();
    }

    public void onBlueToothStateChange() {
        // Nothing is updated while the main view is not online: no status text, no list refresh
        // and no dialog change.
        if (mainView.getCurrentStatus() != MainView.Status_Online) {
            return;
        }

        // The string stays empty for state 2 and for any value not handled below, and that empty
        // text is still sent to the settings view.
        String blueToothStateInfo = "";

        int bluetoothState = mainView.getService().getCurrentBluetoothState();
        if (bluetoothState == 0) {
            blueToothStateInfo = mainView.getString(R.string.NotLeScan);
            // Only a dialog that exists and is visible gets its button relabelled, so the user can
            // restart the scan.
            if (AlertDialog_searchBlueTooth != null && AlertDialog_searchBlueTooth.isShowing()) {
                AlertDialog_searchBlueTooth.getButton(DialogInterface.BUTTON_POSITIVE).setText(mainView.getString(R.string.StartScan));
            }
        } else if (bluetoothState == 1) {
            blueToothStateInfo = mainView.getString(R.string.LeScaning);
        } else if (bluetoothState == 2) {
            // A copy is taken, so later changes to the manager's list do not reach the adapter
            // until the next state 2 event.
            bluetoothDevices = ((ArrayList<MyBluetoothDevice>) MyBluetoothBLEManager.getBluetoothDevices().clone());
            notifyDataSetChanged();
        } else if (bluetoothState == 4) {
            blueToothStateInfo = mainView.getString(R.string.BeginConnect);
        } else if (bluetoothState == 5) {
            blueToothStateInfo = mainView.getString(R.string.Connecting);
        } else if (bluetoothState == 6) {
            blueToothStateInfo = mainView.getString(R.string.Connected);
        } else if (bluetoothState == 7) {
            blueToothStateInfo = mainView.getString(R.string.BeginDisConnect);
        } else if (bluetoothState == 8) {
            blueToothStateInfo = mainView.getString(R.string.DisConnecting);
        } else if (bluetoothState == 3) {
            blueToothStateInfo = mainView.getString(R.string.DisConnected);
        } else if (bluetoothState == 9) {
            blueToothStateInfo = mainView.getString(R.string.DisCoverServiceing);
        } else if (bluetoothState == 10) {
            blueToothStateInfo = mainView.getString(R.string.NotDiscoverService);
        } else if (bluetoothState == 12) {
            blueToothStateInfo = mainView.getString(R.string.DiscoverServiceFailed);
        } else if (bluetoothState == 11) {
            blueToothStateInfo = mainView.getString(R.string.NoCharacteristic);
        } else if (bluetoothState == 13) {
            blueToothStateInfo = mainView.getString(R.string.ConnectSuccess);
        } else if (bluetoothState == 14) {
            blueToothStateInfo = mainView.getString(R.string.BluetoothDisabled);
        }


        Log.e("onBlueToothStateChange", "blueToothStateInfo:" + blueToothStateInfo);
        mainView.getSettingManager().setBluetoothStateTextView(blueToothStateInfo);

        if (mainView.getBluetoothEngine() != null) {
            BluetoothDevice device = mainView.getBluetoothEngine().getBluetoothDevice();
            if (device == null) {
                mainView.getSettingManager().setBluetoothPTTKeyTextView(mainView.getString(R.string.bluetoothPTTButton));
            } else {
                String tipString = mainView.getString(R.string.bluetoothPTTButton) + "\n(" + MyBluetoothBLEManager.getBlueToothDeviceName(device) + ")";
                Spannable WordtoSpan = new SpannableStringBuilder(tipString);
                // The smaller size covers the text from the newline to the end; for example,
                // "PTT\n(Name)" keeps "PTT" at full size and shrinks "\n(Name)" to 80%.
                WordtoSpan.setSpan(new RelativeSizeSpan(0.8f), tipString.indexOf("\n"), tipString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mainView.getSettingManager().setBluetoothPTTKeyTextView(WordtoSpan);
            }
        }

        // States 1 and 2 show the dialog, states 3 and above close it, and state 0 leaves it as it
        // is.
        if (bluetoothState == 1 || bluetoothState == 2) {
            showSearchBluetoothDeviceDialog();
        }

        if (bluetoothState > 2) {
            dismissDialog();
        }
    }

    //蓝牙设备列表Adapter
    class DeviceListAdapter extends BaseAdapter {

        public int getCount() {
            // Reads the field at call time, so a list reassigned in state 2 is picked up after
            // `notifyDataSetChanged`.
            return bluetoothDevices.size();
        }

        @Override
        public Object getItem(int position) {
            return bluetoothDevices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Here `position` is an adapter position, with the header already excluded by the list
            // view.
            BluetoothDevice device = bluetoothDevices.get(position).getBluetoothDevice();
            if (convertView == null) {
                // A recycled row is reused, and only its name text and tag are overwritten.
                convertView = mainView.getLayoutInflater().inflate(R.layout.item_device, null);
            }

            TextView TextView_name = (TextView) convertView.findViewById(R.id.TextView_name);

            TextView_name.setText(MyBluetoothBLEManager.getBlueToothDeviceName(device));

            // The tag carries the device to `DeviceListItemClickListener`, which reads it back
            // instead of indexing the list.
            convertView.setTag(device);

            return convertView;
        }
    }

    public class DeviceListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any row click stops the scan, even when a device is already selected.
            mainView.getBluetoothEngine().stopLeScan();
            // Only the first selection connects; once the engine holds a device, further clicks
            // only stop the scan.
            if (mainView.getBluetoothEngine().getBluetoothDevice() == null) {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) view.getTag();
                mainView.getBluetoothEngine().setBluetoothDevice(bluetoothDevice);
                mainView.getBluetoothEngine().connectGatt();

                AndroidUtil.dismissDialog(AlertDialog_searchBlueTooth);
            }
        }
    }
}
