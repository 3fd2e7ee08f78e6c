/*
 * Holds four strings for one entry (country, isocode, ccode and cimage), set once by the
 * constructor in that argument order and read through getters; there are no setters.
 */
package com.milevik.num.slidingmenu;

public class Cdata {

	private String ccode;
	private String country;
	private String isocode;
	private String cimage;

	public Cdata(String country, String isocode, String ccode, String cimage) {

		this.country = country;
		this.isocode = isocode;
		this.ccode = ccode;
		this.cimage = cimage;
	}

	public String getCcode() {
		return ccode;
	}

	public String getCountry() {
		return country;
	}

	public String getIsocode() {
		return isocode;
	}

	public String getcimage() {
		return cimage;
	}

}
