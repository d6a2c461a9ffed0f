/*
 * Asks the user to confirm deleting a single animation frame, stored as one Taktika row given by
 * its _id. On Yes it deletes that row, refreshes the frame list by clicking AnimaceEditDialog's
 * refresh button, resets the main screen's animation state and closes. The prompt text is fixed,
 * so no database read happens before the user chooses.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DeleteAnimationTacticDialog extends Dialog {
    private Activity activity;
    private SQLiteDatabase db;
    private int id_tactic;
    private int cislo;

    public DeleteAnimationTacticDialog(Activity activity, int id_tact, int poradi) {
        super(activity);
        this.activity = activity;
        this.id_tactic = id_tact;
        this.cislo = poradi;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deleteanimationtactic);

        db = MainActivity.db;

        final TextView twDialogText = findViewById(R.id.twDATdialogText);
        final Button btnYes = findViewById(R.id.btnDATdialogYes);
        final Button btnNo = findViewById(R.id.btnDATdialogNo);

        twDialogText.setText("Really delete frame ?");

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
     * The reset runs every time, whichever animation the frame belonged to, because a frame has
     * just left the stored sequence.
     */
    public void Yes() {
        // Only the one frame row goes; its animation and any other frames stay.
        String sql = "DELETE FROM Taktika WHERE _id = " + id_tactic;
        db.execSQL(sql);

        // Triggering the refresh handler lets the edit list rebuild from the table without this
        // row.
        AnimaceEditDialog.daeBtnRefresh.performClick();

        //reset
        MainActivity.resetAnimace();

        dismiss();
    }

    public void No() {
        dismiss();
    }
}
