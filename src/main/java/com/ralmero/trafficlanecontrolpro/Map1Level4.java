/*
 * Runs one timed level of a lane-sorting traffic game on a full-screen SurfaceView. onCreate loads
 * the bitmaps, derives lane heights and HUD positions from the screen size, then installs
 * CustomView. CustomView's surfaceCreated starts TutorialThread, which calls update_physics and
 * then onDraw under the holder lock on every pass, while the UI thread feeds touches through
 * onTouchEvent. Cars spawn from alternating sides into per-lane lists, and dragging one retargets
 * it to another lane; a car leaving the screen scores +10 or -10 depending on whether its final
 * lane matches its destination. A crash, or the 60-second countdown reaching zero, posts message 0
 * to m_Handler so the level-end dialog opens on the UI thread, while pause, back and hurdle
 * dialogs freeze play through flgPause and add the paused span to pauseTime.
 */
package com.ralmero.trafficlanecontrolpro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.openfeint.api.ui.Dashboard;

import java.util.ArrayList;
import java.util.Random;

/**
 * Most fields are shared between the UI thread, which handles touches and dialog buttons, and the
 * game thread, which reads and writes them on every frame.
 */
public class Map1Level4 extends Activity 
{
	//variable for ads condition
		private int adBlink ;
		/**
		 * When true, onDraw advances adBlink once per frame through 0..29 and then wraps it back
		 * to 0.
		 */
		private boolean adReceived ;
	
	/**
	 * Created at the end of onCreate, after every bitmap and lane height it reads is ready.
	 */
	CustomView _panelView;
	
	//Time Reletad
	public long pauseTime=0;
	/**
	 * start is taken when the activity object is constructed. onDraw computes elapsed play as now
	 * minus start minus pauseTime, so 75,000 ms since start with 15,000 ms paused gives 60,000 ms,
	 * shown as 1 : 0.
	 */
	public long start=System.currentTimeMillis(),miliseconds=0;
	public int minutes=0;
	/**
	 * endpause is refreshed on every paused frame and startpause on every running frame. When a
	 * resume button fires, endpause - startpause is roughly the pause length: a last running frame
	 * at 10,000 ms and a last paused frame at 13,000 ms add 3,000 ms to pauseTime.
	 */
	public long endpause=0;
	public long startpause=0;
	public int seconds=0;
	private boolean _run=false;			
	public String time="0:0:0";//Time Variable Declare
	/**
	 * Set to "+10" or "-10" when a car leaves the screen, and drawn by animate at that lane's exit
	 * point.
	 */
	public String msg="";
	
	/**
	 * Reset and rebuilt around the bitmap box of each on-screen car in onDraw's car loop.
	 */
	public Path leftline,rightline,topline,bottomline,diagonal,secondDiagonal,timePath;
	/**
	 * Shared pause switch: while true the clock stops, update_physics skips all movement, and
	 * drags are ignored.
	 */
	public boolean flgPause;
	/**
	 * passed counts correct-exit points toward the next earnings bonus. checkflgOutOfWidth counts
	 * exits since the last lane-list removal, and only the first of them restarts the text
	 * animation.
	 */
	public int passed ,checkflgOutOfWidth ;
	/**
	 * Set to 1 when a collision is found; onDraw then draws the crash bitmap and calls Crashed.
	 */
	public int counter=0;
	/**
	 * Becomes 1 in onPause, so that onResume knows the activity is coming back from the
	 * background.
	 */
	private int pause_chk=0;
	//for Dialog options handling
	private final static int DIALOG_PAUSED_ID = 0;
	private static final int DIALOG_UNLOCKHURDLE_ID = 1;
    protected static final int DIALOG_LEVEL_END_ID = 2;
    private static final int MY_RECT_ADS_DIALOG_ID = 3 ;
    private static final int KEY_BACK = 4;
    private static int TRESTIAL_AD = 0 ;
    /**
     * Static, so the values outlive this activity instance. Restart paths set both to true.
     * Removing a hurdle sets one to false. Restarting through the first branch of the end dialog's
     * restart button leaves them unchanged.
     */
    private static boolean HURDLE_SHOW =true,HURDLE_SHOW1=true;
    
	public Paint palane1 ,palane2,palane3,palane4,tanim_Paint;
	/**
	 * flgMoveLane1..4 record which lane band the current drag points at, with at most one true.
	 * flgPath makes onDraw stroke the guide path.
	 */
	public boolean flgMoveLane1,flgMoveLane2,flgMoveLane3,flgMoveLane4,flgCrashed,flgDown,flgLandingMode,flgPath;

	//Variables for Animations
		public int tanim_counter;
		/**
		 * i_anim drives the exit text's size and alpha; it grows every third frame of the 30-frame
		 * animation.
		 */
		public int i_anim;
		
		/**
		 * Set when the countdown reaches 0; it stops physics and drags.
		 */
		public boolean timeUp ;
		
	//Variables for the crash
		public int crashdelay ;
		/**
		 * movingCrash becomes true at the first collision. It ends all further collision checks
		 * and movement, and it makes the end dialog say Game Over.
		 */
		public boolean movingCrash;	
		/**
		 * Once set, update_physics adds one to crashdelay on every call, even after movement has
		 * stopped.
		 */
		public boolean crashdelaycheck;

	//Integer Variables...
	int checkTime;
	
	public int removedObjectlane ;
	/**
	 * Never drops below 0; each exit changes it by 10.
	 */
	public int Score;
	
	/**
	 * Both are loaded from preferences and are -1 when no value has been stored. tempEarnings is
	 * changed in memory and written back only on level success.
	 */
	private int mapScore,tempEarnings ;
	
	/**
	 * my1Up..my4down bound the touch band around each lane centre mY1..mY4. The area fields are
	 * HUD text positions in pixels.
	 */
	public int mY1,mY2,mY3,mY4,my1Up,my1down,my2Up,my2down,my3Up,my3down,my4Up,my4down,pauseAreaX,pauseAreaY,scoreAreaX,scoreAreaY,scoreBoardAreaX,scoreBoardAreaY;
	int timeAreaX,timeAreaX2,timeAreaY;
	public int crashChk;
	/**
	 * Midpoint of the two colliding objects, where the crash bitmap is centred.
	 */
	public float crashX,crashY;  
	private Bitmap car6;
	private Bitmap car5;
	private Bitmap car4;
	private Bitmap car3;
	private Bitmap car2;
	private Bitmap car;
	/**
	 * Touch coordinates from the latest down, move and up events; update_physics reads move_mX to
	 * draw the guide path.
	 */
	private float down_mX,down_mY,move_mX,move_mY,up_mX,up_mY;	//Touch Move event Algorithm Element	
	/**
	 * Pixels the timer bar grows per elapsed second.
	 */
	float ratio,levelAreaY;
	private Bitmap crash;
	private Bitmap click_to_remove;
	private Bitmap pause;
	private Bitmap map3;
	private Bitmap no1;
	private Bitmap no2;
	private Bitmap no3;
	private Bitmap no4;
	private Bitmap arrow;
	private Bitmap hurdle;
	private Bitmap hurdle1;
	Display display ;
	/**
	 * check counts frames since the last spawn attempt.
	 */
	public int width,height,check ;
	/**
	 * Spawn parameters that addCars writes and then passes to the new car.
	 */
	public int mX,mY,lane,degree,carturn;
	/**
	 * Keeps Crashed from posting the end message more than once.
	 */
	private int handlerCheck;
	/**
	 * The outOfWidthLaneNX values are where exit text is drawn: lanes 1 and 2 at the left edge,
	 * where their cars leave, and lanes 3 and 4 near the right. chkHurdle is 1 or 2 for the tapped
	 * hurdle and -1 before any tap.
	 */
	public int outOfWidthLane,outOfWidthLane1X,outOfWidthLane2X,outOfWidthLane3X,outOfWidthLane4X,flgindex,chkHurdle;
	/**
	 * 1 until the time-up message has been posted, then 2, so it is posted once.
	 */
	private int chkofSecond;
	/**
	 * flgtext_animate keeps onDraw calling animate until 30 frames have passed.
	 */
	public boolean flgtext_animate,sameLane;
	
	/**
	 * Current right end of the timer bar. It starts at timeAreaX and grows by ratio each second.
	 */
	float arrowY,moveTo,levelAreaX;
				
	float timeLeftX,timeLeftY,timeRightX,arrowMoveToX,arrowMoveToY;	
	/**
	 * checkSecond is the number of seconds left. tempSecond is the seconds value from the previous
	 * frame, used to detect each new second.
	 */
	int checkSecond,tempSecond;	
	int cashAreaX, cashAreaY;
	public int timePopX,timePopY;
	
	DragGraphicObject obj2 ;
	DragGraphicObject obj ;
	DragGraphicObject obj3 ;
	DragGraphicObject obj4 ;
	/**
	 * The car grabbed by the latest ACTION_DOWN, or null.
	 */
	DragGraphicObject tempObj ;
	/**
	 * Level length in seconds. It seeds checkSecond and sets the timer bar's pace.
	 */
	int mapTime;
	
	Typeface tf ;
	
	Canvas c;
	Intent intent  ;
	
	public Hurdle Hurdle,Hurdle1;
	int hurdleX,hurdleY;
	int hurdleX1,hurdleY1;
	
	/**
	 * Created with the activity on the UI thread, so messages sent from the game thread are
	 * handled on the UI thread, where showDialog must run.
	 */
	private Handler m_Handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what) 
			{
				case 0:
					// The end dialog is requested first, then the ads dialog.
					showDialog(DIALOG_LEVEL_END_ID);
					showDialog(MY_RECT_ADS_DIALOG_ID);
					break;
			}
		}
	};

		/**
		 * Back pauses the game and asks for confirmation, returning true so the key does not close
		 * the activity directly; other keys get the default handling.
		 */
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			boolean flg = true ;
			if (keyCode == KeyEvent.KEYCODE_BACK)
			{
				flgPause = true ;
				showDialog(KEY_BACK);
			}else 
			{
				flg =  super.onKeyDown(keyCode, event);
			}
			return flg ;
		}
		
		 /**
		  * Writes one int to the private "trafficrush" preferences. commit blocks until the write
		  * finishes, and this is also called from the game thread.
		  */
		 private void SavePreferences(String key, int value)
		    {
		        SharedPreferences sharedPreferences = getSharedPreferences("trafficrush",MODE_PRIVATE);
		        SharedPreferences.Editor editor = sharedPreferences.edit();
		        editor.putInt(key, value);
		        editor.commit();
		    }
		 /**
		  * Returns -1 when the key has never been stored.
		  */
		 private int LoadPreferences(String key)
		    {   
			 SharedPreferences sharedPreferences = getSharedPreferences("trafficrush",MODE_PRIVATE);
		         
		        return sharedPreferences.getInt(key, -1);
		       
		    }
		
		/**
		 * Per-step increment from st to en over time steps. Width 800 gives timeAreaX 419 and
		 * timeAreaX2 550, so (550-419)/60 ≈ 2.18 px per second. time must be nonzero.
		 */
		public float move_To(float st, float en, int time)
		{
			return (en - st)/time ;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			//Preventing hide from locking screen
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		    // These flags let the level show over the lock screen and keep the display awake while
		    // it runs.
		    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			//To make application full screen...
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        // Must come before setContentView, which happens at the end of onCreate.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        
	        // When the sound setting is on, background music that is paused is started again.
	        if(settings_.IsSoundPlaying == true)
	        {
	        	if(menu.backgroundSound != null)
	        	{
	        		if(!menu.backgroundSound.isPlaying())
	        			menu.backgroundSound.start();
	        	}
	        	else if(menu.backgroundSound != null && settings_.IsSoundPlaying == true)
			 	{
        	 		menu.backgroundSound.start();
    	        }
	        }
			
			// width and height are the full display size; every lane, hurdle and HUD position
			// below is a fraction of them.
			display = getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
			check = 0;
			// The background is scaled to exactly the screen size, so drawing it at 0,0 covers the
			// whole surface each frame.
			map3 = BitmapFactory.decodeResource(getResources(),R.drawable.bg3);
			map3 = Bitmap.createScaledBitmap(map3, width, height, true);
			// Each hurdle decodes its own copy of the same drawable.
			hurdle = BitmapFactory.decodeResource(getResources(), R.drawable.hurdle1);
			hurdle1 = BitmapFactory.decodeResource(getResources(), R.drawable.hurdle1);
			click_to_remove = BitmapFactory.decodeResource(getResources(), R.drawable.locktext);
			crash = BitmapFactory.decodeResource(getResources(),R.drawable.crash1);
			pause = BitmapFactory.decodeResource(getResources(),R.drawable.pause);
			car = BitmapFactory.decodeResource(getResources(),R.drawable.car1);
			car2 = BitmapFactory.decodeResource(getResources(),R.drawable.car2);	
			car3 = BitmapFactory.decodeResource(getResources(),R.drawable.car3);	
			car4 = BitmapFactory.decodeResource(getResources(),R.drawable.car4);	
			car5 = BitmapFactory.decodeResource(getResources(),R.drawable.car5);	
			car6 = BitmapFactory.decodeResource(getResources(),R.drawable.car6);	
			no1 = BitmapFactory.decodeResource(getResources(),R.drawable.tp1);	
			no2 = BitmapFactory.decodeResource(getResources(),R.drawable.tp2);	
			no3 = BitmapFactory.decodeResource(getResources(),R.drawable.tp3);	
			no4 = BitmapFactory.decodeResource(getResources(),R.drawable.tp4);
			arrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
			//Constant Initialization...
			handlerCheck = 0;
			// chkofSecond begins at 1 so the time-up message can be posted once.
			chkofSecond = 1;
			adBlink = 0 ;
			mX = 0; crashdelay = 0; chkHurdle= -1;
			mY = 0;
			counter = 0;
			Score = 0;
	    	passed = 0;
	    	checkflgOutOfWidth = 0;
	    	// At 25 frames per second, checkSecond falls from 60 to 0 over about one minute of
	    	// unpaused play.
	    	mapTime = 60;
	    	tanim_counter = 0;
	    	i_anim = 2 ;
	    	checkSecond = mapTime;
	    	tempSecond = 0;
	    	intent = null ;
	    	//Load Typeface...
	    	tf = Typeface.createFromAsset(this.getAssets(), "textfont.TTF");
		    
		    //Height of Lanes...
		    mY1 = (int) (0.311 * height);
		    // Lane centres as fractions of height. At height 480 this gives mY1 149, mY2 200, mY3
		    // 254 and mY4 306, which are the Y values cars snap to.
		    mY2 = (int) ((41.7/100) * height);
		    mY3 = (int) (0.5312 * height);
		    mY4 = (int) (0.638 * height);
		    
		  //mytop and mybottom for left and rihgt side lanes..
		    my1Up = (int) (0.25875 * height);
		    // Touch bands around each lane. At height 480, lane 1's band is 124..174. Drag
		    // targeting uses these bands, and so do the hurdle taps (lane 1 for Hurdle, lane 4 for
		    // Hurdle1).
		    my1down = (int) (0.36325 * height);
		    my2Up = (int) (0.36666 * height);
		    my2down = (int) (0.4725 * height);
		    my3Up = (int) (0.47835 * height);
		    my3down = (int) ((58.9166/100) * height);
		    my4Up = (int) (0.59166 * height);
		    my4down = (int) (0.7295 * height);

		    //Values For Canvas Drawings..
		    pauseAreaX = (int)(0.8782 * width); pauseAreaY = (int)((82.291/100) * height);
		    // The timer bar runs from timeAreaX toward timeAreaX2 at timeAreaY.
		    timeAreaX = (int)((52.45/100) * width);
		    timeAreaX2 = (int)(0.688 * width); timeAreaY = (int) (0.9495 * height);
		    scoreAreaX = (int) (0.87299 * width);
		    scoreAreaY = (int) (height * (95.85/100));
		    cashAreaX = (int) (0.7175 * width); cashAreaY = (int) (height * (95.85/100));
		    arrowMoveToX = (int) (5.5165 * width); arrowMoveToY = (int) (0.9185 * height);
		    levelAreaX = (int) (0.82147 * width); levelAreaY = (int) (height * (95.85/100));
		    timePopX = (int) (0.5954 * width); timePopY = (int) (0.83166 * height);
		   
		    //Hurdle Settings
		    hurdleX = (int)(0.60 * width) ; hurdleY = (int)(0.2965 * height);
		    // Hurdle sits at 60% of the width near lane 1, and Hurdle1 at 40% near lane 4.
		    Hurdle = new Hurdle(hurdleX, hurdleY, hurdle);
		    hurdleX1 = (int)(0.40 * width) ; hurdleY1 = (int)(0.62166 * height);
		    Hurdle1 = new Hurdle(hurdleX1, hurdleY1, hurdle1);
		    
		    moveTo = timeAreaX;
		    
		    // Lanes 1 and 2 show exit text near the left edge; lanes 3 and 4 near the right.
		    outOfWidthLane1X = (int)(width * (5.85/100));
			outOfWidthLane2X = (int)(width * (5.85/100));
			outOfWidthLane3X = (int)(width * 0.84967);
			outOfWidthLane4X = (int)(width * 0.84967);
		    // Spreads the bar's full length over mapTime seconds.
		    ratio = move_To(timeAreaX, timeAreaX2, mapTime);
		    
		  //Initialization of Map Score and Earnings...
		    mapScore = LoadPreferences("map1level4score");
	    	tempEarnings = LoadPreferences("earning");
	    	
			  // The CustomView constructor reads the car bitmaps and lane heights and spawns the
			  // first car, so it must run after all the setup above.
			  _panelView = new CustomView(this);
			   setContentView(_panelView);
		}

		/**
		 * showDialog builds each id here once, until removeDialog. Every handler removes its
		 * dialog, so the next showDialog rebuilds it with current values such as cash.
		 */
		@Override
		protected Dialog onCreateDialog(int id) 
		{
		Dialog dialog = null;
		switch(id)
		{
			
        	case DIALOG_PAUSED_ID: // Pause dialog
        	{
        		dialog = new Dialog(this);

            	// Don't allow the player to dismiss the dialog, they need to
        		// use a
        		// button to to it.
        		dialog.setCancelable(false);

        		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        		dialog.setContentView(R.layout.dialoge_layout);
        		
        		FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.pause_dialoge);
        		
        		    		
        		final Button main_menu = (Button) dialog.findViewById(R.id.btn_mainmenu);
        		final Button resume = (Button) dialog.findViewById(R.id.btn_resume);
        		final Button  restart = (Button) dialog.findViewById(R.id.btn_restart);
        		final Button music_on_off  = (Button) dialog.findViewById(R.id.btn_music);
        		
        		// The button shows the action it will take: musicoff while music is playing,
        		// musicon while it is paused.
        		if(menu.backgroundSound != null)
        		{
        			if(menu.backgroundSound.isPlaying())
        			{
        				music_on_off.setBackgroundResource(R.drawable.musicoff);
        			}//if
        			else				
        			{
        				music_on_off.setBackgroundResource(R.drawable.musicon);
        			}//else
        		}//if
        		
    	    
        		// Resume restarts music if sound is enabled, adds the paused span to pauseTime,
        		// and lets the clock and physics run again.
        		resume.setOnClickListener(new View.OnClickListener() 
    	        {
    	        	
    	        	@Override
    	        	public void onClick(View v)
    	        	{
    	        		resume.setBackgroundResource(R.drawable.resumeon);
    	        		if(settings_.IsSoundPlaying == true)
    		        	{
    	    	        	if(menu.backgroundSound != null)
    	    	        	{
    	    	        		menu.backgroundSound.start();
    	    	        	}
    		        	}
        				 pauseTime +=endpause-startpause;
    	        		 flgPause = false;
    	        		 removeDialog(DIALOG_PAUSED_ID);
    	        	}
    	        	
    	        });
        		
        		// Both hurdles are reset to shown before a fresh instance of this level is started
        		// and this one finishes.
        		restart.setOnClickListener(new View.OnClickListener() 
    	        {
    	        	
    	        	@Override
    	        	public void onClick(View v)
    	        	{
    	        		HURDLE_SHOW = true;
    	        		HURDLE_SHOW1 = true;
    	        		restart.setBackgroundResource(R.drawable.restarton);
    	        		Intent I = new Intent(Map1Level4.this, Map1Level4.class);
        		    	startActivity(I);
        		    	finish();
        		    	removeDialog(DIALOG_PAUSED_ID);
        		    	
    	        	}
    	        	
    	        });
        		
        		// Toggles playback and keeps settings_.IsSoundPlaying and the button image in step
        		// with it.
        		music_on_off.setOnClickListener(new View.OnClickListener() 
            	{
            		
            		@Override
            		public void onClick(View v)
            		{
            			if(menu.backgroundSound != null)
            	    	{
            	    	      if(menu.backgroundSound.isPlaying())
            	    		  {
            	    			  	menu.backgroundSound.pause();
            	    			  	settings_.IsSoundPlaying = false;
            	    			  	music_on_off.setBackgroundResource(R.drawable.musicon);
            	    		  }//if
            	    	      else
            	    	      {
            	    	    	 menu.backgroundSound.start();
            	    	    	 settings_.IsSoundPlaying = true;
            	    	    	 music_on_off.setBackgroundResource(R.drawable.musicoff);
            	    	      }//else
            	    	      
					    }//if
            		}// onClick
            		
            	});//music_on_off
            	
        		    	
        		// Finishing returns to whatever activity launched this level.
        		main_menu.setOnClickListener(new View.OnClickListener() 
    	        {
    	        	
    	        	@Override
    	        	public void onClick(View v)
    	        	{
    	        		main_menu.setBackgroundResource(R.drawable.mainmenuon);
    	        		
    	        		finish();
        		    	removeDialog(DIALOG_PAUSED_ID);
    	        	}
    	        	
    	        });
        	
    	    	break;
        	
        	}//case DIALOG_PAUSED_ID
        	
    	 
    // Offers to remove the tapped hurdle for 150 cash. The game stays paused from the tap until OK
    // or Cancel.
    case DIALOG_UNLOCKHURDLE_ID: // Unlock hurdle dialog
    {
    	final Dialog unlock_hurdle_dialog = new Dialog(this);

    	// Don't allow the player to dismiss the dialog, they need
    	// to make a choice
    	unlock_hurdle_dialog.setCancelable(false);

    	unlock_hurdle_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	unlock_hurdle_dialog.setContentView(R.layout.unlock_hurdle);
    	
    	FrameLayout unlock_hurdle_layout = (FrameLayout) unlock_hurdle_dialog.findViewById(R.id.unlock_hurdle_layout);
    	
    	
    	final Button btn_remove_hurdle = (Button) unlock_hurdle_dialog.findViewById(R.id.btn_remove_hurdle);
		final Button btn_cancel = (Button) unlock_hurdle_dialog.findViewById(R.id.btn_cancel);
		final Button btn_ok = (Button) unlock_hurdle_dialog.findViewById(R.id.btn_ok);
		
		final TextView txt_total_cash = (TextView) unlock_hurdle_dialog.findViewById(R.id.total_earnings);
		final TextView txt_hurdle_cost = (TextView) unlock_hurdle_dialog.findViewById(R.id.hurdle_cost);
    	// Looks up the same view as txt_hurdle_cost, so hiding it after a purchase hides the cost
    	// line.
    	final TextView txt_cost = (TextView) unlock_hurdle_dialog.findViewById(R.id.hurdle_cost);
    	final TextView txt_msg = (TextView) unlock_hurdle_dialog.findViewById(R.id.txt_unlock_hurdle);
    		txt_total_cash.setText("Total Cash: "+ tempEarnings +"$");
    		txt_hurdle_cost.setText("Cost: 150$");
        	txt_msg.setText("Remove Hurdle for 150$?");
			
        	// With too little cash, for example 120, only OK is shown and the message says so.
        	if(tempEarnings < 150)
        	{
        		btn_ok.setVisibility(View.VISIBLE);
        		btn_remove_hurdle.setVisibility(View.INVISIBLE);
        		btn_cancel.setVisibility(View.INVISIBLE);
        		
        		txt_msg.setText("Insufficient Cash ");
        		
        	}
        	
// Buttons Click Listeners....        	
    // *********** Remove Hurdle						
		btn_remove_hurdle.setOnClickListener(new View.OnClickListener() 
    	{
    	@Override
    	public void onClick(View v) 
    		{
        		v.setBackgroundResource(R.drawable.removehurdleon);
        		// chkHurdle, set by the tap, picks the hurdle. Copying its flag into the static
        		// field stops onDraw from drawing it and stops the collision checks from using it.
        		if(chkHurdle == 1)
        		{
        			Hurdle.setHurdleShow(false);
        			HURDLE_SHOW = Hurdle.getHurdleShow();
        		}//if
        		else if(chkHurdle == 2)
        		{
        			Hurdle1.setHurdleShow(false);
        			HURDLE_SHOW1 = Hurdle1.getHurdleShow();
        		}//else if
        		// Deducted in memory only; the preference is rewritten only when the level ends in
        		// success.
        		tempEarnings = tempEarnings - 150 ;
        		
        		// After a purchase only OK remains, and the cash line shows the new balance.
        		v.setVisibility(View.INVISIBLE);
        		btn_cancel.setVisibility(View.INVISIBLE);
        		btn_ok.setVisibility(View.VISIBLE);
        		txt_cost.setVisibility(View.INVISIBLE);
        		txt_total_cash.setText("Remaining Cash: " + tempEarnings+"$" );
        		txt_msg.setText("Hurdle Removed");      		
        		
    		}//onClick

    	});// btn_remove_hurdle            	
        	    	
//		 *********** Unlock Ok Button						
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				v.setBackgroundResource(R.drawable.okon);
				// OK and Cancel both add the paused span to pauseTime and clear flgPause, the same
				// as Resume.
				removeDialog(DIALOG_UNLOCKHURDLE_ID);
				
				 pauseTime +=endpause-startpause;
	        	 flgPause = false;
	        	 
				}// onclick
			
		});//btn_ok

		 //  *********** Unlock Cancel Button						
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.setBackgroundResource(R.drawable.cancelon);
				removeDialog(DIALOG_UNLOCKHURDLE_ID);
				
				pauseTime +=endpause-startpause;
	       		 flgPause = false;
				}
			
		});//btn_cancel

		dialog = unlock_hurdle_dialog;
		break;
    }
         
    // Built when a crash or time-up has posted message 0, or when onResume finds a crash.
    case DIALOG_LEVEL_END_ID:
    {
				final Dialog level_End_dialog = new Dialog(this);

            	// Don't allow the player to dismiss the dialog, they need to
				// use a
				// button to to it.
				level_End_dialog.setCancelable(false);

			level_End_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			level_End_dialog.setContentView(R.layout.endgame);
			
			FrameLayout layout = (FrameLayout) level_End_dialog.findViewById(R.id.endgame_layouts);
			
			final Button main_menue = (Button) level_End_dialog.findViewById(R.id.mainmenu);
        	final Button restarte = (Button) level_End_dialog.findViewById(R.id.restart);
        	final Button subButton = (Button) level_End_dialog.findViewById(R.id.submitScore);
        	final Button highButton = (Button) level_End_dialog.findViewById(R.id.highscore);
        	
        	final TextView min_Score = (TextView) level_End_dialog.findViewById(R.id.score_required);
        	final TextView level_status = (TextView) level_End_dialog.findViewById(R.id.level_status);
        	final TextView score = (TextView) level_End_dialog.findViewById(R.id.level_score);
        	final TextView earnings = (TextView) level_End_dialog.findViewById(R.id.level_earning);
        	
        	
        	// A crash wins over everything, so a crash with a high score still reads Game Over.
        	// Time-up under 150 fails the level. Both failure paths reset the hurdles.
        	if(movingCrash)
        	{
        		level_status.setText("Game Over");
				min_Score.setText("Min. 150 Score Required to level up");
				 HURDLE_SHOW = true;
				 HURDLE_SHOW1 = true ;
			}
			  else if(Score< 150 && timeUp)
			{
				level_status.setText("Level Failed");
				 HURDLE_SHOW = true;
				 HURDLE_SHOW1 = true;
				min_Score.setText("Min. 150 Score Required to level up");
				
			}//else if
			else
			{
				
				level_status.setText("More Levels Comming Up...");
				if(Score >= 150 )
				{
					// Raises the unlocked-maps value to 5 only if it is lower, so higher progress
					// is never reduced. A missing key reads -1 and is set to 5.
					if(LoadPreferences("maps") < 5)
					{
						SavePreferences("maps", 5);   // To unlock next Level...	
						
					}
				}
				// The only place this level stores earnings, including any hurdle purchase.
				SavePreferences("earning", tempEarnings);
				restarte.setBackgroundResource(R.drawable.again);
				
			}//Level Success...
        	score.setText(""+Score);
        	// Shows the stored earnings, so after a failure it shows the saved total, not the
        	// in-memory one.
        	earnings.setText(LoadPreferences("earning")+"$");
    
        	main_menue.setOnClickListener(new View.OnClickListener() 
	        {
	        	
	        	@Override
	        	public void onClick(View v)
	        	{
	        		main_menue.setBackgroundResource(R.drawable.mainmenuon);
	        		removeDialog(DIALOG_LEVEL_END_ID);
	        		finish();
	        	}
	        	
	        });
        	
        	restarte.setOnClickListener(new View.OnClickListener() 
	        {
	        	
	        	@Override
	        	public void onClick(View v)
	        	{
	        		// Above 150 and not paused, the same level is started again with the hurdle
	        		// flags kept. Exactly 150 falls to the else branch, which resets them first.
	        		if(Score > 150 && !flgPause)
	        		{
	        		restarte.setBackgroundResource(R.drawable.againon);
	        		Intent nextLevel = new Intent(Map1Level4.this, Map1Level4.class);
	        		removeDialog(DIALOG_LEVEL_END_ID);
	        		startActivity(nextLevel);
	        		finish();
	        		}
	        		else
	        		{
	        			
	        			HURDLE_SHOW = true;
		        		HURDLE_SHOW1 = true ;
	        		restarte.setBackgroundResource(R.drawable.restarton);
	        		Intent restart = new Intent(Map1Level4.this, Map1Level4.class);
	        		startActivity(restart);
        			removeDialog(DIALOG_LEVEL_END_ID);
        			finish();
	        		}//else
	        	}
	        	
	        });
        	subButton.setOnClickListener(new View.OnClickListener() 
	        {
	        	
	        	@Override
	        	public void onClick(View v)
	        	{
	        		subButton.setBackgroundResource(R.drawable.submitscoreon);
	        		// SubmitScore receives the level score under the "score" extra.
	        		Intent intent = new Intent(Map1Level4.this,SubmitScore.class);
	    			intent.putExtra("score", Score);
	    			startActivity(intent);
	        		
	    			removeDialog(DIALOG_LEVEL_END_ID);
	        		finish();
	        		
	        	}
	        	
	        });
        	
        	highButton.setOnClickListener(new View.OnClickListener()
        	{
				@Override
				public void onClick(View v)
				{
					highButton.setBackgroundResource(R.drawable.highscoreon);
					// If opening the leaderboard throws, a toast is shown instead; the level
					// finishes either way.
					try
					{
						Dashboard.openLeaderboard("LEADERBOARD_ID");
					}catch(Exception e)
					 {
						Toast.makeText(Map1Level4.this, "Request can't be made, you are not connected to internet", Toast.LENGTH_SHORT).show();
					 }	
					finish();
				}
				
			});
        	dialog = level_End_dialog;
        	break;   	
    }
    
      case KEY_BACK:
      {
		        
    	  // This dialog calls show() on itself here, and showDialog shows it as well.
    	  final Dialog back_dialog = new Dialog(this);

            	// Don't allow the player to dismiss the dialog, they need to
				// use a
				// button to to it.
            	back_dialog.setCancelable(false);

            	back_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            	back_dialog.setContentView(R.layout.keyback);
				back_dialog.show();
				
				final Button yes = (Button) back_dialog.findViewById(R.id.yes);
				final Button no = (Button) back_dialog.findViewById(R.id.no);
				FrameLayout layout = (FrameLayout) back_dialog.findViewById(R.id.keyback);
				
				    	
				
				yes.setOnClickListener(new View.OnClickListener() 
		        {
		        	
		        	@Override
		        	public void onClick(View v)
		        	{
		        		yes.setBackgroundResource(R.drawable.yeson);
		        		// Yes leaves the level without saving anything.
		        		finish();
		        		removeDialog(KEY_BACK);
		        	}
		        	
		        });
				
				no.setOnClickListener(new View.OnClickListener() 
		        {
		        	
		        	@Override
		        	public void onClick(View v)
		        	{
		        		no.setBackgroundResource(R.drawable.noon);
		        		// No restores music if enabled and resumes play the same way as the pause
		        		// dialog's Resume.
		        		if(settings_.IsSoundPlaying == true)
			        	{
		    	        	if(menu.backgroundSound != null)
		    	        	{
		    	        		menu.backgroundSound.start();
		    	        	}
			        	}
		        		
		        		 pauseTime +=endpause-startpause;
			        	 flgPause = false;
			        	 
		        		removeDialog(KEY_BACK);
		        	}
		        	
		        });
				
				dialog = back_dialog;
		    	break;
      }
		}//switch
	
		return dialog ;
			
        }
	
	    /**
	     * Leaving the screen pauses music and play. The pause dialog is removed so onResume can
	     * build a fresh one.
	     */
	    @Override
	    public void onPause() 
	    {
		super.onPause();
		pause_chk=1;
		if(menu.backgroundSound != null)
		menu.backgroundSound.pause();
		
		flgPause = true ;
		
		removeDialog(DIALOG_PAUSED_ID);
	    }
    
    @Override
    public void onResume() 
    {
	super.onResume();
	// On return after a background trip, a crashed level shows the end dialog again and a running
	// level shows the pause dialog; after time-up, nothing is shown.
	if(pause_chk==1 && !timeUp )
	{
		if(movingCrash)
		{
			m_Handler.sendEmptyMessage(0);
		}//if
		else
		{
			showDialog(DIALOG_PAUSED_ID);	
		}//else
	}//if
    }//OnResume
    
    @Override
    public void onDestroy()
   	{	
    	// Drops the bitmap references and asks for a collection before the activity is torn down.
    	map3=null;
    	car = null ;
    	car2 = null ;
    	car3 = null ;
    	car4 = null ;
    	car5 = null ;
    	car6 = null ;
    	crash = null ;
    	no1 = null ;
    	no2 = null ;
    	no3 = null ;
    	no4 = null ;
    	pause = null ;
    	arrow = null ;
    	System.gc();
   		super.onDestroy();
   	}
	
	 /**
	  * Holds the cars and lane bookkeeping, computes each step in update_physics, draws in onDraw,
	  * and turns touches into lane targets.
	  */
	 class CustomView extends SurfaceView implements SurfaceHolder.Callback 
	 {
	 private TutorialThread _thread;

	 /**
	  * Every live car. Each car is also in one lane list or in movingObjList: spawns go into their
	  * lane list, a lane-change drop moves the car to movingObjList, reaching the target moves it
	  * into the target lane's list, and leaving the screen removes it from both.
	  */
	 public ArrayList <DragGraphicObject> car_Objects  = null ;			
	 //Lists For the Lanes..
	 public ArrayList <DragGraphicObject> lane11 = null ;
	 /**
	  * lane11..lane44 hold the cars settled in each lane. They are checked pairwise for
	  * collisions.
	  */
	 public ArrayList <DragGraphicObject> lane22 = null ;
	 public ArrayList <DragGraphicObject> lane33 = null ;
	 public ArrayList <DragGraphicObject> lane44 = null ;
	 /**
	  * Cars that are changing lanes. Each one that is turning is checked against every lane list.
	  */
	 public ArrayList <DragGraphicObject> movingObjList = null ;
	 /**
	  * image_Objects holds the six car bitmaps picked by randCarNo. car_numbers holds the
	  * destination badges, where index = destination - 1.
	  */
	 public ArrayList<Bitmap> image_Objects = null ;
	 public ArrayList<Bitmap> car_numbers = null ;
		
	 public int randCarNo,randCardestination;
		
	 Random	rand = new Random();
		
	 /**
	  * These toggles make addCars spawn in the lane order 1, 3, 2, 4, then repeat, alternating
	  * between the right-hand start (lanes 1 and 2) and the left-hand start (lanes 3 and 4).
	  */
	 private boolean flgforLeft = true, flgforRight = false, lane1 = true,lane2  = false,
				lane3 = true, lane4 = false;
				   
	 /**
	  * Possible destinations for cars spawned in lanes 3 and 4.
	  */
	 public Integer[] array={3, 4};
			
	Paint paint,timePaint,paintText;
	//Path Lists...
	Path plane1,plane2,plane3,plane4;
	private boolean onRemoveBtn;
	
	public boolean moveCrossed = false ;
	/**
	 * Guide line from the grabbed car to the drag point, rebuilt in update_physics and stroked in
	 * onDraw while flgPath is true.
	 */
	public Path path;
	
	
		public CustomView(Context context) 
		{
		super(context);
		// Registering the callback ties the game thread's start and stop to the surface's
		// lifetime.
		getHolder().addCallback(this);

		// The bitmaps added below come from onCreate, so this view must be built after they are
		// decoded.
		car_Objects = new ArrayList <DragGraphicObject> () ; 
		lane11 = new ArrayList <DragGraphicObject> () ; 
		lane22 = new ArrayList <DragGraphicObject> () ; 
		lane33 = new ArrayList <DragGraphicObject> () ;
		lane44  = new ArrayList <DragGraphicObject> () ; 
		movingObjList = new ArrayList <DragGraphicObject> () ;
		image_Objects  = new ArrayList <Bitmap> ();
		car_numbers = new ArrayList<Bitmap>();
		
		//Adding the car images and destination number images to the lists
		image_Objects.add(car);
		image_Objects.add(car2);
		image_Objects.add(car3);
		image_Objects.add(car4);
		image_Objects.add(car5);
		image_Objects.add(car6);
		
		car_numbers.add(no1);
		car_numbers.add(no2);
		car_numbers.add(no3);
		car_numbers.add(no4);
		
		flgCrashed = false ;
		flgDown = false;
		// Green 4 px stroke for the drag guide path.
		paint = new Paint();  
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		
		timePaint = new Paint();
		palane1 = new Paint();
		palane2 = new Paint();
		palane3 = new Paint();
		palane4 = new Paint();
		timePaint.setColor(Color.RED);
		palane1.setColor(Color.GREEN);
        palane2.setColor(Color.BLUE);
        palane3.setColor(Color.CYAN);
        palane4.setColor(Color.RED);
        // timePaint draws the red timer bar.
        timePaint.setStyle(Paint.Style.STROKE);
        palane4.setStyle(Paint.Style.STROKE);
        palane4.setStyle(Paint.Style.STROKE);
        palane4.setStyle(Paint.Style.STROKE);
        palane4.setStyle(Paint.Style.STROKE);
        timePaint.setStrokeWidth(4);
        palane1.setStrokeWidth(4);
        palane2.setStrokeWidth(4);
        palane3.setStrokeWidth(4);
        palane4.setStrokeWidth(4);
        
        tanim_Paint = new Paint();
        tanim_Paint.setColor(Color.GREEN);
        
		flgMoveLane1 = false;
		flgMoveLane2 = false;
		flgMoveLane3 = false;
		flgMoveLane4 = false;
		// White 25 px text for the score, cash, level number and countdown.
		paintText = new Paint();
		paintText.setColor(Color.WHITE);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setStrokeWidth(10);
        paintText.setTextSize(25);
		flgPause = false;
		plane1 = new Path() ; plane2 = new Path() ; plane3 = new Path() ;plane4 = new Path() ;
		path = new Path();
		leftline = new Path(); rightline = new Path();
		topline = new Path(); bottomline = new Path();
		diagonal = new Path(); secondDiagonal = new Path() ;
		timePath = new Path();
		checkTime = 0;
		// Spawns one car before the game thread starts, in lane 1.
		addCars();
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
		{
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) 
		{
		// A Thread cannot be restarted, so each new surface gets a fresh loop thread.
		_thread = new TutorialThread(getHolder(), this);
		_thread.setRunning(true);
		_thread.start();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) 
		{
		// Clears the run flag, then waits for the thread to finish its current frame so it does
		// not draw on a destroyed surface. An interrupted join is simply retried.
		boolean retry = true;
		_thread.setRunning(false);
		while (retry) 
		{
			try
			{
					_thread.join();
					retry = false;
			}
			catch (InterruptedException e) {
			}
		}
		}

		    /**
		     * Draws one frame; called from within the TutorialThread loop.
		     */
			@Override
			public void onDraw(Canvas cnv) 
			{		
				// Any exception thrown while drawing is discarded, and the loop goes on to the
				// next frame.
				try
				{
					cnv.drawBitmap(map3, 0, 0, null);
					
					// adReceived is never set in this class, so the blink counter only runs if
					// another part of the program sets it.
					if(adReceived)
					{
						if(adBlink < 15)
						{
							adBlink++ ;
						}else if(adBlink >= 15 && adBlink < 30)
						{
							adBlink++ ;
							if(adBlink == 30)
							{
								adBlink = 0 ;
							}
						}
					}
		
					// outOfWidthLane picks where the animated exit text appears.
					if(flgtext_animate)
					{
						if(outOfWidthLane == 1)
						{
							animate(cnv, outOfWidthLane1X, mY1,msg);	
		
						}else if(outOfWidthLane == 2)
						{
							animate(cnv, outOfWidthLane2X,mY2,msg);	
		
						}else if(outOfWidthLane == 3)
						{
							animate(cnv, outOfWidthLane3X,mY3,msg);
		
						}else if(outOfWidthLane == 4)
						{
							animate(cnv, outOfWidthLane4X, mY4, msg);	
		
						}//else if
					}//flg animate
					
			if(flgPath)
			{
				cnv.drawPath(path, paint);
			}//if
			
			// Example: 75,500 ms gives 75 seconds, which is shown as minutes 1 and seconds 15.
			if(!flgPause)
			{
					miliseconds = System.currentTimeMillis()-start-pauseTime;
					seconds = (int) (miliseconds/1000.0f);//Calculate Seconds
		
		            minutes = seconds / 60;//Calculate Minutes
		           
		            seconds = seconds % 60;//Calculate Seconds
		            
		            // Refreshed on every running frame, so when a pause begins it holds the moment
		            // of the last running frame.
		            startpause = System.currentTimeMillis();
		            
		            time = " "+minutes+" : "+ seconds;
		            	            
			}
            else if(flgPause)
            {
            	// Updated on every paused frame; resume buttons subtract startpause from it.
            	endpause = System.currentTimeMillis();
            }
			
				// One second is used up whenever the seconds value differs from the previous
				// frame's. Because seconds wraps from 59 to 0, the minute change still counts as a
				// tick.
				if(checkSecond > 0)
				{
					if(tempSecond != seconds)
						{
							checkSecond--;
							moveTo += ratio;
						}			
				}
				
				// The number only appears during the last ten seconds.
				if(checkSecond <= 10)
				{
					cnv.drawText(""+checkSecond, timePopX,timePopY, paintText);		
				}
				
				tempSecond = seconds;
				
				// Time-up stops physics on the next update. chkofSecond lets only the first zero
				// frame post the end message.
				if(checkSecond == 0)
				{
					timeUp = true ;
					if(chkofSecond == 1)
					{
						chkofSecond = 2;
						m_Handler.sendEmptyMessage(0);
					}
				}
				
				// The bar runs from its fixed start to moveTo. The arrow sits 7 px left of the
				// bar's end.
				cnv.drawLine(timeAreaX, timeAreaY, moveTo, timeAreaY, timePaint);
				cnv.drawBitmap(arrow, moveTo-7, arrowMoveToY, null);
				cnv.drawText(""+tempEarnings, cashAreaX, cashAreaY, paintText);
				// This level's number is drawn as a constant.
				cnv.drawText(""+4, levelAreaX,levelAreaY, paintText);
				cnv.drawText(""+Score, scoreAreaX, scoreAreaY, paintText);
				// The pause icon sits in the top-right corner; onTouchEvent hit-tests the same
				// rectangle.
				cnv.drawBitmap(pause, width-pause.getWidth(),0, null);
		
				// Each hurdle that is still shown has the tap-to-remove label drawn just above it.
				if(HURDLE_SHOW)
        		{
        			Hurdle.draw(cnv);
        			cnv.drawBitmap(click_to_remove, Hurdle.getX(), (Hurdle.getY()-click_to_remove.getHeight()), null);
        		}//if
				
				if(HURDLE_SHOW1)
        		{
        			Hurdle1.draw(cnv);
        			cnv.drawBitmap(click_to_remove, Hurdle1.getX(), (Hurdle1.getY()-click_to_remove.getHeight()), null);
        		}//if
					// Cars flagged as off-screen are skipped but stay in the list until
					// update_physics removes them.
					for (int i=0; i<car_Objects.size(); i++)
					{
						if(!car_Objects.get(i).flgOutOfwidth)
						{
							car_Objects.get(i).draw(cnv);
							plane1.reset()  ;   plane2.reset() ; plane3.reset() ; plane4.reset() ;
							leftline.reset(); rightline.reset(); topline.reset(); bottomline.reset(); diagonal.reset();
							secondDiagonal.reset(); timePath.reset();
							
							// The edges use getBitmap for both width and height. The diagonals use
							// getActualBitmap for width.
							topline.moveTo(car_Objects.get(i).getX() - (car_Objects.get(i).getBitmap().getWidth()/2), car_Objects.get(i).getY() - (car_Objects.get(i).getBitmap().getHeight()/2));
							topline.lineTo(car_Objects.get(i).getX() + (car_Objects.get(i).getBitmap().getWidth()/2), car_Objects.get(i).getY() - (car_Objects.get(i).getBitmap().getHeight()/2));
							rightline.moveTo(car_Objects.get(i).getX() + (car_Objects.get(i).getBitmap().getWidth()/2), car_Objects.get(i).getY() - (car_Objects.get(i).getBitmap().getHeight()/2));
							rightline.lineTo(car_Objects.get(i).getX() + (car_Objects.get(i).getBitmap().getWidth()/2), car_Objects.get(i).getY() + (car_Objects.get(i).getBitmap().getHeight()/2));
							bottomline.moveTo(car_Objects.get(i).getX() - (car_Objects.get(i).getBitmap().getWidth()/2), car_Objects.get(i).getY() + (car_Objects.get(i).getBitmap().getHeight()/2));
							bottomline.lineTo(car_Objects.get(i).getX() + (car_Objects.get(i).getBitmap().getWidth()/2), car_Objects.get(i).getY() + (car_Objects.get(i).getBitmap().getHeight()/2));
							diagonal.moveTo(car_Objects.get(i).getX() - (car_Objects.get(i).getActualBitmap().getWidth()/2), car_Objects.get(i).getY() - (car_Objects.get(i).getBitmap().getHeight()/2));
							diagonal.lineTo(car_Objects.get(i).getX() + (car_Objects.get(i).getActualBitmap().getWidth()/2), car_Objects.get(i).getY() + (car_Objects.get(i).getBitmap().getHeight()/2));
							secondDiagonal.moveTo(car_Objects.get(i).getX() - (car_Objects.get(i).getActualBitmap().getWidth()/2), car_Objects.get(i).getY() + (car_Objects.get(i).getBitmap().getHeight()/2));
							secondDiagonal.lineTo(car_Objects.get(i).getX() + (car_Objects.get(i).getActualBitmap().getWidth()/2), car_Objects.get(i).getY() - (car_Objects.get(i).getBitmap().getHeight()/2));
							
							// A car that has reached its target clears the drag guide.
							if(car_Objects.get(i).flgCarReached)
							{
								path.reset();
							}//if
						}//if out of widthObjects
					}//for	
		
					// Crashed stops the loop, so this frame with the crash bitmap is the last one
					// posted.
					if(counter == 1)
					{
						cnv.drawBitmap(crash, crashX-(crash.getWidth()/2), (crashY-(crash.getHeight()/2)-10), null);
						flgPause = true ;
						crashdelaycheck = true;
		
						Crashed();
		
					}//if
	
			}//try	
				catch (Exception e) 
				{
				}	
	
			}//onDraw
			
			
			//Function for the Animation...
			public void animate(Canvas canvas, int objWidth, int objHeight,String msg)
			{
				
				// Over 30 frames, i_anim goes from 2 to 11 while drawing, so the text grows from
				// size 10 at alpha 235 to size 55 at alpha 145.
				if(tanim_counter < 30)
				{
					tanim_Paint.setTypeface(Typeface.DEFAULT_BOLD);
					tanim_Paint.setAlpha(255-(i_anim*10));
					tanim_Paint.setTextSize(i_anim*5);
					canvas.drawText(msg,
						objWidth, objHeight, tanim_Paint);	
					tanim_counter += 1;
					if(tanim_counter % 3 == 0)
						i_anim++;
					
		
				}else 
				{
					// Stops further calls from onDraw until the next exit resets the counters.
					flgtext_animate = false;
				}
			
			}//animate
			
			
			/**
			 * Call when Crash is Occur
			 * */
			public void Crashed()
			{			
				// Ends the game loop after the current frame; the end dialog comes from the
				// message posted below.
				_thread.setRunning(false);
				// handlerCheck makes sure the level-end message is posted only once.
				if(intent == null && 
						handlerCheck == 0)
				{
					handlerCheck = 1;
					m_Handler.sendEmptyMessage(0);
				}
			}
			
			
			/**
			 * Order: per-car reach, exit, guide and hurdle checks; then same-lane pairs; then
			 * turning cars against the lanes; then movement and spawning. Everything except
			 * crashdelay is skipped after time-up, after a crash, or while paused.
			 */
			public void update_physics() 
			{
	
				if(!timeUp && !movingCrash && !flgPause)
				{				
					for (int index = 0; index < car_Objects.size(); index++)
					{
							DragGraphicObject ob = car_Objects.get(index);
							
							if(ob.flgCarReached)
							{
									// When sameZone is false, reaching the target plays the
									// lane-change sound and clears sameLane.
									if(!ob.sameZone)
									{
										if(menu.lineChange != null)
										{
											menu.lineChange.start();
											car_Objects.get(index).sameLane = false;
										}
									}
									
									// A lane-changing car joins its target lane's list, and
									// flgLane records the new lane for later scoring and removal.
									if(movingObjList.contains(ob))
									{
										movingObjList.remove(ob);
								
										if(ob.directedLane == 1)
										{
											lane11.add(ob);ob.flgLane = 1 ;
		
										}else if(ob.directedLane == 2)
										{
											lane22.add(ob);ob.flgLane = 2;
		
										}else if(ob.directedLane == 3)
										{
											lane33.add(ob);ob.flgLane = 3;
		
										}else if(ob.directedLane == 4)
										{
											lane44.add(ob);ob.flgLane = 4;								
		
										}//elseif	
									}
								
								//Resetting the Y value again to its origin Y
								ob.flgCarReached = false;
								// fy is the target lane centre set on touch-up, so the car lands
								// exactly on the lane line.
								ob.setY(ob.fy);
									
							}
		
							if(ob.flgOutOfwidth)
							{
		
								// Counts exits since the last successful removal; only the first
								// of them restarts the animation.
								checkflgOutOfWidth += 1;
								
								if(checkflgOutOfWidth == 1)
								{
									//Animation Activity
									
									flgtext_animate = true;
									outOfWidthLane = car_Objects.get(index).flgLane;
									tanim_counter = 0;
									i_anim = 2;
								}//if
		
								removedObjectlane = car_Objects.get(index).getlane();
								// A car with destination 1 that leaves from lane 1 earns +10.
								// Leaving from lane 2 costs 10, and a Score of 0 stays at 0.
								if(car_Objects.get(index).flgLane == car_Objects.get(index).destination)
								{
									Score += 10;
									passed += 10;
									msg = "+10";
									if(menu.positivePoint != null)
									menu.positivePoint.start();
								}//if
								else
								{
									msg = "-10";
									Score -= 10;
									if(menu.negativePoint != null)
									menu.negativePoint.start();
									if(Score < 0)
										Score = 0;
									
									if(passed == 50)
									{
										tempEarnings = tempEarnings + 10;
										passed = 0;
									}//if
								}//else		
								
								// mapScore is the best score as loaded at start, raised here with
								// each new best, which is written synchronously from the game
								// thread.
								if(mapScore < Score)
								{
									mapScore = Score;
									SavePreferences("map1level4score", Score);
								}//if
								
								// Five correct exits make passed 50, which adds 10 to earnings and
								// restarts the count.
								if(passed == 50)
								{
	
									tempEarnings = tempEarnings + 10;
									passed = 0;
								}//if
		
								//Removing Cars from List...
								if(ob.flgLane == 1)
								{
									// The counter is cleared only when the car was found in its
									// lane list, which lets the next exit animate again.
									if(lane11.contains(ob))
									{
										lane11.remove(ob);
										checkflgOutOfWidth = 0;
									}
								}else if(ob.flgLane == 2)
								{
									if(lane22.contains(ob))
									{
										lane22.remove(ob);
									checkflgOutOfWidth = 0;
									}
								}else if(ob.flgLane == 3)
								{
									if(lane33.contains(ob))
									{
										lane33.remove(ob);
										checkflgOutOfWidth = 0;
									}
								}else if(ob.flgLane == 4)
								{
									if(lane44.contains(ob))
									{
										lane44.remove(ob);
										checkflgOutOfWidth = 0;
									}
								}
								
								// The lock matches the one addCars uses for this list.
								synchronized (car_Objects) 
								{
									car_Objects.remove(index);
								}//sync
								// the removed car no longer sits at this index
								index--;
								continue;
								
							}		
		
							// While a car is held and a lane band is targeted, the guide runs from
							// the car's front edge to the drag point on that lane's centre line.
							if(ob.catched)
							{
								if(flgPath)
								{
									// Angle 180 or quadrants 2 and 3 count as heading left, so the
									// guide starts from the car's left edge.
									if(ob.angle == 180 || ob.angle_quad == 2 || ob.angle_quad == 3)
									{
										if(flgMoveLane1)
										{
											// If the drag point is less than 25 px ahead, the
											// endpoint is one car width ahead instead. For
											// example, a car at x 300 with width 60 and a drag at
											// 290 gives an endpoint of 240.
											if(ob.getX()-move_mX < 25)
											{
												path.reset();
												path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY1);
											}
											else
											{
												path.reset();
												path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(move_mX, mY1);
											}
										}
										else if(flgMoveLane2)
										{
											if(ob.getX()-move_mX < 25)
											{
												path.reset();
												path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY2);
											}
											else
											{
												path.reset();
												path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(move_mX, mY2);
											}
											
										}
										else if(flgMoveLane3)
										{
											if(ob.getX()-move_mX < 25)
											{
												path.reset();
												path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY3);
											}
											else
											{
												path.reset();
												path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(move_mX, mY3);
											}
										}
										else if(flgMoveLane4)
										{
											if(ob.getX()-move_mX < 25)
											{
												path.reset();
												path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY4);
											}
											else
											{
												path.reset();
												path.moveTo(ob.getX()-(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(move_mX, mY4);
											}
											
										}
									}//if
									else if(ob.angle == 0.0 || ob.angle_quad == 4 || ob.angle_quad == 1)
									{
										// Heading right: the guide starts at the right edge. A
										// drag point at least 25 px ahead is used as it is;
										// otherwise the endpoint is one car width ahead.
										if(flgMoveLane1)
										{
											if(move_mX-ob.getX() >= 25)
											{
												path.reset();
												path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(move_mX, mY1);
											}
											else
											{
												path.reset();
												path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(ob.getX()+ob.getBitmap().getWidth(), mY1);
											}
											
										}
										else if(flgMoveLane2)
										{
											if(move_mX-ob.getX() >= 25)
											{
												path.reset();
												path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(move_mX, mY2);
											}
											else
											{
												path.reset();
												path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(ob.getX()+ob.getBitmap().getWidth(), mY2);
											}
										}
										else if(flgMoveLane3)
										{
											if(move_mX-ob.getX() >= 25)
											{
												path.reset();
												path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(move_mX, mY3);
											}
											else
											{
												path.reset();
												path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(ob.getX()+ob.getBitmap().getWidth(), mY3);
											}
										}
										else if(flgMoveLane4)
										{
											if(move_mX-ob.getX() >= 25)
											{
												path.reset();
												path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(move_mX, mY4);
											}
											else
											{
												path.reset();
												path.moveTo(ob.getX()+(ob.getBitmap().getWidth()/2), ob.getY());
												path.lineTo(ob.getX()+ob.getBitmap().getWidth(), mY4);								
											}
										}
									}//else if
								}
							}
		
							//Collision of cars with the visible hurdles
							if(!movingCrash)
							{
								// Each outer iteration checks every car against each visible
								// hurdle. break only leaves this inner loop; the outer loop still
								// handles the remaining cars.
								for (int i=0;i<car_Objects.size();i++)
								{
									if(HURDLE_SHOW && car_Objects.get(i).issCollideWithHurdle(Hurdle))
									{
										// The crash image is centred between the car and the
										// hurdle positions.
										crashX = (car_Objects.get(i).getX()+Hurdle.getX())/2;
										crashY = (car_Objects.get(i).getY()+Hurdle.getY())/2;
		                              	
										counter = 1;
										path.reset();
										if(menu.crashsound != null)
										menu.crashsound.start();
										movingCrash = true;
										break;
					                } //if
									
									if(HURDLE_SHOW1 && car_Objects.get(i).issCollideWithHurdle(Hurdle1))
									{
										crashX = (car_Objects.get(i).getX()+Hurdle1.getX())/2;
										crashY = (car_Objects.get(i).getY()+Hurdle1.getY())/2;
                              	
										counter = 1;
										path.reset();
										if(menu.crashsound != null)
										menu.crashsound.start();
										movingCrash = true;
										break;
						            }//if
								}//for
							}
						}//0for
		
					// Car-to-car checks are skipped if a hurdle crash was already found in this
					// pass.
					if(counter != 1)
					{
					if(!movingCrash && lane11.size() > 1)
					{
						for (int j=0; j<lane11.size()-1; j++)
						{
							for (int in=j+1; in < lane11.size(); in++) 
							{
									// issCollide is tried in both argument orders. The first hit
									// sets the crash point and ends both loops.
									if(lane11.get(j).issCollide(lane11.get(in)) ||lane11.get(in).issCollide(lane11.get(j)))
									{
										crashX = (lane11.get(j).getX()+lane11.get(in).getX())/2;
										crashY = (lane11.get(j).getY()+lane11.get(in).getY())/2;
		                              	
										counter = 1;
										path.reset();
										if(menu.crashsound != null)
										menu.crashsound.start();
										movingCrash = true;
										break;
		                            
									}
							}//for--In
							
							if(movingCrash)
								break;
									
						}//for--j
					}//if
					
					if(!movingCrash && lane22.size() > 1)
					{
						for (int j=0; j<lane22.size()-1; j++)
						{
								for (int in=j+1; in < lane22.size(); in++) 
								{
									if(lane22.get(j).issCollide(lane22.get(in)) ||lane22.get(in).issCollide(lane22.get(j)))
									{
		                              	crashX = (lane22.get(j).getX()+lane22.get(in).getX())/2;
		                              	crashY = (lane22.get(j).getY()+lane22.get(in).getY())/2;
		                              	
		                              	counter = 1;
		                              	path.reset();
		                              	if(menu.crashsound != null)
										menu.crashsound.start();
		                              	movingCrash = true;
		                              	break;
									
		                            
								}
						}//for--In
						
						if(movingCrash)
							break;
								
					}//for--j
					}//if
					
					if(!movingCrash && lane33.size() > 1)
					{
						for (int j=0; j<lane33.size()-1; j++)
						{
							for (int in=j+1; in < lane33.size(); in++) 
								{
									if(lane33.get(j).issCollide(lane33.get(in)) ||lane33.get(in).issCollide(lane33.get(j)))
									{
		                              	crashX = (lane33.get(j).getX()+lane33.get(in).getX())/2;
		                              	crashY = (lane33.get(j).getY()+lane33.get(in).getY())/2;
		                              	
		                              	counter = 1;
		                              	path.reset();
		                            	if(menu.crashsound != null)
										menu.crashsound.start();
		                              	movingCrash = true;
		                              	break;
		                            
									}
						}//for--In
							if(movingCrash)
								break;
									
						}//for--j
					}//if
					
					if(!movingCrash && lane44.size() > 1)
					{
					for (int j=0; j<lane44.size()-1; j++)
					{
							for (int in=j+1; in < lane44.size(); in++) 
							{
								if(lane44.get(j).issCollide(lane44.get(in)) ||lane44.get(in).issCollide(lane44.get(j)))
								{
	                              	crashX = (lane44.get(j).getX()+lane44.get(in).getX())/2;
	                              	crashY = (lane44.get(j).getY()+lane44.get(in).getY())/2;
	                              	
	                              	counter = 1;
	                              	path.reset();
	                              	if(menu.crashsound != null)
									menu.crashsound.start();
	                              	movingCrash = true;
	                              	break;
	                            
								}
						}//for--In
						
						if(movingCrash)
							break;
								
					}//for--j
					}//if   
					
				if(!movingCrash && movingObjList != null)
				{
					for (int no=0;no<movingObjList.size(); no++) 
					{
						DragGraphicObject ob = movingObjList.get(no);
					// Only cars that are turning are checked, and each is tested against every car
					// in all four lane lists.
					if(ob.getFlgTurn())
					{
								
								if(!movingCrash)
								{
										for (int i=0;i<lane11.size();i++)
										{
											if(movingObjList.get(no).issCollide(lane11.get(i)) ||lane11.get(i).issCollide(movingObjList.get(no)))
											{
		                              	crashX = (lane11.get(i).getX()+movingObjList.get(no).getX())/2;
		                              	crashY = (lane11.get(i).getY()+movingObjList.get(no).getY())/2;
		                              	
		                              	counter = 1;
		                              	path.reset();
		                              	if(menu.crashsound != null)
									menu.crashsound.start();
		                              	movingCrash = true;
		                              	break;
		                            
											}//if
								}//for
								}//if
								
								
								if(!movingCrash)
								{
								for (int i=0;i<lane22.size();i++)
								{
									if(movingObjList.get(no).issCollide(lane22.get(i)) ||lane22.get(i).issCollide(movingObjList.get(no)))
									{
		                              	crashX = (lane22.get(i).getX()+movingObjList.get(no).getX())/2;
		                              	crashY = (lane22.get(i).getY()+movingObjList.get(no).getY())/2;
		                              	
		                              	counter = 1;
		                              	path.reset();
		                              	if(menu.crashsound != null)
									menu.crashsound.start();
		                              	movingCrash = true;
		                              	break;
		                            
									}//if
								}//for
								}//if
								
								
								if(!movingCrash)
								{
								for (int i=0;i<lane33.size();i++)
								{
									if(movingObjList.get(no).issCollide(lane33.get(i)) ||lane33.get(i).issCollide(movingObjList.get(no)))
									{
		                              	crashX = (lane33.get(i).getX()+movingObjList.get(no).getX())/2;
		                              	crashY = (lane33.get(i).getY()+movingObjList.get(no).getY())/2;
		                              	
		                              	counter = 1;
		                              	path.reset();
		                              	if(menu.crashsound != null)
									menu.crashsound.start();
		                              	movingCrash = true;
		                              	break;
		                            
									}//if
								}//for
								}//if
								
								
								if(!movingCrash)
								{
								for (int i=0;i<lane44.size();i++)
								{
									if(movingObjList.get(no).issCollide(lane44.get(i)) ||lane44.get(i).issCollide(movingObjList.get(no)))
									{
		                              	crashX = (lane44.get(i).getX()+movingObjList.get(no).getX())/2;
		                              	crashY = (lane44.get(i).getY()+movingObjList.get(no).getY())/2;
		                              	
		                              	counter = 1;
		                              	path.reset();
		                              	if(menu.crashsound != null)
									menu.crashsound.start();
		                              	movingCrash = true;
		                              	break;
		                            
									}//if
								}//for
								}//if
							}//if
							
							// Stops scanning the remaining turning cars once one crash is found.
							if(movingCrash)
								break;
					}//for
				}//if
			}		
		
					for(DragGraphicObject obj1: car_Objects)
					{
						// Stopped cars, marked touched by a tap, stay in place.
						if(!obj1.getTouched())
						{
							obj1.update_physics(height, width);
						}//if
					}//for
					// A spawn is tried after 100 counted frames, about 4 s at 40 ms per frame.
					// With 7 or more cars, check stays at 100, so a spawn is tried again on every
					// frame until there is room.
					if (check < 100) 
					{
						check++;
					} 
					else 
					{
						if(car_Objects.size() < 7)
						{
							addCars();
							check = 0;
						}//if
					}//else
				}//Time Up Event..
				
				// Counted outside the freeze check, so it keeps growing after the crash.
				if(crashdelaycheck)
				{
					crashdelay += 1;
				}//if
		}//update	
	
		/**
		 * Runs on the UI thread. Only touch-up takes the holder lock, and only for its list moves.
		 */
		@Override		
		public boolean onTouchEvent(MotionEvent evnt) 
		{	
			if (evnt.getAction() == MotionEvent.ACTION_DOWN) 
			{
				down_mX = evnt.getX();
				down_mY = evnt.getY();
				
				// The tap must fall within half the hurdle bitmap's height of its x position,
				// horizontally, and inside lane 1's band. It pauses play and asks about removal.
				if(HURDLE_SHOW)
				{
					if((down_mX > (Hurdle.getX() - (Hurdle.getBitmap().getHeight()/2)) && (down_mX < Hurdle.getX() + (Hurdle.getBitmap().getHeight()/2))) && down_mY > my1Up && down_mY < my1down)
					{
						flgPause = true;
						chkHurdle = 1;
						showDialog(DIALOG_UNLOCKHURDLE_ID);
					}//if
				}//HURDLE_SHOW
				
				if(HURDLE_SHOW1)
				{
					// Same test for Hurdle1, using lane 4's band.
					if((down_mX > (Hurdle1.getX() - (Hurdle1.getBitmap().getHeight()/2)) && (down_mX < Hurdle1.getX() + (Hurdle1.getBitmap().getHeight()/2))) && down_mY > my4Up && down_mY < my4down)
					{
						flgPause = true;
						chkHurdle = 2;
						showDialog(DIALOG_UNLOCKHURDLE_ID);
					}//if
				}//HURDLE_SHOW
				
				// A tap on the pause icon grabs no car and opens the pause and ads dialogs only if
				// play was running.
				if(down_mX > width - pause.getWidth() && down_mX < width  && down_mY > 0 && down_mY < pause.getHeight())
				{
					tempObj = null;
					if(!flgPause)
					{
						flgPause = true;
						showDialog(DIALOG_PAUSED_ID);
						showDialog(MY_RECT_ADS_DIALOG_ID);
					}//if
				}//if
				else{
					// Any other tap picks the first car whose box contains the touch.
					tempObj = GetTouchedObject(down_mX, down_mY);
				}//else
				// catched lets update_physics draw the guide for this car. up_Event stays false
				// until a drop.
				if(tempObj != null){
					tempObj.up_Event = false;
					tempObj.catched = true;
				}
			
			}//main If
			else if(evnt.getAction() == MotionEvent.ACTION_MOVE)
			{
				// Drags only retarget while play is running and time remains.
				if(!flgPause)
				{
					if(!timeUp)
					{
							if(tempObj != null)
							{
									tempObj.setFlgMoveEvent(true);
									move_mX = evnt.getX();
									move_mY = evnt.getY();
									
									if(tempObj.angle == 180.0 || tempObj.angle_quad == 3 || tempObj.angle_quad == 2)
									{	
										// Heading left, a target must lie to the left and inside a
										// lane band. Lane 1 compares against the car's x, and
										// lanes 2 to 4 against the touch-down x. Each match sets
										// exactly one lane flag.
										if(move_mX < tempObj.getX() && move_mX > 0 && move_mY > my1Up && move_mY < my1down)
											{
												flgMoveLane1 = true;
												flgMoveLane2 = false;
												flgMoveLane3 = false;
												flgMoveLane4 = false;
												flgPath = true;
												
											}else if(move_mX < down_mX && move_mX > 0 && move_mY > my2Up && move_mY < my2down)
											{
												flgMoveLane1 = false;
												flgMoveLane2 = true;
												flgMoveLane3 = false;
												flgMoveLane4 = false;
												flgPath = true;
												
											}else if(move_mX < down_mX && move_mX > 0 && move_mY > my3Up && move_mY < my3down)
											{
												flgMoveLane1 = false;
												flgMoveLane2 = false;
												flgMoveLane3 = true;
												flgMoveLane4 = false;
												flgPath = true;
												
											}else if(move_mX < down_mX && move_mX > 0 && move_mY > my4Up && move_mY < my4down)
											{
												flgMoveLane1 = false;
												flgMoveLane2 = false;
												flgMoveLane3 = false;
												flgMoveLane4 = true;
												flgPath = true;
																					
										}//else if
										
									} ///if
										else if(tempObj.angle == 0.0 || tempObj.angle_quad == 1 || tempObj.angle_quad == 4)
										{
											// Heading right, the target must lie right of the
											// touch-down point and on screen.
											if(move_mX > down_mX && move_mX < width && move_mY > my1Up && move_mY < my1down)
											{
												flgMoveLane1 = true;
												flgMoveLane2 = false;
												flgMoveLane3 = false;
												flgMoveLane4 = false;
												flgPath = true;
												
											}else if(move_mX > down_mX && move_mX < width && move_mY > my2Up && move_mY < my2down)
											{
												flgMoveLane1 = false;
												flgMoveLane2 = true;
												flgMoveLane3 = false;
												flgMoveLane4 = false;
												flgPath = true;
												
											}else if(move_mX > down_mX && move_mX < width && move_mY > my3Up && move_mY < my3down)
											{
												flgMoveLane1 = false;
												flgMoveLane2 = false;
												flgMoveLane3 = true;
												flgMoveLane4 = false;
												flgPath = true;
												
											}else if(move_mX > down_mX && move_mX < width && move_mY > my4Up && move_mY < my4down)
											{
												flgMoveLane1 = false;
												flgMoveLane2 = false;
												flgMoveLane3 = false;
												flgMoveLane4 = true;
												flgPath = true;
																					
											}//else if
							}//if
							}//if
					}	//Time Up Event....
				}//pause
			}
		else if(evnt.getAction() == MotionEvent.ACTION_UP){
			// Lifting the finger always clears the guide, even with no car held.
			path.reset();
			up_mX = evnt.getX();
			up_mY = evnt.getY();
			if(tempObj != null)
			{	tempObj.catched = false;
				// A drag sets a new target. A tap without movement toggles the car between stopped
				// and moving.
				if(tempObj.getFlgMoveEvent())
				{	
					// Dragging a stopped car also releases it.
					if(tempObj.getTouched()){
						tempObj.setTouched(false);
					}
				
						
						if(tempObj.angle == 180 || tempObj.angle_quad == 2 || tempObj.angle_quad == 3)
						{
								if(flgMoveLane1)
								{
									// The same 25 px rule as the guide: dropping at 200 with the
									// car at 300 sets fx to 200, while dropping at 290 sets fx to
									// 240 for a 60 px car.
									if(tempObj.getX()-move_mX < 25){
										tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
									}
									else tempObj.setFx(move_mX);
									
									tempObj.setFy(mY1);
									flgPath = false;
									
									// sameZone and up_Event mark that a drop target has been set.
									tempObj.sameZone = true;
									tempObj.up_Event = true;
									tempObj.directedLane = 1;
									
									// A turn starts when the target lane differs. In the same lane
									// it starts only if the car is not already heading straight at
									// 180, which lets it straighten out.
									if(tempObj.flgLane != tempObj.directedLane)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									else
									{
										
										if(tempObj.angle != 180.0)
										{
											tempObj.setFlgDelta(true);
											tempObj.setFlgTurn(true);
									}//inner if
									}
								}else if(flgMoveLane2)
								{
									if(tempObj.getX()-move_mX < 25){
										tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
									}
									else tempObj.setFx(move_mX);
								
									tempObj.setFy(mY2);
									flgPath = false;
									
									tempObj.sameZone = true;
									tempObj.up_Event = true;
									tempObj.directedLane =2;
									
									if(tempObj.flgLane != tempObj.directedLane)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									else
									{
										
										if(tempObj.angle != 180.0)
										{
											tempObj.setFlgDelta(true);
											tempObj.setFlgTurn(true);
									}//inner if
									}
								
								}else if(flgMoveLane3)
								{
									
									if(tempObj.getX()-move_mX < 25){
										tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
									}
									else tempObj.setFx(move_mX);
									
									tempObj.setFy(mY3);
									flgPath = false;
									
									tempObj.sameZone = true;
									tempObj.up_Event = true;
									tempObj.directedLane =3;
									
									if(tempObj.flgLane != tempObj.directedLane)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									else
									{
										
										if(tempObj.angle != 180.0)
										{
											tempObj.setFlgDelta(true);
											tempObj.setFlgTurn(true);
									}//inner if
									}
									
									
								}else if(flgMoveLane4)
								{
									
									if(tempObj.getX()-move_mX < 25){
										tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
									}
									else tempObj.setFx(move_mX);
									
									tempObj.setFy(mY4);
									flgPath = false;
									
									tempObj.sameZone = true;
									tempObj.up_Event = true;
									tempObj.directedLane = 4;
									
									if(tempObj.flgLane != tempObj.directedLane)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									else
									{
										
										if(tempObj.angle != 180.0)
										{
											tempObj.setFlgDelta(true);
											tempObj.setFlgTurn(true);
									}//inner if
									}
									
									
								}
							
						}//outer if
						else if(tempObj.angle == 0.0 || tempObj.angle_quad == 4 || tempObj.angle_quad == 1)
						{
								if(flgMoveLane1)
								{
									// Heading right, fx is the drop point if it is at least 25 px
									// ahead, otherwise one car width ahead.
									if(move_mX-tempObj.getX() >= 25){
										tempObj.setFx(move_mX);
									}
									else tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
									
									tempObj.setFy(mY1);
									flgPath = false;
									
									tempObj.sameZone = true;
									tempObj.up_Event = true;
									tempObj.directedLane = 1;
									
									if(tempObj.flgLane != tempObj.directedLane)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									else
									{
										
										// In the same lane, a car not heading straight at 0 turns
										// back to level.
										if(tempObj.angle != 0.0)
										{
											tempObj.setFlgDelta(true);
											tempObj.setFlgTurn(true);
									}//inner if
									}
								}else if(flgMoveLane2)
								{
									if(move_mX-tempObj.getX() >= 25){
										tempObj.setFx(move_mX);
									}
									else tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
									
									tempObj.setFy(mY2);
									flgPath = false;
									
									tempObj.sameZone = true;
									tempObj.up_Event = true;
									tempObj.directedLane = 2;
									
									if(tempObj.flgLane != tempObj.directedLane)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									else
									{
										
										if(tempObj.angle != 0.0)
										{
											tempObj.setFlgDelta(true);
											tempObj.setFlgTurn(true);
									}//inner if
									}
								
								}else if(flgMoveLane3)
								{
									if(move_mX-tempObj.getX() >= 25){
										tempObj.setFx(move_mX);
									}
									else tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
									
									tempObj.setFy(mY3);
									flgPath = false;
									
									tempObj.sameZone = true;
									tempObj.up_Event = true;
									tempObj.directedLane = 3;
									
									if(tempObj.flgLane != tempObj.directedLane)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									else
									{
										
										if(tempObj.angle != 0.0)
										{
											tempObj.setFlgDelta(true);
											tempObj.setFlgTurn(true);
									}//inner if
									}
									
									
								}else if(flgMoveLane4)
								{

									if(move_mX-tempObj.getX() >= 25){
										tempObj.setFx(move_mX);
									}
									else tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
									
									tempObj.setFy(mY4);
									flgPath = false;
									
									tempObj.sameZone = true;
									tempObj.up_Event = true;
									tempObj.directedLane = 4;
									
									if(tempObj.flgLane != tempObj.directedLane)
									{
										tempObj.setFlgDelta(true);
										tempObj.setFlgTurn(true);
									}
									else
									{
										
										if(tempObj.angle != 0.0)
										{
											tempObj.setFlgDelta(true);
											tempObj.setFlgTurn(true); 
									}//inner if
									}
									
									
								}
						}
						
						
					// Only a lane change moves the car from its lane list to movingObjList. A
					// retarget within the same lane, or of a car already turning, leaves it
					// where it is. The game thread walks these lists under the holder's lock,
					// so they change under it too.
					synchronized (getHolder()) {
						if(tempObj.flgLane == 1)
						{
		
							if(tempObj.flgLane != tempObj.directedLane)
			{
							if(lane11.remove(tempObj))
								movingObjList.add(tempObj);
							
							}
							
		
						}
						else if(tempObj.flgLane == 2)
						{
		
							if(tempObj.flgLane != tempObj.directedLane)
			{
								if(lane22.remove(tempObj))
									movingObjList.add(tempObj);
							
							}
							
		
						}
						else if(tempObj.flgLane == 3)
						{
		
							if(tempObj.flgLane != tempObj.directedLane)
			{
								if(lane33.remove(tempObj))
									movingObjList.add(tempObj);
							
						}
						}
						else if(tempObj.flgLane == 4)
						{
							if(tempObj.flgLane != tempObj.directedLane)
			{
							if(lane44.remove(tempObj))
								movingObjList.add(tempObj);
							
						
						}						
		
						}
					}
					
					// Clears the drag state so the next grab starts without a lane target.
					tempObj.setFlgMoveEvent(false);
					flgMoveLane1 = false;
					flgMoveLane2 = false;
					flgMoveLane3 = false;
					flgMoveLane4 = false;	
				}
				else if(!tempObj.getFlgMoveEvent())
				{
					if(!tempObj.getTouched()){
							tempObj.setTouched(true);
							// The brake sound is skipped once a crash has happened.
							if(counter != 1){
								if(menu.breaksound != null)
								menu.breaksound.start();
							}
						
					}else if(tempObj.getTouched()){
						tempObj.setTouched(false);
						}
				}
		}
		}//else if
		// Returning true keeps move and up events coming for this gesture.
		return true;
	}//TouchEvent
		
		
		/**
		 * Returns the first car, in spawn order, whose bitmap box widened by 2 px sideways and 5
		 * px vertically contains the point. If none match, or an exception occurs, it returns
		 * null.
		 */
		private DragGraphicObject GetTouchedObject(float eventX, float eventY)
		{
			DragGraphicObject obj1 = null;
				try
				{
					
					for (int i = 0; i < car_Objects.size(); i++) 
					{
				
						
						float x = car_Objects.get(i).getX();
						float y = car_Objects.get(i).getY();
					
						Bitmap bm = car_Objects.get(i).getBitmap();
					
						if (bm != null && eventX >= x - (bm.getWidth() / 2)-2
								&& eventX <= (bm.getWidth() / 2) + x+2
								&& eventY >= y - (bm.getHeight() / 2)-5
								&& eventY <= (bm.getHeight() / 2) + y+5) 
									{
							obj1 = car_Objects.get(i);
							break;
							}
					}
				
				}catch(Exception e){
					
				}
			
			return obj1;
		}
		
		
		/**
		 * Lanes 1 and 2 start 100 px past the right edge heading 180; lanes 3 and 4 start at x
		 * -100 heading 0.
		 */
		private void addCars()
		{
			if(flgforRight)
			{
				if(lane3)
				{
					mX = -100;
					mY = mY3;
					degree = 0;
					lane3 = false;
					lane4 = true;
					lane = 3;
				}else if(lane4)
				{
					mX = -100;
					mY = mY4;
					degree = 0;
					lane4 = false;
					lane3 = true;
					lane = 4;
				}//else if
				
				flgforRight = false;
				flgforLeft = true;						
			}//if
			else if(flgforLeft)
			{
				if(lane1)
				{
					mX = width + 100;
					mY = mY1;
					degree = 180;
					lane1 = false;
					lane2 = true;
					lane = 1;
		
				}else if(lane2)
				{
					mX = width + 100;
					mY = mY2;
					degree = 180;
					lane2 = false;
					lane1 = true;
					lane = 2;
				}//else if
				
				flgforLeft = false;
				flgforRight =  true;		
			}
						
			// Any of the six car images, with index 0..5.
			randCarNo = rand.nextInt(6);
			
			if(lane == 1 || lane == 2)
			{
				// Cars in lanes 1 and 2 get destination 1 or 2. The badge index is the destination
				// minus 1.
				randCardestination  = rand.nextInt(2);
				
				DragGraphicObject tempObj = new DragGraphicObject(image_Objects.get(randCarNo), mX, mY, lane,0,0,degree,car_numbers.get(randCardestination), randCardestination+1, "map1level4");
				
				if(lane == 1)
				{
					lane11.add(tempObj);				    	    
				}//if
				else if(lane == 2)
				{
					lane22.add(tempObj);	
				}//if
				
				// Locked for the same reason as the removal in update_physics.
				synchronized (car_Objects) {
					car_Objects.add(tempObj);		
				}//sync
				
			}
			else if(lane == 3 || lane == 4)
			{
		
				// Cars in lanes 3 and 4 get destination 3 or 4, taken from array.
				int ch = rand.nextInt(2);
				randCardestination = array[ch];
				
				DragGraphicObject tempObj = new DragGraphicObject(image_Objects.get(randCarNo), mX, mY, lane,0,0,degree,car_numbers.get(randCardestination-1), randCardestination, "map1level4");
				
				if(lane == 3)
				{
					lane33.add(tempObj);	
				}//if
				else if(lane == 4)
				{
					lane44.add(tempObj);	
				}//if
				
				synchronized (car_Objects) {
					car_Objects.add(tempObj);	
				}//sync
				
			}
		}//addCars

	}//CustomView..

	/**
	* Game loop thread: updates and draws the panel on each pass.
	*/
	class TutorialThread extends Thread 
	{
		private CustomView _panel;
		private SurfaceHolder _surfaceHolder;
		/**
		 * Cleared from the UI thread by surfaceDestroyed and from this thread by Crashed; the loop
		 * checks it once per pass.
		 */
		private boolean _run = false;

		public TutorialThread(SurfaceHolder surfaceHolder, CustomView panel) 
		{
			_surfaceHolder = surfaceHolder;
			_panel = panel;
		}

		public void setRunning(boolean run) 
		{
			_run = run;
		}

		@Override
		public void run() 
		{
		    Canvas c;
		    // 25 frames per second gives a 40 ms period.
		    int frameRate = 25;
		    int period = 1000/frameRate;
		    long beginTime;
		    while (_run) 
		    {
		    c = null;
			beginTime = System.currentTimeMillis();
				
				try 
				{
				    // lockCanvas can return null. onDraw's catch then absorbs the failed drawing,
				    // and the post below is skipped.
				    c = _surfaceHolder.lockCanvas(null);
				    // Touch-up takes this same lock to move cars between lists, so those changes
				    // never happen in the middle of a frame.
				    synchronized (_surfaceHolder) 
					{
					_panel.update_physics();
					_panel.onDraw(c);
				    }
				} 
				finally 
				{
				    // The canvas is posted even if updating or drawing throws.
				    if (c != null) 
					{
					_surfaceHolder.unlockCanvasAndPost(c);
					}
				}
				// The rest of the period is slept, so the game keeps 25 frames per second on
				// any device.
				long sleepTime = period - (System.currentTimeMillis() - beginTime);
				// For example, a frame that took 15 ms sleeps 25 ms. A frame that took 40 ms or
				// more does not sleep.
				if (sleepTime > 0)
				{
					try
					{
						Thread.sleep(sleepTime);
					}
					catch (InterruptedException e)
					{
					}
				}
	    	}
		}
	}//end of the thread
	
}//Main Class
