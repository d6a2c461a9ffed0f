/*
 * Holds one text label at (x, y), keeping only the color of the given Paint in its own Paint p.
 */
package com.alsabex.handballboard;

import android.graphics.Paint;

public class Text {
    Paint p = new Paint();
    float x;
    float y;
    String text;

    public Text(float x, float y, Paint paint, String text) {
        this.x = x;
        this.y = y;
        this.text = text;

        p.setColor(paint.getColor());
    }
}
