/*
 * Checks level 2's hurdle at x 320 in lane 1. A car driving into it crashes, buying it off for 50$
 * clears the lane, and with less cash it stays. A car re-steered mid-turn ends in only one lane
 * list. Tapping the hurdle pauses the game until OK is pressed.
 */
package com.ralmero.trafficlanecontrolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Level 2: a hurdle in lane 1 that can be bought off the road for 50$. */
@RunWith(RobolectricTestRunner.class)
public class LevelTwoTest {

    @Before
    public void setUp() throws Exception {
        Driver.reset();
        Driver.seed();
    }

    private static Dialog tapHurdle(Driver d) {
        // (320, lane 1) is the hurdle's centre, and the tap opens its dialog.
        d.tap(320, Driver.LANE1);
        return Driver.dialog();
    }

    @Test
    public void aCarDrivingIntoTheHurdleCrashes() throws Exception {
        Driver d = new Driver(Map1Level2.class);
        for (int i = 0; i < 400 && !d.flag("movingCrash"); i++)
            d.frame();
        assertEquals(Driver.LANE1, d.cars().get(1).getY(), 0);
        // crashX is expected midway between the car's x and the hurdle's x, within 1.
        assertEquals((d.cars().get(1).getX() + 320) / 2, d.number("crashX"), 1);
        assertEquals("Game Over", Driver.text(Driver.dialog(), R.id.level_status));
    }

    @Test
    public void aCarSteeredAgainMidTurnIsFiledOnceInTheLastLane() throws Exception {
        Driver d = new Driver(Map1Level2.class);
        d.frames(101);
        DragGraphicObject car = d.cars().get(0);
        d.drag(car, car.getX() - 100, Driver.LANE4);
        d.frames(3);
        // The car is sent toward lane 4 and then, 3 frames later, redirected to lane 2 while it is
        // still turning.
        d.drag(car, car.getX() - 100, Driver.LANE2);
        // Frames run until the turn ends, capped at 200, then one more so the car is filed.
        for (int i = 0; i < 200 && car.getFlgTurn(); i++)
            d.frame();
        d.frame();
        assertEquals(2, car.flgLane);
        assertEquals(List.of(), Driver.get(d.view, "movingObjList"));
        // Once filed, the car is in no moving list and appears exactly once in lane22.
        assertEquals(1, Collections.frequency((List<?>) Driver.get(d.view, "lane22"), car));
    }

    @Test
    public void removingTheHurdleCosts50AndClearsLane1() throws Exception {
        Driver.prefs("earning", 60);
        Driver d = new Driver(Map1Level2.class);
        Dialog dialog = tapHurdle(d);
        assertTrue(d.flag("flgPause"));
        assertEquals("Total Cash: 60$", Driver.text(dialog, R.id.total_earnings));
        Driver.click(dialog, R.id.btn_remove_hurdle);
        // 60 - 50 leaves 10.
        assertEquals("Remaining Cash: 10$", Driver.text(dialog, R.id.total_earnings));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_ok).getVisibility());
        Driver.click(dialog, R.id.btn_ok);
        assertFalse(d.flag("flgPause"));

        DragGraphicObject lane1 = null;
        // Runs 400 frames and keeps the latest second car. Being past x 400 with no crash shows
        // lane 1 is open.
        for (int i = 0; i < 400; i++, d.frame())
            if (d.cars().size() > 1)
                lane1 = d.cars().get(1);
        assertTrue(lane1.getX() > 400);
        assertFalse(d.flag("movingCrash"));
    }

    @Test
    public void below50OnlyOkIsOfferedAndTheHurdleStays() throws Exception {
        Driver.prefs("earning", 40);
        Driver d = new Driver(Map1Level2.class);
        Dialog dialog = tapHurdle(d);
        assertEquals("Insufficient Cash ", Driver.text(dialog, R.id.txt_unlock_hurdle));
        // Without enough cash only OK stays visible. OK still unpauses, and neither the cash nor
        // the hurdle changes.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btn_remove_hurdle).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        Driver.click(dialog, R.id.btn_ok);
        assertFalse(d.flag("flgPause"));
        assertEquals(40, d.number("tempEarnings"));
        assertTrue(((Hurdle) Driver.get(d.activity, "Hurdle")).getHurdleShow());
    }
}
