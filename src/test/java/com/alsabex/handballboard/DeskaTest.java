/*
 * Robolectric tests of the board's touch tools. Each test selects a tool button and sends taps,
 * drags or raw MotionEvents through ZakladTestu helpers. It then inspects the lists on
 * MainActivity.hriste and the pen string MainActivity.strT. Several checks depend on list order,
 * since a moved item is found at the end of its list.
 */
package com.alsabex.handballboard;

import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Items placed, moved and deleted on the board with the tools, and picked up with no tool chosen.
 */
public class DeskaTest extends ZakladTestu {
    /**
     * The board from MainActivity.hriste, read directly for item lists, numbers, positions and
     * paints.
     */
    private Hriste hriste;

    @Before
    public void start() {
        spust();
        hriste = MainActivity.hriste;
    }

    /**
     * Selects a tool and returns its toggle so the test can check later whether the tool stays
     * selected.
     */
    private ToggleButton nastroj(int id) {
        klikni(id);
        return view(id);
    }

    @Test
    public void hraciObouTymuDostanouNejnizsiVolneCisloAPosunPonechaCislo() {
        nastroj(R.id.tbtnHrac1);
        tukni(50, 50);
        tukni(150, 50);
        // The drag starts on player 1 and moves it. The moved player is now at index 1 and keeps
        // number 1, while player 2 has shifted to index 0.
        tah(50, 50, 60, 200);
        assertEquals(2, hriste.hraci1.size());
        Hrac posunuty = hriste.hraci1.get(1);
        assertEquals(1, posunuty.cislo);
        assertEquals(60, posunuty.x, 0.01);
        assertEquals(200, posunuty.y, 0.01);
        assertEquals(2, hriste.hraci1.get(0).cislo);

        // Team 2 is numbered on its own, so its second player gets 2, and it is painted with
        // pHrac2's colour.
        nastroj(R.id.tbtnHrac2);
        tukni(250, 300);
        tukni(250, 100);
        assertEquals(2, hriste.hraci2.size());
        assertEquals(2, hriste.hraci2.get(1).cislo);
        assertEquals(MainActivity.pHrac2.getColor(), hriste.hraci2.get(0).p.getColor());
    }

    @Test
    public void novyHracZaplniMezeruPoSmazanem() {
        nastroj(R.id.tbtnHrac1);
        tukni(50, 50);
        tukni(150, 50);
        tukni(250, 50);
        nastroj(R.id.tbtnDelete);
        // Deleting the middle player frees number 2. The next player takes that lowest free
        // number, at index 2, and the one after it gets 4, since 1 to 3 are taken.
        tukni(150, 50);
        nastroj(R.id.tbtnHrac1);
        tukni(150, 250);
        tukni(250, 250);
        assertEquals(2, hriste.hraci1.get(2).cislo);
        assertEquals(4, hriste.hraci1.get(3).cislo);
    }

    @Test
    public void micekJdeZaPrstemANastrojSeUvolni() {
        ToggleButton micek = nastroj(R.id.tbtnMicek);
        dotek(MotionEvent.ACTION_DOWN, 100, 100);
        dotek(MotionEvent.ACTION_MOVE, 120, 130);
        // The ball tool stays selected while the finger is down. After ACTION_UP the ball sits at
        // the last point and the tool is released.
        assertTrue(micek.isChecked());
        dotek(MotionEvent.ACTION_UP, 120, 130);
        assertEquals(120, hriste.micekX, 0.01);
        assertEquals(130, hriste.micekY, 0.01);
        assertFalse(micek.isChecked());
    }

    @Test
    public void znackaPoPosunuPonechaCisloIBarvu() {
        nastroj(R.id.tbtnCtverecek);
        tukni(50, 50);
        tukni(150, 50);
        int puvodni = hriste.ctverecky.get(0).p.getColor();
        view(R.id.tbtnCtverecek).performLongClick();
        // A long press opens the colour dialog, and red becomes the colour for squares placed
        // after this.
        klikniVDialogu(R.id.cred);

        // Square 1 is moved to the end of the list (index 1) and keeps its number and old colour.
        // The new square gets number 3 and is red.
        tah(50, 50, 80, 250);
        tukni(250, 250);
        Ctverecek posunuty = hriste.ctverecky.get(1);
        assertEquals(1, posunuty.cislo);
        assertEquals(80, posunuty.x, 0.01);
        assertEquals(puvodni, posunuty.p.getColor());
        assertEquals(3, hriste.ctverecky.get(2).cislo);
        assertEquals(0xFFFF0000, hriste.ctverecky.get(2).p.getColor());
    }

    @Test
    public void tahNechaJedenTvarVBarveNastroje() {
        nastroj(R.id.tbtnCara);
        dotek(MotionEvent.ACTION_DOWN, 10, 10);
        dotek(MotionEvent.ACTION_MOVE, 100, 20);
        dotek(MotionEvent.ACTION_MOVE, 200, 30);
        // Moves during a drag update one shape instead of adding a shape per MOVE event.
        assertEquals(1, hriste.objekty.size());
        dotek(MotionEvent.ACTION_UP, 200, 30);
        nastroj(R.id.tbtnSipkaPlna);
        tah(10, 60, 200, 60);
        nastroj(R.id.tbtnSipkaPrerusovana);
        tah(10, 110, 200, 110);
        nastroj(R.id.tbtnArea);
        tah(10, 160, 200, 260);

        // Each of the four tools adds one object with its own flag, and each paint matches that
        // tool's paint on MainActivity.
        assertEquals(4, hriste.objekty.size());
        Objekt cara = hriste.objekty.get(0);
        assertTrue(cara.cara);
        assertEquals(200, cara.x2, 0.01);
        assertEquals(MainActivity.pCara.getColor(), cara.p.getColor());
        assertTrue(hriste.objekty.get(1).sipkaPlna);
        assertEquals(MainActivity.pSipkaPlna.getColor(), hriste.objekty.get(1).p.getColor());
        assertTrue(hriste.objekty.get(2).sipkaPrerusovana);
        assertEquals(MainActivity.pSipkaPrerusovana.getColor(), hriste.objekty.get(2).p.getColor());
        assertTrue(hriste.objekty.get(3).area);
        assertEquals(260, hriste.objekty.get(3).y2, 0.01);
    }

    @Test
    public void tuzkaKresliAZapiseTahDoStrT() {
        nastroj(R.id.tbtnTuzka);
        dotek(MotionEvent.ACTION_DOWN, 10, 10);
        dotek(MotionEvent.ACTION_MOVE, 12, 12);
        dotek(MotionEvent.ACTION_MOVE, 40, 50);
        dotek(MotionEvent.ACTION_UP, 40, 50);
        tah(100, 100, 100, 150);

        assertEquals(2, hriste.tuzky.size());
        int barva = MainActivity.pTuzka.getColor();
        // Each stroke is written as start x;y;colour, then "!" with a point, and ends with "!/".
        // In the first stroke the small move to (12,12) leaves no point, while (40,50) does.
        assertEquals("10.0;10.0;" + barva + "!40.0;50.0!/100.0;100.0;" + barva + "!100.0;150.0!/", MainActivity.strT);
    }

    @Test
    public void tuzkaBehemPrehravaniOdmitnuta() {
        klikni(R.id.tbtnAnimace);
        klikni(R.id.btnAnimPlus);
        klikni(R.id.btnAnimPlus);
        // Playback runs with two frames, so selecting the pen must be refused with a toast.
        klikni(R.id.tbtnAnimPlay);

        ToggleButton tuzka = nastroj(R.id.tbtnTuzka);
        assertFalse(tuzka.isChecked());
        assertEquals("Pause animation to use pen", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Types text into the open text dialog and confirms it.
     */
    private void napis(String text) {
        ((EditText) dialog().findViewById(R.id.etDialogText)).setText(text);
        klikniVDialogu(R.id.btnDialogTextOk);
    }

    @Test
    public void textSeVlozi_PrazdnyOdmitne_APosune() {
        nastroj(R.id.tbtnText);
        tukni(100, 100);
        napis("");
        assertEquals("Text is too short", ShadowToast.getTextOfLatestToast());
        // An empty text keeps the dialog open. The next text is stored with its spaces trimmed, as
        // "Blok".
        assertTrue(dialog().isShowing());
        napis(" Blok ");
        assertFalse(dialog().isShowing());
        tukni(200, 250);
        napis("Clona");

        assertEquals(2, hriste.texty.size());
        assertEquals("Blok", hriste.texty.get(0).text);
        assertEquals(100, hriste.texty.get(0).x, 0.01);
        // Dragging from an existing text with the text tool moves it without adding another, so
        // there are still 2 texts.
        tah(100, 100, 150, 300);
        assertEquals(150, hriste.texty.get(0).x, 0.01);
        assertEquals(300, hriste.texty.get(0).y, 0.01);
        assertEquals(2, hriste.texty.size());
    }

    @Test
    public void mazaniOdebereJednuVecPodPrstemVPoradi() {
        nastroj(R.id.tbtnHrac1);
        tukni(100, 100);
        nastroj(R.id.tbtnHrac2);
        tukni(100, 100);
        nastroj(R.id.tbtnCtverecek);
        tukni(250, 100);
        nastroj(R.id.tbtnCara);
        tah(10, 300, 200, 300);
        nastroj(R.id.tbtnTuzka);
        tah(10, 200, 60, 200);
        tah(10, 250, 120, 250);
        // split drops the "/" separators, so it is added back to get the second stroke's exact
        // string.
        String druhyTah = MainActivity.strT.split("/")[1] + "/";

        nastroj(R.id.tbtnDelete);
        // Each tap removes one item only: at (100,100) the team-2 player goes first, then the
        // team-1 player.
        tukni(100, 100);
        assertEquals(0, hriste.hraci2.size());
        assertEquals(1, hriste.hraci1.size());
        tukni(100, 100);
        assertEquals(0, hriste.hraci1.size());
        // The tap on the first stroke's end point removes that stroke and its part of strT,
        // leaving only the second stroke.
        tukni(60, 200);
        assertEquals(1, hriste.tuzky.size());
        assertEquals(druhyTah, MainActivity.strT);
        tukni(200, 300);
        assertEquals(0, hriste.objekty.size());
        assertEquals(1, hriste.ctverecky.size());
        tukni(250, 100);
        assertEquals(0, hriste.ctverecky.size());
    }

    @Test
    public void mazaniZasahneJenMeneNezTricetPixelu() {
        nastroj(R.id.tbtnHrac1);
        tukni(100, 100);
        nastroj(R.id.tbtnDelete);
        // (130,100) and (100,70) are exactly 30 px off on one axis and miss. (129,71) is 29 px off
        // on each axis and hits, even though its straight-line distance is about 41, so the limit
        // is checked on each axis, below 30.
        tukni(130, 100);
        tukni(100, 70);
        assertEquals(1, hriste.hraci1.size());
        tukni(129, 71);
        assertEquals(0, hriste.hraci1.size());
    }

    @Test
    public void bezNastrojeTahPresuneVecANastrojPusti() {
        ToggleButton hrac = nastroj(R.id.tbtnHrac1);
        tukni(100, 100);
        tukni(200, 100);
        nastroj(R.id.tbtnCtverecek);
        tukni(100, 250);
        // Clicking the selected square tool again deselects it, so no tool is active for the drags
        // below.
        klikni(R.id.tbtnCtverecek);

        // With no tool, the drag moves the player under the finger and leaves the team-1 tool
        // unchecked.
        tah(100, 100, 150, 300);
        assertFalse(hrac.isChecked());
        Hrac presunuty = hriste.hraci1.get(1);
        assertEquals(1, presunuty.cislo);
        assertEquals(150, presunuty.x, 0.01);

        // The drag moves the square without adding one; it stays a single square, number 1.
        tah(100, 250, 30, 30);
        assertFalse(((ToggleButton) view(R.id.tbtnCtverecek)).isChecked());
        assertEquals(1, hriste.ctverecky.size());
        assertEquals(30, hriste.ctverecky.get(0).x, 0.01);
        assertEquals(1, hriste.ctverecky.get(0).cislo);
    }
}
