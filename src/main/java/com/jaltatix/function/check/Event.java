package com.jaltatix.function.check;

import java.util.List;

public class Event {
	private int id;
	private String eventMsg;
	private List<Result> resultList;

	public int getId() {
		return id;
	}

	public String getEventMsg() {
		return eventMsg;
	}

	public void setEventMsg(String eventMsg) {
		this.eventMsg = eventMsg;
	}

	public List<Result> getResultList() {
		return resultList;
	}

	public void setResultList(List<Result> resultList) {
		this.resultList = resultList;
	}
}
