/*
 * Lets the player choose one of two games and resets the app if nobody touches the screen. A 30 s
 * CountDownTimer runs only while the screen is in front: onResume starts it, each touch restarts
 * it, and onPause cancels it. If it expires, a "volba,opustil" row is written and the app's launch
 * activity is started again.
 */
package com.zalvadex.viceroy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Page2Activity extends Activity 
{
	/** 30s time-out, pak restart aplikace */
	private CountDownTimer mCountDown = new CountDownTimer(30000, 1000) 
	{
		public void onTick(long millisUntilFinished) 
		{

		}
		public void onFinish() 
		{
			// Do something after countdown 
			Stats.write("volba", "opustil");
		    // The launch intent for the app's own package brings back its entry screen. If that
		    // screen is already in the task, CLEAR_TOP closes the activities above it.
		    Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );  
		    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		    startActivity(i);  		
		}
	};
	
	/*******************
	 * SYS EVENT
	 * @seesaveInstanceState *******************/
    @Override
    protected void onPause() {
        super.onPause();
        mCountDown.cancel();
    }
	
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Cancelling before start gives each touch a fresh 30 s window, so onFinish fires only
        // after 30 s with no touch.
        mCountDown.cancel();
        mCountDown.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCountDown.start();
    }	
	
	/*******************
	 * SYS EVENT
	 * @seesaveInstanceState *******************/
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );		
		setContentView(R.layout.activity_page2);
		findViewById(R.id.fullscreen_content_controls);
		findViewById(R.id.fullscreen_content);

	}

	/*******************
	 * PEXESO
	 * @param view *******************/
	public void onPexeso(View view)		
	{
		// Marks the start time, so the seconds in the game's later Stats.write rows count from
		// this choice.
		Stats.start();
		Intent intent = new Intent(this, PexesoActivity.class);
		startActivity(intent);
	}

	/*******************
	 * PUZLE 3x2
	 * @param view *******************/
	public void onPuzzle(View view)		
	{
		Stats.start();
		Intent intent = new Intent(this, PuzzleActivity.class);
		startActivity(intent);
	}
}
