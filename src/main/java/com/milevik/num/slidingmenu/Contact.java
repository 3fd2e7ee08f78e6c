/*
 * Holds one mobile-number record: an int number, operator and state names, an int icon value, and
 * the _lat and _lang strings. The full constructor sets all six fields, a short one sets only
 * state and icon, and each field has a plain getter and setter.
 */
package com.milevik.num.slidingmenu;

public class Contact {

	private int _mobilenumber;
	private String _operatorname;
	private String _statename;
	private String _lat, _lang;
	private int _iconval;

	public Contact(int mobilenumber, String operatorname, String statename,
			int iconval, String lat, String lang) {
		this._mobilenumber = mobilenumber;
		this._operatorname = operatorname;
		this._statename = statename;
		this._iconval = iconval;
		this._lat = lat;
		this._lang = lang;
	}

	/**
	 * This constructor leaves _mobilenumber at 0 and _operatorname, _lat and _lang null until
	 * their setters run.
	 */
	public Contact(String statename, int iconval) {
		this._statename = statename;
		this._iconval = iconval;

	}

	public int getIconVal() {
		return _iconval;
	}

	public String getLang() {
		return _lang;
	}

	public String getLat() {
		return _lat;
	}

	public int getMobilenumber() {
		return _mobilenumber;
	}

	public String getOperatorname() {
		return _operatorname;
	}

	public String getStatename() {
		return _statename;
	}

	public void setIconVal(int iconval) {
		this._iconval = iconval;
	}

	public void setLang(String lang) {
		this._lang = lang;
	}

	public void setLat(String lat) {
		this._lat = lat;
	}

	public void setMobilenumber(int mobilenumber) {
		this._mobilenumber = mobilenumber;
	}

	public void setOperatorname(String operatorname) {
		this._operatorname = operatorname;
	}

	public void setStatename(String statename) {
		this._statename = statename;
	}

}
