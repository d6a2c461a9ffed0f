/*
 * Brings an older database schema up to date by probing for a column with a SELECT and, when
 * SQLite throws because it is missing, adding it with ALTER TABLE and filling existing rows with
 * defaults. Each method checks on its own, so running one again after its columns exist changes
 * nothing.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class UpdateDB {
    Activity a;
    SQLiteDatabase db;

    public UpdateDB(Activity a) {
        this.a = a;
        db = MainActivity.db;
    }

    public void updateHrac() {
        try {
            db.rawQuery("SELECT cislo FROM Hrac",null).close();
        } catch (SQLiteException se) {
            db.execSQL("ALTER TABLE Hrac ADD COLUMN cislo INT");
        }
    }

    public void updateBarvy() {
        try {
            // Only pText is probed; pArea is added in the same catch branch, so it is created only
            // when pText is missing.
            db.rawQuery("SELECT pText FROM NastaveniBarvy",null).close();
        } catch (SQLiteException se) {
            db.execSQL("ALTER TABLE NastaveniBarvy ADD COLUMN pText VARCHAR");
            db.execSQL("UPDATE NastaveniBarvy SET pText = '#000000'");

            db.execSQL("ALTER TABLE NastaveniBarvy ADD COLUMN pArea VARCHAR");
            db.execSQL("UPDATE NastaveniBarvy SET pArea = '#FF0000'");
        }
    }

    public void updateTaktika(){
        // Nothing to upgrade while the table does not exist yet
        try {
            db.rawQuery("SELECT nazev FROM Taktika",null).close();
        } catch (SQLiteException se) {
            return;
        }

        try {
            // As in updateBarvy, only text is probed, and area is added alongside it.
            db.rawQuery("SELECT text FROM Taktika", null).close();
        } catch (SQLiteException se) {
            db.execSQL("ALTER TABLE Taktika ADD COLUMN text TEXT");
            db.execSQL("UPDATE Taktika SET text = ''");

            db.execSQL("ALTER TABLE Taktika ADD COLUMN area TEXT");
            db.execSQL("UPDATE Taktika SET area = ''");
        }

    }
}
