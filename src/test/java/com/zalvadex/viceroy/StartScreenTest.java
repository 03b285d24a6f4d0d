/*
 * Tests the launcher screen: it opens full screen with a hidden action bar and two labelled
 * buttons. The first button leads to the game choice; the second hides both buttons, shows the
 * refusal text and logs a row, then the question returns after five seconds.
 */
package com.zalvadex.viceroy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;

public class StartScreenTest extends AppTest
{
	@Test
	public void launcherShowsTheQuestionFullScreenWithTwoLabelledButtons()
	{
		Activity start = host.top();
		assertTrue(start instanceof FullscreenActivity);
		assertFalse(start.getActionBar().isShowing());
		assertTrue((start.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(start.getString(R.string.dummy_content), text(R.id.fullscreen_content));
		assertFalse(text(R.id.button1).isEmpty());
		assertFalse(text(R.id.button2).isEmpty());
	}

	@Test
	public void yesOpensTheGameChoice()
	{
		host.tap(host.find("button1"));
		assertTrue(host.top() instanceof Page2Activity);
	}

	@Test
	public void noShowsTheRefusalLogsItAndAsksAgainAfterFiveSeconds() throws Exception
	{
		host.tap(host.find("button2"));
		Activity start = host.top();
		assertEquals(View.INVISIBLE, start.findViewById(R.id.button1).getVisibility());
		assertEquals(View.INVISIBLE, start.findViewById(R.id.button2).getVisibility());
		assertEquals(start.getString(R.string.dummy_ne), text(R.id.fullscreen_content));
		assertEquals(1, rows().size());
		// The last field here must be exactly 0, unlike the game rows, which only need digits.
		assertTrue(rows().get(0), rows().get(0).matches(DATE + "opustil,nekurak,0"));

		// The refusal text is still shown at 4.9 s and the question is back at 5 s, which pins the
		// delay to five seconds.
		host.waitMillis(4900);
		assertEquals(start.getString(R.string.dummy_ne), text(R.id.fullscreen_content));
		host.waitMillis(100);
		assertEquals(View.VISIBLE, start.findViewById(R.id.button1).getVisibility());
		assertEquals(View.VISIBLE, start.findViewById(R.id.button2).getVisibility());
		assertEquals(start.getString(R.string.dummy_content), text(R.id.fullscreen_content));
	}
}
