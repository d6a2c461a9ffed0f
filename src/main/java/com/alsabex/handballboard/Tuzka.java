/*
 * Holds one freehand stroke as a Path, with stroke width and color copied from the given Paint;
 * the constructor starts the path at (mX, mY) and getTuzkaPath extends it.
 */
package com.alsabex.handballboard;

import android.graphics.Paint;
import android.graphics.Path;

public class Tuzka {
    Paint p = new Paint();
    Path tuzkaPath;
    float mX, mY, x2, y2;

    public Tuzka(float mX, float mY, float x2, float y2, Paint paint) {
        this.x2 = x2;
        this.y2 = y2;

        p.setStrokeWidth(paint.getStrokeWidth());
        p.setColor(paint.getColor());

        this.mX = mX;
        this.mY = mY;

        tuzkaPath = new Path();
        tuzkaPath.moveTo(mX, mY);
    }

    // Smooths the stroke with a quadratic curve ending midway to the next point
    public Path getTuzkaPath() {
        // Example: mX, mY = 0, 0 and x2, y2 = 10, 20 give control point (0, 0) and end point (5,
        // 10).
        tuzkaPath.quadTo(mX, mY, (x2+mX)/2, (y2+mY)/2);
        mX = x2;
        mY = y2;

        return tuzkaPath;
    }
}
