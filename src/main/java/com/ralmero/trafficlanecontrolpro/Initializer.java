/*
 * Starts the shared analytics session, then opens the main menu and finishes, so back does not
 * return to this empty screen.
 */
package com.ralmero.trafficlanecontrolpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Launcher: starts the analytics session that menu tracks its clicks on and stops in its
 * onDestroy, then opens the main menu.
 */
public class Initializer extends Activity{

	/**
	 * It is static so that other activities can reach the session through the class. It stays null
	 * until an onCreate here has run.
	 */
	public static GoogleAnalyticsTracker tracker;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession(getPackageName(), this);

        Intent intent = new Intent(Initializer.this,menu.class);
        startActivity(intent);
        finish();
	}
}
