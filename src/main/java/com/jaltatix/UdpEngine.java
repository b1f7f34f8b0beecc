/*
 * Sends and receives UDP datagrams through one static DatagramSocket, bound to a system-chosen
 * local port. Each method opens the socket on demand when it is missing or closed.
 * sendAndRecvUdpData sends and then waits up to 5000 ms for one reply. Every method logs and
 * swallows failures, and the receiving ones then return null.
 */
package com.jaltatix;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpEngine {
	
	private static final String TAG = "UdpEngine";

	private static int TIME_OUT = 5000;

	private static UdpEngine self;
	
	/**
	 * Shared by all callers and never closed here, so replies to an earlier send arrive on the
	 * same port.
	 */
	private static DatagramSocket socket;

	public static UdpEngine getInstance() {
		if (self == null) {
			self = new UdpEngine();
		}
		return self;
	}

	public void sendUdpData(String ipAddr, int port, byte[] sendData) {
		Log.i(TAG, "sendUdpData");
		try {
			if(socket == null || socket.isClosed()){
				socket = new DatagramSocket();
			}
			DatagramPacket sendPacket = new DatagramPacket(sendData,
					sendData.length, InetAddress.getByName(ipAddr), port);
			socket.send(sendPacket);
		} catch (Exception e) {
			Log.e(TAG, "sendUdpData failed");
		}
	}

	/**
	 * Blocks until a datagram arrives; the timeout set by sendAndRecvUdpData stays on the socket,
	 * so after one such call this also gives up after 5000 ms.
	 */
	public String recvUdpData() {
		Log.i(TAG, " start recvUdpData");
		String recvStr = null;
		try {
			if(socket == null || socket.isClosed()){
				socket = new DatagramSocket();
			}
			// A datagram longer than 1024 bytes is truncated to this buffer.
			byte[] recvData = new byte[1024];
			DatagramPacket recvPacket = new DatagramPacket(recvData, recvData.length);
			socket.receive(recvPacket);
			recvStr = new String(recvPacket.getData(), 0, recvPacket.getLength(), "utf-8");
			Log.i(TAG, "recvUdpData:" + recvStr);
		} catch (Exception e) {
			Log.e(TAG, "recvUdpData failed");
		}
		return recvStr;
	}

	public String sendAndRecvUdpData(String ipAddr, int port, byte[] sendData) {
		Log.i(TAG, "sendAndRecvUdpData");
		String recvStr = null;
		try {
			if(socket == null || socket.isClosed()){
				socket = new DatagramSocket();
			}
			DatagramPacket sendPacket = new DatagramPacket(sendData,
					sendData.length, InetAddress.getByName(ipAddr), port);
			socket.send(sendPacket);
			socket.setSoTimeout(TIME_OUT);
			byte[] recvData = new byte[1024];
			DatagramPacket recvPacket = new DatagramPacket(recvData, recvData.length);
			socket.receive(recvPacket);
			// Decoded with the platform default charset, unlike the UTF-8 used in recvUdpData.
			recvStr = new String(recvPacket.getData(), 0, recvPacket.getLength());
			Log.i(TAG, "sendAndRecvUdpData:" + recvStr);
		} catch (Exception e) {
			Log.i(TAG, "sendAndRecvUdpData failed");
		}
		return recvStr;
	}
}
