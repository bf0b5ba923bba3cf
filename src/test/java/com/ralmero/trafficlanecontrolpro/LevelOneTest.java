/*
 * Plays level 1 through Driver, covering rules every level shares. Cars enter in their lanes, stop
 * and restart when tapped, and change lanes when dragged. Cars score and earn on leaving. Cars
 * crash by meeting in a lane, and turning cars are checked for collisions against straight ones.
 * Each test starts from reset and seeded preferences.
 */
package com.ralmero.trafficlanecontrolpro;

import static com.ralmero.trafficlanecontrolpro.Driver.LANE1;
import static com.ralmero.trafficlanecontrolpro.Driver.LANE2;
import static com.ralmero.trafficlanecontrolpro.Driver.LANE3;
import static com.ralmero.trafficlanecontrolpro.Driver.LANE4;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Playing level 1, and the rules of play that all levels share. */
@RunWith(RobolectricTestRunner.class)
public class LevelOneTest {

    @Before
    public void setUp() throws Exception {
        Driver.reset();
        Driver.seed();
    }

    @Test
    public void carsEnterTurnStopAndScoreOnLeaving() throws Exception {
        Driver d = new Driver(Map1Level1.class);
        DragGraphicObject first = d.cars().get(0);
        d.frames(101);
        DragGraphicObject second = d.cars().get(1);
        // The first car, in lane 3, has entered from the right. The second, in lane 1, is still
        // left of the screen, coming the other way.
        assertTrue(first.getY() == LANE3 && first.getX() < 800);
        assertTrue(second.getY() == LANE1 && second.getX() < 0);

        // A tap stops the car, so its x holds for 10 frames. A second tap sets it moving again
        // toward lower x.
        d.tap(first);
        float x = first.getX();
        d.frames(10);
        assertEquals(x, first.getX(), 0);
        d.tap(first);
        d.frame();
        assertTrue(first.getX() < x);

        // Destination 4 matches the lane the car is dragged to, so it leaves on the right lane.
        first.destination = 4;
        assertTrue(d.liftWaitsForTheFrame(first, first.getX() - 100, LANE4));
        // 60 frames are enough to finish the turn, ending with y exactly on the lane 4 centre.
        d.frames(60);
        assertEquals(4, first.flgLane);
        assertEquals(LANE4, first.getY(), 0);
        d.untilGone(first);
        assertEquals(10, d.number("Score"));
        // The best score is stored when the car leaves, not only at the end of the level.
        assertEquals(10, Driver.prefs("map1level1score"));
    }

    @Test
    public void rightLanesScoreAndEveryFifthRightCarEarns10() throws Exception {
        Driver d = new Driver(Map1Level1.class);
        List<DragGraphicObject> seen = new ArrayList<>();
        // Right after car i+1 leaves, scores[i] records Score plus 1000 times tempEarnings,
        // holding both in one number.
        Integer[] scores = new Integer[7];
        // The loop is capped at 1500 frames and stops once the seventh car is gone.
        for (int frame = 0; frame < 1500 && scores[6] == null; frame++) {
            for (DragGraphicObject car : d.cars())
                if (!seen.contains(car)) {
                    seen.add(car);
                    // the first and the seventh car leave on a wrong lane, the others on theirs
                    car.destination = seen.size() == 1 || seen.size() == 7 ? 5 - car.flgLane : car.flgLane;
                }
            d.frame();
            for (int i = 0; i < 7 && i < seen.size(); i++)
                if (scores[i] == null && !d.cars().contains(seen.get(i)))
                    scores[i] = d.number("Score") + 1000 * d.number("tempEarnings");
        }
        assertEquals(0, (int) scores[0]);                  // -10 stops at 0
        // Cars 2 to 5 are right at 10 each, which gives 40 once the fifth car leaves.
        assertEquals(40, (int) scores[4]);
        assertEquals(50 + 10 * 1000, (int) scores[5]);     // five right cars earn 10$
        // The seventh car is wrong: 50 - 10 = 40, and the 10$ earned stays.
        assertEquals(40 + 10 * 1000, (int) scores[6]);
        assertEquals(50, Driver.prefs("map1level1score"));   // the best, not the last
    }

    @Test
    public void carsMeetingInALaneCrashAndEndTheGame() throws Exception {
        Driver d = new Driver(Map1Level1.class);
        DragGraphicObject first = d.cars().get(0);
        d.frames(150);
        // Stopping the first car lets a later car in its lane run into it. The crash point is
        // expected 20 px right of the stopped car, within 2.
        d.tap(first);
        for (int i = 0; i < 500 && !d.flag("movingCrash"); i++)
            d.frame();
        assertEquals(first.getX() + 20, d.number("crashX"), 2);
        assertEquals("Game Over", Driver.text(Driver.dialog(), R.id.level_status));
    }

    @Test
    public void aStraightCarFindsATurningCarOnIt() {
        Bitmap car = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // Two cars built from the same 40 by 20 bitmap at the same point. Only one of them is
        // turning.
        DragGraphicObject straight = new DragGraphicObject(car, 300, 200, 2, 0, 0, 0, car, 2, "map1level1");
        DragGraphicObject turning = new DragGraphicObject(car, 300, 200, 2, 0, 0, 0, car, 2, "map1level1");
        turning.setFlgTurn(true);
        assertTrue(straight.issCollide(turning));
    }

    @Test
    public void aTurningCarIsCheckedAgainstTheCarsInTheLaneItEnters() throws Exception {
        Driver d = new Driver(Map1Level1.class);
        d.frames(262);
        DragGraphicObject stopped = d.cars().get(2);
        d.tap(stopped);
        d.frames(162);
        DragGraphicObject turning = d.cars().get(4);
        assertEquals(LANE3, turning.getY(), 0);
        // The lane 3 car is dragged to lane 4 at the stopped car's x. A crash while getFlgTurn is
        // still true shows the turning car is checked against the lane it enters.
        d.drag(turning, stopped.getX(), LANE4);
        for (int i = 0; i < 100 && !d.flag("movingCrash"); i++)
            d.frame();
        assertTrue(d.flag("movingCrash"));
        assertTrue(turning.getFlgTurn());
    }

    @Test
    public void reGrabbingATurningCarDrawsTheGuideLine() throws Exception {
        Driver d = new Driver(Map1Level1.class);
        d.frames(200);
        DragGraphicObject car = d.cars().get(1);
        d.drag(car, car.getX() + 100, LANE2);
        d.frames(3);
        assertTrue(car.getFlgTurn());
        // Grabbing the car again mid-turn and moving it toward lane 4 makes the next frame leave a
        // non-empty guide path.
        d.touch(MotionEvent.ACTION_DOWN, car.getX(), car.getY());
        d.touch(MotionEvent.ACTION_MOVE, car.getX() + 100, LANE4);
        d.frame();
        assertFalse(((Path) Driver.get(d.view, "path")).isEmpty());
    }
}
