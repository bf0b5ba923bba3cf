/*
 * Runs level 4 through several cases: buying off both hurdles, passing and failing at the
 * 60-second limit, and a crash ending the game loop. It also checks the loop's real frame rate, a
 * lift that waits for a frame, and a car leaving before an older one. Each case builds its own
 * Driver after the shared reset and seed.
 */
package com.ralmero.trafficlanecontrolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Level 4: two hurdles at 150$ each, 60 seconds and a target of 150. */
@RunWith(RobolectricTestRunner.class)
public class LevelFourTest {

    @Before
    public void setUp() throws Exception {
        Driver.reset();
        Driver.seed();
    }

    @Test
    public void bothHurdlesBoughtOffAndA150ScoreInSixtySecondsUnlocks() throws Exception {
        // 300$ pays for exactly two hurdles at 150$ each, so the run ends with 0 left.
        Driver.prefs("earning", 300);
        Driver d = new Driver(Map1Level4.class);
        for (float[] hurdle : new float[][] {{480, Driver.LANE1}, {320, Driver.LANE4}}) {
            // The hurdle centres are (480, lane 1) and (320, lane 4). A tap on each opens that
            // hurdle's removal dialog.
            d.tap(hurdle[0], hurdle[1]);
            Dialog dialog = Driver.dialog();
            assertEquals("Remove Hurdle for 150$?", Driver.text(dialog, R.id.txt_unlock_hurdle));
            // Remove pays the price and OK closes the dialog. flgPause being false afterwards
            // shows the last OK resumed the game.
            Driver.click(dialog, R.id.btn_remove_hurdle);
            Driver.click(dialog, R.id.btn_ok);
        }
        assertEquals(0, d.number("tempEarnings"));
        assertFalse(d.flag("flgPause"));

        Driver.set(d.activity, "Score", 150);
        d.seconds(59);
        assertFalse(d.flag("timeUp"));
        d.seconds(1);
        // Level 4 is the last level, so passing shows this text instead of Level Complete. It
        // still unlocks 5 and saves the 0$ left.
        assertEquals("More Levels Comming Up...", Driver.text(Driver.dialog(), R.id.level_status));
        assertEquals(5, Driver.prefs("maps"));
        assertEquals(0, Driver.prefs("earning"));
    }

    @Test
    public void belowTheTargetAtTimeUpTheLevelFailsAndNames150() throws Exception {
        Driver d = new Driver(Map1Level4.class);
        d.seconds(60);
        Dialog dialog = Driver.dialog();
        assertEquals("Level Failed", Driver.text(dialog, R.id.level_status));
        assertEquals("Min. 150 Score Required to level up", Driver.text(dialog, R.id.score_required));
    }

    @Test
    public void aCrashStopsTheGameLoop() throws Exception {
        Driver d = new Driver(Map1Level4.class);
        // the first car drives on in lane 1 into the hurdle there
        for (int i = 0; i < 200 && !d.flag("movingCrash"); i++)
            d.frame();
        // One more frame after movingCrash is set, so the loop sees the crash and clears _run.
        d.frame();
        assertFalse((Boolean) Driver.get(d.thread, "_run"));
        assertEquals("Game Over", Driver.text(Driver.dialog(), R.id.level_status));
    }

    @Test
    public void theGameLoopKeeps25FramesASecondAndALiftWaitsForItsFrame() throws Exception {
        Driver d = new Driver(Map1Level4.class);
        // After 101 frames there are two cars on the road, the first of them far enough in to be
        // dragged.
        d.frames(101);
        DragGraphicObject first = d.cars().get(0);
        assertTrue(d.liftWaitsForTheFrame(first, first.getX() - 100, Driver.LANE2));

        DragGraphicObject second = d.cars().get(1);
        float x = second.getX();
        Thread loop = (Thread) d.thread;
        // Once started for real, the thread runs its own loop on the wall clock. The bound allows
        // 14 frames of 2 px, which leaves slack beyond the roughly 10 expected.
        loop.start();
        Thread.sleep(400);
        // Clearing _run ends the loop, so join() returns.
        Driver.set(d.thread, "_run", false);
        loop.join();
        assertTrue(second.getX() - x <= 2 * 14);   // about 10 frames of 2 px in 400 ms
    }

    @Test
    public void theNewestCarLeavingFirstIsScoredAndTakenOff() throws Exception {
        Driver d = new Driver(Map1Level4.class);
        d.frames(101);
        DragGraphicObject oldest = d.cars().get(0), newest = d.cars().get(1);
        // Tapping the oldest car stops it, so it stays on the road while the newest leaves.
        d.tap(oldest);
        // A destination equal to its own lane makes the newest car right. Moving it to x 800 puts
        // it at the right edge, so it leaves within 3 frames and scores 10.
        newest.destination = newest.flgLane;
        newest.setX(800);
        d.frames(3);
        assertEquals(1, d.cars().size());
        assertEquals(10, d.number("Score"));
    }
}
