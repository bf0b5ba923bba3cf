/*
 * Has no screen of its own: onCreate reads the score, submits it, shows a toast with the result
 * and finishes.
 */
package com.ralmero.trafficlanecontrolpro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.openfeint.api.ui.Dashboard;

/**
 * Submits the "score" extra that a level's end dialog sends to the leaderboard, tells the player
 * the outcome and closes.
 */
public class SubmitScore extends Activity{

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra submits 0.
		int score = getIntent().getIntExtra("score", 0);
		try {
			int best = Dashboard.submitScore("LEADERBOARD_ID", score);
			Toast.makeText(this, "Score " + score + " submitted, best: " + best, Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			Toast.makeText(this, "Request can't be made, you are not connected to internet", Toast.LENGTH_SHORT).show();
		}
		// finish() runs on both paths, after the toast has been queued.
		finish();
	}
}
