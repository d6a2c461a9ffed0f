/*
 * Edits one team, the Tym row whose _id is id_tym, and its players in the Hrac table. The team
 * name is saved only by the add button, which also refreshes MainActivity and TeamDialog. Player
 * numbers and names are written to MainActivity.db on every keystroke. Adding or deleting a player
 * changes the table and then calls init, which rebuilds the whole player list from a fresh query
 * and scrolls to its end. Player edits therefore persist even if the dialog is closed without
 * pressing the add button.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class NewTeamDialog extends Dialog {
    SQLiteDatabase db;
    private String teamName;
    /**
     * Keys both the team UPDATE and the Hrac query, and is stored in every new player row.
     */
    private int id_tym;
    /**
     * Holds the player rows built by init, so that a rebuild removes only those from dntll.
     */
    ArrayList<RelativeLayout> arrayRl = new ArrayList<RelativeLayout>();
    private Activity activity;
    private LinearLayout dntll;
    ScrollView sv;
    public NewTeamDialog(Activity activity, String teamName, int id_tym) {
        super(activity);
        this.activity = activity;
        this.teamName = teamName;
        this.id_tym = id_tym;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_newteam);
        sv = findViewById(R.id.dntSv);
        db = MainActivity.db;
        final EditText etxt = findViewById(R.id.etDntAddTeam);
        // Starts from the name passed in by the caller.
        etxt.setText(teamName);
        dntll = findViewById(R.id.dntll);
        Button dntBtnAdd = findViewById(R.id.dntBtnAdd);
        dntBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etxt.getText().toString();
                name = name.trim();
                // The name is trimmed and its first letter capitalised before saving, so "  eagles
                // " is stored as "Eagles". A blank field only shows a toast.
                if (name.length() > 0) {
                    String query = "UPDATE Tym SET nazev = ? WHERE _id = "+id_tym;
                    db.execSQL(query, new Object[]{Character.toUpperCase(name.charAt(0)) + name.substring(1)});
                    // Both static refresh buttons run after the update, before the dialog closes.
                    MainActivity.btnMainRefresh.performClick();
                    TeamDialog.dtBtnRefresh.performClick();
                    NewTeamDialog.this.dismiss();
                } else {
                    Toast.makeText(getContext(), "Enter team name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        Button btnAddPlayer = findViewById(R.id.dntBtnAddHrac);
        btnAddPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new player starts with an empty name and number 0; init then shows it as the
                // last row, with hints in place of values.
                String query = "INSERT INTO Hrac (id_tym, jmeno, cislo) VALUES ('"+id_tym+"', '', 0)";
                db.execSQL(query);
                init();
            }
        });
        init();
    }
    /**
     * Removes the old rows, loads every Hrac row of the team and builds one row per player, with i
     * as its 1-based position. The scroll to the bottom is posted 50 ms later so it runs after the
     * new rows have been laid out. It is skipped when the team has no players.
     */
    public void init() {
        if (arrayRl.size() > 0) {
            for (RelativeLayout rl : arrayRl) {
                dntll.removeView(rl);
            }
        }
        arrayRl.clear();
        String query = "SELECT * FROM Hrac WHERE id_tym ='"+id_tym+"'";
        Cursor cursor = db.rawQuery(query, null);
        int i = 0;
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                ++i;
                String jmeno = cursor.getString(cursor.getColumnIndex("jmeno"));
                final int db_id = cursor.getInt(cursor.getColumnIndex("_id"));
                int cislo = cursor.getInt(cursor.getColumnIndex("cislo"));

                RelativeLayout rll = new RelativeLayout(getContext());
                if (i % 2 == 0) {
                    rll.setBackgroundResource(R.drawable.tablebckgrnd);
                }
                rll.setPadding(20,20,20,20);
                //Button btnDel
                Button btnDel = new Button(getContext());
                // The row's three views get the ids db_id, db_id+1000 and db_id+2000 (7, 1007 and
                // 2007 for player 7). These differ for any db_id, and the layout rules below
                // resolve them only among the row's own children.
                btnDel.setId(db_id);
                int bw = 60;
                int bh = 60;
                RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(bw,bh);
                btnLp.addRule(RelativeLayout.ALIGN_PARENT_END);
                btnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                btnLp.addRule(RelativeLayout.CENTER_VERTICAL);
                btnDel.setBackgroundResource(R.drawable.btndelbtn);
                btnDel.setLayoutParams(btnLp);
                btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the delete, init rebuilds the list, so later players move up one
                        // position and their hints change.
                        String query = "DELETE FROM Hrac WHERE _id = "+db_id;
                        db.execSQL(query);
                        init();
                    }
                });
                rll.addView(btnDel);
                //TextView tw -> index na listu
                TextView tw = new TextView(getContext());
                int twWidth = 70;
                tw.setText(Integer.toString(i)+".");
                tw.setId(db_id+1000);
                RelativeLayout.LayoutParams twLp = new RelativeLayout.LayoutParams(twWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                twLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                twLp.addRule(RelativeLayout.ALIGN_PARENT_START);
                twLp.addRule(RelativeLayout.CENTER_VERTICAL);
                tw.setShadowLayer(5, 1, 1, Color.parseColor("#A8A8A8"));
                tw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tw.setTextColor(Color.parseColor("#333333"));
                rll.addView(tw);
                //EditText etxt -> index na tričku
                final EditText etxt = new EditText(getContext());
                // Accepts digits only, at most two of them, so a number from 0 to 99 can be
                // entered.
                etxt.setInputType(InputType.TYPE_CLASS_NUMBER);
                etxt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
                etxt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Writes on every change, including the setText below, because the
                        // listener is attached first. Clearing the field stores an empty string.
                        String query = "UPDATE Hrac SET cislo = ? WHERE _id = '"+db_id+"'";
                        db.execSQL(query, new Object[]{s.toString()});
                    }
                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                RelativeLayout.LayoutParams elp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                elp.addRule(RelativeLayout.END_OF, tw.getId());
                elp.addRule(RelativeLayout.RIGHT_OF, tw.getId());
                elp.addRule(RelativeLayout.CENTER_VERTICAL);
                elp.rightMargin = 5;
                elp.leftMargin = 10;
                // A number of 0 means none has been set; the hint then shows the list position, so
                // a third player without a number shows "3".
                if (cislo > 0) {
                    etxt.setText(Integer.toString(cislo));
                } else {
                    etxt.setHint(Integer.toString(i));
                }
                etxt.setId(db_id+2000);
                etxt.setShadowLayer(5, 1, 1, Color.parseColor("#A8A8A8"));
                etxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                etxt.setTextColor(Color.parseColor("#333333"));
                etxt.setLayoutParams(elp);
                rll.addView(etxt);
                //EditText etxt2 -> jmeno hráče
                final EditText etxt2 = new EditText(getContext());
                // As with the number field, every change to the name is written at once, including
                // the initial setText.
                etxt2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String query = "UPDATE Hrac SET jmeno = ? WHERE _id = '"+db_id+"'";
                        db.execSQL(query, new Object[]{s.toString()});
                    }
                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                RelativeLayout.LayoutParams elp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The name field stretches between the number field and the delete button.
                elp2.addRule(RelativeLayout.START_OF,btnDel.getId());
                elp2.addRule(RelativeLayout.LEFT_OF,btnDel.getId());
                elp2.addRule(RelativeLayout.END_OF,etxt.getId());
                elp2.addRule(RelativeLayout.RIGHT_OF,etxt.getId());
                elp2.addRule(RelativeLayout.CENTER_VERTICAL);
                elp2.rightMargin = 10;
                elp2.leftMargin = 10;
                if (jmeno.equals("")) {
                    etxt2.setHint("Player name");
                } else {
                    etxt2.setText(jmeno);
                }
                etxt2.setShadowLayer(5, 1, 1, Color.parseColor("#A8A8A8"));
                etxt2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                etxt2.setTextColor(Color.parseColor("#333333"));
                etxt2.setLayoutParams(elp2);
                rll.addView(etxt2);
                //Parametry pro celé RelativeLayout
                RelativeLayout.LayoutParams rllP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rll.setLayoutParams(rllP);
                // The change still takes effect because rll holds this same params object by
                // reference.
                rllP.bottomMargin = 5;
                //Add list na ScrollView a do ArrayListu
                dntll.addView(rll);
                arrayRl.add(rll);
                //Další iterace
                cursor.moveToNext();
            }
            // Handler() binds to the looper of the calling thread, here the UI thread running
            // init.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sv.fullScroll(View.FOCUS_DOWN);
                }
            }, 50);
        }
        cursor.close();
    }
}
