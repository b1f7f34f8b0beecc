/*
 * Contract for routing a context's audio over Bluetooth SCO or restoring normal playback.
 */
package com.jaltatix.util;

import android.content.Context;

public interface SetBluetooth {
    public void openBluetoothSco(Context context);
    public void closeBluetoothSco(Context context);
    public void setBluetoothPlay(Context context);
}
