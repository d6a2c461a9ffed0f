/*
 * Drives the settings dialog opened by btnEdit, which stays open for the whole test. From it a
 * team list opens for either slot, and from the team list a dialog for adding or editing a team.
 * Tests create a team with two players, rename it, pick it for a slot, delete it, and check the
 * rows in Tym and Hrac, the static ids tym1Id and tym2Id, and the slot labels. One test places
 * players on the board and checks that they take names and numbers from the chosen roster in
 * order.
 */
package com.alsabex.handballboard;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Teams with their rosters, the roster's names on the board, and the colours set in EditDialog.
 */
public class TymyTest extends ZakladTestu {
    /**
     * Stays open across each test. Team dialogs are opened from it, and its slot labels are read
     * after each choice.
     */
    private Dialog edit;

    @Before
    public void start() {
        spust();
        klikni(R.id.btnEdit);
        edit = dialog();
    }

    private Dialog tymy(int slot) {
        // Slot 1 opens the first team's list; any other value opens the second's.
        edit.findViewById(slot == 1 ? R.id.btnEditTeam1 : R.id.btnEditTeam2).performClick();
        return dialog();
    }

    /**
     * Each add click appends one row to dntll, and radek must be that new row's index. Children 2
     * and 3 of the row are the number and name fields.
     */
    private void hrac(Dialog novy, int radek, String cislo, String jmeno) {
        novy.findViewById(R.id.dntBtnAddHrac).performClick();
        ViewGroup r = (ViewGroup) ((ViewGroup) novy.findViewById(R.id.dntll)).getChildAt(radek);
        ((EditText) r.getChildAt(2)).setText(cislo);
        ((EditText) r.getChildAt(3)).setText(jmeno);
    }

    /**
     * Adds a team with two players through TeamDialog and NewTeamDialog, and gives back the
     * TeamDialog.
     */
    private Dialog novyTym(int slot, String nazev) {
        // Returns the team list rather than the new-team dialog, so the caller can click the row
        // just added.
        Dialog tymy = tymy(slot);
        tymy.findViewById(R.id.dtBtnAdd).performClick();
        Dialog novy = dialog();
        hrac(novy, 0, "7", "Novak");
        hrac(novy, 1, "9", "Svoboda");
        ((EditText) novy.findViewById(R.id.etDntAddTeam)).setText(nazev);
        novy.findViewById(R.id.dntBtnAdd).performClick();
        return tymy;
    }

    private int barva(View v) {
        // The cast requires a plain colour background; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void tymSeHraciSeUpraviVybereASmaze() {
        Dialog tymy = tymy(1);
        tymy.findViewById(R.id.dtBtnAdd).performClick();
        // Saving without a name only shows the toast and leaves the dialog open, so it is
        // dismissed here.
        dialog().findViewById(R.id.dntBtnAdd).performClick();
        assertEquals("Enter team name", ShadowToast.getTextOfLatestToast());
        dialog().dismiss();

        // " sokol " is saved as "Sokol", trimmed and capitalised, which is the name the rows are
        // then found by.
        tymy = novyTym(1, " sokol ");
        assertEquals(1, pocet("SELECT COUNT(*) FROM Tym"));
        // Both players are stored: one matched by number 7, the other by the name Svoboda.
        assertEquals(2, pocet("SELECT COUNT(*) FROM Hrac WHERE cislo = 7 OR jmeno = 'Svoboda'"));
        // Child 1 of the row is the edit button. It reopens the team dialog filled with the
        // current name.
        tlacitkoRadku(tymy, R.id.dtll, "Sokol", 1).performClick();
        Dialog uprava = dialog();
        assertEquals("Sokol", ((EditText) uprava.findViewById(R.id.etDntAddTeam)).getText().toString());
        ((EditText) uprava.findViewById(R.id.etDntAddTeam)).setText("Sokol B");
        uprava.findViewById(R.id.dntBtnAdd).performClick();

        // Clicking a name picks the team for slot 1, closes the list, stores its id in
        // Tym1Nastaveni and shows the name in the settings dialog.
        klikniNaRadek(tymy, R.id.dtll, "Sokol B");
        assertFalse(tymy.isShowing());
        int id = MainActivity.tym1Id;
        // pocet returns the single stored id, which must equal tym1Id.
        assertEquals(id, pocet("SELECT id_tym FROM Tym1Nastaveni"));
        assertEquals("Sokol B", ((TextView) edit.findViewById(R.id.twEditTeam1)).getText().toString());

        // The same team may also fill slot 2. Choosing Default afterwards sets tym2Id back to 0
        // and the label back to "Team 2".
        tymy = tymy(2);
        klikniNaRadek(tymy, R.id.dtll, "Sokol B");
        tymy = tymy(2);
        klikniNaRadek(tymy, R.id.dtll, "Default");
        assertEquals(0, MainActivity.tym2Id);
        assertEquals("Team 2", ((TextView) edit.findViewById(R.id.twEditTeam2)).getText().toString());

        tymy = tymy(1);
        // Child 0 is the delete button; No keeps the team.
        tlacitkoRadku(tymy, R.id.dtll, "Sokol B", 0).performClick();
        klikniVDialogu(R.id.btnDTdialogNo);
        assertEquals(1, pocet("SELECT COUNT(*) FROM Tym"));
        tlacitkoRadku(tymy, R.id.dtll, "Sokol B", 0).performClick();
        klikniVDialogu(R.id.btnDTdialogYes);
        // Yes removes the team and its players. Hrac drops to 0 because only this team had
        // players.
        assertEquals(0, pocet("SELECT COUNT(*) FROM Tym"));
        assertEquals(0, pocet("SELECT COUNT(*) FROM Hrac"));
        assertNull(polozka(tymy, R.id.dtll, "Sokol B"));
    }

    @Test
    public void smazanyTymUvolniObaSloty() {
        Dialog tymy = novyTym(1, "Sokol");
        klikniNaRadek(tymy, R.id.dtll, "Sokol");
        // The one team now fills both slots.
        klikniNaRadek(tymy(2), R.id.dtll, "Sokol");
        tymy = tymy(1);
        tlacitkoRadku(tymy, R.id.dtll, "Sokol", 0).performClick();
        klikniVDialogu(R.id.btnDTdialogYes);
        // Deleting a team that fills both slots resets both ids and the stored slot-2 id to 0, and
        // restores the label "Team 1".
        assertEquals(0, MainActivity.tym1Id);
        assertEquals(0, MainActivity.tym2Id);
        assertEquals(0, pocet("SELECT id_tym FROM Tym2Nastaveni"));
        assertEquals("Team 1", ((TextView) edit.findViewById(R.id.twEditTeam1)).getText().toString());
    }

    @Test
    public void hracCisloNNeseJmenoACisloNtehoHraceSoupisky() {
        // Sokol is picked for slot 1 and the settings dialog is closed, so the taps that follow
        // reach the board.
        klikniNaRadek(novyTym(1, "Sokol"), R.id.dtll, "Sokol");
        edit.dismiss();
        klikni(R.id.tbtnHrac1);
        // Three team-1 players take the roster in the order it was added: Novak with 7, then
        // Svoboda with 9. The third goes past the two-player roster and gets an empty name.
        tukni(50, 50);
        tukni(150, 50);
        tukni(250, 50);
        Hriste hriste = MainActivity.hriste;
        assertEquals("Novak", hriste.hraci1.get(0).jmeno);
        assertEquals(7, hriste.hraci1.get(0).cisloZobrazeno);
        assertEquals("Svoboda", hriste.hraci1.get(1).jmeno);
        assertEquals(9, hriste.hraci1.get(1).cisloZobrazeno);
        assertEquals("", hriste.hraci1.get(2).jmeno);

        klikni(R.id.tbtnHrac2);
        // Slot 2 still holds the default team, so this player has no name.
        tukni(50, 250);
        assertEquals("", hriste.hraci2.get(0).jmeno);
    }

    @Test
    public void barvyVNastaveniSeUkazouHned() {
        edit.findViewById(R.id.imgbtnBarvaCara).performClick();
        klikniVDialogu(R.id.cyellow);
        // A picked colour reaches both the button's background and the static paint at once.
        assertEquals(0xFFFFFF00, barva(edit.findViewById(R.id.imgbtnBarvaCara)));
        assertEquals(0xFFFFFF00, MainActivity.pCara.getColor());

        // Clicking the text-colour image opens the same picker, and imgbtnBarvaText shows the
        // result.
        edit.findViewById(R.id.imgviewText).performClick();
        klikniVDialogu(R.id.cblue3);
        assertEquals(0xFF8C8CFC, barva(edit.findViewById(R.id.imgbtnBarvaText)));

        // The team-1 colour updates its own button, the colorTeam1 view and pHrac1 together.
        edit.findViewById(R.id.decolorteam1).performClick();
        klikniVDialogu(R.id.cpurple);
        assertEquals(0xFF9400D3, barva(edit.findViewById(R.id.decolorteam1)));
        assertEquals(0xFF9400D3, barva(MainActivity.colorTeam1));
        assertEquals(0xFF9400D3, MainActivity.pHrac1.getColor());
        Cursor c = MainActivity.db.rawQuery("SELECT pCara, pText, pHrac1 FROM NastaveniBarvy", null);
        c.moveToFirst();
        // Stored hex strings are compared exactly, letter case included, and the case differs
        // between these columns.
        assertEquals("#FFFF00|#8c8cfc|#9400d3", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
    }
}
