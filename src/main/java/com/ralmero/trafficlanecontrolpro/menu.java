/*
 * Runs the main menu: on a first launch it seeds the "trafficrush" preferences so level 1 is
 * unlocked, then creates the game's sound players as public static fields that other screens use,
 * and lays out and wires the menu buttons. Positions are given in 480 by 800 design units and
 * scaled to the screen by getX and getY. Each button click first reports an event to
 * Initializer.tracker and swallows any failure, then opens the level picker, settings, help or the
 * profile dashboard, or finishes. onDestroy is the matching teardown: it releases the players,
 * nulls the static fields and resets the sound flag in settings_.
 */
package com.ralmero.trafficlanecontrolpro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.openfeint.api.ui.Dashboard;

public class menu extends Activity{


	ImageView playButton,more,settings,help,exit;
	Button profile;
	FrameLayout frameLayout;
	/**
	 * Looping background music; settings_ pauses and restarts it through this static field, and it
	 * is null before onCreate and after onDestroy.
	 */
	public static MediaPlayer backgroundSound;
	/**
	 * Effect players shared statically; created in onCreate, then released and nulled in
	 * onDestroy.
	 */
	public static MediaPlayer positivePoint;
	public static MediaPlayer negativePoint;
	public static MediaPlayer crashsound;
	public static MediaPlayer breaksound;
	public static MediaPlayer lineChange;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 switch (keyCode)
	 {
		case KeyEvent.KEYCODE_BACK:
			 finish();
		 break;
	 }
	 return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy()
	{
		// An IllegalStateException from a player that cannot be stopped is swallowed so
		// super.onDestroy still runs, though any steps after the one that threw are skipped.
		try
		{
			// Turns sound back on for the next launch, so a choice made in settings_ lasts only
			// while this menu lives.
			settings_.IsSoundPlaying = true;
			
			// Nulling the field after release matters because settings_ checks it for null before
			// calling pause or start.
			if(backgroundSound != null)
			{	
				backgroundSound.stop();
				backgroundSound.release();
				backgroundSound = null;
			}
			// The effect players are made anew by the next onCreate, so these are let go too.
			for (MediaPlayer player : new MediaPlayer[] {positivePoint, negativePoint, crashsound, breaksound, lineChange})
				if (player != null)
					player.release();
			positivePoint = negativePoint = crashsound = breaksound = lineChange = null;
			
			// Closes the tracker session, skipped when no tracker was set.
			if(Initializer.tracker !=null)
				Initializer.tracker.stopSession();
			
		}
		catch (IllegalStateException e) {
			
		}
		super.onDestroy();
	}
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setFlags(
        		WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Has to come before the setContentView call below, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try
		{
			// LoadPreferences returns -1 for a missing key, so a first run lands here and writes
			// maps=1, a zero score for level 1 and zero earnings; the level picker then treats
			// level 1 as unlocked.
			if(LoadPreferences("maps") <= 0)
			{
				
				SavePreferences("maps", 1);
				SavePreferences("map1level1score", 0);
				SavePreferences("earning", 0);
				
				Log.e("t", LoadPreferences("levels") + " Created ");
			}
			else
			{
				Log.e("t", " Has Preferences :)");
				Log.e("t", LoadPreferences("levels") + " Created ");
			}
		}
		catch (Exception e)
		{
			// If reading failed, for instance with ClassCastException on a non-int value, the same
			// defaults are written over it.
			SavePreferences("maps", 1);
			SavePreferences("map1level1score", 0);
			SavePreferences("earning", 0);
			
			Log.e("t", LoadPreferences("levels") + " Exceptional Created ");

		}
        
        setContentView(R.layout.main);
        
        // MediaPlayer.create returns null when a resource cannot be prepared, which is why the
        // background player is null-checked before use.
        backgroundSound = MediaPlayer.create(this.getApplicationContext(), R.raw.background);
        crashsound = MediaPlayer.create(this.getApplicationContext(), R.raw.accident);
        breaksound = MediaPlayer.create(this.getApplicationContext(), R.raw.break1);
        positivePoint = MediaPlayer.create(this.getApplicationContext(), R.raw.point_add);
        negativePoint = MediaPlayer.create(this.getApplicationContext(), R.raw.point_lose);
        lineChange = MediaPlayer.create(this.getApplicationContext(), R.raw.line_change);

        if(backgroundSound != null)
        {	
        	backgroundSound.setLooping(true);
        	// Looping is set whenever the player exists, but playback starts only if sound is
        	// enabled in settings_.
        	if(settings_.IsSoundPlaying)
        		backgroundSound.start();
        }
        frameLayout = (FrameLayout)findViewById(R.id.frame1);
        playButton = (ImageView)findViewById(R.id.play);
        help = (ImageView)findViewById(R.id.help);
        settings = (ImageView)findViewById(R.id.settings);
        more = (ImageView)findViewById(R.id.more);
        exit = (ImageView)findViewById(R.id.exit);
        profile = (Button)findViewById(R.id.profile);
        
        // SetParams takes top before left: play sits at left 360, top 585 in design units, the
        // same spot as the play button on the level picker.
        frameLayout.updateViewLayout(playButton, 
				SetParams(playButton,585,360,130,65,Gravity.LEFT));
        frameLayout.updateViewLayout(exit, 
				SetParams(exit,670,415,80,55,Gravity.LEFT));


        frameLayout.updateViewLayout(settings, 
				SetParams(settings,130,20,110,60,Gravity.LEFT));
        frameLayout.updateViewLayout(help, 
				SetParams(help,250,20,90,50,Gravity.LEFT));
        frameLayout.updateViewLayout(more, 
				SetParams2(more,20,360,90,50,Gravity.LEFT));

        playButton.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
				// Tracking errors, including a null tracker, are swallowed so the click still
				// navigates.
				try
				{
					Initializer.tracker.trackEvent("Main Menu", "Clicked", "Play Button", 1);
				}
				catch (Exception e) {
				}
		        // The menu is not finished here, so back from the level picker returns to it.
		        Intent intent = new Intent(menu.this,maps.class);
		        startActivity(intent);
				
			}
		});

    	profile.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
				try
				{
					Initializer.tracker.trackEvent("Main Menu", "Clicked", "Profile Button", 1);
				}
				catch (Exception e) {
				}
		        try
		        {
		        	// Any exception from opening the dashboard is swallowed, leaving the menu as
		        	// it was.
		        	Dashboard.open();
				} catch (Exception e)
				{
				}

				
			}
		});        
    	
        exit.setOnClickListener(new View.OnClickListener()
        {
			
			@Override
			public void onClick(View v)
			{
				try
				{
					Initializer.tracker.trackEvent("Main Menu", "Clicked", "Exit Button", 1);
				}
				catch (Exception e) {
				}
		        // Finishing leads to onDestroy, which stops the music and frees the players.
		        finish();
				
			}
		});
        settings.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				try
				{
					Initializer.tracker.trackEvent("Main Menu", "Clicked", "Settings Button", 1);
				}
				catch (Exception e) {
				}
		        Intent intent = new Intent(menu.this,settings_.class);
		        startActivity(intent);
				
			}
		});
        help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				try
				{
					Initializer.tracker.trackEvent("Main Menu", "Clicked", "Help Button", 1);
				}
				catch (Exception e) {
				}
		        Intent intent = new Intent(menu.this,Help.class);	
		        startActivity(intent);
			}
		});
        more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
			}
		});
    }
	/**
	 * Builds params from design units without applying them, and the caller passes them to
	 * updateViewLayout; the first int is the top and the second the left.
	 */
	public FrameLayout.LayoutParams SetParams(ImageView imView,int t,int l,int w,int h,int gravity)
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.gravity = gravity;
		params.leftMargin = (int) getX(l);
		params.topMargin = (int) getY(t);
		
		return params;
	}
	/**
	 * Takes left before top, unlike SetParams: "more" lands at left 20, top 360 in design units.
	 */
	public FrameLayout.LayoutParams SetParams2(ImageView imView,int l,int t,int w,int h,int gravity)
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.gravity = gravity;
		params.leftMargin = (int) getX(l);
		params.topMargin = (int) getY(t);
		return params;
	}
	public float getX(float x) {
		float percentage = ((x * 100) / 480);
		return ((percentage / 100) * getScreenWidth());
	}

	public float getY(float y) {
		float percentage = ((y * 100) / 800);
		return ((percentage / 100) * getScreenHeight());
	}
	public float getX1(float x) {
		float percentage = ((x * 100) / 480);
		return ((percentage / 100) * getScreenHeight());
	}

	public float getY1(float y) {
		float percentage = ((y * 100) / 800);
		return ((percentage / 100) * getScreenWidth());
	}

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
	private void SavePreferences(String key, int value)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("trafficrush",MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	/**
	 * Defaults to -1 so a missing key can be told apart from a stored 0, which is what drives the
	 * first-run seeding in onCreate.
	 */
	private int LoadPreferences(String key)
	{
		SharedPreferences sharedPreferences = getSharedPreferences("trafficrush",MODE_PRIVATE);
		return sharedPreferences.getInt(key, -1);
		
	}
}
