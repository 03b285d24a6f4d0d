/*
 * Tests the game choice screen reached through the start screen's first button: each game opens
 * and Back leaves it with one row each, and 30 idle seconds return to the start.
 */
package com.zalvadex.viceroy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;

public class GameChoiceTest extends AppTest
{
	@Before
	public void chooseToPlay()
	{
		host.tap(host.find("button1"));
	}

	@Test
	public void eachGameButtonStartsTheTimingAndOpensItsGameWhichBackLeaves() throws Exception
	{
		host.tap(host.find("Pexeso"));
		assertTrue(host.top() instanceof PexesoActivity);
		host.back();
		assertTrue(host.top() instanceof Page2Activity);
		host.tap(host.find("Puzzle"));
		assertTrue(host.top() instanceof PuzzleActivity);
		host.back();
		assertTrue(host.top() instanceof Page2Activity);

		// seconds since Stats.start(), not since 1970
		assertEquals(2, rows().size());
		// No simulated time passes between opening and leaving a game, so a single digit suffices.
		assertTrue(rows().get(0), rows().get(0).matches(DATE + "opustil,pexeso,[0-9]"));
		assertTrue(rows().get(1), rows().get(1).matches(DATE + "opustil,puzzle,[0-9]"));
	}

	@Test
	public void thirtySecondsWithoutATouchLogAndReturnToTheStart() throws Exception
	{
		Activity choice = host.top();
		host.waitMillis(20000);
		host.tap(host.find("fullscreen_content"));
		// The tap at 20 s must restart the timeout: 29 more seconds still leave the choice screen
		// in front, so the count began again from the touch.
		host.waitMillis(29000);
		assertTrue(host.top() instanceof Page2Activity);
		assertTrue(rows().isEmpty());

		host.waitMillis(1000);
		assertTrue(host.top() instanceof FullscreenActivity);
		// The start screen comes back by clearing the task down to it, so the choice screen must
		// be destroyed, not merely stopped.
		assertTrue(choice.isDestroyed());
		assertEquals(1, rows().size());
		assertTrue(rows().get(0), rows().get(0).matches(DATE + "opustil,volba,[0-9]+"));
	}
}
