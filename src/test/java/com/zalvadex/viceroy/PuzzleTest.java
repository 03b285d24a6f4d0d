/*
 * Tests the Puzzle game: each of six squares steps through blue, red, green and yellow on taps and
 * vanishes on the tap after yellow. Clearing all six logs a win and shows the end frame, then the
 * end screen opens, and its 30-second timeout returns to the start.
 */
package com.zalvadex.viceroy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PuzzleTest extends AppTest
{
	private static final int[] SQUARES = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6};
	private static final List<Integer> COLOURS = Arrays.asList(Color.BLUE, Color.RED, Color.GREEN, Color.YELLOW);

	@Before
	public void openPuzzle()
	{
		host.tap(host.find("button1"));
		host.tap(host.find("Puzzle"));
	}

	/** Taps each square through its colours until it disappears, checking each step. */
	private void clearSquares()
	{
		for (int id : SQUARES)
		{
			View square = host.top().findViewById(id);
			// Starts from each square's current colour, for example red at index 1 takes taps to
			// green and yellow and then one more to vanish; index -1, a colour outside the list,
			// fails the assert inside the loop.
			for (int colour = COLOURS.indexOf(((ColorDrawable) square.getBackground()).getColor()); colour < 3; colour++)
			{
				assertTrue(colour >= 0);
				host.tap(square);
				assertEquals(COLOURS.get(colour + 1), (Integer) ((ColorDrawable) square.getBackground()).getColor());
			}
			host.tap(square);
			assertEquals(View.INVISIBLE, square.getVisibility());
		}
	}

	@Test
	public void squaresStepThroughTheColoursAndTheLastOneGoneWins() throws Exception
	{
		clearSquares();
		assertEquals(1, rows().size());
		assertTrue(rows().get(0), rows().get(0).matches(DATE + "vyhral,puzzle,[0-9]+"));
		View frame = host.top().findViewById(R.id.flpuzzle);
		assertEquals("gratulace1", host.shown(frame.getBackground()));
		host.waitMillis(1000);
		// After one second the congratulation text changes to the reward string together with the
		// frame background.
		assertEquals(host.top().getString(R.string.muzete), text(R.id.textViewGratulation));
		assertEquals("gratulace2", host.shown(frame.getBackground()));
		host.waitMillis(10000);
		assertTrue(host.top() instanceof Page3Activity);
	}

	@Test
	public void thirtySecondsWithoutATouchLogAndReturnToTheStart() throws Exception
	{
		host.waitMillis(30000);
		assertTrue(host.top() instanceof FullscreenActivity);
		assertEquals(1, rows().size());
		assertTrue(rows().get(0), rows().get(0).matches(DATE + "opustil,puzzle,[0-9]+"));
	}

	@Test
	public void theEndScreenTellsTheRewardAndReturnsToTheStartAfterThirtySeconds() throws Exception
	{
		clearSquares();
		host.waitMillis(11000);
		// Counting from the win, the end screen is in front at 11 s with the reward text; 29 s
		// after that it is still there, and at 30 s it has gone back to the start.
		assertEquals(host.top().getString(R.string.muzete), text(R.id.fullscreen_content));
		host.waitMillis(29000);
		assertTrue(host.top() instanceof Page3Activity);
		host.waitMillis(1000);
		assertTrue(host.top() instanceof FullscreenActivity);
		// Only the win row exists, so leaving through the end screen's timeout adds no row.
		assertEquals(1, rows().size());
	}
}
