package com.milevik.num.GPSRouteFinder.Utilities;

public class Utility // class for the Utility methods
{
	/**
	 * Static, so a single count is shared across the whole process and kept until the process
	 * ends.
	 */
	public static int ratecnt=0; // variable for the count purpose 
}
