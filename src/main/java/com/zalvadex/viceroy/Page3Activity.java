/*
 * Shows the end screen full screen and, after 30 seconds without a touch, relaunches the app's
 * launcher activity. Every touch restarts the countdown, pausing cancels it, and resuming starts
 * it afresh.
 */
package com.zalvadex.viceroy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

/**
 * konec hry: gratulace, po 30s zpet na start pro dalsiho navstevnika
 */
public class Page3Activity extends Activity 
{
	/** 30s time-out, pak restart aplikace */
	private CountDownTimer mCountDown = new CountDownTimer(30000, 1000) 
	{
		public void onTick(long millisUntilFinished) 
		{

		}
		public void onFinish() 
		{
		    // The launch intent names the launcher activity, and CLEAR_TOP makes its existing
		    // instance close every activity above it, so the task returns to the start screen
		    // instead of growing.
		    Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );  
		    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		    startActivity(i);  		
		}
	};

    @Override
    protected void onPause() {
        super.onPause();
        mCountDown.cancel();
    }
	
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Cancel comes before start so that the full 30 seconds count again from this touch.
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
        // The feature must be requested before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );		
		setContentView(R.layout.activity_page3);
	}
}
