/*
 * Runs the tactics feature end to end through the UI helpers. It draws on the board with taps and
 * drags, saves the board under a name into Taktika, lists and loads tactics through the tactics
 * dialog, deletes them behind a confirmation, and writes or reads .tbt files under HandballBoard
 * on external storage. Export stores positions as fractions of the board size, and import
 * multiplies those fractions by the current size. The last test checks this by doubling the
 * board's layout between export and import. Each test starts from a fresh launch with write
 * permission granted.
 */
package com.alsabex.handballboard;

import android.Manifest;
import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tactics saved, listed and loaded, deleted, exported and imported.
 */
public class TaktikyTest extends ZakladTestu {
    /**
     * Read from MainActivity's static field after each launch, so the assertions can inspect the
     * board's item lists directly.
     */
    private Hriste hriste;

    @Before
    public void start() {
        // Granted before launch so that export and import can write under external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        spust();
        hriste = MainActivity.hriste;
    }

    /**
     * The second tap on the save button saves the board under the name.
     */
    private void uloz(String nazev) {
        // tbtnVice is clicked only when it is unchecked, so calling uloz several times does not
        // close the panel it opens.
        if (!((ToggleButton) view(R.id.tbtnVice)).isChecked()) {
            klikni(R.id.tbtnVice);
        }
        // The first click only reveals the name field; the second click saves under the name set
        // in between.
        klikni(R.id.btnSaveTac);
        ((EditText) view(R.id.etTactic)).setText(nazev);
        klikni(R.id.btnSaveTac);
    }

    /**
     * Puts two team-1 players, one team-2 player, a blue square, one pencil stroke, the text
     * "Blok" and the ball at fixed pixels, which later assertions compare against.
     */
    private void nakresli() {
        klikni(R.id.tbtnHrac1);
        tukni(80, 95);
        tukni(160, 190);
        klikni(R.id.tbtnHrac2);
        tukni(240, 285);
        klikni(R.id.tbtnCtverecek);
        // The long click opens the colour dialog; cblue shows up in loaded squares as 0xFF0000FF.
        view(R.id.tbtnCtverecek).performLongClick();
        klikniVDialogu(R.id.cblue);
        tukni(40, 300);
        klikni(R.id.tbtnTuzka);
        // Pencil stroke from (16,19) to (64,76). On a board of doubled size it loads back as
        // points from (32,38) to (128,152).
        tah(16, 19, 64, 76);
        klikni(R.id.tbtnText);
        // A tap with the text tool opens a dialog whose field supplies the text.
        tukni(160, 38);
        ((EditText) dialog().findViewById(R.id.etDialogText)).setText("Blok");
        klikniVDialogu(R.id.btnDialogTextOk);
        klikni(R.id.tbtnMicek);
        // Ball at x 32; the load test expects exactly this value back.
        tukni(32, 38);
    }

    @Test
    public void ulozeniChceJmenoAPakUlozi() {
        klikni(R.id.tbtnHrac1);
        tukni(100, 100);
        klikni(R.id.tbtnVice);
        klikni(R.id.btnSaveTac);
        // With no name entered yet, the first click only makes the field visible.
        assertEquals(View.VISIBLE, view(R.id.etTactic).getVisibility());
        klikni(R.id.btnSaveTac);
        // Saving with an empty name shows a toast and hides nothing.
        assertEquals("Enter tactic name", ShadowToast.getTextOfLatestToast());

        ((EditText) view(R.id.etTactic)).setText(" Kontra ");
        // " Kontra " is saved trimmed, as "Kontra".
        klikni(R.id.btnSaveTac);
        assertEquals("Tactic saved", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.etTactic).getVisibility());
        Cursor c = MainActivity.db.rawQuery("SELECT nazev, orientace, animace, hraci1 FROM Taktika", null);
        c.moveToFirst();
        assertEquals("Kontra", c.getString(0));
        assertEquals(1, c.getInt(1));
        assertEquals(0, c.getInt(2));
        // Players are stored in pixels as x;y;number followed by "!" for each player. One player
        // at (100,100) with number 1 gives "100.0;100.0;1!".
        assertEquals("100.0;100.0;1!", c.getString(3));
    }

    @Test
    public void nacteniVypiseTaktikyOrientaceANakresliVybranou() {
        klikni(R.id.btnTacDialogue);
        // With no saved rows the dialog does not open; a toast appears instead.
        assertEquals("No saved tactics", ShadowToast.getTextOfLatestToast());

        nakresli();
        uloz("Zed");
        // Reset with confirmation clears the board, so Brejk and Akce hold only the single team-2
        // player.
        klikni(R.id.btnReset);
        klikniVDialogu(R.id.btnDialogResetYes);
        klikni(R.id.tbtnHrac2);
        tukni(50, 50);
        uloz("Brejk");
        // Brejk's orientation is set to 2, so it is expected to drop out of the list, while Zed
        // and Akce with orientation 1 still appear.
        MainActivity.db.execSQL("UPDATE Taktika SET orientace = 2 WHERE nazev = 'Brejk'");
        uloz("Akce");

        klikni(R.id.btnTacDialogue);
        ViewGroup seznam = dialog().findViewById(R.id.llTactic);
        assertEquals(2, seznam.getChildCount());
        assertNull(polozka(dialog(), R.id.llTactic, "Brejk"));
        // Clicking a name loads that tactic and closes the dialog; klikniNaRadek also advances the
        // looper by 100 ms.
        klikniNaRadek(dialog(), R.id.llTactic, "Zed");
        assertFalse(dialog().isShowing());
        assertEquals(2, hriste.hraci1.size());
        assertEquals(1, hriste.hraci2.size());
        // Board size is unchanged, so the team-2 player drawn at x 240 comes back at 240.
        assertEquals(240, hriste.hraci2.get(0).x, 0.01);
        assertEquals(1, hriste.ctverecky.size());
        assertEquals(0xFF0000FF, hriste.ctverecky.get(0).p.getColor());
        assertEquals("Blok", hriste.texty.get(0).text);
        assertEquals(1, hriste.tuzky.size());
        assertEquals(32, hriste.micekX, 0.01);
    }

    @Test
    public void smazaniAnoOdebereNeNecha() {
        uloz("Prvni");
        uloz("Druha");
        klikni(R.id.btnTacDialogue);
        Dialog taktiky = dialog();
        // Child 0 of a row is its delete button, which opens a yes/no dialog.
        tlacitkoRadku(taktiky, R.id.llTactic, "Prvni", 0).performClick();
        // No leaves both rows in the table.
        klikniVDialogu(R.id.btnDTdialogNo);
        assertEquals(2, pocet("SELECT COUNT(*) FROM Taktika"));

        tlacitkoRadku(taktiky, R.id.llTactic, "Prvni", 0).performClick();
        klikniVDialogu(R.id.btnDTdialogYes);
        assertEquals(1, pocet("SELECT COUNT(*) FROM Taktika"));
        // Yes removes the row from the table and also from the list in the still-open dialog.
        assertNull(polozka(taktiky, R.id.llTactic, "Prvni"));
        assertEquals(1, ((ViewGroup) taktiky.findViewById(R.id.llTactic)).getChildCount());
    }

    /**
     * Opens the tactics dialog, then its export list, and clicks the named tactic there.
     */
    private void exportuj(String nazev) {
        klikni(R.id.btnTacDialogue);
        klikniVDialogu(R.id.btnExportTactic);
        klikniNaRadek(dialog(), R.id.llExportTac, nazev);
    }

    @Test
    public void exportZapiseZlomkyAStarySouborOdsune() throws Exception {
        klikni(R.id.tbtnHrac1);
        tukni(160, 95);
        uloz("Clona");
        exportuj("Clona");
        File soubor = new File(slozka("Tactics"), "Clona.tbt");
        String obsah = new String(Files.readAllBytes(soubor.toPath()));
        // The expected fractions are the tap's pixels divided by the board's width and height.
        // They are formatted by float-to-string concatenation, just as they appear in the file.
        float x = 160f / hriste.getWidth();
        float y = 95f / hriste.getHeight();
        // As the expected strings show, "/:/" separates a key from its value and "/:/:/" ends each
        // record: orientation first, then the ball, then team-1 players as x;y;number!.
        assertTrue(obsah, obsah.startsWith("O/:/1/:/:/M/:/"));
        assertTrue(obsah, obsah.contains("H1/:/" + x + ";" + y + ";1!/:/:/"));
        assertEquals("Tactic exported to /HandballBoard/Tactics", ShadowToast.getTextOfLatestToast());

        // A second export under the same name leaves two files in Tactics, and Clona.tbt still
        // exists.
        exportuj("Clona");
        assertEquals(2, slozka("Tactics").list().length);
        assertTrue(soubor.exists());
    }

    /**
     * Files written to Import/Tactics are what the import list offers.
     */
    private void zapis(String nazev, String obsah) throws Exception {
        FileWriter w = new FileWriter(new File(slozka("Import/Tactics"), nazev));
        w.write(obsah);
        w.close();
    }

    /**
     * Imports the file through TacticDialog and gives that dialog back.
     */
    private Dialog importuj(String nazev) {
        klikni(R.id.btnTacDialogue);
        Dialog taktiky = dialog();
        klikniVDialogu(R.id.btnImportTactic);
        // Returns the tactics dialog rather than the import one, so the caller can load the
        // imported tactic from its list.
        klikniNaRadek(dialog(), R.id.llImportTac, nazev);
        return taktiky;
    }

    @Test
    public void importPrevedeZlomkyNaTutoDesku() throws Exception {
        // Ball at fractions 0.5;0.25, and one team-1 player at 0.25;0.5 with number 3.
        zapis("Prava.tbt", "O/:/1/:/:/M/:/0.5;0.25/:/:/H1/:/0.25;0.5;3!/:/:/");
        Dialog taktiky = importuj("Prava.tbt");
        assertEquals("...completed", ShadowToast.getTextOfLatestToast());
        klikniNaRadek(taktiky, R.id.llTactic, "Prava");
        // Fractions are scaled by the current board: ball x is half the width, the player sits at
        // a quarter of the width and half the height, and number 3 is kept. The tactic is listed
        // under the file name without ".tbt".
        assertEquals(hriste.getWidth() / 2f, hriste.micekX, 0.01);
        assertEquals(hriste.getWidth() / 4f, hriste.hraci1.get(0).x, 0.01);
        assertEquals(hriste.getHeight() / 2f, hriste.hraci1.get(0).y, 0.01);
        assertEquals(3, hriste.hraci1.get(0).cislo);
    }

    /**
     * An import expected to fail shows a warning dialog whose text starts with zacatek; OK must
     * close that dialog.
     */
    private void varovani(String nazev, String zacatek) {
        importuj(nazev);
        TextView text = dialog().findViewById(R.id.twWarningText);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith(zacatek));
        klikniVDialogu(R.id.btnWarningOk);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void importJineOrientaceSpatnehoDruhuAPrazdnehoSouboru() throws Exception {
        zapis("Sirka.tbt", "O/:/2/:/:/M/:/0.5;0.25/:/:/");
        // A .tba file whose content starts with "1/:T:/" is expected to be refused as the wrong
        // kind of file.
        zapis("Animace.tba", "1/:T:/O/:/1/:/:/M/:/0.5;0.25/:/:/");
        zapis("Prazdna.tbt", "");
        varovani("Sirka.tbt", "This tactic has LANDSCAPE orientation");
        varovani("Animace.tba", "You have selected wrong file");
        // An empty file produces a "corrupted" toast that names the file without its extension.
        importuj("Prazdna.tbt");
        assertEquals("tactic file Prazdna is corrupted :(", ShadowToast.getTextOfLatestToast());
        // None of the three failed imports creates the Taktika table; sqlite_master has no entry
        // with that name.
        assertEquals(0, pocet("SELECT COUNT(*) FROM sqlite_master WHERE name = 'Taktika'"));
    }

    @Test
    public void exportAImportNaJineVelikostiDeskyZachovaPolohyTahyTextyABarvy() throws Exception {
        nakresli();
        uloz("Cela");
        exportuj("Cela");
        File vystup = new File(slozka("Tactics"), "Cela.tbt");
        // Moving the file into the import folder under a new name lets it be imported as a
        // separate tactic, Cela2.
        vystup.renameTo(new File(slozka("Import/Tactics"), "Cela2.tbt"));
        int sirka = hriste.getWidth();
        int vyska = hriste.getHeight();
        // The board is laid out at twice its width and height, so the exported fractions load back
        // as doubled pixels.
        hriste.layout(0, 0, sirka * 2, vyska * 2);

        Dialog taktiky = importuj("Cela2.tbt");
        klikniNaRadek(taktiky, R.id.llTactic, "Cela2");
        // The second team-1 player, tapped at (160,190), returns at (320,380). The team-2 player
        // at 240 returns at 480, and the text at 160 returns at 320.
        assertEquals(320, hriste.hraci1.get(1).x, 0.01);
        assertEquals(380, hriste.hraci1.get(1).y, 0.01);
        assertEquals(480, hriste.hraci2.get(0).x, 0.01);
        assertEquals(0xFF0000FF, hriste.ctverecky.get(0).p.getColor());
        assertEquals("Blok", hriste.texty.get(0).text);
        assertEquals(320, hriste.texty.get(0).x, 0.01);
        assertEquals(1, hriste.tuzky.size());
        // strT holds the loaded pencil points in pixels: the stroke's first point (16,19) becomes
        // (32,38) and its last point (64,76) becomes (128,152).
        assertTrue(MainActivity.strT, MainActivity.strT.startsWith("32.0;38.0;"));
        assertTrue(MainActivity.strT, MainActivity.strT.endsWith("!128.0;152.0!/"));
    }
}
