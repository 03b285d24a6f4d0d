/*
 * Runs the app interactively: main runs this class's one test through JUnit so that Robolectric
 * builds the Android environment, then run() reads commands line by line and applies them through
 * Host, printing the front screen after each. The loop ends at end of input, on quit, or once the
 * app has closed.
 */
package com.zalvadex.viceroy;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here: the launcher activity from the package
 * manager's launch intent. Prints each screen, then takes commands from standard input:
 * tap ID-OR-TEXT, back, wait SECONDS, quit. At the end it prints what the app logged in stats.csv.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	public static void main(String[] args)
	{
		// Going through JUnitCore lets the Robolectric runner set up the sandbox; calling run()
		// directly would have no Android environment.
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws IOException
	{
		Host host = new Host().launch();
		System.out.println(host.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; host.top() != null && (line = in.readLine()) != null && !line.trim().equals("quit"); )
		{
			// A limit of two keeps a tap's text with spaces as one argument. A bare tap or wait
			// throws ArrayIndexOutOfBoundsException and a bad number throws NumberFormatException,
			// both printed like an unknown command.
			String[] words = line.trim().split("\\s+", 2);
			try
			{
				if (words[0].equals("tap"))
					host.tap(host.find(words[1]));
				else if (words[0].equals("back"))
					host.back();
				else if (words[0].equals("wait"))
					host.waitMillis((long) (Double.parseDouble(words[1]) * 1000));
				else
					throw new IllegalArgumentException("tap ID-OR-TEXT | back | wait SECONDS | quit");
				System.out.println(host.screen());
			}
			catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e)
			{
				System.out.println(e.getMessage());
			}
		}
		File stats = new File(Environment.getExternalStorageDirectory(), "Viceroy/stats.csv");
		System.out.println(stats + ":");
		if (stats.exists())
			System.out.print(new String(Files.readAllBytes(stats.toPath()), "UTF-8"));
	}
}
