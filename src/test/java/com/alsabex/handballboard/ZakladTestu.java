package com.alsabex.handballboard;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as Android does and drives it as a user would: touches on the board, clicks
 * on its buttons and on the dialogs they open.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ZakladTestu {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /**
     * MainActivity keeps its state in static fields, which outlive one test in Robolectric.
     */
    @Before
    public void vynulujStav() {
        MainActivity.idAnimace = 0;
        MainActivity.idLastAnim = 0;
        MainActivity.arrayListAnimTbtns.clear();
        MainActivity.strT = "";
        MainActivity.maluje = false;
        MainActivity.malujeAnimaci = false;
        MainActivity.animacePlay = 0;
        MainActivity.video = false;
        MainActivity.videoNovaOrientace = false;
    }

    protected MainActivity spust() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        pockej(1000);
        return activity;
    }

    protected void pockej(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected int pocet(String sql) {
        Cursor c = MainActivity.db.rawQuery(sql, null);
        c.moveToFirst();
        return c.getInt(0);
    }

    protected String retezec(String sql) {
        Cursor c = MainActivity.db.rawQuery(sql, null);
        c.moveToFirst();
        return c.getString(0);
    }

    /**
     * A folder under the app's folder on external storage, made if missing.
     */
    protected File slozka(String cesta) {
        File f = new File(Environment.getExternalStorageDirectory(), "HandballBoard/" + cesta);
        f.mkdirs();
        return f;
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected void klikni(int id) {
        view(id).performClick();
        pockej(0);
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected void klikniVDialogu(int id) {
        dialog().findViewById(id).performClick();
        pockej(0);
    }

    /**
     * The dialogs' lists are laid out by code: a row a record, holding its name as a TextView and
     * its buttons in the order the code adds them.
     */
    protected TextView polozka(Dialog d, int seznam, String nazev) {
        ViewGroup ll = d.findViewById(seznam);
        for (int i = 0; i < ll.getChildCount(); i++) {
            ViewGroup radek = (ViewGroup) ll.getChildAt(i);
            for (int j = 0; j < radek.getChildCount(); j++) {
                View v = radek.getChildAt(j);
                if (!(v instanceof Button) && v instanceof TextView
                        && ((TextView) v).getText().toString().equals(nazev)) {
                    return (TextView) v;
                }
            }
        }
        return null;
    }

    protected View tlacitkoRadku(Dialog d, int seznam, String nazev, int poradi) {
        return ((ViewGroup) polozka(d, seznam, nazev).getParent()).getChildAt(poradi);
    }

    protected void klikniNaRadek(Dialog d, int seznam, String nazev) {
        polozka(d, seznam, nazev).performClick();
        pockej(100);
    }

    protected void dotek(int akce, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, akce, x, y, 0);
        MainActivity.hriste.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Finger down at the first point, one move to the second and up there.
     */
    protected void tah(float x1, float y1, float x2, float y2) {
        dotek(MotionEvent.ACTION_DOWN, x1, y1);
        dotek(MotionEvent.ACTION_MOVE, x2, y2);
        dotek(MotionEvent.ACTION_UP, x2, y2);
        pockej(0);
    }

    protected void tukni(float x, float y) {
        tah(x, y, x, y);
    }
}
