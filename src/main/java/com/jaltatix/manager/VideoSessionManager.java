package com.jaltatix.manager;

public class VideoSessionManager {
	public VideoSessionManager(com.jaltatix.PocService s){}
}
