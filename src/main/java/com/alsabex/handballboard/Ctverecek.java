/*
 * Holds an x/y position, a number and its own Paint; it copies only the stroke width and colour,
 * so later changes to the source paint leave it unchanged.
 */
package com.alsabex.handballboard;

import android.graphics.Paint;

public class Ctverecek {
    float x, y;
    Paint p = new Paint();
    int cislo;

    public Ctverecek(float x, float y, Paint paint, int cislo) {
        this.x = x;
        this.y = y;
        this.p.setStrokeWidth(paint.getStrokeWidth());
        this.p.setColor(paint.getColor());
        this.cislo = cislo;
    }
}
