package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.entity.User;

import java.util.ArrayList;

public class SendSOSManager implements Runnable {
	private static SendSOSManager instance;
	private PocService service;

	private SendSOSManager(PocService service) {
		this.service = service;
	}

	public static SendSOSManager getInstance(PocService service) {
		if (instance == null) instance = new SendSOSManager(service);
		return instance;
	}

	public void post() {
		post(1500);
	}

	public void post(int delayMillis) {
		remove();
		service.getHandler().postDelayed(this, delayMillis);
	}

	public void remove() {
		service.getHandler().removeCallbacks(this);
	}

	@Override
	public void run() {
		service.sendSOSData();
	}

	public void sendSOS2AllUserAndSingleCall() {
		ArrayList<Long> onlineIds = new ArrayList<Long>();
		for (Long userId : service.getAllUserIds()) {
			if (userId == service.getId()) continue;
			service.SendUserMsg(0, userId, "SOS");
			User user = service.getUser(userId);
			if (user != null && user.getStatus() != 1) onlineIds.add(userId);
		}
		if (!onlineIds.isEmpty()) {
			service.inviteTmpGroup(onlineIds);
		}
	}
}
