// Stand-in for the serial-port library's byte helpers.
package com.aill.androidserialport;

public class ByteUtil {
}
