/*
 * A settings dialog that loads player size, team names and drawing colours from the SQLite
 * database held in MainActivity.db, shows them in its controls, and writes changes back or passes
 * them on to TeamDialog, ColorpickerDialog or OrientationDialog. Changes that affect the pitch are
 * applied by setting static fields of Hriste and MainActivity and then calling performClick on
 * MainActivity.btnMainRefresh. Several views are public static, so code outside this class can
 * reach them while the dialog exists. onCreate must run before initTymy, initBarvy or tbtnClick,
 * because those use db and the view fields that onCreate assigns.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Keeps no settings state of its own. Every value shown comes from the database or from
 * MainActivity's static fields, and every change is written back to one of those places.
 */
public class EditDialog extends Dialog {

    /**
     * Supplies resources for bitmap decoding and is the parent of every child dialog opened from
     * here.
     */
    private Activity activity;

    /**
     * Null until onCreate copies MainActivity.db into it.
     */
    private SQLiteDatabase db;

    /**
     * Static view references are reassigned on every onCreate, so they always point at the views
     * of the most recently created EditDialog.
     */
    public static TextView decolorteam2;
    public static TextView decolorteam1;
    public static TextView twEditTeam1;
    public static TextView twEditTeam2;
    /**
     * These three toggles act as a single-choice group of pitch images, enforced by tbtnClick.
     */
    ToggleButton tbtnFotbal;
    ToggleButton tbtnFotbalPulka;
    ToggleButton tbtnFotbalPenalta;
    ImageView imgviewSipkaPlna;
    ImageView imgviewSipkaPrerusovana;
    ImageView imgviewCara;
    ImageView imgviewTuzka;
    ImageView imgviewCtverecek;
    ImageView imgviewText;
    ImageView imgviewArea;
    /**
     * Colour swatches whose backgrounds show the stored colours; initBarvy sets them.
     */
    public static ImageButton imgbtnBarvaSipkaPlna;
    public static ImageButton imgbtnBarvaSipkaPrerusovana;
    public static ImageButton imgbtnBarvaCara;
    public static ImageButton imgbtnBarvaTuzka;
    public static ImageButton imgbtnBarvaCtverecek;
    public static ImageButton imgbtnBarvaText;
    public static ImageButton imgbtnBarvaArea;

    /**
     * Only stores the activity. Views and the database reference are set up later, in onCreate.
     */
    public EditDialog(final Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_edit);

        db = MainActivity.db;

        SeekBar sbPlayerSize = findViewById(R.id.sbPlayerSize);
        // With the +12 offset applied below, progress 0..24 covers stored sizes 12..36.
        sbPlayerSize.setMax(24);

        // **** SB ***
        sbPlayerSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // progress 0..24 maps to stored player size 12..36
                int size = seekBar.getProgress();
                // Example: progress 10 gives size 22.
                size += 12;
                // The UPDATE has no WHERE clause, so every row of VelikostHracu gets the new size.
                // size is a locally computed int, so only digits are concatenated into the SQL.
                db.execSQL("UPDATE VelikostHracu SET velikost = "+size);

                // size / 2 is integer division, so odd sizes round down: both 22 and 23 give 11,
                // times density.
                Hriste.playerSize = (size / 2) * MainActivity.density;
                // Decoding again from the resource means scaling always starts from the original
                // drawable rather than from an already scaled bitmap.
                Hriste.bmMicek = BitmapFactory.decodeResource(activity.getResources(),R.drawable.micek);
                // The ball side is size plus 5 × density truncated to int. For size 22 and density
                // 2.75, that is 22 + 5 × 2 = 32 px.
                Hriste.bmMicek = Bitmap.createScaledBitmap(Hriste.bmMicek, size + (5 * (int) MainActivity.density), size + (5 * (int) MainActivity.density), false);

                // Runs the refresh button's listener, the same path as a user tap, so the pitch is
                // redrawn with the new values.
                MainActivity.btnMainRefresh.performClick();

            }
        });

        // Reads only the first row. The table needs at least one row, because moveToFirst's result
        // is ignored and reading an empty cursor throws.
        Cursor cursor = db.rawQuery("SELECT * FROM VelikostHracu", null);
        cursor.moveToFirst();

        // Converts the stored size back to progress. This does not write to the database, because
        // the listener above acts only in onStopTrackingTouch, which fires on touch.
        sbPlayerSize.setProgress(cursor.getInt(cursor.getColumnIndex("velikost")) - 12);
        cursor.close();

        //**** Button ***
        Button btnDESizeReset = findViewById(R.id.btnDESizeReset);
        btnDESizeReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The reset value 24 corresponds to progress 12, the midpoint of 0..24. playerSize
                // 12 × density equals 24 / 2 × density.
                db.execSQL("UPDATE VelikostHracu SET velikost = 24");
                Hriste.playerSize = 12 * MainActivity.density;
                Hriste.bmMicek = BitmapFactory.decodeResource(activity.getResources(),R.drawable.micek);
                // The reset ball side is fixed at 17 × (int) density, for example 34 px at density
                // 2.
                Hriste.bmMicek = Bitmap.createScaledBitmap(Hriste.bmMicek, 17 * (int) MainActivity.density, 17 * (int) MainActivity.density, false);
                // Moves the thumb to match the stored 24. A programmatic setProgress does not
                // trigger onStopTrackingTouch, so the database is not written twice.
                sbPlayerSize.setProgress(12);

                MainActivity.btnMainRefresh.performClick();
            }
        });

        // The checkbox is set before its listener is attached, so restoring the state does not
        // fire the listener.
        CheckBox chckboxDEFullsize = findViewById(R.id.chckboxDEFullsize);
        if (MainActivity.fullSize){
            chckboxDEFullsize.setChecked(true);
        }
        chckboxDEFullsize.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // FIT_XY stretches the pitch image to fill the view, and FIT_CENTER keeps its
                // aspect ratio. The choice lives only in MainActivity.fullSize, not in the
                // database.
                if(b){
                    MainActivity.imgViewPovrch.setScaleType(ImageView.ScaleType.FIT_XY);
                    MainActivity.fullSize = true;
                }else{
                    MainActivity.imgViewPovrch.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    MainActivity.fullSize = false;
                }
            }
        });

        Button oriedit = findViewById(R.id.btnDEOrientation);
        oriedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any orientation other than portrait opens the dialog in mode 2.
                if(MainActivity.Orientation == Configuration.ORIENTATION_PORTRAIT){
                    // Portrait passes mode 1 to OrientationDialog.
                    OrientationDialog dialog = new OrientationDialog(activity, 1);
                    dialog.show();
                }
                else
                {
                    OrientationDialog dialog = new OrientationDialog(activity, 2);
                    dialog.show();
                }

            }
        });
        //**** Btn Bck ***
        Button btnDialogEditBck = findViewById(R.id.btnDialogEditBck);
        btnDialogEditBck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this dialog only. Earlier changes were already applied as they were made.
                dismiss();
            }
        });

        Button btnDEVideo = findViewById(R.id.btnDEVideo);
        btnDEVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to MainActivity's video button, then closes this dialog. Gallery works
                // the same way below.
                MainActivity.btnVideo.performClick();
                dismiss();
            }
        });

        Button btnDEHristeZGal = findViewById(R.id.btnDEHristeZGal);
        btnDEHristeZGal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.btnGallery.performClick();
                dismiss();
            }
        });

        // Team colour swatches; initBarvy fills in their backgrounds and click handlers.
        decolorteam1 = findViewById(R.id.decolorteam1);
        decolorteam2 = findViewById(R.id.decolorteam2);

        twEditTeam1 = findViewById(R.id.twEditTeam1);
        twEditTeam2 = findViewById(R.id.twEditTeam2);

        Button btnEditTeam1 = findViewById(R.id.btnEditTeam1);
        Button btnEditTeam2 = findViewById(R.id.btnEditTeam2);

        //**** Btn Teams ***
        btnEditTeam1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The team number (1 or 2) tells TeamDialog which team it edits.
                TeamDialog dialog = new TeamDialog(activity,1);
                dialog.show();

            }
        });

        btnEditTeam2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TeamDialog dialog = new TeamDialog(activity,2);
                dialog.show();

            }
        });

        tbtnFotbal = findViewById(R.id.detbtnFotbal);
        tbtnFotbalPulka = findViewById(R.id.detbtnFotbalPulka);
        tbtnFotbalPenalta = findViewById(R.id.detbtnFotbalPenalta);

        // Only a switch to checked calls tbtnClick. Switching off the active toggle calls nothing,
        // so the pitch image stays as it was.
        tbtnFotbal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The re-check inside tbtnClick does not loop. CompoundButton does not re-run a
                // button's listener from inside that same button's listener, and the other
                // toggles' unchecks arrive with b false.
                if (b)
                    tbtnClick("fotbal");
            }
        });

        tbtnFotbalPulka.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    tbtnClick("fotbalpulka");
            }
        });

        tbtnFotbalPenalta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b)
                    tbtnClick("fotbalpenalta");
            }
        });



        // Each drawing tool has both an icon and a swatch, and initBarvy gives both the same
        // colour key.
        imgviewSipkaPlna = findViewById(R.id.imgviewSipka);
        imgviewSipkaPrerusovana = findViewById(R.id.imgviewSipkaPrerusovana);
        imgviewCara = findViewById(R.id.imgviewCara);
        imgviewTuzka = findViewById(R.id.imgviewTuzka);
        imgviewCtverecek = findViewById(R.id.imgviewCtverecek);
        imgviewText = findViewById(R.id.imgviewText);
        imgviewArea = findViewById(R.id.imgviewArea);

        imgbtnBarvaSipkaPlna = findViewById(R.id.imgbtnBarvaSipka);
        imgbtnBarvaSipkaPrerusovana = findViewById(R.id.imgbtnBarvaSipkaPrerusovana);
        imgbtnBarvaCara = findViewById(R.id.imgbtnBarvaCara);
        imgbtnBarvaTuzka = findViewById(R.id.imgbtnBarvaTuzka);
        imgbtnBarvaCtverecek = findViewById(R.id.imgbtnBarvaCtverecek);
        imgbtnBarvaText = findViewById(R.id.imgbtnBarvaText);
        imgbtnBarvaArea = findViewById(R.id.imgbtnBarvaArea);


        // Both calls depend on db and the view fields assigned above, so they must stay after
        // them.
        initTymy();
        initBarvy();


    }

    /**
     * Shows the nazev of the first row of Tym1Nastaveni and Tym2Nastaveni. Each table needs at
     * least one row for the cursor reads to succeed.
     */
    public void initTymy(){
        Cursor cursor = db.rawQuery("SELECT * FROM Tym1Nastaveni", null);
        cursor.moveToFirst();

        String tym1 = cursor.getString(cursor.getColumnIndex("nazev"));
        twEditTeam1.setText(tym1);
        cursor.close();

        cursor = db.rawQuery("SELECT * FROM Tym2Nastaveni", null);
        cursor.moveToFirst();

        String tym2 = cursor.getString(cursor.getColumnIndex("nazev"));
        twEditTeam2.setText(tym2);
        cursor.close();
    }

    /**
     * Maps a caller key to a pitch drawable, marks the matching toggle and shows the image. An
     * unknown key shows hriste but leaves all three toggles unchecked.
     */
    public void tbtnClick(String caller) {


        // Clearing all three first guarantees that at most one toggle is checked afterwards.
        tbtnFotbal.setChecked(false);
        tbtnFotbalPulka.setChecked(false);
        tbtnFotbalPenalta.setChecked(false);

        Bitmap b;
        // Any exception while choosing or decoding falls back to the default hriste drawable.
        try {
            switch (caller) {


                case "fotbal":
                    b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.hriste);
                    tbtnFotbal.setChecked(true);
                    break;
                case "fotbalpulka":
                    b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.hriste2);
                    tbtnFotbalPulka.setChecked(true);
                    break;
                case "fotbalpenalta":
                    b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.hriste3);
                    tbtnFotbalPenalta.setChecked(true);
                    break;

                default:
                    b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.hriste);
                    break;
            }
        } catch (Exception e) {
            b = BitmapFactory.decodeResource(activity.getResources(), R.drawable.hriste);
        }

        if (MainActivity.Orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Matrix matrix = new Matrix();
            // In landscape the bitmap is turned 270 degrees, so its width and height swap;
            // filtering smooths the result.
            matrix.postRotate(270);
            b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
        }

        // Replaces MainActivity's background image with the chosen pitch.
        MainActivity.imgViewPovrch.setImageBitmap(b);

        // Clears the video flag before refreshing, so the refresh runs with the static image
        // state.
        MainActivity.video = false;
        MainActivity.btnMainRefresh.performClick();

    }

    /**
     * Fills every swatch from the first row of NastaveniBarvy and attaches the colour-picker
     * handlers. Color.parseColor throws IllegalArgumentException on a string it cannot parse,
     * which would stop the rest of this method.
     */
    public void initBarvy() {
        Cursor cursor = db.rawQuery("SELECT * FROM NastaveniBarvy", null);
        cursor.moveToFirst();

        imgbtnBarvaSipkaPlna.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pSipka"))));
        imgbtnBarvaSipkaPrerusovana.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pSipkaPrerusovana"))));
        imgbtnBarvaCara.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pCara"))));
        imgbtnBarvaTuzka.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pTuzka"))));
        imgbtnBarvaCtverecek.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pCtverecek"))));
        imgbtnBarvaText.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pText"))));
        imgbtnBarvaArea.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pArea"))));

        // Team colours come from the same row, from columns pHrac1 and pHrac2.
        decolorteam1.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pHrac1"))));
        decolorteam2.setBackgroundColor(Color.parseColor(cursor.getString(cursor.getColumnIndex("pHrac2"))));
        cursor.close();

        // The icon and the swatch of each tool open the same ColorpickerDialog, keyed by the
        // NastaveniBarvy column name, so both edit the same stored colour.
        imgviewSipkaPlna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pSipka", true);
                dialog.show();

            }
        });

        imgbtnBarvaSipkaPlna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pSipka", true);
                dialog.show();

            }
        });

        imgviewSipkaPrerusovana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pSipkaPrerusovana", true);
                dialog.show();

            }
        });

        imgbtnBarvaSipkaPrerusovana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pSipkaPrerusovana", true);
                dialog.show();

            }
        });

        imgviewCara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pCara", true);
                dialog.show();

            }
        });

        imgbtnBarvaCara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pCara", true);
                dialog.show();

            }
        });

        imgviewTuzka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pTuzka", true);
                dialog.show();

            }
        });

        imgbtnBarvaTuzka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pTuzka", true);
                dialog.show();

            }
        });

        imgviewCtverecek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pCtverecek", true);
                dialog.show();

            }
        });

        imgbtnBarvaCtverecek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pCtverecek", true);
                dialog.show();

            }
        });

        imgviewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pText", true);
                dialog.show();

            }
        });

        imgbtnBarvaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pText", true);
                dialog.show();

            }
        });


        imgviewArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pArea", true);
                dialog.show();

            }
        });

        imgbtnBarvaArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pArea", true);
                dialog.show();

            }
        });

        // Tapping a team swatch opens the picker for that team's column, pHrac1 or pHrac2.
        decolorteam1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pHrac1", true);
                dialog.show();


            }
        });

        decolorteam2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ColorpickerDialog dialog = new ColorpickerDialog(activity, "pHrac2", true);
                dialog.show();


            }
        });
    }
}
