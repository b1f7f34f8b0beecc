/*
 * Links the service to a local UDP peer, with all state held in static fields. getInstance creates
 * the single instance once. If /sdcard/poc/libdt_mid_mod.so is absent, it also copies that asset
 * there on a background thread. start launches a looper thread, which creates mHandler and then a
 * receiver thread. The receiver announces startup on port 30316 and listens on 30315. It hands the
 * text after the first '=' of each datagram to mHandler, which broadcasts it through AndroidUtil.
 * stop quits the looper and closes the socket so the blocked receive ends.
 */
package com.zallalio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class OemZctx {

	private static final String TAG = "OemZctx";

	private static PocService mPocService;
	private static OemZctx instance;
	private static volatile boolean isRun = false;

	private static ReceiveThread receiveThread;
	private static HandleEventThread mHandleThread;

	private static Handler mHandler;
	private static volatile DatagramSocket mSocket;
	private static final int EVENT = 102;

	@SuppressLint("SdCardPath")
	public static OemZctx getInstance(final PocService service) {
		// Checked again inside the lock, so two racing first calls build one instance; later calls
		// return it and ignore their service argument.
		if (instance == null) {
			synchronized (OemZctx.class) {
				if (instance == null) {
					try {
						if (!AndroidUtil
								.isFileExists("/sdcard/poc/libdt_mid_mod.so")) {
							// The copy runs without being awaited, so the file may not exist yet
							// when getInstance returns.
							new Thread(new Runnable() {
								@SuppressLint("SdCardPath")
								public void run() {
									copyFromAssetsToSdcard(service, false,
											"libdt_mid_mod.so",
											"libdt_mid_mod.so");
								}
							}).start();
						}
						mPocService = service;
						instance = new OemZctx();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}

	public class HandleEventThread extends Thread {
		@Override
		public void run() {
			// Looper.prepare must come before the Handler is built, so the handler binds to this
			// thread's queue and broadcasts happen here, not on the receiving thread.
			Looper.prepare();
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == EVENT) {
						String event = msg.obj.toString();
						AndroidUtil.sendBroadcast(mPocService, event);
					}
				}
			};
			// The receiver starts only after mHandler is assigned, because it posts every packet
			// to mHandler.
			receiveThread = new ReceiveThread();
			receiveThread.start();

			Looper.loop();
		}
	}

	public void start() {
		// The flag stops a second call from starting another handler thread while one is running.
		if (!isRun) {
			isRun = true;
			mHandleThread = new HandleEventThread();
			mHandleThread.start();
		}
	}

	public void stop() {
		isRun = false;
		if (mHandler != null) {
			mHandler.getLooper().quit();
		}
		// Closing the socket makes a blocked receive throw, after which the loop sees the socket
		// closed or isRun false and exits.
		if (mSocket != null) {
			mSocket.close();
		}
	}

	/**
	 * Opens a new socket on each call and sends the string's default-charset bytes to localhost
	 * port 30316; failures are only logged.
	 */
	public void sendEvent(String str) {
		try {
			DatagramSocket socket = new DatagramSocket();
			InetAddress serverAddress = InetAddress.getByName("127.0.0.1");
			byte data[] = str.getBytes();
			DatagramPacket packet = new DatagramPacket(data, data.length,
					serverAddress, 30316);
			socket.send(packet);
			socket.close();
			Log.d(TAG, "sendEvent:" + str);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}

	private static void copyFromAssetsToSdcard(Context mContext,
			boolean isCover, String source, String dest) {
		FileOutputStream fos = null;
		InputStream is = null;
		File parent_path = Environment.getExternalStorageDirectory();
		File dir = new File(parent_path.getAbsoluteFile(), "poc");
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(dir.getAbsolutePath(), dest);
		// Equivalent to isCover || !file.exists(); with isCover false, an existing file is never
		// overwritten.
		if (isCover || (!isCover && !file.exists())) {
			try {
				is = mContext.getResources().getAssets().open(source);
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int size = 0;
				while ((size = is.read(buffer, 0, 1024)) >= 0) {
					fos.write(buffer, 0, size);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// An IOException during the copy deletes the partly written file. A
				// FileNotFoundException is caught first and only logged.
				file.delete();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private class ReceiveThread extends Thread {
		private final static int port = 30315;

		@Override
		public void run() {
			try {
				// Startup is announced to port 30316 before the listening port 30315 is bound.
				sendEvent("app_event=com.jaltatix.start");
				DatagramSocket datagramSocket = new DatagramSocket(port,
						InetAddress.getByName("127.0.0.1"));
				mSocket = datagramSocket;
				while (isRun && !datagramSocket.isClosed()) {
					try {
						// A new 1024-byte buffer is used for each packet, so longer datagrams are
						// cut to 1024 bytes.
						byte[] inBuf = new byte[1024];
						DatagramPacket inPacket = new DatagramPacket(inBuf,
								inBuf.length);
						datagramSocket.receive(inPacket);
						String result = new String(inPacket.getData(),
								inPacket.getOffset(), inPacket.getLength());
						Log.i(TAG, "UDP result: " + result);
						// Keeps the text between the first and second '=': "a=b" gives "b", and
						// "a=b=c" also gives "b". Text with no '=' throws, is logged, and the loop
						// goes on.
						String event = result.split("=")[1];
						Message msg = mHandler.obtainMessage(EVENT,
								event);
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						Log.e(TAG, e.toString());
					}
				}
				datagramSocket.close();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
			}
		}
	}

}
