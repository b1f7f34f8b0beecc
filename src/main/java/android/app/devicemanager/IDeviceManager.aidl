package android.app.devicemanager;

interface IDeviceManager {
}
