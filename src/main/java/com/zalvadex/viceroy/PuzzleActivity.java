/*
 * Runs a colour game on six squares. Each square starts with a random one of four colours, each
 * tap moves it to the next colour, and a tap on the last colour hides it. Once all six are hidden,
 * a win row is written, the background changes at once and again a second later with a message,
 * and after 11 s Page3Activity opens. With no touch for 30 s, a leave row is written and the app
 * restarts.
 */
package com.zalvadex.viceroy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * zbarveni kvadratku
 * 
 * kliknuti meni barvu kvadratku, po posledni barve se kvadratek skryje
 */
public class PuzzleActivity extends Activity 
{
	private ImageView[] ivs;
	private int[] resImg = new int[6];
	/**
	 * Holds an index into resImg for each square: 0..3 while the square is visible, and 4 once it
	 * is hidden, which is what check() counts.
	 */
	private int[] imgOnPos = new int[6]; // barva na pozici
	private int[] imgOnPosRight = {0, 2, 4, 1, 3, 5};
	private FrameLayout frameLayoutPuzzle;
	
	Handler mNextActivityHandler = new Handler();
	Runnable mNextActivityRunnable = new Runnable() 
	{
		public void run()
		{
			Intent intent = new Intent(PuzzleActivity.this, Page3Activity.class);
			startActivity(intent);
		}
	};
	Handler mNextTextHandler = new Handler();
	Runnable mNextTextRunnable = new Runnable() 
	{
		public void run()
		{
			// Runs one second after the win; the text hidden in onCreate is shown only here.
			TextView textGratulation = (TextView)findViewById(R.id.textViewGratulation);
			textGratulation.setText(R.string.muzete);
			textGratulation.setVisibility(View.VISIBLE);
			// nastavim backgrunout
			frameLayoutPuzzle.setBackgroundResource(R.drawable.gratulace2);
		}
	};	
	
	private void delayedNextActivity(int delayMillis) 
	{
		mNextActivityHandler.removeCallbacks(mNextActivityRunnable);
		mNextActivityHandler.postDelayed(mNextActivityRunnable, delayMillis);
	}	
	
	private void delayedNextText(int delayMillis) 
	{
		mNextTextHandler.removeCallbacks(mNextTextRunnable);
		mNextTextHandler.postDelayed(mNextTextRunnable, delayMillis);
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
		setContentView(R.layout.activity_puzzle);
		
		TextView textGratulation = (TextView)findViewById(R.id.textViewGratulation);
		textGratulation.setVisibility(View.INVISIBLE);
		
		// 1. zvol barvy
		resImg[0] = Color.BLUE;
		resImg[1] = Color.RED;
		resImg[2] = Color.GREEN;
		resImg[3] = Color.YELLOW;
		
		// 2. na kazdou pozici dejme nahodnu barvu
		for( int i=0; i<imgOnPos.length; i++)
			imgOnPos[i] = (int)(Math.random() * 3.9);
		
		// 3. setni barvy
		ivs = new ImageView[6];
		ivs[0] = (ImageView) findViewById(R.id.imageView1);
		ivs[1] = (ImageView) findViewById(R.id.imageView2);
		ivs[2] = (ImageView) findViewById(R.id.imageView3);
		ivs[3] = (ImageView) findViewById(R.id.imageView4);
		ivs[4] = (ImageView) findViewById(R.id.imageView5);
		ivs[5] = (ImageView) findViewById(R.id.imageView6);		
		// Each ImageView shows its colour as a plain background.
		for( int i=0; i<ivs.length; i++)
			ivs[i].setBackgroundColor(resImg[imgOnPos[i]]);

		findViewById(R.id.fullscreen_content_controls);
		findViewById(R.id.fullscreen_content);
		frameLayoutPuzzle = (FrameLayout)findViewById(R.id.flpuzzle);
	}


	/**
	 * klikneme a menime barvu
	 * @param view * */
	public void onClick(View view)		
	{
		for( int i=0; i<ivs.length; i++)
		{
			// najdi odkliknutou
			if( ivs[i].equals(view))
			{
				// nastav dalsi barvu
				int nextCol = imgOnPos[i]+1;
				// Example: a square at 2 (green) goes to 3 (yellow) on one tap, and the next tap
				// gives 4, so it is hidden instead of coloured. A square starting at 0 needs four
				// taps. An invisible view gets no taps, so its 4 stays.
				if( nextCol > 3)
				{
					// a vypni kvadratek
					ivs[i].setVisibility(View.INVISIBLE);
					// bud stav 4
					imgOnPos[i] = nextCol;
				}
				else
				{
					// bud stav 0..3
					imgOnPos[i] = nextCol;
					// zarvi
					ivs[i].setBackgroundColor(resImg[imgOnPos[i]]);
				}
				// ne dale
				break;
			}
		}
		
		// Runs after every tap, even one on a view that matches none of the squares.
		check();
		Log.d("VICEROY", view.toString());
	}
	
	private void check()
	{
		int nCor = 0;
		for( int i=0; i<imgOnPos.length; i++)
		{
			Log.d("VICEROY", "check["+i+"] = "+imgOnPos[i]);
			// Counts the hidden squares; nCor > 5 means all six are hidden.
			if(imgOnPos[i] > 3)
				nCor++;
		}

		if(nCor > 5)
		{
			Stats.write("puzzle", "vyhral");
			// Page3Activity starts after 11 s so both congratulation backgrounds are seen: the
			// first is set at once, the second after 1 s.
			delayedNextActivity(11000);
			delayedNextText(1000);
			frameLayoutPuzzle.setBackgroundResource(R.drawable.gratulace1);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Leaving with Back logs a leave row before the activity finishes.
		Stats.write("puzzle", "opustil");
	    super.onBackPressed();
	}
	
    @Override
    protected void onPause() 
    {
        super.onPause();
        // Cancelling on pause keeps the timer from restarting the app while another screen is in
        // front.
        mCountDown.cancel();
    }
	
    /** 30s time-out, pak restart aplikace */
	private CountDownTimer mCountDown = new CountDownTimer(30000, 1000) 
	{
		public void onTick(long millisUntilFinished) 
		{

		}
		public void onFinish() 
		{
			// Do something after countdown 
			Stats.write("puzzle", "opustil");
		    // Reached after 30 s with no touch: after the "puzzle,opustil" row, the app's entry
		    // activity is launched again with CLEAR_TOP.
		    Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage( getBaseContext().getPackageName() );  
		    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
		    startActivity(i);  		
		}
	};
	
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        mCountDown.cancel();
        mCountDown.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCountDown.start();
    }	
}
