/*
 * Drives device location for the service by choosing between system GPS and network providers, RTK
 * receivers, a third-party location manager and cell-tower lookup, based on a stored location mode
 * and the device model. requestLocationUpdates starts the chosen sources and records the request
 * time. Two alarm PendingIntents, created once and reused, share timing state with it: one
 * schedules the next request and one limits how long a request may run. onReceiveLocation hands
 * fixes to the service and cancels the time-limit alarm. The stop methods remove listeners, cancel
 * both alarms and clear the request flags; geocoding tries the third-party manager first and then
 * the system API.
 */
package com.jaltatix.manager;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import com.jaltatix.KeepAliveUtil;
import com.jaltatix.PocService;
import com.jaltatix.callback.ReverseGeoCodeCallback;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.BaseStation;
import com.jaltatix.listener.MyGpsLocationListener;
import com.jaltatix.listener.MyNetworkLocationListener;
import com.jaltatix.listener.MyPassiveLocationListener;
import com.jaltatix.sdk.PocConstant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MyLocationManager {
    private static final String TAG = MyLocationManager.class.getSimpleName();
    /**
     * Non-null only when Config.EnableBaiduLocation() is true at construction, so every use below
     * checks it for null first.
     */
    private BaiduLocationManager baiduLocationManager;
    private PocService service = null;
    private MyGpsLocationListener myGpsLocationListener;
    private MyNetworkLocationListener myNetworkLocationListener;
    private MyPassiveLocationListener myPassiveLocationListener;
    /**
     * In the shown code this is set true only by the two RTK branches of requestLocationUpdates or
     * by the setter, and set false by the stop methods.
     */
    private boolean isRequestLocationUpdates = false;
    /**
     * Starts as an empty list and is replaced by the provider list read in each system-provider
     * request.
     */
    private List<String> allProviders = new ArrayList<>();
    private boolean isRequestGPSLocation = false;
    /**
     * Both are built lazily on first use and then reused, so cancel and re-arm always act on the
     * same two alarms. The first drives the next location request and the second limits how long a
     * request may run.
     */
    private PendingIntent PendingIntent_RequestLocationUpdates, PendingIntent_LimitLocationTime;
    /**
     * Starts at 0, so before the first request any elapsed-time check sees the whole epoch time
     * and treats the interval as long past.
     */
    private long lastRequestLocationUpdatesTime;
    /**
     * The third-party manager is set up before the listeners are created. Each listener gets the
     * service, so fixes flow back through it, and the provider capabilities are logged once at
     * startup.
     */
    public MyLocationManager(PocService service) {
        super();
        this.service = service;

        if (Config.EnableBaiduLocation()) {
            baiduLocationManager = BaiduLocationManager.getInstance(service);
            initBaiduLocation();
        }

        myGpsLocationListener = new MyGpsLocationListener(service);
        myNetworkLocationListener = new MyNetworkLocationListener(service);
        myPassiveLocationListener = new MyPassiveLocationListener(service);

        printGpsProvider();
        printNetworkProvider();
    }

    public void printGpsProvider() {
        try {
            LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
            // getProvider returns null on devices with no GPS provider, and then nothing is
            // logged.
            LocationProvider provider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
            if (provider != null) {
                int Accuracy = provider.getAccuracy();
                String Name = provider.getName();
                int PowerRequirement = provider.getPowerRequirement();
                boolean hasMonetaryCost = provider.hasMonetaryCost();
                boolean requiresCell = provider.requiresCell();
                boolean requiresNetwork = provider.requiresNetwork();
                boolean requiresSatellite = provider.requiresSatellite();
                boolean supportsAltitude = provider.supportsAltitude();
                boolean supportsBearing = provider.supportsBearing();
                boolean supportsSpeed = provider.supportsSpeed();

                Log.d("GPS_PROVIDER", "Accuracy:" + Accuracy);
                Log.d("GPS_PROVIDER", "Name:" + Name);
                Log.d("GPS_PROVIDER", "PowerRequirement:" + PowerRequirement);

                Log.d("GPS_PROVIDER", "hasMonetaryCost:" + hasMonetaryCost);
                Log.d("GPS_PROVIDER", "requiresCell:" + requiresCell);
                Log.d("GPS_PROVIDER", "requiresNetwork:" + requiresNetwork);
                Log.d("GPS_PROVIDER", "requiresSatellite:" + requiresSatellite);
                Log.d("GPS_PROVIDER", "supportsAltitude:" + supportsAltitude);
                Log.d("GPS_PROVIDER", "supportsBearing:" + supportsBearing);
                Log.d("GPS_PROVIDER", "supportsSpeed:" + supportsSpeed);
            }
        } catch (Exception e) {
            Log.d(TAG, "printGpsProvider:" + e.getMessage());
        }
    }

    public void printNetworkProvider() {
        try {
            LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
            // Same as printGpsProvider but for the network provider. A device without one logs
            // nothing.
            LocationProvider provider = locationManager.getProvider(LocationManager.NETWORK_PROVIDER);

            if (provider != null) {
                int Accuracy = provider.getAccuracy();
                String Name = provider.getName();
                int PowerRequirement = provider.getPowerRequirement();
                boolean hasMonetaryCost = provider.hasMonetaryCost();
                boolean requiresCell = provider.requiresCell();
                boolean requiresNetwork = provider.requiresNetwork();
                boolean requiresSatellite = provider.requiresSatellite();
                boolean supportsAltitude = provider.supportsAltitude();
                boolean supportsBearing = provider.supportsBearing();
                boolean supportsSpeed = provider.supportsSpeed();

                Log.d("NETWORK_PROVIDER", "Accuracy:" + Accuracy);
                Log.d("NETWORK_PROVIDER", "Name:" + Name);
                Log.d("NETWORK_PROVIDER", "PowerRequirement:" + PowerRequirement);

                Log.d("NETWORK_PROVIDER", "hasMonetaryCost:" + hasMonetaryCost);
                Log.d("NETWORK_PROVIDER", "requiresCell:" + requiresCell);
                Log.d("NETWORK_PROVIDER", "requiresNetwork:" + requiresNetwork);
                Log.d("NETWORK_PROVIDER", "requiresSatellite:" + requiresSatellite);
                Log.d("NETWORK_PROVIDER", "supportsAltitude:" + supportsAltitude);
                Log.d("NETWORK_PROVIDER", "supportsBearing:" + supportsBearing);
                Log.d("NETWORK_PROVIDER", "supportsSpeed:" + supportsSpeed);
            }
        } catch (Exception e) {
            Log.d(TAG, "printNetworkProvider:" + e.getMessage());
        }
    }

    /**
     * A null location is ignored. Otherwise the fix is sent to the service, and the pending
     * time-limit alarm is cancelled so a request that already produced a fix is not cut short.
     */
    public void onReceiveLocation(Location location) {
        if (location != null) {
            double Altitude = location.getAltitude();
            float Bearing = location.getBearing();
            double Latitude = location.getLatitude();
            double Longitude = location.getLongitude();
            // Location.getSpeed is in metres per second, and multiplying by 3.6 gives km/h, so 10
            // m/s is sent as 36.
            float Speed = location.getSpeed() * 3.6f;
            // Clearing the RTK status marks this fix as coming from a non-RTK source before it is
            // stored.
            service.setRtkLocationStatus(null);
            service.SetGps((float) Latitude, (float) Longitude, Altitude, Bearing, Speed);
            removeStopRequestLocationCallback();
            if (service.getMainView() != null) {
                service.getMainView().onReceiveLocation((float) Latitude, (float) Longitude, location.getAccuracy());
            }
        }
    }

    public void postDelayRequestLocationUpdates(int delay) {
        Log.e(TAG, "postDelayRequestLocationUpdates");
        // The pending request alarm is cancelled before any early return, so on AAR builds and on
        // the excluded models this method only removes a scheduled request.
        KeepAliveUtil.cancelPendingIntent(PendingIntent_RequestLocationUpdates);
        if (Config.IsAAR) {
            return;
        }

        // The models and version excluded here do not use alarms; checkRequestLocation polls the
        // interval for them instead.
        if (!Build.MODEL.equals("T8") && !Config.IsVersionType(Config.Version_T100) && !Build.MODEL.equals("PoC-D22e")) {
            int gpsInterval = service.GetGpsInterval() * 1000;
            // The wait is whatever is left of the GPS interval since the last request, but never
            // less than delay. With a 60 s interval, a request 20 s ago and delay 5000, time is
            // max(40000, 5000) = 40000 ms.
            long diffTime = System.currentTimeMillis() - lastRequestLocationUpdatesTime;
            int time = 0;
            if (diffTime < gpsInterval) {
                time = (int) (gpsInterval - diffTime);
            }
            time = Math.max(time, delay);
            Log.e(TAG, "postDelayRequestLocationUpdates:time:" + time);
            if (PendingIntent_RequestLocationUpdates == null) {
                PendingIntent_RequestLocationUpdates = KeepAliveUtil.getPendingIntent("com.jaltatix.RequestLocationUpdates", 5);
            }

            KeepAliveUtil.setAlarm(PendingIntent_RequestLocationUpdates, time);
        }
    }


    /**
     * Synchronized so concurrent callers cannot interleave the read of timestamps and the re-arm
     * of the shared request alarm. The delay argument only decides whether the interval is
     * adjusted below (any value above 0); it is not used as a minimum wait.
     */
    public synchronized void postDelayRequestOnceLocationUpdates(int delay) {
        Log.i(TAG, "postDelayRequestOnceLocationUpdates:" + isRequestLocationUpdates);
        Log.i(TAG, "postDelayRequestOnceLocationUpdates:minDelay:" + delay);
        if (Config.IsAAR) {
            return;
        }

        if (Build.MODEL.equals("T8") || Config.IsVersionType(Config.Version_T100) || Build.MODEL.equals("PoC-D22e")) {
            return;
        }

        if (!service.needLocation()) {
            return;
        }

        int gpsInterval = service.GetGpsInterval() * 1000;
        // Elapsed time is measured from the last request or the last GPS fix, whichever is later,
        // so a recent fix pushes the next request back.
        long diffTime = System.currentTimeMillis() - lastRequestLocationUpdatesTime;

        if (service.getLastGpsTime() > lastRequestLocationUpdatesTime) {
            diffTime = System.currentTimeMillis() - service.getLastGpsTime();
        }

        int gpsSeconds = service.GetGpsInterval();
        // With delay > 0 the interval is reshaped. At 1800 s or more it is capped at 10 min. From
        // 600 s it is halved, so 900 s gives 450000 ms. Up to 120 s, or up to 300 s, it is
        // stretched by 60 s or 120 s when there has been no fix for 5 min. Values from 301 to 599
        // s stay as they are.
        if (delay > 0) {
            if (gpsSeconds >= 1800) {
                gpsInterval = 10 * 60 * 1000;
            } else if (gpsSeconds >= 600) {
                gpsInterval = gpsSeconds / 2 * 1000;
            } else if (gpsSeconds <= 120) {
                if (System.currentTimeMillis() - service.getLastGpsTime() > 300000L) {
                    gpsInterval += 60 * 1000;
                }
            } else if (gpsSeconds <= 300) {
                if (System.currentTimeMillis() - service.getLastGpsTime() > 300000L) {
                    gpsInterval += 120 * 1000;
                }
            }
        }
        // If the interval has already passed, the request is scheduled 5 s out. Otherwise it waits
        // for the rest of the interval: with 450000 ms and 100000 ms elapsed, time is 350000 ms.
        int time = 5000;
        if (diffTime < gpsInterval) {
            time = (int) (gpsInterval - diffTime);
        }
        // On this model GPS is switched on ahead of the scheduled request, so the provider is
        // enabled by the time the alarm fires.
        if (Build.MODEL.equals("NT-F3")) {
            openGps();
        }
        Log.i(TAG, "postDelayRequestOnceLocationUpdates:" + time);

        if (PendingIntent_RequestLocationUpdates == null) {
            PendingIntent_RequestLocationUpdates = KeepAliveUtil.getPendingIntent("com.jaltatix.RequestLocationUpdates", 5);
        }

        KeepAliveUtil.setAlarm(PendingIntent_RequestLocationUpdates, time);
    }

    /**
     * Turns GPS off through every device-specific channel at once (two broadcasts, the device
     * handler with mode 0, and the system location mode where applicable). Devices that ignore a
     * channel are unaffected by it.
     */
    public void closeGPS() {
        setHuafeiGps(0);
        setTELOTE300GPS(false);
        if (service.getDeviceHandler() != null) {
            service.getDeviceHandler().setGps(0);
        }
        if (Config.isJyZfyX6()) {
            closeLocationBySystem();
        }
    }

    /**
     * The mirror of closeGPS. The device handler gets mode 3 here instead of 0, and the secure
     * provider setting is also enabled, which closeGPS has no counterpart for.
     */
    public void openGps() {
        setHuafeiGps(1);
        setTELOTE300GPS(true);
        openNTF3Gps();
        if (service.getDeviceHandler() != null) {
            service.getDeviceHandler().setGps(3);
        }
        if (Config.isJyZfyX6()) {
            openLocationBySystem();
        }
        Log.i(TAG, "openGps");
    }

    /**
     * 打开NTF3 Gps
     */
    public void openNTF3Gps() {
        try {
            // Writing secure settings needs a system-level permission. Without it an exception is
            // thrown, and it is caught and printed so openGps carries on.
            Settings.Secure.setLocationProviderEnabled(service.getContentResolver(),
                    LocationManager.GPS_PROVIDER, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openLocationBySystem() {
        try {
            ContentResolver contentResolver = service.getContentResolver();
            // The current mode is read only for logging, and then overwritten with high accuracy.
            // If the setting is missing or the write is refused, the exception is printed and
            // nothing changes.
            int val = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE);
            Log.d(TAG, "gps state: " + val);
            Settings.Secure.putInt(contentResolver, Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void closeLocationBySystem() {
        try {
            ContentResolver contentResolver = service.getContentResolver();
            // Same as openLocationBySystem but it writes LOCATION_MODE_OFF. Failures are caught
            // and printed.
            int val = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE);
            Log.d(TAG, "gps state: " + val);
            Settings.Secure.putInt(contentResolver, Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setHuafeiGps(int status) {
        Intent intent = new Intent();
        // Only status 1 sends the on action; any other value, including 3, sends the off action.
        if (status == 1) {
            intent.setAction("android.intent,action.GPS_ON");
        } else {
            intent.setAction("android.intent,action.GPS_OFF");
        }
        service.sendBroadcast(intent);
    }

    private void setTELOTE300GPS(boolean enable) {
        Intent intent = new Intent("android.app.action.SetGpsSwitch");
        intent.putExtra("enabled", enable);
        service.sendBroadcast(intent);
    }


    /**
     * The status is passed through unchecked as the gps_mode extra; its meaning is up to the
     * receiver.
     */
    public void setUniproGps(int status) {
        Intent intent = new Intent("unipro.gps.set");
        intent.putExtra("gps_mode", status);
        service.sendBroadcast(intent);
        Log.i(TAG, "setUniproGps");
    }

    /**
     * The checks run in a fixed order: online status, system location switch, then interval and
     * need. Any one failing returns before a source is started or the request time is recorded.
     */
    public void requestLocationUpdates() {
        if (service.getCurrentStatus() != PocService.Status_OnLine) {
            return;
        }

        Log.i(TAG, "isLocationEnabled" + AndroidUtil.isLocationEnabled(service));
        if (!AndroidUtil.isLocationEnabled(service)) {
            return;
        }
        int GpsInterval = service.GetGpsInterval();

        // Without the location privilege the interval is forced to 5 s. This happens before the <=
        // 0 check, so such users always pass that test.
        if (!service.hasPrivilege(PocConstant.Privilege_Location)) {
            GpsInterval = 5;
        }

        boolean needLocation = service.needLocation();
        Log.i(TAG, "requestLocationUpdates");
        Log.i("requestLocationUpdates", "GpsInterval:" + GpsInterval);
        Log.i("requestLocationUpdates", "needLocation:" + needLocation);
        if (!needLocation || GpsInterval <= 0) {
            return;
        }

        int locationMode = AndroidUtil.loadSharedPreferences(service, Constant.LocationMode, Constant.getDefaultLocationMode());
        Log.i("requestLocationUpdates", "locationMode:" + locationMode);
        // On this model a stored preference, which defaults to true, sends all locating to the RTK
        // receiver. The early return skips the system providers, the stop alarm, the third-party
        // manager and cell lookup.
        if (Build.MODEL.equals("P9000")) {
            if (AndroidUtil.loadSharedPreferences(service, Constant.UseRTKLocation, true)) {
                isRequestLocationUpdates = true;
                RTKLocationManager.getInstance(service).startRTKReceive();
                lastRequestLocationUpdatesTime = System.currentTimeMillis();
                return;
            }
        } else if (Config.IsVersionType(Config.VERSION_RTKLocation)) {
            // On RTK builds the stored mode is first translated through RTKLocationMaps, and the
            // translated value is used by every mode test below.
            locationMode = Constant.RTKLocationMaps.get(locationMode);
            if (locationMode == Constant.LocationMode_RTK) {
                isRequestLocationUpdates = true;
                XchipRTKLocationManager.getInstance(service).startRTKReceive();
                lastRequestLocationUpdatesTime = System.currentTimeMillis();
                return;
            }
        }

        // In the third-party-only mode the system providers are not touched at all.
        if (locationMode != Constant.LocationMode_Baidu) {
            try {
                Log.i("requestLocationUpdates", "EnableRequestLocationOnce:" + Config.EnableRequestLocationOnce(service));
                LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
                allProviders = locationManager.getAllProviders();
                Log.i("requestLocationUpdates", "AllProviders:" + allProviders + "NETWORK_PROVIDER:" + allProviders.contains(LocationManager.NETWORK_PROVIDER));
                // The GPS provider serves the Base, GPS, BeiDou and Mixed modes. Once-mode asks
                // for a single fix; otherwise updates come every GpsInterval seconds with no
                // minimum distance.
                if (locationMode == Constant.LocationMode_Base || locationMode == Constant.LocationMode_GPS || locationMode == Constant.LocationMode_BeiDou || locationMode == Constant.LocationMode_Mixed) {
                    if (Config.EnableRequestLocationOnce(service)) {
                        Log.i("requestLocationUpdates", "requestSingleUpdate:GPS_PROVIDER");
                        locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, myGpsLocationListener, null);
                    } else {
                        Log.i("requestLocationUpdates", "requestLocationUpdates:GPS_PROVIDER");
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, GpsInterval * 1000, 0, myGpsLocationListener);
                    }
                }

                // The network branch has its own try, so a missing or refused network provider
                // still lets the GPS status listener be added below.
                try {
                    if ((locationMode == Constant.LocationMode_Base || locationMode == Constant.LocationMode_NetWork || locationMode == Constant.LocationMode_Mixed)) {
                        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                            if (Config.EnableRequestLocationOnce(service)) {
                                Log.i("requestLocationUpdates", "requestSingleUpdate:NETWORK_PROVIDER");
                                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, myNetworkLocationListener, null);
                            } else {
                                Log.i("requestLocationUpdates", "requestLocationUpdates:NETWORK_PROVIDER");
                                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, GpsInterval * 1000, 0, myNetworkLocationListener);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "Exception:" + e.getMessage());
                }
                Log.i("requestLocationUpdates", "request");
                locationManager.addGpsStatusListener(myGpsLocationListener);
            } catch (Exception e) {
                Log.i("requestLocationUpdates", "Exception:" + e.getMessage());
            }
        }
        // A stop alarm bounds how long a request may run. From 1800 s the limit is 300 s, and from
        // 120 s it is a sixth of the interval (600 s gives 100 s). Below 120 s only the once-mode
        // and one model set it: 20 s, or 8 s for intervals under 30 s.
        if (GpsInterval >= 1800) {
            postDelayedStopRequestLocation(300);
        } else if (GpsInterval >= 120) {
            postDelayedStopRequestLocation(GpsInterval / 6);
        } else {
            if (Build.MODEL.equals("F2-4")) {
                // On this model the limit is applied only once 5 min have passed since the stored
                // startup time, so locating right after startup runs without a limit.
                long pttStartUpTime = AndroidUtil.loadSharedPreferences(service, Constant.PttStartUpTime, 0);
                if (System.currentTimeMillis() - pttStartUpTime > 300000L) {
                    postDelayedStopRequestLocation(20);
                }
            } else if (Config.EnableRequestLocationOnce(service)) {
                if (GpsInterval >= 30) {
                    postDelayedStopRequestLocation(20);
                } else {
                    postDelayedStopRequestLocation(8);
                }
            }

        }

        // The third-party manager runs alongside the system providers in Base and Mixed modes, and
        // alone in its own mode.
        if (locationMode == Constant.LocationMode_Base || locationMode == Constant.LocationMode_Baidu || locationMode == Constant.LocationMode_Mixed) {
            if (baiduLocationManager != null) {
                baiduLocationManager.startBaiduLocation();
            }
        }

        if (Config.needbaseStationPositioning() && locationMode == Constant.LocationMode_Base) {
            requestBaseStationLocation(GpsInterval);
        }

        // Recorded last, so the scheduling methods and checkRequestLocation measure from when this
        // request started.
        lastRequestLocationUpdatesTime = System.currentTimeMillis();
    }

    /**
     * Cell lookup is skipped while a GPS fix is recent, meaning within the interval plus 60 s.
     * With GpsInterval 60, a fix under 120000 ms old stops it.
     */
    public void requestBaseStationLocation(int GpsInterval) {
        try {
            long diffTime = System.currentTimeMillis() - MyGpsLocationListener.getLastLocationTime();
            if (diffTime < GpsInterval * 1000L + 60 * 1000) {
                return;
            }
            TelephonyManager telephonyManager = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
            List<BaseStation> nearInfo = new ArrayList<>();
            List<CellInfo> infoLists = telephonyManager.getAllCellInfo();
            Log.i(TAG, "infoLists:" + infoLists + ":" + infoLists.size());
            if (infoLists != null) {
                for (CellInfo cell : infoLists) {
                    // One BaseStation is made per reported cell. A cell of a type not matched
                    // below is still added, with its fields left unset.
                    BaseStation baseStation = new BaseStation();
                    if (cell instanceof CellInfoGsm) {
                        CellSignalStrengthGsm gsm = ((CellInfoGsm) cell).getCellSignalStrength();
                        CellIdentityGsm identityGsm = ((CellInfoGsm) cell).getCellIdentity();
                        baseStation.setSignal(gsm.getDbm());//获取信号强度(RSSI，dBm)。
                        baseStation.setCellid(identityGsm.getCid() + "");//获取小区号。
                        baseStation.setMcc(identityGsm.getMcc());//获取国家码。
                        baseStation.setMnc(identityGsm.getMnc());//获取网络号。
                        baseStation.setLac(identityGsm.getLac());//获取位置区码。
                    } else if (cell instanceof CellInfoCdma) {
                        CellSignalStrengthCdma cdma = ((CellInfoCdma) cell).getCellSignalStrength();
                        CellIdentityCdma identityCdma = ((CellInfoCdma) cell).getCellIdentity();
                        baseStation.setSignal(cdma.getDbm());//获取信号强度(dBm)。
                        // For CDMA the base station id, system id and network id take the cell id,
                        // MNC and LAC slots, and the MCC is left unset.
                        baseStation.setCellid(identityCdma.getBasestationId() + "");//获取基站号。
                        baseStation.setMnc(identityCdma.getSystemId());//获取系统号。
                        baseStation.setLac(identityCdma.getNetworkId());//获取网络号。
                    } else if (cell instanceof CellInfoLte) {
                        CellSignalStrengthLte lte = ((CellInfoLte) cell).getCellSignalStrength();
                        CellIdentityLte identityLte = ((CellInfoLte) cell).getCellIdentity();
                        baseStation.setSignal(lte.getDbm());//获取信号强度(dBm)。
                        baseStation.setMcc(identityLte.getMcc());//获取国家码。
                        baseStation.setMnc(identityLte.getMnc());//获取网络号。
                        baseStation.setCellid(identityLte.getCi() + "");//获取小区号。
                        baseStation.setLac(identityLte.getTac());//获取跟踪区码。
                    } else if (cell instanceof CellInfoWcdma) {
                        CellSignalStrengthWcdma wcdma = ((CellInfoWcdma) cell).getCellSignalStrength();
                        CellIdentityWcdma identityWcdma = ((CellInfoWcdma) cell).getCellIdentity();
                        baseStation.setSignal(wcdma.getDbm());//获取信号强度(dBm)。
                        baseStation.setLac(identityWcdma.getLac());//获取位置区码。
                        baseStation.setMcc(identityWcdma.getMcc());//获取国家码。
                        baseStation.setMnc(identityWcdma.getMnc());//获取网络号。
                        baseStation.setCellid(identityWcdma.getCid() + "");//获取小区号。
                    } else if (cell instanceof CellInfoNr) {
                        // The casts are needed because CellInfoNr returns the generic
                        // CellSignalStrength and CellIdentity types.
                        CellSignalStrengthNr nr = (CellSignalStrengthNr) ((CellInfoNr) cell).getCellSignalStrength();
                        CellIdentityNr identityNr = (CellIdentityNr) ((CellInfoNr) cell).getCellIdentity();
                        baseStation.setSignal(nr.getDbm());
                        baseStation.setLac(identityNr.getTac());
                        // NR MCC and MNC arrive as strings and are parsed to int. An unknown (null)
                        // code is left unset. A parse failure drops to the outer catch, so nothing
                        // is sent for this call.
                        if (identityNr.getMccString() != null) baseStation.setMcc(Integer.parseInt(identityNr.getMccString()));//获取国家码。
                        if (identityNr.getMncString() != null) baseStation.setMnc(Integer.parseInt(identityNr.getMncString()));//获取网络号。
                        baseStation.setCellid(identityNr.getNci() + "");//获取小区号。
                    }
                    nearInfo.add(baseStation);
                }
            }
            String thisInfo = "";
            // Only the first cell in the list is reported; the others are gathered but used only
            // in the log.
            if (nearInfo.size() > 0) {
                thisInfo = nearInfo.get(0).getStationInfo();
            }
            Log.i(TAG, "thisInfo:" + thisInfo + "-nearInfo:" + nearInfo);
            // Location type 2 is set just before sending, so the service tags this report as
            // cell-based. An empty station string sends nothing.
            if (thisInfo != null && !thisInfo.equals("")) {
                service.SetLocationType(2);
                service.SendLocationBaseStation(thisInfo, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing 0 skips the interval reshaping, so the next request waits for the rest of the plain
     * GPS interval, or 5 s if it has already passed.
     */
    public void reStartRequestLocationUpdates() {
        stopSystemLocationUpdates();
        postDelayRequestOnceLocationUpdates(0);
    }

    /**
     * Full stop: it removes all three system listeners, both RTK receivers and the third-party
     * manager, and cancels both alarms. Nothing restarts until a new request is made.
     */
    public void stopLocationUpdates() {
        Log.i(TAG, "stopLocationUpdates");
        LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(myGpsLocationListener);
        locationManager.removeUpdates(myNetworkLocationListener);
        locationManager.removeUpdates(myPassiveLocationListener);
        RTKLocationManager.getInstance(service).stopRTKreceive();
        XchipRTKLocationManager.getInstance(service).stopRTKreceive();
        if (baiduLocationManager != null) {
            baiduLocationManager.stopBaiduLocation();
        }

        KeepAliveUtil.cancelPendingIntent(PendingIntent_LimitLocationTime);
        KeepAliveUtil.cancelPendingIntent(PendingIntent_RequestLocationUpdates);
        try {
            locationManager.removeGpsStatusListener(myGpsLocationListener);
        } catch (Exception e) {
            Log.i(TAG, "removeGpsStatusListener:" + e.getMessage());
        }
        service.getMyNotificationManager();
        // Notification id 2 is cancelled here and in stopSystemLocationUpdates, so a notice tied
        // to active locating does not outlive the request.
        MyNotificationManager.CancelNotification(service, 2);

        isRequestLocationUpdates = false;
        isRequestGPSLocation = false;
    }

    /**
     * Unlike stopLocationUpdates, it stops only one RTK receiver, and it stops the third-party
     * manager only on T100 builds with an interval of 30 s or more, or on the listed models. On
     * VersaPTT T100 builds it is left running.
     */
    public void stopSystemLocationUpdates() {
        Log.i(TAG, "stopSystemLocationUpdates");
        LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(myGpsLocationListener);
        locationManager.removeUpdates(myNetworkLocationListener);
        locationManager.removeUpdates(myPassiveLocationListener);
        RTKLocationManager.getInstance(service).stopRTKreceive();

        KeepAliveUtil.cancelPendingIntent(PendingIntent_LimitLocationTime);
        if (!Config.isVersaPTTT100()) {
            if (Config.IsVersionType(Config.Version_T100)) {
                if (service.GetGpsInterval() >= 30) {
                    if (baiduLocationManager != null) {
                        baiduLocationManager.stopBaiduLocation();
                    }
                }
            } else if (Build.MODEL.equals("W33") || Config.isQ3288TDevice() || Build.MODEL.equals("F1L")
                    || Build.MODEL.equals("PoC-D22e") || Config.IsVersionType(Config.VERSION_Q603) || Build.MODEL.equals("T8")) {
                if (baiduLocationManager != null) {
                    baiduLocationManager.stopBaiduLocation();
                }
            }
        }
        KeepAliveUtil.cancelPendingIntent(PendingIntent_RequestLocationUpdates);
        try {
            locationManager.removeGpsStatusListener(myGpsLocationListener);
        } catch (Exception e) {
            Log.i(TAG, "removeGpsStatusListener:" + e.getMessage());
        }
        service.getMyNotificationManager();
        MyNotificationManager.CancelNotification(service, 2);
        isRequestLocationUpdates = false;
        isRequestGPSLocation = false;
    }

    /**
     * Removes only the GPS listener; the network listener, the alarms and isRequestLocationUpdates
     * are left as they are.
     */
    public void stopGpsLocationUpdates() {
        LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(myGpsLocationListener);
        isRequestGPSLocation = false;
    }

    public void stopNetWorkLocationUpdates() {
        LocationManager locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(myNetworkLocationListener);
    }

    public boolean isRequestLocationUpdates() {
        return isRequestLocationUpdates;
    }

    public void setRequestLocationUpdates(boolean isRequestLocationUpdates) {
        this.isRequestLocationUpdates = isRequestLocationUpdates;
    }

    public void initBaiduLocation() {
        if (baiduLocationManager == null) {
            return;
        }
        baiduLocationManager.initBaiduLocation();
        Log.i(TAG, "initBaiduLocation");
    }

    public void restartBaiduLocation() {
        if (baiduLocationManager != null) {
            baiduLocationManager.restartBaiduLocation();
        }
    }

    public void stopBaiduLocation() {
        if (baiduLocationManager != null) {
            baiduLocationManager.stopBaiduLocation();
        }
    }

    public void startBaiduLocation() {
        if (baiduLocationManager != null) {
            baiduLocationManager.startBaiduLocation();
        }
    }

    public void reRequestLocationUpdates() {
        requestLocationUpdates();
    }

    private boolean needStartSystemLocation() {
        return true;
    }

    /**
     * The excluded models and versions never get a time limit. Elsewhere the old alarm is
     * cancelled and re-armed with a 2 s margin, so 20 gives 22000 ms.
     */
    public void postDelayedStopRequestLocation(int delayTime) {
        if (!Config.IsVersionType(Config.VERSION_Q603) && !Build.MODEL.equals("T8") && !Config.IsVersionType(Config.Version_T100) && !Build.MODEL.equals("PoC-D22e")) {
            KeepAliveUtil.cancelPendingIntent(PendingIntent_LimitLocationTime);
            if (PendingIntent_LimitLocationTime == null) {
                PendingIntent_LimitLocationTime = KeepAliveUtil.getPendingIntent("com.jaltatix.LimitLocationTime", 9);
            }
            KeepAliveUtil.setAlarm(PendingIntent_LimitLocationTime, (delayTime + 2) * 1000);
        }
    }

    public void removeStopRequestLocationCallback() {
        KeepAliveUtil.cancelPendingIntent(PendingIntent_LimitLocationTime);
    }

    /**
     * Never returns null; before any request this is the initial empty list.
     */
    public List<String> getAllProviders() {
        if (allProviders == null) {
            return new ArrayList<>();
        }
        return allProviders;
    }

    /**
     * Stops the system sources, then reschedules with delay 1, so the reshaped interval applies: a
     * 1800 s interval brings the next request back after at most 10 min.
     */
    public void stopLongTimeLocation() {
        stopSystemLocationUpdates();

        postDelayRequestOnceLocationUpdates(1);
    }

    public void reverseGeoCode(float lat, float lon, ReverseGeoCodeCallback callback) {
        Log.e(TAG, "onGetReverseGeoCodeResult:reverseGeoCode:" + lat + "," + lon);
        // The system geocoder is used when there is no third-party manager or when its
        // reverseGeoCode returns false.
        if (baiduLocationManager == null || !baiduLocationManager.reverseGeoCode(lat, lon, callback)) {
            getAddressUseSystemApi(lat, lon, callback);
        }
    }

    public void getAddressUseSystemApi(float latitude, float longitude, ReverseGeoCodeCallback callback) {
        Address address = AndroidUtil.getAddress(service, latitude, longitude);
        Log.i(TAG, "getAddressUseSystemApi:" + address);
        if (address != null) {
            // The feature name is preferred and the thoroughfare is the fallback. Each null part
            // becomes empty, so an address with only a locality gives just the locality, and an
            // address with nothing gives an empty string rather than null.
            String name = address.getFeatureName();
            if (name == null) {
                name = address.getThoroughfare();
            }
            String addressStr = (address.getLocality() == null ? "" : address.getLocality()) + (name == null ? "" : name);

            Log.i(TAG, "getAddress:address:" + addressStr);
            callback.setAddress(addressStr);
        } else {
            // Null here means no address could be resolved, unlike the empty string above.
            callback.setAddress(null);
        }
    }

    /**
     * Used only on the models and version that the alarm-based scheduling skips. Each call starts
     * a new request once the interval has passed: with 30 s and a request 45 s ago, 45000 > 30000,
     * so it requests again.
     */
    public void checkRequestLocation() {
        if (Build.MODEL.equals("T8") || Config.IsVersionType(Config.Version_T100) || Build.MODEL.equals("PoC-D22e")) {
            int interval = service.GetGpsInterval();
            if (System.currentTimeMillis() - lastRequestLocationUpdatesTime > interval * 1000) {
                requestLocationUpdates();
            }
        }
    }

}
