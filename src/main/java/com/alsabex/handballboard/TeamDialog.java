/*
 * Lets the user pick which Tym record fills team slot tym (1, or any other value for the second
 * slot), and add, edit or delete teams. onCreate wires the buttons, adds a fixed Default row
 * through defaultTym, then calls init to append one row per Tym record. Picking a row sets the
 * matching EditDialog label and MainActivity team id, clicks the main refresh button and writes
 * Tym1Nastaveni or Tym2Nastaveni before closing. Adding inserts an empty-named row and opens
 * NewTeamDialog on its id; init deletes empty-named rows, so a team left unnamed vanishes on the
 * next refresh.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class TeamDialog extends Dialog{
    private Activity activity;
    SQLiteDatabase db;
    private LinearLayout dtll;
    ScrollView sv;
    private int tym;
    /**
     * Only team rows are tracked here; the Default row from defaultTym is not, so init's cleanup
     * leaves it at the top.
     */
    ArrayList<RelativeLayout> arrayRl = new ArrayList<>();
    TextView twdefault;
    /**
     * Static, so it holds the refresh button of the most recently created dialog; each onCreate
     * overwrites it.
     */
    public static Button dtBtnRefresh;


    public TeamDialog(Activity activity, int tym) {
        super(activity);
        this.activity = activity;
        this.tym = tym;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_team);

        sv = findViewById(R.id.dtSv);

        db = MainActivity.db;

        Button btnAdd = findViewById(R.id.dtBtnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // An empty-named placeholder row is inserted so NewTeamDialog has an _id to work
               // with; if it is never named, the next init deletes it.
               db.execSQL("INSERT INTO Tym (nazev) VALUES ('')");

                // The newest row is taken as the one with the highest _id; dbId stays 0 if the
                // query returns no rows.
                Cursor c = db.rawQuery("SELECT * FROM Tym ORDER BY _id DESC",null);
                int dbId = 0;
                if (c.moveToFirst()) {
                    dbId = c.getInt(c.getColumnIndex("_id"));
                }
                c.close();

                new NewTeamDialog(activity,"",dbId).show();
            }
        });

        Button btnBack = findViewById(R.id.dtBtnBck);
        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v){
                TeamDialog.this.dismiss();
            }
        });

        dtBtnRefresh = findViewById(R.id.dtBtnRefersh);
        dtBtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                init();
            }
        });

        dtll = findViewById(R.id.dtll);
        // defaultTym must run before init so the Default row is the first child of dtll and the
        // team rows follow it.
        defaultTym();
        init();
    }

    public void init() {
        if (arrayRl.size() > 0) {
            for (RelativeLayout rl : arrayRl) {
                dtll.removeView(rl);
            }
        }
        arrayRl.clear();

        // Placeholder rows from the add button that were never named are deleted here, so each
        // refresh drops them.
        db.execSQL("DELETE FROM Tym WHERE nazev = ''");

        // There is no ORDER BY, so rows come in whatever order SQLite returns them.
        Cursor cursor1 = db.rawQuery("SELECT * FROM Tym",null);
        if(cursor1.moveToFirst()) {
            int i = 0;

            while(!cursor1.isAfterLast()){
                i++;
                final String db_nazev = cursor1.getString(cursor1.getColumnIndex("nazev"));
                final int db_id = cursor1.getInt(cursor1.getColumnIndex("_id"));

                RelativeLayout relL = new RelativeLayout(getContext());
                // Odd rows (1, 3, ...) are striped here; the Default row above has no background,
                // so team row 1 is the first striped one.
                if (i % 2 == 1) relL.setBackgroundResource(R.drawable.tablebckgrnd);
                relL.setPadding(20,20,20,20);

                final Button btnDel = new Button(getContext());
                // The delete button carries db_id as its view id, which the edit button's layout
                // rules refer to.
                btnDel.setId(db_id);
                RelativeLayout.LayoutParams rlpBtnD = new RelativeLayout.LayoutParams((int) (30 * MainActivity.density), (int) (30 * MainActivity.density));
                rlpBtnD.addRule(RelativeLayout.ALIGN_PARENT_END);
                rlpBtnD.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlpBtnD.addRule(RelativeLayout.CENTER_VERTICAL);
                btnDel.setBackgroundResource(R.drawable.btndelbtn);
                btnDel.setLayoutParams(rlpBtnD);
                btnDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new DeleteTeamDialog(activity, db_id).show();
                    }
                });
                relL.addView(btnDel);

                final Button btnEdit = new Button(getContext());
                // Offset keeps the edit button's id distinct from the delete button's
                btnEdit.setId(db_id+400);
                RelativeLayout.LayoutParams rlpBtnE = new RelativeLayout.LayoutParams((int) (30 * MainActivity.density), (int) (30 * MainActivity.density));
                // Within a row the text sits before the edit button, which sits before the delete
                // button pinned to the end; e.g. team _id 7 gives delete id 7 and edit id 407.
                rlpBtnE.addRule(RelativeLayout.START_OF, btnDel.getId());
                rlpBtnE.addRule(RelativeLayout.LEFT_OF, btnDel.getId());
                rlpBtnE.addRule(RelativeLayout.CENTER_VERTICAL);
                rlpBtnE.rightMargin = 10;
                btnEdit.setBackgroundResource(R.drawable.btnedit);
                btnEdit.setLayoutParams(rlpBtnE);
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new NewTeamDialog(activity, db_nazev,db_id).show();
                    }
                });
                relL.addView(btnEdit);

                TextView tw = new TextView(getContext());
                tw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // tym == 1 targets the first slot; any other value, not only 2, targets
                        // the second.
                        String query;

                        if (tym == 1) {
                            query = "UPDATE Tym1Nastaveni SET id_tym = ?, nazev = ?";
                            EditDialog.twEditTeam1.setText(db_nazev);
                            MainActivity.tym1Id = db_id;
                        }
                        else {
                            query = "UPDATE Tym2Nastaveni SET id_tym = ?, nazev = ?";
                            EditDialog.twEditTeam2.setText(db_nazev);
                            MainActivity.tym2Id = db_id;
                        }

                        // performClick runs the refresh listener at once, after the static id and
                        // label are set but before the settings row is written, so anything in
                        // that listener that reads the settings table still sees the previous
                        // team.
                        MainActivity.btnMainRefresh.performClick();
                        // The id and name are passed as bound arguments, so quotes in a team name
                        // cannot break the statement; the id is sent in its string form.
                        db.execSQL(query, new Object[]{String.valueOf(db_id), db_nazev});
                        TeamDialog.this.dismiss();
                    }
                });
                RelativeLayout.LayoutParams rlpTw = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rlpTw.addRule(RelativeLayout.START_OF, btnEdit.getId());
                rlpTw.addRule(RelativeLayout.LEFT_OF, btnEdit.getId());
                rlpTw.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rlpTw.addRule(RelativeLayout.ALIGN_PARENT_START);
                rlpTw.rightMargin = 10;

                tw.setText(db_nazev);
                tw.setShadowLayer(5, 1, 1, Color.parseColor("#A8A8A8"));
                tw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
                tw.setTextColor(Color.parseColor("#333333"));

                tw.setLayoutParams(rlpTw);
                relL.addView(tw);

                RelativeLayout.LayoutParams rlpRl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relL.setLayoutParams(rlpRl);

                dtll.addView(relL);
                arrayRl.add(relL);
                cursor1.moveToNext();
            }

            // The scroll to the bottom is posted 50 ms later, giving the newly added rows time to
            // be laid out so the ScrollView knows its full height; it only runs when at least one
            // team row exists.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    sv.fullScroll(View.FOCUS_DOWN);
                }
            },50);
        }
        cursor1.close();
    }

    /**
     * Builds the Default row, which has no edit or delete button; picking it sets the slot back to
     * id 0 with the name 'Team 1' or 'Team 2' in the label, in MainActivity and in the settings
     * table.
     */
    private void defaultTym() {
        RelativeLayout rl = new RelativeLayout(getContext());
        rl.setPadding(20,20,20,20);

        twdefault = new TextView(getContext());
        twdefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String q;

                if (tym == 1) {
                    EditDialog.twEditTeam1.setText("Team 1");
                    MainActivity.tym1Id = 0;
                    q = "UPDATE Tym1Nastaveni SET id_tym = '0', nazev = 'Team 1'";
                } else {
                    EditDialog.twEditTeam2.setText("Team 2");
                    MainActivity.tym2Id = 0;
                    q = "UPDATE Tym2Nastaveni SET id_tym = '0', nazev = 'Team 2'";
                }

                MainActivity.btnMainRefresh.performClick();
                db.execSQL(q);
                TeamDialog.this.dismiss();
            }
        });
        // The text spans the whole row because there are no buttons to leave room for.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_START);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
        twdefault.setText("Default");
        twdefault.setShadowLayer(5, 1, 1, Color.parseColor("#A8A8A8"));
        twdefault.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        twdefault.setTextColor(Color.parseColor("#333333"));

        twdefault.setLayoutParams(rlp);
        rl.addView(twdefault);

        rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        dtll.addView(rl);
    }

}
