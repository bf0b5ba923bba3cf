/*
 * Holds a hurdle's fixed centre, its image and a shown flag that starts true. Only the flag can
 * change after construction.
 */
package com.ralmero.trafficlanecontrolpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A fixed obstacle in a lane. (x, y) is its centre, as for a car, and it can be bought off the
 * road, which hides it.
 */
public class Hurdle {

    private int x, y;
    private Bitmap bitmap;
    private boolean hurdleShow = true;

    public Hurdle(int x, int y, Bitmap bitmap) {
        this.x = x;
        this.y = y;
        this.bitmap = bitmap;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setHurdleShow(boolean show) {
        hurdleShow = show;
    }

    public boolean getHurdleShow() {
        return hurdleShow;
    }

    // The bitmap is centred on (x, y), the same way DragGraphicObject draws a car.
    public void draw(Canvas canvas) {
        // Example: a 40 by 20 bitmap centred at (320, 149) is drawn from the top-left corner (300,
        // 139). On odd sizes, integer division drops the half pixel.
        canvas.drawBitmap(bitmap, x - (bitmap.getWidth() / 2), y
                - (bitmap.getHeight() / 2), null);
    }
}
