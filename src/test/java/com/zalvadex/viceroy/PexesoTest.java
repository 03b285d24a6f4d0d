/*
 * Tests the Pexeso memory game opened from the choice screen. Six cards start face down; a player
 * strategy that remembers faces clears the three pairs and reaches the end screen; a wrong pair
 * turns back after two seconds or on a third tap; and 30 idle seconds return to the start. Faces
 * are read as drawable names through Host.shown.
 */
package com.zalvadex.viceroy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PexesoTest extends AppTest
{
	private static final int[] CARDS = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6};

	@Before
	public void openPexeso()
	{
		host.tap(host.find("button1"));
		host.tap(host.find("Pexeso"));
	}

	private ImageView card(int i)
	{
		return (ImageView) host.top().findViewById(CARDS[i]);
	}

	private String face(int i)
	{
		return host.shown(card(i).getDrawable());
	}

	private String turn(int i)
	{
		host.tap(card(i));
		return face(i);
	}

	private List<Integer> cardsLeft()
	{
		List<Integer> left = new ArrayList<>();
		for (int i = 0; i < CARDS.length; i++)
			if (card(i).getVisibility() == View.VISIBLE)
				left.add(i);
		return left;
	}

	@Test
	public void threeMatchedPairsWinAndOpenTheEndScreen() throws Exception
	{
		for (int i = 0; i < CARDS.length; i++)
			assertEquals("tile_back", face(i));
		// a player who remembers the faces seen: the first card left, then its twin if seen, else a new card
		String[] faces = new String[CARDS.length];
		// Ten moves bound the loop, so a game that never clears fails the later asserts instead of
		// looping forever.
		for (int moves = 0; moves < 10 && !cardsLeft().isEmpty(); moves++)
		{
			List<Integer> left = cardsLeft();
			int a = left.get(0), b = -1;
			faces[a] = turn(a);
			for (int i : left)
				if (i != a && (faces[a].equals(faces[i]) || b < 0 && faces[i] == null))
					b = i;
			faces[b] = turn(b);
			// Matched pairs get one second and wrong pairs two, the waits the game is given to
			// remove a pair or turn it back.
			host.waitMillis(faces[a].equals(faces[b]) ? 1000 : 2000);
		}
		Arrays.sort(faces);
		// Sorting the remembered faces checks that the deal held exactly two of each colour and
		// that every card was seen.
		assertArrayEquals(new String[] {"blue", "blue", "grey", "grey", "red", "red"}, faces);

		assertTrue(cardsLeft().isEmpty());
		assertEquals(1, rows().size());
		assertTrue(rows().get(0), rows().get(0).matches(DATE + "vyhral,pexeso,[0-9]+"));
		View frame = host.top().findViewById(R.id.flpuzzle);
		assertEquals("gratulace1", host.shown(frame.getBackground()));
		host.waitMillis(1000);
		assertEquals("gratulace2", host.shown(frame.getBackground()));
		host.waitMillis(9900);
		// Counting from the end of the last pair's wait, the game is still in front at 10.9 s and
		// the end screen is in front at 11 s.
		assertTrue(host.top() instanceof PexesoActivity);
		host.waitMillis(100);
		assertTrue(host.top() instanceof Page3Activity);
	}

	@Test
	public void aWrongPairTurnsBackAfterTwoSecondsOrAtOnceOnAThirdTap()
	{
		// a new deal until the first two cards differ
		while (turn(0).equals(turn(1)))
		{
			host.back();
			host.tap(host.find("Pexeso"));
		}
		String first = face(0), second = face(1);
		host.waitMillis(1900);
		assertEquals(first, face(0));
		assertEquals(second, face(1));
		host.waitMillis(100);
		assertEquals("tile_back", face(0));
		assertEquals("tile_back", face(1));

		turn(0);
		turn(1);
		// The tapped third card also stays face down, so this tap only turns the wrong pair back.
		host.tap(card(2));
		assertEquals("tile_back", face(0));
		assertEquals("tile_back", face(1));
		assertEquals("tile_back", face(2));
	}

	@Test
	public void thirtySecondsWithoutATouchLogAndReturnToTheStart() throws Exception
	{
		host.waitMillis(29000);
		assertTrue(host.top() instanceof PexesoActivity);
		host.waitMillis(1000);
		assertTrue(host.top() instanceof FullscreenActivity);
		assertEquals(1, rows().size());
		assertTrue(rows().get(0), rows().get(0).matches(DATE + "opustil,pexeso,[0-9]+"));
	}
}
