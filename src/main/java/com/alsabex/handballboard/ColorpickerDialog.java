/*
 * Shows a grid of fixed colour swatches and applies the one tapped to a single drawing setting,
 * chosen by the typ passed in. Each swatch click calls UpdateDb with its hex code. UpdateDb writes
 * the code into the NastaveniBarvy column named by typ, recolours the matching static Paint in
 * MainActivity and, where the switch says so, a preview view in EditDialog. It then redraws the
 * playing field and closes the dialog. The database handle and all targets are static members of
 * other classes, so they must exist before a swatch is tapped.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ColorpickerDialog extends Dialog {
    private Activity activity;
    private SQLiteDatabase db;
    /**
     * Serves two roles: it is spliced into the SQL as the column name, and it is the switch key
     * that picks which paint to recolour.
     */
    private String typ;
    /**
     * When true, the matching colour button in EditDialog is also recoloured, for the settings
     * that check it.
     */
    private Boolean editDialog;

    /**
     * nastaveniTyp should name a NastaveniBarvy column. A value the switch in UpdateDb does not
     * list still changes the database, but no paint changes until the settings are read again.
     */
    public ColorpickerDialog(Activity activity, String nastaveniTyp, Boolean isEditDialog) {
        super(activity);
        this.activity = activity;
        typ = nastaveniTyp;
        editDialog = isEditDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_colorpicker);

        // Borrows the connection MainActivity already holds, so MainActivity.db must be open
        // before this dialog is shown.
        db = MainActivity.db;

        // Back closes the dialog without writing anything, so the stored colour stays as it was.
        Button btnBack = findViewById(R.id.btnColorPickerBck);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //řádek barev
        TextView cblack = findViewById(R.id.cblack);
        // Each row holds three swatches. In seven rows the second is a darker and the third a
        // lighter shade of the first colour; the black and white rows use greys instead.
        TextView cblack2 = findViewById(R.id.cblack2);
        TextView cblack3 = findViewById(R.id.cblack3);

        cblack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#000000");
            }
        });
        cblack2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#444444");
            }
        });
        cblack3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#888888");
            }
        });

        TextView cpurple = findViewById(R.id.cpurple);
        TextView cpurple2 = findViewById(R.id.cpurple2);
        TextView cpurple3 = findViewById(R.id.cpurple3);

        cpurple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#9400d3");
            }
        });
        cpurple2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#5c0183");
            }
        });
        cpurple3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#d77bff");
            }
        });

        TextView cblue = findViewById(R.id.cblue);
        TextView cblue2 = findViewById(R.id.cblue2);
        TextView cblue3 = findViewById(R.id.cblue3);

        cblue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#0000FF");
            }
        });
        cblue2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#00007e");
            }
        });
        cblue3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#8c8cfc");
            }
        });

        TextView ccyan = findViewById(R.id.ccyan);
        TextView ccyan2 = findViewById(R.id.ccyan2);
        TextView ccyan3 = findViewById(R.id.ccyan3);

        ccyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#00FFFF");
            }
        });
        ccyan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#009f9f");
            }
        });
        ccyan3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#97fdfd");
            }
        });

        TextView cgreen = findViewById(R.id.cgreen);
        TextView cgreen2 = findViewById(R.id.cgreen2);
        TextView cgreen3 = findViewById(R.id.cgreen3);

        cgreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#00FF00");
            }
        });
        cgreen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#007e00");
            }
        });
        cgreen3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#8eff8e");
            }
        });

        TextView cred = findViewById(R.id.cred);
        TextView cred2 = findViewById(R.id.cred2);
        TextView cred3 = findViewById(R.id.cred3);

        cred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#FF0000");
            }
        });
        cred2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#b10000");
            }
        });
        cred3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#ff7575");
            }
        });

        TextView corange = findViewById(R.id.corange);
        TextView corange2 = findViewById(R.id.corange2);
        TextView corange3 = findViewById(R.id.corange3);

        corange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#ffa500");
            }
        });
        corange2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#b77701");
            }
        });
        corange3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#ffcc6f");
            }
        });

        TextView cyellow = findViewById(R.id.cyellow);
        TextView cyellow2 = findViewById(R.id.cyellow2);
        TextView cyellow3 = findViewById(R.id.cyellow3);

        cyellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#FFFF00");
            }
        });
        cyellow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#a7a700");
            }
        });
        cyellow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#ffff9f");
            }
        });

        TextView cwhite = findViewById(R.id.cwhite);
        TextView cwhite2 = findViewById(R.id.cwhite2);
        TextView cwhite3 = findViewById(R.id.cwhite3);

        cwhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#FFFFFF");
            }
        });
        cwhite2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#aaaaaa");
            }
        });
        cwhite3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpdateDb("#cccccc");
            }
        });

    }
    /**
     * The tapped hex code drives the whole update. It is stored as text, parsed with
     * Color.parseColor for every view and paint it touches, and the field is redrawn before the
     * dialog closes.
     */
    private void UpdateDb(String colorcode) {
        // Has no WHERE clause, so every row of NastaveniBarvy gets the value. For example, typ
        // "pText" with "#ff7575" gives UPDATE NastaveniBarvy SET pText = '#ff7575'.
        String sql = "UPDATE NastaveniBarvy SET " + typ + " = '" + colorcode + "'";
        db.execSQL(sql);

        // Keeps the running app in step with what was just stored, so the new colour shows at once
        // without reloading settings.
        switch(typ) {
            case "pTuzka":
                if(editDialog) EditDialog.imgbtnBarvaTuzka.setBackgroundColor(Color.parseColor(colorcode));
                MainActivity.pTuzka.setColor(Color.parseColor(colorcode));
                break;
            case "pCtverecek":
                if(editDialog) EditDialog.imgbtnBarvaCtverecek.setBackgroundColor(Color.parseColor(colorcode));
                MainActivity.pCtverecek.setColor(Color.parseColor(colorcode));
                break;
            // The key "pSipka" sets the paint named pSipkaPlna; the key and the paint name differ
            // here.
            case "pSipka":
                if(editDialog) EditDialog.imgbtnBarvaSipkaPlna.setBackgroundColor(Color.parseColor(colorcode));
                MainActivity.pSipkaPlna.setColor(Color.parseColor(colorcode));
                break;
            case "pSipkaPrerusovana":
                if(editDialog) EditDialog.imgbtnBarvaSipkaPrerusovana.setBackgroundColor(Color.parseColor(colorcode));
                MainActivity.pSipkaPrerusovana.setColor(Color.parseColor(colorcode));
                break;
            case "pText":
                if(editDialog) EditDialog.imgbtnBarvaText.setBackgroundColor(Color.parseColor(colorcode));
                MainActivity.pText.setColor(Color.parseColor(colorcode));
                break;
            case "pArea":
                if(editDialog) EditDialog.imgbtnBarvaArea.setBackgroundColor(Color.parseColor(colorcode));
                MainActivity.pArea.setColor(Color.parseColor(colorcode));
                break;
            // For the team colours, the EditDialog swatch, the main screen's team indicator and
            // the player paint all change together.
            case "pHrac1":
                EditDialog.decolorteam1.setBackgroundColor(Color.parseColor(colorcode));
                MainActivity.colorTeam1.setBackgroundColor(Color.parseColor(colorcode));
                MainActivity.pHrac1.setColor(Color.parseColor(colorcode));
                break;
            case "pHrac2":
                EditDialog.decolorteam2.setBackgroundColor(Color.parseColor(colorcode));
                MainActivity.colorTeam2.setBackgroundColor(Color.parseColor(colorcode));
                MainActivity.pHrac2.setColor(Color.parseColor(colorcode));
                break;
            case "pCara":
                if(editDialog) EditDialog.imgbtnBarvaCara.setBackgroundColor(Color.parseColor(colorcode));
                MainActivity.pCara.setColor(Color.parseColor(colorcode));
                break;
        }

        // The paints were changed in place, so the field must be invalidated to redraw with them.
        MainActivity.hriste.invalidate();

        // Closing after every pick means one opening of the dialog sets one colour.
        dismiss();
    }
}
