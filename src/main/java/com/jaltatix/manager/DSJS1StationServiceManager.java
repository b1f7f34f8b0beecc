/*
 * Connects the app to an external station service by binding to it through an explicit package and
 * class name. Once connected, it registers a callback that answers the station's requests: it sets
 * the device clock, switches to USB storage mode, and reports resolution, device info and an ID
 * code. Each callback logs the request, and the USB and clock actions go through S1DeviceManager.
 * setUsbStorageMode acts only on a device whose model is DSJ-S1. The class is a lazily created
 * singleton bound to the first PocService passed in.
 */
package com.jaltatix.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.jaltatix.PocService;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.selravia.devicemanager.s1.S1DeviceManager;
import com.selravia.station.IStationCallback;
import com.selravia.station.IStationService;
import com.selravia.station.StationEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DSJS1StationServiceManager {
    private final static String TAG = DSJS1StationServiceManager.class.getSimpleName();
    private Gson gson = new Gson();
    private static DSJS1StationServiceManager instance;
    private PocService service;
    /**
     * Holds the bindService result, which only says whether binding was requested; the connection
     * itself arrives later in onServiceConnected.
     */
    private boolean isBindStationService = false;
    private IStationService stationService;

    public static DSJS1StationServiceManager getInstance(PocService service) {
        if (instance == null) {
            instance = new DSJS1StationServiceManager(service);
        }
        return instance;
    }

    private DSJS1StationServiceManager(PocService service) {
        this.service = service;
    }

    public void bindStationService() {
        Intent intent = new Intent();
        intent.setClassName("com.selravia.station", "com.selravia.station.service.StationService");
        intent.setAction("com.selravia.station.StationService");
        // Starting the service as well as binding it keeps it running after an unbind.
        service.startService(intent);
        isBindStationService = service.bindService(intent,
                stationServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection stationServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // Wraps the binder in an AIDL proxy, so every later call is an IPC call that can throw
            // RemoteException.
            stationService = IStationService.Stub.asInterface(iBinder);
            try {
                // If this call throws, the catch skips registration and no callback is set up for
                // this connection.
                boolean cs = stationService.getConnectServerState();
                Log.logErrorMessage(TAG, "StationService:state:" + cs);

                stationService.registerStationCallback(new IStationCallback.Stub() {
                    @Override
                    public void writeZFYInfo(String s) throws RemoteException {
                        Log.logErrorMessage(TAG, "StationService:writeZFYInfo:" + s);
                    }

                    @Override
                    public void syncDevTime(String sysTime) throws RemoteException {
                        try {
                            Log.logErrorMessage(TAG, "StationService:syncDevTime:" + sysTime);
                            Type type = new TypeToken<StationEntity>() {
                            }.getType();
                            StationEntity entity = gson.fromJson(sysTime, type);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            // The joined fields must form a 14-digit yyyyMMddHHmmss string for the
                            // parse to succeed; any failure, including bad JSON or a null entity,
                            // ends in the empty catch and leaves the clock unchanged.
                            String dateStr = entity.getYear() + entity.getMonth() + entity.getDay() + entity.getHour() + entity.getMinute() + entity.getSecond();
                            Date date = dateFormat.parse(dateStr);
                            // getTime gives epoch milliseconds, the value passed to setTime.
                            S1DeviceManager.getInstance().setTime(date.getTime());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void setMSDC() throws RemoteException {
                        Log.logErrorMessage(TAG, "StationService:setMSDC");
                        setUsbStorageMode(true);
                    }

                    @Override
                    public Map readDeviceResolution() throws RemoteException {
                        Log.logErrorMessage(TAG, "StationService:readDeviceResolution");
                        // Falls back to Constant's default when the preference was never saved.
                        int videoCallResolution = AndroidUtil.loadSharedPreferences(service, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
                        Map map = new HashMap();
                        // Only the saved value is sent, as width; height is the fixed string "*".
                        map.put("width", String.valueOf(videoCallResolution));
                        map.put("height", "*");
                        return map;
                    }

                    @Override
                    public Map getZFYInfo() throws RemoteException {
                        Log.logErrorMessage(TAG, "StationService:getZFYInfo");
                        Map map = new HashMap();
                        // Only the serial is real; the user and unit fields are the fixed
                        // placeholder "-".
                        map.put("cSerial", Build.SERIAL);
                        map.put("userNo", "-");
                        map.put("userName", "-");
                        map.put("unitNo", "-");
                        map.put("unitName", "-");
                        return map;
                    }

                    @Override
                    public String getIDCode() throws RemoteException {
                        Log.logErrorMessage(TAG, "StationService:getIDCode");
                        // Made of the device model and the app version name, separated by a colon.
                        return Build.MODEL + ":" + AndroidUtil.getVersionName(service);
                    }
                });

            } catch (Exception e) {
                Log.logErrorMessage(TAG, "StationService:RemoteException:" + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only drops the proxy; isBindStationService keeps its old value.
            stationService = null;
        }
    };

    public void setUsbStorageMode(boolean mode) {
        Log.e(TAG, "setMTP:" + mode);
        // Exact, case-sensitive model match; on any other device the call only logs.
        if (Build.MODEL.equals("DSJ-S1")) {
            S1DeviceManager.getInstance().openOrCloseUisk(mode);
            Log.e(TAG, "S1DeviceManager enableMtp:" + mode);
        }
    }
}
