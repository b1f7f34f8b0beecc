/*
 * Receives fixes from the passive location provider and feeds them to the service as network-style
 * positions. A fix is dropped when the location mode is 1. Otherwise it updates the service's
 * network coordinates and calls the service's stop-location method. It is then forwarded as a full
 * location only when the GPS listener has been silent for long enough and GPS-only upload is off.
 * Timestamps are shared with the other listeners through their statics: the last GPS time is read
 * from MyGpsLocationListener, and MyNetworkLocationListener's last time is written here.
 */
package com.jaltatix.listener;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class MyPassiveLocationListener implements LocationListener {
    private static final String TAG = "MyPassiveLocationListener";

    private PocService service;

    public MyPassiveLocationListener(PocService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {

        // Every fix delivered through the passive provider is handled; such fixes carry the name
        // of the provider that originally produced them.
        if(location != null){
            Log.e(TAG, "onLocationChanged");

            int locationMode = AndroidUtil.loadSharedPreferences(service, Constant.LocationMode, Constant.getDefaultLocationMode());

            if(Config.IsVersionType(Config.VERSION_RTKLocation)) {
                // On RTK builds the stored mode is translated through RTKLocationMaps before the
                // check below, so the comparison with 1 applies to the mapped value.
                locationMode = Constant.RTKLocationMaps.get(locationMode);
            }

            // Mode 1 ignores the fix completely: no coordinates are stored and the network
            // timestamp below is not refreshed.
            if(locationMode == 1) {
                return;
            }

            service.setNetworkLocation((float) location.getLatitude(), (float) location.getLongitude());
            service.stopBaiduLocation();

            long gpsLocationTimeInterval = System.currentTimeMillis() - MyGpsLocationListener.getLastLocationTime();
            Log.e(TAG, "gpsLocationTimeInterval:" + gpsLocationTimeInterval);

            // The threshold grows with the GPS interval; for example, a GetGpsInterval of 5 gives
            // 60000 + 5000 = 65000 ms, so a fix 70 s after the last GPS fix is forwarded while one
            // 30 s after only updates the network coordinates.
            if (gpsLocationTimeInterval > 60000 + service.GetGpsInterval() * 1000) {
                // 是否只上传GPS信息
                boolean UploadGPSOnly = AndroidUtil.loadSharedPreferences(service, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
                if (UploadGPSOnly) {
                    // Returning here also skips the network timestamp update at the end.
                    return;
                }

                double Altitude = location.getAltitude();//海拔
                float Bearing = location.getBearing();//方位角
                double Latitude = location.getLatitude();//纬度
                double Longitude = location.getLongitude();//经度
                double Accuracy = location.getAccuracy();//精度
                float Speed = location.getSpeed();
                Log.e(TAG, "Altitude：" + Altitude + "");
                Log.e(TAG, "Bearing：" + Bearing + "");
                Log.e(TAG, "Latitude：" + Latitude + "");
                Log.e(TAG, "Longitude：" + Longitude + "");
                Log.e(TAG, "Speed：" + Speed + "");
                Log.e(TAG, "Accuracy：" + Accuracy + "");
                Log.e(TAG, "onReceiveLocation:" + location.getLatitude() + "," + location.getLongitude());
                service.onReceiveLocation(location);
            }
            // Reached for every fix that passes the mode check, whether or not it was forwarded,
            // except when GPS-only upload returned early.
            MyNetworkLocationListener.LastLocationTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.e(TAG, "onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.e(TAG, "onProviderEnabled:"+provider);
        // Only passive-provider changes refresh the location notification; other providers are
        // just logged.
        if(LocationManager.PASSIVE_PROVIDER.equals(provider)){
            service.getMyNotificationManager().updateLocationNotification();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.e(TAG, "onProviderDisabled:"+provider);
        if(LocationManager.PASSIVE_PROVIDER.equals(provider)){
            service.getMyNotificationManager().updateLocationNotification();
        }
    }

}
