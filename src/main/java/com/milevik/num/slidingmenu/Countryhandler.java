/*
 * Parses a country-code XML feed with SAX and turns each eachcountry element into a Cdata added to
 * the static cDetails list. startElement raises a flag for the current child element and empties
 * its text field. characters appends text to the flagged field, and endElement clears the flag; at
 * the end of an eachcountry element it builds the Cdata from the four fields.
 */
package com.milevik.num.slidingmenu;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class Countryhandler extends DefaultHandler {
	/**
	 * Static and never cleared here, so each parse appends to the entries left by earlier parses.
	 * getcDetails returns this same list.
	 */
	public static List cDetails = new ArrayList();

	private boolean in_codes = false;
	private boolean in_eachcountry = false;
	private boolean in_country = false;
	private boolean in_isocode = false;
	private boolean in_ccode = false;
	private boolean in_cimage = false;

	public String countryy, isocodee, ccodee, cimagee;

	public static List getcDetails() {
		return cDetails;
	}

	/**
	 * Each call appends to the field, which startElement empties, since the parser may split an
	 * element's text across several calls.
	 */
	public void characters(char ch[], int start, int length) {
		if (this.in_country) {
			countryy += new String(ch, start, length);
		} else if (this.in_isocode)
			isocodee += new String(ch, start, length);
		else if (this.in_ccode)
			ccodee += new String(ch, start, length);
		else if (this.in_cimage)
			cimagee += new String(ch, start, length);
	}

	public void endElement(String namespaceURI, String localName, String qName) {
		if (localName.equals("codes")) {
			this.in_codes = false;
		} else if (localName.equals("eachcountry")) {
			// Uses the fields as last set. A child element missing from this country leaves its
			// field holding the previous country's text, or null for the first country.
			Cdata c = new Cdata(countryy, isocodee, ccodee, cimagee);
			cDetails.add(c);
			this.in_eachcountry = false;
		} else if (localName.equals("country")) {
			this.in_country = false;
		} else if (localName.equals("isocode")) {
			this.in_isocode = false;
		} else if (localName.equals("ccode")) {
			this.in_ccode = false;
		} else if (localName.equals("cimage")) {
			this.in_cimage = false;
		}
	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {
		if (localName.equals("codes")) {
			this.in_codes = true;
		} else if (localName.equals("eachcountry")) {
			this.in_eachcountry = true;
		} else if (localName.equals("country")) {
			this.in_country = true;
			countryy = "";
		} else if (localName.equals("isocode")) {
			this.in_isocode = true;
			isocodee = "";
		} else if (localName.equals("ccode")) {
			this.in_ccode = true;
			ccodee = "";
		} else if (localName.equals("cimage")) {
			this.in_cimage = true;
			cimagee = "";
		}
	}
}
