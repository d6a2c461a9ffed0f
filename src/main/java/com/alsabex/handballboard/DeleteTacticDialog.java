/*
 * Asks the user to confirm deleting one saved tactic, identified by its Taktika _id. onCreate
 * reads the tactic's nazev to build the prompt. On Yes the row is deleted, the tactic list in
 * TacticDialog is refreshed through its refresh button and the dialog closes. No only closes the
 * dialog.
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

public class DeleteTacticDialog extends Dialog {
    private Activity activity;
    private SQLiteDatabase db;
    private int id_tactic;

    public DeleteTacticDialog(Activity activity, int id_tact) {
        super(activity);
        this.activity = activity;
        this.id_tactic = id_tact;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deletetactic);

        db = MainActivity.db;

        final TextView twDialogText = findViewById(R.id.twDTdialogText);
        final Button btnYes = findViewById(R.id.btnDTdialogYes);
        final Button btnNo = findViewById(R.id.btnDTdialogNo);

        Cursor cTactic;
        String sql;

        // The prompt uses the nazev of the first row returned for this id. The cursor is closed
        // straight after the text is set.
        sql = "SELECT * FROM Taktika WHERE _id = " + id_tactic;
        cTactic = db.rawQuery(sql, null);
        cTactic.moveToFirst();
        twDialogText.setText("Delete tactic: " + cTactic.getString(cTactic.getColumnIndex("nazev")) + " ?");
        cTactic.close();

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

    public void Yes() {
        // Removes just this Taktika row by _id. Unlike the animation delete, there are no
        // dependent rows to remove first.
        String sql = "DELETE FROM Taktika WHERE _id = " + id_tactic;
        db.execSQL(sql);


        // Clicking the shared refresh button runs TacticDialog's own reload, so the list there
        // stops showing the deleted tactic.
        TacticDialog.dtBtnRefresh.performClick();

        dismiss();
    }

    public void No() {
        dismiss();
    }
}
