/*
 * Shows the help layout full screen with no title bar, keeps the screen on and shows it over the
 * lock screen. Both the exit image and the back key close it.
 */
package com.ralmero.trafficlanecontrolpro;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * How to play; the text is in the help layout.
 */
public class Help extends Activity{

	ImageView exit;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 switch (keyCode)
	 {
		case KeyEvent.KEYCODE_BACK:
			 finish();
		 break;
	 }
	 // Back calls finish() and then still goes to the default handling. Every other key goes
	 // straight to the default handling.
	 return super.onKeyDown(keyCode, event);
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().setFlags(
        		WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The platform requires window features to be requested before setContentView, so this
        // call has to come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);

		exit = (ImageView)findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
}
