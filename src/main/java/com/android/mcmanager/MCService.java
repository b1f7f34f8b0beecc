/*
 * Hosts the server side of the IMCService Binder interface that MCDeviceManager binds to. onBind
 * hands every client the same Stub instance. None of the interface methods in it does any work:
 * setters and actions return at once, and getters return fixed values (null, false or -1) that
 * match the fallbacks the client uses when it has no connection. Calls arrive on Binder threads,
 * but since no state is touched, nothing needs synchronizing.
 */
package com.android.mcmanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MCService extends Service {
    /**
     * The intent is not inspected, so every binding receives the single shared stub, whatever its
     * action or extras.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mStub;
    }

    /**
     * Created with the service and reused for its whole life; state added to these methods would
     * need synchronization, because concurrent clients invoke them from the Binder thread pool.
     */
    IMCService.Stub mStub = new IMCService.Stub() {
        @Override
        public void setDeviceShutDown() {

        }

        @Override
        public void setDeviceReboot() {

        }

        @Override
        public void silentInstall(String apkPath, boolean b) {

        }

        @Override
        public void silentUninstall(String pkgName) {

        }

        @Override
        public String getDeviceSerialNo() {
            // Equals the client's fallback, so a caller cannot tell this result from a missing
            // connection.
            return null;
        }

        @Override
        public void ledgpio6Control(boolean open) {

        }

        @Override
        public void ledgpio7Control(boolean open) {

        }

        @Override
        public void ledgpio8Control(boolean open) {

        }

        @Override
        public void ledgpio20Control(boolean open) {

        }

        @Override
        public void ledgpio88Control(boolean open) {

        }

        @Override
        public void setADBEnabled(boolean enable) {

        }

        @Override
        public void setMTPEnabled(boolean enable) {

        }

        @Override
        public void setFloodlightElectricity() {

        }

        @Override
        public void setInfraredElectricity() {

        }

        @Override
        public void openFloodlight() {

        }

        @Override
        public void openInfrared() {

        }

        @Override
        public void closeFloodlightAndInfrared() {

        }

        @Override
        public boolean isIRCutEnabled() {
            return false;
        }

        @Override
        public void setIRCutEnabled(boolean enable) {

        }

        @Override
        public boolean isSystemUIPanelDragDownEnable() {
            return false;
        }

        @Override
        public void setSystemUIPanelDragDownEnable(boolean enable) {

        }

        @Override
        public void goToSleep() {

        }

        @Override
        public void wakeUp() {

        }

        @Override
        public void destroyDevice() {

        }

        @Override
        public boolean isBluetoothEnabled() {
            return false;
        }

        @Override
        public void setBluetoothEnabled(boolean enable) {

        }

        @Override
        public boolean isWifiEnabled() {
            return false;
        }

        @Override
        public void setWifiEnabled(boolean enable) {

        }

        @Override
        public boolean isGPSEnabled() {
            return false;
        }

        @Override
        public void setGPSEnabled(boolean enable) {

        }

        @Override
        public void changeSDToDisk() {

        }

        @Override
        public void changeDiskToSD() {

        }

        @Override
        public void setAirplaneModeOn(boolean enable) {

        }

        @Override
        public boolean isAirplaneModeOn() {
            return false;
        }

        @Override
        public void setCameraEnabled(boolean enable) {

        }

        @Override
        public boolean isCameraDisabled() {
            // false here means the camera is not reported as disabled.
            return false;
        }

        @Override
        public void setSystemLedEnabled(boolean enable) {

        }

        @Override
        public boolean isAdbOpened() {
            return false;
        }

        @Override
        public boolean isMtpEnable() {
            return false;
        }

        @Override
        public long getBootTime() {
            // -1 equals the sentinel the client returns from getBootTime when disconnected.
            return -1;
        }

        @Override
        public void setTime(long time) {

        }

        @Override
        public void setSleepTime(int time) {

        }

        @Override
        public int getSleepTime() {
            // Likewise equals the client's -1 fallback for getSleepTime.
            return -1;
        }
    };
}
