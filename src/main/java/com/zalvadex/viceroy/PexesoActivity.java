package com.zalvadex.viceroy;

import android.app.Activity;
import android.content.Intent;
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
 * pexeso: 6 karet, 3 dvojice
 * 1. na start je kazda karta otocena lícem dolů
 * 2. kdyz otocim dvojici spravne, obe karty zmizi
 * 3. kdyz otocim spatne, obe se po chvili otoci zpet licem dolu
 */
public class PexesoActivity extends Activity 
{
	private ImageView[] ivs;
	/**
	 * resImg holds three card faces at 0..2 and the card back at 3. imgOnPos holds a face index
	 * 0..2 for each position.
	 */
	private int[] resImg = new int[6];
	private int[] imgOnPos = new int[6]; // jaka karta je na pozici
	private int firstCard;
	private int secondCard;
	/**
	 * Counts the pairs removed so far. Reaching 3 wins the game.
	 */
	private int done;
	private FrameLayout frameLayoutPuzzle;
	
	/* hide card after delay */
	Handler mHideCardsHandler = new Handler();
	Runnable mHideCardsRunnable = new Runnable() 
	{
		public void run()
		{
			state3();
		}
	};
	


	Handler mNextTextHandler = new Handler();
	Runnable mNextTextRunnable = new Runnable() 
	{
		public void run()
		{
			// nastavim backgrunout
			frameLayoutPuzzle.setBackgroundResource(R.drawable.gratulace2);
		}
	};
	
	Handler mNextActivityHandler = new Handler();
	Runnable mNextActivityRunnable = new Runnable() 
	{
		public void run()
		{
			Intent intent = new Intent(PexesoActivity.this, Page3Activity.class);
			startActivity(intent);
		}
	};	
	
	private void delayedNextText(int delayMillis) 
	{
		mNextTextHandler.removeCallbacks(mNextTextRunnable);
		mNextTextHandler.postDelayed(mNextTextRunnable, delayMillis);
	}
	
	/** 
	 * "DVA prislusne klik na schovana karta a kdyz je to tak je skryme" 
	 * "TRI klik X";
	 */
	private int pexesoState = 0;
	/*******************
	 * SYS EVENT
	 * @seesaveInstanceState *******************/
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView(R.layout.activity_pexeso);
		
		frameLayoutPuzzle = (FrameLayout)findViewById(R.id.flpuzzle);
		
		TextView tv = (TextView)findViewById(R.id.textViewGratulation);
		tv.setVisibility(View.INVISIBLE);
		  
		// 1. zvol barvy
		resImg[0] = R.drawable.blue; // modra
		resImg[1] = R.drawable.red; // cervena
		resImg[2] = R.drawable.grey; // seda
		resImg[3] = R.drawable.tile_back;
		
		// 2. na kazdou pozici dej jednu karticku
		for( int i=0; i<imgOnPos.length; i++)
			imgOnPos[i] = -1;

		// A candidate face is drawn again while it already appears twice among the earlier
		// positions. This way the six positions form three pairs.
		for( int imgOnPosi=0; imgOnPosi<imgOnPos.length; imgOnPosi++)
		{
			int cardImg = -1;
			for( int infLoop=10000; infLoop>=0; infLoop--)
			{
				// Math.random() is in [0, 1), so this yields 0, 1 or 2. The value 2 comes up less
				// often, covering only 0.9 of the 2.9 range.
				cardImg = (int)(Math.random() * 2.9);
				int matches = 0;
				// pokud je karta uz dvakrat pouzita, zkus znovu
				for( int matched=0; matched<imgOnPosi; matched++)
				{
					if(imgOnPos[matched] == cardImg)
						matches++;
				}
				Log.d("VICEROY", cardImg+" - cnt:"+matches);
				// pokud se matches ceka od predchozi nijake, tak davame kartu tam
				if( matches <= 1)
				{
					break;
				}
			}
			// setni kartu
			imgOnPos[imgOnPosi] = cardImg;
		}
		
		// 3. karticky lici dolu
		ivs = new ImageView[6];
		ivs[0] = (ImageView) findViewById(R.id.imageView1);
		ivs[1] = (ImageView) findViewById(R.id.imageView2);
		ivs[2] = (ImageView) findViewById(R.id.imageView3);
		ivs[3] = (ImageView) findViewById(R.id.imageView4);
		ivs[4] = (ImageView) findViewById(R.id.imageView5);
		ivs[5] = (ImageView) findViewById(R.id.imageView6);		
		for( int i=0; i<ivs.length; i++)
		{
			// All cards start showing the back. A face is drawn only when its card is clicked.
			ivs[i].setImageResource(resImg[3]);
		}
			

		findViewById(R.id.fullscreen_content_controls);
		findViewById(R.id.fullscreen_content);

	}

	/*******************
	 * DELAYED CARD HIDE
	 * @param delayMillis *******************/
	private void delayedCardHide(int delayMillis) 
	{
		mHideCardsHandler.removeCallbacks(mHideCardsRunnable);
		mHideCardsHandler.postDelayed(mHideCardsRunnable, delayMillis);
	}
	private void delayedNextActivity(int delayMillis) 
	{
		mNextActivityHandler.removeCallbacks(mNextActivityRunnable);
		mNextActivityHandler.postDelayed(mNextActivityRunnable, delayMillis);
	}	
	
	/**
	 * stavovy automat aktualniho stavu pexesa
	 */	
	private void state3()
	{
		// This runs both from the delayed hide and from a third click. Only the first call while
		// two cards are up has an effect, because it resets the state to 0. A later call then does
		// nothing.
		if( pexesoState >= 2 )
		{
			if( imgOnPos[firstCard] != imgOnPos[secondCard]) // nespravne
			{
				// vracej licem dolu
				ivs[firstCard].setImageResource(resImg[3]);
				ivs[secondCard].setImageResource(resImg[3]);
				pexesoState = 0;
			}
			else // spravne
			{
				// nastav skryte
				ivs[firstCard].setVisibility(View.INVISIBLE);
				ivs[secondCard].setVisibility(View.INVISIBLE);
				done++;
				// 3x
				if( done == 3)
				{
					Stats.write("pexeso", "vyhral");
					delayedNextActivity(11000);
					frameLayoutPuzzle.setBackgroundResource(R.drawable.gratulace1);
					delayedNextText(1000);
				}
				pexesoState = 0;
			}
		}		
	}
	
	
	/**
	 * klikli
	 * @param view
	 */
	public void onClick(View view)		
	{
		for( int i=0; i<ivs.length; i++)
		{
			// najdi odkliknutou
			if( ivs[i].equals(view))
			{
				// stavovy automat
				switch( pexesoState)
				{
					// klikam na prvni
					case 0:
						// co bylo klinuto?
						firstCard = i;
						// imgOnPos gives the face index and resImg turns it into the drawable.
						ivs[i].setImageResource(resImg[imgOnPos[i]]); // otoc
						// posun stav
						pexesoState++;
						break;
					// klikam na druhou
					case 1:
						// klikl jsem na tu samou kartu? - ignoruj
						if( firstCard != i)
						{
							// co bylo klinuto ?
							secondCard = i;
							ivs[i].setImageResource(resImg[imgOnPos[i]]); // otoc
							// pockej X sec, vyhodno a schovej
							if( imgOnPos[firstCard] != imgOnPos[secondCard]) // nespravne
							{
								// A wrong pair stays face up for 2 s and a matching pair for 1 s
								// before state3 resolves it.
								delayedCardHide(2000);
							}
							else
							{
								// ukazu ze je to spravne
								delayedCardHide(1000);
							}
							// same function
							pexesoState++;
						}
						// Clicking the first card again leaves the state at 1 and flips nothing.
						break;
					// klikam na tretiu
					case 2:
						// A third click while both cards are still up resolves the pair at once,
						// without waiting for the delay. That click does not flip a card.
						state3();
						break;
				}
				// ne dale
				break;
			}
		}
		
		check();
		Log.d("VICEROY", view.toString());
	}
	
	private void check()
	{
		int nCor = 0;
		for( int i=0; i<imgOnPos.length; i++)
		{
			Log.d("VICEROY", "check["+i+"] = "+imgOnPos[i]);			
		}

		if(nCor > 5)
		{
			Intent intent = new Intent(this, Page3Activity.class);
			startActivity(intent);
		}
	}

	
	@Override
	public void onBackPressed() {
		Stats.write("pexeso", "opustil");
	    super.onBackPressed();
	}
	
    @Override
    protected void onPause() 
    {
        super.onPause();
        mCountDown.cancel();
    }
	
    /** 30s time-out, pak restart aplikace */
	private CountDownTimer mCountDown = new CountDownTimer(30000, 1000) 
	{
		public void onTick(long millisUntilFinished) 
		{

		}
		// The idle timeout is logged as the player leaving the game before the app restarts.
		public void onFinish() 
		{
			// Do something after countdown 
			Stats.write("pexeso", "opustil");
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
