/*
 * Robolectric tests that drive the animation panel of MainActivity. Each test builds frames by
 * tapping and dragging on the board through helpers inherited from ZakladTestu. It then checks
 * MainActivity's static state (frame buttons, idAnimace, idLastAnim, animacePlay) together with
 * the SQLite tables Animace, Taktika and AnimaceNastaveni. start runs before every test and leaves
 * the activity launched with the panel open. dvaSnimky is the two-frame setup most tests begin
 * from, and pockej pauses let the timed moves between frames finish before positions are read.
 */
package com.alsabex.handballboard;

import android.Manifest;
import android.app.Dialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Animation frames added and shown, played, saved, loaded, edited, deleted, exported, imported
 * and reset.
 */
public class AnimaceTest extends ZakladTestu {
    /**
     * The board object held in MainActivity.hriste, taken once after launch; tests read its player
     * lists and ball coordinates directly.
     */
    private Hriste hriste;

    @Before
    public void start() {
        // Write permission is granted before launch because the export and import test creates
        // files in external storage folders.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        spust();
        hriste = MainActivity.hriste;
        // Opens the animation panel so btnAnimPlus, the frame buttons and tbtnAnimVice are
        // reachable in every test.
        klikni(R.id.tbtnAnimace);
    }

    /**
     * Frames are numbered from 1 on their buttons while the list is zero-based, so snimek(1)
     * returns element 0.
     */
    private ToggleButton snimek(int poradi) {
        return MainActivity.arrayListAnimTbtns.get(poradi - 1);
    }

    /**
     * Frame 1: player 1 at (50, 50), player 2 at (250, 50), ball at (100, 100). Frame 2: player 1
     * at (150, 250), player 2 deleted, ball at (200, 300).
     */
    private void dvaSnimky() {
        klikni(R.id.tbtnHrac1);
        tukni(50, 50);
        tukni(250, 50);
        klikni(R.id.tbtnMicek);
        tukni(100, 100);
        // This first btnAnimPlus stores the board as frame 1; the steps that follow change the
        // board into frame 2.
        klikni(R.id.btnAnimPlus);
        klikni(R.id.tbtnHrac1);
        // With the team-1 tool still selected, a drag that starts on player 1 moves that player
        // instead of placing a new one, as DeskaTest shows.
        tah(50, 50, 150, 250);
        klikni(R.id.tbtnDelete);
        tukni(250, 50);
        klikni(R.id.tbtnMicek);
        tukni(200, 300);
        klikni(R.id.btnAnimPlus);
    }

    /**
     * Finds a team-1 player by its number, or returns null if there is none; the tests use null to
     * see that player 2 is gone in frame 2.
     */
    private Hrac hrac(int cislo) {
        for (Hrac h : hriste.hraci1) {
            if (h.cislo == cislo) return h;
        }
        return null;
    }

    @Test
    public void snimkyPribyvajiATlacitkoUkazeSvujSnimek() {
        dvaSnimky();
        assertEquals(2, MainActivity.llAnimace.getChildCount());
        assertEquals("2", snimek(2).getText().toString());
        assertTrue(snimek(2).isChecked());
        assertFalse(snimek(1).isChecked());
        // Each added frame is one Taktika row linked to the current animation id, so two clicks on
        // btnAnimPlus give 2 rows.
        assertEquals(2, pocet("SELECT COUNT(*) FROM Taktika WHERE animace = " + MainActivity.idAnimace));

        snimek(1).performClick();
        pockej(1000);
        assertEquals(50, hrac(1).x, 0.01);
        assertEquals(50, hrac(1).y, 0.01);
        assertEquals(250, hrac(2).x, 0.01);
        assertEquals(100, hriste.micekX, 0.01);
        // The button of the frame being shown ends up disabled.
        assertFalse(snimek(1).isEnabled());
    }

    @Test
    public void hraciStejnehoCislaDojedouNaPolohyDalsihoSnimku() {
        dvaSnimky();
        snimek(1).performClick();
        pockej(1000);
        Hrac prvni = hrac(1);
        snimek(2).performClick();
        // After 100 ms player 1 is strictly between 50 and 150, so the change of frame moves it
        // step by step. Player 2 has no match in frame 2 and is already removed.
        pockej(100);
        assertTrue(prvni.x > 50 && prvni.x < 150);
        assertNull(hrac(2));
        pockej(1000);
        // The same Hrac instance reaches the target, so a player whose number appears in both
        // frames is moved, not recreated.
        assertTrue(prvni == hrac(1));
        assertEquals(150, prvni.x, 0.01);
        assertEquals(250, prvni.y, 0.01);
        assertEquals(200, hriste.micekX, 0.01);

        // The query uses frame 1's button id as the Taktika row _id and sets that row's tuzky
        // column to '/'. The frame must still load, and malujeAnimaci must be false afterwards.
        MainActivity.db.execSQL("UPDATE Taktika SET tuzky = '/' WHERE _id = " + snimek(1).getId());
        snimek(1).performClick();
        pockej(1000);
        assertEquals(50, prvni.x, 0.01);
        assertFalse(MainActivity.malujeAnimaci);
    }

    @Test
    public void prehraniJdeSnimkyPoPoradeAPakSkonci() {
        ToggleButton play = view(R.id.tbtnAnimPlay);
        klikni(R.id.tbtnAnimPlay);
        assertFalse(play.isChecked());
        // Play is refused with no frames and again with only one; each time the toggle is
        // unchecked again and a toast says why.
        assertEquals("No frames in animation", ShadowToast.getTextOfLatestToast());
        klikni(R.id.btnAnimPlus);
        klikni(R.id.tbtnAnimPlay);
        assertFalse(play.isChecked());
        assertEquals("Add more frames into animation", ShadowToast.getTextOfLatestToast());

        klikni(R.id.tbtnAnimVice);
        klikni(R.id.btnAnimReset);
        // Resetting removes the single frame added above, so dvaSnimky starts from an empty
        // animation.
        klikniVDialogu(R.id.btnDialogResetYes);
        dvaSnimky();
        klikni(R.id.tbtnAnimPlay);
        assertTrue(play.isChecked());
        assertEquals(1, MainActivity.animacePlay);
        TreeSet<Float> polohy = new TreeSet<>();
        // The loop samples player 1's x every 10 ms, 200 times in all. The TreeSet keeps only
        // distinct values, so more than 40 of them shows the move ran in many small steps starting
        // from 50.
        for (int i = 0; i < 200; i++) {
            pockej(10);
            polohy.add(hrac(1).x);
        }
        assertEquals(50, polohy.first(), 0.01);
        assertTrue(polohy.size() > 40);
        assertEquals(150, hrac(1).x, 0.01);
        assertEquals(200, hriste.micekX, 0.01);
        // Playback stops by itself on the last frame: the toggle is unchecked and animacePlay
        // drops from 1 back to 0.
        assertFalse(play.isChecked());
        assertEquals(0, MainActivity.animacePlay);
    }

    /**
     * tbtnAnimVice is a toggle, so it is clicked only when it is off; clicking it again would hide
     * the save controls. Save is pressed before and after the name is typed.
     */
    private void ulozAnimaci(String nazev) {
        if (!((ToggleButton) view(R.id.tbtnAnimVice)).isChecked()) {
            klikni(R.id.tbtnAnimVice);
        }
        klikni(R.id.btnAnimSave);
        ((EditText) view(R.id.etAnimace)).setText(nazev);
        klikni(R.id.btnAnimSave);
    }

    @Test
    public void ulozeniChceSnimkyAJmenoADalsiSnimkyJdouDoNove() {
        klikni(R.id.tbtnAnimVice);
        klikni(R.id.btnAnimSave);
        assertEquals("No frames in animation", ShadowToast.getTextOfLatestToast());
        dvaSnimky();
        int id = MainActivity.idAnimace;
        ulozAnimaci("");
        // An empty name is refused with a toast. The second save succeeds and stores the name with
        // its outer spaces trimmed, as "Utok".
        assertEquals("Enter animation name", ShadowToast.getTextOfLatestToast());
        ulozAnimaci(" Utok ");

        Cursor c = MainActivity.db.rawQuery("SELECT nazev, hidden FROM Animace WHERE _id = " + id, null);
        c.moveToFirst();
        assertEquals("Utok", c.getString(0));
        assertEquals(0, c.getInt(1));
        assertEquals(id, MainActivity.idLastAnim);
        // After a save, a new frame goes into a fresh animation id: the saved one keeps its 2 rows
        // and the new one has 1.
        klikni(R.id.btnAnimPlus);
        assertEquals(2, pocet("SELECT COUNT(*) FROM Taktika WHERE animace = " + id));
        assertEquals(1, pocet("SELECT COUNT(*) FROM Taktika WHERE animace = " + MainActivity.idAnimace));
    }

    /**
     * Opens the list of saved animations, first showing the extra controls if they are hidden, and
     * returns the dialog now on top.
     */
    private Dialog animace() {
        if (!((ToggleButton) view(R.id.tbtnAnimVice)).isChecked()) {
            klikni(R.id.tbtnAnimVice);
        }
        klikni(R.id.btnAnimLoad);
        return dialog();
    }

    @Test
    public void nacteniUkazeSnimkyPrvniNakresliARychlostSeUlozi() {
        dvaSnimky();
        ulozAnimaci("Utok");
        // Adds an animation directly with orientace 2, the value NastaveniTest stores for
        // landscape. The portrait list must leave it out.
        MainActivity.db.execSQL("INSERT INTO Animace (nazev, hidden, orientace) VALUES ('Sirka', 0, 2)");
        klikni(R.id.btnReset);
        klikniVDialogu(R.id.btnDialogResetYes);

        Dialog seznam = animace();
        assertNull(polozka(seznam, R.id.llAnimation, "Sirka"));
        SeekBar rychlost = seznam.findViewById(R.id.sbAnimationSpeed);
        assertEquals(50, rychlost.getProgress());
        rychlost.setProgress(70);
        // setProgress alone does not call onStopTrackingTouch, so the test calls it to make the
        // app store the speed.
        shadowOf(rychlost).getOnSeekBarChangeListener().onStopTrackingTouch(rychlost);
        // Both checked values fit 100 minus progress: progress 70 gives 30 steps per move, and the
        // default 50 gives 50. The reset button restores 50 both in the table and on the slider.
        assertEquals(30, Animace.pocetKrokuPohybu);
        assertEquals(30, pocet("SELECT speed FROM AnimaceNastaveni"));
        klikniVDialogu(R.id.btnDAAnimSpeedReset);
        assertEquals(50, pocet("SELECT speed FROM AnimaceNastaveni"));
        assertEquals(50, rychlost.getProgress());

        // Picking a row closes the dialog, rebuilds one button per stored frame and draws frame 1
        // on the board.
        klikniNaRadek(seznam, R.id.llAnimation, "Utok");
        assertFalse(seznam.isShowing());
        assertEquals(2, MainActivity.arrayListAnimTbtns.size());
        assertEquals("2", snimek(2).getText().toString());
        assertEquals(50, hrac(1).x, 0.01);
        assertEquals(2, hriste.hraci1.size());
    }

    @Test
    public void ulozeniPoNacteniPonechaSnimkyVPoradi() {
        dvaSnimky();
        ulozAnimaci("Utok");
        klikniNaRadek(animace(), R.id.llAnimation, "Utok");
        klikni(R.id.tbtnHrac1);
        tah(50, 50, 300, 350);
        // Adds a third frame to the loaded "Utok" and saves the three as "Utok dal". Playing to
        // the end and adding one more frame then gives "Utok treti" 4 rows.
        klikni(R.id.btnAnimPlus);
        ulozAnimaci("Utok dal");

        klikni(R.id.tbtnAnimPlay);
        pockej(5000);
        assertFalse(((ToggleButton) view(R.id.tbtnAnimPlay)).isChecked());
        assertEquals(300, hrac(1).x, 0.01);
        klikni(R.id.btnAnimPlus);
        ulozAnimaci("Utok treti");
        assertEquals(4, pocet("SELECT COUNT(*) FROM Taktika WHERE animace = " + MainActivity.idLastAnim));

        klikniNaRadek(animace(), R.id.llAnimation, "Utok dal");
        // Reloading "Utok dal" shows that its frames kept their order: x is 50, then 150, then
        // 300.
        assertEquals(3, MainActivity.arrayListAnimTbtns.size());
        assertEquals(50, hrac(1).x, 0.01);
        snimek(2).performClick();
        pockej(1000);
        assertEquals(150, hrac(1).x, 0.01);
        snimek(3).performClick();
        pockej(1000);
        assertEquals(300, hrac(1).x, 0.01);
    }

    @Test
    public void smazaniAnimaceAUpravaSnimku() {
        dvaSnimky();
        ulozAnimaci("Utok");
        int id = MainActivity.idLastAnim;
        Dialog seznam = animace();
        // Button 1 of an animation row opens the frame-edit dialog; button 0, used further down,
        // asks to delete the animation.
        tlacitkoRadku(seznam, R.id.llAnimation, "Utok", 1).performClick();
        Dialog uprava = dialog();
        assertTrue(polozka(uprava, R.id.llAnimationEdit, "Frame: 2") != null);
        tlacitkoRadku(uprava, R.id.llAnimationEdit, "Frame: 1", 0).performClick();
        // Answering No keeps both frames. After Yes only one row remains, and the list is rebuilt
        // so "Frame: 2" is gone.
        klikniVDialogu(R.id.btnDATdialogNo);
        assertEquals(2, pocet("SELECT COUNT(*) FROM Taktika WHERE animace = " + id));
        tlacitkoRadku(uprava, R.id.llAnimationEdit, "Frame: 1", 0).performClick();
        klikniVDialogu(R.id.btnDATdialogYes);
        assertEquals(1, pocet("SELECT COUNT(*) FROM Taktika WHERE animace = " + id));
        assertNull(polozka(uprava, R.id.llAnimationEdit, "Frame: 2"));
        uprava.dismiss();

        tlacitkoRadku(seznam, R.id.llAnimation, "Utok", 0).performClick();
        klikniVDialogu(R.id.btnDAdialogNo);
        assertEquals(1, pocet("SELECT COUNT(*) FROM Animace WHERE _id = " + id));
        tlacitkoRadku(seznam, R.id.llAnimation, "Utok", 0).performClick();
        TextView otazka = dialog().findViewById(R.id.twDAdialogText);
        assertEquals("Delete animation: Utok ?", otazka.getText().toString());
        klikniVDialogu(R.id.btnDAdialogYes);
        // Deleting an animation removes its Animace row and every Taktika row that points to it.
        assertEquals(0, pocet("SELECT COUNT(*) FROM Animace WHERE _id = " + id));
        assertEquals(0, pocet("SELECT COUNT(*) FROM Taktika WHERE animace = " + id));
        assertNull(polozka(seznam, R.id.llAnimation, "Utok"));
    }

    @Test
    public void exportAImportAnimace() throws Exception {
        dvaSnimky();
        ulozAnimaci("Utok");
        Dialog seznam = animace();
        klikniVDialogu(R.id.btnExportAnimation);
        klikniNaRadek(dialog(), R.id.llExportTac, "Utok");
        assertEquals("Animation exported to /HandballBoard/Animations", ShadowToast.getTextOfLatestToast());
        File soubor = new File(slozka("Animations"), "Utok.tba");
        String obsah = new String(Files.readAllBytes(soubor.toPath()));
        // The exported file starts with a fixed prefix. Two frames split into three pieces around
        // the "/:T:/" marker, so one piece comes before the first marker.
        assertTrue(obsah, obsah.startsWith("1/:T:/O/:/1/:/:/M/:/"));
        assertEquals(3, obsah.split("/:T:/").length);

        // Four import candidates: the exported file under a new name, a hand-written file starting
        // with 2, an empty .tba file, and a file with the .tbt extension.
        soubor.renameTo(new File(slozka("Import/Animations"), "Kopie.tba"));
        FileWriter w = new FileWriter(new File(slozka("Import/Animations"), "Sirka.tba"));
        w.write("2/:T:/O/:/2/:/:/M/:/0.5;0.5/:/:/");
        w.close();
        new File(slozka("Import/Animations"), "Prazdna.tba").createNewFile();
        new File(slozka("Import/Animations"), "Taktika.tbt").createNewFile();

        seznam.findViewById(R.id.btnImportAnimation).performClick();
        klikniNaRadek(dialog(), R.id.llImportTac, "Kopie.tba");
        // After a good import the animation is listed under the file name without its extension
        // and loads with both frames.
        assertEquals("...completed", ShadowToast.getTextOfLatestToast());
        klikniNaRadek(seznam, R.id.llAnimation, "Kopie");
        assertEquals(2, MainActivity.arrayListAnimTbtns.size());
        assertEquals(50, hrac(1).x, 0.01);

        seznam = animace();
        seznam.findViewById(R.id.btnImportAnimation).performClick();
        klikniNaRadek(dialog(), R.id.llImportTac, "Sirka.tba");
        TextView varovani = dialog().findViewById(R.id.twWarningText);
        // The file starting with 2 brings up WarningDialog about landscape orientation, and the
        // .tbt file brings up the wrong-file warning.
        assertTrue(varovani.getText().toString().startsWith("This animation has LANDSCAPE orientation"));
        seznam.findViewById(R.id.btnImportAnimation).performClick();
        klikniNaRadek(dialog(), R.id.llImportTac, "Taktika.tbt");
        varovani = dialog().findViewById(R.id.twWarningText);
        assertTrue(varovani.getText().toString().startsWith("You have selected wrong file"));
        seznam.findViewById(R.id.btnImportAnimation).performClick();
        klikniNaRadek(dialog(), R.id.llImportTac, "Prazdna.tba");
        // An empty .tba file is reported by a toast, not by WarningDialog.
        assertEquals("animation file Prazdna is corrupted :(", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetAnimaceAnoSmazeNeNecha() {
        dvaSnimky();
        int id = MainActivity.idAnimace;
        klikni(R.id.tbtnAnimVice);
        klikni(R.id.btnAnimReset);
        klikniVDialogu(R.id.btnDialogResetNo);
        // Answering No keeps both frame buttons.
        assertEquals(2, MainActivity.llAnimace.getChildCount());

        klikni(R.id.btnAnimReset);
        klikniVDialogu(R.id.btnDialogResetYes);
        assertEquals(0, pocet("SELECT COUNT(*) FROM Taktika WHERE animace = " + id));
        assertEquals(0, pocet("SELECT COUNT(*) FROM Animace WHERE _id = " + id));
        assertEquals(0, MainActivity.llAnimace.getChildCount());
        assertEquals(0, hriste.hraci1.size());
        // Answering Yes deletes the animation's rows, its buttons and the board's players, and
        // sets idAnimace to 0.
        assertEquals(0, MainActivity.idAnimace);
    }
}
