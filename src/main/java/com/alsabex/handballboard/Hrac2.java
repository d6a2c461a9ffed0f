/*
 * Same shape as Hrac, holding position, Paint, cislo, cisloZobrazeno and jmeno, but kept as a
 * separate type.
 */
package com.alsabex.handballboard;

import android.graphics.Paint;

public class Hrac2 {
    float x,y;
    Paint p;
    int cislo, cisloZobrazeno;

    String jmeno;

    public Hrac2(float x, float y, Paint p, int cislo, int cisloZobrazeno, String jmeno){
        this.x = x;
        this.y = y;
        this.p = p;
        this.cislo = cislo;
        this.cisloZobrazeno = cisloZobrazeno;
        this.jmeno = jmeno;
    }
}
