/*
 * Robolectric tests of the main menu, the settings screen and the help screen. Each test builds a
 * screen, clicks its buttons or sends Back, and checks which activity the click started, whether
 * the screen is finishing, and what the tracker and dashboard logged, as read through
 * Driver.logged. setUp resets Driver and runs the Initializer once before every test.
 */
package com.ralmero.trafficlanecontrolpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main menu, the sound setting and the help screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * One Back key-down event shared by every Back check; the screens get it by a direct onKeyDown
     * call, not by dispatch.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Before
    public void setUp() throws Exception {
        Driver.reset();
        // Empties the queue of started activities, so the intent the Initializer fires is not the
        // first one a test reads back.
        shadowOf(Robolectric.buildActivity(Initializer.class).setup().get()).clearNextStartedActivities();
    }

    /**
     * Clicks the view with that id and returns the short name of the activity the click started,
     * with its leading dot (".maps" for the play button). If the click started nothing,
     * getNextStartedActivity gives null and this throws, so use it only for buttons that open a
     * screen.
     */
    private static String opens(Activity screen, int button) {
        screen.findViewById(button).performClick();
        return shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void menuOpensEachScreenRecordsEachClickAndClosesWithMusicAndSession() throws Exception {
        // The controller is kept so the menu can be destroyed later and its teardown checked.
        ActivityController<menu> controller = Robolectric.buildActivity(menu.class).setup();
        menu m = controller.get();
        assertEquals(".maps", opens(m, R.id.play));
        assertEquals(".settings_", opens(m, R.id.settings));
        assertEquals(".Help", opens(m, R.id.help));
        m.findViewById(R.id.profile).performClick();
        assertTrue(Driver.logged("Dashboard", "open"));
        m.findViewById(R.id.more).performClick();
        // Each opens call took its own intent off the queue, so null here means neither the
        // profile button nor the more button started an activity.
        assertNull(shadowOf(m).getNextStartedActivity());
        m.findViewById(R.id.exit).performClick();
        // Each click must be logged once, with count 1, in the tracker's "category / action /
        // label / value" form.
        for (String button : new String[] {"Play", "Settings", "Help", "Profile", "Exit"})
            assertTrue(button, Driver.logged("Tracker", "Main Menu / Clicked / " + button + " Button / 1"));
        assertTrue(m.isFinishing());
        controller.destroy();
        // Destroying the menu must clear the shared static player and stop the tracker session.
        assertNull(menu.backgroundSound);
        assertTrue(Driver.logged("Tracker", "session stopped"));

        // A fresh menu is built because the first one is already destroyed.
        m = Robolectric.buildActivity(menu.class).setup().get();
        m.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(m.isFinishing());
    }

    @Test
    public void soundCheckboxShowsAndSwitchesTheMenuMusic() throws Exception {
        // The menu is built first so menu.backgroundSound exists and plays before the settings
        // screen reads it.
        Robolectric.buildActivity(menu.class).setup();
        settings_ s = Robolectric.buildActivity(settings_.class).setup().get();
        CheckBox box = s.findViewById(R.id.checkBox1);
        assertTrue(box.isChecked() && menu.backgroundSound.isPlaying());
        box.performClick();
        assertFalse(box.isChecked() || menu.backgroundSound.isPlaying());
        s.findViewById(R.id.exit).performClick();
        assertTrue(s.isFinishing());

        // A new settings screen must show the box unchecked, because the music that the previous
        // screen switched off is still off.
        s = Robolectric.buildActivity(settings_.class).setup().get();
        box = s.findViewById(R.id.checkBox1);
        assertFalse(box.isChecked());
        box.performClick();
        assertTrue(menu.backgroundSound.isPlaying());
        s.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(s.isFinishing());
    }

    @Test
    public void helpTellsTheRulesAndCloses() {
        Help h = Robolectric.buildActivity(Help.class).setup().get();
        // The rules text is taken as the first child of the exit button's parent, so this depends
        // on that layout order.
        String text = ((TextView) ((android.view.ViewGroup) h.findViewById(R.id.exit).getParent()).getChildAt(0))
                .getText().toString();
        // Only the opening and two fragments are checked, so the rest of the wording can change
        // freely.
        assertTrue(text.startsWith("How to play") && text.contains("+10") && text.contains("hurdle"));
        h.findViewById(R.id.exit).performClick();
        assertTrue(h.isFinishing());
        h = Robolectric.buildActivity(Help.class).setup().get();
        h.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertTrue(h.isFinishing());
    }
}
