/*
 * Starts the app the way a launcher does: it reads the package's launch intent, builds that
 * activity, and follows the one intent it fires. It then checks that this lands on the menu with
 * first-run preferences and looping music. Last, it prints the text and image views of that screen
 * to standard output.
 */
package com.ralmero.trafficlanecontrolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens the main menu; run alone, it prints the screen it lands on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTrackerAndOpensMenuWithFirstRunPreferences() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Driver.reset();
        // The launch activity comes from the manifest, not from a class named here, so the test
        // follows whatever the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(Driver.logged("Tracker", "session started"));
        Intent next = shadowOf(first).getNextStartedActivity();
        // The launch activity must open the next screen and then finish itself.
        assertTrue(first.isFinishing());
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();

        assertEquals(menu.class, screen.getClass());
        SharedPreferences prefs = app.getSharedPreferences("trafficrush", Context.MODE_PRIVATE);
        // Each read defaults to -1, so a missing key fails here instead of passing as zero.
        assertEquals(1, prefs.getInt("maps", -1));
        assertEquals(0, prefs.getInt("map1level1score", -1));
        assertEquals(0, prefs.getInt("earning", -1));
        assertTrue(menu.backgroundSound.isPlaying() && menu.backgroundSound.isLooping());

        System.out.println("Landed on " + screen.getClass().getSimpleName() + ":");
        print(screen.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth-first. TextView is tested before ViewGroup, so buttons print with
     * their text. An ImageView prints its content description, which is "null" when none is set.
     * Other leaf views print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView)
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        else if (view instanceof ImageView)
            System.out.println("  ImageView " + view.getContentDescription());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
