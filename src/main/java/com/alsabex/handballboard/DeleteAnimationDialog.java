/*
 * Asks the user to confirm deleting one animation, naming it from the Animace row with the given
 * _id. On Yes it deletes the animation's frames from Taktika and then its Animace row. It then
 * refreshes the animation list by clicking AnimaceDialog's refresh button. If the deleted
 * animation was the last one chosen on the main screen, that choice is cleared.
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

public class DeleteAnimationDialog extends Dialog {
    private Activity activity;
    private SQLiteDatabase db;
    private int id_animation;

    public DeleteAnimationDialog(Activity activity, int id_anim) {
        super(activity);
        this.activity = activity;
        this.id_animation = id_anim;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deleteanimation);

        db = MainActivity.db;

        final TextView twDialogText = findViewById(R.id.twDAdialogText);
        final Button btnYes = findViewById(R.id.btnDAdialogYes);
        final Button btnNo = findViewById(R.id.btnDAdialogNo);

        // Only the nazev column of the first returned row is used for the prompt text.
        String sql = "SELECT * FROM Animace WHERE _id = " + id_animation;
        Cursor cAnimace = db.rawQuery(sql, null);
        cAnimace.moveToFirst();
        twDialogText.setText("Delete animation: " + cAnimace.getString(cAnimace.getColumnIndex("nazev")) + " ?");
        cAnimace.close();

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
        // Frames are linked to their animation by the animace column, and they are removed before
        // the parent row.
        String sql = "DELETE FROM Taktika WHERE animace = " + id_animation;
        db.execSQL(sql);
        sql = "DELETE FROM Animace WHERE _id = " + id_animation;
        db.execSQL(sql);
        // Reuses the refresh button's click handler so the open list drops the deleted entry.
        AnimaceDialog.daBtnRefresh.performClick();
        //Zkontrolovat zda existuje minule vybrana animace

        if(MainActivity.idLastAnim == id_animation){
            MainActivity.idLastAnim = 0;
            MainActivity.resetAnimace();
        }

        dismiss();
    }

    public void No() {
        dismiss();
    }
}
