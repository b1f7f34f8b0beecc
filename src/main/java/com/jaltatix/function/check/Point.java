package com.jaltatix.function.check;

import java.util.List;

public class Point {
	private int id;
	private String name;
	private String time;
	private String resultMsg;
	private List<Event> eventList;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public List<Event> getEventList() {
		return eventList;
	}
}
