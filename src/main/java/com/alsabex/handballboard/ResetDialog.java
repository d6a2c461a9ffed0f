/*
 * Confirms and performs a full board reset. On yes it clears MainActivity.strT, empties hraci1,
 * hraci2, objekty, ctverecky, tuzky and texty of the given Hriste, sets micekX and micekY to -50
 * and redraws; no only closes the dialog.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class ResetDialog extends Dialog {
    private Activity activity;
    Hriste hriste;

    public ResetDialog(Activity activity, Hriste hriste) {
        super(activity);

        this.activity = activity;
        this.hriste = hriste;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reset);

        Button btnYes = findViewById(R.id.btnDialogResetYes);
        Button btnNo = findViewById(R.id.btnDialogResetNo);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.strT = "";
                hriste.hraci1.clear();
                hriste.hraci2.clear();
                // A negative position rather than 0 keeps the point away from the (0, 0) corner of
                // the view's coordinates.
                hriste.micekY = -50;
                hriste.micekX = -50;
                hriste.objekty.clear();
                hriste.ctverecky.clear();
                hriste.tuzky.clear();
                hriste.texty.clear();
                // invalidate() asks the view to redraw, so the emptied lists show on screen at
                // once instead of on the next redraw triggered elsewhere.
                hriste.invalidate();
                ResetDialog.this.dismiss();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetDialog.this.dismiss();
            }
        });
    }
}
