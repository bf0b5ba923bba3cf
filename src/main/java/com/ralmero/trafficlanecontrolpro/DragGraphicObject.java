/*
 * Models one car sprite in a lane-control game. It holds the car's position, lane, target point
 * and heading, moves the car each frame, draws it with a lane-number badge, and tests collisions
 * by intersecting line segments. The flgturn field picks one of two modes. In straight mode the
 * car slides along x at ObjSpeed, in a direction fixed by its lane and the map name. In turning
 * mode it steers along a straight line toward (fx, fy) at mouse_speed until it lands near that
 * point. update_physics moves the car and sets its heading, and draw eases the shown rotation and
 * recomputes the quadrant fields that the collision methods read, so draw must run after a heading
 * change before collisions see the new quadrant.
 */
package com.ralmero.trafficlanecontrolpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class DragGraphicObject {

    public static int HORIZONTAL_MOVEMENT = 1;
    public int movement;
    /**
     * Bitmap associated with this object *
     */
    private Bitmap bitmap;
    /**
     * Direction latches for straight mode. increase_x starts true, so cars that move right advance
     * at once. decrease_x starts false, so cars that move left wait until update_physics has seen
     * x beyond the screen width. Nothing in this class sets either latch back to false.
     */
    boolean increase_x = true;
    boolean decrease_x = false;
    public double new_angle = 0;
    /**
     * draw eases old_angle toward angle only while this holds 0, which is its initial value.
     */
    int big_or_small = 0;
    /**
     * Pixels moved per frame along the heading in turning mode; it is set to 2 by the constructor,
     * and setTouched does not change it.
     */
    public int mouse_speed;
    /**
     * Target heading in degrees, measured in screen coordinates where y grows downward, so 0
     * points right and 90 points down. update_physics sets it from atan2 or from the arrival snap,
     * and draw folds negative values into range.
     */
    public double angle = 0;
    /**
     * Heading actually shown on screen. draw steps it toward angle a little each frame, and the
     * rotated copy is built from it.
     */
    public double old_angle = 0;
    /**
     * Quadrant codes set by draw: 1 for 0..90, 2 for 91..180, 3 for 181..270, 4 for 271..360.
     * angle_quad starts at 2 and old_angle_quad at 0 until the first draw, and the collision
     * methods pick their diagonals from angle_quad.
     */
    int old_angle_quad = 0;
    int angle_quad = 2;
    private boolean touched = false;  // True if being touched by user
    /**
     * Set true by update_physics once a straight-moving car has passed the edge it drives toward;
     * the car keeps moving afterwards and nothing here clears the flag.
     */
    public boolean flgOutOfwidth = false;
    private int clickStatus = 0;
    private String map;
    Matrix mat = null;
    /**
     * Target point for turning mode: the heading is aimed at it, arrival is judged against it, and
     * the guide line drawn by draw ends there.
     */
    public float fx, fy;
    /**
     * directedLane and flgLane are copied from the constructor's lane, but setlane and every lane
     * test in draw and update_physics use the private lane field instead.
     */
    public int directedLane;
    /**
     * Offset from the car to the target, captured once when flgdelta is handled. The per-frame
     * move keeps using this fixed offset and heading, so the car is not re-aimed as it travels.
     */
    public float deltaX, deltaY;
    /**
     * One-shot request: when true during a turning-mode update, the heading toward (fx, fy) is
     * computed and this flag is cleared.
     */
    public boolean flgdelta = false;
    public int destination;
    public int flgLane;
    /**
     * Mode switch: true steers toward (fx, fy), false runs straight lane motion. update_physics
     * drops it back to false on arrival.
     */
    private boolean flgturn;
    public boolean flgMoveEvent;
    /**
     * Set true when a turning car reaches its target window; this class never clears it.
     */
    public boolean flgCarReached;
    public Paint paint;
    public Path path;
    /**
     * When true, draw adds a guide line from the car to (fx, fy).
     */
    public boolean up_Event;
    private int lane;
    private float x, y;
    /**
     * Pixels moved per frame in straight mode; setTouched switches it between 0 and 2.
     */
    public int ObjSpeed;
    private int width, height;
    /**
     * Holds the constructor's starting angle in degrees. Once update_physics handles flgdelta it
     * holds the atan2 result in radians, and the sin and cos of the movement step use that value.
     */
    public double degree;
    public Bitmap bitmapNo;
    public Paint bitmapPaint;
    public boolean flgDraw;
    /**
     * Once update_physics sets this, draw rebuilds bitmap2 from old_angle on every frame; only the
     * constructor sets it to false.
     */
    boolean cal_new_angle;
    public Bitmap bitmap2;   // bitmap2 holds the rotated image
    public double mouse_Angle;

    boolean sameLane;
    public boolean sameZone;
    public float d1, d2;
    public boolean flgCrashed;
    /**
     * Shared collision flag. Both collision methods only ever write true here, so after one hit
     * they keep returning true until code outside this class writes false to this public field.
     */
    public boolean isscollide;
    public boolean catched;  // True while the player holds the car

    // Set up the information that we need to know about each graphics object.
    // It would be possible to just assign these directly in the calling program,
    // but setting it up in the following function is more convenient.

    public DragGraphicObject(Bitmap bitmap, int x, int y, int lane, int width,
                             int height, double degree, Bitmap bitmapNo, int destination,
                             String map) {
        this.bitmapNo = bitmapNo;
        this.bitmap = bitmap;
        bitmapPaint = new Paint();
        this.x = x;
        this.y = y;
        this.destination = destination;
        this.lane = lane;
        // All three lane fields start equal; only lane is changed later, through setlane.
        this.flgLane = lane;
        this.directedLane = lane;
        this.width = width;
        this.height = height;
        this.degree = degree;
        // angle, old_angle and degree start with the same value, so draw has no gap to ease on the
        // first frame and the sprite is already shown at its starting rotation.
        this.angle = degree;
        this.old_angle = this.angle;
        mat = new Matrix();
        mat.postRotate((float) angle, getX(), getY());
        // createBitmap sizes the rotated copy to the bounding box of the rotated image. A 40 by 20
        // image at 45 degrees gives about 42 by 42, which is why sizes read through getBitmap
        // change with heading.
        bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), mat, true);
        flgMoveEvent = false;
        flgCarReached = false;
        // Both speeds start at 2 pixels per frame; setTouched also restores ObjSpeed to 2 on
        // release.
        mouse_speed = 2;
        ObjSpeed = 2;
        this.map = map;
        flgturn = false;
        path = new Path();
        paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);
        up_Event = false;
        flgDraw = false;
        mat = new Matrix();
        cal_new_angle = false;

        sameLane = false;
        this.sameZone = false;
        flgCrashed = false;

        isscollide = false;
    }

    public void setlane(int lane) {
        // Only lane changes. draw and update_physics read it to pick the travel direction, the
        // arrival heading and the side the badge sits on.
        this.lane = lane;
    }

    public int getlane() {
        return lane;
    }

    public Bitmap getBitmap() {
        // Returns the rotated copy, whose size depends on the current rotation; collision boxes
        // built from it widen when the car sits on a diagonal.
        return bitmap2;
    }

    public Bitmap getActualBitmap() {
        // Returns the unrotated source image, whose size stays fixed; the branch of issCollide
        // where both cars are turning uses it.
        return bitmap;
    }

    // This is a getter function to find the x-coordinate of the center of the
    // graphics object.  It can be called from outside the class
    public float getX() {
        return x;
    }

    // This is a function that can be called from outside the class to set the
    // touched status of the graphics object.

    public void setTouched(boolean touched) {
        this.touched = touched;
        // Holding the car stops straight-mode motion by setting ObjSpeed to 0. Releasing it sets 2
        // again, whatever speed was set before. Turning-mode motion uses mouse_speed and does not
        // stop.
        if (touched) {
            setObjSpeed(0);

        } else {
            setObjSpeed(2);

        }
    }

    public boolean getTouched() {
        return touched;
    }

    public int getClickStatus() {
        return clickStatus;
    }

    // This is a setter function to set the center of the graphics object

    public void setX(float x) {
        this.x = x;
    }

    // getter to retrieve the y-coordinate of the center of the image

    public float getY() {
        return y;
    }

    // setter to set the y-coordinate of the center of the image
    public void setY(float y) {
        this.y = y;
    }

    public void setFy(float y) {
        // Set fx and fy before requesting setFlgDelta(true), because the heading is computed from
        // whatever target is stored when update_physics handles the request.
        fy = y;

    }

    public void setFx(float x) {
        fx = x;

    }


    public void setFlgDelta(boolean flg) {
        // true asks the next turning-mode update_physics to aim the car from its current position
        // at (fx, fy), once.
        flgdelta = flg;
    }

    public void setFlgTurn(boolean flg) {
        // Switches between turning mode (true) and straight mode (false); update_physics also
        // clears it when the car arrives.
        flgturn = flg;
    }

    public boolean getFlgTurn() {
        return flgturn;
    }

    public void setFlgMoveEvent(boolean flg) {
        flgMoveEvent = flg;
    }

    public boolean getFlgMoveEvent() {
        return flgMoveEvent;
    }

    public void setObjSpeed(int speed) {

        ObjSpeed = speed;
    }

    public int getObjSpeed() {

        return ObjSpeed;
    }

    public void setMouseSpeed(int speed) {

        mouse_speed = speed;
    }

    public int getMouseSpeed() {

        return mouse_speed;
    }

    public double getAngle() {
        return angle;
    }

    public double getdegree() {
        return degree;
    }

    public void setAngle(double d) {
        angle = d;
    }

    public boolean issCollideWithHurdle(Hurdle hurdle) {
        // Collision is judged by segment crossings, not by overlapping areas. A turning car tests
        // both diagonals of its rotated box against two hurdle edges chosen by angle_quad: left
        // and top for 1, left and bottom for 4, top and right for 2, bottom and right for 3. The
        // first hit ends the chain of tests.
        if (flgturn == true) {
            if (angle_quad == 1) {
                // Corners are (x ± w/2, y ± h/2), using the rotated copy's size and integer
                // halving. Because screen y grows downward, this first diagonal runs from
                // bottom-left to top-right, and the other one used below runs from top-left to
                // bottom-right.
                if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() + getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                - getBitmap().getHeight() / 2, hurdle.getX()
                                - hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() - hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() - hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() + hurdle.getBitmap().getHeight() / 2)) {
                    isscollide = true;

                } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() + getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                - getBitmap().getHeight() / 2, hurdle.getX()
                                - hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() - hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() + hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() - hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;

                } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, hurdle.getX()
                                - hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() - hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() + hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() - hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, hurdle.getX()
                                - hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() - hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() - hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() + hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                }
            } else if (angle_quad == 4) {
                // a-a2
                if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, hurdle.getX()
                                - hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() - hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() - hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() + hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, hurdle.getX()
                                - hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() + hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() + hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() + hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                }
                // b-b1
                else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() + getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                - getBitmap().getHeight() / 2, hurdle.getX()
                                - hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() + hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() + hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() + hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() + getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                - getBitmap().getHeight() / 2, hurdle.getX()
                                - hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() - hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() - hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() + hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                }
            }

            else if (angle_quad == 2) {
                // a-a3
                if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, hurdle.getX()
                                - hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() - hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() + hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() - hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, hurdle.getX()
                                + hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() - hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() + hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() + hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                }
                // b-b3
                else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() + getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                - getBitmap().getHeight() / 2, hurdle.getX()
                                - hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() - hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() + hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() - hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() + getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                - getBitmap().getHeight() / 2, hurdle.getX()
                                + hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() - hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() + hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() + hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                }
            }

            else if (angle_quad == 3) {
                // a-a4
                if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, hurdle.getX()
                                - hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() + hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() + hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() + hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, hurdle.getX()
                                + hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() - hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() + hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() + hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                }
                // b-b4
                else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() + getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                - getBitmap().getHeight() / 2, hurdle.getX()
                                - hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() + hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() + hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() + hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() + getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                - getBitmap().getHeight() / 2, hurdle.getX()
                                + hurdle.getBitmap().getWidth() / 2, hurdle
                                .getY() - hurdle.getBitmap().getHeight() / 2,
                        hurdle.getX() + hurdle.getBitmap().getWidth() / 2,
                        hurdle.getY() + hurdle.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                }
            }

        } else if (flgturn == false) {
            // A straight car tests only its horizontal centre line against the hurdle's left and
            // right edges. Example: a car at (100, 50), 40 wide, gives the segment 80..120 at y
            // 50. A 20 by 20 hurdle at (125, 50) has its left edge at x 115 from y 40 to 60, which
            // crosses at t 0.875 and u 0.5, so isscollide becomes true.
            if (segIntersection(getX() - getBitmap().getWidth() / 2, getY(),
                    getX() + getBitmap().getWidth() / 2, getY(), hurdle.getX()
                            - hurdle.getBitmap().getWidth() / 2, hurdle.getY()
                            - hurdle.getBitmap().getHeight() / 2, hurdle
                            .getX()
                            - hurdle.getBitmap().getWidth() / 2, hurdle.getY()
                            + hurdle.getBitmap().getHeight() / 2)) {

                isscollide = true;
            } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                    getY(), getX() + getBitmap().getWidth() / 2, getY(),
                    hurdle.getX() + hurdle.getBitmap().getWidth() / 2, hurdle
                            .getY()
                            - hurdle.getBitmap().getHeight() / 2, hurdle.getX()
                            + hurdle.getBitmap().getWidth() / 2, hurdle.getY()
                            + hurdle.getBitmap().getHeight() / 2)) {
                isscollide = true;
            }
        }
        return isscollide;
    }

    public boolean issCollide(DragGraphicObject obj1) {
        // Segment choice depends on both cars' turning flags and on which car receives the call,
        // so a.issCollide(b) and b.issCollide(a) may test different segments and disagree. Each
        // call writes only the receiver's flag.
        if (flgturn == false && obj1.flgturn == false) {
            // With neither car turning, this car's horizontal centre line is tested against obj1's
            // left and right edges, both taken from the rotated copy's size.
            if (segIntersection(getX() - getBitmap().getWidth() / 2, getY(),
                    getX() + getBitmap().getWidth() / 2, getY(), obj1.getX()
                            - obj1.getBitmap().getWidth() / 2, obj1.getY()
                            - obj1.getBitmap().getHeight() / 2, obj1.getX()
                            - obj1.getBitmap().getWidth() / 2, obj1.getY()
                            + obj1.getBitmap().getHeight() / 2)) {

                isscollide = true;
            } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                    getY(), getX() + getBitmap().getWidth() / 2, getY(), obj1
                            .getX()
                            + obj1.getBitmap().getWidth() / 2, obj1.getY()
                            - obj1.getBitmap().getHeight() / 2, obj1.getX()
                            + obj1.getBitmap().getWidth() / 2, obj1.getY()
                            + obj1.getBitmap().getHeight() / 2)) {
                isscollide = true;
            }

        } else if (flgturn == true && obj1.flgturn == false) {
            // This car is turning. For quadrants 1 and 4 only its top-left to bottom-right
            // diagonal is used, tested in turn against obj1's left, top, right and bottom edges.
            if (angle_quad == 1 || angle_quad == 4) {
                // a-a2
                if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                - obj1.getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                + obj1.getBitmap().getHeight() / 2))
                    isscollide = true;

                else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                - obj1.getBitmap().getHeight() / 2, obj1.getX()
                                + obj1.getBitmap().getWidth() / 2, obj1.getY()
                                - obj1.getBitmap().getHeight() / 2))
                    isscollide = true;
                else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, obj1.getX()
                                + obj1.getBitmap().getWidth() / 2, obj1.getY()
                                - obj1.getBitmap().getHeight() / 2, obj1.getX()
                                + obj1.getBitmap().getWidth() / 2, obj1.getY()
                                + obj1.getBitmap().getHeight() / 2))
                    isscollide = true;
                else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                + obj1.getBitmap().getHeight() / 2, obj1.getX()
                                + obj1.getBitmap().getWidth() / 2, obj1.getY()
                                + obj1.getBitmap().getHeight() / 2))
                    isscollide = true;

            } else if (angle_quad == 2 || angle_quad == 3) {

                // For quadrants 2 and 3 the turning car uses its bottom-left to top-right diagonal
                // against the same four edges of obj1, in the same order.
                if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() + getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                - getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                - obj1.getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                + obj1.getBitmap().getHeight() / 2))
                    isscollide = true;
                else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() + getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                - getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                - obj1.getBitmap().getHeight() / 2, obj1.getX()
                                + obj1.getBitmap().getWidth() / 2, obj1.getY()
                                - obj1.getBitmap().getHeight() / 2))
                    isscollide = true;
                else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() + getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                - getBitmap().getHeight() / 2, obj1.getX()
                                + obj1.getBitmap().getWidth() / 2, obj1.getY()
                                - obj1.getBitmap().getHeight() / 2, obj1.getX()
                                + obj1.getBitmap().getWidth() / 2, obj1.getY()
                                + obj1.getBitmap().getHeight() / 2))
                    isscollide = true;
                else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() + getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                - getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                + obj1.getBitmap().getHeight() / 2, obj1.getX()
                                + obj1.getBitmap().getWidth() / 2, obj1.getY()
                                + obj1.getBitmap().getHeight() / 2))
                    isscollide = true;
            }

        } else if (flgturn == false && obj1.flgturn == true) {

            // This car is straight and obj1 is turning, yet the quadrant read here is this car's
            // own angle_quad. For 1 and 3, this car's top-left to bottom-right diagonal is tested
            // against obj1's edges.
            if (angle_quad == 1 || angle_quad == 3) {
                // a-a2
                if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                - obj1.getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                + obj1.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                - obj1.getBitmap().getHeight() / 2, obj1.getX()
                                + obj1.getBitmap().getWidth() / 2, obj1.getY()
                                - obj1.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                }
                // b-b1
                else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                + obj1.getBitmap().getHeight() / 2, obj1.getX()
                                + obj1.getBitmap().getWidth() / 2, obj1.getY()
                                + obj1.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, obj1.getX()
                                + obj1.getBitmap().getWidth() / 2, obj1.getY()
                                - obj1.getBitmap().getHeight() / 2, obj1.getX()
                                + obj1.getBitmap().getWidth() / 2, obj1.getY()
                                + obj1.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                } else if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() - getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                + getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                - obj1.getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getBitmap().getWidth() / 2, obj1.getY()
                                + obj1.getBitmap().getHeight() / 2)) {

                    isscollide = true;
                }
            } else if (angle_quad == 2 || angle_quad == 4) {
                // For quadrants 2 and 4 a single test is made: this car's bottom-left to top-right
                // diagonal against obj1's top-left to bottom-right diagonal, built from obj1's
                // unrotated size.
                if (segIntersection(getX() - getBitmap().getWidth() / 2,
                        getY() + getBitmap().getHeight() / 2, getX()
                                + getBitmap().getWidth() / 2, getY()
                                - getBitmap().getHeight() / 2, obj1.getX()
                                - obj1.getActualBitmap().getWidth() / 2, obj1
                                .getY()
                                - obj1.getActualBitmap().getHeight() / 2, obj1
                                .getX()
                                + obj1.getActualBitmap().getWidth() / 2, obj1
                                .getY()
                                + obj1.getActualBitmap().getHeight() / 2)) {
                    isscollide = true;
                }
            }
        }

        else if (flgturn == true && obj1.flgturn == true) {
            // With both cars turning, both boxes use their unrotated sizes and exactly one
            // diagonal-to-diagonal test is made. Each car contributes its top-left to bottom-right
            // diagonal when in quadrant 1 or 4, and its bottom-left to top-right diagonal when in
            // 2 or 3.
            if (angle_quad == 1 || angle_quad == 4) {

                if (obj1.angle_quad == 1 || obj1.angle_quad == 4) {
                    // a-a2
                    if (segIntersection(getX()
                            - getActualBitmap().getWidth() / 2, getY()
                            - getActualBitmap().getHeight() / 2, getX()
                            + getActualBitmap().getWidth() / 2, getY()
                            + getActualBitmap().getHeight() / 2, obj1.getX()
                            - obj1.getActualBitmap().getWidth() / 2, obj1
                            .getY()
                            - obj1.getActualBitmap().getHeight() / 2, obj1
                            .getX()
                            + obj1.getActualBitmap().getWidth() / 2, obj1
                            .getY()
                            + obj1.getActualBitmap().getHeight() / 2)) {
                        isscollide = true;
                    }
                } else if (obj1.angle_quad == 2 || obj1.angle_quad == 3) {
                    if (segIntersection(getX()
                            - getActualBitmap().getWidth() / 2, getY()
                            - getActualBitmap().getHeight() / 2, getX()
                            + getActualBitmap().getWidth() / 2, getY()
                            + getActualBitmap().getHeight() / 2, obj1.getX()
                            - obj1.getActualBitmap().getWidth() / 2, obj1
                            .getY()
                            + obj1.getActualBitmap().getHeight() / 2, obj1
                            .getX()
                            + obj1.getActualBitmap().getWidth() / 2, obj1
                            .getY()
                            - obj1.getActualBitmap().getHeight() / 2)) {
                        isscollide = true;
                    }
                }
            } else if (angle_quad == 2 || angle_quad == 3) {
                if (obj1.angle_quad == 2 || obj1.angle_quad == 3) {
                    if (segIntersection(getX()
                            - getActualBitmap().getWidth() / 2, getY()
                            + getActualBitmap().getHeight() / 2, getX()
                            + getActualBitmap().getWidth() / 2, getY()
                            - getActualBitmap().getHeight() / 2, obj1.getX()
                            - obj1.getActualBitmap().getWidth() / 2, obj1
                            .getY()
                            + obj1.getActualBitmap().getHeight() / 2, obj1
                            .getX()
                            + obj1.getActualBitmap().getWidth() / 2, obj1
                            .getY()
                            - obj1.getActualBitmap().getHeight() / 2)) {
                        isscollide = true;
                    }
                } else if (obj1.angle_quad == 1 || obj1.angle_quad == 4) {
                    if (segIntersection(getX()
                            - getActualBitmap().getWidth() / 2, getY()
                            + getActualBitmap().getHeight() / 2, getX()
                            + getActualBitmap().getWidth() / 2, getY()
                            - getActualBitmap().getHeight() / 2, obj1.getX()
                            - obj1.getActualBitmap().getWidth() / 2, obj1
                            .getY()
                            - obj1.getActualBitmap().getHeight() / 2, obj1
                            .getX()
                            + obj1.getActualBitmap().getWidth() / 2, obj1
                            .getY()
                            + obj1.getActualBitmap().getHeight() / 2)) {
                        isscollide = true;
                    }
                }
            }
        }

        // This returns the shared isscollide field, not a per-call result.
        return isscollide;
    }

    /**
     * Parametric segment test. b and d are the two direction vectors and b_dot_d_perp is their 2D
     * cross product. t and u locate the crossing along each segment, and both must lie in 0..1,
     * endpoints included. Example: (0,0)-(2,2) against (0,2)-(2,0) gives cross -8, c (0,2), t = -4
     * / -8 = 0.5 and u = 0.5, a hit at (1,1).
     */
    private boolean segIntersection(float lx1, float ly1, float lx2,
                                    float ly2, float obx3, float oby3, float obx4, float oby4) {

        boolean intersection = true;
        float bx = lx2 - lx1;
        float by = ly2 - ly1;
        float dx = obx4 - obx3;
        float dy = oby4 - oby3;

        float b_dot_d_perp = bx * dy - by * dx;

        // Parallel or collinear segments, and any zero-length segment, give a zero cross product
        // and count as not intersecting, even when they overlap.
        if (b_dot_d_perp == 0) {
            return false;
        }

        float cx = obx3 - lx1;
        float cy = oby3 - ly1;

        // Fraction along the first segment, 0 at (lx1, ly1) and 1 at (lx2, ly2), where the two
        // infinite lines meet.
        float t = (cx * dy - cy * dx) / b_dot_d_perp;
        if (t < 0 || t > 1) {

            return false;
        }

        // Matching fraction along the second segment, from (obx3, oby3) to (obx4, oby4).
        float u = (cx * by - cy * bx) / b_dot_d_perp;
        if (u < 0 || u > 1) {

            return false;
        }

        return intersection;
    }

    // This function is called in order to get the graphics object to draw
    // itself on an input canvas.  It takes, as input, the canvas on which
    // to draw the image.
    public void draw(Canvas canvas) {

        // The guide line is drawn only when the target lies ahead of the car in its straight-mode
        // direction. In map1level1 and map1level2, lanes 1 and 2 head right and lanes 3 and 4 head
        // left; map1level3 and map1level4 are the reverse. Other lanes or map names draw nothing.
        // The path is reset each time, so it holds a single segment.
        if (up_Event == true) {

            if (getlane() == 1 || getlane() == 2) {
                if (this.map.trim().equals("map1level3") || map.equals("map1level4")) {
                    if (getX() > fx) {
                        path.reset();
                        path.moveTo(getX(), getY());
                        path.lineTo(fx, fy);
                        canvas.drawPath(path, paint);
                    }
                } else if (map.equals("map1level1") || map.equals("map1level2")) {
                    if (getX() < fx) {
                        path.reset();
                        path.moveTo(getX(), getY());
                        path.lineTo(fx, fy);
                        canvas.drawPath(path, paint);
                    }
                }
            } else if (getlane() == 3 || getlane() == 4) {
                if (map.equals("map1level3") || map.equals("map1level4")) {
                    if (getX() < fx) {
                        path.reset();
                        path.moveTo(getX(), getY());
                        path.lineTo(fx, fy);
                        canvas.drawPath(path, paint);
                    }
                } else if (map.equals("map1level1") || map.equals("map1level2")) {
                    if (getX() > fx) {
                        path.reset();
                        path.moveTo(getX(), getY());
                        path.lineTo(fx, fy);
                        canvas.drawPath(path, paint);
                    }
                }
            }
        }
        // Adding 360 once folds a single negative turn into range, so -90 becomes 270. Headings
        // from update_physics are already non-negative.
        if (angle < 0) {
            angle = 360 + angle;
        }
        // Bounds are whole degrees, so a value strictly between 90 and 91, 180 and 181, or 270 and
        // 271 matches no branch and leaves the previous quadrant in place.
        if (old_angle >= 0 & old_angle <= 90) {
            old_angle_quad = 1;
        } else if (old_angle >= 91 & old_angle <= 180) {
            old_angle_quad = 2;
        } else if (old_angle >= 181 & old_angle <= 270) {
            old_angle_quad = 3;
        } else if (old_angle >= 271 & old_angle <= 360) {
            old_angle_quad = 4;
        }
        if (angle >= 0 & angle <= 90) {
            angle_quad = 1;
        } else if (angle >= 91 & angle <= 180) {
            angle_quad = 2;
        } else if (angle >= 181 & angle <= 270) {
            angle_quad = 3;
        } else if (angle >= 271 & angle <= 360) {
            angle_quad = 4;
        }

        // old_angle eases toward angle. If it is within 20 degrees it snaps, otherwise it steps 10
        // degrees per frame in the direction the quadrant change implies. Example: old 30, angle
        // 100 runs 30, 40 … 80, 90, and at 90 it sits inside the 80..120 window and snaps to 100.
        if (big_or_small == 0) {
            if (old_angle_quad == angle_quad && old_angle_quad != 0) {
                if ((old_angle > angle - 20) && (old_angle < angle + 20)) {
                    old_angle = angle;
                } else if (angle > old_angle) {
                    old_angle = old_angle + 10;
                } else if (angle < old_angle) {
                    old_angle = old_angle - 10;
                }
            } else if ((old_angle_quad == 1 && angle_quad == 2)
                    || (old_angle_quad == 1 && angle_quad == 3)
                    || (old_angle_quad == 2 && angle_quad == 3)
                    || (old_angle_quad == 3 && angle_quad == 4)
                    || (old_angle_quad == 2 && angle_quad == 4)) {
                if ((old_angle > angle - 20) && (old_angle < angle + 20)) {
                    old_angle = angle;
                } else {
                    old_angle = old_angle + 10;
                }
            } else if ((old_angle_quad == 2 && angle_quad == 1)
                    || (old_angle_quad == 3 && angle_quad == 1)
                    || (old_angle_quad == 3 && angle_quad == 2)
                    || (old_angle_quad == 4 && angle_quad == 3)
                    || (old_angle_quad == 4 && angle_quad == 2)) {
                if ((old_angle > angle - 20) && (old_angle < angle + 20)) {
                    old_angle = angle;
                } else {
                    old_angle = old_angle - 10;
                }
            } else if (old_angle_quad == 1 && angle_quad == 4) {
                if (old_angle < 2)
                    old_angle = 360;
                if ((old_angle > angle - 20) && (old_angle < angle + 20)) {
                    old_angle = angle;
                } else {
                    old_angle = old_angle - 1;
                }
            } else if (old_angle_quad == 4 && angle_quad == 1) {
                if (old_angle > 358)
                    old_angle = 0;
                if ((old_angle > angle - 20) && (old_angle < angle + 20)) {
                    old_angle = angle;
                } else {
                    old_angle = old_angle + 10;
                }

            }
        }
        if (cal_new_angle == true) {
            // Rebuilds the rotated copy from the eased old_angle instead of the target angle, so
            // the sprite turns gradually while the movement direction has already changed.
            mat = new Matrix();
            mat.postRotate((float) old_angle, getX(), getY());
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), mat, true);

        }

        // Centring uses the current rotated copy's size, so (x, y) stays at the visual centre
        // while the bounding box grows and shrinks with rotation.
        canvas.drawBitmap(bitmap2, x - (bitmap2.getWidth() / 2), y
                - (bitmap2.getHeight() / 2), bitmapPaint);
        // The badge sits on one side of the centre. With a badge 30 wide and x 100, its left edge
        // lands at 100, just right of centre, or at 70 = (100 - 15) - 15, ending at the centre. In
        // map1level1 and map1level2 the lane-to-side mapping is swapped.
        if (!this.map.equals("map1level1") && !this.map.equals("map1level2")) {
            if (this.lane == 1 || this.lane == 2) {

                canvas.drawBitmap(bitmapNo, x, y - (bitmapNo.getHeight() / 2),
                        bitmapPaint);
            } else if (this.lane == 3 || this.lane == 4) {
                canvas.drawBitmap(bitmapNo, (x - (bitmapNo.getWidth() / 2))
                                - (bitmapNo.getWidth() / 2),
                        y - (bitmapNo.getHeight() / 2), bitmapPaint);
            }
        } else {
            if (this.lane == 1 || this.lane == 2) {
                canvas
                        .drawBitmap(bitmapNo, (x - (bitmapNo.getWidth() / 2))
                                        - (bitmapNo.getWidth() / 2),
                                y - (bitmapNo.getHeight() / 2), bitmapPaint);
            } else if (this.lane == 3 || this.lane == 4) {
                canvas.drawBitmap(bitmapNo, x,
                        y - (bitmapNo.getHeight() / 2), bitmapPaint);
            }
        }
    }

    /**
     * The width argument shadows the width field and sets the screen edge used for the
     * out-of-width tests below.
     */
    public void update_physics(int height, int width) {

        if (flgturn == true) {
            // Arrival window is strict: x within 25 and y within 5 of the target. Example: target
            // (200, 300) and car (180, 303) qualifies, but (175, 300) does not.
            if (getX() > (fx - 25) && x < (fx + 25) && getY() > (fy - 5)
                    && y < (fy + 5)) {

                flgturn = false;
                flgCarReached = true;
                // On arrival the heading snaps to the lane's straight-mode direction, 0 for
                // rightward and 180 for leftward. Map names not listed leave angle unchanged.
                if (getlane() == 3 || getlane() == 4) {
                    if (map.equals("map1level3") || map.equals("map1level4"))
                        angle = 0;
                    else if (map.equals("map1level1") || map.equals("map1level2"))
                        angle = 180;
                } else if (getlane() == 1 || getlane() == 2) {
                    if (map.equals("map1level3") || map.equals("map1level4"))
                        angle = 180;
                    else if (map.equals("map1level1") || map.equals("map1level2"))
                        angle = 0;

                }
                // old_angle is not changed here, so draw then eases it toward the snapped heading,
                // and if cal_new_angle is set, draw replaces this copy on the next frame.
                mat = new Matrix();
                mat.postRotate((float) angle, getX(), getY());
                bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), mat, true);

            }
            // Runs after the arrival test, and the move below still runs in the same call even
            // when the car has just arrived. old_angle takes the previous heading first, so easing
            // starts from where the car was pointing.
            if (flgdelta == true) {
                old_angle = angle;
                cal_new_angle = true;
                new_angle = old_angle;
                deltaX = fx - x;
                deltaY = fy - y;
                // With y growing downward, a positive deltaY gives an angle between 0 and pi,
                // which points down the screen.
                degree = Math.atan2(deltaY, deltaX);
                // Example: deltaX = 10 and deltaY = 10 give atan2 = 0.785 rad, which is 45.0.
                angle = degree * 180 / Math.PI;
                flgdelta = false;
                // atan2 returns -pi..pi, so angle lies in -180..180 before this step. Adding 360
                // maps, for example, -45 to 315.
                if (angle < 0) {
                    angle = 360 + angle;
                }
            }

            // Every sign branch reduces to y += sin * mouse_speed and x += cos * mouse_speed. With
            // mouse_speed 2 at 45 degrees, each axis moves about 1.41 px. When deltaX is exactly
            // 0, the car moves straight up or down.
            if (deltaX > 0) {
                if (deltaY > 0) {

                    y = (float) (y + ((float) (Math.sin(degree)) * (double) mouse_speed));
                    setY(y);
                } else {

                    y = (float) (y - (((float) (Math.sin(degree)) * -1) * (double) (mouse_speed)));
                    setY(y);
                }

                x = (float) (x + ((float) (Math.cos(degree)) * (double) (mouse_speed)));
                setX(x);
            } else {
                if (deltaY > 0) {

                    y = (float) (y + ((float) (Math.sin(degree))) * (double) (mouse_speed));
                    setY(y);
                } else {

                    y = (float) (y - (((float) (Math.sin(degree)) * -1) * (double) (mouse_speed)));
                    setY(y);
                }

                x = (float) (x - (((float) (Math.cos(degree)) * -1) * (double) (mouse_speed)));
                setX(x);
            }

        } else if (flgturn == false) {
            // Straight mode: in map1level1 and map1level2, lanes 1 and 2 move right and lanes 3
            // and 4 move left. Any other map name gives no straight motion.
            if (map.equals("map1level1") || map.equals("map1level2")) {
                if (this.lane == 1 || this.lane == 2) {
                    // Flagged once x passes width + 25. Example: width 480, ObjSpeed 2, starting
                    // at x 0 gives x 506 after 253 frames. x at or below 0 arms increase_x again.
                    if (x > (width + 25))
                        flgOutOfwidth = true;
                    else if (x <= 0) {
                        increase_x = true;

                    }

                    if (increase_x)
                        x = x + (ObjSpeed);
                } else if (this.lane == 3 || this.lane == 4) {
                    // Flagged below -25. Motion starts only once decrease_x has latched because x
                    // was seen beyond width, so a car placed on screen stays where it is.
                    if (x < -25)
                        flgOutOfwidth = true;
                    else if (x > width) {
                        decrease_x = true;
                    }
                    if (decrease_x)
                        x = x - (ObjSpeed);

                }
            } else if (map.equals("map1level3") || map.equals("map1level4")) {
                // In map1level3 and map1level4, lanes 1 and 2 move left, starting only after x has
                // been seen beyond width, and are flagged once x drops below 0.
                if (this.lane == 1 || this.lane == 2) {
                    if (x < 0)
                        flgOutOfwidth = true;
                    else if (x > (width)) {
                        decrease_x = true;

                    }

                    if (decrease_x)
                        x = x - (ObjSpeed);
                } else if (this.lane == 3 || this.lane == 4) {
                    // Lanes 3 and 4 move right from the start, since increase_x begins true, and
                    // are flagged once x exceeds width, with no 25 pixel margin.
                    if (x > width)
                        flgOutOfwidth = true;
                    else if (x <= 0) {
                        increase_x = true;

                    }

                    if (increase_x)
                        x = x + (ObjSpeed);

                }
            }
        }

    }

}
