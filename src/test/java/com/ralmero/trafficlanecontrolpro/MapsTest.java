/*
 * Drives the level picker built on the shared preferences. It shows each level's number, best
 * score and total earnings, and next and previous step between levels. Play starts only unlocked
 * levels, and the picker closes by its exit button or back.
 */
package com.ralmero.trafficlanecontrolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The level picker. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @Before
    public void setUp() throws Exception {
        Driver.reset();
        Driver.seed();
    }

    private static String text(maps m, int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    @Test
    public void browsesUnlockedLevelsWithTheirScoresAndStartsOne() {
        // Level 2 is unlocked with its own score, so stepping to it shows 80 rather than level 1's
        // 120.
        Driver.prefs("maps", 2);
        Driver.prefs("map1level1score", 120);
        Driver.prefs("map1level2score", 80);
        Driver.prefs("earning", 30);
        maps m = Robolectric.buildActivity(maps.class).setup().get();
        assertEquals("Level: 1", text(m, R.id.mapname));
        assertEquals("Highest Score: 120", text(m, R.id.maxScore));
        assertEquals("Total Earnings: 30", text(m, R.id.earnings));
        m.findViewById(R.id.next).performClick();
        assertEquals("Level: 2", text(m, R.id.mapname));
        assertEquals("Highest Score: 80", text(m, R.id.maxScore));
        ImageView map = m.findViewById(R.id.mapselection);
        // The picture shown for level 2 is checked through the resource its bitmap was decoded
        // from.
        assertEquals(R.drawable.bg2, shadowOf(((BitmapDrawable) map.getDrawable()).getBitmap()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, m.findViewById(R.id.lock).getVisibility());
        m.findViewById(R.id.previous).performClick();
        assertEquals("Level: 1", text(m, R.id.mapname));
        m.findViewById(R.id.next).performClick();
        m.findViewById(R.id.play).performClick();
        assertEquals(Map1Level2.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        // Play starts the level and closes the picker.
        assertTrue(m.isFinishing());

        // Each way of closing is checked on a freshly built picker.
        m = Robolectric.buildActivity(maps.class).setup().get();
        m.findViewById(R.id.exit).performClick();
        assertTrue(m.isFinishing());
        m = Robolectric.buildActivity(maps.class).setup().get();
        m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(m.isFinishing());
    }

    @Test
    public void aLockedLevelHidesItsScoresAndWillNotStart() {
        // With the seeded maps of 1, level 2 is locked.
        maps m = Robolectric.buildActivity(maps.class).setup().get();
        m.findViewById(R.id.next).performClick();
        assertEquals("Level: 2", text(m, R.id.mapname));
        assertEquals(View.VISIBLE, m.findViewById(R.id.lock).getVisibility());
        assertEquals(View.INVISIBLE, m.findViewById(R.id.maxScore).getVisibility());
        assertEquals(View.INVISIBLE, m.findViewById(R.id.earnings).getVisibility());
        m.findViewById(R.id.play).performClick();
        // For a locked level, neither play nor a tap on the picture starts anything.
        m.findViewById(R.id.mapselection).performClick();
        assertNull(shadowOf(m).getNextStartedActivity());
    }
}
