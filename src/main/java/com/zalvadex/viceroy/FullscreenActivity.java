/*
 * Shows the start screen with two answer buttons and a text. One button opens Page2Activity. The
 * other hides both buttons, swaps the text and records a row through Stats.ne(). Five seconds
 * later a Runnable posted on mRestoreTextHandler puts the buttons and the default text back.
 */
package com.zalvadex.viceroy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class FullscreenActivity extends Activity 
{
	Handler mRestoreTextHandler = new Handler();
	Runnable mRestoreTextRunnable = new Runnable() 
	{
		public void run() 
		{
			restoreText();
		}
	};

	private Button button1;
	private Button button2;
	private TextView text;

	
	/*******************
	 * SYS EVENT
	 * @seesaveInstanceState *******************/
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        // The action bar feature is requested before setContentView, as Android requires, and then
        // hidden so the layout fills the screen.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getActionBar().hide();
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );		
		setContentView(R.layout.activity_fullscreen);
		findViewById(R.id.fullscreen_content_controls);
		findViewById(R.id.fullscreen_content);
		
		button1 = (Button)findViewById(R.id.button1);
		button2 = (Button)findViewById(R.id.button2);
		text = (TextView)findViewById(R.id.fullscreen_content);

	}
	
		
	@Override
	protected void onResume()
	{
		super.onResume();
		// Coming back from a later screen, or resuming during the five-second wait, shows the
		// buttons and the default text again.
		restoreText();
	}
	
	private void restoreText()
	{
		// oba buttony
		button1.setVisibility(View.VISIBLE);
		button2.setVisibility(View.VISIBLE);
		
		text.setText(R.string.dummy_content);
	}
	
	private void delayedRestoreText(int delayMillis) 
	{
		// Removing any pending run first means a second tap restarts the full delay instead of
		// queuing two restores.
		mRestoreTextHandler.removeCallbacks(mRestoreTextRunnable);
		mRestoreTextHandler.postDelayed(mRestoreTextRunnable, delayMillis);
	}
	
	/*******************
	 * STAV 1 - ANO role
	 * @param view *******************/
	public void onAno(View view)		
	{
		Intent intent = new Intent(this, Page2Activity.class);
		startActivity(intent);
	}

	/*******************
	 * STAV 1 -  NE roli
	 * @param view *******************/
	public void onNE(View view)		
	{
		// skryjeme tlacitka
		button1.setVisibility(View.INVISIBLE);				
		button2.setVisibility(View.INVISIBLE);		
		// aktualizuj TXT
		text.setText(R.string.dummy_ne);
		// pockej 5 sekund a zobraz znova
		delayedRestoreText(5000);
		
		Stats.ne();
	}
	

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}	
}
