/*
 * Plain mutable holder of an x/y position, the Paint used to draw it, int fields cislo and
 * cisloZobrazeno, and jmeno.
 */
package com.alsabex.handballboard;

import android.graphics.Paint;

public class Hrac {
    float x,y;
    Paint p;
    int cislo, cisloZobrazeno;

    String jmeno;

    public Hrac(float x, float y, Paint p, int cislo, int cisloZobrazeno, String jmeno){
        this.x = x;
        this.y = y;
        this.p = p;
        this.cislo = cislo;
        this.cisloZobrazeno = cisloZobrazeno;
        this.jmeno = jmeno;
    }
}
