/*
 * Asks the user to confirm an orientation switch. On yes it writes the new orientation code to
 * every row of OrientationNastaveni, requests that orientation from the activity, then resets
 * several MainActivity statics before closing. action picks the direction: 1 switches to
 * landscape, stored as '2'; any other value switches to portrait, stored as '1'. No only closes
 * the dialog.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class OrientationDialog extends Dialog {
    private Activity activity;
    private SQLiteDatabase db;
    private int action;

    public OrientationDialog (Activity activity, int action){
        super(activity);
        this.activity = activity;
        this.action = action;
    }

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_orientation);
        // The database comes from MainActivity's static field when the dialog is created on
        // show(), so MainActivity.db has to be set by then.
        db = MainActivity.db;

        Button btnYes = findViewById(R.id.btnDialogExitYes);
        Button btnNo = findViewById(R.id.btnDialogExitNo);

        btnYes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (action == 1) {
                    db.execSQL("UPDATE OrientationNastaveni SET orientace = '2'");
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else {
                    db.execSQL("UPDATE OrientationNastaveni SET orientace = '1'");
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                // These statics are cleared together with the orientation request, so the last
                // animation id, the animation flags, animacePlay and strT all start from their
                // reset values; resetAnimace runs between the two flag writes.
                MainActivity.idLastAnim = 0;
                MainActivity.maluje = false;
                MainActivity.resetAnimace();
                MainActivity.malujeAnimaci = false;
                MainActivity.animacePlay = 0;
                MainActivity.strT = "";
                OrientationDialog.this.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v){
                OrientationDialog.this.dismiss();
            }
        });
    }
}
