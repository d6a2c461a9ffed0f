/*
 * Lists saved tactics for the current screen orientation and lets the user load or delete one.
 * onCreate wires the back, import, export and refresh buttons, sets the orientation label, then
 * calls init, which rebuilds the list from the Taktika table. Each row is a RelativeLayout holding
 * a name TextView and a delete button; tapping the name passes the row's _id to the shared Animace
 * to draw it and then closes the dialog. The refresh button is kept in a static field, which makes
 * it reachable outside the dialog instance.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class TacticDialog extends Dialog{
    private Activity activity;
    private SQLiteDatabase db;
    private Hriste hriste;
    private LinearLayout dtll;
    private Animace animace;
    TextView twOrientation;
    /**
     * Rows added by the last init call, kept so the next call removes exactly those and leaves the
     * layout's other children in place.
     */
    ArrayList<RelativeLayout> arrayRl = new ArrayList<>();
    /**
     * Static, so it holds the button of the most recently created dialog; each onCreate overwrites
     * it.
     */
    public static Button dtBtnRefresh;

    public TacticDialog(Activity activity, Hriste hriste, Animace animace) {
        super(activity);
        this.activity = activity;
        this.hriste = hriste;
        this.animace = animace;
    }

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tactic);

        Button btnExportTacBack = findViewById(R.id.btnExportTacBack);
        btnExportTacBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TacticDialog.this.dismiss();
            }
        });

        Button btnImport = findViewById(R.id.btnImportTactic);
        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ImportDialog(activity, false).show();
            }
        });

        Button btnExport = findViewById(R.id.btnExportTactic);
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ExportDialog(activity, false).show();
            }
        });

        // db and dtll must be set before init runs because init uses both; setting them after the
        // click listeners are attached is fine since the listeners only fire later.
        db = MainActivity.db;
        dtll = findViewById(R.id.llTactic);

        twOrientation = findViewById(R.id.twTacticDialogOrientation);
        // Any orientation value other than portrait is labelled Landscape.
        if (MainActivity.Orientation == Configuration.ORIENTATION_PORTRAIT) {
            twOrientation.setText("Portrait");
        } else {
            twOrientation.setText("Landscape");
        }

        dtBtnRefresh = findViewById(R.id.btnTacticRefresh);
        dtBtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TacticDialog.this.init();
            }
        });

        init();
    }

    public void init() {
        // Removing the previous rows first lets init be called again through refresh and rebuild
        // the list instead of appending duplicates.
        if (arrayRl.size() > 0) {
            for (RelativeLayout rl : arrayRl) {
                dtll.removeView(rl);
            }
        }

        arrayRl.clear();

        try {
            // Rows with an empty name are deleted before listing, so they never appear as blank
            // entries.
            db.execSQL("DELETE FROM Taktika WHERE nazev = ''");
            // Only rows with animace = '0' and orientace equal to MainActivity.Orientation are
            // listed, sorted by name; the orientation int is compared as quoted text.
            Cursor cursor1 = db.rawQuery("SELECT _id, nazev FROM Taktika WHERE orientace = '" + MainActivity.Orientation + "' AND animace = '0' ORDER BY nazev ASC", null);
            if (cursor1.moveToFirst()) {
                int i = 0;

                while (!cursor1.isAfterLast()) {
                    // i counts rows from 1, so every second row (2, 4, ...) gets the striped
                    // background.
                    i++;
                    String nazev = cursor1.getString(cursor1.getColumnIndex("nazev"));
                    final Integer db_id = cursor1.getInt(cursor1.getColumnIndex("_id"));

                    RelativeLayout relL = new RelativeLayout(getContext());

                    if (i % 2 == 0) relL.setBackgroundResource(R.drawable.tablebckgrnd);

                    relL.setPadding(10, 5, 10, 5);

                    Button btn = new Button(getContext());

                    // The 30 x 30 size is in dp; multiplying by density turns it into pixels, e.g.
                    // 30 * 2.0 = 60 px on a density-2 screen.
                    RelativeLayout.LayoutParams rlpBtn = new RelativeLayout.LayoutParams((int) (30 * MainActivity.density), (int) (30 * MainActivity.density));
                    rlpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rlpBtn.addRule(RelativeLayout.ALIGN_PARENT_END);
                    rlpBtn.addRule(RelativeLayout.CENTER_VERTICAL);
                    rlpBtn.rightMargin = 10;

                    btn.setLayoutParams(rlpBtn);
                    // The button takes the row's _id as its view id so the TextView's rules can
                    // refer to it; the id only has to be unique within this row's RelativeLayout.
                    btn.setId(db_id);
                    btn.setBackgroundResource(R.drawable.btndelbtn);

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new DeleteTacticDialog(activity, db_id).show();
                        }
                    });
                    relL.addView(btn);

                    TextView tw = new TextView(getContext());

                    RelativeLayout.LayoutParams rlpTw = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Start and left rules, and parent-start and parent-left rules, are both set
                    // so the layout is the same whether the relative or the absolute rules are
                    // honoured.
                    rlpTw.addRule(RelativeLayout.START_OF, btn.getId());
                    rlpTw.addRule(RelativeLayout.LEFT_OF, btn.getId());
                    rlpTw.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    rlpTw.addRule(RelativeLayout.ALIGN_PARENT_START);
                    rlpTw.rightMargin = 10;
                    tw.setText(nazev);
                    tw.setShadowLayer(5, 1, 1, Color.parseColor("#A8A8A8"));
                    tw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                    tw.setTextColor(Color.parseColor("#333333"));

                    tw.setLayoutParams(rlpTw);

                    tw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The board and the handler are reset before maluj draws the tactic
                            // with this _id, refresh follows, and the dialog closes last.
                            animace.resetHriste(false);
                            animace.resetujHandler();
                            animace.maluj(db_id, false);
                            animace.refresh();
                            TacticDialog.this.dismiss();
                        }
                    });
                    relL.addView(tw);

                    RelativeLayout.LayoutParams rlpRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relL.setLayoutParams(rlpRl);

                    dtll.addView(relL);
                    arrayRl.add(relL);
                    cursor1.moveToNext();
                }
            }
            cursor1.close();
        } catch (SQLiteException se) {
            // An SQLiteException, for example when the Taktika table does not exist yet, is
            // reported as having no saved tactics and closes the dialog.
            Toast.makeText(getContext(), "No saved tactics", Toast.LENGTH_SHORT).show();
            TacticDialog.this.dismiss();
        }
    }

}
