/*
 * Base for the app's Robolectric tests. Before each test it resets two static fields of Stats by
 * reflection and launches the app through Host; subclasses then read the logged CSV rows and the
 * texts shown on the front screen.
 */
package com.zalvadex.viceroy;

import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test starts the app from its launcher, with an empty stats.csv. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	/** a row of stats.csv: a date without comma, then the given columns */
	static final String DATE = "[^,]+,";

	Host host;

	@Before
	public void launch() throws ReflectiveOperationException
	{
		// Stats keeps its writer and start time while each test gets a new external storage folder
		Field file = Stats.class.getDeclaredField("file");
		file.setAccessible(true);
		// The fields are static, so the target object passed to set is null.
		file.set(null, null);
		Field startTime = Stats.class.getDeclaredField("startTime");
		startTime.setAccessible(true);
		startTime.set(null, 0L);
		host = new Host().launch();
	}

	List<String> rows() throws IOException
	{
		File stats = new File(Environment.getExternalStorageDirectory(), "Viceroy/stats.csv");
		// A missing file means nothing was logged yet, so an empty list is returned instead of an
		// exception.
		return stats.exists() ? Files.readAllLines(stats.toPath()) : new ArrayList<>();
	}

	String text(int id)
	{
		// Looks only in the activity in front, so the id must exist there or getText fails on
		// null.
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}
}
