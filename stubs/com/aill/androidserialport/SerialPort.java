// Stand-in for a serial-port library (native tty access); opens the device file as plain streams.
package com.aill.androidserialport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final FileInputStream mIn;
    private final FileOutputStream mOut;

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        mIn = new FileInputStream(device);
        mOut = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return mIn;
    }

    public OutputStream getOutputStream() {
        return mOut;
    }

    public void close() {
        try {
            mIn.close();
            mOut.close();
        } catch (IOException ignored) {
        }
    }
}
