package com.jaltatix.manager;

import com.jaltatix.PocService;

import java.util.ArrayList;

public class MustPlayVoiceManager {
	private PocService service;
	private ArrayList<String> voiceList = new ArrayList<String>();

	public MustPlayVoiceManager(PocService service) {
		this.service = service;
	}

	public ArrayList<String> getVoiceList() {
		return voiceList;
	}

	public void removeVoice(String flag) {
		voiceList.remove(flag);
	}

	public void playNextVoice() {
		if (voiceList.isEmpty()) {
			service.setNeedCheckPlay(false);
			return;
		}
		String text = voiceList.get(0);
		service.TTSSpeak(text, false, false, true, text);
	}
}
