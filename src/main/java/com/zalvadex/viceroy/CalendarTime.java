/*
 * Formats the current local time as yyyy-MM-dd HH:mm:ss with US digits, one comma-free CSV field.
 */
package com.zalvadex.viceroy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarTime 
{
	/**
	 * aktualni datum a cas, jedno pole CSV (bez carky)
	 */
	public static String getActualDate()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
