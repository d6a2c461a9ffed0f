/*
 * Launches MainActivity under Robolectric and checks its startup timing, the default rows it
 * writes, and how it reads or extends a database that already exists. The first test builds the
 * activity by hand rather than through spust, so it can see the state before the main looper's
 * clock moves. The other two tests use spust, which advances that clock by 1000 ms. Every database
 * check goes through pocet, which returns column 0 of the first row as an int, so it compares
 * single stored values as well as counts.
 */
package com.alsabex.handballboard;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The first start creates the settings, shows the court after 500 ms and enables the tools after
 * 1000 ms; a second start reads what is stored.
 */
public class StartTest extends ZakladTestu {

    @Test
    public void prvniStartVytvoriNastaveniAPakPovoliNastroje() {
        // Built directly instead of through spust, so no looper time has passed yet and the
        // not-ready state can still be observed.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ToggleButton hrac1 = view(R.id.tbtnHrac1);
        ImageView povrch = view(R.id.imageView);
        // Straight after setup the tool buttons are disabled and the board has no drawable.
        assertFalse(hrac1.isEnabled());
        assertNull(povrch.getDrawable());

        // The two waits add up to the 1000 ms that spust waits, so any test started through spust
        // finds the tools already enabled.
        pockej(500);
        assertNotNull(povrch.getDrawable());
        assertFalse(hrac1.isEnabled());

        pockej(500);
        assertTrue(hrac1.isEnabled());
        assertTrue(((ToggleButton) view(R.id.tbtnDelete)).isEnabled());

        // pocet reads the single default value stored in each table. An id of 0 in Tym1Nastaveni
        // is also what the team tests expect after choosing Default.
        assertEquals(24, pocet("SELECT velikost FROM VelikostHracu"));
        assertEquals(1, pocet("SELECT orientace FROM OrientationNastaveni"));
        assertEquals(50, pocet("SELECT speed FROM AnimaceNastaveni"));
        assertEquals(0, pocet("SELECT id_tym FROM Tym1Nastaveni"));
        // The static paint for player 1 must carry the same colour as the default hex string
        // stored for it.
        assertEquals(Color.parseColor("#00007e"), MainActivity.pHrac1.getColor());
        assertEquals(View.VISIBLE, view(R.id.btnFbShare).getVisibility());
    }

    @Test
    public void druhyStartCteUlozeneNastaveni() {
        spust();
        // Both values are written straight into the database, so the second launch can only get
        // them by reading storage.
        MainActivity.db.execSQL("UPDATE VelikostHracu SET velikost = 30");
        MainActivity.db.execSQL("UPDATE NastaveniBarvy SET pHrac1 = '#FF0000'");
        // Pause, stop and destroy end this activity, so the next spust is a full new launch on the
        // same database file.
        controller.pause().stop().destroy();

        spust();
        // The stored 30 is expected back as 15 times MainActivity.density; the 0.001 delta absorbs
        // float rounding.
        assertEquals(15 * MainActivity.density, Hriste.playerSize, 0.001);
        assertEquals(Color.RED, MainActivity.pHrac1.getColor());
        // The second launch must not add a colour row, so the table still holds exactly one.
        assertEquals(1, pocet("SELECT COUNT(*) FROM NastaveniBarvy"));
    }

    @Test
    public void starsiDatabaziPribudouChybejiciSloupce() {
        // Creates the file MainActivity opens, under the name db_footballboard, before the first
        // launch. Its tables lack columns the app later reads.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("db_footballboard", 0, null);
        db.execSQL("CREATE TABLE NastaveniBarvy(id INT, pSipka VARCHAR, pSipkaWidth INT, pSipkaPrerusovana VARCHAR, pSipkaPrerusovanaWidth INT, pCara VARCHAR, pCaraWidth INT, pTuzka VARCHAR, pTuzkaWidth INT, pCtverecek VARCHAR, pHrac1 VARCHAR, pHrac2 VARCHAR)");
        db.execSQL("INSERT INTO NastaveniBarvy VALUES('0', '#000000', '5', '#ffff00', '5', '#444444', '5', '#00007e', '5', '#ffcc6f', '#00007e', '#b10000')");
        db.execSQL("CREATE TABLE Tym1Nastaveni (id_tym INT, nazev VARCHAR)");
        db.execSQL("CREATE TABLE Tym2Nastaveni (id_tym INT, nazev VARCHAR)");
        db.execSQL("CREATE TABLE Hrac (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_tym INT, jmeno VARCHAR)");
        db.execSQL("CREATE TABLE Taktika (_id INTEGER PRIMARY KEY AUTOINCREMENT, nazev VARCHAR, orientace INT, micek VARCHAR, hraci1 TEXT, hraci2 TEXT, cary TEXT, sipky TEXT, sipkyPrerusovane TEXT, ctverecky TEXT, tuzky TEXT, animace INTEGER)");
        // A tactic row that has neither a text nor an area column.
        db.execSQL("INSERT INTO Taktika (nazev, orientace, micek, hraci1, hraci2, cary, sipky, sipkyPrerusovane, ctverecky, tuzky, animace) VALUES ('Stara', 1, '10;20', '', '', '', '', '', '', '', 0)");
        // Closed so that MainActivity can open the same file itself.
        db.close();

        spust();
        // After launch the added colour columns exist and are filled: pText with "#000000" and
        // pArea with "#FF0000".
        Cursor c = MainActivity.db.rawQuery("SELECT pText, pArea FROM NastaveniBarvy", null);
        c.moveToFirst();
        assertEquals("#000000", c.getString(0));
        assertEquals("#FF0000", c.getString(1));
        c = MainActivity.db.rawQuery("SELECT text, area FROM Taktika", null);
        c.moveToFirst();
        // For the row that existed before, the added tactic columns read back as empty strings.
        assertEquals("", c.getString(0));
        assertEquals("", c.getString(1));
        // This insert throws if Hrac did not gain the cislo column, so it checks that column
        // without an assertion.
        MainActivity.db.execSQL("INSERT INTO Hrac (id_tym, jmeno, cislo) VALUES (1, 'Jan', 7)");
        // The added pArea value is loaded into the static paint as well as stored.
        assertEquals(Color.RED, MainActivity.pArea.getColor());
    }
}
