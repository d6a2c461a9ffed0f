/*
 * Writes a tactic or an animation from the Taktika table to a text file on external storage.
 * exportTactic turns one Taktika row into a sectioned string through loadTacticString.
 * exportAnimation joins the strings of every Taktika row whose animace column equals the given id,
 * after the current orientation. Stored pixel coordinates are divided by the current width and
 * height of MainActivity.hriste, so the file holds fractions instead of pixels. exportStringToFile
 * checks the storage permission, creates the export and import folders, and writes a .tbt file for
 * a tactic or a .tba file for an animation.
 */
package com.alsabex.handballboard;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileWriter;
import java.util.Random;

public class Export {

    /**
     * Used for the permission check and request and for toasts; Export keeps no other state.
     */
    private Activity activity;

    public Export(Activity activity){
        this.activity = activity;
    }

    /**
     * nazev becomes the file name without extension, giving Tactics/nazev.tbt.
     */
    public void exportTactic(int id, String nazev){
        exportStringToFile(loadTacticString(id),false,nazev);
    }

    public void exportAnimation(int id, String nazev){

        // Frames are written in the order this query returns them; it has no ORDER BY.
        Cursor c = MainActivity.db.rawQuery("SELECT * FROM Taktika WHERE animace =" + id,null);

        // When no row has this animace id, nothing is written and no toast appears.
        if(c.moveToFirst()){

            // The file starts with the orientation, and each frame's string follows prefixed with
            // /:T:/, e.g. "1/:T:/<frame1>/:T:/<frame2>".
            String obsah = "" + MainActivity.Orientation;

            while(!c.isAfterLast()){
                int idAnim = c.getInt(c.getColumnIndex("_id"));
                obsah = obsah + "/:T:/" + loadTacticString(idAnim);
                c.moveToNext();
            }
            exportStringToFile(obsah,true,nazev);
        }
        c.close();
    }

    /**
     * Assumes a row with this id exists. Each non-empty column becomes a section: a header such as
     * H1, CA or TU, then "/:/", then items each followed by "!", then the terminator "/:/:/"; an
     * empty column adds nothing.
     */
    private String loadTacticString(int id){
        Cursor c = MainActivity.db.rawQuery("SELECT * FROM Taktika WHERE _id=" + id,null);
        c.moveToFirst();

        int orientace = c.getInt(c.getColumnIndex("orientace"));
        String micek = c.getString(c.getColumnIndex("micek"));
        String hraci1 = c.getString(c.getColumnIndex("hraci1"));
        String hraci2 = c.getString(c.getColumnIndex("hraci2"));
        String cary = c.getString(c.getColumnIndex("cary"));
        String sipky = c.getString(c.getColumnIndex("sipky"));
        String sipkyP = c.getString(c.getColumnIndex("sipkyPrerusovane"));
        String ctverecky = c.getString(c.getColumnIndex("ctverecky"));
        String tuzka = c.getString(c.getColumnIndex("tuzky"));
        String text = c.getString(c.getColumnIndex("text"));
        String arealy = c.getString(c.getColumnIndex("area"));
        c.close();

        String obsah = "";
        // orientace
        obsah += "O/:/" + orientace + "/:/";
        // micek
        String[] sMicek = micek.split(";");
        // The orientation part ends with "/:/" and this header starts with ":/", so together they
        // form the same "/:/:/" terminator. Orientation 1 with a ball at 540;960 on a 1080×1920
        // view gives "O/:/1/:/:/M/:/0.5;0.5/:/:/".
        obsah += ":/M/:/"
                + codeX(Float.parseFloat(sMicek[0]))
                + ";"
                + codeY(Float.parseFloat(sMicek[1]))
                + "/:/:/";
        // hráči1
        if(!hraci1.equals("")){
            // Each item is x;y;value, where the coordinates are normalised, the third field is
            // copied unchanged, and any further fields are dropped.
            String[] aHraci = hraci1.split("!");
            obsah += "H1/:/";
            for (String aHraci1 : aHraci) {
                String[] sHrac = aHraci1.split(";");
                obsah += codeX(Float.parseFloat(sHrac[0]))
                        + ";" + codeY(Float.parseFloat(sHrac[1]))
                        + ";" + sHrac[2];
                obsah += "!";
            }
            obsah += "/:/:/";
        }
        // hráči2
        if(!hraci2.equals("")){
            String[] aHraci2 = hraci2.split("!");
            obsah += "H2/:/";
            for (String aHraci21 : aHraci2) {
                String[] sHrac2 = aHraci21.split(";");
                obsah += codeX(Float.parseFloat(sHrac2[0]))
                        + ";"
                        + codeY(Float.parseFloat(sHrac2[1]))
                        + ";"
                        + sHrac2[2];
                obsah += "!";
            }
            obsah += "/:/:/";
        }
        // cary
        if(!cary.equals("")){
            // Lines, both arrow kinds and areas share one shape: two points x1;y1;x2;y2 plus a
            // fifth field copied as is.
            String[] aCary = cary.split("!");
            obsah += "CA/:/";
            for (String aCary1 : aCary) {
                String[] sCara = aCary1.split(";");
                obsah += codeX(Float.parseFloat(sCara[0]))
                        + ";"
                        + codeY(Float.parseFloat(sCara[1]))
                        + ";"
                        + codeX(Float.parseFloat(sCara[2]))
                        + ";"
                        + codeY(Float.parseFloat(sCara[3]))
                        + ";"
                        + sCara[4];
                obsah += "!";
            }
            obsah += "/:/:/";
        }
        // šipky
        if(!sipky.equals("")){
            String[] aSipky = sipky.split("!");
            obsah += "SI/:/";
            for (String aSipky1 : aSipky) {
                String[] sSipka = aSipky1.split(";");
                obsah += codeX(Float.parseFloat(sSipka[0]))
                        + ";"
                        + codeY(Float.parseFloat(sSipka[1]))
                        + ";"
                        + codeX(Float.parseFloat(sSipka[2]))
                        + ";"
                        + codeY(Float.parseFloat(sSipka[3]))
                        + ";"
                        + sSipka[4];
                obsah += "!";
            }
            obsah += "/:/:/";
        }
        // šipky přerušované
        if(!sipkyP.equals("")){
            String[] aSipkyP = sipkyP.split("!");
            obsah += "SP/:/";
            for (String aSipkyP1 : aSipkyP) {
                String[] sSipkaP = aSipkyP1.split(";");
                obsah += codeX(Float.parseFloat(sSipkaP[0]))
                        + ";"
                        + codeY(Float.parseFloat(sSipkaP[1]))
                        + ";"
                        + codeX(Float.parseFloat(sSipkaP[2]))
                        + ";"
                        + codeY(Float.parseFloat(sSipkaP[3]))
                        + ";"
                        + sSipkaP[4];
                obsah += "!";
            }
            obsah += "/:/:/";
        }
        // ctverečky
        if(!ctverecky.equals("")){
            // Squares, like text items below, carry one point plus two fields copied unchanged.
            String[] aCtverecky = ctverecky.split("!");
            obsah += "CT/:/";
            for (String aCtverecky1 : aCtverecky) {
                String[] sCtvereck = aCtverecky1.split(";");
                obsah += codeX(Float.parseFloat(sCtvereck[0]))
                        + ";"
                        + codeY(Float.parseFloat(sCtvereck[1]))
                        + ";"
                        + sCtvereck[2]
                        + ";"
                        + sCtvereck[3];
                obsah += "!";
            }
            obsah += "/:/:/";
        }
        // tužka
        if(!tuzka.equals("")){
            // Pencil data is nested: strokes are split on "/" and points within a stroke on "!".
            // Only the first point of a stroke keeps its third field, so on a 100×200 view
            // "10;20;c!30;40" becomes "0.1;0.1;c!0.3;0.2!/".
            String[] aTuzky = tuzka.split("/");
            obsah += "TU/:/";
            for (String aTuzky1 : aTuzky) {
                String[] aBody = aTuzky1.split("!");

                // Counts points within the current stroke and restarts at 0 for each stroke.
                int i = 0;
                for (String aBody1 : aBody) {
                    String[] sBod = aBody1.split(";");

                    obsah += codeX(Float.parseFloat(sBod[0]))
                            + ";"
                            + codeY(Float.parseFloat(sBod[1]));
                    if (i == 0) {
                        obsah += ";" + sBod[2];
                    }
                    i++;
                    obsah += "!";
                }
                obsah += "/";
            }

            obsah += "/:/:/";
        }
        // text
        if(!text.equals("")){
            String[] aText = text.split("!");
            obsah += "TX/:/";
            for (String aText1 : aText) {
                String[] aSegment = aText1.split(";");
                obsah += codeX(Float.parseFloat(aSegment[0]))
                        + ";"
                        + codeY(Float.parseFloat(aSegment[1]))
                        + ";"
                        + aSegment[2]
                        + ";"
                        + aSegment[3];
                obsah += "!";
            }
            obsah += "/:/:/";
        }
        // arealy
        if(!arealy.equals("")){
            String[] aAreas = arealy.split("!");
            obsah += "AR/:/";
            for (String aAreas1 : aAreas) {
                String[] sArea = aAreas1.split(";");
                obsah += codeX(Float.parseFloat(sArea[0]))
                        + ";"
                        + codeY(Float.parseFloat(sArea[1]))
                        + ";"
                        + codeX(Float.parseFloat(sArea[2]))
                        + ";"
                        + codeY(Float.parseFloat(sArea[3]))
                        + ";"
                        + sArea[4];
                obsah += "!";
            }
            obsah += "/:/:/";
        }

        return obsah;
    }

    /**
     * Turns a pixel x into a fraction of the view width, e.g. 270 on a 1080-wide view gives 0.25;
     * the result depends on the view's size at export time.
     */
    private float codeX(float x){
        return x/ MainActivity.hriste.getWidth();
    }

    /**
     * Vertical counterpart of codeX, dividing by the view height.
     */
    private float codeY(float y){
        return y/ MainActivity.hriste.getHeight();
    }


    /**
     * Without the storage permission nothing is written; checkPermissionWriteExternal makes the
     * request itself.
     */
    private void exportStringToFile(String obsah, boolean animace, String nazev){

        if(checkPermissionWriteExternal()){

            try {

                File anim = new File(Environment.getExternalStorageDirectory(), MainActivity.APPLICATION_NAME + "/Animations");
                File tac = new File(Environment.getExternalStorageDirectory(), MainActivity.APPLICATION_NAME + "/Tactics");


                // The Import folders are created here as well, so all four folders exist after any
                // export that gets this far.
                File animImp = new File(Environment.getExternalStorageDirectory(), MainActivity.APPLICATION_NAME + "/Import/Animations");
                File tacImp = new File(Environment.getExternalStorageDirectory(), MainActivity.APPLICATION_NAME + "/Import/Tactics");


                if (!anim.exists()) {
                    anim.mkdirs();
                }
                if (!tac.exists()) {
                    tac.mkdirs();
                }

                if (!animImp.exists()) {
                    animImp.mkdirs();
                }
                if (!tacImp.exists()) {
                    tacImp.mkdirs();
                }

                File out;

                if (animace) {
                    out = new File(anim, nazev + ".tba");
                } else {
                    out = new File(tac, nazev + ".tbt");
                }

                // An older file with the same name is kept by renaming it with a random suffix
                // from 0 to 99999, e.g. Attack.tbt becomes Attack_4821.tbt, so the new export
                // takes the plain name.
                if (out.exists()) {
                    Random rand = new Random();
                    int n = rand.nextInt(100000);
                    if (animace) {
                        out.renameTo(new File(anim, nazev + "_" + n + ".tba"));
                    } else {
                        out.renameTo(new File(tac, nazev + "_" + n + ".tbt"));
                    }
                }

                // The writer is closed even when writing fails.
                try (FileWriter writer = new FileWriter(out)) {
                    writer.append(obsah);

                    writer.flush();
                }

                if (animace) {
                    Toast.makeText(activity, "Animation exported to /" + MainActivity.APPLICATION_NAME + "/Animations", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "Tactic exported to /" + MainActivity.APPLICATION_NAME + "/Tactics", Toast.LENGTH_LONG).show();
                }

            }catch (Exception e){
                // Any exception from creating folders, renaming or writing ends here with a short
                // toast.
                Toast.makeText(activity,"Something gone wrong :(", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it requests it
     * with code 111 and returns false at once; nothing resumes the export after the user answers,
     * hence the toast asking to try again.
     */
    public boolean checkPermissionWriteExternal() {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            Toast.makeText(activity, "Grant permission to create folders and try again please :)", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }


}
