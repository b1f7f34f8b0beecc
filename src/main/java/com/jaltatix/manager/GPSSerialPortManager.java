package com.jaltatix.manager;

import com.aill.androidserialport.SerialPort;
import com.jaltatix.PocService;
import com.jaltatix.util.CoordinateUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.io.InputStream;

public class GPSSerialPortManager {
	private static final String TAG = "GPSSerialPortManager";
	private PocService service;
	private SerialPort serialPort;
	private long lastReadTime;
	private boolean valid;
	private final StringBuilder pending = new StringBuilder();

	public GPSSerialPortManager(PocService service, File device, int baudrate) {
		this.service = service;
		try {
			serialPort = new SerialPort(device, baudrate, 0);
		} catch (Exception e) {
			Log.e(TAG, "open:" + e.getMessage());
		}
	}

	public long getLastReadTime() {
		return lastReadTime;
	}

	public boolean isValid() {
		return valid;
	}

	public void readSerialPort() {
		lastReadTime = System.currentTimeMillis();
		if (serialPort == null) return;
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = serialPort.getInputStream();
					byte[] buffer = new byte[1024];
					int size = in.available() > 0 ? in.read(buffer) : 0;
					if (size <= 0) return;
					String data;
					int start;
					int end;
					synchronized (pending) {
						pending.append(new String(buffer, 0, size));
						data = pending.toString();
						start = data.indexOf("GGA,");
						end = start < 0 ? -1 : data.indexOf('\n', start);
						pending.delete(0, data.lastIndexOf('\n') + 1);
					}
					if (end < 0) return;
					String[] fields = data.substring(start, end).trim().split(",");
					valid = fields.length > 9 && !fields[6].equals("0") && !fields[2].isEmpty();
					if (valid) {
						float lat = (float) CoordinateUtil.DegreeFractFormat(fields[2], true);
						float lng = (float) CoordinateUtil.DegreeFractFormat(fields[4], false);
						if (fields[3].equals("S")) lat = -lat;
						if (fields[5].equals("W")) lng = -lng;
						service.SetGps(lat, lng, fields[9].isEmpty() ? 0 : Double.parseDouble(fields[9]), 0, 0);
					}
				} catch (Exception e) {
					Log.e(TAG, "readSerialPort:" + e.getMessage());
				}
			}
		}.start();
	}
}
