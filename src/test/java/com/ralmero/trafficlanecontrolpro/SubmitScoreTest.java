/*
 * Starts SubmitScore with a score extra of 120 and checks that it shows a toast naming that score
 * and then finishes on its own.
 */
package com.ralmero.trafficlanecontrolpro;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Submitting the score that a level's end dialog hands on. */
@RunWith(RobolectricTestRunner.class)
public class SubmitScoreTest {

    @Test
    public void submitsTheScoreTellsTheOutcomeAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitScore.class).putExtra("score", 120);
        SubmitScore s = Robolectric.buildActivity(SubmitScore.class, intent).setup().get();
        // Only the start of the toast is checked, so any text after "submitted" may vary.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Score 120 submitted"));
        assertTrue(s.isFinishing());
    }
}
