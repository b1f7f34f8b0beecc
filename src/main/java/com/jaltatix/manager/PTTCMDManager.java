package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;

public class PTTCMDManager {
	private static PTTCMDManager instance;
	private PocService service;

	private PTTCMDManager(PocService service) {
		this.service = service;
	}

	public static PTTCMDManager getInstance(PocService service) {
		if (instance == null) instance = new PTTCMDManager(service);
		return instance;
	}

	public void NotifyPocCmd(long userId, String cmd, String arg) {
		AndroidUtil.sendBroadcast(service, "com.jaltatix.pttcmd." + cmd, new String[]{"userId", "arg"}, new String[]{"" + userId, arg});
	}

	public void NotifyShareFriendCmd(long senderId, String cmd, String content, long groupId, String senderName, String timeStr) {
		String msg = "pttcmd:" + cmd + ":" + content;
		service.notifyMsg(msg, senderId, senderName, groupId, timeStr);
		service.notifyPocCmdSuccess(senderId, msg);
	}
}
