/*
 * Holds one place's text fields, a review's text and author, and a distance and duration, all as
 * strings that plain accessors set and read. The nested enums supply JSON key names, because
 * String.valueOf on a constant yields its name. getDistance(JSONObject) walks the first row and
 * first element of a distance matrix response. It stores the two "text" values through the setters
 * and prints each step to standard output.
 */
package com.milevik.num.NearPlace.DataModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPlaceDM 
{
		
	String name,vicinity;
	String latitude,longitude;
	String  icon;
	String  reference;
	String status,distance;
	String duration,autherName;
	
	
	String refText;
		
	
	/**
	 * The constant names are the JSON keys that get read, so renaming a constant changes which key
	 * is looked up.
	 */
	public enum SrchPlace_tag
	{
		name,vicinity,lat,lng,icon,reference; // the JSON tag for the search result
	}
	
	public enum Review_Tag
	{		
		text,author_name;
	}
	
	

	public enum PlaceByCate_Tag
	{
		formatted_address;
	}
	
	/**
	 * The text key is read inside both the distance object and the duration object.
	 */
	public enum Distance_Tag
	{
		status,	rows,elements,distance,duration,text; // the JSON tag for the distance matrix services
	}

	public void setSPName(String pName)
	{
		this.name=pName;
	}
	
	public String getSPName()
	{
		return name;
	}
	
	public void setSPVicinity(String pVic)
	{
		this.vicinity = pVic;
	}
	
	public String getSPVicinity()
	{
		return vicinity;
	}
		
	public void setLatitude(String plat)
	{
		this.latitude=plat;
	}
	
	public String getLatitude()
	{
		return latitude;
	}
	
	public void setLongitude(String plng)
	{
		this.longitude=plng;
	}
	
	public String getLongitude()
	{
		return longitude;
	}
	
	public void setIcon(String picon)
	{
		this.icon=picon;
	}
	
	public String getIcon()
	{
		return icon;
	}
	
	public void setReference(String pRefe)
	{
		this.reference=pRefe;
	}
	
	public String getReference()
	{
		return reference;
	}
	
	public void setStatus(String pStatus)
	{
		this.status = pStatus;
	}
	
	public String getStatus()
	{
		return status;
	}
	
	public void setDistance(String pDis)
	{
		this.distance = pDis;
	}
	
	/**
	 * This is a plain getter; the overload that takes a JSONObject parses and sets this value
	 * instead.
	 */
	public String getDistance()
	{
		return distance;
	}
	
	public void setDuration(String pDur)
	{
		this.duration=pDur;
	}
	
	public String getDuration()
	{
		return duration;
	}
	
	/**
	 * Review text and author name are the two values ReviewListAdatper shows in each row.
	 */
	public void setRText(String pRefText)
	{
		this.refText=pRefText;
	}
	
	public String getRText()
	{
		return refText;
	}
	
	public void setAuthorName(String pAutherName)
	{
		this.autherName=pAutherName;
	}
	
	public String getAuthorName()
	{
		return autherName;
	}

	/**
	 * Reads only the first row and its first element of a distance matrix response and stores
	 * their "text" values. A missing key or empty array clears both values and is thrown on to
	 * the caller.
	 */
	public void getDistance(JSONObject json) throws JSONException
	{
		try
		{
			// Example: {"rows":[{"elements":[{"distance":{"text":"5 km"},"duration":{"text":"9
			// mins"}}]}]} stores "5 km" as distance and "9 mins" as duration.
			JSONArray arr_row = json.getJSONArray(String.valueOf(Distance_Tag.rows));
			System.out.println("row :"+arr_row);
			
			JSONObject jobj_row = arr_row.getJSONObject(0);
			
			JSONArray arr_ele = jobj_row.getJSONArray(String.valueOf(Distance_Tag.elements));
			System.out.println("element : "+jobj_row);
			
			JSONObject jObj_ele = arr_ele.getJSONObject(0);
			
			JSONObject jObj_dis = jObj_ele.getJSONObject(String.valueOf(Distance_Tag.distance));
			String sDistance = jObj_dis.getString(String.valueOf(Distance_Tag.text));
			setDistance(sDistance);
			System.out.println("distance :"+getDistance());
			
			// Distance is already set at this point, so a missing duration object would leave the
			// object half filled if the catch did not reset both values.
			JSONObject jObj_dur = jObj_ele.getJSONObject(String.valueOf(Distance_Tag.duration));
			String sDuration = jObj_dur.getString(String.valueOf(Distance_Tag.text));
			setDuration(sDuration);				
			System.out.println("duration :"+getDuration());
		}
		catch(JSONException e)
		{
			setDistance(null);
			setDuration(null);
			throw e;
		}
	}

}
