/*
 * Wraps the default Android Bluetooth adapter in a lazily created singleton that reads and sets
 * the adapter's address, name, power and discoverability, and manages A2DP and headset
 * connections. Several operations reach hidden framework members by reflection. Reflection
 * failures are printed and turned into a default result instead of being thrown. The A2DP and
 * headset profile proxies arrive asynchronously through getProfileProxy and are cached in fields
 * that the service callbacks set and clear, so connect and disconnect calls need the matching
 * proxy request to have received its callback first. A connect task is started under a lock that
 * only cancelConnectATask releases.
 */
package com.renrimex.system;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.util.Log;

import com.renrimex.listener.IBluetoothProfileConnectedListener;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Bluetooth_Manager {
    /**
     * Discoverable timeout handed to setDiscoverableTimeout when discoverability is switched on;
     * the scan-mode call in setDiscoveryTimeout passes its own literal 120 rather than this
     * constant, so changing this value alone does not change that argument.
     */
    private static final int DISCOVERY_TIMEOUT = 120;
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile Bluetooth_Manager mInstance = null;
    /**
     * Most recently started connect task; cancelConnectATask cancels it and sets it back to null.
     */
    private Bt_ConnectTask mBtConnectTask = null;
    /**
     * Taken in excuteConnectATask and released only in cancelConnectATask, so a start from another
     * thread blocks until the running task is cancelled; a ReentrantLock can only be unlocked by
     * the thread that holds it, so cancelling must happen on the thread that started the task.
     */
    private Lock mLock = new ReentrantLock();

    /**
     * Null when the device has no Bluetooth adapter; most methods then throw NullPointerException,
     * while getName returns an empty string and isConnected tries to fetch the adapter again.
     */
    private android.bluetooth.BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Set only by the onServiceConnected callbacks and cleared by onServiceDisconnected or
     * removeBluetoothA2DP; null until getBluetoothA2dp or getConnectedA2dpDevices has received its
     * callback.
     */
    private BluetoothA2dp mBluetoothA2dp = null;
    /**
     * Headset counterpart of mBluetoothA2dp, filled by the callbacks in getBluetoothHandset or
     * getConnectedHandsetDevices and cleared by removeBluetoothHandset.
     */
    private BluetoothHeadset mBluetoothHeadset = null;

    private Bluetooth_Manager() {
        mBluetoothAdapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * The unsynchronized test skips the class lock once the instance exists, and the second test
     * inside the lock stops two threads that both saw null from creating two instances.
     */
    public static  Bluetooth_Manager getInstance() {
        if (mInstance == null) {
            synchronized (Bluetooth_Manager.class) {
                if (mInstance == null)
                    mInstance = new Bluetooth_Manager();
            }
        }

        return mInstance;
    }

    /**
     * get bt mac address
     * @return "" if the mac can not be read
     * */
    public String getMac() {
        if(mBluetoothAdapter == null) {
            throw new NullPointerException();
        }

        boolean tempEnabled = false;
        try {
            // The address is asked of the object held in the adapter's private mService field
            // rather than of the adapter itself; a missing field raises NoSuchFieldException,
            // which is printed and yields an empty string.
            Field field = BluetoothAdapter.class.getDeclaredField("mService");

            field.setAccessible(true);
            Object obj = field.get(mBluetoothAdapter);
            // A null service object is handled only when the adapter is off: Bluetooth is switched
            // on, the field is re-read once the adapter reports STATE_ON, and Bluetooth is
            // switched off again. If the field is null while the adapter is on or turning on,
            // nothing is tried and the empty string is returned.
            if(obj == null){
                if(!isEnable()) {
                    // turn bluetooth on temporarily so the service can report the address
                    setEnable(true);
                    // Recorded so the finally block can turn Bluetooth back off on any exit after
                    // this point, including an exception.
                    tempEnabled = true;
                    // Blocks the calling thread, polling every 500 ms, until the adapter reports
                    // STATE_ON; an interrupt leaves the loop through the InterruptedException
                    // handler, and the finally block still restores the off state.
                    while(mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
                        Thread.sleep(500);
                    }
                    obj = field.get(mBluetoothAdapter);
                    if (obj == null) {
                        return "";
                    }
                    // getAddress is looked up on the runtime class of the service object; if it is
                    // missing, NoSuchMethodException is printed and an empty string is returned.
                    Method method = obj.getClass().getMethod("getAddress");
                    if (method != null) {
                        obj = method.invoke(obj);
                        if (obj != null) {
                            // Switched off here before returning; the finally block calls
                            // setEnable(false) again only if isEnable() still reports on or
                            // turning on.
                            setEnable(false);
                            return "" + obj;
                        }
                    }
                    setEnable(false);
                }
            }else {
                // Service object already present: the address is read directly and the adapter's
                // power state is left untouched.
                Method method = obj.getClass().getMethod("getAddress");
                if(method != null) {
                    obj = method.invoke(obj);
                    if(obj != null) {
                        // Concatenation with an empty string turns the returned object into text;
                        // a null result falls through to the empty-string return.
                        return "" + obj;
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Restores the off state only when this call switched Bluetooth on, so an adapter that
            // was already on stays on.
            if (tempEnabled && isEnable()) {
                setEnable(false);
            }
        }

        return "";
    }

    /**
     * get bt name
     * @return "" if there is no adapter
     * other value is device's name
     * */
    public String getName() {
        // The adapter's name result is returned unchanged; only a missing adapter yields the empty
        // string.
        if(mBluetoothAdapter != null) {
            return mBluetoothAdapter.getName();
        }

        return "";
    }

    public boolean setName(String name) {
        if(mBluetoothAdapter == null) {
            throw new NullPointerException();
        }
        // First attempt with the current power state; setName reports false when it could not
        // apply the name.
        boolean bRet = mBluetoothAdapter.setName(name);
        if(!bRet) {
            // Retry only when the adapter is off: it is turned on, polled every 500 ms until
            // STATE_ON, renamed, and turned off again. A failure while the adapter is already on
            // is returned as false with no retry, and an interrupt during the wait is printed
            // while polling continues.
            if (!isEnable()) {
                setEnable(true);
                while(mBluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                bRet = mBluetoothAdapter.setName(name);
                setEnable(false);
            }
        }

        return bRet;
    }

    public boolean isEnable() {
        if(mBluetoothAdapter == null) {
            throw new NullPointerException();
        }

        // Transitional states are grouped with their target: STATE_TURNING_ON counts as enabled
        // and STATE_TURNING_OFF as disabled, so a call right after setEnable(true) can return true
        // before the radio is fully on. Any other state value falls through to false.
        switch (mBluetoothAdapter.getState()) {
            case android.bluetooth.BluetoothAdapter.STATE_ON:
            case android.bluetooth.BluetoothAdapter.STATE_TURNING_ON:
                return true;

            case android.bluetooth.BluetoothAdapter.STATE_OFF:
            case android.bluetooth.BluetoothAdapter.STATE_TURNING_OFF:
                return false;
        }

        return false;
    }

    public boolean setEnable(boolean enable) {
        if(mBluetoothAdapter == null) {
            throw new NullPointerException();
        }
        // enable() and disable() only start the power change and return whether the request was
        // accepted; callers that need the final state poll getState, as getMac and setName do.
        if(enable) {
            return mBluetoothAdapter.enable();
        }else {
            return mBluetoothAdapter.disable();
        }
    }

    public boolean isConnected() {
        if(mBluetoothAdapter == null) {
            // Unlike the other methods, a missing adapter is looked up again here and reported as
            // not connected instead of throwing.
            mBluetoothAdapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
            if(mBluetoothAdapter == null) {
                Log.d("BtTrace","[isConnected] can not get bluetooth adapter!");
                return false;
            }
        }
        int a2dpState = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headsetState = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        // Connected means at least one of the A2DP and headset profiles reports STATE_CONNECTED;
        // STATE_CONNECTING and every other state count as not connected.
        if(a2dpState == BluetoothProfile.STATE_CONNECTED || headsetState == BluetoothProfile.STATE_CONNECTED){
            Log.d("BtTrace","bluetooth is connected");
            return true;
        }else {
            Log.d("BtTrace","bluetooth is not connected");
            return false;
        }
    }

    /**
     * Removes the bond by invoking the hidden removeBond method on the device through reflection;
     * its return value is discarded and reflection errors are only printed, so the caller gets no
     * sign of success or failure.
     */
    public void removePairedDevice(BluetoothDevice device) {
        Method method;
        try {
            method = device.getClass().getMethod("removeBond", (Class[]) null);
            method.invoke(device, (Object[]) null);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public boolean isDiscoveried() {
        if(mBluetoothAdapter == null) {
            throw new NullPointerException();
        }

        try {
            // Scan mode is read by reflection; only SCAN_MODE_CONNECTABLE_DISCOVERABLE counts as
            // discoverable, while connectable-only, none or a reflection error all return false.
            Method method = mBluetoothAdapter.getClass().getMethod("getScanMode");
            method.setAccessible(true);
            int mode = (int) method.invoke(mBluetoothAdapter);
            if(mode == android.bluetooth.BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
                return true;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return false;
    }

    public int getDiscoveryTimeout() {
        return DISCOVERY_TIMEOUT;
    }

    public void setDiscoveryTimeout(boolean enable) {
        if(mBluetoothAdapter == null) {
            throw new NullPointerException();
        }

        try {
            // Both hidden setters are looked up before either is invoked, so a failed lookup of
            // either one leaves timeout and scan mode unchanged and only prints the exception.
            Method setDicovertTimeOut = mBluetoothAdapter.getClass().getMethod("setDiscoverableTimeout", int.class);
            setDicovertTimeOut.setAccessible(true);

            Method setScanMode = mBluetoothAdapter.getClass().getMethod("setScanMode", int.class, int.class);
            setScanMode.setAccessible(true);
            // Enabling sets the timeout to DISCOVERY_TIMEOUT (120) and the scan mode to
            // connectable and discoverable with 120 as its second argument; disabling sets the
            // timeout to 1 and drops to connectable-only, so the device still accepts connections
            // but is no longer discoverable.
            if(enable) {
                setDicovertTimeOut.invoke(mBluetoothAdapter, getDiscoveryTimeout());
                setScanMode.invoke(mBluetoothAdapter, android.bluetooth.BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, 120);
            }else {
                setDicovertTimeOut.invoke(mBluetoothAdapter, 1);
                setScanMode.invoke(mBluetoothAdapter, android.bluetooth.BluetoothAdapter.SCAN_MODE_CONNECTABLE, 1);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Dispatches on the action string; the branches cover the same six actions that
            // registerBroadcast adds to the filter.
            if(action.equals(android.bluetooth.BluetoothDevice.ACTION_FOUND)) { // search a device

            }else if (action.equals(android.bluetooth.BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) { // finish search

            }else if (action.equals(android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            }else if (action.equals(android.bluetooth.BluetoothDevice.ACTION_PAIRING_REQUEST)) { // pair request

            }else if (action.equals(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED)) {
            }else if (action.equals(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            }
        }
    };

    /**
     * Registers the single shared mReceiver for six device and discovery actions;
     * unregisterBroadcast has to be given the same context.
     */
    public void registerBroadcast(Context context) {
        IntentFilter intent = new IntentFilter(android.bluetooth.BluetoothDevice.ACTION_FOUND);
        intent.addAction(android.bluetooth.BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intent.addAction(android.bluetooth.BluetoothDevice.ACTION_PAIRING_REQUEST);
        intent.addAction(android.bluetooth.BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.addAction(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED);
        intent.addAction(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED);

        context.registerReceiver(mReceiver, intent);
    }

    public void unregisterBroadcast(Context context) {
        // Android throws IllegalArgumentException when mReceiver is not registered with this
        // context, so each call must pair with an earlier registerBroadcast.
        context.unregisterReceiver(mReceiver);
    }

    public void excuteConnectATask(String addr, BluetoothDevice device, Bt_ConnectTask.BluetoothConnectListener listener) {
        // Blocks while another thread holds mLock from an earlier start and keeps the lock after
        // returning. The device becomes params[0] of the task, and the thread-pool executor lets
        // the task run alongside other AsyncTasks instead of queueing behind them on the default
        // serial executor.
        mLock.lock();
        mBtConnectTask = new Bt_ConnectTask(addr);
        mBtConnectTask.setBluetoothConnectListener(listener);
        mBtConnectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,device);
    }

    public void cancelConnectATask() {
        // Cancels and unlocks only when a task is held and not already cancelled; otherwise the
        // lock is left as it is. cancel(true) allows the worker thread to be interrupted, and a
        // cancelled AsyncTask does not deliver onPostExecute, so the listener is not called.
        if(mBtConnectTask != null && !mBtConnectTask.isCancelled()) {
            mBtConnectTask.cancel(true);
            mBtConnectTask = null;
            mLock.unlock();
        }
    }

    public  Set<BluetoothDevice> getPairedDevice() {
        if(mBluetoothAdapter == null) {
            throw new NullPointerException();
        }
        // The set is handed back as the adapter returned it; this method adds no copy or
        // filtering.
        Set<BluetoothDevice> setDevices = mBluetoothAdapter.getBondedDevices();

        return setDevices;
    }

    /**
     * Reads the A2DP priority through the hidden getPriority method; -1 is returned when the
     * reflective call fails, and a null A2DP proxy throws before any lookup.
     */
    private int getPriority(BluetoothDevice device) {
        if(mBluetoothA2dp == null) {
            throw new NullPointerException();
        }

        try {
            Method method = mBluetoothA2dp.getClass().getMethod("getPriority", BluetoothDevice.class);
            return (int) method.invoke(mBluetoothA2dp, device);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Writes the A2DP priority reflectively; failures are printed and otherwise ignored. Callers
     * pass 100 before connecting and 0 before disconnecting.
     */
    private void setPriority(BluetoothDevice device, int priority) {
        if(mBluetoothA2dp == null) {
            throw new NullPointerException();
        }

        try {
            Method method = mBluetoothA2dp.getClass().getMethod("setPriority", BluetoothDevice.class, int.class);
            method.invoke(mBluetoothA2dp, device, priority);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public boolean isAudioDevice(BluetoothDevice device) {
        // Only the wearable-headset and car-audio device classes count as audio devices; every
        // other class, including other audio/video classes, returns false.
        int classType = device.getBluetoothClass().getDeviceClass();

        return classType == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET
                || classType == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO;
    }

    public void getBluetoothA2dp(Context context) {
        if(mBluetoothAdapter == null) {
            throw new NullPointerException();
        }
        // Returns without requesting another proxy when one is already cached.
        if(mBluetoothA2dp != null) {
            return;
        }
        // The proxy arrives later through onServiceConnected, so mBluetoothA2dp is still null when
        // this method returns and A2DP operations called before the callback throw
        // NullPointerException. onServiceDisconnected clears the field so a later call requests a
        // new proxy.
        mBluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {
                if(profile == BluetoothProfile.A2DP) {
                    mBluetoothA2dp = null;
                }
            }
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if(profile == BluetoothProfile.A2DP) {
                    mBluetoothA2dp = (BluetoothA2dp) proxy;
                }
            }
        }, BluetoothProfile.A2DP);
    }

    public void removeBluetoothA2DP () {
        if(mBluetoothAdapter == null) {
            throw new NullPointerException();
        }
        if(mBluetoothA2dp != null) {
            // Closes the proxy and clears the cache so a later getBluetoothA2dp requests a fresh
            // one.
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
            mBluetoothA2dp = null;
        }
    }

    public void connectA2dp(BluetoothDevice device) {
        if(mBluetoothA2dp == null) {
            throw new NullPointerException();
        }
        // Priority is raised to 100 before the hidden connect call; if the reflective priority
        // write fails, the connect is still attempted.
        setPriority(device, 100);

        Method method;
        try {
            // getDeclaredMethod finds connect only when it is declared on the proxy's runtime
            // class itself, not inherited; setAccessible lets it be called even when it is not
            // public.
            method = mBluetoothA2dp.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
            method.setAccessible(true);
            method.invoke(mBluetoothA2dp, device);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public void disconnectA2dp(BluetoothDevice device) {
        if(mBluetoothA2dp == null) {
            throw new NullPointerException();
        }
        // Priority is dropped to 0 before the hidden disconnect call, found the same way as
        // connect.
        setPriority(device, 0);
        Method method;
        try {
            method = mBluetoothA2dp.getClass().getDeclaredMethod("disconnect", BluetoothDevice.class);
            method.setAccessible(true);
            method.invoke(mBluetoothA2dp, device);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public boolean getConnectedA2dpDevices(Context context,final IBluetoothProfileConnectedListener listener) {
        if(mBluetoothAdapter == null) {
            throw new NullPointerException();
        }
        int a2dpState            = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headsetState         = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        int healthState          = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);

        int deviceState = -1;
        // Only the A2DP state decides the outcome: deviceState stays -1, and the method returns
        // false, unless A2DP reports STATE_CONNECTED.
        if(a2dpState == BluetoothProfile.STATE_CONNECTED)
            deviceState = a2dpState;

        if(deviceState != -1) { // if a device is connected, a profile proxy is needed.
            Log.d("BtTrace","[getConnectedDevices] mBluetoothA2dp:" + mBluetoothA2dp);
            if (mBluetoothA2dp == null) {
                // Without a cached proxy the listener is called later from onServiceConnected,
                // after the proxy is cached; with one it is called synchronously before this
                // method returns. A null proxy in the callback means the listener is never called,
                // even though true was returned.
                mBluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceDisconnected(int profile) {
                        Log.d("BtTrace","a2dp service disconnected ...");
                        if(profile == BluetoothProfile.A2DP)
                            mBluetoothA2dp = null;
                    }
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        if (proxy != null) {
                            if(profile == BluetoothProfile.A2DP) {
                                mBluetoothA2dp = (BluetoothA2dp) proxy;
                                List<BluetoothDevice> deviceList = mBluetoothA2dp.getConnectedDevices();
                                Log.d("BtTrace","get profile proxy success " + deviceList.size());
                                listener.connectedDevicesListener(deviceList);
                            }
                        }else {
                            Log.d("BtTrace","get profile proxy fail ...");
                        }
                    }
                }, BluetoothProfile.A2DP);
            }else {
                List<BluetoothDevice> deviceList = mBluetoothA2dp.getConnectedDevices();
                listener.connectedDevicesListener(deviceList);
            }

            return true;
        }else {
            // No A2DP connection: the listener is not called.
            return false;
        }
    }

    /**
     * Same asynchronous pattern as getBluetoothA2dp, caching the HEADSET proxy in
     * mBluetoothHeadset once onServiceConnected arrives.
     */
    public void getBluetoothHandset(Context context) {
        if(mBluetoothAdapter == null) {
            throw new NullPointerException();
        }
        if(mBluetoothHeadset != null) {
            return;
        }
        mBluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceDisconnected(int profile) {
                if(profile == BluetoothProfile.HEADSET) {
                    mBluetoothHeadset = null;
                }
            }
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if(profile == BluetoothProfile.HEADSET) {
                    mBluetoothHeadset = (BluetoothHeadset) proxy;
                }
            }
        }, BluetoothProfile.HEADSET);
    }

    public void removeBluetoothHandset() {
        if(mBluetoothAdapter == null) {
            throw new NullPointerException();
        }
        if(mBluetoothHeadset != null) {
            // Closes the headset proxy and clears the cache so a later getBluetoothHandset
            // requests a new one.
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            mBluetoothHeadset = null;
        }
    }

    public void connectHandset(BluetoothDevice device) {
        if(mBluetoothHeadset == null) {
            throw new NullPointerException();
        }
        Method method;
        try {
            // Unlike connectA2dp, no priority is written before the hidden connect call.
            method = mBluetoothHeadset.getClass().getDeclaredMethod("connect",BluetoothDevice.class);
            method.setAccessible(true);
            method.invoke(mBluetoothHeadset, device);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch ( IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void disconnectHandset(BluetoothDevice device) {
        if(mBluetoothHeadset == null) {
            throw  new NullPointerException();
        }
        // setPriority works on the A2DP proxy, so this call also needs mBluetoothA2dp to be set;
        // without it a NullPointerException is thrown before the headset disconnect is attempted.
        setPriority(device, 0);
        Method method;
        try {
            method = mBluetoothHeadset.getClass().getDeclaredMethod("disconnect", BluetoothDevice.class);
            method.setAccessible(true);
            method.invoke(mBluetoothHeadset, device);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void connectAudio() {
        if(mBluetoothHeadset == null) {
            throw new NullPointerException();
        }

        Method method;
        try {
            // connectAudio is invoked with no arguments, so no device is chosen here; reflection
            // failures are only printed.
            method = mBluetoothHeadset.getClass().getDeclaredMethod("connectAudio");
            method.setAccessible(true);
            method.invoke(mBluetoothHeadset);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void disconnectAudio() {
        if(mBluetoothHeadset == null) {
            throw new NullPointerException();
        }

        Method method;
        try {
            // Counterpart of connectAudio, also called without a device and with failures only
            // printed.
            method = mBluetoothHeadset.getClass().getDeclaredMethod("disconnectAudio");
            method.setAccessible(true);
            method.invoke(mBluetoothHeadset);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public boolean getConnectedHandsetDevices(Context context, final IBluetoothProfileConnectedListener listener) {
        if(mBluetoothAdapter == null) {
            throw new NullPointerException();
        }
        int a2dpState            = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headsetState         = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        int healthState          = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);

        int deviceState = -1;
        // Mirror of getConnectedA2dpDevices keyed on the headset profile: only a HEADSET state of
        // STATE_CONNECTED leads to a listener call, either now from the cached proxy or later from
        // onServiceConnected.
        if(headsetState == BluetoothProfile.STATE_CONNECTED)
            deviceState = headsetState;

        if(deviceState != -1) { // if a device is connected, a profile proxy is needed.
            Log.d("BtTrace","[getConnectedDevices] mBluetoothHeadset:" + mBluetoothHeadset);
            if (mBluetoothHeadset == null) {
                mBluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceDisconnected(int profile) {
                        Log.d("BtTrace","Headset service disconnected ...");
                        if(profile == BluetoothProfile.HEADSET)
                            mBluetoothHeadset = null;
                    }
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        if (proxy != null) {
                            if(profile == BluetoothProfile.HEADSET) {
                                mBluetoothHeadset = (BluetoothHeadset) proxy;
                                List<BluetoothDevice> deviceList = mBluetoothHeadset.getConnectedDevices();
                                Log.d("BtTrace","get profile proxy success " + deviceList.size());
                                listener.connectedDevicesListener(deviceList);
                            }
                        }else {
                            Log.d("BtTrace","get profile proxy fail ...");
                        }
                    }
                }, BluetoothProfile.HEADSET);
            }else {
                List<BluetoothDevice> deviceList = mBluetoothHeadset.getConnectedDevices();
                listener.connectedDevicesListener(deviceList);
            }

            return true;
        }else {
            return false;
        }
    }
}
