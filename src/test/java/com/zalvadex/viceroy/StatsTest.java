/*
 * Tests the stats log directly: a second launch keeps the earlier rows, and a log file that cannot
 * be created leaves the app working.
 */
package com.zalvadex.viceroy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Test;

public class StatsTest extends AppTest
{
	@Test
	public void rowsOfAnEarlierRunStay() throws Exception
	{
		Stats.ne();
		// Relaunching resets the static fields of Stats as a new run would, while this test's
		// storage folder and file stay, so both rows must be there.
		launch();
		Stats.start();
		Stats.write("pexeso", "vyhral");

		assertEquals(2, rows().size());
		assertTrue(rows().get(0), rows().get(0).matches(DATE + "opustil,nekurak,0"));
		assertTrue(rows().get(1), rows().get(1).matches(DATE + "vyhral,pexeso,0"));
	}

	@Test
	public void aLogThatCannotBeOpenedLeavesTheAppRunning() throws Exception
	{
		// a file where the Viceroy folder belongs: stats.csv can't be created
		new File(Environment.getExternalStorageDirectory(), "Viceroy").createNewFile();
		host.tap(host.find("button2"));
		assertEquals(host.top().getString(R.string.dummy_ne), text(R.id.fullscreen_content));
		// The test passes when no exception escapes; it makes no assertion on rows.
		Stats.write("puzzle", "opustil");
	}
}
