/*
 * Shows a level picker that pages through four level backgrounds and starts the chosen level's
 * activity only when its number is within the unlocked count. onCreate scales every view from
 * positions designed for a 480 by 800 screen, reads the unlocked count, the level score and the
 * earnings from the "trafficrush" preferences, and wires the arrows, play and exit. The 1-based
 * index is the shared state: next and previous move it within 1 to 4, redraw the background from
 * maps_[index-1] and show the lock overlay once index passes unlockedLevels, and MapPlay reads the
 * same index to pick which level to start.
 */
package com.ralmero.trafficlanecontrolpro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class maps extends Activity{

	ImageView map,play,exit,next,previous,lock;
	FrameLayout frameLayout;
	/**
	 * Backgrounds for levels 1 to 4 in order; index n shows element n-1, so index must stay within
	 * 1 to maps_.length.
	 */
	Integer[] maps_ = {
			R.drawable.bg1,
			R.drawable.bg2,
			R.drawable.bg3,
			R.drawable.bg3hurdle
	};
	/**
	 * Highest playable level number, read from the "maps" preference; a level with a larger number
	 * shows the lock and cannot be started. It is 0 when the key is absent, since LoadPreferences
	 * defaults to 0.
	 */
	int unlockedLevels = 0;
	TextView maxScore,earnings;
	/**
	 * 1-based number of the level on display; the picker opens on level 1.
	 */
	int index = 1;
	int score = 0;
	int money = 0;
	TextView mapname;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 // Back finishes the picker, and the key is still passed on to the default handling.
	 switch (keyCode)
	 {
		 case KeyEvent.KEYCODE_BACK:
			 finish();
		 break;
	 }
	 return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.maps);

		frameLayout = (FrameLayout)findViewById(R.id.frameLayout);
		map = (ImageView)findViewById(R.id.mapselection);
		next = (ImageView)findViewById(R.id.next);
		previous = (ImageView)findViewById(R.id.previous);
		exit = (ImageView)findViewById(R.id.exit);
		play = (ImageView)findViewById(R.id.play);
		lock = (ImageView)findViewById(R.id.lock);
		
		// Hidden at first because level 1 is shown first and the menu seeds "maps" to 1 on a first
		// run.
		lock.setVisibility(View.INVISIBLE);
		// ImageView.setAlpha(int) takes 0 to 255, so 10 leaves the lock almost transparent.
		lock.setAlpha(10);
		
		maxScore = (TextView)findViewById(R.id.maxScore);
		earnings = (TextView)findViewById(R.id.earnings);
		mapname = (TextView)findViewById(R.id.mapname);
		
		// Positions are in 480 by 800 design units; SetParams scales them and applies them at
		// once. For example, play's left of 360 becomes 540 pixels on a 720-pixel-wide screen.
		SetParams(map,-10,40,400,250,Gravity.CENTER);
		SetParams(lock,-10,30,400,250,Gravity.CENTER);

		SetParams(play,360,585,130,65,Gravity.LEFT);
		SetParams(exit,415,670,80,55,Gravity.LEFT);
		// The arrows keep their drawable size.
		SetParams(next,340,250,FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.LEFT);
		SetParams(previous,30,250,FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.LEFT);

		SetParams2(mapname, 310, 100, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);

		try
		{
			// getInt throws ClassCastException when a key holds a non-int value; the catch keeps
			// the screen usable, leaving any field not yet read at its default.
			unlockedLevels = LoadPreferences("maps");
			
			// Score keys follow "map1level" + number + "score", so level 1 reads
			// "map1level1score".
			score = LoadPreferences("map1level"+index+"score");
			money = LoadPreferences("earning");
			maxScore.setText("Highest Score: " + score);
			earnings.setText("Total Earnings: "+money);
			mapname.setText("Level: "+index);
		}
		catch (Exception e)
		{
			Log.e("t","Error Level Preferences");
		}
		
		Log.e("Pref", "map1level"+index+" = Earning: "+LoadPreferences("earning") + " Score: " + LoadPreferences("map1level"+index+"score"));

		map.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				MapPlay();
			}
		});
		play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MapPlay();
				
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				
				// Stops at the last level: at index 4 a further click redraws level 4 rather than
				// running past maps_.
				if(index < maps_.length)
				 index++;
				
				map.setImageBitmap(BitmapFactory.decodeResource(getResources(), maps_[index-1]));
				
				Log.e("Pref", "map1level"+index+" = Earning: "+LoadPreferences("earning") + " Score: " + LoadPreferences("map1level"+index+"score"));
				
				mapname.setText("Level: "+index);
				// A locked level hides its score and earnings behind the lock; an unlocked one
				// rereads both from preferences, so values saved since onCreate show up.
				if(index > unlockedLevels)
				{
					lock.setVisibility(View.VISIBLE);
					maxScore.setVisibility(View.INVISIBLE);
					earnings.setVisibility(View.INVISIBLE);
				}
				else
				{
					earnings.setVisibility(View.VISIBLE);
					maxScore.setVisibility(View.VISIBLE);
					earnings.setText("Total Earnings: "+LoadPreferences("earning"));
					maxScore.setText("Highest Score: "+ LoadPreferences("map1level"+index+"score"));

					lock.setVisibility(View.INVISIBLE);
				}
			}
		});
		previous.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Clamps at level 1 so maps_[index-1] never reads below element 0.
				if(index <= 1)
					index = 1;
				else if(index > 1)
					index--;
				
				map.setImageBitmap(BitmapFactory.decodeResource(getResources(), maps_[index-1]));
				mapname.setText("Level: "+index);
				
				Log.e("Pref", "map1level"+index+" = Earning: "+LoadPreferences("earning") + " Score: " + LoadPreferences("map1level"+index+"score"));

				if(index > unlockedLevels)
				{
					earnings.setVisibility(View.INVISIBLE);
					lock.setVisibility(View.VISIBLE);
				}
				else
				{
					earnings.setVisibility(View.VISIBLE);
					maxScore.setVisibility(View.VISIBLE);
					earnings.setText("Total Earnings: "+LoadPreferences("earning"));
					maxScore.setText("Maximum Score: "+LoadPreferences("map1level"+index+"score"));

					lock.setVisibility(View.INVISIBLE);
				}
				
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});




	}
	/**
	 * Starts the activity for the current level only if it is unlocked, and finishes the picker so
	 * back from the level does not return here; a locked index, or one outside 1 to 4, does
	 * nothing.
	 */
	void MapPlay()
	{
		Log.e("i", "unlockLevels: "+unlockedLevels + "   Index: "+index);
		
		if(index <= unlockedLevels && index == 1)
		{
	        Intent intent = new Intent(maps.this,Map1Level1.class);
	        startActivity(intent);
	        finish();
		}
		else
			if(index <= unlockedLevels && index == 2)
			{
		        Intent intent = new Intent(maps.this,Map1Level2.class);
		        startActivity(intent);
		        finish();
			}
			else
				if(index <= unlockedLevels && index == 3)
				{
			        Intent intent = new Intent(maps.this,Map1Level3.class);
			        startActivity(intent);
			        finish();
				}
				else
					if(index <= unlockedLevels && index == 4)
					{
				        Intent intent = new Intent(maps.this,Map1Level4.class);
				        startActivity(intent);
				        finish();
					}
		
	}
	/**
	 * Builds params from design units and applies them through updateViewLayout, which throws
	 * IllegalArgumentException unless the view is a child of frameLayout.
	 */
	public FrameLayout.LayoutParams SetParams2(TextView imView,int l,int t,int w,int h,int gravity)
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.gravity = gravity;
		params.leftMargin = (int) getX(l);
		params.topMargin = (int) getY(t);

		frameLayout.updateViewLayout(imView, params);
		return params;
	}
	public FrameLayout.LayoutParams SetParams(ImageView imView,int l,int t,int w,int h,int gravity)
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.gravity = gravity;
		params.leftMargin = (int) getX(l);
		params.topMargin = (int) getY(t);

		frameLayout.updateViewLayout(imView, params);
		return params;
	}
	/**
	 * x*100/480 gives a percentage of the design width, which is then applied to the screen width:
	 * 30 becomes 6.25%, which is 45 pixels on a 720-pixel width.
	 */
	public float getX(float x) {
		float percentage = ((x * 100) / 480);
		return ((percentage / 100) * getScreenWidth());
	}

	/**
	 * The same for y against 800 units of height: 250 becomes 31.25%, which is 400 pixels on a
	 * 1280-pixel height.
	 */
	public float getY(float y) {
		float percentage = ((y * 100) / 800);
		return ((percentage / 100) * getScreenHeight());
	}
	/**
	 * Scales against the opposite screen axis: an x fraction of 480 times the height, and in getY1
	 * a y fraction of 800 times the width.
	 */
	public float getX1(float x) {
		float percentage = ((x * 100) / 480);
		return ((percentage / 100) * getScreenHeight());
	}

	public float getY1(float y) {
		float percentage = ((y * 100) / 800);
		return ((percentage / 100) * getScreenWidth());
	}

	/**
	 * Reads the default display size on each call, so results follow the current orientation.
	 */
	public int getScreenWidth() {
	    Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
	        .getDefaultDisplay();
	    return display.getWidth();
	}	
	public int getScreenHeight() {
	    Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
	        .getDefaultDisplay();
	    return display.getHeight();
	}
	/**
	 * Reads an int from the "trafficrush" preferences and gives 0 for a missing key, whereas menu
	 * reads the same file with a default of -1.
	 */
	private int LoadPreferences(String key)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("trafficrush",MODE_PRIVATE);
		return sharedPreferences.getInt(key, 0);
	}
}
