/*
 * Imports exported tactic (.tbt) and animation (.tba) files into the Taktika table of
 * MainActivity.db, turning stored fractional coordinates into pixel values scaled by the size of
 * MainActivity.hriste. importTactic and importAnimation each read the whole file into one string,
 * compare its stored orientation with MainActivity.Orientation, and pass each tactic section to
 * parseAndSaveTactic; a mismatch shows a WarningDialog instead. Any exception during an import
 * ends in a generic toast. createFolders relies on checkPermissionWriteExternal and builds the
 * export and import folders that ImportDialog lists.
 */
package com.alsabex.handballboard;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class Import {
    /**
     * Serves as the context for every toast, warning dialog and permission request made here.
     */
    private Activity activity;
    public Import(Activity activity) {
        this.activity = activity;
    }
    /**
     * Saves one Taktika row with animace 0, named after the file name before ".tbt", so
     * "Press.tbt" is stored as "Press".
     */
    public void importTactic(File file) {
        try {
            String name = file.getName().split(".tbt")[0];
            String line;
            String data = "";
            // readLine drops line terminators, so the lines are joined with nothing between them
            // and a separator broken across two lines still matches.
            BufferedReader br = new BufferedReader(new FileReader(file));
            while ((line = br.readLine()) != null) {
                data += line;
            }
            br.close();
            if (!data.equals("")) {
                // The first "/:/:/" section must be "O/:/<int>", for example
                // "O/:/2/:/:/M/:/0.5;0.5" gives orien 2; a missing part or a non-number throws
                // into the catch below.
                String orientation = data.split("/:/:/")[0];
                int orien = Integer.parseInt(orientation.split("/:/")[1]);
                if (MainActivity.Orientation == orien) {
                    Toast.makeText(activity, "Importing tactic "+file.getName()+"...", Toast.LENGTH_SHORT).show();
                    // The whole string is passed on, and parseAndSaveTactic reads the O section
                    // again to fill the orientation column.
                    parseAndSaveTactic(data, name, 0);
                    // Runs the click handler of TacticDialog's static refresh button only after
                    // the row has been inserted.
                    TacticDialog.dtBtnRefresh.performClick();
                    Toast.makeText(activity, "...completed", Toast.LENGTH_SHORT).show();
                } else {
                    String text = "";
                    // Any value other than landscape gets the portrait message.
                    if (orien == Configuration.ORIENTATION_LANDSCAPE) {
                        text = "This tactic has LANDSCAPE orientation,\n\nplease change app orientation to Landscape and try again :)";
                    } else {
                        text = "This tactic has PORTRAIT orientation,\n\nplease change app orientation to Portrait and try again :)";
                    }
                    WarningDialog warningDialog = new WarningDialog(activity, text);
                    warningDialog.show();
                }
            } else {
                // Reached when the file is empty or holds only line breaks; no row is written.
                Toast.makeText(activity, "tactic file "+name+" is corrupted :(", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Catches read, parse and SQL errors alike. parseAndSaveTactic parses every section
            // before its insert, so a parse failure leaves no tactic row.
            Toast.makeText(activity, "Something gone wrong :(", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An animation file holds sections split by "/:T:/": the first is a bare orientation number
     * and each later one is a complete tactic string for one frame, so "1/:T:/A/:T:/B" yields two
     * frames, A and B.
     */
    public void importAnimation(File file) {
        try {
            String name = file.getName().split(".tba")[0];
            String line;
            String data = "";
            BufferedReader br = new BufferedReader(new FileReader(file));
            while ((line = br.readLine()) != null) {
                data += line;
            }
            br.close();
            if (!data.equals("")) {
                String[] taktiky = data.split("/:T:/");
                int i = 0;
                // Unlike a tactic file, the header here has no "O/:/" prefix; it is parsed as is.
                int orien = Integer.parseInt(taktiky[0]);
                if (orien == MainActivity.Orientation) {
                    Toast.makeText(activity, "Importing animation "+file.getName()+"...", Toast.LENGTH_SHORT).show();
                    Animace animace = new Animace(MainActivity.hriste, activity);
                    // The animation row is saved first because every frame row stores its id;
                    // frames are named "hiddenAnimace_<id>". One transaction holds it and its
                    // frames, so a frame that fails to parse leaves none of them behind.
                    MainActivity.db.beginTransaction();
                    int idAnimace = animace.ulozAnimaci(orien, name, 0);
                    for (String s : taktiky) {
                        // Skips index 0, the orientation header, so only frame sections become
                        // rows.
                        if (i != 0) {
                            parseAndSaveTactic(s, "hiddenAnimace_" + idAnimace, idAnimace);
                        }
                        ++i;
                    }
                    // The commit must be marked before endTransaction; ending without the mark
                    // rolls back the animation row and all of its frames.
                    MainActivity.db.setTransactionSuccessful();
                    MainActivity.db.endTransaction();
                    // Runs only after the transaction has ended, so the refresh reads committed
                    // data.
                    AnimaceDialog.daBtnRefresh.performClick();
                    Toast.makeText(activity, "...completed", Toast.LENGTH_SHORT).show();
                } else {
                    String text = "";
                    if (orien == Configuration.ORIENTATION_LANDSCAPE) {
                        text = "This animation has LANDSCAPE orientation,\n\nplease change app orientation to Landscape and try again :)";
                    } else {
                        text = "This animation has PORTRAIT orientation,\n\nplease change app orientation to Portrait and try again :)";
                    }
                    WarningDialog warningDialog = new WarningDialog(activity, text);
                    warningDialog.show();
                }
            } else {
                Toast.makeText(activity, "animation file "+name+" is corrupted :(", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (MainActivity.db.inTransaction()) MainActivity.db.endTransaction();
            Toast.makeText(activity, "Something gone wrong :(", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true whenever the permission is already held, whatever mkdirs reports. mkdirs also
     * creates the missing parents, such as the APPLICATION_NAME and Import folders. Returns false
     * while a permission request is still pending.
     */
    public boolean createFolders() {
        if (checkPermissionWriteExternal()) {
            File dirAnim = new File(Environment.getExternalStorageDirectory(), MainActivity.APPLICATION_NAME + "/Animations");
            File dirTact = new File(Environment.getExternalStorageDirectory(), MainActivity.APPLICATION_NAME + "/Tactics");
            File dirImpAnim = new File(Environment.getExternalStorageDirectory(), MainActivity.APPLICATION_NAME + "/Import/Animations");
            File dirImpTact = new File(Environment.getExternalStorageDirectory(), MainActivity.APPLICATION_NAME + "/Import/Tactics");
            if (!dirAnim.exists()) {
                dirAnim.mkdirs();
            }
            if (!dirTact.exists()) {
                dirTact.mkdirs();
            }
            if (!dirImpAnim.exists()) {
                dirImpAnim.mkdirs();
            }
            if (!dirImpTact.exists()) {
                dirImpTact.mkdirs();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Splits the string into "/:/:/" sections of the form tag/:/payload. Payload items are split
     * by "!" and their fields by ";". The known tags are O, M, H1, H2, CA, SI, SP, CT, TU, TX and
     * AR; any other tag is ignored, and an absent tag leaves "" (or 0 for O) in its column.
     */
    private void parseAndSaveTactic(String tacticString, String name, int idAnim) {
        String[] polozky = tacticString.split("/:/:/");
        int or = 0;
        String mic = "";
        String hraci = "";
        String hraci2 = "";
        String cary = "";
        String sipkyPlne = "";
        String sipkyCarkovane = "";
        String ctverecky = "";
        String tuzky = "";
        String text = "";
        String oblast = "";
        for (String s : polozky) {
            // A known tag without "/:/" leaves pom with one element, so pom[1] throws and the
            // exception reaches the importing method's catch.
            String[] pom = s.split("/:/");

            if (pom[0].equals("O")){
                or = Integer.parseInt(pom[1]);
            }

            if (pom[0].equals("M")){
                String mic2 = pom[1];
                String[] micSpl = mic2.split(";");
                // A single point is stored, and a repeated M replaces it. On an 800x600 hriste,
                // "0.5;0.25" becomes "400.0;150.0".
                mic = decodeX(Float.parseFloat(micSpl[0]))+";"+decodeY(Float.parseFloat(micSpl[1]));
            }

            if (pom[0].equals("H1")){
                String hrac = pom[1];
                String[] hracSplit = hrac.split("!");
                for (String s1 : hracSplit) {
                    String[] hracSpl = s1.split(";");
                    // Each item holds x;y plus one field that is copied unchanged. On a 1000x500
                    // hriste, "0.1;0.2;7" appends "100.0;100.0;7!". Repeated H1 sections keep
                    // appending.
                    hraci += decodeX(Float.parseFloat(hracSpl[0])) + ";" + decodeY(Float.parseFloat(hracSpl[1])) + ";" + hracSpl[2] + "!";
                }
            }

            if (pom[0].equals("H2")){
                String hrac2 = pom[1];
                String[] hrac2Split = hrac2.split("!");
                for (String s1 : hrac2Split) {
                    String[] hrac2Spl = s1.split(";");
                    hraci2 += decodeX(Float.parseFloat(hrac2Spl[0])) + ";" + decodeY(Float.parseFloat(hrac2Spl[1])) + ";" + hrac2Spl[2] + "!";
                }
            }

            if (pom[0].equals("CA")){
                String ct = pom[1];
                String[] ctSplit = ct.split("!");
                for (String s1 : ctSplit) {
                    String[] ctSpl = s1.split(";");
                    // CA, SI, SP and AR items carry two points followed by a fifth field that is
                    // copied unchanged.
                    cary += decodeX(Float.parseFloat(ctSpl[0]))+";"+decodeY(Float.parseFloat(ctSpl[1]))+";"+decodeX(Float.parseFloat(ctSpl[2]))+";"+decodeY(Float.parseFloat(ctSpl[3]))+";"+ctSpl[4]+"!";
                }
            }

            if (pom[0].equals("SI")){
                String si = pom[1];
                String[] siSplit = si.split("!");
                for (String s1 : siSplit) {
                    String[] siSpl = s1.split(";");
                    sipkyPlne += decodeX(Float.parseFloat(siSpl[0]))+";"+decodeY(Float.parseFloat(siSpl[1]))+";"+decodeX(Float.parseFloat(siSpl[2]))+";"+decodeY(Float.parseFloat(siSpl[3]))+";"+siSpl[4]+"!";
                }
            }

            if (pom[0].equals("SP")){
                String sp = pom[1];
                String[] spSplit = sp.split("!");
                for (String s1 : spSplit) {
                    String[] spSpl = s1.split(";");
                    sipkyCarkovane += decodeX(Float.parseFloat(spSpl[0]))+";"+decodeY(Float.parseFloat(spSpl[1]))+";"+decodeX(Float.parseFloat(spSpl[2]))+";"+decodeY(Float.parseFloat(spSpl[3]))+";"+spSpl[4]+"!";
                }
            }

            if (pom[0].equals("CT")){
                String ct = pom[1];
                String[] ctSplit = ct.split("!");
                for (String s1 : ctSplit) {
                    String[] ctSpl = s1.split(";");
                    // A CT item carries one point followed by two fields that are copied
                    // unchanged.
                    ctverecky += decodeX(Float.parseFloat(ctSpl[0]))+";"+decodeY(Float.parseFloat(ctSpl[1]))+";"+ ctSpl[2]+";"+ctSpl[3]+"!";
                }
            }

            if (pom[0].equals("TU")){
                String tu = pom[1];
                // TU holds strokes separated by "/", and each stroke holds points separated by
                // "!". Only a stroke's first point has a third field. On a 100x100 hriste,
                // "0.1;0.1;5!0.2;0.2" becomes "10.0;10.0;5!20.0;20.0!/".
                String[] tuSplit = tu.split("/");
                for (String s2 : tuSplit) {
                    String[] tuSpl = s2.split("!");
                    for (int j = 0; j < tuSpl.length; j++) {
                        String[] tuSpl1 = tuSpl[j].split(";");
                        if (j == 0) {
                            tuzky += decodeX(Float.parseFloat(tuSpl1[0])) + ";" + decodeY(Float.parseFloat(tuSpl1[1])) + ";" + tuSpl1[2] + "!";
                        } else {
                            tuzky += decodeX(Float.parseFloat(tuSpl1[0])) + ";" + decodeY(Float.parseFloat(tuSpl1[1])) + "!";
                        }
                    }
                    tuzky += "/";
                }
            }

            if (pom[0].equals("TX")) {
                String tx = pom[1];
                String[] txSplit = tx.split("!");
                for (String s1 : txSplit) {
                    String[] txSpl = s1.split(";");
                    text += decodeX(Float.parseFloat(txSpl[0]))+";"+decodeY(Float.parseFloat(txSpl[1]))+";"+txSpl[2]+";"+txSpl[3]+"!";
                }
            }

            if (pom[0].equals("AR")) {
                String ar = pom[1];
                String[] arSplit = ar.split("!");
                for (String s1 : arSplit) {
                    String[] arSpl = s1.split(";");
                    oblast += decodeX(Float.parseFloat(arSpl[0]))+";"+decodeY(Float.parseFloat(arSpl[1]))+";"+decodeX(Float.parseFloat(arSpl[2]))+";"+decodeY(Float.parseFloat(arSpl[3]))+";"+arSpl[4]+"!";
                }
            }
        }
        // The order must match the column list of the INSERT. idAnim is 0 for a plain tactic and
        // the animation id for a frame.
        Object[] values = {name, or, mic, hraci, hraci2, cary, sipkyPlne, sipkyCarkovane, ctverecky, tuzky, idAnim, text, oblast};
        try {
            String query = "INSERT INTO Taktika (nazev, orientace, micek, hraci1, hraci2, cary, sipky, sipkyPrerusovane, ctverecky, tuzky, animace, text, area) " +
                    "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            MainActivity.db.execSQL(query, values);
        } catch (SQLiteException sql) {
            // Any SQLiteException from the first insert leads to creating the table if it is
            // absent and retrying once; an error from the retry propagates to the caller.
            MainActivity.db.execSQL("CREATE TABLE IF NOT EXISTS Taktika (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " nazev VARCHAR, orientace INT, micek VARCHAR, hraci1 TEXT, hraci2 TEXT, cary TEXT, sipky TEXT," +
                    " sipkyPrerusovane TEXT, ctverecky TEXT, tuzky TEXT, animace INTEGER, text TEXT, area TEXT)");
            String query = "INSERT INTO Taktika (nazev, orientace, micek, hraci1, hraci2, cary, sipky, sipkyPrerusovane, ctverecky, tuzky, animace, text, area) " +
                    "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            MainActivity.db.execSQL(query, values);
        }
    }

    /**
     * Multiplies the fraction by the current pixel width of hriste, so imported positions depend
     * on the board size at import time.
     */
    private float decodeX(float x) {
        return (MainActivity.hriste.getWidth() * x);
    }

    private float decodeY(float y) {
        return (MainActivity.hriste.getHeight() * y);
    }

    /**
     * The request is asynchronous, so this returns false right away when the permission is
     * missing. The caller has to try again after the user grants it, which the toast asks for.
     */
    public boolean checkPermissionWriteExternal() {
        boolean per = false;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            Toast.makeText(activity, "Grant permission to create folders and try again please :)", Toast.LENGTH_SHORT).show();
        } else {
            per = true;
        }
        return per;
    }
}
