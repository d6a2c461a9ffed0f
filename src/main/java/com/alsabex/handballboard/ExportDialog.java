/*
 * Lists the exportable items for the current orientation and exports the one the user taps. The
 * animation flag, fixed in the constructor, chooses between Animace rows with hidden = '0' and
 * Taktika rows with animace = '0', both sorted by nazev. onCreate fills the header texts and calls
 * init, which rebuilds one clickable row per record inside llExportTac. A tap hands that record's
 * id and name to Export and closes the dialog.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ExportDialog extends Dialog {
    /**
     * atributy
     */
    ArrayList<RelativeLayout> arrayRl = new ArrayList<>();
    // aktivita
    private Activity activity;
    /**
     * true lists animations and writes .tba files; false lists standalone tactics and writes .tbt
     * files.
     */
    private boolean animation;
    // ui atributy
    private LinearLayout dill;
    /**
     * Created in onCreate, where it is used only to create the folders.
     */
    private Import imp;

    public ExportDialog(Activity activity, boolean animation) {
        super(activity);
        this.activity = activity;
        this.animation = animation;
    }

    /**
     * vytváření Dialogu
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_export);

        imp = new Import(activity);
        // When createFolders returns false the dialog is dismissed, though the rest of onCreate
        // still runs.
        if (!imp.createFolders()) {
            this.dismiss();
        }

        Button btnBack = findViewById(R.id.btnExportTacBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView twExportDialogType = findViewById(R.id.twExportDialogType);
        TextView twExportDialogTitle = findViewById(R.id.twExportDialogTut);

        if (animation) {
            twExportDialogType.setText("animation");
            twExportDialogTitle.setText("/" + MainActivity.APPLICATION_NAME + "/Animations");
        } else {
            twExportDialogType.setText("tactic");
            twExportDialogTitle.setText("/" + MainActivity.APPLICATION_NAME + "/Tactics");
        }

        dill = findViewById(R.id.llExportTac);

        init();
    }

    /**
     * metoda která plní Dialog buňkami
     */
    public void init() {

        // smaze radky
        if (arrayRl.size() > 0) {
            // Rows from an earlier call are removed first, so calling init again does not show
            // duplicates.
            for (RelativeLayout lay : arrayRl) {
                dill.removeView(lay);
            }
        }
        arrayRl.clear();

        int i = 0;
        Cursor c;
        if (animation) {
            c = MainActivity.db.rawQuery("SELECT _id, nazev FROM Animace WHERE orientace = '" + MainActivity.Orientation + "' AND hidden = '0' ORDER BY nazev ASC", null);
        } else {
            // animace = '0' keeps only tactics that are not frames of an animation; frames are
            // written through exportAnimation.
            c = MainActivity.db.rawQuery("SELECT _id, nazev FROM Taktika WHERE orientace = '" + MainActivity.Orientation + "' AND animace = '0' ORDER BY nazev ASC", null);
        }

        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {

                // název a id záznamu
                final String db_nazev;
                // Declared final so the click listener below captures this row's own name and id.
                final Integer db_id;

                db_nazev = c.getString(c.getColumnIndex("nazev"));
                db_id = c.getInt(c.getColumnIndex("_id"));
                i++;

                // přidá relativeLayout (řádek)
                RelativeLayout rLLayout = new RelativeLayout(getContext());
                // i is 1 for the first row, so rows 2, 4, 6 and so on get the table background,
                // giving alternate shading.
                if (i % 2 == 0) {
                    rLLayout.setBackgroundResource(R.drawable.tablebckgrnd);
                }

                rLLayout.setPadding(10, 5, 10, 5);

                final TextView text1 = new TextView(getContext());
                // parametry textu v řádku
                final RelativeLayout.LayoutParams rL1LP;
                rL1LP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rL1LP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rL1LP.addRule(RelativeLayout.ALIGN_PARENT_START);
                rL1LP.rightMargin = 10;
                text1.setText(db_nazev);
                text1.setShadowLayer(5, 1, 1, Color.parseColor("#a8a8a8"));
                text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                text1.setTextColor(Color.parseColor("#333333"));
                text1.setLayoutParams(rL1LP);
                text1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog closes after the call whether or not the file was written;
                        // Export reports the result with its own toast.
                        if (animation) {
                            Export e = new Export(activity);
                            e.exportAnimation(db_id, db_nazev);
                        } else {
                            Export e = new Export(activity);
                            e.exportTactic(db_id, db_nazev);
                        }

                        dismiss();
                    }
                });


                rLLayout.addView(text1);

                rLLayout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                dill.addView(rLLayout);
                arrayRl.add(rLLayout);
                c.moveToNext();
            }
        }
        c.close();
    }
}
