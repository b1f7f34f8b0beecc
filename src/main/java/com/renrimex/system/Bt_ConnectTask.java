/*
 * Runs a Bluetooth connection attempt for one device on a background thread and reports the
 * resulting socket, or null after an IOException, to the listener on the main thread along with
 * the address given at construction.
 */
package com.renrimex.system;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;

import java.io.IOException;

public class Bt_ConnectTask extends AsyncTask {
    private final String LOG_TAG = this.getClass().getSimpleName();
    private BluetoothConnectListener mListener = null;
    private String mBluetoothAddr = null;

    public interface BluetoothConnectListener {
        public void onConectListener(String addr, BluetoothSocket socket);
    }

    public Bt_ConnectTask(String addr) {
        mBluetoothAddr = addr;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The device must be the first execute argument, as excuteConnectATask passes it.
        BluetoothDevice device = (BluetoothDevice) params[0];

        BluetoothSocket socket = null;

        Bt_Connector btc = null;
        btc = new Bt_Connector(android.bluetooth.BluetoothAdapter.getDefaultAdapter(),
                device,
                true,
                null);
        try {
            // An IOException leaves socket null, which onPostExecute forwards unchanged.
            socket = ((Bt_Connector.NativeBluetoothSocket)btc.connect()).getUnderlyingSocket();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return socket;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A listener must be set before the task finishes, otherwise this throws
        // NullPointerException.
        mListener.onConectListener(mBluetoothAddr, (BluetoothSocket) result);
    }

    public void setBluetoothConnectListener(BluetoothConnectListener listener) {
        mListener = listener;
    }
}
