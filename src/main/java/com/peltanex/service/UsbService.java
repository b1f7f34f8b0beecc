/*
 * Background service that ties USB state changes to the accessory message link, the floating
 * window and the airplane-mode setting. onCreate builds the packet util, the message util, the
 * error handler and the receiver, then registers the receiver, whose USB callbacks arrive in
 * onConnection. Incoming bytes go from msgUtil.onReceive through msgHandler into util.parsePacket.
 * onDataProcessor then lets the handler build a reply, which util.packedData hands to onDataPacked
 * for msgUtil.send. currentUsbMode records the mode this service last acted on, so repeated
 * connection callbacks do not restart the link.
 */
package com.peltanex.service;

import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import com.rensabex.UsbSimpleUtil;
import com.renrimex.ParameterManager;
import com.renrimex.widget.RecoveryWidget;
import com.peltanex.UsbStatusManager;
import com.peltanex.handler.UsbAccessoryMsgHandler;
import com.peltanex.listener.UsbStatusListener;
import com.peltanex.receiver.UsbStatusReceiver;
import com.peltanex.ui.FloatWindowManager;
import com.peltanex.utils.AccessoryMsgUtil;
import com.peltanex.utils.UsbProgramUtils;

public class UsbService extends Service implements UsbStatusListener,
		UsbSimpleUtil.DataProcessorListener {
	private static final String TAG = "Evdenor";

	private FloatWindowManager floatWindowManager;
	private UsbAccessoryMsgHandler handler;
	private AccessoryMsgUtil msgUtil;

	private UsbStatusReceiver receiver;
	private UsbSimpleUtil util;
	private ParameterManager.SystemParam systemParam;
	private UsbStatusManager usbStatusManager;

	private final String ACTION_USB_STATUS = "com.peltanex.action.USB_STATUS";
	private final String USB_CONNECTED = "connected";
	/**
	 * Holds "none", "accessory" or "mass_storage" and is compared with the manager's current state
	 * so that only changes are acted on.
	 */
	private String currentUsbMode = "none";

	private Handler msgHandler = new Handler() {
		@Override
        @SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			// The Bundle built in msgUtil.onReceive carries the payload and its length. Parsing
			// runs on this Handler's thread and calls back onDataProcessor.
			Bundle bundle = (Bundle) msg.obj;
			util.parsePacket(bundle.getByteArray("payload"), bundle.getInt("len"), UsbService.this);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		this.util = new UsbSimpleUtil();
		this.floatWindowManager = FloatWindowManager.getInstance(this);
		this.usbStatusManager = UsbStatusManager.getInstance(this);
		this.msgUtil = new AccessoryMsgUtil(this) {
			// 接收到数据后交给Handler处理
			@Override
			public void onReceive(byte[] payload, int len) {
				Bundle bundle = new Bundle();
				bundle.putInt("len", len);
				bundle.putByteArray("payload", payload);
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = bundle;
				msgHandler.sendMessage(msg);
			}
		};
		this.systemParam = ParameterManager.SystemParam.getInstance(this);
		this.usbStatusManager.setAccessoryMsg(msgUtil);
		this.handler = new UsbAccessoryMsgHandler(this) {
			@Override
			public void onMsgError() {
				usbStatusManager.setUsbMode("none");
				Log.e(TAG, "Msg Error, Reset USB!!!");
			}
		};

		receiver = new UsbStatusReceiver();
		receiver.setOnUsbStatusListener(this);
		IntentFilter filter = new IntentFilter();
		// 监听USB连接状态
		filter.addAction("android.hardware.usb.action.USB_STATE");
		// 监听耳机状态
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		// 监听关机
		filter.addAction(Intent.ACTION_SHUTDOWN);
		// 监听A2DP接入
		filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
		// 监听蓝牙耳机接入
		filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);

		// The receiver stays registered until onDestroy, so its route flags persist for the
		// service's lifetime.
		registerReceiver(receiver, filter);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// Teardown repeats the disconnect path: stop the link, turn airplane mode off unless the
		// stored value is 1, and set the floating window to state 0.
		msgUtil.stop();
		if (usbStatusManager.getAirplaneMode() != 1) {
			systemParam.setAirplaneEnable(this, false);
			usbStatusManager.setAirplaneMode(0);
		}
		floatWindowManager.floatWindowShow(0);
		super.onDestroy();
	}

	@Override
	public void onConnection(boolean connection) {
		String usb_mode = usbStatusManager.getCurrentState();
		String usb_setting = usbStatusManager.getCurrentSettings();
		Log.d(TAG, "Connection; " + connection + ", Usb Settings: "
				+ usb_setting + ", Usb Mode: " + usb_mode);

		// The connected flag is stored before the recovery check, so it stays current even when
		// recovery mode skips the rest.
		usbStatusManager.setUsbConnected(connection);

		if (RecoveryWidget.recoveryMode != 0) {
			Log.e(TAG, "System Recovery Now!!!");
			return;
		}

		// When ADB mode is enabled it overrides everything. The first such callback switches to
		// adb, stops the link and turns airplane mode off; every connect and disconnect afterwards
		// returns here.
		if (usbStatusManager.isUsbModeAdbEnable()) {
			if (!usb_mode.equals("adb")) {
				msgUtil.stop();
				usbStatusManager.setUsbMode("adb");
				floatWindowManager.floatWindowShow(0);
				if (usbStatusManager.getAirplaneMode() != 1) {
					systemParam.setAirplaneEnable(this, false);
					usbStatusManager.setAirplaneMode(0);
				}
			}
			return;
		}

		if (connection) {
			if (usb_mode.equals("accessory")) {
				// Only the first accessory callback acts, because currentUsbMode then equals the
				// state. For example, two configured connects in a row start msgUtil only once.
				if (!currentUsbMode.equals(usb_mode)) {
					msgUtil.start();
					currentUsbMode = "accessory";
					floatWindowManager.floatWindowShow(1);
					sendUsbConnectionBroadcast(connection);
					// A stored value of 0 means nothing has been saved yet. Record 2 if airplane
					// mode was off or 1 if it was already on, so that a later disconnect turns it
					// off only in the first case.
					if (usbStatusManager.getAirplaneMode() == 0) {
						if (!systemParam.isAirPlaneEnable(this)) {
							usbStatusManager.setAirplaneMode(2);
						} else {
							usbStatusManager.setAirplaneMode(1);
						}
					}
					systemParam.setAirplaneEnable(UsbService.this, true);
				}
			} else if (usb_mode.equals("mass_storage")) {
				if (!currentUsbMode.equals(usb_mode)) {
					msgUtil.stop();
					currentUsbMode = "mass_storage";
					handler.cleanError();
					floatWindowManager.floatWindowShow(5);
				}
			} else {
				// In any other state the link stops and the manager is asked for accessory mode; a
				// later callback reporting accessory then starts the link.
				msgUtil.stop();
				handler.cleanError();
				usbStatusManager.setUsbMode("accessory");
				currentUsbMode = "none";
			}
		} else {
			// Mass storage is left by disabling it. Otherwise the link stops and accessory mode is
			// requested for the next connect.
			if (currentUsbMode.equals("mass_storage")) {
				usbStatusManager.setMassStorageEnable(false);
			} else {
				msgUtil.stop();
				usbStatusManager.setUsbMode("accessory");
			}
			handler.cleanError();
			currentUsbMode = "none";
			floatWindowManager.floatWindowShow(0);
			if (usbStatusManager.getAirplaneMode() != 1) {
				systemParam.setAirplaneEnable(UsbService.this, false);
				usbStatusManager.setAirplaneMode(0);
			}
			// After a successful USB program, the handler's saved Bluetooth, Wi-Fi and mobile data
			// states are applied and the device reboots instead of broadcasting the disconnect.
			if (UsbProgramUtils.getProgramStatus() == UsbProgramUtils.USB_PROGRAM_OK) {
				systemParam.setBluetoothEnable(handler.isBluetoothPersistedStateOn());
				systemParam.wifiEnable(handler.isWiFiEnable());
				systemParam.setMobileDateEnabled(handler.isMobileDataPersistedStateOn());
				rebootSys();
			} else {
				sendUsbConnectionBroadcast(connection);
			}
		}

	}

	@Override
	public void onDataProcessor(short opCode, short[] payLoad) {
		// The reply buffer holds up to 256 shorts. handler.msgHandler fills it and returns the
		// used length, which is packed under the same opCode.
		short tx_buffer[] = new short[256];
		int tx_bufferlen;
		tx_bufferlen = handler.msgHandler(opCode, payLoad, tx_buffer);
		util.packedData(opCode, tx_buffer, tx_bufferlen, this);
	}

	// 打包完成后通过 msgUtil 发送
	@Override
	public void onDataPacked(byte[] PAYLOAD, int PAYLEN) {
		if (PAYLOAD != null) {
			String msg = "";
			for (int i = 0; i < PAYLOAD.length; i++) {
				// Masking with 0xFF logs each byte as 0 to 255 instead of a signed value; for
				// example byte -1 logs as 255.
				msg += (PAYLOAD[i] & 0xFF);
				msg += " ";
			}
			Log.d(TAG, "send msg: " + msg);
			msgUtil.send(PAYLOAD);
		}
	}

	private void sendUsbConnectionBroadcast(boolean connection) {
		Intent intent = new Intent();
		// The broadcast carries the connection flag under the "connected" extra. It is sent on the
		// first accessory connect, and on a disconnect when no USB program has finished.
		intent.setAction(ACTION_USB_STATUS);
		intent.putExtra(USB_CONNECTED, connection);
		sendBroadcast(intent);
	}
	
	private void rebootSys(){
		PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
		manager.reboot("");
	}
}
