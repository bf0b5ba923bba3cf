/*
 * Checks what a level does when its clock runs out: the end dialog's text, pass or fail against a
 * target of 300, and the unlock and earnings saved to preferences. It also checks where each
 * dialog button leads. Each test sets the score and the earnings directly, then runs the clock to
 * the end.
 */
package com.ralmero.trafficlanecontrolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The end of a level, its outcomes and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {

    @Before
    public void setUp() throws Exception {
        Driver.reset();
        Driver.seed();
    }

    private static Dialog timeUp(Driver d, int score) throws Exception {
        // The score is set directly and then 120 one-second frames run. The check after 119 shows
        // that the level ends on the 120th second and not sooner.
        Driver.set(d.activity, "Score", score);
        d.seconds(119);
        assertFalse(d.flag("timeUp"));
        d.seconds(1);
        return Driver.dialog();
    }

    @Test
    public void endDialogLeadsToMainMenuNextLevelSubmitScoreAndHighScore() throws Exception {
        Driver d = new Driver(Map1Level1.class);
        Dialog dialog = timeUp(d, 300);
        assertEquals("Level Complete", Driver.text(dialog, R.id.level_status));
        assertEquals("300", Driver.text(dialog, R.id.level_score));
        // tempEarnings is left at 0 in this test, so the dialog shows 0$.
        assertEquals("0$", Driver.text(dialog, R.id.level_earning));
        Driver.click(dialog, R.id.mainmenu);
        assertTrue(d.activity.isFinishing());
        // Main menu only finishes the level and starts no other activity.
        assertNull(d.next());
        Driver.click(dialog, R.id.restart);
        // On a passed level the restart button opens the next level, here level 2.
        assertEquals(Map1Level2.class.getName(), d.next().getComponent().getClassName());
        Driver.click(dialog, R.id.submitScore);
        Intent submit = d.next();
        assertEquals(SubmitScore.class.getName(), submit.getComponent().getClassName());
        assertEquals(300, submit.getIntExtra("score", -1));
        Driver.click(dialog, R.id.highscore);
        // The high-score button's effect is seen only through the log under the Dashboard tag.
        assertTrue(Driver.logged("Dashboard", "leaderboard LEADERBOARD_ID"));
    }

    @Test
    public void belowTheTargetAtTimeUpTheLevelFailsAndRestarts() throws Exception {
        Driver d = new Driver(Map1Level1.class);
        Driver.set(d.activity, "tempEarnings", 40);
        // 290 is one car's 10 points short of 300. A failed level keeps maps at 1 and saves none
        // of the 40$.
        Dialog dialog = timeUp(d, 290);
        assertEquals("Level Failed", Driver.text(dialog, R.id.level_status));
        assertEquals("Min. 300 Score Required to level up", Driver.text(dialog, R.id.score_required));
        assertEquals(1, Driver.prefs("maps"));
        assertEquals(0, Driver.prefs("earning"));
        Driver.click(dialog, R.id.restart);
        assertEquals(Map1Level1.class.getName(), d.next().getComponent().getClassName());
    }

    @Test
    public void reachingTheTargetUnlocksTheNextLevelOnceAndSavesTheEarnings() throws Exception {
        Class<?>[] levels = {Map1Level1.class, Map1Level2.class, Map1Level3.class};
        for (int i = 0; i < levels.length; i++) {
            Driver.prefs("maps", 1);
            Driver d = new Driver(levels[i].asSubclass(Activity.class));
            // Each level gets its own earnings, 40, 41 and then 42. The stored earning equals that
            // value, so a level writes its running total rather than adding it to the stored one.
            Driver.set(d.activity, "tempEarnings", 40 + i);
            assertEquals("Level Complete", Driver.text(timeUp(d, 300), R.id.level_status));
            // maps becomes the level number plus one: level 1 unlocks 2, and level 3 unlocks 4.
            assertEquals(levels[i] + " unlocks", i + 2, Driver.prefs("maps"));
            assertEquals(40 + i, Driver.prefs("earning"));
        }
        // an unlock already higher is kept
        Driver.prefs("maps", 4);
        timeUp(new Driver(Map1Level1.class), 300);
        assertEquals(4, Driver.prefs("maps"));
    }
}
