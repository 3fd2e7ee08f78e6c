package com.milevik.num;

/** One row of the block list: a number and whether its messages and calls are blocked. */
public class ListModel {

	private String number;
	private boolean msg;
	private boolean call;

	public ListModel(String number, boolean msg, boolean call) {
		this.number = number;
		this.msg = msg;
		this.call = call;
	}

	public String getNumber() {
		return number;
	}

	public boolean getMsg() {
		return msg;
	}

	public void setMsg(boolean msg) {
		this.msg = msg;
	}

	public boolean getCall() {
		return call;
	}

	public void setCall(boolean call) {
		this.call = call;
	}
}
