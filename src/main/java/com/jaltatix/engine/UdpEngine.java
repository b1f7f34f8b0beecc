/*
 * Sends and receives UTF-8 text over UDP through one shared DatagramSocket held by a lazily
 * created single instance. Sending reuses whatever socket is open, creating one on any free port
 * if none is. Receiving binds to the requested local port and replaces the shared socket when that
 * port differs. Failures are logged and swallowed, and the receive methods then return null.
 */
package com.jaltatix.engine;

import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class UdpEngine {
	private static final String TAG = UdpEngine.class.getSimpleName();
	private static UdpEngine instance;
	private DatagramSocket socket;
	private int lastPort;
	private static final int TIME_OUT = 10000;

	public static UdpEngine getInstance() {
		if (instance == null) {
			instance = new UdpEngine();
		}
		return instance;
	}

	public void sendUdpData(String ip, int port, byte[] data) {
		try {
			DatagramSocket datagramSocket = getDatagramSocket();
			DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getByName(ip), port);
			datagramSocket.send(dp);
			Log.e(TAG, "sendUdpData:" + data.length);
		} catch (Exception e) {
			Log.e(TAG, "sendUdpData:" + CommonUtil.getStackTrace(e));
		}
	}

	/**
	 * Blocks until a datagram arrives, since no timeout is set here; a timeout left by
	 * sendAndRecvUdpData on the same socket still applies. Datagrams over 1024 bytes are cut to
	 * 1024.
	 */
	public String recvUdpData(int portNum) {
		String recvData = null;
		try {
			DatagramSocket datagramSocket = getDatagramSocket(portNum);
			byte[] buffer = new byte[1024];
			DatagramPacket dp = new DatagramPacket(buffer, 1024);
			datagramSocket.receive(dp);
			recvData = new String(dp.getData(), 0, dp.getLength(), "utf-8");
			Log.i(TAG, "recvUdpData:" + recvData);
		} catch (Exception e) {
			Log.e(TAG, "recvUdpData:" + CommonUtil.getStackTrace(e));
		}
		return recvData;
	}

	public String sendAndRecvUdpData(String ip, int port, int localPort, byte[] data) {
		String recvData = null;
		try {
			DatagramSocket datagramSocket = getDatagramSocket(localPort);
			DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getByName(ip), port);
			datagramSocket.send(dp); // 发送了
			// Set after sending, so only the receive is bounded; after 10 s receive throws, the
			// catch logs it and null is returned.
			datagramSocket.setSoTimeout(TIME_OUT);

			byte[] buffer = new byte[1024];
			DatagramPacket p = new DatagramPacket(buffer, 1024);
			datagramSocket.receive(p);

			recvData = new String(p.getData(), 0, p.getLength(), "utf-8");
			Log.i(TAG, "sendAndRecvUdpData:" + recvData);

		} catch (Exception e) {
			Log.e(TAG, "sendAndRecvUdpData:" + CommonUtil.getStackTrace(e));
		}
		return recvData;
	}

	public DatagramSocket getDatagramSocket(int port) throws SocketException {
		// Calling with 5000 and then 6000 closes the 5000 socket before binding 6000; closing
		// first frees the old port.
		if (socket == null || socket.isClosed() || lastPort != port) {
			closeDatagramSocket();
			socket = new DatagramSocket(port);
			lastPort = port;
		}
		return socket;
	}

	public DatagramSocket getDatagramSocket() throws SocketException {
		// Ignores lastPort, so a socket bound to a specific port by an earlier receive is reused
		// for sending.
		if (socket == null || socket.isClosed()) {
			socket = new DatagramSocket();
			lastPort = socket.getPort();
		}
		return socket;
	}

	public void closeDatagramSocket() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}
}
