/*
 * Runs one timed level of a lane-steering traffic game: the activity installs a SurfaceView whose
 * game thread calls update_physics and then onDraw about every 40 ms, while the UI thread handles
 * touches, keys and dialogs. Cars enter from either screen edge, each carrying a numbered badge
 * for its destination lane. The player drags a car onto one of four lane bands to send it there,
 * or taps it to stop or release it; a car leaving the screen scores +10 in the badge's lane and
 * -10 elsewhere. Both threads share the activity's fields (score, clock, pause and crash flags),
 * and the lane lists change under the surface holder's lock. A collision or the end of the
 * 120-second countdown posts message 0 to m_Handler, whose end dialog saves earnings and unlocks
 * the next map at 300 points.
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
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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

public class Map1Level1 extends Activity {

	Canvas c ;
	CustomView _panelView;

	/**
	 * Wall-clock start of the level; onDraw subtracts this and pauseTime from the current time to
	 * get the elapsed play time shown on screen.
	 */
	public long start = System.currentTimeMillis();
	/**
	 * Total milliseconds spent paused, grown by endpause - startpause each time play resumes, so
	 * paused time never counts toward the clock or the countdown.
	 */
	public long pauseTime = 0;
	public long miliseconds = 0;
	public String time = "0:0:0";
	
	private float move_mX;
	private float move_mY;
	private float down_mX;
	private float down_mY;
	private float up_mX;
	private float up_mY;
	
	final static private int DIALOG_LEVEL_END_ID = 1;
	protected final static int DIALOG_PAUSED_ID = 0 ;
	/**
	 * Id of the leave-level confirmation opened by the back key; it differs from the other two ids
	 * so showDialog and removeDialog address the right cached dialog.
	 */
	final static private int KEY_BACK = 2; 
	/**
	 * Current level score, changed by 10 per car leaving the screen and floored at 0; 300 is the
	 * level-up threshold checked by the end dialog.
	 */
	public int Score;

	public int mapScore;
	public boolean flgPath;

	public int seconds;

	public int minutes;
	public int mX;
	public int mY;
	/**
	 * Set to 1 by the first collision found; onDraw then draws the crash, and update_physics runs
	 * no more collision checks.
	 */
	public int counter;
	public float crashX;
	public float crashY;
	public int carturn;
	public int mY1;
	public int mY2;
	public int mY3;
	public int mY4;
	int crashdelay;
	public boolean crashdelaycheck;
	public int width;
	public int height;
	public int checkflgOutOfWidth;
	/**
	 * Points from correct exits since the last earnings bonus; reaching 50 adds 10 to tempEarnings
	 * and starts again from 0.
	 */
	public int passed;
	public int my1Up;
	public int my2Up;
	public int my3Up;
	public int my4Up;
	public int my1down;
	public int my2down;
	public int my3down;
	public int my4down;
	private Bitmap map1;
	int tempSecond;
	public int check;
	/**
	 * startpause is refreshed on every unpaused frame and endpause on every paused one, so at
	 * resume their difference is the length of the pause.
	 */
	public long endpause;
	public long startpause;
	/**
	 * Cash loaded from preferences in onCreate (-1 when never saved), drawn in the HUD, and
	 * written back only by the end dialog's complete branch.
	 */
	public int tempEarnings;
	/**
	 * Which lane band the current drag is over; ACTION_MOVE sets at most one of them, preview
	 * drawing and ACTION_UP read them, and ACTION_UP clears them after a committed move.
	 */
	public boolean flgMoveLane1;
	public boolean flgMoveLane2;
	public boolean flgMoveLane3;
	public boolean flgMoveLane4;
	public boolean flgDown;
	public boolean flgCrashed;
	public int degree;
	/**
	 * moveTo is the x end of the red time bar; it starts at timeAreaX and grows by ratio with each
	 * countdown second.
	 */
	float timeLeftX, moveTo;
	/**
	 * mapTime is the level length in seconds; checkSecond counts down from it once per displayed
	 * second.
	 */
	int mapTime, checkSecond;
	float ratio;
	public Paint tenSeconds;
	float timeRightX;
	int timePopX,timePopY;
	float timeLeftY;
	int checkTime;
	/**
	 * Set once when the countdown reaches 0; from then on update_physics does nothing and drags
	 * are ignored.
	 */
	public boolean timeUp;
	public int scoreBoardAreaX,scoreBoardAreaY,pauseAreaX,pauseAreaY;
	int timeAreaX,timeAreaX2,timeAreaY;
	public int scoreAreaX,scoreAreaY;
	private Bitmap car,car2,car3,car4,car5,car6;
	private Bitmap crash,no1,no2,no3,no4;
	private Bitmap pause;
	private Bitmap arrow;
	public boolean flgLandingMode;
    public Paint tanim_Paint;
    public String msg = "";
    float arrowY,arrowMoveToX,arrowMoveToY;
    /**
     * Together with msg, tanim_counter and i_anim this drives the floating +10 or -10 text that
     * animate draws where a car left the screen.
     */
    public boolean flgtext_animate;
    public int lane;
    public int removedObjectlane;
    public boolean sameLane;
    public int tanim_counter, i_anim;
    int cashAreaX,cashAreaY;
    float levelAreaX,levelAreaY;
    public Paint palane1,palane2,palane3,palane4;
    public boolean flgPause;
    public int flgindex;
    private int pause_chk=0;
    public Path leftline,rightline,topline,bottomline,diagonal,secondDiagonal;
    /**
     * outOfWidthLane is the lane of the car whose exit started the current text animation; onDraw
     * uses it to pick the matching X and lane centre for the text.
     */
    public int outOfWidthLane,outOfWidthLane1X,outOfWidthLane2X,outOfWidthLane3X,outOfWidthLane4X;
    public Path timePath;
    Display display;
    /**
     * True once any collision is found; it freezes car movement and turns the end dialog into Game
     * Over.
     */
    public boolean movingCrash;
    /**
     * Crashed posts the end message only while this is null; onCreate sets it to null.
     */
    Intent intent;
    Typeface tf;
    /**
     * Car grabbed by the latest ACTION_DOWN, or null when the touch missed every car or hit the
     * pause button; MOVE and UP act on it.
     */
    DragGraphicObject tempObj;
    DragGraphicObject obj, obj2, obj3, obj4;

     	/**
     	 * Android caches a dialog after its first showDialog, so each button handler calls
     	 * removeDialog to make the next showDialog build it again. This matters most for the level
     	 * end dialog, whose texts and saved preferences are decided here, at build time.
     	 */
     	protected Dialog onCreateDialog(int id) {
   		Dialog dialog ;
   		
    	 switch (id) {
		case DIALOG_PAUSED_ID:
			// do the work to define the game Paused Dialog
			
	        dialog = new Dialog(this);
			// Not cancelable, so the player must press a button; the back key cannot close it and
			// leave flgPause set with no way to resume.
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        dialog.setContentView(R.layout.dialoge_layout);
	        
	        final Button main_menu = (Button)dialog.findViewById(R.id.btn_mainmenu);
	        final Button resume = (Button)dialog.findViewById(R.id.btn_resume);
	        final Button restart = (Button)dialog.findViewById(R.id.btn_restart);
	        final Button music_on_off = (Button)dialog.findViewById(R.id.btn_music);
	        
	        // The music button's image shows the action a press would take: the music-off image
	        // while music plays, the music-on image while it is paused.
	        if(menu.backgroundSound!=null){
	        	if(menu.backgroundSound.isPlaying())
	        		music_on_off.setBackgroundResource(R.drawable.musicoff);
	        	else 
	        		music_on_off.setBackgroundResource(R.drawable.musicon);
	        }
	        
	        
	        /**
			 * Resume button click Event 
			 */
			
			resume.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					resume.setBackgroundResource(R.drawable.resumeon);
		
					if(settings_.IsSoundPlaying)
						if(menu.backgroundSound!=null){
							menu.backgroundSound.start();
						}	
					
					// Adds the pause length before clearing flgPause; with startpause frozen at
					// 10,000 and endpause at 15,000, pauseTime grows by 5,000 ms and the clock
					// resumes where it stopped.
					pauseTime+=endpause-startpause;
					flgPause=false;
					removeDialog(DIALOG_PAUSED_ID);
					
				}
			});
	        
			
	        /**
			 * Restart button click Event 
			 */
			restart.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					restart.setBackgroundResource(R.drawable.restarton);
 	 				// Starts a fresh instance of this level and finishes this one, so every field
 	 				// and list starts again from onCreate.
 	 				Intent restart = new Intent (Map1Level1.this, Map1Level1.class);
	 				startActivity(restart);
	 				finish();
					removeDialog(DIALOG_PAUSED_ID);
						
				}
			});
	        
	        /**
			 * Music Enable Disable button click Event 
			 */
	        music_on_off.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(menu.backgroundSound!=null){
						if(menu.backgroundSound.isPlaying()){
							menu.backgroundSound.pause();
							// The stored setting is what onCreate and the resume handlers read to
							// decide whether to restart the music.
							settings_.IsSoundPlaying = false;
							music_on_off.setBackgroundResource(R.drawable.musicon);
						}
						else {
							menu.backgroundSound.start();
							settings_.IsSoundPlaying = true;
							music_on_off.setBackgroundResource(R.drawable.musicoff);
						}
					}
						
					
				}
			});
			/*
			 * Main menu button click Event
			 */
			main_menu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					main_menu.setBackgroundResource(R.drawable.mainmenuon);
					finish();
					removeDialog(DIALOG_PAUSED_ID);
				}
			});
			
		
			return dialog;
		
			/**
			 * time end message Box
			 */
		case  DIALOG_LEVEL_END_ID :
			final Dialog level_End_dialog = new Dialog(Map1Level1.this);
			level_End_dialog.setCancelable(false);
			level_End_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			level_End_dialog.setContentView(R.layout.endgame);
			
			final Button main_menue = (Button) level_End_dialog.findViewById(R.id.mainmenu);
			final Button restarte = (Button) level_End_dialog.findViewById(R.id.restart);
			final Button submitScore = (Button) level_End_dialog.findViewById(R.id.submitScore);
			final Button highscore = (Button) level_End_dialog.findViewById(R.id.highscore);
			TextView min_Score = (TextView) level_End_dialog.findViewById(R.id.score_required);
			TextView level_status = (TextView) level_End_dialog.findViewById(R.id.level_status);
			TextView score = (TextView) level_End_dialog.findViewById(R.id.level_score);
			TextView level_earnings = (TextView) level_End_dialog.findViewById(R.id.level_earning);
			
			// The outcome is chosen in order: crash first, then time out below 300, otherwise
			// complete. With Score 320 at time up the level is complete, maps is raised to 2 when
			// lower (including -1 when never saved), and earnings are written.
			if(movingCrash){
				level_status.setText("Game Over");
				min_Score.setText("Min. 300 Score Required to level up");
			}
			
			else if(Score < 300 && timeUp ){
				level_status.setText("Level Failed");
				level_earnings.setText(LoadPreferences("earning") +"$");
				min_Score.setText("Min. 300 Score Required to level up");
			}
				
			else {
				level_status.setText("Level Complete");
				level_earnings.setText(LoadPreferences("earning") +"$");
				
					if(Score>=300)
					{	
						if(LoadPreferences("maps")<2)
							SavePreferences("maps", 2);	
					}
					// Earnings are persisted only in this branch; after a crash or a failed level
					// the earlier saved value stays.
					SavePreferences("earning", tempEarnings);
					// Here the restart button shows next level; its handler still checks Score and
					// movingCrash itself before choosing the next screen.
					restarte.setBackgroundResource(R.drawable.nextlevel);
				}
			
			score.setText(""+ Score);
			level_earnings.setText(LoadPreferences("earning") +"$");
		
			
			
			/*
			 * Main menu button click event
			 */
			main_menue.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					main_menue.setBackgroundResource(R.drawable.mainmenuon);
					removeDialog(DIALOG_LEVEL_END_ID);
					finish();
					
				}
			}); 
			
			/*
			 * Restart Button Click Event
			 */
			
			restarte.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same rule as the dialog text: 300 points without a crash opens Map1Level2,
					// anything else replays this level.
					if((Score>=300)&&(!movingCrash)){
						restarte.setBackgroundResource(R.drawable.nextlevelon);
						Intent restart = new Intent(Map1Level1.this,Map1Level2.class);
						startActivity(restart);
						removeDialog(DIALOG_LEVEL_END_ID);
						finish();
					}
					
					else {
						restarte.setBackgroundResource(R.drawable.restarton);
						Intent restart = new Intent(Map1Level1.this,Map1Level1.class);
		 				startActivity(restart);
		 				removeDialog(DIALOG_LEVEL_END_ID);
						finish();
						}
						
					
				}
			});
			
			/**
			 * Sumbit Score Button Click Event
			 */
			
			submitScore.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
 	 				submitScore.setBackgroundResource(R.drawable.submitscoreon);
					Intent i = new Intent(Map1Level1.this,SubmitScore.class);
					
					// The final score travels to SubmitScore under the "score" extra.
					i.putExtra("score", Score);
					startActivity(i);
					removeDialog(DIALOG_LEVEL_END_ID);
					finish();
					
				}
			});
			
			/**
			 * High Score Button Click Event
			 */
			
			highscore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
	 				highscore.setBackgroundResource(R.drawable.highscoreon);
					try {
						// Any exception from opening the leaderboard shows a toast instead; the
						// activity finishes in either case.
						Dashboard.openLeaderboard("LEADERBOARD_ID");
					}
					catch (Exception e) {
						Toast.makeText(Map1Level1.this, "Request can't be made, you are not connected to internet", Toast.LENGTH_SHORT).show();
					}
					
					finish();
				}
			});
			
			
			return level_End_dialog;
		case KEY_BACK:
			Dialog back_dialog = new Dialog(this);
			back_dialog.setCancelable(false);
			back_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			back_dialog.setContentView(R.layout.keyback);
			// This dialog is shown here and again by showDialog, which receives it as the return
			// value.
			back_dialog.show();
			
			final Button yes = (Button)back_dialog.findViewById(R.id.yes);
			final Button no = (Button)back_dialog.findViewById(R.id.no);
			FrameLayout main = (FrameLayout)back_dialog.findViewById(R.id.keyback);
			
			yes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					yes.setBackgroundResource(R.drawable.yeson);
					// Confirming leaves the level without going through the end dialog, so
					// earnings from this run are not written.
					finish();
					removeDialog(KEY_BACK);
				}
			});
			
			no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					no.setBackgroundResource(R.drawable.noon);
					
					if(settings_.IsSoundPlaying)
						if(menu.backgroundSound!=null){
							menu.backgroundSound.start();
						}	
					
					// Same resume bookkeeping as the pause dialog's resume button: add the pause
					// length, then clear flgPause.
					pauseTime+=endpause-startpause;
					flgPause=false;
					removeDialog(KEY_BACK);
			
				}
			});
			
			return back_dialog ;
		default:
			return null;
		}
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = true;
    	if(keyCode == KeyEvent.KEYCODE_BACK) { 
    		flgPause = true;
    		showDialog(KEY_BACK);
    	} else {
    		result = super.onKeyDown(keyCode, event);
    	}  	
    	return result ;
    }
    
    

    
	/** ------ Save Prefernces Method -----------**/
	
	
	private void SavePreferences(String key, int value){
		
	    // Writes an int under key to the private "trafficrush" preferences; commit writes
	    // synchronously on the calling thread, which is the game thread when a new best score is
	    // saved.
	    SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPreferences.edit();
	    editor.putInt(key, value);
	    editor.commit();
	}
	
	/**
	 * Returns the stored int or -1 when the key is missing; callers compare against that default.
	 */
	private int LoadPreferences(String key){
		
	     SharedPreferences sharedPreferences = getSharedPreferences("trafficrush", MODE_PRIVATE);
	     return sharedPreferences.getInt(key, -1);
	}
	
   /**
    * Distance per step to go from to1 to to2 in myTime steps; with width 800, timeAreaX 419 and
    * timeAreaX2 550 give 131/120, about 1.09 px per second. A myTime of 0 yields an infinite
    * float, not an exception.
    */
   public float move_To(float to1,float to2,int myTime){
    	return (to2-to1)/myTime;
    }
    
	
    /**
     * Sets up a fullscreen, always-awake window and the music, loads bitmaps, derives
     * screen-relative coordinates, then installs CustomView. The order matters: the CustomView
     * constructor reads the car bitmaps, and its first addCars uses width and the lane centres.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	// requestWindowFeature must come before setContentView, which is the last step of this
    	// method.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// With music enabled, a paused shared player is restarted, or a looping one is created
    	// when none exists.
    	if(settings_.IsSoundPlaying){
		    if (menu.backgroundSound != null) 
		 	    {
		 		   if(!menu.backgroundSound.isPlaying())
		 			   menu.backgroundSound.start();
		 	    }
		    
		    else{
		        menu.backgroundSound = MediaPlayer.create(getApplicationContext(), R.raw.background);
		   		if (menu.backgroundSound != null) 
		   			{
		   				menu.backgroundSound.setLooping(true);
		   				if(settings_.IsSoundPlaying)
		   			 		menu.backgroundSound.start();
		   			} 
    		}
		}
    	 display = getWindowManager().getDefaultDisplay();
    	 width = display.getWidth();
         height = display.getHeight();
         check =0;
         map1 = BitmapFactory.decodeResource(getResources(), R.drawable.newbg1);
         // The background is stretched to the exact screen size because onDraw draws it at (0,0)
         // and every other position is a fraction of these dimensions.
         map1=Bitmap.createScaledBitmap(map1, width, height, true);
         crash = BitmapFactory.decodeResource(getResources(), R.drawable.crash1);
         pause = BitmapFactory.decodeResource(getResources(), R.drawable.pause);
         car = BitmapFactory.decodeResource(getResources(), R.drawable.car1);
         car2 = BitmapFactory.decodeResource(getResources(), R.drawable.car2);
         car3 = BitmapFactory.decodeResource(getResources(), R.drawable.car3);
         car4 = BitmapFactory.decodeResource(getResources(), R.drawable.car4);
         car5 = BitmapFactory.decodeResource(getResources(), R.drawable.car5);
         car6 = BitmapFactory.decodeResource(getResources(), R.drawable.car6);
         no1 = BitmapFactory.decodeResource(getResources(), R.drawable.tp1);
         no2 = BitmapFactory.decodeResource(getResources(), R.drawable.tp2);
         no3 = BitmapFactory.decodeResource(getResources(), R.drawable.tp3);
         no4 = BitmapFactory.decodeResource(getResources(), R.drawable.tp4);
         arrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
         crashdelay = 0;
         mX=0;
         mY =0;  
         counter =0;
         Score = 0;
         passed=0;
         checkflgOutOfWidth=0;
         mapTime=120;
         tanim_counter = 0;
         i_anim = 2;
         checkSecond = mapTime;
         tempSecond=0;  
         intent=null;
         tf = Typeface.createFromAsset(getAssets(),  "textfont.TTF");
         // Lane centres, used as spawn y and as the target fy of a steered car; a height of 480
         // gives 149, 200, 254 and 306.
         mY1 = (int)(0.311*height);
         mY2 = (int)((41.7/100)*height);
         mY3 = (int) (0.5312*height);
         mY4 = (int)(0.638*height);
         // Touch bands per lane: a drag counts as over a lane while its y lies between the lane's
         // Up and down values, e.g. 124 to 174 for lane 1 at height 480.
         my1Up = (int)(0.25875*height);
         my1down = (int)(0.36325*height);
         my2Up = (int)(0.36666*height);
         my2down = (int)(0.4725*height);
         my3Up = (int)(0.47835*height);
         my3down = (int)((58.9166/100)*height);
         my4Up = (int)(0.59166*height);
         my4down = (int)(0.7295*height);
         pauseAreaX = (int)(0.8782*width);
         pauseAreaY = (int)((82.291/100)*height);
         timeAreaX = (int)((52.45/100)*width);
         timeAreaX2 = (int)(0.688*width);
         timeAreaY = (int)(height*0.9495);
         scoreAreaX = (int)(0.87299*width);
         scoreAreaY = (int)(height*(95.85/100));
         cashAreaX = (int)(0.7175*width);
         cashAreaY = (int)(height*(95.85/100));
         arrowMoveToX = (int) (5.5165*width);
         arrowMoveToY = (int) (0.9185*height);
         levelAreaX = (int)(width*0.82147);
         levelAreaY = (int)(height*(95.85/100));
         timePopX = (int)(width*0.5954);
         timePopY = (int)(0.83166*height);
         moveTo = timeAreaX;
         // Where the exit text appears: near 85% of the width for lanes 1 and 2, whose cars spawn
         // off the left edge heading right, and near 6% for lanes 3 and 4.
         outOfWidthLane1X = (int)(width*0.84967);
         outOfWidthLane2X = (int)(width*0.84967);
         outOfWidthLane3X = (int)(width*(5.85/100));
         outOfWidthLane4X = (int)(width*(5.85/100));
         // Pixels the time bar advances per countdown second, from the bar's start to its end over
         // mapTime seconds.
         ratio = move_To(timeAreaX,timeAreaX2,mapTime);
         mapScore = LoadPreferences("map1level1score");
         tempEarnings = LoadPreferences("earning");
         _panelView = new CustomView(this); 
    	 setContentView(_panelView);
    	 
    }
    
    /**
     * Game loop thread: one per surface lifetime, created in surfaceCreated and stopped through
     * setRunning(false) from surfaceDestroyed or Crashed.
     */
    class TutorialThread extends Thread {
        private CustomView _panel;
        private SurfaceHolder _surfaceHolder;
        private boolean _run;
        
        public TutorialThread(SurfaceHolder surfaceHolder, CustomView panel)
        {
            _run = false;
            _surfaceHolder = surfaceHolder;
            _panel = panel;
        }

        /**
         * Clearing the flag ends the loop once the current frame is finished; the thread then
         * returns.
         */
        public void setRunning(boolean run) {
            _run = run;
        }
        
		@Override
        public void run() {
            Canvas c;
            // Each frame has 1000 / 25 = 40 ms; if the work takes 15 ms the thread sleeps 25, and
            // if it takes more than 40 it does not sleep.
            int fps = 25;
            int delta = 1000 / fps;
            long start;
            while (_run) {     
                c = null;
                start = System.currentTimeMillis();
                try {
                    c = _surfaceHolder.lockCanvas(null);
                    // Physics and drawing run under the holder's lock, the same lock ACTION_UP
                    // takes to move cars between lane lists, so those edits never interleave with
                    // a frame.
                    synchronized (_surfaceHolder) {
                    	_panel.update_physics();
                    	// If drawing throws, including when lockCanvas gave null, onDraw's catch
                    	// ends the frame quietly.
                    	_panel.onDraw(c);
                    }
                } finally {
                    // do this in a finally so that if an exception is thrown
                    // during the above, we don't leave the Surface in an
                    // inconsistent state
                    if (c != null) {
                        _surfaceHolder.unlockCanvasAndPost(c);
                    }
                }
                // The rest of the frame's delta is slept, so the game keeps 25 frames per
                // second on any device.
                long sleep = delta - (System.currentTimeMillis() - start);
                if (sleep > 0) {
                    try {
                        Thread.sleep(sleep);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }
    
  /**
   * Surface view holding the cars and the game logic. car_Objects holds every live car in draw
   * order; lane11 to lane44 hold cars settled in lanes 1 to 4 and are checked pairwise for
   * collisions; movingObjList holds cars in the middle of a lane change, checked against every
   * lane list.
   */
  class CustomView extends SurfaceView implements SurfaceHolder.Callback {
		private TutorialThread _thread;
		
		public ArrayList<DragGraphicObject> car_Objects=null;
		
		public ArrayList<DragGraphicObject> lane11=null;
		public ArrayList<DragGraphicObject> lane22=null;
		public ArrayList<DragGraphicObject> lane33=null;
		public ArrayList<DragGraphicObject> lane44=null;
		
		public ArrayList<DragGraphicObject> movingObjList=null;
		/**
		 * image_Objects holds the six car images chosen at random; car_numbers holds the four
		 * destination badges, at index destination lane minus one.
		 */
		public ArrayList<Bitmap> image_Objects=null;
		public ArrayList<Bitmap> car_numbers=null;
		public int randCarNo;
		Random rand = new Random();

		/**
		 * flgforLeft and flgforRight alternate the spawn side, and lane1 to lane4 alternate the
		 * lane within a side, so spawns cycle through lanes 3, 1, 4, 2.
		 */
		private boolean flgforLeft = true;
		private boolean flgforRight = false;
		private boolean lane1 = true;
		private boolean lane2 = false;
		private boolean lane3 = true;
		private boolean lane4 = false;
		Paint paint,timePaint,paintText;
        public int randCardestination;
        public boolean moveCrossed =false;
        /**
         * The two destinations a car entering lane 3 or 4 can get.
         */
        public Integer[] array = { 3, 4};
     
        
        Path plane1,plane2,plane3,plane4;
        public Path path;
		
		public CustomView(Context context) {
			super(context);
			// Registering the callback is what makes surfaceCreated start the game loop.
			getHolder().addCallback(this);
			car_Objects = new ArrayList<DragGraphicObject>();
			lane11 = new ArrayList<DragGraphicObject>();
			lane22 = new ArrayList<DragGraphicObject>();
			lane33 = new ArrayList<DragGraphicObject>();
			lane44 = new ArrayList<DragGraphicObject>();
			movingObjList = new ArrayList<DragGraphicObject>();
			image_Objects = new ArrayList<Bitmap>();
			car_numbers=new ArrayList<Bitmap>();

			// The order here fixes the indexes: car_numbers index 0 is no1 for destination 1, up
			// to index 3 for destination 4.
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
         
			flgCrashed = false;
			flgDown = false;
         
				
		
		   paint = new Paint();
           paint.setColor(Color.GREEN);
           paint.setStyle(Paint.Style.STROKE);
           paint.setStrokeWidth(4);
           timePaint = new Paint();
           palane1=new Paint();
           palane2=new Paint();
           palane3=new Paint();
           palane4=new Paint();
           timePaint.setColor(Color.RED);
           palane1.setColor(Color.GREEN);
           palane2.setColor(Color.BLUE);
           palane3.setColor(Color.CYAN);
           palane4.setColor(Color.RED);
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
        
  	  paintText = new Paint();
      paintText.setColor(Color.WHITE);
      paintText.setStyle(Paint.Style.FILL);
      paintText.setStrokeWidth(10);
      paintText.setTextSize(25);
      flgPause = false;
      
      
      plane1= new Path();
      plane2= new Path();
      plane3= new Path();
      plane4= new Path();
      path = new Path();
      
      leftline=new Path();
      rightline = new Path();
      topline= new Path();
      bottomline = new Path();
      diagonal = new Path();
      secondDiagonal= new Path();
      timePath= new Path();
      
      checkTime = 0;

		// The first car is spawned here, so one exists before the loop's first frame.
		addCars();
	}
		

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A new thread is made each time because a Thread object cannot be started twice, and the
		// surface can be created again after the activity returns.
		_thread = new TutorialThread(getHolder(), this);

		// start the game loop thread
		_thread.setRunning(true);
		_thread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// kill the game loop thread
		boolean retry = true;
		// Stop the loop, then join, retrying after an interrupt, so this method returns only once
		// the thread no longer touches the surface.
		_thread.setRunning(false);
		while (retry) {
			try {
				_thread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}
	
	@Override
	public void onDraw(Canvas cnv) {
		try {
			   
			cnv.drawBitmap(map1,0,0, null);
			if(flgtext_animate)
			if(outOfWidthLane==1)
				animate(cnv, outOfWidthLane1X, mY1,msg);
			else if(outOfWidthLane==2)
				animate(cnv, outOfWidthLane2X, mY2,msg);
			else if(outOfWidthLane==3)
				animate(cnv, outOfWidthLane3X, mY3,msg);
			else if(outOfWidthLane==4)
				animate(cnv, outOfWidthLane4X, mY4,msg);
			if(flgPath)
				cnv.drawPath(path, paint);
			
			// The clock is recomputed only while unpaused; while paused endpause follows the
			// current time and startpause keeps the last unpaused frame's time.
			if(flgPause == false){	
				miliseconds = System.currentTimeMillis() - start-pauseTime;
		 		// E.g. 125,400 ms gives 125 s, so minutes 2 and seconds 5, shown as " 2 : 5".
		 		seconds = (int) (miliseconds / 1000f);	 
				minutes = seconds / 60;	
				seconds = seconds % 60;
				startpause=System.currentTimeMillis();
				time = " " + minutes + " : " + seconds;
			}
			else if(flgPause==true)
		 		endpause=System.currentTimeMillis();
			
			// The countdown ticks whenever the displayed seconds differ from the last frame's, so
			// once per second of play; when seconds goes from 4 to 5, checkSecond drops from 120
			// to 119 and moveTo grows by ratio. Frozen seconds during a pause halt it too.
			if((checkSecond>0)&&(tempSecond!=seconds)){
				checkSecond--;
				moveTo += ratio;
			}
			// During the last ten seconds the remaining count is drawn as a number.
			if(checkSecond<=10){
				cnv.drawText(""+ checkSecond, timePopX, timePopY, paintText);
			}
			
			tempSecond = seconds;
			
			  // When the countdown reaches 0 the level-end message is posted, once.
			  // update_physics stops moving cars from this point.
			  if(checkSecond == 0 && !timeUp){
 		 			timeUp=true;
	 		 		m_Handler.sendEmptyMessage(0);
	 		 		
				} 
		 		
			
			// The red time bar runs from its fixed start to moveTo, with the arrow drawn 7 px left
			// of the bar's end.
			cnv.drawLine(timeAreaX, timeAreaY, moveTo, timeAreaY, timePaint);
			cnv.drawBitmap(arrow, moveTo-7,  arrowMoveToY,null);
			cnv.drawText(""+tempEarnings, cashAreaX, cashAreaY, paintText);
			cnv.drawText("1", levelAreaX, levelAreaY, paintText);
     		cnv.drawText(""+Score, scoreAreaX, scoreAreaY, paintText);
     		// The pause button sits in the top-right corner; onTouchEvent hit-tests the same
     		// bitmap bounds.
     		cnv.drawBitmap(pause, width-pause.getWidth(), 0, null);
				
			// Cars that left the screen or crashed are not drawn, and any car that has just
			// finished its move clears the drag preview.
			for (int i = 0; i < car_Objects.size(); i++) {
	            if(!car_Objects.get(i).flgOutOfwidth){
		        	if(!car_Objects.get(i).flgCrashed)
		        		car_Objects.get(i).draw(cnv);
		        	
				if(car_Objects.get(i).flgCarReached )		
					path.reset();
	            }
	        }
			
			// The crash image is centred on the collision midpoint and lifted 10 px; setting
			// flgPause stops the clock, and Crashed stops the loop, so this is the last frame
			// drawn.
			if(counter==1){
				cnv.drawBitmap(crash, crashX-(crash.getWidth()/2), crashY-(crash.getHeight()/2)-10, null);
				flgPause=true;
				crashdelaycheck = true;
				Crashed();	
				}
		 	 }catch (Exception e) {
    	 }	
    }
		
		/**
		 * Draws msg at the given point for 30 frames, growing and fading: i_anim starts at 2 and
		 * rises every third frame, so the first frame is size 10 at alpha 235 and frame 29 is size
		 * 55 at alpha 145. Then the flag is cleared.
		 */
		public void animate(Canvas canvas, int objWidth, int objHeight, String msg){

			if(tanim_counter < 30){
				tanim_Paint.setTypeface(Typeface.DEFAULT_BOLD);
				tanim_Paint.setAlpha((255-(10*i_anim)));
				tanim_Paint.setTextSize(5*i_anim);
				canvas.drawText(msg, objWidth, objHeight,tanim_Paint);
				tanim_counter++;
				if(tanim_counter % 3 == 0)
					i_anim++;
			}
			else
				flgtext_animate = false;
		}
		
	
	
	/**
	 * Only clears the loop flag, so the current frame still finishes, then posts message 0 so
	 * m_Handler shows the end dialog on the UI thread rather than this one.
	 */
	public void Crashed(){
									

			_thread.setRunning(false);
				if(intent==null)
					 m_Handler.sendEmptyMessage(0);
						
				
	}

    /**
     * Per-frame logic on the game thread. Nothing runs after timeUp; while paused or crashed, car
     * handling, collision checks, movement and spawning are skipped and only crashdelay still
     * counts. The steps run in order: settle, score and preview each car, then collisions, then
     * movement, then spawning.
     */
    public void update_physics() {
    	if(!timeUp){
        if(!movingCrash && !flgPause){
	        for (int i = 0; i < car_Objects.size(); i++) {
	        	
            DragGraphicObject ob = car_Objects.get(i);
           
            // A car that finished its move plays the lane-change sound unless sameZone is set,
            // leaves movingObjList for the list of its directedLane, and has its y snapped to the
            // target fy on that lane's centre.
            if(ob.flgCarReached){
            	if(!ob.sameZone){
            		if(menu.lineChange!=null){
						menu.lineChange.start();
            			car_Objects.get(i).sameLane=false;
            		}
            	}
            	if(movingObjList.contains(ob)){
        			movingObjList.remove(ob);
        			if(ob.directedLane==1){
        				lane11.add(ob);
        				ob.flgLane = 1;
        			}
        			else if(ob.directedLane==2){
        				lane22.add(ob);
        				ob.flgLane = 2;
        			}
        			else if(ob.directedLane==3){
        				lane33.add(ob);
        				ob.flgLane = 3;
        			}
        			else if(ob.directedLane==4){
        				lane44.add(ob);
        				ob.flgLane = 4;
        			}	
            	}
            	ob.flgCarReached=false;
            	ob.setY(ob.fy);
            }
	            
					// Scoring an exit: +10 when the lane the car left in matches its destination,
					// -10 otherwise, with the score floored at 0.
					if(ob.flgOutOfwidth){
					// Counts exits since the last lane-list removal, so the text animation
					// restarts only when the count is 1.
					checkflgOutOfWidth++;
					if(checkflgOutOfWidth==1){
						 flgtext_animate = true;
						 outOfWidthLane = car_Objects.get(i).flgLane;
						 tanim_counter = 0;
						 i_anim = 2;
					 }
				if(car_Objects.get(i).flgLane == car_Objects.get(i).destination){
		        	Score+=10;
		        	passed+=10;
		        	msg = "+10";
					if(menu.positivePoint!=null)
						menu.positivePoint.start();
		        }
					 
		        else{
		        	msg = "-10";
		        	Score-=10;
		        	if(menu.negativePoint!=null)
						menu.negativePoint.start();
		           if(Score<0)
		        	   Score=0;
		           
		           if(passed==50)
		        	   passed=0;
		        }
					 
					
		        		// mapScore holds the best score, loaded in onCreate (-1 when none was saved)
		        		// and raised with each new best, which is written at once.
		        		if(mapScore < Score){
		        			mapScore = Score;
		                    SavePreferences("map1level1score", Score);
		        		}
		                 
		                 // passed grows only on correct exits and resets on reaching 50, so every
		                 // fifth correct exit adds 10 to earnings.
		                 if(passed == 50){
		                	 tempEarnings+=10;
		                	 passed = 0;
		                 }
		                
		        // The car leaves the list of its last lane, so it takes no further part in
		        // collision checks.
		        if(ob.flgLane == 1) {
		        	if(lane11.contains(ob)){
		        		lane11.remove(ob);
		        		checkflgOutOfWidth=0;
					}
				}
		      	if(ob.flgLane == 2){ 
		      		if(lane22.contains(ob)){  
		      			lane22.remove(ob);
		      			checkflgOutOfWidth=0;
		      		}
		      	}
		        
		      	if(ob.flgLane == 3){
		      		if(lane33.contains(ob)){
		      			lane33.remove(ob);
		      			checkflgOutOfWidth=0;
		      		}
		      	}
		        	
		      	if(ob.flgLane == 4){
		      		if(lane44.contains(ob)){
		      			lane44.remove(ob);
		      			checkflgOutOfWidth=0;
		      		}
		      	}
		      	
		      	// Locked on car_Objects, as addCars does when it adds a car.
		      	synchronized (car_Objects) {
				    car_Objects.remove(i);	   
				}
		      	// the removed car no longer sits at this index
		      	i--;
		      	continue;
		    	  
					}
		        
		        // The preview is drawn only while a car is held and the drag is over a lane band.
		        if(ob.catched && flgPath){
		        	if(ob.angle!=180 && ob.angle_quad!=2 && ob.angle_quad != 3){
		        		if(ob.angle==0||ob.angle_quad==4||ob.angle_quad == 1){
		        		if(flgMoveLane1){
	 			 			// Preview for a car heading right. If the finger is at least 25 px
	 			 			// ahead of the car's x, the line goes to the finger's x on the chosen
	 			 			// lane. Otherwise it goes one car width ahead. The same rule sets fx
	 			 			// on ACTION_UP.
	 			 			if((move_mX-ob.getX())>=25){
	 			 				path.reset();
	 		        			path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2,ob.getY());
		 	        			path.lineTo(move_mX, mY1);
		        			}
		        			else{
	 			 				path.reset();
			 		        	path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2,ob.getY());
			 		        	path.lineTo(ob.getX()+ob.getBitmap().getWidth(), mY1);
			 			 	}
	 			 		
	 			 		}	
	 		
		        		else if(flgMoveLane2){
		 			 		if((move_mX-ob.getX())>=25){
		 			 			path.reset();
	 		        			path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2,ob.getY());
		        				path.lineTo(move_mX, mY2);
		        			}	
		 			 		else{
		 			 			path.reset();
			 		        	path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2,ob.getY());
			 		        	path.lineTo(ob.getX()+ob.getBitmap().getWidth(), mY2);
		 			 		}
	 			 		}
		        		else if(flgMoveLane3){
		 			 		if((move_mX-ob.getX())>=25){
		 			 			path.reset();
		 			 			path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2,ob.getY());
		        				path.lineTo(move_mX, mY3);
			 			 	}
		 			 		else{
		 			 			path.reset();
			 		        	path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2,ob.getY());
			 		        	path.lineTo(ob.getX()+ob.getBitmap().getWidth(), mY3);
		 			 		}
	 			 		}
		        		else if(flgMoveLane4){
		 			 		if((move_mX-ob.getX())>=25){
		 			 			path.reset();
		 			 			path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2,ob.getY());
		        				path.lineTo(move_mX, mY4);
			 			 	}
		 			 		else{
		 			 			path.reset();
			 		        	path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2,ob.getY());
			 		        	path.lineTo(ob.getX()+ob.getBitmap().getWidth(), mY4);
		 			 		}
	 			 		}
		        		}
		        	}
		        				else{
        								// A car heading left mirrors the rule: with the finger
        								// less than 25 px behind the car, the line ends one car
        								// width behind it, otherwise at the finger's x, matching
        								// fx on release.
        								if(flgMoveLane1){
        									if((ob.getX()-move_mX)<25){
        										path.reset();
                			 		        	path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2,ob.getY());
                			 		        	path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY1);
            			 		    	}
        									else{
        										path.reset();
        										path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2,ob.getY());
        	 	        			 				path.lineTo(move_mX, mY1);
        									}
        								
        										}
        								else if(flgMoveLane2){
        									if((ob.getX()-move_mX)<25){
        										path.reset();
                			 		        	path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2,ob.getY());
                			 		        	path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY2);
            			 		    	}
        									else{
        										path.reset();
        										path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2,ob.getY());
        	 	        			 				path.lineTo(move_mX, mY2);
        	 	        			 		}
        								}
        								else if(flgMoveLane3){
        									if((ob.getX()-move_mX)<25){
        										path.reset();
                			 		        	path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2,ob.getY());
                			 		        	path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY3);
            			 		    	}
        									else{
        										path.reset();
        										path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2,ob.getY());
        	 	        			 				path.lineTo(move_mX, mY3);
        									}
        								}
        								else if(flgMoveLane4){
        									if((ob.getX()-move_mX)<25){
        										path.reset();
                			 		        	path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2,ob.getY());
                			 		        	path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY4);
            			 		    	}
        									else{
        										path.reset();
        										path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2,ob.getY());
        	 	        			 				path.lineTo(move_mX, mY4);
        									}
        								}
	        			}
		        				
		        			
				          
			}
		}
			
			// After the first crash no more collision checks run.
			if(counter==1);   
			else{
			if(!movingCrash){
			 // Settled cars in a lane are tested pairwise, calling issCollide both ways so either
			 // car's test can report. The first hit records the midpoint (cars at 200,149 and
			 // 240,149 give 220,149), sets the crash flags, clears the preview, plays the sound
			 // and leaves both loops; later lanes are then skipped.
			 if(lane11.size()>1){
	            for (int i = 0; i < lane11.size()-1; i++) {
	                   for (int j = i+1; j < lane11.size(); j++) {
	                	   if(lane11.get(i).issCollide(lane11.get(j)) || lane11.get(j).issCollide(lane11.get(i))){
	                		   crashX = (lane11.get(i).getX()+lane11.get(j).getX())/2;
				        	   crashY = (lane11.get(i).getY()+lane11.get(j).getY())/2;
				        	   counter=1;
				        	   path.reset();
				        	movingCrash=true;
				        	if(menu.crashsound!=null)
				        		menu.crashsound.start();
				        	
					        	break;
				         }
		       
			         }
			         if(movingCrash)
			        	 break;
	                }
			 }
			}
			 
			if(!movingCrash){
			  if(lane22.size()>1){
					   			for (int i = 0; i < lane22.size()-1; i++) {
					               for (int j = i+1; j < lane22.size(); j++) {
							             if(lane22.get(i).issCollide(lane22.get(j)) || lane22.get(j).issCollide(lane22.get(i))){
							   		             crashX = (lane22.get(i).getX()+lane22.get(j).getX())/2;
									             crashY = (lane22.get(i).getY()+lane22.get(j).getY())/2;
									             counter=1;
									             path.reset();
											        movingCrash=true;
											        if(menu.crashsound!=null)
									        			menu.crashsound.start();
											        
										        	break;
									      }
					               }
					               if(movingCrash)
							        	 break;
					         }
				   		}
			}
			 if(!movingCrash){
			   if(lane33.size()>1){
			     		for (int i = 0; i < lane33.size()-1; i++) {
			     			 for (int j = i+1; j < lane33.size(); j++) {
							                   if(lane33.get(i).issCollide(lane33.get(j)) || lane33.get(j).issCollide(lane33.get(i))){
							   		                crashX = (lane33.get(i).getX()+lane33.get(j).getX())/2;
									                crashY = (lane33.get(i).getY()+lane33.get(j).getY())/2;
									                counter=1;
									                path.reset();
									                movingCrash=true;
									                if(menu.crashsound!=null)
									                	menu.crashsound.start();
									        
									                break;
							                   	}
			     			  }
			     			  if(movingCrash)
			     		        	 break;
			     			}
			   		}
			}
			 if(!movingCrash){
			   if(lane44.size()>1){
				   			for (int i = 0; i < lane44.size()-1; i++) {
				   				 for (int j = i+1; j < lane44.size(); j++) {
								if(lane44.get(i).issCollide(lane44.get(j)) || lane44.get(j).issCollide(lane44.get(i))){
								     crashX = (lane44.get(i).getX()+lane44.get(j).getX())/2;
								     crashY = (lane44.get(i).getY()+lane44.get(j).getY())/2;
								     counter=1;
								     path.reset();
									   movingCrash=true;
									   if(menu.crashsound!=null)
						        			menu.crashsound.start();
									        
									      break;
				     		        }
				   				}
				   				if(movingCrash)
				     	        	 break;
				   			}
				   		}
			}
			// Cars with the turn flag set cross other lanes, so each is tested against every lane
			// list.
			if(movingObjList!=null){
			for (int k = 0; k < movingObjList.size(); k++) {
				 DragGraphicObject ob = movingObjList.get(k);
				 if(ob.getFlgTurn()){
				 if(!movingCrash){
				 for (int j = 0; j < lane11.size(); j++) {
					 if(lane11.get(j).getTouched())
						 continue;
					 if(movingObjList.get(k).issCollide(lane11.get(j)) || lane11.get(j).issCollide(movingObjList.get(k)) ){
				         crashX = (lane11.get(j).getX()+movingObjList.get(k).getX())/2;
				         crashY = (lane11.get(j).getY()+movingObjList.get(k).getY())/2;
				         counter=1;
				         path.reset();
				        movingCrash=true;
				        if(menu.crashsound!=null)
				        	menu.crashsound.start();
				       
				        break;
				      }
				 }
				 if(movingCrash)
		        	 break;
						 }
				 if(!movingCrash){
					   for (int j = 0; j < lane22.size(); j++) {
						// A moving car is not tested against itself while it is still listed in
						// that lane.
						if(ob.equals(lane22.get(j)))
							continue;
						if(movingObjList.get(k).issCollide(lane22.get(j)) || lane22.get(j).issCollide(movingObjList.get(k)) ){
						              crashX = (lane22.get(j).getX()+movingObjList.get(k).getX())/2;
						              crashY = (lane22.get(j).getY()+movingObjList.get(k).getY())/2;
						              counter=1;
						              path.reset();
						        movingCrash=true;
						        if(menu.crashsound!=null)
				        			menu.crashsound.start();
						        
								  break;
							         }
							    }
				        }
				 if(!movingCrash){
							 for (int j = 0; j < lane33.size(); j++) {
								 if(ob.equals(lane33.get(j)))
										continue;
							   		if(movingObjList.get(k).issCollide(lane33.get(j)) || lane33.get(j).issCollide(movingObjList.get(k)) ){
							              crashX = (lane33.get(j).getX()+movingObjList.get(k).getX())/2;
							              crashY = (lane33.get(j).getY()+movingObjList.get(k).getY())/2;
							              counter=1;
							              path.reset();
							   			movingCrash=true;
							   			if(menu.crashsound!=null)
							        		menu.crashsound.start();
							        
							     		break;
							        }
							 }
				 }
				 if(!movingCrash){
					 for (int j = 0; j < lane44.size(); j++) {
						 if(ob.equals(lane44.get(j)))
								continue;
							   	if(movingObjList.get(k).issCollide(lane44.get(j)) || lane44.get(j).issCollide(movingObjList.get(k)) ){
				        	       crashX = (lane44.get(j).getX()+movingObjList.get(k).getX())/2;
				        	       crashY = (lane44.get(j).getY()+movingObjList.get(k).getY())/2;
				        	   	counter=1;
				        	   	path.reset();
				    			movingCrash=true;
				    			if(menu.crashsound!=null)
					        		menu.crashsound.start();
					       
				  				break;
			        			}
					 }
				 }
			}
				 if(movingCrash)
		        	 break;
	             }
			}
			}
			// Cars stopped by a tap are not advanced; every other car moves one step, given the
			// screen size.
			for(DragGraphicObject obj:car_Objects){
				if(!obj.getTouched()){
				     obj.update_physics(height,width);
				}
			}
			
			 // A spawn timer of 100 frames, about 4 s at 40 ms; with five cars on screen check
			 // stays at 100, so a new car comes on the first frame with fewer than five.
			 if(check <100)
			 	check++;
			 else if(car_Objects.size()<5) {
				 addCars();
				 check=0;
			 }
        }
    	}
		// crashdelay counts frames after a crash, even while the guards above skip everything
		// else.
		if(crashdelaycheck)
			crashdelay++;
    }
    
	@Override
	public boolean onTouchEvent(MotionEvent evnt) {
		if (evnt.getAction() == MotionEvent.ACTION_DOWN) {
			down_mX = evnt.getX();
			down_mY = evnt.getY();
		
			// The hit test uses the pause bitmap's size at the top-right corner; pausing sets
			// tempObj to null, so the rest of the gesture cannot steer a car.
			if(down_mX > width-pause.getWidth() && down_mX < width && down_mY > 0 && down_mY < pause.getHeight()){
				 	tempObj = null;
				 	if(flgPause==false){
				 		flgPause=true;
					 	showDialog(DIALOG_PAUSED_ID); 
					 }
			}
				else{
				tempObj = GetTouchedObject(down_mX, down_mY); }
			if (tempObj != null) {
				tempObj.up_Event = false;
				// catched turns on preview drawing in update_physics until the finger lifts.
				tempObj.catched = true;
			}
			

		}

		else if (evnt.getAction() == MotionEvent.ACTION_MOVE) {
			// Drags are ignored while paused or after time is up, and the lane flags keep their
			// earlier values.
			if(flgPause == false && timeUp==false){
				if (tempObj != null) {
				tempObj.setFlgMoveEvent(true);
				move_mX=evnt.getX();
				move_mY=evnt.getY();
				// Heading right, the finger must be at least 20 px ahead (of the car for lane 1,
				// of the touch-down point for the others), more than 50 px from the right edge,
				// and inside a band. Outside every band the earlier lane flags stay.
				if(tempObj.angle_quad==4||tempObj.angle_quad==1||tempObj.angle == 0) {
					if((move_mX>(tempObj.getX()+20)) && (move_mX<(width-50)) && (move_mY>my1Up) && (move_mY < my1down)){
						flgMoveLane1 = true;
				        flgMoveLane2 = false;
				        flgMoveLane3 = false;
				        flgMoveLane4 = false;
				        flgPath = true;
					}
					else if((move_mX>(down_mX+20)) && (move_mX<(width-50)) && (move_mY>my2Up) && (move_mY < my2down)) {
						flgMoveLane2 = true;
				        flgMoveLane1 = false;
				        flgMoveLane3 = false;
				        flgMoveLane4 = false;
				        flgPath = true;
					}
					else if((move_mX>(down_mX+20)) && (move_mX<(width-50)) && (move_mY>my3Up) && (move_mY < my3down)) {
						flgMoveLane3 = true;
				        flgMoveLane2 = false;
				        flgMoveLane1 = false;
				        flgMoveLane4 = false;
				        flgPath = true;
					}
					else if((move_mX>(down_mX+20)) && (move_mX<(width-50)) && (move_mY>my4Up) && (move_mY < my4down)) {
						flgMoveLane4 = true;
				        flgMoveLane2 = false;
				        flgMoveLane3 = false;
				        flgMoveLane1 = false;
				        flgPath = true;
					}
				}
				else if(tempObj.angle==180||tempObj.angle_quad==2||tempObj.angle_quad==3){
					// Heading left, the finger must be at least 20 px behind the touch-down point
					// and more than 50 px from the left edge.
					if((move_mX<(down_mX-20)) && (move_mX>50) && (move_mY>my1Up) && (move_mY < my1down)){
 						flgMoveLane1 = true;
 				        flgMoveLane2 = false;
 				        flgMoveLane3 = false;
 				        flgMoveLane4 = false;
 				        flgPath = true;
					}
					else if((move_mX<(down_mX-20)) && (move_mX>50) && (move_mY>my2Up) && (move_mY < my2down)){
 						flgMoveLane2 = true;
				        flgMoveLane1 = false;
				        flgMoveLane3 = false;
				        flgMoveLane4 = false;
				        flgPath = true;
					}
					else if((move_mX<(down_mX-20)) && (move_mX>50) && (move_mY>my3Up) && (move_mY < my3down)){
 						flgMoveLane3 = true;
				        flgMoveLane2 = false;
				        flgMoveLane1 = false;
				        flgMoveLane4 = false;
				        flgPath = true;
					}
					else if((move_mX<(down_mX-20)) && (move_mX>50) && (move_mY>my4Up) && (move_mY < my4down)){
 						flgMoveLane4 = true;
				        flgMoveLane2 = false;
				        flgMoveLane3 = false;
				        flgMoveLane1 = false;
				        flgPath = true;
					}
				}
				
				Log.d("lane1", ""+flgMoveLane1);
				Log.d("lane2", ""+flgMoveLane2);
				Log.d("lane3", ""+flgMoveLane3);
				Log.d("lane4", ""+flgMoveLane4);
			}
		  }
		} else if (evnt.getAction() == MotionEvent.ACTION_UP) {
			// Lifting the finger clears the preview even when no car was held.
			path.reset();
			if (tempObj != null) {
				tempObj.catched = false;
				up_mX = evnt.getX();
				up_mY = evnt.getY();

				
				// A gesture that moved commits a lane target; one that did not is handled below as
				// a tap.
				if(tempObj.getFlgMoveEvent()){
					 if(tempObj.getTouched())
						  tempObj.setTouched(false);
				
			 	 // fx follows the preview rule, fy is the lane centre, and the turn flags are set
			 	 // when the lane changes or the car's angle is not 0. A car at x 300 in lane 1,
			 	 // released over lane 2's band at x 400, gets fx 400, fy mY2 and directedLane 2,
			 	 // so both flags are set.
			 	 if(tempObj.angle_quad==4||tempObj.angle_quad==1||tempObj.angle == 0) {
	 		         if(flgMoveLane1)
			         {
			        	 if((move_mX-tempObj.getX())>=25)
			        		 tempObj.setFx(move_mX);
			        	 else
			        		 tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
			         	tempObj.setFy(mY1);
			         	
			         	flgPath = false;
			         	tempObj.sameZone = true;
			         	tempObj.up_Event = true;
			         	tempObj.directedLane=1;
			         	if(tempObj.flgLane != tempObj.directedLane){
			         		tempObj.setFlgDelta(true);
			         		tempObj.setFlgTurn(true);
			         	}
			         	else{
			         		if(tempObj.angle != 0){
			         			tempObj.setFlgDelta(true);
				         		tempObj.setFlgTurn(true);
			         		}
			         	}	
			         }
	 		         else if(flgMoveLane2)
			         {
	 		        	 if((move_mX-tempObj.getX())>=25)
	 		        		 tempObj.setFx(move_mX);
	 		        	 else
	 		        		tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
			         	tempObj.setFy(mY2);
			         	flgPath = false;
			         	tempObj.sameZone = true;
			         	tempObj.up_Event = true;
			         	tempObj.directedLane=2;
			         	if(tempObj.flgLane != tempObj.directedLane){
			         		tempObj.setFlgDelta(true);
			         		
				         		tempObj.setFlgTurn(true);
			         	}
			         	else {
			         		if(tempObj.angle != 0){
			         			tempObj.setFlgDelta(true);
				         		tempObj.setFlgTurn(true);
			         		}
			         	}
			         }
	 		         
	 		         else if(flgMoveLane3){
			       
		 		        	 if((move_mX-tempObj.getX())>=25)
		 		        		 tempObj.setFx(move_mX);
		 		        	 else
		 		        		tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
		 			         tempObj.setFy(mY3);
		 			         flgPath = false;
		 			         tempObj.sameZone = true;
		 			         tempObj.up_Event = true;
		 			         tempObj.directedLane=3;
		 			         if(tempObj.flgLane != tempObj.directedLane){
		 			         	tempObj.setFlgDelta(true);
			         	
		 				        tempObj.setFlgTurn(true);
		 			         }
		 				 	 else {
		 				 		if(tempObj.angle != 0){
		 				 			tempObj.setFlgDelta(true);
		 					        tempObj.setFlgTurn(true);
			         			}
		 				 	 }
	 				
	 		           }
	 		         
	 		         else if(flgMoveLane4){
			        	
				        	 if((move_mX-tempObj.getX())>=25)
				        		 tempObj.setFx(move_mX);
				        	 else 
				        		tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
					        tempObj.setFy(mY4);
					        flgPath = false;
					        tempObj.sameZone = true;
					        tempObj.up_Event = true;
					        tempObj.directedLane=4;
					        if(tempObj.flgLane != tempObj.directedLane){
					        	tempObj.setFlgDelta(true);
						        tempObj.setFlgTurn(true);
					        }
						 	 else {
						 		if(tempObj.angle != 0){
						 			tempObj.setFlgDelta(true);
							        tempObj.setFlgTurn(true);
			         			}
						 	 }
					           }
			 	 }
			 	 else if(tempObj.angle==180||tempObj.angle_quad==2||tempObj.angle_quad==3) {
	 		         // For a car heading left the straight angle is 180, and fx falls one car
	 		         // width behind it when the finger is less than 25 px behind.
	 		         if(flgMoveLane1)
			         {
			        	 if((tempObj.getX()-move_mX)<25)
			        		 tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
			        	 else
			        		 tempObj.setFx(move_mX);
			         	tempObj.setFy(mY1);
			         	flgPath = false;
			         	tempObj.sameZone = true;
			         	tempObj.up_Event = true;
			         	tempObj.directedLane=1;
			         	if(tempObj.flgLane != tempObj.directedLane){
			         		tempObj.setFlgDelta(true);
			         		tempObj.setFlgTurn(true);
			         	}
			         	else{
			         		if(tempObj.angle != 180){
			         			tempObj.setFlgDelta(true);
				         		tempObj.setFlgTurn(true);
			         		}
			         	}	
			         }
	 		         else if(flgMoveLane2)
			         {
			        	 if((tempObj.getX()-move_mX)<25)
			        		 tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
			        	 else
			        		 tempObj.setFx(move_mX);
			         	tempObj.setFy(mY2);
			         	flgPath = false;
			         	tempObj.sameZone = true;
			         	tempObj.up_Event = true;
			         	tempObj.directedLane=2;
			         	if(tempObj.flgLane != tempObj.directedLane){
			         		tempObj.setFlgDelta(true);
			         		tempObj.setFlgTurn(true);
			         	}
			         	else{
			         		if(tempObj.angle != 180){
			         			tempObj.setFlgDelta(true);
				         		tempObj.setFlgTurn(true);
			         		}
			         	}	
			         }
	 		         else if(flgMoveLane3)
			         {
			        	 if((tempObj.getX()-move_mX)<25)
			        		 tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
			        	 else
			        		 tempObj.setFx(move_mX);
			         	tempObj.setFy(mY3);
			         	flgPath = false;
			         	tempObj.sameZone = true;
			         	tempObj.up_Event = true;
			         	tempObj.directedLane=3;
			         	if(tempObj.flgLane != tempObj.directedLane){
			         		tempObj.setFlgDelta(true);
			         		tempObj.setFlgTurn(true);
			         	}
			         	else{
			         		if(tempObj.angle != 180){
			         			tempObj.setFlgDelta(true);
				         		tempObj.setFlgTurn(true);
			         		}
			         	}	
			         }
	 		         else if(flgMoveLane4)
			         {
			        	 if((tempObj.getX()-move_mX)<25)
			        		 tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
			        	 else
			        		 tempObj.setFx(move_mX);
			         	tempObj.setFy(mY4);
			         	flgPath = false;
			         	tempObj.sameZone = true;
			         	tempObj.up_Event = true;
			         	tempObj.directedLane=4;
			         	if(tempObj.flgLane != tempObj.directedLane){
			         		tempObj.setFlgDelta(true);
			         		tempObj.setFlgTurn(true);
			         	}
			         	else{
			         		if(tempObj.angle != 180){
			         			tempObj.setFlgDelta(true);
				         		tempObj.setFlgTurn(true);
			         		}
			         	}	
			         }
			 	 }
	 		         
	 		         
			        // A car changing lanes leaves its lane list and is checked as a moving car
			        // until update_physics sees flgCarReached and files it under directedLane.
			        // A car steered again mid-turn is a moving car already. The game thread
			        // walks these lists under the holder's lock, so they change under it too.
			        synchronized (getHolder()) {
				        if(tempObj.flgLane == 1){
				        	if(tempObj.flgLane != tempObj.directedLane){
				        		if(lane11.remove(tempObj))
				        			movingObjList.add(tempObj);
				        	}
						}
			      	
				      	else if(tempObj.flgLane == 2){
				      		if(tempObj.flgLane != tempObj.directedLane){
				      			if(lane22.remove(tempObj))
				      				movingObjList.add(tempObj);
				      		}
				      	}
			        
				      	else if(tempObj.flgLane == 3){
				      		if(tempObj.flgLane != tempObj.directedLane){
				      			if(lane33.remove(tempObj))
				      				movingObjList.add(tempObj);
				      		}
				      	}
			        	
				      	else if(tempObj.flgLane == 4){
				      		if(tempObj.flgLane != tempObj.directedLane){
				      			if(lane44.remove(tempObj))
				      				movingObjList.add(tempObj);
				      		}
				      	}
			        }
			  		// Clears the gesture state so the next drag starts with no lane chosen.
			  		tempObj.setFlgMoveEvent(false);
			  		flgMoveLane1 = false;
		            flgMoveLane2 = false;
		            flgMoveLane3 = false;
		            flgMoveLane4 = false;
		            
			  	}                 
				
               else if(!tempObj.getFlgMoveEvent()){
            	
            	// A tap toggles touched: setting it stops the car, since update_physics skips
            	// touched cars, and plays the brake sound unless a crash happened; a second tap
            	// releases the car.
            	if(!tempObj.getTouched()){
            		tempObj.setTouched(true);
            		
            		
            	   if(counter!=1 && menu.breaksound!=null)
	            		menu.breaksound.start();
            		
            	}
            	else if(tempObj.getTouched())
            		 tempObj.setTouched(false);

      		}
				
			}
	}
		return true;
}
		

	/**
	 * Car positions are treated as centres; the hit box is half the bitmap plus 2 px across and 5
	 * px up and down, so a 60x30 car at (100,150) is hit for x 68 to 132 and y 130 to 170. The
	 * first match in list order wins, and an exception during the scan returns null.
	 */
	private DragGraphicObject GetTouchedObject(float x, float y) {
		DragGraphicObject result = null;
		try{

		for (int i = 0; i < car_Objects.size(); i++) {
			
			float px = car_Objects.get(i).getX();
			float py = car_Objects.get(i).getY();
	
			Bitmap bitmap = car_Objects.get(i).getBitmap();
			if (bitmap != null) {
				if ((x >= (px - bitmap.getWidth() / 2 - 2))
						&& (x <= (bitmap.getWidth() / 2 + px + 2))
						&& (y >= (py - bitmap.getHeight() / 2 - 5))
						&& (y <= (bitmap.getHeight() / 2 + py + 5))
						) {
					 
						result = car_Objects.get(i);
						break;
					}
			
				
			}

		}
		}catch (Exception e){
		}
		return result;
	}

	/**
	 * Picks the next side and lane in rotation, a random image and a destination, then adds the
	 * car to that lane's list and to car_Objects.
	 */
	private void addCars() {
		
		 if(flgforRight){
	        	if(lane1){
	        		
	        		// Cars for lanes 1 and 2 start 100 px beyond the left edge heading 0 degrees;
	        		// cars for lanes 3 and 4 start 100 px beyond the right edge heading 180.
	        		mX=-100;
					mY=mY1;
					degree = 0;
	        		lane1=false;
	        		lane2 = true;               
					lane = 1;
	        	}
	        	else if(lane2){
	        		mX=-100;
					mY=mY2;
					degree = 0;
	        		lane2=false;
	        		lane1 = true;               
					lane = 2;
						
	        	}		
	        	
	        	flgforRight = false;
	        	flgforLeft = true;
		}
		
	    else if(flgforLeft){
	    		if(lane3){
	    		
					mX=width+100;
					mY=mY3;
					degree = 180;
	        		lane3=false;
	        		lane4 = true;                  
					lane = 3;
	        	}
	        	else if(lane4){
					mX=width+100;
					mY=mY4;
					degree = 180;
	        		lane4=false;
	        		lane3 = true;                   
					lane = 4;
					
	        	}	        	
	        	flgforLeft = false;
	        	flgforRight = true;
	    }
		
	    // 0 to 5, one index per car image.
	    randCarNo = rand.nextInt(6);
	    
	    if(lane==1 || lane==2){
	    	
	    	// 0 or 1, giving destination 1 or 2 and the badge at the same index.
	    	randCardestination = rand.nextInt(2);
	    	
	    	final DragGraphicObject c = new DragGraphicObject(image_Objects.get(randCarNo), mX, mY,lane,0,0,degree,car_numbers.get(randCardestination),randCardestination+1,"map1level1");
	    	if(lane == 1)
			  lane11.add(c);
			else if(lane==2)
		  	  lane22.add(c);
	    	// Lane lists take no extra lock here because, when called from update_physics, the
	    	// game thread already holds the holder's lock.
	    	synchronized (car_Objects) {
			    car_Objects.add(c);	   
			}

	    }
	    else if(lane==3|| lane==4){
	    	
			int ch;
		    ch=rand.nextInt(2);
	    	// ch of 0 or 1 picks destination 3 or 4.
	    	randCardestination=array[ch];
	    	
	    	// destination lanes 3 and 4 use the number images at index 2 and 3
	    	final DragGraphicObject c = new DragGraphicObject(image_Objects.get(randCarNo), mX, mY,lane,0,0,degree,car_numbers.get(randCardestination-1),randCardestination,"map1level1");
		   
	    	if(lane == 3)
			  lane33.add(c);
			else if(lane==4)
		  	  lane44.add(c);
	    	synchronized (car_Objects) {
			    car_Objects.add(c);	   
			}  
	    }
	}
  }

// shows the level end dialog on the UI thread when posted from the game loop
private Handler m_Handler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		// Only message 0 is handled; it is posted by Crashed, by onDraw at time up, and by
		// onResume after a crash.
		switch (msg.what) {
		case 0:
			showDialog(DIALOG_LEVEL_END_ID);
			break;
		}
	}

    
	};
	
   	
	@Override
	public void onPause() {
		super.onPause();
		pause_chk = 1;	
		if(menu.backgroundSound!=null){
	  	     menu.backgroundSound.pause();
		}
		
		flgPause = true;
		super.removeDialog(DIALOG_PAUSED_ID);

	}
	
	@Override
	public void onResume() 
	{

	   super.onResume();

		 // On return from a pause the end dialog is shown again after a crash and the pause dialog
		 // otherwise; nothing is shown after time is up, since that already posted the end
		 // message.
		 if(pause_chk == 1){
                 if(!timeUp)
                         if(movingCrash){
                                 m_Handler.sendEmptyMessage(0);
                         }
                         else{
                                 showDialog(DIALOG_PAUSED_ID);
                         }
         }
                        }
	
	@Override
	public void onDestroy() {
		map1=null;
		car=null;
		car2=null;
		car3=null;
		car4=null;
		car5=null;
		car6=null;
		crash=null;
		no1=null;
		no2=null;
		no3=null;
		no4=null;
		pause=null;
		arrow=null;
		System.gc();
	
super.onDestroy();
	}
  
}
