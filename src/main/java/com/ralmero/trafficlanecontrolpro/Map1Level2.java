/*
 * Runs one timed level of a lane-steering game on a SurfaceView. Cars enter from the screen edges
 * in four lanes, and the player drags a car toward another lane or taps it to stop and start it. A
 * car that leaves the screen scores +10 if it left in the lane shown on its number badge and −10
 * otherwise. A TutorialThread calls CustomView.update_physics and then onDraw about every 40 ms
 * under the surface holder's lock, while touch events on the UI thread change the same car and
 * lane lists. A crash, or the 120-second countdown reaching zero, posts a message to m_Handler,
 * which shows the level-end dialog on the UI thread.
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
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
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
 * Keeps the level's state in plain fields: layout coordinates computed once in onCreate from the
 * screen size, clock values written by the game thread, and flags such as flgPause and movingCrash
 * that the UI thread and the game thread both read and write without locking.
 */
public class Map1Level2 extends Activity {
	
	DragGraphicObject obj, obj2,obj3,obj4,tempObj;
	CustomView _panelView;
	int width, height;
	Display display;
	/**
	 * check counts frames since the last spawn, and update_physics adds a car once it reaches 100.
	 * seconds is the elapsed second within the current minute, recomputed on each unpaused frame.
	 */
	int check, seconds;
	static int minutes;
	/**
	 * Ids passed to showDialog and handled in onCreateDialog; KEY_BACK is a dialog id like the
	 * others, not an Android key code.
	 */
	private static final int DIALOG_PAUSED_ID = 0;
	private static final int DIALOG_UNLOCKHURDLE_ID = 1;
	protected static final int DIALOG_LEVEL_END_ID = 2;
	private static final int KEY_BACK = 3;
	public boolean CrashCheck = false;
	/**
	 * Set when the activity object is constructed. The clock shows the current time minus start
	 * minus pauseTime.
	 */
	long start = System.currentTimeMillis();
	long endpause;
	public boolean flgPause, flgDown,flgCrashed;
	public int flgindex;
	long startpause; 
	/**
	 * Total milliseconds spent paused. Each dialog button that resumes play adds the latest pause
	 * span here, so time spent in dialogs does not count against the level clock.
	 */
	long pauseTime = 0;
	long miliseconds = 0;
	/**
	 * flgMoveLane1 to flgMoveLane4 record which lane band the finger is over during a drag.
	 * ACTION_MOVE sets one and clears the other three, and ACTION_UP clears all four. movingCrash
	 * stays true after any crash and stops every car update.
	 */
	public boolean flgMoveLane1, flgMoveLane2, flgMoveLane3, flgMoveLane4, movingCrash,sameLane;
	public String time = "0:0:0";
	/**
	 * passed grows by 10 for each car that leaves in its own lane; when it reaches 50, after five
	 * such cars, update_physics pays 10 cash and sets it back to 0.
	 */
	public int removedObjectlane,passed;
	int scoreAreaX, scoreAreaY, scoreBoardAreaX, scoreBoardAreaY, pauseAreaX, pauseAreaY, timeAreaX, timeAreaY;
	/**
	 * Top and bottom Y of each lane's touch band, in pixels. A drag that ends inside a band
	 * targets that lane. With a height of 480, lane 1 spans 124 to 174.
	 */
	int my1Up, my1down, my2Up, my2down, my3Up, my3down,my4Up, my4down;
	private float down_mX, down_mY, up_mX, up_mY, move_mX, move_mY;
	/**
	 * onPause sets this to 1 so that onResume can tell a return from the background apart from the
	 * first start.
	 */
	private int pause_chk = 0;
	public int counter;
	int crashdelay;
	int timePopX,timePopY ;
	/**
	 * Static, so it outlives this activity object. Once the hurdle has been paid off it stays
	 * hidden in later plays of this level until a Game Over or Level Failed dialog sets it back to
	 * true.
	 */
	private  static boolean HURDLE_SHOW = true ;
	public float crashX,crashY;
	public int tempEarnings,carturn;
	/**
	 * checkSecond is the countdown shown to the player and starts at mapTime. tempSecond keeps the
	 * seconds value from the previous frame, so the countdown drops once each time the second
	 * changes.
	 */
	int tempSecond,checkSecond,checkTime;
	public boolean timeUp;
	
	/**
	 * crashdelaycheck is raised when the crash image is drawn, and update_physics then counts
	 * crashdelay up once per frame. flgPath makes onDraw draw the drag guide line.
	 */
	public boolean crashdelaycheck,flgLandingMode,flgPath;
	public Path leftline,rightline,topline,bottomline,diagonal,timePath,secondDiagonal;
	Intent intent;
	public int mapScore;
	int mapTime;
	int mX,mY,cashAreaX,timeAreaX2,cashAreaY;
	public int degree,lane;
	/**
	 * outOfWidthLane is the lane whose score text is being animated. Lanes 1 and 2 carry cars
	 * rightward, so their text sits near the right edge at 85% of the width; lanes 3 and 4 carry
	 * cars leftward, so their text sits near the left edge at 5.85%.
	 */
	public int outOfWidthLane,outOfWidthLane1X,outOfWidthLane2X,outOfWidthLane3X,outOfWidthLane4X;
	public boolean flgtext_animate;
	/**
	 * Centre line Y of each lane, used both as the spawn Y and as the target Y of a lane change.
	 * With a height of 480 they are 149, 200, 254 and 306.
	 */
	int mY1,mY2,mY3,mY4;
	public String msg;
	/**
	 * Score is the running level score and never goes below 0. checkflgOutOfWidth makes sure the
	 * exit text animation is started only once for each car that leaves.
	 */
	public int Score,checkflgOutOfWidth;
	public int tanim_counter;
	public Paint tanim_Paint;
	public int i_anim;
	
	// Bitmaps
	private Bitmap crash;
	private Bitmap hurdle, map1, click_to_remove, pause;
    private Bitmap car, car2, car3, car4, car5, car6, no1,no2,no3,no4,arrow,scoreboardbg;
	
	Paint rectPaint;
	Typeface tf;
	/**
	 * The field has the same name as its type, so in expressions such as Hurdle.draw the name
	 * refers to this instance, while new Hurdle(...) still refers to the class.
	 */
	public Hurdle Hurdle;
	
	Canvas c;

	/**
	 * Back is consumed here: it pauses the game and asks for confirmation through the KEY_BACK
	 * dialog instead of closing the activity. Every other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flgPause = true;
			showDialog(KEY_BACK);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Writes one int to the "trafficrush" preferences. commit writes to storage before it returns,
	 * and this runs on the game thread whenever a new best score is reached, as well as from
	 * dialog code.
	 */
	private void SavePreferences(String key, int value) {
		SharedPreferences sp = getSharedPreferences("trafficrush",
				MODE_PRIVATE);
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt(key, value);
		spe.commit();
	}

	/**
	 * Returns -1 for a key that was never saved. A first run's mapScore of -1 is therefore beaten
	 * by any score, and a "maps" value of -1 counts as lower than 3.
	 */
	private int LoadPreferences(String key) {
		SharedPreferences sp = getSharedPreferences("trafficrush",
				MODE_PRIVATE);
		return sp.getInt(key, -1);
	}

	// Distance the time arrow moves per second.
	public float move_To(float from, float to, int time) {
		return (to - from) / time;
	}

	/**
	 * moveTo is the current right end of the time bar and the arrow position. It starts at
	 * timeAreaX and grows by ratio each second.
	 */
	float moveTo,arrowMoveToX,arrowMoveToY,levelAreaX,levelAreaY;
	float timeLeftX;
	float timeLeftY;

	float timeRightX;
	float ratio;

	/**
	 * Computes every screen coordinate as a fraction of the display size and loads the bitmaps
	 * before building CustomView. The order matters because the CustomView constructor puts the
	 * car bitmaps into its lists and spawns the first car through addCars, which reads mY3.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on and lets the game show over the lock screen.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A window feature has to be requested before content is set, and setContentView follows
		// at the end of this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When sound is enabled and the shared background player exists but is stopped, it is
        // restarted.
        if(settings_.IsSoundPlaying){
      	  if (menu.backgroundSound != null) {
  			if (!menu.backgroundSound.isPlaying()) {
  				menu.backgroundSound.start();
  			}
  		} else if (menu.backgroundSound != null) {
			menu.backgroundSound.setLooping(true);
			menu.backgroundSound.start();
      	}
      }
	
		// Display size in pixels. All lane, HUD and hurdle positions below are derived from these
		// two numbers.
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		check = 0;
		passed = 0;
		checkflgOutOfWidth = 0;
		// Level length in seconds. The countdown, the time-bar step and checkSecond all start from
		// it.
		mapTime = 120;
		tanim_counter = 0;
		i_anim = 2;
		checkSecond = mapTime;
		tempSecond = 0;
		crashdelay = 0;
		flgPath = false;
		map1 = BitmapFactory.decodeResource(getResources(), R.drawable.newbg1);
		// The background is stretched to exactly the screen size, so the fractional coordinates
		// below line up with the road in the artwork.
		map1 = Bitmap.createScaledBitmap(map1, width, height, true);
		hurdle = BitmapFactory.decodeResource(getResources(), R.drawable.hurdle);
		click_to_remove = BitmapFactory.decodeResource(getResources(), R.drawable.locktext);
		pause = BitmapFactory.decodeResource(getResources(), R.drawable.pause);
		crash = BitmapFactory.decodeResource(getResources(),R.drawable.crash1);
		car = BitmapFactory.decodeResource(getResources(), R.drawable.car1);
		car2 = BitmapFactory.decodeResource(getResources(), R.drawable.car2);
		car3 = BitmapFactory.decodeResource(getResources(), R.drawable.car3);
		car4 = BitmapFactory.decodeResource(getResources(), R.drawable.car4);
		car5 = BitmapFactory.decodeResource(getResources(), R.drawable.car5);
		car6 = BitmapFactory.decodeResource(getResources(), R.drawable.car6);
		arrow = BitmapFactory.decodeResource(getResources(), R.drawable.arrow);
		no1 = BitmapFactory.decodeResource(getResources(), R.drawable.tp1);
		no2 =BitmapFactory.decodeResource(getResources(), R.drawable.tp2);
		no3 =BitmapFactory.decodeResource(getResources(), R.drawable.tp3);
		no4 =BitmapFactory.decodeResource(getResources(), R.drawable.tp4);

		tf = Typeface.createFromAsset(getAssets(), "textfont.TTF");

		mY1 = (int) (0.311*height);
		mY2 = (int) ((41.7/100)*height);
	    mY3 = (int) (0.5312*height);
		mY4 = (int) (0.638*height);

		// Each lane's touch band reaches a little above and below its centre line. For example,
		// lane 1 spans 0.25875 to 0.36325 of the height around its centre at 0.311.
		my1Up = (int) (0.25875 * height);
		my1down = (int) (0.36325 * height);
		my2Up = (int) (0.36666 * height);
		my2down = (int) (0.4725 * height);
		my3Up = (int) (0.47835 *height);
		my3down = (int) ((58.9166/100)*height);
		my4Up = (int) (0.59166*height);
		my4down = (int) (0.7295*height);

		// HUD anchor points: the pause area, the start and end X of the time bar, and the text
		// positions for score, cash and level. The countdown popup coordinates are assigned twice,
		// so the second pair is the one used.
		pauseAreaX = (int) (0.8782 * width);
		pauseAreaY = (int) ((82.291/100)* height);
		timeAreaX =  (int) ((52.45/100)* width);
		timeAreaX2 =  (int) (0.688* width);
		timeAreaY = (int) (0.9495 * height);
		scoreAreaX = (int) (0.87299 * width);
		scoreAreaY =(int) (height*(95.85/100));
		cashAreaX = (int) (0.7175* width);
		cashAreaY = (int) (height*(95.85/100));
		arrowMoveToX = (int) (5.5165*width);
		arrowMoveToY = (int) (0.9185*height);
		levelAreaX = (int)(0.82147*width);
		levelAreaY = (int)(height*(95.85/100));
		timePopX = (int)(0.5854*width);
		timePopY = (int)((79.166/100)*height);
		timePopX = (int)(0.5954*width);
		timePopY = (int)(0.83166*height);

		// The hurdle's Y falls inside lane 1's band, and onTouchEvent tests taps on it against
		// that same band.
		hurdleX = (int) (0.4*width);
		hurdleY = (int) (0.29875*height);
		Hurdle = new Hurdle(hurdleX, hurdleY, hurdle);
		
		moveTo = timeAreaX;
		
		outOfWidthLane1X = (int) (width*0.84967);
		outOfWidthLane2X = (int) (width*0.84967);
		outOfWidthLane3X = (int) (width*(5.85/100));
		outOfWidthLane4X = (int) (width*(5.85/100));
		
		// ratio is how far the time bar grows for each counted-down second, so it reaches
		// timeAreaX2 when the countdown hits zero.
		ratio = move_To(timeAreaX, timeAreaX2, mapTime);
		intent = null;
		// The best score and the cash are read once here; both are -1 if they were never saved.
		mapScore = LoadPreferences("map1level2score");
		tempEarnings = LoadPreferences("earning");
		
		_panelView = new CustomView(this);
		setContentView(_panelView);
		setContentView(_panelView);
	}
	int hurdleX; 
	int hurdleY;

	/**
	 * Builds each dialog from scratch. Callers dismiss dialogs with removeDialog, so the next
	 * showDialog calls this method again and the texts show the current Score and cash. Every
	 * dialog is non-cancelable, so the game leaves a dialog only through one of its buttons.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_PAUSED_ID:
			final Dialog main_dialog = new Dialog(this);
			main_dialog
					.setCancelable(false);
			main_dialog
					.requestWindowFeature(Window.FEATURE_NO_TITLE);

			main_dialog.setContentView(R.layout.dialoge_layout);
			final Button main_menu = (Button)main_dialog.findViewById(R.id.btn_mainmenu);
			final Button resume = (Button)main_dialog.findViewById(R.id.btn_resume);
			final Button restart = (Button)main_dialog.findViewById(R.id.btn_restart);
			final Button music_on_off = (Button)main_dialog.findViewById(R.id.btn_music);
			// The music button shows the action it will take: the "off" image while music is
			// playing and the "on" image while it is not.
			if(menu.backgroundSound!=null){
				if(menu.backgroundSound.isPlaying()){
					music_on_off.setBackgroundResource(R.drawable.musicoff);
				}
				else{
					music_on_off.setBackgroundResource(R.drawable.musicon);
				}
			}
				resume.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						resume.setBackgroundResource(R.drawable.resumeon);
						if(settings_.IsSoundPlaying)
						{
							if(menu.backgroundSound != null)
							menu.backgroundSound.start();

						}
						// startpause holds the last unpaused frame time and endpause the last
						// paused frame time. For example, 10000 and 15000 add 5000 ms to
						// pauseTime, so the clock resumes where it stopped.
						pauseTime += endpause-startpause;
						flgPause = false;

						removeDialog(DIALOG_PAUSED_ID);
					}
				});
				restart.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						restart.setBackgroundResource(R.drawable.restarton);
						// Starts a fresh instance of this level and finishes the current one;
						// static HURDLE_SHOW carries over into the new instance.
						Intent restart = new Intent(Map1Level2.this,Map1Level2.class);
						startActivity(restart);
						finish();  
						removeDialog(DIALOG_PAUSED_ID);
					}
				});
				music_on_off.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(menu.backgroundSound != null ){
							if(menu.backgroundSound.isPlaying()){
							menu.backgroundSound.pause();
							settings_.IsSoundPlaying = false;
							music_on_off.setBackgroundResource(R.drawable.musicon);
							}
							else{
								menu.backgroundSound.start();
								settings_.IsSoundPlaying = true;
								music_on_off.setBackgroundResource(R.drawable.musicoff);
							}
						}		
					}
				});
				main_menu.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						main_menu.setBackgroundResource(R.drawable.mainmenuon);
						Map1Level2.this.finish();
						removeDialog(DIALOG_PAUSED_ID);
					}
				});
			
				dialog = main_dialog;
			break;
			
		case DIALOG_UNLOCKHURDLE_ID:
			final Dialog unlock_hurdle_dialog = new Dialog(this);
			unlock_hurdle_dialog.setCancelable(false);
			unlock_hurdle_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			unlock_hurdle_dialog.setContentView(R.layout.unlock_hurdle);
			final Button btn_remove_hurdle = (Button)unlock_hurdle_dialog.findViewById(R.id.btn_remove_hurdle);
			final Button btn_cancel = (Button)unlock_hurdle_dialog.findViewById(R.id.btn_cancel);
			final Button btn_ok = (Button)unlock_hurdle_dialog.findViewById(R.id.btn_ok);
			final TextView txt_total_cash = (TextView)unlock_hurdle_dialog.findViewById(R.id.total_earnings);
			final TextView txt_cost = (TextView)unlock_hurdle_dialog.findViewById(R.id.hurdle_cost);
			final TextView txt_msg = (TextView)unlock_hurdle_dialog.findViewById(R.id.txt_unlock_hurdle);
			txt_total_cash.setText("Total Cash: "+tempEarnings+"$");
			// With less than the 50 cash that removal costs, only OK is shown, together with an
			// "Insufficient Cash" message.
			if(tempEarnings<50)
			{
				btn_ok.setVisibility(View.VISIBLE);
				btn_remove_hurdle.setVisibility(View.INVISIBLE);
				btn_cancel.setVisibility(View.INVISIBLE);
				txt_msg.setText("Insufficient Cash ");
			}
			btn_remove_hurdle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setBackgroundResource(R.drawable.removehurdleon);
					// Hides the hurdle and deducts 50 from tempEarnings. The lower cash is written
					// to preferences only when a Level Complete dialog saves the earnings.
					Hurdle.setHurdleShow(false);
					HURDLE_SHOW = Hurdle.getHurdleShow();
					tempEarnings -= 50;
					v.setVisibility(View.INVISIBLE);
					btn_cancel.setVisibility(View.INVISIBLE);
					btn_ok.setVisibility(View.VISIBLE);
					txt_cost.setVisibility(View.INVISIBLE);
					txt_total_cash.setText("Remaining Cash: "+ tempEarnings+"$");
					txt_msg.setText("Hurdle Removed");
				}
			});
			btn_ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setBackgroundResource(R.drawable.okon); 
					removeDialog(DIALOG_UNLOCKHURDLE_ID);
					// OK and Cancel resume play with the same pause-time accounting as the pause
					// dialog.
					pauseTime += endpause-startpause;
					flgPause = false;
				}
			});
			btn_cancel.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setBackgroundResource(R.drawable.cancelon);
					removeDialog(DIALOG_UNLOCKHURDLE_ID);
					pauseTime += endpause-startpause;
					flgPause = false;
				}
			});
			
			dialog = unlock_hurdle_dialog;
			break;
			
		case DIALOG_LEVEL_END_ID:
			final Dialog level_End_dialog = new Dialog(this);
			level_End_dialog.setCancelable(false);
			level_End_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			level_End_dialog.setContentView(R.layout.endgame);
			
			final Button main_menue = (Button)level_End_dialog.findViewById(R.id.mainmenu);
			final Button restarte = (Button)level_End_dialog.findViewById(R.id.restart);
			final Button subButton = (Button)level_End_dialog.findViewById(R.id.submitScore);
		     final Button highButton = (Button)level_End_dialog.findViewById(R.id.highscore);
		     final TextView min_Score = (TextView)level_End_dialog.findViewById(R.id.score_required);
		     final TextView level_status = (TextView)level_End_dialog.findViewById(R.id.level_status);
		     final TextView score = (TextView)level_End_dialog.findViewById(R.id.level_score);
		     final TextView earnings = (TextView)level_End_dialog.findViewById(R.id.level_earning);
		     
		     // A crash always ends as Game Over, whatever the score. It also brings back the
		     // hurdle for the next play.
		     if(movingCrash)
		     {
		    	 level_status.setText("Game Over");
		    	 HURDLE_SHOW = true;
		    	 min_Score.setText("Min. 300 Score Required to level up");
		     }
		     else 
		     {
		    	 // Without a crash, the level fails only when time ran out with a score below 300.
		    	 // For example, a score of 310 at time-up counts as complete: it saves the cash,
		    	 // raises "maps" to 3 if it was lower, and turns restart into a next-level button.
		    	 if (Score < 300 && timeUp) {
					HURDLE_SHOW = true;
						level_status.setText("Level Failed");
						min_Score.setText("Min. 300 Score Required to level up");

					}
				else {
						level_status.setText("Level Complete");
				  if(Score >= 300 && LoadPreferences("maps") < 3)
				    { 
				    	SavePreferences("maps", 3);
				    }
				    SavePreferences("earning", tempEarnings);
				    restarte.setBackgroundResource(R.drawable.nextlevel);
				}
		     }
		     score.setText("" + Score);
		     // The earnings text is read back from preferences, so it shows the last saved cash,
		     // not tempEarnings.
		     earnings.setText(LoadPreferences("earning") + "$");
				main_menue.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						main_menue.setBackgroundResource(R.drawable.mainmenuon);
						removeDialog(DIALOG_LEVEL_END_ID);
						   Map1Level2.this.finish();
					}
				});
				
				restarte.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					      // Moves on to Map1Level3 only with a score of at least 300 while not
					      // paused. A crash sets flgPause in onDraw, so after a crash this button
					      // restarts the level.
					      if(Score >= 300 && !flgPause == true){
					    	  restarte.setBackgroundResource(R.drawable.nextlevelon);
					    	  Intent restart = new Intent(Map1Level2.this,Map1Level3.class);
							  removeDialog(DIALOG_LEVEL_END_ID);
					    	  startActivity(restart);
					   
					    	    Map1Level2.this.finish();
							  }
					      else
					      {
					    	  restarte.setBackgroundResource(R.drawable.restarton);
									Intent restart = new Intent(Map1Level2.this,Map1Level2.class);
							
									startActivity(restart);
								  removeDialog(DIALOG_LEVEL_END_ID);
									Map1Level2.this.finish();
					      }
					}
				});
				
				subButton.setOnClickListener(new OnClickListener() {
						
					@Override
					public void onClick(View v) {
						subButton.setBackgroundResource(R.drawable.submitscoreon);
						// SubmitScore receives the level score through the "score" extra, and this
						// level then closes.
						Intent intent = new Intent(Map1Level2.this,SubmitScore.class);
						intent.putExtra("score", Score);
						startActivity(intent);
					
						removeDialog(DIALOG_LEVEL_END_ID);
					
						Map1Level2.this.finish();				
					}
				});
				
				highButton.setOnClickListener(new OnClickListener() {
						
					@Override
					public void onClick(View v) {	
			             highButton.setBackgroundResource(R.drawable.highscoreon);
				        
						 try {
			                    // If opening the leaderboard throws, a toast reports the problem.
			                    // The activity finishes in either case.
			                    Dashboard.openLeaderboard("LEADERBOARD_ID");
			                    
			                } catch (Exception e) {
			                    Toast
			                            .makeText(
			                                    Map1Level2.this,
			                                    "Request can't be made, you are not connected to internet",
			                                    Toast.LENGTH_SHORT).show();
			                }
						 
						 Map1Level2.this.finish();				
					 }
				});	

				dialog = level_End_dialog;
			break;
		
		case KEY_BACK:

			// Confirmation shown for Back. Yes closes the level; No resumes music and the clock in
			// the same way the pause dialog does.
			final Dialog back_dialog = new Dialog(this);
			back_dialog.setCancelable(false);
			back_dialog
					.requestWindowFeature(Window.FEATURE_NO_TITLE);

			back_dialog.setContentView(R.layout.keyback);
			back_dialog.show();

			final Button yes = (Button) back_dialog.findViewById(R.id.yes);
			final Button no = (Button) back_dialog.findViewById(R.id.no);
			FrameLayout framelayout = (FrameLayout) back_dialog
					.findViewById(R.id.keyback);
			
			yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					yes.setBackgroundResource(R.drawable.yeson);

					Map1Level2.this.finish();
					removeDialog(KEY_BACK);
				}
			});

			no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					no.setBackgroundResource(R.drawable.noon); 
					if(settings_.IsSoundPlaying)
					{
						if(menu.backgroundSound != null)
						menu.backgroundSound.start();

				}
					pauseTime += endpause-startpause;
					flgPause = false;
					removeDialog(KEY_BACK);
				}
			});
			dialog = back_dialog;
			break;
			
		default:
			dialog = null;
		}
		return dialog;
	}

	@Override
	public void onPause() {
		super.onPause();
		pause_chk = 1;
		if(menu.backgroundSound != null)
		{
			menu.backgroundSound.pause();
		}
		flgPause = true;
		removeDialog(DIALOG_PAUSED_ID);

	}

	@Override
	public void onResume() {
		super.onResume();

		// On returning from the background, a crashed level shows its end dialog again; otherwise
		// the pause dialog is shown, and flgPause is still true from onPause.
		if (pause_chk == 1) {
			if(movingCrash)
			{
				m_Handler.sendEmptyMessage(0);
			}
			else
				showDialog(DIALOG_PAUSED_ID);
		}
	}
	 /**
	  * Created on the main thread with the activity, so messages sent from the game thread run
	  * showDialog on the UI thread. Message 0 opens the level-end dialog.
	  */
	 private Handler m_Handler = new Handler() {
	    	@Override
	    	public void handleMessage(Message msg) {
	    		switch (msg.what) {
				case 0:
					showDialog(DIALOG_LEVEL_END_ID);
					break;
				}
	    		}
	    	};

	@Override
	public void onDestroy() {
		// Drops the bitmap references before the activity goes away.
		map1 = null;
		car = null;
		car2 = null;
		car3 = null;
		car4 = null;
		car5 = null;
		car6 = null;
		crash=null;
		no1 =null;
		no2 =null;
		no3 =null;
		no4 =null;
		pause = null;
		arrow = null;
		
		System.gc();
		super.onDestroy();
		
	}

	/**
	 * The game surface. It owns the car lists and the guide path, runs physics and drawing on
	 * TutorialThread, and turns touches into lane changes. Every live car is in car_Objects, which
	 * drives drawing and movement, and is also tracked in one of lane11 to lane44 or, while it
	 * changes lane, in movingObjList; those lists drive the collision tests.
	 */
	class CustomView extends SurfaceView implements SurfaceHolder.Callback {

		private TutorialThread _thread;
		int mX, mY;
		/**
		 * Adds and removes are synchronized on this list because the game thread reads it while
		 * drawing and updating.
		 */
		public ArrayList<DragGraphicObject> car_Objects = null;
		public ArrayList<DragGraphicObject> lane11 = null;
		public ArrayList<DragGraphicObject> lane22 = null;
		public ArrayList<DragGraphicObject> lane33 = null;
		public ArrayList<DragGraphicObject> lane44 = null;
		public ArrayList<DragGraphicObject> movingObjList = null;
		/**
		 * Car bitmaps; addCars picks indexes 0 to 5 at random.
		 */
		public ArrayList<Bitmap> image_Objects = null;
		/**
		 * Destination badge bitmaps, indexed by destination lane minus 1.
		 */
		public ArrayList<Bitmap> car_numbers = null;
		Random rand = new Random();
		public int randCarNo,randCardestination;
		/**
		 * lane1/lane2 and lane3/lane4 alternate the spawn lane on each side, and
		 * flgforRight/flgforLeft alternate the side.
		 */
		private boolean lane1,lane2,lane3,lane4,flgforRight,flgforLeft;
		/**
		 * The two possible destination lanes for cars that enter from the right.
		 */
		public Integer[] array = {3,4};
		Paint paint,paintText,timePaint;
		public Path path;
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}
		
		/**
		 * Registering this view as the holder callback makes surfaceCreated start the game thread
		 * once the surface exists.
		 */
		public CustomView(Context context) {
			super(context);

			getHolder().addCallback(this);
			car_Objects = new ArrayList<DragGraphicObject>();
			image_Objects = new ArrayList<Bitmap>();
			lane11 = new ArrayList<DragGraphicObject>();
			lane22 = new ArrayList<DragGraphicObject>();
			lane33 = new ArrayList<DragGraphicObject>();
			lane44 = new ArrayList<DragGraphicObject>();
			movingObjList = new ArrayList<DragGraphicObject>();
			car_numbers = new ArrayList<Bitmap>();
		
			// The first spawns on each side use lanes 1 and 3, so the sequence runs 3, 1, 4, 2 and
			// then repeats.
			lane1 = true;
			lane2 = false;
			lane3 = true;
			lane4=false;
			// The first car enters from the right side.
			flgforLeft = true;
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
			checkSecond = mapTime;
			tempSecond = 0;
			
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
			tanim_Paint = new Paint();
			tanim_Paint.setColor(Color.GREEN);
			paint = new  Paint();
			paint.setColor(Color.GREEN);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			timePaint = new Paint();
			timePaint.setColor(Color.RED);
			timePaint.setStyle(Paint.Style.STROKE);
			timePaint.setStrokeWidth(4);
			paintText = new Paint();
			paintText.setColor(Color.WHITE);
			paintText.setStyle(Paint.Style.FILL);
			paintText.setStrokeWidth(10);
			paintText.setTextSize(25);
			flgPause = false;
			path = new Path();
			leftline = new Path();
			rightline = new Path();
			topline = new Path();
			bottomline = new Path();
			diagonal = new Path();
			secondDiagonal = new Path();
			timePath = new Path();
			checkTime =0;
			// Spawns the first car at once, in lane 3, before the game thread starts.
			addCars();
		}

		/**
		 * A new thread is built each time the surface is created, because a Java thread cannot be
		 * started twice.
		 */
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			_thread = new TutorialThread(getHolder(), this);
			_thread.setRunning(true);
			_thread.start();

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Stops the loop and waits for the thread to finish, retrying if interrupted, so that
			// nothing draws on a surface that has been destroyed.
			boolean retry = true;
			_thread.setRunning(false);

			while (retry) {
				try {
					_thread.join();
					retry = false;
				} catch (InterruptedException e) {
				}
			}
		}

		/**
		 * Called by the game thread with the locked canvas, not by the view system. It draws the
		 * background, exit text, guide line, clock, HUD, cars, hurdle and crash, in that order,
		 * and it also advances the countdown and raises timeUp.
		 */
		@Override
		public void onDraw(Canvas cnv) {
			try{
			cnv.drawBitmap(map1, 0, 0, null);
		
			if (flgtext_animate) {
				if (outOfWidthLane == 1) {
					animate(cnv, outOfWidthLane1X, mY1, msg);

				} else if (outOfWidthLane == 2) {
					animate(cnv, outOfWidthLane2X, mY2, msg);
				} else if (outOfWidthLane == 3) {
					animate(cnv, outOfWidthLane3X, mY3, msg);

				} else if (outOfWidthLane == 4) {
					animate(cnv, outOfWidthLane4X, mY4, msg);
				}
			}
			
			if(flgPath)
			{
				cnv.drawPath(path, paint);
			}
			// Level clock, excluding time spent paused. For example, 75500 ms gives seconds 75,
			// then minutes 1 and seconds 15, shown as " 1 : 15".
			if(!flgPause)
			{
			    miliseconds = System.currentTimeMillis() - start - pauseTime;
				seconds = (int) (miliseconds / 1000.0F);
				minutes = seconds / 60;
				seconds %= 60;
				startpause=System.currentTimeMillis();
				time = " " + minutes + " : " + seconds;
			}
			else if(flgPause)
			{
				endpause=System.currentTimeMillis();
			}
			// The countdown drops whenever the seconds value differs from the previous frame's
			// value, even when paused, and the bar grows by ratio each time.
			if(checkSecond>0 && tempSecond!=seconds)
			{
				checkSecond--;
				moveTo +=  ratio;
			}
			// The number pops up only in the last 10 seconds.
			if(checkSecond<=10)
			cnv.drawText("" + checkSecond,timePopX,timePopY,paintText);
			tempSecond = seconds;
			// Running out of time only raises timeUp and asks, once, for the level-end dialog.
			// update_physics stops moving cars once timeUp is set.
			if(checkSecond==0 && !timeUp)
			{
				timeUp = true;
				m_Handler.sendEmptyMessage(0);
			}
			cnv.drawLine(timeAreaX, timeAreaY,moveTo,timeAreaY, timePaint);
			// Shifts the arrow 7 px left so it sits over the bar's end.
			cnv.drawBitmap(arrow, moveTo-7, arrowMoveToY	, null);
			cnv.drawText("" + tempEarnings,cashAreaX,cashAreaY , paintText);
			cnv.drawText("2",levelAreaX,levelAreaY,paintText);
			cnv.drawText("" + Score, scoreAreaX, scoreAreaY, paintText);
			cnv.drawBitmap(pause, width - pause.getWidth(), 0, null);
			
			// Cars that have left the screen or crashed are not drawn. The guide line is cleared
			// as soon as any car reports that it reached its target.
			for (int i = 0; i <car_Objects.size(); i++) 
			{
				if(!car_Objects.get(i).flgOutOfwidth)
				{
			
					if (!car_Objects.get(i).flgCrashed) {
						car_Objects.get(i).draw(cnv);
				}
				
			
				if(car_Objects.get(i).flgCarReached)
				{
					path.reset();
				}
				}
			}

			// The "click to remove" label is drawn directly above the hurdle, using the label's
			// height.
			if (HURDLE_SHOW)
				{
				Hurdle.draw(cnv);
				cnv.drawBitmap(click_to_remove, Hurdle.getX(),Hurdle.getY()-click_to_remove.getHeight() , null);
				}
			
			// counter is set to 1 by update_physics on a crash. The crash image is centred on the
			// midpoint of the two crashing objects and lifted 10 px. The game is then paused and
			// the loop is stopped through Crashed.
			if(counter == 1)
			{

				cnv.drawBitmap(crash, crashX-crash.getWidth()/2, crashY-crash.getHeight()/2-10, null);
				flgPause = true;
			    crashdelaycheck = true;
				Crashed();
			}
			
				
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
		/**
		 * Grows and fades the +10/−10 text over 30 frames. i_anim starts at 2 and rises every
		 * third frame, so the size goes from 10 to 55 and the alpha from 235 to 145 before
		 * flgtext_animate is cleared.
		 */
		public void animate(Canvas canvas, int objWidth, int objHeight,
				String msg) {
			if (tanim_counter < 30) {
				tanim_Paint.setTypeface(Typeface.DEFAULT_BOLD);
				tanim_Paint.setAlpha(255 - (i_anim * 10));
				tanim_Paint.setTextSize(i_anim * 5);
				canvas.drawText(msg, objWidth, objHeight, tanim_Paint);
				tanim_counter++;
			if ((tanim_counter % 3) == 0)
				i_anim++;
			} else {
				flgtext_animate = false;

			}
		}
		/**
		 * Stopping the loop keeps the last frame, with the crash image, on screen. The level-end
		 * dialog is requested through the handler only while intent is null.
		 */
		public void Crashed()
		{
				_thread.setRunning(false);
				
				if(intent == null)
				{
				m_Handler.sendEmptyMessage(0);
				}
		}

		/**
		 * Runs once per frame before onDraw. While the level is live it places cars that finished
		 * a lane change, scores and removes cars that left the screen, updates the guide line,
		 * tests the hurdle and lane collisions, moves the cars that are not stopped, and spawns
		 * new cars.
		 */
		public void update_physics() {
			try {
				if(!timeUp && !movingCrash && !flgPause)
				{
				for (int index = 0; index < car_Objects.size(); index++) {
					DragGraphicObject ob = car_Objects.get(index);
					// A car that finished its lane change moves from movingObjList into the list
					// of its directed lane, and flgLane is updated to match. Its Y is then set
					// from fy.
					if (ob.flgCarReached) 
					{
						// The lane-change sound plays when sameZone is false.
						if(!ob.sameZone)
						{
							if(menu.lineChange != null)
							{
								menu.lineChange.start();
								
									car_Objects.get(index).sameLane = false;
							}
						}
						if(movingObjList.contains(ob))
						{
							movingObjList.remove(ob);
							if(ob.directedLane == 1)
							{
							lane11.add(ob);
							ob.flgLane = 1;
							}
							else if(ob.directedLane == 2)
							{
							lane22.add(ob);
							ob.flgLane = 2;
							}
							else if(ob.directedLane == 3)
							{
							lane33.add(ob);
							ob.flgLane = 3;
							}
							else if(ob.directedLane == 4)
							{
							lane44.add(ob);	
							ob.flgLane = 4;
							}
						}
						ob.flgCarReached = false;
						ob.setY(ob.fy);
					}
					// A car that left the screen is scored and then dropped from its lane list and
					// from car_Objects. Only the first car to leave since the last lane-list
					// removal restarts the exit text animation.
					if (ob.flgOutOfwidth) 
					{
						
						checkflgOutOfWidth++;
						if(checkflgOutOfWidth == 1)
						{
							flgtext_animate = true;
							outOfWidthLane = car_Objects.get(index).flgLane;
							tanim_counter = 0;
							i_anim = 2;
						}
						 removedObjectlane = car_Objects.get(index).getlane();
							
						// The score goes up by 10 if the car left in the lane shown on its badge.
						// Otherwise it goes down by 10, but never below 0.
						if(ob.flgLane == ob.destination)
						{
							Score += 10;
							passed += 10;
							msg ="+10";
							if(menu.positivePoint != null){
							menu.positivePoint.start();
							}
						}
						else
						{
							msg ="-10";
							Score -= 10;
						if(menu.negativePoint != null){
						menu.negativePoint.start();
						}
						if(Score<0){
							Score = 0;
						}
						if(passed==50)
						{
							passed = 0;
						}
						}
						// mapScore is the best score, read in onCreate and raised with each new best.
						if(mapScore<Score){
						mapScore = Score;
						SavePreferences("map1level2score",Score);
						}
						// Five correct exits pay 10 cash. For example, passed goes from 40 to 50,
						// tempEarnings rises by 10, and passed returns to 0.
						if(passed==50)
						{
							tempEarnings+=10;
							passed = 0;
						}
						
						// checkflgOutOfWidth is reset only when the car is found in the list for
						// its flgLane, which lets the next car that leaves start the text again.
						if(ob.flgLane == 1)
						{
						if(lane11.contains(ob))
						{
							lane11.remove(ob);
							checkflgOutOfWidth = 0;
						}
						}
						else if(ob.flgLane == 2)
						{
							if(lane22.contains(ob))
							{
							lane22.remove(ob);
							checkflgOutOfWidth = 0;
							}
						}
						else if(ob.flgLane == 3)
						{
							if(lane33.contains(ob))
							{
							lane33.remove(ob);
							checkflgOutOfWidth = 0;
							}
						}
						else if(ob.flgLane == 4)
						{
							if(lane44.contains(ob))
							{
							lane44.remove(ob);
							checkflgOutOfWidth = 0;
							}
						}
						synchronized (car_Objects) {
							car_Objects.remove(index);
						}
						// the removed car no longer sits at this index
						index--;
						continue;
					}
               // Guide line from the dragged car towards the chosen lane.
               if(car_Objects.get(index).catched && flgPath)
               {
            	   // Guide line from the held car's front edge to the target lane's centre line.
            	   // The end X follows the finger when the finger is at least 25 px ahead of the car,
            	   // or sits one car length ahead when it is not.
            	   // ACTION_UP uses the same rule to set fx, so the line shows where the car will
            	   // aim.
            	   if(ob.angle==180 || ob.angle_quad==2 || ob.angle_quad==3)
            	   {
            		   if(flgMoveLane1){
            	    	   if((ob.getX() - move_mX) < 25){
            	    	   path.reset();
            	    	   path.moveTo(ob.getX() - ob.getBitmap().getWidth()/2, ob.getY());
            	    	   path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY1); 
            	    	   }
            	    	   else
            	    	   {
            	    		   path.reset();
            	    		   path.moveTo(ob.getX() - ob.getBitmap().getWidth()/2, ob.getY());
            	    		   path.lineTo(move_mX, mY1); 
            	    	   }
                	   }
                	   else if(flgMoveLane2){
                		   if((ob.getX() - move_mX) < 25){
                		   path.reset();
                		   path.moveTo(ob.getX() - ob.getBitmap().getWidth()/2, ob.getY());
                		   path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY2); 
                		   }
                		   else
                		   {
                			   path.reset();
              	    		   path.moveTo(ob.getX() - ob.getBitmap().getWidth()/2, ob.getY());
              	    		   path.lineTo(move_mX, mY2); 
                		   }
                	   }
                	   else if(flgMoveLane3){   
                		   if((ob.getX() - move_mX) < 25){
                		   path.reset();
                		   path.moveTo(ob.getX() - ob.getBitmap().getWidth()/2, ob.getY());
                		   path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY3); 
                		   }
                		   else
                		   {
                			   path.reset();
              	    		   path.moveTo(ob.getX() - ob.getBitmap().getWidth()/2, ob.getY());
              	    		   path.lineTo(move_mX, mY3); 
                		   }
                	   }
                	   else if(flgMoveLane4){  
                		   if((ob.getX() - move_mX) < 25){
                		   path.reset();
                		   path.moveTo(ob.getX() - ob.getBitmap().getWidth()/2, ob.getY());
                		   path.lineTo(ob.getX() - ob.getBitmap().getWidth(), mY4); 
                    	   }
                		   else
                		   {
                			   path.reset();
              	    		   path.moveTo(ob.getX() - ob.getBitmap().getWidth()/2, ob.getY());
              	    		   path.lineTo(move_mX, mY4); 
                		   }
            	       }
            	   }
            	   else if( ob.angle == 0 || ob.angle_quad==4 || ob.angle_quad==1)
            	   {
            		  // Mirror of the branch above for cars heading right: the line starts at the
            		  // car's right edge, and the finger must be at least 25 px to the right of
            		  // the car.
            		  if(flgMoveLane1){
            	    	   if((move_mX - ob.getX()) >= 25){
            	    	   path.reset();
                       	   path.moveTo(ob.getX() + ob.getBitmap().getWidth()/2, ob.getY());
                       	   path.lineTo(move_mX, mY1); 
            	    	   }
            	    	   else
            	    	   {
            	    		   path.reset();
            	    		   path.moveTo(ob.getX() + ob.getBitmap().getWidth()/2, ob.getY());
                         	   path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY1); 
            	    	   }
            	       }
            	       else if(flgMoveLane2){ 
            	    	   if((move_mX - ob.getX()) >= 25){
            	    	   path.reset();
                         	   path.moveTo(ob.getX() + ob.getBitmap().getWidth()/2, ob.getY());
                         	   path.lineTo(move_mX, mY2); 
            	    	   }
            	    	   else
            	    	   {
            	    		   path.reset();
              	    		   path.moveTo(ob.getX() + ob.getBitmap().getWidth()/2, ob.getY());
                           	   path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY2); 
            	    	   }
            	       }
            	       else if(flgMoveLane3){  
            	    	   if((move_mX - ob.getX()) >= 25){
            	    	   path.reset();
                         	   path.moveTo(ob.getX() + ob.getBitmap().getWidth()/2, ob.getY());
                         	   path.lineTo(move_mX, mY3); 
            	    	   }
            	    	   else
            	    	   {
            	    		   path.reset();
            	    		   path.moveTo(ob.getX() + ob.getBitmap().getWidth()/2, ob.getY());
                         	   path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY3); 
            	    	   }
            	       }
            	       else if(flgMoveLane4){  
            	    	   if((move_mX - ob.getX()) >= 25){
            	    	   path.reset();
                         	   path.moveTo(ob.getX() + ob.getBitmap().getWidth()/2, ob.getY());
                         	   path.lineTo(move_mX, mY4); 
            	    	   }
            	    	   else
            	    	   {
            	    		   path.reset();
            	    		   path.moveTo(ob.getX() + ob.getBitmap().getWidth()/2, ob.getY());
                       	   path.lineTo(ob.getX() + ob.getBitmap().getWidth(), mY4); 
            	    	   }
            	       }
            	   }
              }
				// The hurdle is tested against every car only while it is shown. The first car
				// that hits it ends the level with a crash at the midpoint of the car and the
				// hurdle.
				if(!movingCrash && HURDLE_SHOW){
				for(int i = 0; i < car_Objects.size(); i++ )
			       {
			        if(car_Objects.get(i).issCollideWithHurdle(Hurdle)){ 
			        	crashX = (car_Objects.get(i).getX()+Hurdle.getX())/2;
	         			crashY = (car_Objects.get(i).getY()+Hurdle.getY())/2;
	         			counter = 1;
		        			path.reset();
		        		if(menu.crashsound != null)
		        			{
			        			menu.crashsound.start();
		        			}
		        			movingCrash = true;
		        			break;
			        		 }
			    }
			}
				}
			// Pairwise tests within each lane run only when no hurdle crash was found this frame.
			// Each pair is checked both ways round, and the first crash stops all further tests.
			if(counter != 1) 
				{
					if(!movingCrash)
					{
					if(lane11.size()>1)
					{
						for(int i=0; i< lane11.size()-1;i++)
							{
						         for(int j = i+1; j< lane11.size();j++)
						        {
						        if(lane11.get(i).issCollide(lane11.get(j))|| lane11.get(j).issCollide(lane11.get(i)))
						       {
		        				 crashX = (lane11.get(i).getX()+lane11.get(j).getX())/2;
		        				 crashY = (lane11.get(i).getY()+lane11.get(j).getY())/2;
		        				 counter = 1;
		        					 path.reset();
		        					 if(menu.crashsound != null)
		   			        	 	{
		   				        		menu.crashsound.start();
		   			        		}
		   				    	 movingCrash = true;
						       }
						       if(movingCrash)
					    	   {
					    		   break;
					    	   }
						        
						       }if(movingCrash)
							   {
								   break;
							   }
							}
					}
					}
					if(!movingCrash)
					{
					if(lane22.size()>1)
					{
					for(int i=0; i< lane22.size()-1;i++)
						{
					         for(int j = i+1; j< lane22.size();j++)
					        {
					       if(lane22.get(i).issCollide(lane22.get(j))|| lane22.get(j).issCollide(lane22.get(i)))
					       {
	        				 crashX = (lane22.get(i).getX()+lane22.get(j).getX())/2;
	        				 crashY = (lane22.get(i).getY()+lane22.get(j).getY())/2;
	        					 counter = 1;
	        					 path.reset();
	        					 if(menu.crashsound != null)
			   			        	 	{
			   				        		menu.crashsound.start();
			   			        		}
	        					movingCrash = true;
					       }
					       if(movingCrash)
					    	   {
					    		   break;
					    	   }
					       }if(movingCrash)
						   {
							   break;
						   }
						}
					}
					}
					if(!movingCrash)
					{
					 if(lane33.size()>1)
					{
					for(int i=0; i< lane33.size()-1;i++)
					{
					     for(int j = i+1; j< lane33.size();j++)
				        {
				       if(lane33.get(i).issCollide(lane33.get(j)) || lane33.get(j).issCollide(lane33.get(i)))
				       {
				        	 crashX = (lane33.get(i).getX()+lane33.get(j).getX())/2;
			        		 crashY = (lane33.get(i).getY()+lane33.get(j).getY())/2;
			        		 counter = 1;
         					 path.reset();
         					if(menu.crashsound != null)
   			        	 	{
   				        		menu.crashsound.start();
   			        		}
         						movingCrash = true;
				       }
				       if(movingCrash)
			    	   {
			    		   break;
			    	   }
				       }if(movingCrash)
					   {
						   break;
					   }
					}
					}
					}
					if(!movingCrash)
					{
					if(lane44.size()>1)
					{
					for(int i=0; i< lane44.size()-1;i++)
					{
					     for(int j = i+1; j< lane44.size();j++)
				        {
					
				       if(lane44.get(i).issCollide(lane44.get(j)) || lane44.get(j).issCollide(lane44.get(i)))
				       {
				        	 crashX = (lane44.get(i).getX()+lane44.get(j).getX())/2;
			        				 crashY = (lane44.get(i).getY()+lane44.get(j).getY())/2;
			        				 counter = 1;
         					 path.reset();
         					if(menu.crashsound != null)
   			        	 	{
   				        		menu.crashsound.start();
   			        		}
         						movingCrash = true;
				       }
				       	if(movingCrash)
			    	   {
			    		   break;
			    	   }
					  
				       }if(movingCrash)
					   {
						   break;
					   }
						}	
					}
					}

					// Cars changing lanes against the cars already in a lane.
					if(!movingCrash)
					{
					// Cars in movingObjList are tested against every lane's cars only while their
					// turn flag is set. The loop stops at the first crash found.
					for(int j=0; j<movingObjList.size();j++)
					{
						DragGraphicObject ob = movingObjList.get(j);
						if(ob.getFlgTurn())
						{
							if(!movingCrash)
							{
					 if(lane11.size()>0)
					{
					
					for(int i = 0; i< lane11.size();i++)
					{
						 if(movingObjList.get(j).issCollide(lane11.get(i)) || lane11.get(i).issCollide(movingObjList.get(j)))
					       {
					        	 crashX = (lane11.get(i).getX()+movingObjList.get(j).getX())/2;
				        				 crashY = (lane11.get(i).getY()+movingObjList.get(j).getY())/2;
		 				        		 counter = 1;
		         					 path.reset();
		         					if(menu.crashsound != null)
		   			        	 	{
		   				        		menu.crashsound.start();
		   			        		}
		         						movingCrash = true;
						       }
						       if(movingCrash)
					    	   {
					    		   break;
					    	   }
						     }
					}
							}
							if(!movingCrash)
							{
					 if(lane22.size()>0)
					{
					
					for(int i = 0;i  < lane22.size();i++)
					{
						
						 if(movingObjList.get(j).issCollide(lane22.get(i)) || lane22.get(i).issCollide(movingObjList.get(j)))
					       {
		 				                crashX = (lane22.get(i).getX()+movingObjList.get(j).getX())/2;
		 				        		 crashY = (lane22.get(i).getY()+movingObjList.get(j).getY())/2;
		 				        		 counter = 1;
		         					 path.reset();
		         					if(menu.crashsound != null)
		   			        	 	{
		   				        		menu.crashsound.start();
		   			        		}
		         						movingCrash = true;
						       }
						       if(movingCrash)
					    	   {
					    		   break;
					    	   }
						     
					}
					}
							}
							if(!movingCrash)
							{
					 if(lane33.size()>0)
					{
					
					for(int i = 0;i  < lane33.size();i++)
					{
						 if(movingObjList.get(j).issCollide(lane33.get(i)) || lane33.get(i).issCollide(movingObjList.get(j)))
					       {
					        	 crashX = (lane33.get(i).getX()+movingObjList.get(j).getX())/2;
			        				 crashY = (lane33.get(i).getY()+movingObjList.get(j).getY())/2;
	 				        		 counter = 1;
	         					 path.reset();
	         					if(menu.crashsound != null)
   			        	 	{
   				        		menu.crashsound.start();
   			        		}
	         						movingCrash = true;
						       }
						       if(movingCrash)
					    	   {
					    		   break;
					    	   }
						     
					}
					}
							}
							if(!movingCrash)
							{
					 if(lane44.size()>0)
					{
					
					for(int i = 0;i  < lane44.size();i++)
					{
						 if(movingObjList.get(j).issCollide(lane44.get(i)) || lane44.get(i).issCollide(movingObjList.get(j)))
					       {
					        	 crashX = (lane44.get(i).getX()+movingObjList.get(j).getX())/2;
			        				 crashY = (lane44.get(i).getY()+movingObjList.get(j).getY())/2;
	 				        		 counter = 1;
	         					 path.reset();
	         					 if(menu.crashsound != null)
   			        	 	{
   				        		menu.crashsound.start();
   			        		}
	         						movingCrash = true;
						       }
						       if(movingCrash)
					    	   {
					    		   break;
					    	   }
						     
					}
					}
							}
						}
						if(movingCrash)
						{
						   break;
						}
					}
					}
					}
				// A car the player tapped to stop is skipped, so it stays in place until it is
				// tapped again or dragged.
				for (DragGraphicObject obj : car_Objects) {

					if (!obj.getTouched())
						obj.update_physics(height, width);

				}

				// With check below 100 the counter only rises, so a new car appears on the 101st
				// frame (about four seconds at 25 fps) if fewer than five cars are on screen.
				// Otherwise check waits at 100 until a car leaves.
				if (check < 100)
					check++;

				else if (car_Objects.size() < 5) {
					addCars();
					check = 0;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// crashdelay keeps counting after a crash, even though the level update above is
			// skipped.
			if(crashdelaycheck)
			{
				crashdelay++;
				Log.d("CrashDELAY", crashdelay + "");
			}
		}

		/**
		 * Runs on the UI thread. ACTION_DOWN handles the hurdle, the pause button or picking a
		 * car, ACTION_MOVE picks a target lane band, and ACTION_UP either steers the picked car or
		 * toggles it stopped. The method always returns true, so it receives the whole gesture.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent evnt) {
		
			if (evnt.getAction() == MotionEvent.ACTION_DOWN){
				down_mX = evnt.getX();
				down_mY = evnt.getY();
				// The hurdle tap area uses half the bitmap's height as its horizontal reach and
				// lane 1's band vertically.
				if (HURDLE_SHOW
						&& down_mX > Hurdle.getX()
								- Hurdle.getBitmap().getHeight() / 2
						&& down_mX < Hurdle.getX()
								+ Hurdle.getBitmap().getHeight() / 2
						&& down_mY > my1Up && down_mY < my1down) {

					flgPause = true;
					showDialog(DIALOG_UNLOCKHURDLE_ID);
				}

				// The pause button's area is the top-right rectangle where it is drawn. A tap
				// there never picks a car.
				if (down_mX > width - pause.getWidth() && down_mX < width
						&& down_mY > 0 && down_mY < pause.getHeight()) {
					tempObj = null;
					if (!flgPause) {
						flgPause = true;
						showDialog(DIALOG_PAUSED_ID);
					}

				}

				else {
					// The car picked on ACTION_DOWN is kept in tempObj until the gesture ends.
					tempObj = GetTouchedObject(down_mX, down_mY);
				}
				if (tempObj != null)
				{
					tempObj.up_Event = false;
					tempObj.catched = true;
				}
			}
				else if (evnt.getAction() == MotionEvent.ACTION_MOVE) 
			{
				// Drags are ignored while paused or after time is up, so no lane can be chosen
				// then.
				if(!flgPause && !timeUp)
				{ 
				if (tempObj != null) {
					tempObj.setFlgMoveEvent(true);
					move_mX = evnt.getX();
					move_mY = evnt.getY();
					// Cars heading right need the finger more than 20 px to their right (measured
					// from the car for lane 1 and from the touch-down point for the other lanes)
					// and at least 50 px from the right edge, inside a lane band.
					if(tempObj.angle_quad ==4 || tempObj.angle_quad==1 || tempObj.angle==0)
					{
			       		if(move_mX > tempObj.getX() + 20 && move_mX < width -50
			       				&& move_mY > my1Up && move_mY < my1down)
			               {
			       				flgMoveLane1 = true;
			        			flgMoveLane2 = false;
			        			flgMoveLane3 = false;
			        			flgMoveLane4 = false;
			        			flgPath = true;
			               }
			               else if(move_mX > down_mX + 20 && move_mX < width -50
			            		   && move_mY > my2Up && move_mY < my2down)
			               {
			            	   flgMoveLane2 = true;
			        			flgMoveLane1 = false;
			        			flgMoveLane3 = false;
			        			flgMoveLane4 = false;
			        			flgPath = true;
			               }
			               else if(move_mX > down_mX + 20 && move_mX < width -50
			            		   && move_mY > my3Up && move_mY < my3down)
			               {
			            	    flgMoveLane3 = true;
			        			flgMoveLane2 = false;
			        			flgMoveLane1 = false;
			        			flgMoveLane4 = false;
			        			flgPath = true;
			               }
			       		else if(move_mX > down_mX + 20 && move_mX < width -50
			       				&& move_mY > my4Up && move_mY < my4down)
			               {
			        			flgMoveLane4 = true;
			        			flgMoveLane2 = false;
			        			flgMoveLane3 = false;
			        			flgMoveLane1 = false;
			        			flgPath = true;
			               }
					}
					else if(tempObj.angle ==180 || tempObj.angle_quad==2 || tempObj.angle_quad==3)
					{
						// Cars heading left need the finger more than 20 px left of the touch-down
						// point and more than 50 px from the left edge, inside a lane band.
						if(move_mX < down_mX - 20  && move_mX > 50
								&& move_mY > my1Up && move_mY < my1down)
		               {
								flgMoveLane1 = true;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgPath = true;
		               }
		               else if(move_mX < down_mX - 20 && move_mX > 50
		            		   && move_mY > my2Up && move_mY < my2down)
		               {
		            	   flgMoveLane2 = true;
		        			flgMoveLane1 = false;
		        			flgMoveLane3 = false;
		        			flgMoveLane4 = false;
		        			flgPath = true;
		               }
		               else if(move_mX < down_mX - 20 && move_mX > 50
		            		   && move_mY > my3Up && move_mY < my3down)
		               {
		            	   flgMoveLane3 = true;
		        			flgMoveLane2 = false;
		        			flgMoveLane1 = false;
		        			flgMoveLane4 = false;
		        			flgPath = true;
		               }
		               else if(move_mX < down_mX - 20 && move_mX > 50
		            		   && move_mY > my4Up && move_mY < my4down)
		               {
		            	   flgMoveLane4 = true;
		        			flgMoveLane2 = false;
		        			flgMoveLane3 = false;
		        			flgMoveLane1 = false;
		        			flgPath = true;
		               }
					}
				}
				
				}
			}
			else if (evnt.getAction() == MotionEvent.ACTION_UP) 
			{
				// The guide line disappears as soon as the finger lifts.
				path.reset();
				if (tempObj != null) {
					
					tempObj.catched = false;
					up_mX = evnt.getX();
					up_mY = evnt.getY();
					// A drag steers the car. A drag that ended over no lane band sets no target,
					// but it still releases a stopped car.
					if (tempObj.getFlgMoveEvent()) {
						
						if (tempObj.getTouched())
							tempObj.setTouched(false);
						
					 if(tempObj.angle ==0 || tempObj.angle_quad==4 || tempObj.angle_quad==1)
						{
						  if(flgMoveLane1)
						{
							
							// The target X follows the finger if the finger is at least 25 px
							// ahead of the car, and otherwise sits one car length ahead. For
							// example, a car at 300 that is 64 px wide, released with the finger
							// at 310, aims at 364.
							if(move_mX - tempObj.getX() >= 25)
							{
							tempObj.setFx(move_mX);
							}
							else
							{
							tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
							}
							tempObj.setFy(mY1);
							flgPath = false;
							tempObj.sameZone = true;
							tempObj.up_Event = true;
                            tempObj.directedLane = 1;
                            // The turn flags are set when the target lane differs from the current
                            // one, or when the car is not heading straight right (angle 0), so it
                            // straightens out.
                            if(tempObj.flgLane != tempObj.directedLane)
                            {
                            	tempObj.setFlgDelta(true);    
    							tempObj.setFlgTurn(true);
                            }
                            else
                            {
                            	if(tempObj.angle != 0)
                            	{
                            	tempObj.setFlgDelta(true);    
    							tempObj.setFlgTurn(true);
                            	}
                            }
							
						}
						else if(flgMoveLane2)
					{
							if(move_mX - tempObj.getX() >= 25)
							{
							tempObj.setFx(move_mX);
							}
							else
							{
							tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
							}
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
                        	if(tempObj.angle != 0)
                        	{
                        	tempObj.setFlgDelta(true);    
							tempObj.setFlgTurn(true);
                        	}
                        }
					}
						
						else if(flgMoveLane3)
					{
							if(move_mX - tempObj.getX() >= 25)
							{
							tempObj.setFx(move_mX);
							}
							else
							{
							tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());	
							}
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
                        	if(tempObj.angle != 0)
                        	{
                        	tempObj.setFlgDelta(true);    
							tempObj.setFlgTurn(true);
                        	}
                        }
						}
						else if(flgMoveLane4)
					{
							if(move_mX - tempObj.getX() >= 25)
							{
							tempObj.setFx(move_mX);
							}
							else
							{
							tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
							}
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
                        	if(tempObj.angle != 0)
                        	{
                        	tempObj.setFlgDelta(true);    
							tempObj.setFlgTurn(true);
                        	}
                        }
						}
						
						}
				    else if(tempObj.angle ==180 || tempObj.angle_quad==2 || tempObj.angle_quad==3)
					{
					    // For cars heading left the rule is mirrored. For example, a car at 300
					    // that is 64 px wide, released with the finger at 290, aims at 236. The
					    // turn is needed unless the car already heads straight left at angle 180.
					    if(flgMoveLane1)
						{
							if(tempObj.getX() - move_mX < 25)
							{
							tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
							}
							else
							{
							tempObj.setFx(move_mX);	
							}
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
                        	if(tempObj.angle != 180)
                        	{
                        	tempObj.setFlgDelta(true);    
							tempObj.setFlgTurn(true);
                        	}
                        }
						}
						else if(flgMoveLane2)
					{
							if(tempObj.getX() - move_mX < 25)
							{
							tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
							}
							else
							{
							tempObj.setFx(move_mX);	
							}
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
                        	if(tempObj.angle != 180)
                        	{
                        	tempObj.setFlgDelta(true);    
							tempObj.setFlgTurn(true);
                        	}
                        }
						}
						else if(flgMoveLane3)
					{
							if(tempObj.getX() - move_mX < 25)
							{
							tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
							}
							else
							{
							tempObj.setFx(move_mX);	
							}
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
                        	if(tempObj.angle != 180)
                        	{
                        	tempObj.setFlgDelta(true);    
							tempObj.setFlgTurn(true);
                        	}
                        }
						}
						
						else if(flgMoveLane4)
					{
							if(tempObj.getX() - move_mX < 25)
							{
							tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());
							}
							else
							{
							tempObj.setFx(move_mX);	
							}	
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
                        	if(tempObj.angle != 180)
                        	{
                        	tempObj.setFlgDelta(true);    
							tempObj.setFlgTurn(true);
                        	}
                        }
						}
						
					}
						
						// A car sent to a different lane leaves its lane list and joins
						// movingObjList until update_physics sees it arrive. Until then it is
						// tested only against lane cars, and only while turning. A car steered
						// again mid-turn is in movingObjList already. The game thread walks
						// these lists under the holder's lock, so they change under it too.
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
						// Clears the drag state so the next gesture starts with no lane chosen.
						tempObj.setFlgMoveEvent(false);		
						flgMoveLane1 = false;
						flgMoveLane2 = false;
						flgMoveLane3 = false;
						flgMoveLane4 = false;
						}else if (!tempObj.getFlgMoveEvent()) 
						{
							// A tap without a drag toggles the car between stopped and moving. The
							// brake sound plays when it stops, unless a crash has happened.
							if(!tempObj.getTouched())
							{
								tempObj.setTouched(true);
								if(counter != 1)
								{
								if(menu.breaksound != null)
	   				        	 {
		   					        menu.breaksound.start();
	   					         }
								}
							}
							else if(tempObj.getTouched())
								tempObj.setTouched(false);
						
						}
				}
			
			}
			return true;
		}

		/**
		 * Returns the first car in car_Objects whose bitmap box, centred on the car and padded 2
		 * px across and 5 px down and up, contains the touch. It returns null when no car is hit.
		 */
		private DragGraphicObject GetTouchedObject(float down_mX2, float down_mY2) {
			DragGraphicObject result = null;

			try {
				for (int i = 0; i < car_Objects.size(); i++) {
					float x = car_Objects.get(i).getX();
					float y = car_Objects.get(i).getY();
					Bitmap bitmap = car_Objects.get(i).getBitmap();

					if (bitmap != null && down_mX2 >= x - (bitmap.getWidth()/2) -2
							&& down_mX2 <= x + bitmap.getWidth()/2 + 2 && down_mY2 >= y - (bitmap.getHeight()/2) - 5
							&& down_mY2 <= y + bitmap.getHeight()/2 + 5) {
						result = car_Objects.get(i);
						return result;
					}
				}

			} catch (Exception e) {
			}

			return result;
		}

		// Spawns the next car, alternating between the left-to-right and right-to-left lanes.
		private void addCars() {
			
				// flgforRight starts false and flgforLeft starts true, so the sides alternate
				// starting from the right. Cars entering from the left start 100 px off-screen at
				// angle 0; cars entering from the right start 100 px past the right edge at angle
				// 180.
				if(flgforRight)
				{
			     if(lane1)
			     {
			    	 mX=-100;
			    	 mY=mY1;
			    	 degree = 0;
			    	 lane1 = false;
			    	 lane2 = true;
			    	 lane = 1;
			     }
			     else if(lane2){
			    	 mX=-100;
			    	 mY=mY2;
			    	 degree = 0;
			    	 lane2 = false;
			    	 lane1 = true;
			    	 lane = 2;
			     }
			     flgforRight = false;
			     flgforLeft = true;
				}
				else if(flgforLeft){
			     if(lane3)
			     {
			    	 mX=width+100;
			    	 mY=mY3;
			    	 degree = 180;
			    	 lane3 = false;
			    	 lane4 = true;
			    	 lane = 3;
			     }
			     else if(lane4){
			    	 mX=width+100;
			    	 mY=mY4;
			    	 degree = 180;
			    	 lane4 = false;
			    	 lane3 = true;
			    	 lane = 4;
			     }
			     flgforLeft = false;
			     flgforRight = true;
			     
				}
			
				// Cars on lanes 1 and 2 get destination 1 or 2, and cars on lanes 3 and 4 get
				// destination 3 or 4, so a car is always aimed at a lane on its own side of the
				// road.
				randCarNo = rand.nextInt(6);
				if(lane == 1 || lane == 2)
			    {
					randCardestination = rand.nextInt(2);
					DragGraphicObject tempObj = new DragGraphicObject(image_Objects.get(randCarNo), mX, mY,lane,0,0,degree,car_numbers.get(randCardestination),randCardestination+1,"map1level2");
					if(lane == 1)
					 lane11.add(tempObj);
					else if(lane==2)
		             lane22.add(tempObj);
				    	synchronized(car_Objects){
				    		car_Objects.add(tempObj);
							}
				}
				else if(lane == 3 || lane == 4)
			    {
					int ch = rand.nextInt(2);
					randCardestination = array[ch];
					DragGraphicObject tempObj = new DragGraphicObject(image_Objects.get(randCarNo), mX, mY,lane,0,0,degree,car_numbers.get(randCardestination-1),randCardestination,"map1level2");
					if(lane == 3)
					 lane33.add(tempObj);
					else if(lane==4)
		             lane44.add(tempObj);
					synchronized(car_Objects){
						car_Objects.add(tempObj);
					}
				}
		}

	}

	/**
	 * The game loop. Each pass locks the canvas, runs update_physics and onDraw while holding the
	 * surface holder's lock, posts the frame, and then sleeps for the rest of the frame period.
	 */
	class TutorialThread extends Thread {
		private SurfaceHolder _surfaceHolder;
		private CustomView _panel;
		private boolean _run = false;
        long framePeriod ;
        long beginTime;
		

		public TutorialThread(SurfaceHolder surfaceHolder, CustomView panel) {
			_surfaceHolder = surfaceHolder;
			_panel = panel;
			 int currentFps = 25;
		     // 1000 / 25 gives a 40 ms frame period.
		     framePeriod = 1000 / currentFps;
		     beginTime = System.currentTimeMillis();
		}

		public void setRunning(boolean run) {
			_run = run;
		}
		
		@Override
		public void run() {
			Canvas c;
			while (_run) {
				 c = null;
				 beginTime = System.currentTimeMillis();
				
				try {
					c = _surfaceHolder.lockCanvas(null);
					
					// The touch handler synchronizes on the same holder when it moves a car
					// between lane lists, so that change never happens in the middle of
					// update_physics.
					synchronized (_surfaceHolder) {
						/**
						 * Update the game state, then draw the contents of the
						 * canvas
						 */
						_panel.update_physics();
						_panel.onDraw(c);
					}
				} finally {
					// do this in a finally so that if an exception is
					// thrown during the above, we don't leave the Surface
					// in an inconsistent state
					if (c != null) {
						_surfaceHolder.unlockCanvasAndPost(c);
					}
				}
				// The rest of the frame period is slept, so the game keeps 25 frames per
				// second on any device.
				long sleepTime = framePeriod - (System.currentTimeMillis() - beginTime);
				// If a frame takes 15 ms, the loop sleeps 25 ms. A frame that takes longer than 40
				// ms starts the next one at once.
				if (sleepTime > 0) {
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}

}
