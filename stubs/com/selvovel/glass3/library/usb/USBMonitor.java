// Stand-in for the smart-glasses SDK's USB monitor: watches attach/detach, asks for permission and opens the glasses through UsbManager.
package com.selvovel.glass3.library.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class USBMonitor {
    private static final String ACTION_USB_PERMISSION = "com.selvovel.glass3.USB_PERMISSION";

    public interface OnDeviceConnectListener {
        void onAttach(UsbDevice device);

        void onDettach(UsbDevice device);

        void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

        void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

        void onCancel(UsbDevice device);
    }

    public static final class UsbControlBlock implements Cloneable {
        private final UsbDevice device;
        private final UsbDeviceConnection connection;

        UsbControlBlock(UsbDevice device, UsbDeviceConnection connection) {
            this.device = device;
            this.connection = connection;
        }

        @Override
        public UsbControlBlock clone() throws CloneNotSupportedException {
            return (UsbControlBlock) super.clone();
        }

        public String getDeviceName() {
            return device.getDeviceName();
        }

        public int getVenderId() {
            return device.getVendorId();
        }

        public int getProductId() {
            return device.getProductId();
        }

        public int getFileDescriptor() {
            return connection.getFileDescriptor();
        }

        public int getBusNum() {
            return pathNumber(2);
        }

        public int getDevNum() {
            return pathNumber(1);
        }

        private int pathNumber(int fromEnd) {
            String[] v = getDeviceName().split("/");
            try {
                return v.length >= fromEnd ? Integer.parseInt(v[v.length - fromEnd]) : 0;
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public void close() {
            connection.close();
        }
    }

    private final Context context;
    private final UsbManager usbManager;
    private final OnDeviceConnectListener listener;
    private final Map<String, UsbControlBlock> blocks = new HashMap<>();
    private List<DeviceFilter> filters;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    connect(device);
                } else {
                    listener.onCancel(device);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                if (matches(device)) {
                    listener.onAttach(device);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                UsbControlBlock block;
                synchronized (blocks) {
                    block = blocks.remove(device.getDeviceName());
                }
                if (block != null) {
                    block.close();
                    listener.onDisconnect(device, block);
                }
                listener.onDettach(device);
            }
        }
    };

    public USBMonitor(Context context, OnDeviceConnectListener listener) {
        this.context = context;
        this.listener = listener;
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public static int getDeviceKey(UsbDevice device) {
        return device == null ? 0 : (device.getDeviceName() + device.getVendorId() + device.getProductId()).hashCode();
    }

    public void setDeviceFilter(List<DeviceFilter> filters) {
        this.filters = filters;
    }

    private boolean matches(UsbDevice device) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (DeviceFilter filter : filters) {
            if (filter != null && filter.matches(device)) {
                return !filter.isExclude;
            }
        }
        return false;
    }

    public synchronized void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
        for (UsbDevice device : getDeviceList()) {
            listener.onAttach(device);
        }
    }

    public synchronized void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public void destroy() {
        unregister();
        synchronized (blocks) {
            for (UsbControlBlock block : blocks.values()) {
                block.close();
            }
            blocks.clear();
        }
    }

    public List<UsbDevice> getDeviceList() {
        List<UsbDevice> result = new ArrayList<>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            if (matches(device)) {
                result.add(device);
            }
        }
        return result;
    }

    public boolean hasPermission(UsbDevice device) {
        return device != null && usbManager.hasPermission(device);
    }

    public void requestPermission(UsbDevice device) {
        requestPermission(device, false);
    }

    public void requestPermission(UsbDevice device, boolean fromOverlay) {
        if (hasPermission(device)) {
            connect(device);
        } else {
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
            usbManager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0));
        }
    }

    public UsbControlBlock openDevice(UsbDevice device) {
        UsbDeviceConnection connection = usbManager.openDevice(device);
        return connection == null ? null : new UsbControlBlock(device, connection);
    }

    private void connect(UsbDevice device) {
        UsbControlBlock block;
        boolean createNew;
        synchronized (blocks) {
            block = blocks.get(device.getDeviceName());
            createNew = block == null;
            if (createNew) {
                block = openDevice(device);
                if (block != null) {
                    blocks.put(device.getDeviceName(), block);
                }
            }
        }
        if (block == null) {
            listener.onCancel(device);
        } else {
            listener.onConnect(device, block, createNew);
        }
    }
}
