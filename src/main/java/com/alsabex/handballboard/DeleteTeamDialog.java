/*
 * Asks the user to confirm deleting a team named from the Tym row with the given _id. On Yes it
 * deletes the team and every Hrac row with that id_tym. It then checks the two team slots,
 * Tym1Nastaveni and Tym2Nastaveni, and resets any slot that pointed at this team. Last, it
 * refreshes the team list and the main screen through their refresh buttons.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DeleteTeamDialog extends Dialog {
    private Activity activity;
    private SQLiteDatabase db;
    private int id_tym;

    public DeleteTeamDialog(Activity activity, int id) {
        super(activity);
        this.activity = activity;
        this.id_tym = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deleteteam);

        db = MainActivity.db;

        final TextView twDialogText = findViewById(R.id.twDTdialogText);
        final Button btnYes = findViewById(R.id.btnDTdialogYes);
        final Button btnNo = findViewById(R.id.btnDTdialogNo);

        String sql = "SELECT * FROM Tym WHERE _id = " + id_tym;
        Cursor cTym = db.rawQuery(sql, null);
        cTym.moveToFirst();
        twDialogText.setText("Delete team: " + cTym.getString(cTym.getColumnIndex("nazev")) + " ?");
        cTym.close();

        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Yes();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                No();
            }
        });
    }

    /**
     * Team and players go first, then the slot settings are checked, so no slot is left holding a
     * deleted team id.
     */
    public void Yes() {
        String sql = "DELETE FROM Tym WHERE _id = " + id_tym;
        db.execSQL(sql);
        sql = "DELETE FROM Hrac WHERE id_tym = " + id_tym;
        db.execSQL(sql);

        //pokud je v nastavení, smazat
        Cursor cTym1 = db.rawQuery("SELECT * FROM Tym1Nastaveni", null);
        // Only the first row of the settings table is read; it holds the team chosen for slot 1.
        cTym1.moveToFirst();
        // On a match, the slot is reset in three places that must agree: the EditDialog label,
        // MainActivity.tym1Id and the stored row, which gets id 0 and the default name "Team 1".
        if(cTym1.getInt(cTym1.getColumnIndex("id_tym")) == id_tym){
            EditDialog.twEditTeam1.setText("Team 1");
            MainActivity.tym1Id = 0;
            db.execSQL("UPDATE Tym1Nastaveni SET id_tym = '0', nazev = 'Team 1'");
        }
        cTym1.close();

        // Slot 2 is checked on its own, so a team chosen for both slots has both reset, for
        // example to "Team 1" and "Team 2".
        Cursor cTym2 = db.rawQuery("SELECT * FROM Tym2Nastaveni", null);
        cTym2.moveToFirst();
        if(cTym2.getInt(cTym2.getColumnIndex("id_tym")) == id_tym){
            EditDialog.twEditTeam2.setText("Team 2");
            MainActivity.tym2Id = 0;
            db.execSQL("UPDATE Tym2Nastaveni SET id_tym = '0', nazev = 'Team 2'");
        }
        cTym2.close();

        // The team list refreshes first, then the main screen, so both show the state after the
        // delete and any slot resets.
        TeamDialog.dtBtnRefresh.performClick();
        MainActivity.btnMainRefresh.performClick();

        dismiss();
    }

    public void No() {
        dismiss();
    }
}
