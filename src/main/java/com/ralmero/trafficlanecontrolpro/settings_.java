/*
 * Shows a sound on/off checkbox and an exit button; the checkbox reads and writes the static
 * IsSoundPlaying flag and pauses or resumes the menu's static background player directly. The flag
 * is kept only in memory: menu reads it when starting music in onCreate and sets it back to true
 * in onDestroy.
 */
package com.ralmero.trafficlanecontrolpro;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class settings_ extends Activity{

	public static MediaPlayer backgroundSound;
	/**
	 * Sound switch shared across screens; it is not saved to preferences, so it starts true in
	 * each new process.
	 */
	public static boolean IsSoundPlaying = true;

	CheckBox soundCheckbox;
	ImageView exit;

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
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);

		soundCheckbox = (CheckBox)findViewById(R.id.checkBox1);
		exit = (ImageView)findViewById(R.id.exit);
		// Exit sits at left 415, top 670 in design units; on a 720 by 1280 screen that comes to
		// 622 and 1072 pixels after the int cast.
		exit.setLayoutParams(SetParams(exit,415,670,80,55,Gravity.LEFT));

		// The box mirrors the current flag each time the screen opens.
		if(IsSoundPlaying)
			soundCheckbox.setChecked(true);
		else
			soundCheckbox.setChecked(false);

		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		soundCheckbox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox c = (CheckBox)v;
				// A CheckBox toggles itself before its click listener runs, so isChecked already
				// holds the new choice, and the setChecked calls repeat that state.
				if(!c.isChecked())
				{
					c.setChecked(false);
					IsSoundPlaying = false;
					if (menu.backgroundSound != null)
					{
						// pause keeps the playback position, so a later start resumes the music
						// where it stopped.
						menu.backgroundSound.pause();
					}
				}
				else
				{
					c.setChecked(true);
					IsSoundPlaying = true;
					if (menu.backgroundSound != null)
					{
						menu.backgroundSound.start();
					}
				}
				
			}
		});
	}
	/**
	 * Only builds the params; they take effect once set on the view.
	 */
	public FrameLayout.LayoutParams SetParams(ImageView imView,int l,int t,int w,int h,int gravity)
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.gravity = gravity;
		params.leftMargin = (int) getX(l);
		params.topMargin = (int) getY(t);
		
		return params;
	}
	/**
	 * Scales x from a 480-unit design width to the screen width, while getX1 and getY1 below use
	 * the opposite screen axis instead.
	 */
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

}
