/*
 * Registers itself as the connection listener of a YLSDK. Once the stub arrives, it exposes the
 * remote device controls as plain methods that each make one call on the stub. Each method passes
 * on RemoteException from the remote side and adds no checks of its own. The stub field stays null
 * until serviceConnectSuccessful runs, so any call before that throws NullPointerException.
 */
package com.y5.sdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class YLSDKService implements YLSDK.OnServiceConnectListener {
    private static final String TAG = YLSDKService.class.getSimpleName();

    private Context mContext;

    private YLSDK ylsdk;

    /**
     * The field shares its name with its type, and Java resolves that name in expressions to the
     * field, so each Y5SDKAidl.x() call below is an instance call on the stored stub. Nothing
     * clears it when the service disconnects, so calls after that go to a dead binder and throw
     * RemoteException.
     */
    private Y5SDKAidl Y5SDKAidl = null;

    public YLSDKService(Context context, YLSDK ylsdk) {
        this.mContext = context;
        this.ylsdk = ylsdk;
        // Replaces any listener already set on this YLSDK; if the connection completed before this
        // line ran, that connection's stub is not delivered here.
        ylsdk.setOnServiceConnectListener(this);
    }


    /**
     * YLSDK calls this after it has started the key receiver and turned the screen on; a reconnect
     * calls it again with the new stub.
     */
    @Override
    public void serviceConnectSuccessful(Y5SDKAidl Y5SDKAidl) {
        Log.i(TAG, "serviceConnectSuccessful Y5SDKAidl = " + Y5SDKAidl);
        this.Y5SDKAidl = Y5SDKAidl;
    }

    public int readAdcValue() throws RemoteException {
        return Y5SDKAidl.readAdcValue();
    }

    public boolean reboot() throws RemoteException {
        return Y5SDKAidl.reboot();
    }

    public boolean setAdc(boolean enable) throws RemoteException {
        return Y5SDKAidl.setAdc(enable);
    }

    public boolean setCamEffect(boolean enable) throws RemoteException {
        return Y5SDKAidl.setCamEffect(enable);
    }

    public boolean setIndicatorLight(boolean enable) throws RemoteException {
        return Y5SDKAidl.setIndicatorLight(enable);
    }

    public boolean setInfrared(boolean enable) throws RemoteException {
        return Y5SDKAidl.setInfrared(enable);
    }

    public boolean setIRCut(boolean enable) throws RemoteException {
        return Y5SDKAidl.setIRCut(enable);
    }

    public boolean setLaserLight(boolean enable) throws RemoteException {
        return Y5SDKAidl.setLaserLight(enable);
    }

    public boolean setLeftBlueLight(boolean enable) throws RemoteException {
        return Y5SDKAidl.setLeftBlueLight(enable);
    }

    public boolean setLeftGreenLight(boolean enable) throws RemoteException {
        return Y5SDKAidl.setLeftGreenLight(enable);
    }

    public boolean setLeftRedLight(boolean enable) throws RemoteException {
        return Y5SDKAidl.setLeftRedLight(enable);
    }

    public boolean setRightBlueLight(boolean enable) throws RemoteException {
        return Y5SDKAidl.setRightBlueLight(enable);
    }

    public boolean setRightGreenLight(boolean enable) throws RemoteException {
        return Y5SDKAidl.setRightGreenLight(enable);
    }

    public boolean setRightRedLight(boolean enable) throws RemoteException {
        return Y5SDKAidl.setRightRedLight(enable);
    }

    public boolean setTorchLight(boolean enable) throws RemoteException {
        return Y5SDKAidl.setTorchLight(enable);
    }

    public boolean setUsbUdisk(boolean enable) throws RemoteException {
        return Y5SDKAidl.setUsbUdisk(enable);
    }

    /**
     * The boolean is passed to the remote shutdown unchanged, and its meaning is decided by the
     * service.
     */
    public boolean shutdown(boolean enable) throws RemoteException {
        return Y5SDKAidl.shutdown(enable);
    }

    /**
     * YLSDK already calls this on every connection before notifying this class.
     */
    public void startExternKeyReceiver() throws RemoteException {
        Y5SDKAidl.startExternKeyReceiver();
    }

    public void stopExternKeyReceiver() throws RemoteException {
        Y5SDKAidl.stopExternKeyReceiver();
    }

    /**
     * A screen state set here is followed by turnScreen(true) whenever YLSDK reconnects.
     */
    public boolean turnScreen(boolean isOpen) throws RemoteException {
        return Y5SDKAidl.turnScreen(isOpen);
    }

    public boolean getScreenState() throws RemoteException {
        return Y5SDKAidl.getScreenState();
    }

    public boolean setYellowLight(boolean enable) throws RemoteException {
        return Y5SDKAidl.setYellowLight(enable);
    }

    public int getScreenTimeOut() throws RemoteException {
        return Y5SDKAidl.getScreenTimeOut();
    }
}
