/*
 * Reads and writes the secure location mode setting and returns a last known fix, preferring the
 * GPS provider over the network provider. Each method works only from the Context passed in; the
 * lazily created single instance holds no state.
 */
package com.renrimex.system;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.List;

public class Location_Manager {
    private static Location_Manager mInstance = null;

    private Location_Manager() {

    }

    static public Location_Manager getInstance() {
        if (mInstance == null) {
            synchronized (Location_Manager.class) {
                if (mInstance == null) {
                    mInstance = new Location_Manager();
                }
            }
        }

        return mInstance;
    }

    /**
     * If the setting cannot be read, locationMode stays -1, which is not LOCATION_MODE_OFF, so the
     * method reports true.
     */
    public boolean isEnable(Context context) {
        int locationMode = -1;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return !(locationMode == Settings.Secure.LOCATION_MODE_OFF);
    }

    public int getLocationMode(Context context) {
        // A missing setting reads as high accuracy instead of throwing.
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    public boolean setLocationMode(Context context, int isEnable) {
        // The int is written unchanged as the mode value; the boolean tells whether the write
        // succeeded.
        return Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, isEnable);
    }

    public Location getLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providerList = locationManager.getProviders(true);
        if (providerList.size() <= 0)
            return null;

        String locationProvider = null;
        // Only GPS and network are considered, so if only other providers such as passive are
        // enabled the result is null; getLastKnownLocation can itself return null when no fix is
        // cached.
        if (providerList.contains(android.location.LocationManager.GPS_PROVIDER)) {
            locationProvider = android.location.LocationManager.GPS_PROVIDER;
        } else if (providerList.contains(android.location.LocationManager.NETWORK_PROVIDER)) {
            locationProvider = android.location.LocationManager.NETWORK_PROVIDER;
        }

        if (locationProvider == null) {
            return null;
        } else {
            return locationManager.getLastKnownLocation(locationProvider);
        }
    }
}
