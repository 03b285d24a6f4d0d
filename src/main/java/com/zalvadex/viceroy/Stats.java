/*
 * Appends CSV rows of date, event, area and whole seconds to Viceroy/stats.csv on external
 * storage. getFile() opens one shared writer on first use and keeps it open. start() sets the time
 * from which write() measures seconds.
 */
package com.zalvadex.viceroy;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Stats 
{
	private static BufferedWriter file = null;
	private static long startTime = 0;
	
	public static void ne()
	{
		// Without a writer (storage missing or not writable) the row is lost, not the app.
		if( getFile() == null)
			return;
		try
		{
			getFile().append(CalendarTime.getActualDate()+",opustil,nekurak,0"+"\n");
			getFile().flush();	
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}		
	}
	public static void write(String area, String event)
	{
		if( getFile() == null)
			return;
		try
		{
			long cTime = System.currentTimeMillis();
			// Seconds are elapsed milliseconds divided by 1000 with truncation, e.g. 95 400 ms
			// gives 95.
			getFile().append(CalendarTime.getActualDate()+","+event+","+area+","+(cTime-startTime)/1000+"\n");
			// Flushing after each row puts it in the file at once, since this class never closes
			// the writer.
			getFile().flush();	
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}
	
	public static BufferedWriter getFile()
	{
		if( file == null)
		{
			try 
			{
				File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Viceroy/");
				Log.d("VICEROY", "dir = "+dir);
				dir.mkdirs();
				File nfile = new File(Environment.getExternalStorageDirectory() + File.separator + "Viceroy/stats.csv");
				if( !nfile.exists())
				{
					nfile.createNewFile();
					Log.d("VICEROY", "create = "+dir);
				}

				// Opened in append mode, so rows from earlier runs are kept. If any step throws,
				// file stays null and the next call tries again.
				file = new BufferedWriter(new FileWriter(nfile, true));
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
		return file;
	}
	
	public static void start()
	{
		startTime = System.currentTimeMillis();
	}
}
