/*
 * Checks level 3. Its traffic runs opposite to level 1's, a car dropped on another lane is only
 * filed once a frame ends, and keeping the oldest cars on the road fills it to seven cars at most.
 */
package com.ralmero.trafficlanecontrolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Level 3: the traffic runs the other way round, with up to 7 cars. */
@RunWith(RobolectricTestRunner.class)
public class LevelThreeTest {

    @Before
    public void setUp() throws Exception {
        Driver.reset();
        Driver.seed();
    }

    @Test
    public void aCarSentToAnotherLaneIsFiledBetweenFrames() throws Exception {
        Driver d = new Driver(Map1Level3.class);
        d.frames(101);
        DragGraphicObject first = d.cars().get(0);
        assertTrue(d.liftWaitsForTheFrame(first, first.getX() - 100, Driver.LANE2));
    }

    @Test
    public void trafficRunsTheOtherWayWithUpToSevenCars() throws Exception {
        Driver d = new Driver(Map1Level3.class);
        List<DragGraphicObject> cars = d.cars();
        d.frames(101);
        DragGraphicObject first = cars.get(0), second = cars.get(1);
        // Here lane 1's car comes from the right and lane 3's from the left, the reverse of level
        // 1.
        assertTrue(first.getY() == Driver.LANE1 && first.getX() < 800);
        assertTrue(second.getY() == Driver.LANE3 && second.getX() < 0);
        float x1 = first.getX(), x2 = second.getX();
        d.frame();
        assertTrue(first.getX() < x1 && second.getX() > x2);

        // the three oldest cars are stopped before they leave, so the road fills up
        int most = 0, framesWithSeven = 0;
        DragGraphicObject third = null;
        // Frames 102 to 744 continue the count after the 101 already run.
        for (int frame = 102; frame < 745; frame++) {
            if (third == null && cars.size() > 2)
                third = cars.get(2);
            for (DragGraphicObject car : new DragGraphicObject[] {first, second, third})
                if (car != null && !car.getTouched() && (car == second ? car.getX() > 740 : car.getX() < 60))
                    d.tap(car);
            d.frame();
            most = Math.max(most, cars.size());
            framesWithSeven += cars.size() == 7 ? 1 : 0;
        }
        assertEquals(7, most);
        // More than 101 frames at seven cars shows the road holds that count for a stretch, not
        // just for one frame.
        assertTrue(framesWithSeven > 101);
    }
}
