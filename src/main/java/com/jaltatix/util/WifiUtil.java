package com.jaltatix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class WifiUtil {

    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean wifiIsEnable(Context context) {
        return getWifiManager(context).isWifiEnabled();
    }

    public static void enableWifi(Context context) {
        getWifiManager(context).setWifiEnabled(true);
    }

    public static void closeWifi(Context context) {
        getWifiManager(context).setWifiEnabled(false);
    }

    public static boolean isWifiConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static WifiInfo getCurrentWifiInfo(Context context) {
        return getWifiManager(context).getConnectionInfo();
    }

    public static String getConnectedWifiName(Context context) {
        WifiInfo info = getCurrentWifiInfo(context);
        if (!isWifiConnect(context) || info == null || info.getSSID() == null || info.getSSID().equals(WifiManager.UNKNOWN_SSID)) {
            return "";
        }
        return info.getSSID().replace("\"", "");
    }

    public static boolean WifiIsConnected(String ssid, Context context) {
        return ssid != null && !ssid.isEmpty() && ssid.equals(getConnectedWifiName(context));
    }

    public static List<ScanResult> scanWifiInfo(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        wifiManager.startScan();
        List<ScanResult> results = wifiManager.getScanResults();
        return results == null ? null : new ArrayList<>(results);
    }

    public static boolean addNetWork(Context context, ScanResult scanResult, String password) {
        String caps = scanResult.capabilities == null ? "" : scanResult.capabilities;
        WifiAdmin.WifiCipherType type = caps.contains("WEP") ? WifiAdmin.WifiCipherType.WIFICIPHER_WEP
                : caps.contains("PSK") || caps.contains("WPA") ? WifiAdmin.WifiCipherType.WIFICIPHER_WPA : WifiAdmin.WifiCipherType.WIFICIPHER_NOPASS;
        return new WifiAdmin(context).Connect(scanResult.SSID, password, type);
    }

    public static void forgetNetwork(Context context, int networkId) {
        WifiManager wifiManager = getWifiManager(context);
        wifiManager.removeNetwork(networkId);
        wifiManager.saveConfiguration();
    }

    public static int getConfiguredWifiCount(Context context) {
        List<WifiConfiguration> configs = getWifiManager(context).getConfiguredNetworks();
        return configs == null ? 0 : configs.size();
    }

    private static Object callWifiAp(Context context, String method, Class<?>[] types, Object... args) {
        try {
            return WifiManager.class.getMethod(method, types).invoke(getWifiManager(context), args);
        } catch (Exception e) {
            Log.e("WifiUtil", method + ":" + e.getMessage());
            return null;
        }
    }

    public static boolean getWifiApState(Context context) {
        return Boolean.TRUE.equals(callWifiAp(context, "isWifiApEnabled", new Class<?>[0]));
    }

    public static WifiConfiguration getHotspot(Context context) {
        Object config = callWifiAp(context, "getWifiApConfiguration", new Class<?>[0]);
        return config instanceof WifiConfiguration ? (WifiConfiguration) config : new WifiConfiguration();
    }

    public static void openwifiap(Context context) {
        callWifiAp(context, "setWifiApEnabled", new Class<?>[]{WifiConfiguration.class, boolean.class}, getHotspot(context), true);
    }

    public static void closewifiap(Context context) {
        callWifiAp(context, "setWifiApEnabled", new Class<?>[]{WifiConfiguration.class, boolean.class}, null, false);
    }

    public static void setWifiApPassword(Context context, String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        config.preSharedKey = password;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        callWifiAp(context, "setWifiApConfiguration", new Class<?>[]{WifiConfiguration.class}, config);
    }
}
