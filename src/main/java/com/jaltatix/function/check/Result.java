package com.jaltatix.function.check;

public class Result {
	private int id;
	private String msg;
	private int status;

	public int getId() {
		return id;
	}

	public String getMsg() {
		return msg;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
