// Stand-in for a serial-port library (native tty access).
package com.aill.androidserialport;

public class SerialPort {
}
