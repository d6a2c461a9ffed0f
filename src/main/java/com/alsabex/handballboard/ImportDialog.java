/*
 * Lists the files in either the Import/Animations or the Import/Tactics folder, chosen by the
 * animation flag. Tapping a name checks its extension, passes the file to Import and closes the
 * dialog. onCreate first asks Import to create the folders, then init builds one row per file.
 * init can run again because it removes the rows it added before.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class ImportDialog extends Dialog {
    private SQLiteDatabase db;
    private LinearLayout dill;
    /**
     * Holds the rows added by init so that the next init removes exactly those and leaves the
     * layout's own children in dill.
     */
    ArrayList<RelativeLayout> arrayRl = new ArrayList<RelativeLayout>();
    private Import importer;
    private Activity activity;
    /**
     * Chosen by the caller; picks the folder, the heading texts and the extension a tapped file
     * must have.
     */
    private boolean animation;
    public ImportDialog(Activity activity, boolean animation) {
        super(activity);
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_import);
        importer = new Import(activity);
        if (!importer.createFolders()) {
            dismiss();
        }
        Button btnBack = findViewById(R.id.btnExportTacBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView twImportDialogType = findViewById(R.id.twImportDialogType);
        TextView twImportDialogTitle = findViewById(R.id.twImportDialogTut);
        if (animation) {
            twImportDialogType.setText("animation");
            twImportDialogTitle.setText("/"+MainActivity.APPLICATION_NAME+"/Import/Animations");
        } else {
            twImportDialogType.setText("tactic");
            twImportDialogTitle.setText("/"+MainActivity.APPLICATION_NAME+"/Import/Tactics");
        }
        db = MainActivity.db;
        dill = findViewById(R.id.llImportTac);
        init();
    }

    public void init() {
        if (arrayRl.size() > 0) {
            for (RelativeLayout rl : arrayRl) {
                dill.removeView(rl);
            }
        }
        arrayRl.clear();
        File dir;
        if (animation) {
            dir = new File(Environment.getExternalStorageDirectory(), MainActivity.APPLICATION_NAME+"/Import/Animations");
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), MainActivity.APPLICATION_NAME+"/Import/Tactics");
        }
        int i = 0;
        // listFiles returns null when the folder is missing or unreadable; both null and an empty
        // array give an empty list. Rows appear in listFiles order, and every second row, starting
        // with the second, gets the striped background.
        File[] files = dir.listFiles();
        if (files != null && files.length >0) {
            for (final File file : files) {
                ++i;
                RelativeLayout rl = new RelativeLayout(getContext());
                if (i % 2 == 0) {
                    rl.setBackgroundResource(R.drawable.tablebckgrnd);
                }
                rl.setPadding(10,5,10,5);
                TextView tw = new TextView(getContext());
                // The label fills the row width, so a tap anywhere on the row's text starts the
                // import.
                RelativeLayout.LayoutParams twLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                twLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                twLp.addRule(RelativeLayout.ALIGN_PARENT_START);
                twLp.rightMargin = 10;
                tw.setText(file.getName());
                tw.setShadowLayer(5, 1, 1, Color.parseColor("#A8A8A8"));
                tw.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                tw.setTextColor(Color.parseColor("#333333"));
                tw.setLayoutParams(twLp);
                tw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name's ending after its last dot is checked: "tba" or "tbt".
                        String type = file.getName().substring(file.getName().lastIndexOf('.') + 1);
                        // A name with no dot yields the whole name as type, so it is accepted only
                        // if it is literally "tba" or "tbt".
                        if (animation) {
                            if (type.equals("tba")) {
                                importer.importAnimation(file);
                            } else {
                                WarningDialog warningDialog = new WarningDialog(activity, "You have selected wrong file :(\n\nFile should be exported animation, for example: \nMyAnimation.tba");
                                warningDialog.show();
                            }
                        } else {
                            if (type.equals("tbt")) {
                                importer.importTactic(file);
                            } else {
                                WarningDialog warningDialog = new WarningDialog(activity, "You have selected wrong file :(\n\nFile should be exported tactic, for example: \nMyTactic.tbt");
                                warningDialog.show();
                            }
                        }
                        // The dialog closes after the import attempt and after the warning alike.
                        ImportDialog.this.dismiss();
                    }
                });
                rl.addView(tw);
                rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                dill.addView(rl);
                arrayRl.add(rl);
            }
        }
    }
}
