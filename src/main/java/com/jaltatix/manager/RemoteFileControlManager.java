package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class RemoteFileControlManager {
	private static final String TAG = "RemoteFileControlManager";
	private static RemoteFileControlManager instance;
	private PocService service;
	private Socket socket;

	private RemoteFileControlManager(PocService service) {
		this.service = service;
	}

	public static RemoteFileControlManager getInstance(PocService service) {
		if (instance == null) instance = new RemoteFileControlManager(service);
		return instance;
	}

	public void NotifyConnectFileServe(long userId, final String ip, final int port, final int fileServeId) {
		new Thread() {
			@Override
			public void run() {
				try {
					if (socket != null) socket.close();
					socket = new Socket();
					socket.connect(new InetSocketAddress(ip, port), 10000);
					service.ConnectFileServeAck(fileServeId);
				} catch (IOException e) {
					Log.e(TAG, "NotifyConnectFileServe:" + e.getMessage());
				}
			}
		}.start();
	}
}
