/*
 * Runs one timed level of a lane-steering game. Cars appear just beyond the right edge in lanes 1
 * and 2 and just beyond the left edge in lanes 3 and 4. The player taps a car to stop or release
 * it, or drags from it into another lane's band to send it there. Each car that leaves the screen
 * scores +10 if its lane matches the destination number it carries, and -10 otherwise. onCreate
 * loads the bitmaps and computes the screen-relative layout, then shows CustomView. CustomView's
 * surface callbacks start and stop a TutorialThread, which calls update_physics and then onDraw
 * under the surface holder's lock. Touch handling on the UI thread sets each car's target and
 * moves it between the per-lane lists and the moving list that the game thread checks for
 * collisions. A 120-second countdown or a collision posts a message to m_Handler, which shows the
 * end dialog. Best score, earnings and the unlocked-map count live in the "trafficrush" shared
 * preferences.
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
 * Holds the level state shared by the UI thread (touch, dialogs, lifecycle) and the game thread
 * (update_physics, onDraw). The car lists are guarded by the surface holder's lock, while the
 * flags and counters here are read and written from both threads.
 */
public class Map1Level3 extends Activity {

	/**
	 * Wall-clock start of the level; onDraw computes elapsed play time as now minus start minus
	 * pauseTime.
	 */
	public long start=System.currentTimeMillis();
	/**
	 * Total milliseconds spent paused. It grows by endpause - startpause each time the resume
	 * button or the back dialog's "no" button ends a pause.
	 */
	public long pauseTime = 0;
	public long miliseconds = 0;
	/**
	 * startpause is refreshed on every unpaused frame and endpause on every paused frame, so their
	 * difference at resume is the pause length to within about one frame.
	 */
	public long startpause, endpause;
	public int seconds;
	public int minutes;
	public String time = "0:0:0";

	/**
	 * Level length in seconds; it seeds the countdown in checkSecond and divides the time-bar
	 * length into per-second steps.
	 */
	int mapTime;
	private Bitmap map3,car,car2,car3,car4,car5,car6,no1,no2,no3,no4,crash,arrow,pause;
	public int check,width,height,i_anim;
	public int mX,mY,mY1,mY2,mY3,mY4,passed;
	int cashAreaX,cashAreaY;
	float levelAreaX,levelAreaY;
	/**
	 * moveTo is the current right end of the time bar; it starts at timeAreaX and grows by ratio
	 * pixels for each counted second.
	 */
	float timeLeftX,timeLeftY,timeRightX,moveTo,ratio,arrowMoveToY,arrowMoveToX;
	private float down_mX,down_mY,move_mX,move_mY,up_mX,up_mY;
	public float crashX,crashY;
	float arrowY;
	/**
	 * counter becomes 1 on the first collision and makes onDraw draw the crash and stop the game.
	 * my1Up to my4down are the screen-Y bands a dragged finger must enter to choose lanes 1 to 4.
	 */
	public int lane,degree,counter,my1Up,my1down,my2Up,my2down,my3Up,my3down,my4Up,my4down;
	public int scoreAreaX,scoreAreaY,scoreBoardAreaX,scoreBoardAreaY,pauseAreaX,pauseAreaY;
	int timeAreaX,timeAreaY,timeAreaX2;
	public Path leftline,rightline,topline,bottomline,diagonal,secondDiagonal,timePath;
	public boolean sameLane,flgPause,timeUp,movingCrash,flgDown,crashdelaycheck;
	/**
	 * checkSecond counts down from mapTime. tempSecond keeps the previous frame's seconds value,
	 * so a difference marks the start of a new second.
	 */
	int checkSecond,tempSecond,crashdelay;
	/**
	 * The outOfWidthLaneNX values are the x positions where the +10/-10 text appears for a car
	 * leaving lane N. tempEarnings is the in-memory earnings total, written back only when the
	 * level is completed.
	 */
	public int outOfWidthLane,outOfWidthLane2X,outOfWidthLane1X,outOfWidthLane3X,outOfWidthLane4X,tempEarnings;
	public Paint tanim_Paint;
	public int tanim_counter;
	public Paint palane1,palane2,palane3,palane4;
	public boolean flgtext_animate,flgLandingMode;
	/**
	 * checkflgOutOfWidth counts out-of-screen cars since the last reset, so only the first one
	 * starts a new score-text animation.
	 */
	public int Score,checkflgOutOfWidth,removedObjectlane;
	int checkTime,timePopX,timePopY;
	Display display;

	Intent intent;
	Typeface tf;

	private static final int KEY_BACK = 2;
	private static final int DIALOG_PAUSED_ID = 0;
	private static final int DIALOG_LEVEL_END_ID = 1;
	public boolean flgPath,flgCrashed,flgMoveLane1,flgMoveLane2,flgMoveLane3,flgMoveLane4;
	public String msg = "";
	CustomView _panelView;

	public int flgindex;
	public int mapScore;
	/**
	 * tempObj is the car picked at the last ACTION_DOWN. It is null when that touch hit the pause
	 * button or no car.
	 */
	DragGraphicObject tempObj,obj,obj2,obj3,obj4;

	Canvas c;
	/**
	 * Set to 1 by onPause so that onResume shows a dialog only after a real pause, not on the
	 * first start.
	 */
	private int pause_chk = 0;

	/**
	 * Created on the UI thread, so message 0 posted from the game thread shows the end dialog on
	 * the UI thread, where dialogs must be shown.
	 */
	private Handler m_Handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showDialog(DIALOG_LEVEL_END_ID);
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean superResult = true;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flgPause = true;
			showDialog(KEY_BACK);

		} else {
			superResult = super.onKeyDown(keyCode, event);
		}

		return superResult;
	}
	// save a value to shared preferance
	private void SavePreferences(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"trafficrush", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	// load map values from shared preferance
	private int LoadPreferences(String key) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"trafficrush", MODE_PRIVATE);
		return sharedPreferences.getInt(key, -1);
	}
	// calculating the step by which the time bar advances each second
	public float move_To(float from, float to, int time) {

		return (to - from) / time;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED); 
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Restarts the shared menu music if sound is enabled and it is not already playing.
		if(settings_.IsSoundPlaying)
		{
			if(menu.backgroundSound!=null)
			{
				if (!menu.backgroundSound.isPlaying()) {
					menu.backgroundSound.start();
				}}
			else
				if((menu.backgroundSound!=null)&&(settings_.IsSoundPlaying==true))
					menu.backgroundSound.start();
		}
		
		// All layout below is a fraction of these pixel sizes, so positions scale with the screen;
		// the background is stretched to the full screen.
		display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		check = 0;
		map3 = BitmapFactory.decodeResource(getResources(), R.drawable.bg3);
		map3 = Bitmap.createScaledBitmap(map3, width, height, true);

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
		mX = 0;
		mY = 0;
		counter = 0;
		Score = 0;
		passed = 0;
		checkflgOutOfWidth =0;
		mapTime =120;
		tanim_counter =0;
		i_anim = 2;
		// The countdown starts at the full level length and reaches 0 after mapTime distinct
		// seconds have been seen by onDraw.
		checkSecond = mapTime;
		tempSecond = 0;
		intent = null;

		tf = Typeface.createFromAsset(getAssets(),"textfont.TTF");
		// Lane centre Y values as fractions of screen height; new cars and lane targets use them.
		// For example, at height 480 they come to 149, 200, 254 and 306.
		mY1 = (int) (0.311 * height);
		mY2 = (int) ((41.7/100) * height);
		mY3 = (int) (0.5312 * height);
		mY4 = (int) (0.638 * height);

		// Touch bands for choosing a lane. Each band encloses its lane centre: at height 480, band
		// 1 runs from 124 to 174 around mY1 = 149.
		my1Up =  (int)(0.25875*height);
		my1down =  (int)(0.36325*height);
		my2Up =  (int)(0.36666*height);
		my2down =  (int)(0.4725*height);
		my3Up =  (int)(0.47835*height);
		my3down =  (int)((58.9166/100)*height);
		my4Up =  (int)(0.59166*height);
		my4down =  (int)(0.7295*height);

		// The pause value and the HUD anchors below (time, score, cash, level, countdown pop-up)
		// are screen positions used by onDraw.
		pauseAreaX = (int)(0.8782*width);
		pauseAreaY = (int)((82.291/100)*height);

		timeAreaX = (int)((52.45/100)*width);
		timeAreaX2 = (int)(0.688*width);
		timeAreaY = (int)(0.9495*height);

		scoreAreaX = (int)(0.87299*width);
		scoreAreaY = (int)(height*(95.85/100));

		cashAreaX = (int)(0.7175*width);
		cashAreaY = (int)(height*(95.85/100));

		arrowMoveToX = (int)(5.5165*width);
		arrowMoveToY =(int)(0.9185*height);

		levelAreaX = (int)(0.82147*width);
		levelAreaY = (int)(height*(95.85/100));

		timePopX =(int)(.5954*width);
		timePopY =(int)(.83166*height);

		// The time bar starts with zero length at timeAreaX.
		moveTo = timeAreaX;
		// Lanes 1 and 2 show their score text at the same x near the left edge, and lanes 3 and 4
		// at one x near the right edge.
		outOfWidthLane1X = (int)(width*(5.85/100));
		outOfWidthLane2X = (int)(width*(5.85/100));
		outOfWidthLane3X = (int)(width*0.84967);
		outOfWidthLane4X = (int)(width*0.84967);
		// Example at width 800: timeAreaX = 419 and timeAreaX2 = 550, so ratio = 131 / 120 ≈ 1.09
		// pixels per second.
		ratio = move_To(timeAreaX, timeAreaX2, mapTime);
		
		 // Loaded once, then raised with each new best.
		 mapScore=LoadPreferences("map1level3score");
		 // Earnings carried over from earlier levels, or -1 if the key was never written.
		 tempEarnings = LoadPreferences("earning");
		 // The view's constructor builds the car lists and spawns the first car. Nothing moves
		 // until the surface exists and its thread starts.
		 _panelView = new CustomView(this);
		setContentView(_panelView);

	}
	/**
	 * Builds the back, pause and end dialogs on demand. Each button handler calls removeDialog, so
	 * the next showDialog builds a fresh dialog; this matters most for the end dialog, which reads
	 * Score and the flags when it is created.
	 */
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog=null;
		switch (id) 
		{
		// Back key confirmation dialogbox ---------------------------
		case KEY_BACK:
			// Non-cancelable, so only the yes or no buttons can dismiss it.
			final Dialog back_dialog = new Dialog(this);
			back_dialog.setCancelable(false);
			back_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			back_dialog.setContentView(R.layout.keyback);
			back_dialog.show();
			

			final Button yes = (Button) back_dialog.findViewById(R.id.yes);		
			final Button no = (Button) back_dialog.findViewById(R.id.no);
			FrameLayout level = (FrameLayout) back_dialog.findViewById(R.id.keyback);		
			
			yes.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					yes.setBackgroundResource(R.drawable.yeson);
					// Yes leaves the level by finishing the activity.
					finish();
					removeDialog(KEY_BACK);
					
				}
			});
			no.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {			
					no.setBackgroundResource(R.drawable.noon);
					if(settings_.IsSoundPlaying)
					{	
						if(menu.backgroundSound!=null)
						{
							menu.backgroundSound.start();
						}
					}
						// No resumes play: the pause length is added to pauseTime so the clock
						// skips it, and flgPause lets update_physics run again.
						pauseTime += (endpause - startpause);
						flgPause = false;
						removeDialog(KEY_BACK);
				}
			});

			dialog = back_dialog;

			break;
		
		// Pause dialogbox -------------------------------------------
		case DIALOG_PAUSED_ID:

			// Create pause menu
			final Dialog dialog1 = new Dialog(this);
			dialog1.setCancelable(false);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.dialoge_layout);
			final Button main_menu = (Button) dialog1.findViewById(R.id.btn_mainmenu);
			final Button resume = (Button) dialog1.findViewById(R.id.btn_resume);
			final Button restart = (Button) dialog1.findViewById(R.id.btn_restart);
			final Button music_on_off = (Button) dialog1.findViewById(R.id.btn_music);

			// The music button's image reflects whether the menu music is currently playing.
			if (menu.backgroundSound!=null) {
				if (menu.backgroundSound.isPlaying()) 
					music_on_off.setBackgroundResource(R.drawable.musicoff);
				else
					music_on_off.setBackgroundResource(R.drawable.musicon);
			}			
			resume.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					resume.setBackgroundResource(R.drawable.resumeon);
					// Audio on/off check
					if(settings_.IsSoundPlaying)
					{
						if(menu.backgroundSound!=null)
						{
							menu.backgroundSound.start();
						}
					}
					// Same resume bookkeeping as the back dialog's "no": pause time is excluded
					// from the clock before unfreezing.
					pauseTime += (endpause - startpause);
					flgPause = false;
					removeDialog(DIALOG_PAUSED_ID);
					
				}
			});
			
			// Restarts this level
			restart.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					restart.setBackgroundResource(R.drawable.restarton);
					// Starts a fresh instance of this level and then finishes the current one.
					Intent restart1 = new Intent(Map1Level3.this, Map1Level3.class);
					startActivity(restart1);
					finish();
					removeDialog(DIALOG_PAUSED_ID);
				}
			});		
			music_on_off.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
				
					// Toggles playback and stores the choice in the shared sound setting that
					// other screens also read.
					if (menu.backgroundSound!=null) {
						if (menu.backgroundSound.isPlaying()) {
							menu.backgroundSound.pause();
							settings_.IsSoundPlaying = false;
							music_on_off.setBackgroundResource(R.drawable.musicon);
						}				
						else
						{
							menu.backgroundSound.start();
							settings_.IsSoundPlaying = true;				
							music_on_off.setBackgroundResource(R.drawable.musicoff);
						}
					}
				}
			});
			
			main_menu.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					main_menu.setBackgroundResource(R.drawable.mainmenuon);
					finish();
					removeDialog(DIALOG_PAUSED_ID);
				}
			});		
		
			dialog = dialog1;
		
			break;
		
		//-------------Level has been completed dailogbox--------
		case DIALOG_LEVEL_END_ID:
			// End-of-level dialog, shown for both a timeout and a crash.
			final Dialog level_End_dialog = new Dialog(this);
			level_End_dialog.setCancelable(false);
			level_End_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			level_End_dialog.setContentView(R.layout.endgame);
			final Button main_menue = (Button)level_End_dialog.findViewById(R.id.mainmenu);
			final Button restarte = (Button)level_End_dialog.findViewById(R.id.restart);
			final Button subButton = (Button)level_End_dialog.findViewById(R.id.submitScore);
			final Button highButton = (Button)level_End_dialog.findViewById(R.id.highscore);
			TextView min_Score = (TextView)level_End_dialog.findViewById(R.id.score_required);
			TextView level_status = (TextView)level_End_dialog.findViewById(R.id.level_status);
			TextView score = (TextView)level_End_dialog.findViewById(R.id.level_score);
			TextView earnings = (TextView)level_End_dialog.findViewById(R.id.level_earning);
			
			// condition to check if the car has crashed or time has ended
			if(movingCrash){
				// if car has collide with others
				level_status.setText("Game Over");
				min_Score.setText("Min. 300 Score Required to level up");
			}
			else if(Score<300&&timeUp){
				// if not got the required score
				level_status.setText("Level Failed");
				min_Score.setText("Min. 300 Score Required to level up");
			}
			else{
				// if level completed
				level_status.setText("Level Complete");
				// Only raises the unlocked-map count to 4; a stored value of 4 or more is left
				// alone.
				if(Score>=300&&LoadPreferences("maps")<4){
					SavePreferences( "maps",4);
					
					}
				// Earnings are written only on this branch. In the failed and crashed branches the
				// label below shows the previously stored value instead.
				SavePreferences( "earning", tempEarnings);
				// On success the restart button is reused as the next-level button; its click
				// handler repeats the same test.
				restarte.setBackgroundResource(R.drawable.nextlevel);	
			}
			score.setText(""+Score);
			earnings.setText((LoadPreferences("earning"))+"$");
			main_menue.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					main_menue.setBackgroundResource(R.drawable.mainmenuon);
					removeDialog(DIALOG_LEVEL_END_ID);
					finish();
					
				}
			});
			
			restarte.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					// Advances to Map1Level4 only with 300 or more points and no crash; otherwise
					// it restarts this level.
					if((Score>=300)&&!movingCrash){
						restarte.setBackgroundResource(R.drawable.nextlevelon);
						Intent nextlevel = new Intent(Map1Level3.this,Map1Level4.class);
						startActivity(nextlevel);
						removeDialog(DIALOG_LEVEL_END_ID);
						finish();
					}
					else{
						restarte.setBackgroundResource(R.drawable.restarton);
						Intent restart = new Intent(Map1Level3.this, Map1Level3.class);
						startActivity(restart);
						removeDialog(DIALOG_LEVEL_END_ID);
						finish();
					}
				}
			});
			subButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					subButton.setBackgroundResource(R.drawable.submitscoreon);
					Intent intent = new Intent(Map1Level3.this,SubmitScore.class);
					// Hands the final Score to the score-submission screen as the "score" extra.
					intent.putExtra("score", Score);
					startActivity(intent);
					removeDialog(DIALOG_LEVEL_END_ID);
					finish();
				}
			});
			highButton.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					highButton.setBackgroundResource(R.drawable.highscoreon);
					// Any exception from opening the leaderboard is reported as a connection
					// problem; the activity finishes either way.
					try{
						Dashboard.openLeaderboard("LEADERBOARD_ID");
						}
						catch(Exception e){
							Toast.makeText(Map1Level3.this, "Request can't be made, you are not connected to internet", Toast.LENGTH_SHORT).show();
						}
					finish();
				}
			});
			
			dialog = level_End_dialog;
			break;
		
		}
		return dialog;
	}

	@Override
	public void onPause() {
		super.onPause();
		pause_chk = 1;
		if (menu.backgroundSound!=null) {
			menu.backgroundSound.pause();
		}
		flgPause = true;
		removeDialog(DIALOG_PAUSED_ID);
	}

	@Override
	public void onResume() {
		super.onResume();

		if(pause_chk == 1){
			if(movingCrash)
				m_Handler.sendEmptyMessage(0);

			else{
				showDialog(DIALOG_PAUSED_ID);}

		}
	}

	/**
	 * Surface view that owns the car lists and runs the game logic. update_physics and onDraw run
	 * on the game thread; onTouchEvent runs on the UI thread.
	 */
	class CustomView extends SurfaceView implements SurfaceHolder.Callback {

		private TutorialThread _thread;
		/**
		 * Every car on screen, in spawn order; it is drawn, advanced and hit-tested in this order.
		 */
		public  ArrayList<DragGraphicObject> car_Objects = null;
		/**
		 * Cars settled in lanes 1 to 4. Collisions are checked between cars in the same list, and
		 * a car sits in at most one of these lists or in movingObjList.
		 */
		public ArrayList<DragGraphicObject> lane11 = null;
		public ArrayList<DragGraphicObject> lane22 = null;
		public ArrayList<DragGraphicObject> lane33 = null;
		public ArrayList<DragGraphicObject> lane44 = null;
		/**
		 * Cars dragged toward another lane and not yet arrived. Those still turning are checked
		 * against every lane list.
		 */
		public ArrayList<DragGraphicObject>movingObjList=null;
		public ArrayList<Bitmap> image_Objects = null;
		/**
		 * Destination badges; the index is destination - 1.
		 */
		public ArrayList<Bitmap> car_numbers = null;
		Random rand = new Random();
		/**
		 * flgforLeft and flgforRight alternate spawns between lanes 1/2 and lanes 3/4. The lane
		 * flags alternate within each pair.
		 */
		private boolean flgforLeft = true;
		private boolean flgforRight = false;
		private boolean lane1 = true;
		private boolean lane2 = false;
		private boolean lane3 = true;
		private boolean lane4 = false;
		public int randCarNo,randCardestination;
		public boolean moveCrossed = false;
		/**
		 * Destinations picked for cars spawned in lanes 3 and 4.
		 */
		public  Integer[] array = {3,4};
		Paint paint,timePaint,paintText;
		Path plane1,plane2,plane3, plane4;

		public Path path;

		/**
		 * Loads the six car images, whose indices 0 to 5 are chosen by randCarNo, and the four
		 * badges. It then sets up the paints and paths and spawns the first car, which goes to
		 * lane 1.
		 */
		public CustomView(Context context) {
			super(context);
			getHolder().addCallback(this);
			car_Objects = new ArrayList<DragGraphicObject>();
			lane11 = new ArrayList<DragGraphicObject>();
			lane22= new ArrayList<DragGraphicObject>();
			lane33 = new ArrayList<DragGraphicObject>();
			lane44 = new ArrayList<DragGraphicObject>();
			movingObjList=new ArrayList<DragGraphicObject>();
			image_Objects = new ArrayList<Bitmap>();
			car_numbers = new ArrayList<Bitmap>();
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
				flgCrashed =false;
				flgDown = false;

			// Green stroke used for the drag guide line.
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
			
			flgMoveLane1 =false;
			flgMoveLane2 =false;
			flgMoveLane3 =false;
			flgMoveLane4 =false;
			
			// White text used for the HUD numbers and the last-ten-seconds countdown.
			paintText = new Paint();
			paintText.setColor(Color.WHITE);
			paintText.setStyle(Paint.Style.FILL);
			paintText.setStrokeWidth(10);
			paintText.setTextSize(25);

			flgPause =false;
			plane1 = new Path();
			plane2 = new Path();
			plane3 = new Path();
			plane4 = new Path();
			path = new Path();
			leftline = new Path();
			rightline = new Path();
			topline = new Path();
			bottomline = new Path();
			diagonal = new Path();
			secondDiagonal = new Path();
			
			timePath = new Path();
			checkTime =0;
			addCars();

		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		/**
		 * A new thread is made on every surface creation, because a Java Thread can be started
		 * only once.
		 */
		public void surfaceCreated(SurfaceHolder holder) {
			_thread = new TutorialThread(getHolder(), this);
			_thread.setRunning(true);
			_thread.start();

		}

		/**
		 * Clears the run flag, then joins, retrying on interrupts, so the thread has left its loop
		 * before the surface is torn down.
		 */
		public void surfaceDestroyed(SurfaceHolder holder) {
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


		@Override
		public void onDraw(Canvas cnv) {

			try {

				cnv.drawBitmap(map3, 0, 0, null);
				// Draws the +10/-10 text at the exit x of the lane the last car left.
				if(flgtext_animate)
				{
					if(outOfWidthLane==1)
						animate(cnv, outOfWidthLane1X, mY1, msg);
					else if(outOfWidthLane==2)
						animate(cnv, outOfWidthLane2X, mY2, msg);
					else if(outOfWidthLane==3)
						animate(cnv, outOfWidthLane3X, mY3, msg);
					else if(outOfWidthLane==4)
						animate(cnv, outOfWidthLane4X, mY4, msg);

				}
				
				if (flgPath)
					cnv.drawPath(path, paint);


				// While playing, elapsed time excludes paused time. While paused, seconds stays
				// fixed and only endpause moves.
				if(!flgPause)
				{
					miliseconds=System.currentTimeMillis()-start - pauseTime;
					seconds = (int)(miliseconds/1000F);
					minutes=(int)seconds/60;
					seconds = seconds%60;
					startpause=System.currentTimeMillis();
					time = " "+minutes+" : "+ seconds;
				}
				else if(flgPause)
				{
					endpause =System.currentTimeMillis();
				}
				
				// One tick per change of the seconds value. The wrap from 59 to 0 also counts, and
				// a frozen value during a pause does not.
				if(checkSecond>0){
					if(tempSecond!=seconds){
						checkSecond--;
						moveTo+=ratio;
					}
				}
				if(checkSecond<=10){
					cnv.drawText(""+checkSecond, timePopX, timePopY, paintText);
				}
				
				// Stored after the check, so the next frame compares against this frame's value.
				tempSecond = seconds;
				// This fires once, on the frame the count reaches 0. update_physics stops
				// because timeUp is set.
				if(checkSecond==0 && !timeUp){
					timeUp = true;
					m_Handler.sendEmptyMessage(0);
				}

				// Red bar from the fixed start to moveTo, with the arrow centred on its tip by the
				// 7-pixel offset.
				cnv.drawLine(timeAreaX, timeAreaY, moveTo, timeAreaY,timePaint);
				cnv.drawBitmap(arrow, moveTo-7, arrowMoveToY, null);	
				
				cnv.drawText(""+tempEarnings, cashAreaX, cashAreaY, paintText);
				cnv.drawText("3", levelAreaX, levelAreaY, paintText);
				
				cnv.drawText(""+Score, scoreAreaX, scoreAreaY, paintText);
				cnv.drawBitmap(pause,width-pause.getWidth() , 0, null);
				
				// Cars already past the screen edge are skipped here; update_physics removes them.
				for (int i = 0; i < car_Objects.size(); i++) {
					if(car_Objects.get(i).flgOutOfwidth==false){
					car_Objects.get(i).draw(cnv);
					plane1.reset();
					plane2.reset();
					plane3.reset();
					plane4.reset();
					
					leftline.reset();
					rightline.reset();
					topline.reset();
					bottomline.reset();
					diagonal.reset();
					secondDiagonal.reset();
					timePath.reset();
					// The outline paths are rebuilt from each drawn car's centre and half sizes.
					// Since they are reset per car, after the loop they describe only the last car
					// drawn.
					topline.moveTo(car_Objects.get(i).getX() - car_Objects.get(i).getBitmap().getWidth()/2, car_Objects.get(i).getY() - car_Objects.get(i).getBitmap().getHeight()/2);
					topline.lineTo(car_Objects.get(i).getX() + car_Objects.get(i).getBitmap().getWidth()/2, car_Objects.get(i).getY() - car_Objects.get(i).getBitmap().getHeight()/2);

					rightline.moveTo(car_Objects.get(i).getX() + car_Objects.get(i).getBitmap().getWidth()/2, car_Objects.get(i).getY() - car_Objects.get(i).getBitmap().getHeight()/2);
					rightline.lineTo(car_Objects.get(i).getX() + car_Objects.get(i).getBitmap().getWidth()/2, car_Objects.get(i).getY() + car_Objects.get(i).getBitmap().getHeight()/2);

					bottomline.moveTo(car_Objects.get(i).getX() - car_Objects.get(i).getBitmap().getWidth()/2, car_Objects.get(i).getY() + car_Objects.get(i).getBitmap().getHeight()/2);
					bottomline.lineTo(car_Objects.get(i).getX() + car_Objects.get(i).getBitmap().getWidth()/2, car_Objects.get(i).getY() + car_Objects.get(i).getBitmap().getHeight()/2);

					diagonal.moveTo(car_Objects.get(i).getX() - car_Objects.get(i).getActualBitmap().getWidth()/2, car_Objects.get(i).getY() - car_Objects.get(i).getBitmap().getHeight()/2);
					diagonal.lineTo(car_Objects.get(i).getX() + car_Objects.get(i).getActualBitmap().getWidth()/2, car_Objects.get(i).getY() + car_Objects.get(i).getBitmap().getHeight()/2);

					secondDiagonal.moveTo(car_Objects.get(i).getX() - car_Objects.get(i).getActualBitmap().getWidth()/2, car_Objects.get(i).getY() + car_Objects.get(i).getBitmap().getHeight()/2);
					secondDiagonal.lineTo(car_Objects.get(i).getX() + car_Objects.get(i).getActualBitmap().getWidth()/2, car_Objects.get(i).getY() - car_Objects.get(i).getBitmap().getHeight()/2);
					// When a car reaches its drag target, the guide line is cleared.
					if(car_Objects.get(i).flgCarReached == true)
						path.reset();

				}
				}
				// On a collision, the crash image is drawn centred 10 pixels above the midpoint of
				// the two cars. The game is then frozen and Crashed ends the thread loop.
				if(counter==1){
					cnv.drawBitmap(crash, crashX -(crash.getWidth()/2), crashY-(crash.getHeight()/2)-10,null);	
					flgPause=true;
					crashdelaycheck =true;
					Crashed();
				}
				
				
			} catch (Exception e) {
		
			}
		}

		/**
		 * Grows and fades the score text over 30 calls. The size is i_anim*5 and the alpha is 255
		 * - i_anim*10, with i_anim rising every third call: it starts at size 10, alpha 235 and
		 * ends at size 55, alpha 145. The 31st call clears flgtext_animate.
		 */
		public void animate(Canvas canvas, int objWidth, int objHeight, String msg){

			if(tanim_counter<30){
				tanim_Paint.setTypeface(Typeface.DEFAULT_BOLD);
				tanim_Paint.setAlpha(255-(i_anim*10));
				tanim_Paint.setTextSize(i_anim*5);
				canvas.drawText(msg,objWidth , objHeight, tanim_Paint);
				tanim_counter++;
				if(tanim_counter%3==0)
					i_anim++;
			}
			else
				flgtext_animate = false;
		}

		/**
		 * Stops the run loop after the current frame and posts the end-dialog message, as long as
		 * intent is still null.
		 */
		public void  Crashed(){

			_thread.setRunning(false);
			if(intent==null)
				m_Handler.sendEmptyMessage(0);
		}

		/**
		 * One game step, skipped entirely while time is up, after a crash or while paused. In
		 * order it settles arrived cars into lanes, scores and removes cars that left the screen,
		 * updates the drag guide, checks collisions, advances untouched cars and spawns new ones.
		 */
		public void update_physics() {
			if(!timeUp &&!movingCrash&&!flgPause){

				for (int index = 0; index < car_Objects.size(); index++) {
					DragGraphicObject ob = car_Objects.get(index);
					// A car that reached its drag target plays the lane-change sound if sameZone
					// is false. If it came from movingObjList, it joins the lane list matching
					// directedLane. Its Y is then snapped to the target fy.
					if (ob.flgCarReached == true) {
						if (ob.sameZone == false) {
							if (menu.lineChange != null) {
								menu.lineChange.start();
								car_Objects.get(index).sameLane = false;
							}
						} 
						if(movingObjList.contains(ob)){
						Log.d("Movinglist COntains?", "Contains "+ob.flgLane);
						movingObjList.remove(ob);
						if(ob.directedLane==1){
							lane11.add(ob);
							ob.flgLane=1;
							}
						
						
						else if(ob.directedLane==2){
							ob.flgLane=2;
							lane22.add(ob);
							Log.d("lane22", ""+ob.flgLane);
							Log.d("AFTER ADD IN LANE22", ""+lane22.size());
							}
						else if(ob.directedLane == 3){
							lane33.add(ob);
							ob.flgLane=3;
							}
						else if(ob.directedLane == 4){
							lane44.add(ob);
							ob.flgLane =4;
							}
						}
						ob.flgCarReached = false;
						ob.setY(ob.fy);
					}
					
					
					//-------------Car out of Screen-----------------------
					if(ob.flgOutOfwidth){
						checkflgOutOfWidth++;
						
						// Only the first exit since the last reset restarts the text animation,
						// with counter and size reset.
						if(checkflgOutOfWidth ==1){
							flgtext_animate=true;
							outOfWidthLane = car_Objects.get(index).flgLane;
							tanim_counter=0;
							i_anim =2;
						}
						
						removedObjectlane = car_Objects.get(index).getlane();
						// If the car's lane is equal to its destination
						if(car_Objects.get(index).flgLane==car_Objects.get(index).destination){
							Score+=10;
							passed+=10;
							msg = "+10";
							if (menu.positivePoint != null) {
								menu.positivePoint.start();
							}
						}
						else{
							msg = "-10";
							Score-=10;
							if (menu.negativePoint != null) {
								menu.negativePoint.start();
							}
							if(Score<0)
								Score=0;
							if(passed==50)
								passed=0;
							
						}
						// mapScore is read in onCreate and raised with each new best, so only a
						// Score above every one written before is saved.
						if(mapScore<Score)
						{
							mapScore = Score;
							SavePreferences( "map1level3score",Score);
						}
						// reward after passing the 5 correct cars ---
						if(passed==50){
							tempEarnings+=10;
							passed = 0;
						}
						// A car removed from its lane list also resets checkflgOutOfWidth, so the
						// next exit can animate again.
						if(ob.flgLane==1){
							if(lane11.contains(ob)){
								lane11.remove(ob);
								checkflgOutOfWidth=0;	
							}
						}
						else if(ob.flgLane==2){
							if(lane22.contains(ob)){
								lane22.remove(ob);	
								checkflgOutOfWidth=0;	
							}
						}
						else if(ob.flgLane==3){
							if(lane33.contains(ob)){
								lane33.remove(ob);		
								checkflgOutOfWidth=0;	
							}
						}
						else if(ob.flgLane==4){
							if(lane44.contains(ob)){
								lane44.remove(ob);
								checkflgOutOfWidth=0;	
							}
						}
						// Removal is done under car_Objects' lock, the same lock addCars uses when
						// appending.
						synchronized(car_Objects){
							car_Objects.remove(index);
						}
						// the removed car no longer sits at this index
						index--;
						continue;
					}
				
				// While a car is held and the finger is over a lane band, the guide line runs from
				// the car's leading edge to the chosen lane.
				if(car_Objects.get(index).catched){
					if(flgPath){
						if(ob.angle==180 || ob.angle_quad==2 || ob.angle_quad==3){
							if(flgMoveLane1){

								// If the finger is less than 25 pixels ahead of the car's centre,
								// the line ends one car width ahead instead. For example, a car at
								// x 300 and 60 wide with the finger at 290 gives 10 < 25, so the
								// line ends at x 240.
								if(ob.getX()-move_mX < 25){
									path.reset();
									path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY1);
								}
								else{
									path.reset();
									path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo( move_mX, mY1);
								}
							}
							else if(flgMoveLane2){
								if(ob.getX()-move_mX < 25){
									path.reset();
									path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY2);
								}
								else{
									path.reset();
									path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo( move_mX, mY2);
								}
							}
							else if(flgMoveLane3){
								if(ob.getX()-move_mX < 25){
									path.reset();
									path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY3);
								}
								else{
									path.reset();
									path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo( move_mX, mY3);
								}
							}
							else if(flgMoveLane4){
								if(ob.getX()-move_mX < 25){
									path.reset();
									path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo(ob.getX()-ob.getBitmap().getWidth(), mY4);
								}
								else{
									path.reset();
									path.moveTo(ob.getX()-ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo( move_mX, mY4);
								}
							}
						}
						else if(ob.angle==0 || ob.angle_quad==4 || ob.angle_quad==1){
							if(flgMoveLane1){

								// Mirror of the case above: the line ends at the finger only when
								// the finger is at least 25 pixels ahead of the car's centre,
								// otherwise one car width ahead.
								if(move_mX-ob.getX() >= 25){
									path.reset();
									path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo(move_mX, mY1);
								}
								else{
									path.reset();
									path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo( ob.getX()+ob.getBitmap().getWidth(), mY1);
								}
							}
							else if(flgMoveLane2){
								if(move_mX-ob.getX() >= 25){
									path.reset();
									path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo(move_mX, mY2);
								}
								else{
									path.reset();
									path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo( ob.getX()+ob.getBitmap().getWidth(), mY2);
								}
							}
							else if(flgMoveLane3){
								if(move_mX-ob.getX() >= 25){
									path.reset();
									path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo(move_mX, mY3);
								}
								else{
									path.reset();
									path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo( ob.getX()+ob.getBitmap().getWidth(), mY3);
								}
							}
							else if(flgMoveLane4){
								if(move_mX-ob.getX() >= 25){
									path.reset();
									path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo(move_mX, mY4);
								}
								else{
									path.reset();
									path.moveTo(ob.getX()+ob.getBitmap().getWidth()/2, ob.getY());
									path.lineTo( ob.getX()+ob.getBitmap().getWidth(), mY4);
								}
							}	
						}
						
					}
				}
			}	
				// Collision checks run only before the first crash. Each pass stops at the first
				// hit, recording the midpoint of the two cars in crashX and crashY, setting
				// counter to 1 and movingCrash.
				if(counter!=1){
			
				if(!movingCrash){
					Log.d("BEFORE LANE11", ""+lane11.size());
				// Every pair within a lane list is tested once, with j > in. The test is run both
				// ways, so a hit seen from either car counts.
				if(lane11.size()>1){
					for (int in = 0; in < lane11.size()-1; in++) {
						for (int j = in + 1; j < lane11.size(); j++) {

							if (lane11.get(in).issCollide(lane11.get(j)) || lane11.get(j).issCollide(lane11.get(in))){
								Log.d("DEGREE NOT SAME", "DEGREE NOT SAME");
								crashX = (lane11.get(in).getX() + lane11.get(j).getX()) / 2;
								crashY = (lane11.get(in).getY() + lane11.get(j).getY()) / 2;

								Log.d("LANE11 J", "X is: " + lane11.get(in).getX()+" Y is"+lane11.get(in).getY() + " FLGLANE  IS: "+ lane11.get(in).flgLane);
								Log.d("LANE11 in", "X is: "+ lane11.get(j).getX()+" Y is"+lane11.get(j).getY() +" FLGLANE  IS: "+ lane11.get(j).flgLane);
								Log.d("counter 11", ""+counter);
								Log.d("CRASH X", ""+crashX);
								Log.d("CRASH X", ""+crashY);
								counter = 1;
								Log.d("counter 11", ""+counter);
								path.reset();

								///////////////////////CRASH TRUE/////////////////////////////
								if (menu.crashsound!=null)
									menu.crashsound.start();

								movingCrash=true;
								break;
							}
						}
						if(movingCrash)
							break;
					}

				}

		}
			if(!movingCrash){
	
				Log.d("Lane22 before Collide", ""+lane22.size());
				if(lane22.size()>1){
					for (int i = 0; i < lane22.size()-1; i++) {
						for (int j = i + 1; j < lane22.size(); j++) {
							if (lane22.get(i).issCollide(lane22.get(j))|| lane22.get(j).issCollide(lane22.get(i))){
								crashX = (lane22.get(i).getX() + lane22.get(j).getX()) / 2;
								crashY = (lane22.get(i).getY() + lane22.get(j).getY()) / 2;
								Log.d("LANE22 Obj 1stLane ", ""+lane22.get(i).flgLane);
								Log.d("LANE22 Obj 2ndLane ", ""+lane22.get(j).flgLane);
								counter = 1;
								Log.d("counter 22", ""+counter);
								path.reset();	
								///////////////////////CRASH TRUE/////////////////////////////
								if (menu.crashsound!=null)
									menu.crashsound.start();
								
								movingCrash=true;
								break;
							}
						}
						if(movingCrash)
							break;
					}
				}
			}
			if(!movingCrash){
				Log.d("lane33.size()", "LANE 33 size is: "+lane33.size());
				if(lane33.size()>1){
					for (int i = 0; i < lane33.size()-1; i++) {
						for (int j = i + 1; j < lane33.size(); j++) {

							if (lane33.get(i).issCollide(lane33.get(j))|| lane33.get(j).issCollide(lane33.get(i))){
								crashX = (lane33.get(i).getX() + lane33.get(j).getX()) / 2;
								crashY = (lane33.get(i).getY() + lane33.get(j).getY()) / 2;
								counter = 1;
								Log.d("counter 33", ""+counter);
								path.reset();

								///////////////////////CRASH TRUE/////////////////////////////
								if (menu.crashsound!=null)
									menu.crashsound.start();

								movingCrash=true;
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
						for (int j = i + 1; j < lane44.size(); j++) {
							if (lane44.get(i).issCollide(lane44.get(j))|| lane44.get(j).issCollide(lane44.get(i))){

								crashX = (lane44.get(i).getX() + lane44.get(j).getX()) / 2;
								crashY = (lane44.get(i).getY() + lane44.get(j).getY()) / 2;
								counter = 1;
								Log.d("counter 44", ""+counter);
								path.reset();

								///////////////////////CRASH TRUE/////////////////////////////
								if (menu.crashsound!=null)
									menu.crashsound.start();

								movingCrash=true;
								break;
							}
						}
						if(movingCrash)
							break;
					}
				}
			}

				// Cars still turning toward a new lane are tested against every settled car in all
				// four lanes. Moving cars that are not turning are skipped.
				if(!movingCrash){
					if(movingObjList!=null)
					{
						for(int no=0; no <movingObjList.size();no++)
						{
							DragGraphicObject ob = movingObjList.get(no);
							if(ob.getFlgTurn()==false)
								continue;
							if(!movingCrash)
							{
								for (int x = 0; x < lane11.size(); x++) {
									if (movingObjList.get(no).issCollide(lane11.get(x))|| lane11.get(x).issCollide(movingObjList.get(no))){


										crashX = (lane11.get(x).getX() + movingObjList.get(no).getX()) / 2;
										crashY = (lane11.get(x).getY() + movingObjList.get(no).getY()) / 2;
										counter = 1;
										path.reset();

										///////////////////////CRASH TRUE/////////////////////////////
										if (menu.crashsound!=null)
											menu.crashsound.start();

										movingCrash=true;
										break; 
									}
								}
							}
							if(!movingCrash)
							{
								for (int x = 0; x < lane22.size(); x++) {
									if (movingObjList.get(no).issCollide(lane22.get(x))|| lane22.get(x).issCollide(movingObjList.get(no))){

										crashX = (lane22.get(x).getX() + movingObjList.get(no).getX()) / 2;
										crashY = (lane22.get(x).getY() + movingObjList.get(no).getY()) / 2;
										counter = 1;
										path.reset();

										///////////////////////CRASH TRUE/////////////////////////////
										if (menu.crashsound!=null)
											menu.crashsound.start();

										movingCrash=true;
										break;
									}
								}
							}
							
							if(!movingCrash)
							{
								for (int x = 0; x < lane33.size(); x++) {
									if (movingObjList.get(no).issCollide(lane33.get(x))|| lane33.get(x).issCollide(movingObjList.get(no))){

										crashX = (lane33.get(x).getX() + movingObjList.get(no).getX()) / 2;
										crashY = (lane33.get(x).getY() + movingObjList.get(no).getY()) / 2;
										Log.d("Moving Crash Points", "2nd Car: " + movingObjList.get(no).getX() +" Y is: " + movingObjList.get(no).getY() + " setTRUE: " + movingObjList.get(no).getTouched());
									
										counter = 1;
										path.reset();

										///////////////////////CRASH TRUE/////////////////////////////
										if (menu.crashsound!=null)
											menu.crashsound.start();

										movingCrash=true;
										break;
									}
								}
							}
						
							if(!movingCrash)
							{
								for (int x = 0; x < lane44.size(); x++) {
									if (movingObjList.get(no).issCollide(lane44.get(x))|| lane44.get(x).issCollide(movingObjList.get(no))){

										crashX = (lane44.get(x).getX() + movingObjList.get(no).getX()) / 2;
										crashY = (lane44.get(x).getY() + movingObjList.get(no).getY()) / 2;
									
										counter = 1;
										path.reset();

										///////////////////////CRASH TRUE/////////////////////////////
										if (menu.crashsound!=null)
											menu.crashsound.start();

										movingCrash=true;
										break;
									}
								}
							}
							if(movingCrash)
								break;
						}
					}
				}

			}
			// Cars the player has tapped to stop are not advanced.
			for (DragGraphicObject obj : car_Objects) {
				if (obj.getTouched() == false)
					obj.update_physics(height,width);
			}

			// A new car is spawned about every 101 frames, only while fewer than 7 are on screen.
			// With 7 or more, check stays at 100 and the next car comes on the first frame that
			// count drops.
			if(check < 100){
				check++;
			}

			else{
				if(car_Objects.size()<7){
					addCars();
					check=0;
				}
			}
		}
				// Counts frames since the crash was drawn; this part runs even when the game guard
				// above is closed.
				if(crashdelaycheck)
				{
					crashdelay++;
					Log.d("CrashDELAY", ""+crashdelay);
				}
					
					
		}

		@Override
		public boolean onTouchEvent(MotionEvent evnt) {
			
			
			if (evnt.getAction() == MotionEvent.ACTION_DOWN) {
				down_mX = evnt.getX();
				down_mY = evnt.getY();
				// The pause button is the bitmap's area in the top-right corner, and it opens the
				// menu only if the game is not already paused.
				if(down_mX >(width	-pause.getWidth())&&
						down_mX <width &&
						down_mY >0 &&down_mY <pause.getHeight()){ 
					tempObj = null;
					if(flgPause==false){
						flgPause = true;
						showDialog(DIALOG_PAUSED_ID);
					}
				}
				else{

					tempObj = GetTouchedObject(down_mX, down_mY);
				}
				// A held car is marked caught, which makes update_physics draw the guide path for
				// it.
				if (tempObj != null){
					tempObj.up_Event = false ;
					tempObj.catched = true;
				Log.d("DOWN EVENT", "OBJ SELECTED");

				}

			}
			else if (evnt.getAction() == MotionEvent.ACTION_MOVE) {

				// Lane choice is ignored while paused or after time is up.
				if((flgPause!=true)&&(timeUp != true))
				{
					if(tempObj!=null)
					{
						tempObj.setFlgMoveEvent(true);
						move_mX = evnt.getX();
						move_mY = evnt.getY();
						// For cars with angle 180 or in quadrants 2 and 3, the finger must be on
						// the screen and before the car: compared with the car's x for lane 1 and
						// with the touch-down x for the other lanes. Its Y picks the lane band.
						if(tempObj.angle==180 || tempObj.angle_quad==3 || tempObj.angle_quad==2){
							if ((move_mX < tempObj.getX() && move_mX >0) && (move_mY > my1Up && move_mY< my1down)) {


								flgMoveLane1 = true;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgPath = true;


							}
							else if ((move_mX < down_mX && move_mX >0) && (move_mY > my2Up && move_mY< my2down)) {

								flgMoveLane1 = false;
								flgMoveLane2 = true;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgPath = true;

							}
							else if((move_mX < down_mX && move_mX >0)
									&& (move_mY > my3Up && move_mY< my3down)) {

								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = true;
								flgMoveLane4 = false;
								flgPath = true;

							}
							else if ((move_mX < down_mX && move_mX >0) && (move_mY > my4Up && move_mY < my4down)) {

								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = true;
								flgPath = true;

							}
						}
						else if(tempObj.angle==0 || tempObj.angle_quad==1 || tempObj.angle_quad==4){
							// For cars with angle 0 or in quadrants 1 and 4, the finger must be
							// past the touch-down x and within the screen width.
							if ((move_mX > down_mX && move_mX < width) && (move_mY > my1Up && move_mY < my1down)) {

								flgMoveLane1 = true;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgPath = true;

							}
							else if ((move_mX > down_mX && move_mX < width)
									&& (move_mY > my2Up && move_mY < my2down)) {

								flgMoveLane1 = false;
								flgMoveLane2 = true;
								flgMoveLane3 = false;
								flgMoveLane4 = false;
								flgPath = true;
							}
							else if ((move_mX > down_mX && move_mX < width)
									&& (move_mY > my3Up && move_mY < my3down)) {

								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = true;
								flgMoveLane4 = false;
								flgPath = true;
							}
							else if ((move_mX > down_mX && move_mX < width) && (move_mY > my4Up && move_mY < my4down)) {

								flgMoveLane1 = false;
								flgMoveLane2 = false;
								flgMoveLane3 = false;
								flgMoveLane4 = true;
								flgPath = true;

							}
						}

					}
				}
			}
			else if (evnt.getAction() == MotionEvent.ACTION_UP) {
				// The guide line disappears on release whether or not a lane was chosen.
				path.reset();
				if (tempObj != null) {
					tempObj.catched = false;
					up_mX = evnt.getX();
					up_mY = evnt.getY();

					// A drag: the car is released if it was stopped, and gets a target X using the
					// same 25-pixel rule as the guide line, plus the lane's centre Y. If the
					// finger never entered a band, no lane flag is set and only the move flag is
					// cleared.
					if(tempObj.getFlgMoveEvent()){


						if(tempObj.getTouched()==true)
							tempObj.setTouched(false);
						if(tempObj.angle==180 || tempObj.angle_quad==2 || tempObj.angle_quad==3){
							if (flgMoveLane1) {
								if(tempObj.getX()-move_mX < 25){
									tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());

								}
								else
									tempObj.setFx(move_mX);
								tempObj.setFy(mY1);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane=1;
								
								Log.d("in Lane 1", tempObj.flgLane+" Directedlane "+ tempObj.directedLane);
								// Turning is switched on when the target lane differs from the
								// current one, or when the car is not heading straight at 180
								// degrees.
								if(tempObj.flgLane != tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
								else if(tempObj.angle!=180){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							} else if (flgMoveLane2) {
								if(tempObj.getX()-move_mX < 25){
									tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());

								}
								else
									tempObj.setFx(move_mX);
								tempObj.setFy(mY2);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane=2;
								if(tempObj.flgLane != tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
								else if(tempObj.angle!=180){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							} else if (flgMoveLane3) {
								if(tempObj.getX()-move_mX < 25){
									tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());

								}
								else
									tempObj.setFx(move_mX);
								tempObj.setFy(mY3);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane=3;

								if(tempObj.flgLane != tempObj.directedLane)
								{

									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
								else if(tempObj.angle!=180){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							} else if (flgMoveLane4) {
								if(tempObj.getX()-move_mX < 25){
									tempObj.setFx(tempObj.getX()-tempObj.getBitmap().getWidth());

								}
								else
									tempObj.setFx(move_mX);
								tempObj.setFy(mY4);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane=4;

								if(tempObj.flgLane != tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
								else if(tempObj.angle!=180){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}

						}
						// cars moving left to right
						else if(tempObj.angle==0 || tempObj.angle_quad==4 || tempObj.angle_quad==1){
							if (flgMoveLane1) {
								if(move_mX-tempObj.getX() >= 25){
									tempObj.setFx(move_mX);

								}
								else
									tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
								tempObj.setFy(mY1);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane=1;

								// Same rule for this direction: turn for a different lane, or for
								// the same lane if the angle is not 0.
								if(tempObj.flgLane != tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
								else if(tempObj.angle!=0){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							} else if (flgMoveLane2) {
								if(move_mX-tempObj.getX() >= 25){
									tempObj.setFx(move_mX);

								}
								else
									tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
								tempObj.setFy(mY2);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane=2;
								if(tempObj.flgLane != tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								
								}
								else if(tempObj.angle!=0){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							} else if (flgMoveLane3) {
								if(move_mX-tempObj.getX() >= 25){
									tempObj.setFx(move_mX);

								}
								else
									tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
								tempObj.setFy(mY3);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane=3;
								if(tempObj.flgLane != tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
								else if(tempObj.angle!=0){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							} else if (flgMoveLane4) {
								if(move_mX-tempObj.getX() >= 25){
									tempObj.setFx(move_mX);

								}
								else
									tempObj.setFx(tempObj.getX()+tempObj.getBitmap().getWidth());
								tempObj.setFy(mY4);
								flgPath = false;
								tempObj.sameZone = true;
								tempObj.up_Event = true;
								tempObj.directedLane=4;
								if(tempObj.flgLane != tempObj.directedLane)
								{
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
								else if(tempObj.angle!=0){
									tempObj.setFlgDelta(true);
									tempObj.setFlgTurn(true);
								}
							}
						}
						// A car changing lanes leaves its lane list for movingObjList until
						// update_physics sees it arrive; a car steered again mid-turn is there
						// already. The game thread walks these lists under the holder's lock,
						// so they change under it too.
						synchronized (getHolder()) {
							if(tempObj.flgLane == 1){
								if(tempObj.flgLane != tempObj.directedLane)
								{

									if(lane11.remove(tempObj))
										movingObjList.add(tempObj);
								}
							}
							else if(tempObj.flgLane == 2){
								if(tempObj.flgLane != tempObj.directedLane)
								{
									if(lane22.remove(tempObj))
										movingObjList.add(tempObj);

								}
							}
							else if(tempObj.flgLane == 3){
								if(tempObj.flgLane != tempObj.directedLane)
								{
									if(lane33.remove(tempObj))
										movingObjList.add(tempObj);

								}
							}
							else if(tempObj.flgLane == 4){
								if(tempObj.flgLane != tempObj.directedLane)
								{
									// First remove the car from the current lane where the finger swipe is started
									if(lane44.remove(tempObj))
										movingObjList.add(tempObj);

								}
							}
						}
						// Drag state is cleared, so the next release must pick a lane again.
						tempObj.setFlgMoveEvent(false);
						flgMoveLane1 = false;
						flgMoveLane2 = false;
						flgMoveLane3 = false;
						flgMoveLane4 = false;
					}
					else if(tempObj.getFlgMoveEvent()==false){
						if(tempObj.getTouched()==false){
							tempObj.setTouched(true);
							if(counter!=1){
							if (menu.breaksound!=null)
								menu.breaksound.start();
							}
						}
						else if(tempObj.getTouched() == true)
							tempObj.setTouched(false);
						
					}
				}
			}
			return true;
		}

		/**
		 * Returns the first car in car_Objects whose bitmap box, widened by 2 pixels left and
		 * right and 5 pixels top and bottom, contains the point. For example, a car at (200, 150)
		 * with a 60x30 bitmap accepts x from 168 to 232 and y from 130 to 170. It returns null if
		 * nothing matches.
		 */
		private DragGraphicObject GetTouchedObject(float eventX, float eventY) {
			DragGraphicObject result = null;
			try {
				for (int index = 0; index < car_Objects.size(); index++) {
					float objX = car_Objects.get(index).getX();
					float objY = car_Objects.get(index).getY();
					Bitmap bitmap = car_Objects.get(index).getBitmap();
					if (bitmap != null) {
						if ((eventX >= objX - bitmap.getWidth()/2 - 2 && eventX <= bitmap.getWidth()/2 + objX + 2)
								&& (eventY >= objY - bitmap.getHeight()/2 - 5 && eventY <= bitmap.getHeight()/2 + objY  + 5)) {
							result = car_Objects.get(index);
							break;
						}
					}
				}
			} catch (Exception ex) {

			}

			return result;
		}

		/**
		 * Spawn order repeats lane 1, lane 3, lane 2, lane 4. Lanes 1 and 2 start 100 pixels past
		 * the right edge at 180 degrees; lanes 3 and 4 start 100 pixels before the left edge at 0
		 * degrees.
		 */
		private void addCars() {
			
			if (flgforRight) {
				if (lane3) {
					mX = -100;
					mY = mY3;
					degree =0;
					lane3 = false;
					lane4 = true;
					lane = 3;
				}

				else if (lane4) {
					mX = -100;
					mY = mY4;
					degree = 0;
					lane4 = false;
					lane3 = true;
					lane = 4;
				}

				flgforRight = false;
				flgforLeft = true;
			}

			else if (flgforLeft) {
				if (lane1) {
					mX = width+100;
					mY = mY1;
					degree=180;
					lane1 = false;
					lane2 = true;
					lane = 1;
				}

				else if (lane2) {
					mX =width+100;
					mY = mY2;
					degree=180;
					lane2 = false;
					lane1 = true;
					lane = 2;
				}
				flgforLeft = false;
				flgforRight = true;
			}
			// Any of the six car images, chosen uniformly.
			randCarNo = rand.nextInt(6);
			
			//---------for lane 1 and lane 2---------
			if(lane==1||lane==2){
				// Cars in lanes 1 and 2 get destination 1 or 2, with the badge index one lower.
				randCardestination  = rand.nextInt(2);	
				DragGraphicObject tempObj =  new DragGraphicObject(
						 image_Objects.get(randCarNo), mX, mY, lane, 0, 0, degree,car_numbers.get(randCardestination),randCardestination+1,"map1level3");

				if(lane==1){
						lane11.add(tempObj);
					}
					else if(lane==2){
							lane22.add(tempObj);
					}
				synchronized(car_Objects)
					{
					car_Objects.add(tempObj);
					}
			}
			//-----------for lane 3 and lane 4------------------
			else if(lane==3||lane==4){
				// Cars in lanes 3 and 4 get destination 3 or 4 from array, with the badge index
				// one lower.
				int ch =rand.nextInt(2);
				randCardestination = array[ch];
				DragGraphicObject tempObj =  new DragGraphicObject(
						 image_Objects.get(randCarNo), mX, mY, lane, 0, 0, degree,car_numbers.get(randCardestination-1),randCardestination,"map1level3");

				if(lane==3){
						lane33.add(tempObj);			
					}
					else if(lane==4){
							lane44.add(tempObj);
					}
				synchronized(car_Objects)
					{
					car_Objects.add(tempObj);
					}
			}
		}
	}

	
	/**
	 * Game loop thread. Each iteration locks the canvas, runs one update and one draw under the
	 * holder's lock, posts the frame, then sleeps out the rest of a 40 ms period.
	 */
	class TutorialThread extends Thread {
		private boolean _run = false;

		public TutorialThread(SurfaceHolder surfaceHolder, CustomView panel) {
			_surfaceHolder = surfaceHolder;
			_panel = panel;

		}

		private SurfaceHolder _surfaceHolder;
		private CustomView _panel;

		public void run() {

			int framePeriod = 1000 / 25;
			while (_run) {

				Canvas c = null;
				long beginTime = System.currentTimeMillis();
				try {
					// The holder lock is shared with the touch handler's list changes, so a frame
					// never sees a car half moved between lists.
					c = _surfaceHolder.lockCanvas(null);
					synchronized (_surfaceHolder) {

						_panel.update_physics();
						_panel.onDraw(c);

					}
				} finally {
					// Posted in finally, so the canvas is released even if update or draw throws.
					if (c != null) {
						_surfaceHolder.unlockCanvasAndPost(c);

					}
				}
				// The rest of the frame period is slept, so the game keeps 25 frames per
				// second on any device.
				long sleepTime = framePeriod - (System.currentTimeMillis() - beginTime);
				// For example, a frame that took 15 ms sleeps 25 ms, while one that took 40 ms or
				// more is not slept at all.
				if (sleepTime > 0) {
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
					}
				}
			}
		}

		/**
		 * The flag is checked only at the top of each loop iteration, so clearing it ends the
		 * thread after the current frame.
		 */
		public void setRunning(boolean run) {
			_run = run;
		}
	}
}
