/*
 * Runs the same pause, Back-key and resume checks against each of the four levels of the first
 * map. Driver builds a level and advances it by seconds or frames. It also opens the level's pause
 * box and reads the level's fields by name, so a renamed field breaks these tests. Every test
 * starts after Driver.reset and Driver.seed.
 */
package com.ralmero.trafficlanecontrolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The pause box, the Back key and leaving a level, in every level. */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    /**
     * Each loop pass builds a new Driver, so no level's state carries into the next.
     */
    private static final List<Class<? extends Activity>> LEVELS =
            Arrays.asList(Map1Level1.class, Map1Level2.class, Map1Level3.class, Map1Level4.class);

    @Before
    public void setUp() throws Exception {
        Driver.reset();
        Driver.seed();
    }

    @Test
    public void pauseDialogResumesWithTheClockUnchangedTogglesMusicRestartsAndLeaves() throws Exception {
        for (Class<? extends Activity> level : LEVELS) {
            Driver d = new Driver(level);
            d.seconds(5);
            d.pauseBox();
            Dialog dialog = Driver.dialog();
            // Ten seconds pass while the game is paused; none of them may reach the game clock.
            d.seconds(10);
            Driver.click(dialog, R.id.btn_resume);
            // A frame runs after resume before the pause flag and the clock are read.
            d.frame();
            assertFalse(d.flag("flgPause"));
            assertEquals(level + " clock", 5, d.number("seconds"));
            d.seconds(1);
            // After six counted seconds the countdown sits six below the map time; for example, a
            // mapTime of 60 leaves checkSecond at 54.
            assertEquals(level + " countdown", d.number("mapTime") - 6, d.number("checkSecond"));

            d.pauseBox();
            dialog = Driver.dialog();
            // The music button switches both the shared player and settings_.IsSoundPlaying, and a
            // second click turns both back on.
            Driver.click(dialog, R.id.btn_music);
            assertFalse(menu.backgroundSound.isPlaying() || settings_.IsSoundPlaying);
            Driver.click(dialog, R.id.btn_music);
            assertTrue(menu.backgroundSound.isPlaying() && settings_.IsSoundPlaying);
            Driver.click(dialog, R.id.btn_mainmenu);
            assertTrue(d.activity.isFinishing());
            // Going to the main menu finishes the level without starting a screen.
            assertNull(d.next());
            Driver.click(dialog, R.id.btn_restart);
            // The dialog is still used after the level is finishing; restart must start the same
            // level class again.
            assertEquals(level.getName(), d.next().getComponent().getClassName());
        }
    }

    @Test
    public void pausingTouchesNoCar() throws Exception {
        for (Class<? extends Activity> level : LEVELS) {
            Driver d = new Driver(level);
            // Sixty frames are run before cars().get(0) is read.
            d.frames(60);
            DragGraphicObject car = d.cars().get(0);
            d.tap(car);
            assertTrue(car.getTouched());
            d.pauseBox();
            assertTrue(d.flag("flgPause"));
            // Opening the pause box must leave the car's touched state as it was.
            assertTrue(level + " car", car.getTouched());
        }
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        for (Class<? extends Activity> level : LEVELS) {
            Driver d = new Driver(level);
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // Back is consumed, with true, and opens a yes/no dialog instead of leaving.
            assertTrue(d.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            Driver.click(Driver.dialog(), R.id.no);
            assertFalse(d.flag("flgPause") || d.activity.isFinishing());
            d.activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // While the leave dialog is up, the game counts as paused.
            assertTrue(d.flag("flgPause"));
            Driver.click(Driver.dialog(), R.id.yes);
            assertTrue(level + " leaves", d.activity.isFinishing());
        }
    }

    @Test
    public void comingBackShowsThePauseDialogOrAfterACrashTheEndDialog() throws Exception {
        Driver d = new Driver(Map1Level2.class);
        d.controller.pause();
        // Pausing the activity through its lifecycle must set the game's pause flag.
        assertTrue(d.flag("flgPause"));
        d.controller.resume();
        assertTrue(Driver.dialog().findViewById(R.id.btn_resume).isShown());

        d = new Driver(Map1Level4.class);
        // Up to 200 frames are run until a crash; if none happens, the loop stops and the final
        // assertion fails.
        for (int i = 0; i < 200 && !d.flag("movingCrash"); i++)
            d.frame();
        d.frame();
        // After a crash, coming back must show the end dialog with "Game Over", not the pause box.
        d.controller.pause().resume();
        assertEquals("Game Over", Driver.text(Driver.dialog(), R.id.level_status));
    }
}
