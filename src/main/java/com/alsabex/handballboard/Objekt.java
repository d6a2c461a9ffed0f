/*
 * Holds one drawn segment from (x1, y1) to (x2, y2) with four Boolean flags and its own Paint.
 * getPath builds a fresh two-point Path on each call and, when sipkaPrerusovana is set, also
 * switches p to a dashed stroke.
 */
package com.alsabex.handballboard;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

public class Objekt {
    Paint p = new Paint();
    float x1;
    float x2;
    float y1;
    float y2;
    Boolean sipkaPlna;
    Boolean sipkaPrerusovana;
    Boolean cara;
    Boolean area;

    public Objekt(float x1, float y1, float x2, float y2, Paint paint, Boolean sipkaPlna, Boolean sipkaPrerusovana, Boolean cara, Boolean area) {
        this.x1 = x1;
        this.x2 = x2;
        this.y1 = y1;
        this.y2 = y2;
        this.sipkaPlna = sipkaPlna;
        this.sipkaPrerusovana = sipkaPrerusovana;
        this.cara = cara;
        this.area = area;

        // Only stroke width and color are copied into this object's own Paint, so the caller can
        // change or reuse its Paint afterwards.
        p.setStrokeWidth(paint.getStrokeWidth());
        p.setColor(paint.getColor());
    }

    public Path getPath() {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);

        if (sipkaPrerusovana) {
            p.setStyle(Paint.Style.STROKE);
            // The intervals alternate drawn and blank lengths (5 on, 10 off, 15 on, 20 off), so
            // the pattern repeats every 50 units.
            p.setPathEffect(new DashPathEffect(new float[]{5, 10, 15, 20}, 0));
        }

        return path;
    }

}
