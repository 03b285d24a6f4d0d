/*
 * Drives the app under Robolectric as a single task: a deque of activity controllers stands for
 * the back stack, with the front activity at its head. Taps, Back and waits dispatch input or
 * advance the main looper, then settle() destroys activities that finished and opens any the app
 * started, so after each call top() is the screen a device would show. find() locates views by
 * resource name or text, and screen() with describe() renders the front screen as text for Start.
 */
package com.zalvadex.viceroy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Robolectric as the app's host: one task whose activities start, stop and come back as the app
 * asks, touches and Back dispatched as a device does, and time that passes. Used by Start and the
 * tests.
 */
class Host
{
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The deque's head is the front activity; push, peek and pop all act on it.
	 */
	private final Deque<ActivityController<? extends Activity>> task = new ArrayDeque<>();

	/** Starts the app the way a launcher does, from the package manager's launch intent. */
	Host launch()
	{
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return this;
	}

	/** The activity in front, or null once the app has closed. */
	Activity top()
	{
		return task.isEmpty() ? null : task.peek().get();
	}

	/** A visible view of the front screen, by its id's name or by the text it shows. */
	View find(String idOrText)
	{
		View view = find(top().getWindow().getDecorView(), idOrText);
		if (view == null)
			throw new IllegalArgumentException("no visible view " + idOrText);
		return view;
	}

	private View find(View view, String idOrText)
	{
		if (view.getVisibility() != View.VISIBLE)
			return null;
		// A view matches on its id's resource name or its shown text. The search is depth first,
		// so the first match in child order wins, and a hidden view hides its whole subtree.
		if (idOrText.equals(idName(view)) || view instanceof TextView && idOrText.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
		{
			View found = find(((ViewGroup) view).getChildAt(i), idOrText);
			if (found != null)
				return found;
		}
		return null;
	}

	/** A finger's tap in the middle of the view. */
	void tap(View view)
	{
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Centre in window coordinates: a view at (100, 40) sized 200 by 80 is tapped at (200,
		// 80).
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// Dispatching through the activity rather than the view lets onUserInteraction run on the
		// down event, which the screens' timeouts rely on.
		top().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		top().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	void back()
	{
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** Lets time pass, a second at a time, so that a screen started meanwhile runs its own timers. */
	void waitMillis(long millis)
	{
		// Steps of at most 1000 ms, so 2500 ms runs as 1000, 1000 and 500, with a settle after
		// each so that an activity started meanwhile joins the task and runs its own timers. The
		// loop stops early once the app has closed.
		for (long step; millis > 0 && top() != null; millis -= step)
		{
			step = Math.min(millis, 1000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			settle();
		}
	}

	private void settle()
	{
		// Runs pending main-thread work first, so that finish() and startActivity() calls have
		// taken effect.
		shadowOf(Looper.getMainLooper()).idle();
		while (top() != null && top().isFinishing())
		{
			// A finished activity is torn down and the one below comes back to the front; the loop
			// repeats if that one is finishing too.
			task.pop().pause().stop().destroy();
			if (top() != null)
				task.peek().restart().resume();
		}
		// Robolectric records started intents instead of launching them, so each is opened here in
		// the order started.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; )
			open(next);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void open(Intent intent)
	{
		Class<? extends Activity> type;
		try
		{
			// Only explicit intents work here: a missing component throws a NullPointerException.
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		}
		catch (ClassNotFoundException e)
		{
			throw new IllegalStateException(e);
		}
		ActivityController<? extends Activity> below = task.peek();
		// CLEAR_TOP: the activities down to the started one's older instance close, it starts anew
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && task.stream().anyMatch(c -> c.get().getClass() == type))
		{
			// Everything above the older instance is destroyed from the top down, then that
			// instance itself, so there is no activity below left to pause or stop.
			while (task.peek().get().getClass() != type)
				task.pop().pause().stop().destroy();
			task.pop().pause().stop().destroy();
			below = null;
		}
		else if (below != null)
			below.pause();
		task.push(Robolectric.buildActivity(type, intent).setup());
		if (below != null)
			below.stop();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The front screen as text: each visible view with its id, its text and what it shows. */
	String screen()
	{
		if (top() == null)
			return "(the app has closed)";
		StringBuilder out = new StringBuilder(top().getClass().getSimpleName()).append('\n');
		describe(top().findViewById(android.R.id.content), "  ", out);
		return out.toString();
	}

	private void describe(View view, String indent, StringBuilder out)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		out.append(indent).append(view.getClass().getSimpleName());
		if (!idName(view).isEmpty())
			out.append(" #").append(idName(view));
		if (view instanceof TextView)
			out.append(" \"").append(((TextView) view).getText()).append('"');
		String image = view instanceof ImageView ? shown(((ImageView) view).getDrawable()) : null;
		if (image != null)
			out.append(" image=").append(image);
		if (shown(view.getBackground()) != null)
			out.append(" background=").append(shown(view.getBackground()));
		out.append('\n');
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
	}

	String idName(View view)
	{
		// App resource ids carry package id 0x7f in their top byte; framework and generated ids
		// get an empty name instead of a failed lookup.
		return view.getId() >>> 24 == 0x7f ? app.getResources().getResourceEntryName(view.getId()) : "";
	}

	/** The app's drawable or the colour that a view shows, null for none of them. */
	String shown(Drawable drawable)
	{
		if (drawable == null)
			return null;
		if (drawable instanceof ColorDrawable)
			return String.format("#%06X", ((ColorDrawable) drawable).getColor() & 0xFFFFFF);
		for (Field field : R.drawable.class.getFields())
		{
			try
			{
				// Each R.drawable constant is loaded and compared by ConstantState, which
				// drawables of the same resource share; the first matching field's name is
				// returned.
				if (app.getDrawable(field.getInt(null)).getConstantState() == drawable.getConstantState())
					return field.getName();
			}
			catch (Resources.NotFoundException | IllegalAccessException e)
			{
				// R.java names more drawables than res/ holds
			}
		}
		return null;
	}
}
