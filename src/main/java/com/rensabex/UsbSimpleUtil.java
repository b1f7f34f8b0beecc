/*
 * Wraps native routines from the usbsimple library, loaded at class initialization: an original
 * and auth code pair, and packing and parsing that deliver results through DataProcessorListener
 * callbacks.
 */
package com.rensabex;

public class UsbSimpleUtil {

    public native String getOriginalCode();

    public native String getAuthCode(String originalCode);

    public native boolean packedData(short type, short[] data, int length, DataProcessorListener listener);

    public native boolean parsePacket(byte[] data, int length, DataProcessorListener listener);

    public interface DataProcessorListener {
        void onDataProcessor(short type, short[] data);
        void onDataPacked(byte[] data, int length);
    }

    static {
        System.loadLibrary("usbsimple");
    }
}
