/*
 * Builds a level activity with Robolectric and replaces its game thread with one that the test
 * steps by hand. frame() does what one loop pass does, and touch helpers feed motion events to the
 * view. Private fields are read and written by reflection, walking up superclasses. Static helpers
 * put back the game's static state and the shared "trafficrush" preferences between tests. They
 * also register the raw sounds with the shadow media player, so the levels can play them.
 */
package com.ralmero.trafficlanecontrolpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Runs a level as its game thread would: frames of update_physics and onDraw, and touches. */
class Driver {

    /**
     * These are the y coordinates of the four lane centres. Tests compare car.getY() against them
     * exactly.
     */
    static final float LANE1 = 149, LANE2 = 200, LANE3 = 254, LANE4 = 306;

    final ActivityController<? extends Activity> controller;
    final Activity activity;
    final SurfaceView view;
    /**
     * Held as Object because its class is only looked up by name at run time.
     */
    final Object thread;
    // the legacy canvas of Robolectric can't draw a car half off a bitmap, so this one has none
    private final Canvas canvas = new Canvas();

    Driver(Class<? extends Activity> level) throws Exception {
        // setup() takes the activity through create, start and resume, so the level's view exists
        // before _panelView is read.
        controller = Robolectric.buildActivity(level).setup();
        activity = controller.get();
        view = (SurfaceView) get(activity, "_panelView");
        // surfaceCreated never fires here: give the view the running thread it would make,
        // unstarted, and step its frames by hand.
        thread = Class.forName(level.getName() + "$TutorialThread")
                .getDeclaredConstructor(level, SurfaceHolder.class, view.getClass())
                .newInstance(activity, view.getHolder(), view);
        // setRunning(true) turns the loop flag on without calling start(). Only frame() steps the
        // game, unless a test starts this thread itself.
        thread.getClass().getMethod("setRunning", boolean.class).invoke(thread, true);
        set(view, "_thread", thread);
    }

    /** What a new process of the game starts with; the sounds play. */
    static void reset() throws Exception {
        // Static fields outlive a single test within one process, so each one is put back here
        // before every test.
        settings_.IsSoundPlaying = true;
        menu.backgroundSound = null;
        // Every static field of levels 2 and 4 whose name starts with HURDLE_SHOW is set back to
        // true. A hurdle bought off in one test is therefore back in the next.
        for (Class<?> level : new Class<?>[] {Map1Level2.class, Map1Level4.class})
            for (Field f : level.getDeclaredFields())
                if (f.getName().startsWith("HURDLE_SHOW")) {
                    f.setAccessible(true);
                    f.set(null, true);
                }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Each raw sound is given a 600-second length and no preparation delay. This lets the
        // shadow media player prepare and play them.
        for (int id : new int[] {R.raw.background, R.raw.accident, R.raw.break1, R.raw.point_add,
                R.raw.point_lose, R.raw.line_change})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    /** The preferences that menu seeds on a first run. */
    static void seed() {
        prefs("maps", 1);
        prefs("map1level1score", 0);
        prefs("earning", 0);
    }

    static void prefs(String key, int value) {
        // commit() writes synchronously, so a level built right afterwards reads the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("trafficrush", Context.MODE_PRIVATE)
                .edit().putInt(key, value).commit();
    }

    static int prefs(String key) {
        // Returning -1 for an unwritten key keeps it apart from a stored 0.
        return RuntimeEnvironment.getApplication().getSharedPreferences("trafficrush", Context.MODE_PRIVATE)
                .getInt(key, -1);
    }

    void frame() throws Exception {
        // Physics runs before drawing, in the order of one loop pass. idle() then runs anything
        // the frame posted to the main looper before the test looks.
        view.getClass().getMethod("update_physics").invoke(view);
        view.getClass().getMethod("onDraw", Canvas.class).invoke(view, canvas);
        idle();
    }

    void frames(int n) throws Exception {
        for (int i = 0; i < n; i++)
            frame();
    }

    /** Frames one second apart, so the level's clock counts down one second each. */
    void seconds(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // The shadow clock only moves when advanced. Without this step a level's timer never
            // changes, however many frames run.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            frame();
        }
    }

    /** Steps until the car has left the screen and the game has taken it off. */
    void untilGone(DragGraphicObject car) throws Exception {
        // The 1000-frame cap ends the loop for a car that never leaves. The caller checks the
        // outcome itself.
        for (int i = 0; i < 1000 && cars().contains(car); i++)
            frame();
    }

    void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0. The view receives the event directly,
        // not through dispatch.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void tap(DragGraphicObject car) {
        tap(car.getX(), car.getY());
    }

    void drag(DragGraphicObject car, float x, float y) {
        touch(MotionEvent.ACTION_DOWN, car.getX(), car.getY());
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Drags the car as drag() does, but lifts the finger on another thread while a frame holds the
     * view's holder, as the game thread does: true when the car turns into a moving car only once
     * that frame is over.
     */
    boolean liftWaitsForTheFrame(DragGraphicObject car, float x, float y) throws Exception {
        touch(MotionEvent.ACTION_DOWN, car.getX(), car.getY());
        touch(MotionEvent.ACTION_MOVE, x, y);
        List<?> moving = (List<?>) get(view, "movingObjList");
        Thread lift = new Thread(() -> view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)));
        boolean duringFrame;
        // While the test holds the holder's lock, a lift that waits for the frame stays blocked.
        synchronized (view.getHolder()) {
            lift.start();
            // 300 ms gives a lift that does not lock enough time to finish. If the car is already
            // in movingObjList at that point, the lift did not wait.
            lift.join(300);
            duringFrame = moving.contains(car);
        }
        // Releasing the lock lets a waiting lift run. This join has no time limit.
        lift.join();
        // The result is true only if the car was absent while the lock was held and present
        // afterwards.
        return !duringFrame && moving.contains(car);
    }

    void pauseBox() {
        tap(780, 20);
    }

    @SuppressWarnings("unchecked")
    List<DragGraphicObject> cars() throws Exception {
        // Returns the view's own list object, so the caller sees it change as frames run.
        return (List<DragGraphicObject>) get(view, "car_Objects");
    }

    int number(String name) throws Exception {
        // Going through Number turns any numeric field into an int, truncating any fraction.
        return ((Number) get(activity, name)).intValue();
    }

    boolean flag(String name) throws Exception {
        return (Boolean) get(activity, name);
    }

    Intent next() {
        // Each call removes the intent it returns from the shadow's queue, so successive calls see
        // successive starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        // Idling first lets a dialog posted by the game be shown before the latest one is fetched.
        // The result is null if no dialog was shown.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void click(Dialog dialog, int id) {
        // performClick runs the listener directly, and idle() then runs whatever it posted.
        dialog.findViewById(id).performClick();
        idle();
    }

    static boolean logged(String tag, String text) {
        // Only messages logged under exactly this tag are searched. The text may appear anywhere
        // in the message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(text))
                return true;
        return false;
    }

    static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        // Searches from the runtime class up through its superclasses, so fields declared in a
        // base class are found too. The most derived declaration wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        throw new NoSuchFieldException(name);
    }
}
