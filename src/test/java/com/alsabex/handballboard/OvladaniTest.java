/*
 * Robolectric tests of main-screen controls apart from the board tools: colour choice by long
 * press, reset, saving photos to external storage, sharing and the exit dialog with its star
 * rating. Colours and the rating are read back from SQLite with retezec. Photos are checked as
 * files in HandballBoard/Images and as the row Galerie records.
 */
package com.alsabex.handballboard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ToggleButton;

import com.facebook.share.widget.ShareButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tool's colour, reset, photo, share and the exit dialog with its rating.
 */
public class OvladaniTest extends ZakladTestu {
    /**
     * The board from MainActivity.hriste.
     */
    private Hriste hriste;

    @Before
    public void start() {
        spust();
        hriste = MainActivity.hriste;
    }

    @Test
    public void dlouhyStiskZvoliBarvuNastrojeProDalsiTvar() {
        klikni(R.id.tbtnCara);
        tah(10, 10, 200, 10);
        view(R.id.tbtnCara).performLongClick();
        klikniVDialogu(R.id.cred);
        // The new colour applies only to shapes drawn afterwards: the first line keeps 0xFF444444,
        // and "#FF0000" is stored in NastaveniBarvy.
        tah(10, 60, 200, 60);

        assertEquals("#FF0000", retezec("SELECT pCara FROM NastaveniBarvy"));
        assertEquals(0xFF444444, hriste.objekty.get(0).p.getColor());
        assertEquals(0xFFFF0000, hriste.objekty.get(1).p.getColor());

        view(R.id.tbtnSipkaPlna).performLongClick();
        // A long press also selects the tool.
        assertTrue(((ToggleButton) view(R.id.tbtnSipkaPlna)).isChecked());
        klikniVDialogu(R.id.cgreen2);
        assertEquals("#007e00", retezec("SELECT pSipka FROM NastaveniBarvy"));
    }

    @Test
    public void resetAnoVycistiNeNecha() {
        klikni(R.id.tbtnHrac1);
        tukni(100, 100);
        klikni(R.id.tbtnCara);
        tah(10, 10, 200, 10);
        klikni(R.id.btnReset);
        klikniVDialogu(R.id.btnDialogResetNo);
        assertEquals(1, hriste.hraci1.size());
        assertEquals(1, hriste.objekty.size());

        klikni(R.id.btnReset);
        klikniVDialogu(R.id.btnDialogResetYes);
        assertEquals(0, hriste.hraci1.size());
        assertEquals(0, hriste.objekty.size());
        // Yes clears the board and sets the ball's x to -50; No left everything as it was.
        assertEquals(-50, hriste.micekX, 0.01);
    }

    @Test
    public void fotkaSeUloziJakoDalsiObrazek() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Galerie is registered with no path so that it can record the row the app inserts for
        // each photo.
        Galerie.zaregistruj(null);
        klikni(R.id.btnPhoto);
        klikni(R.id.btnPhoto);
        File slozka = new File(Environment.getExternalStorageDirectory(), "HandballBoard/Images");
        assertTrue(new File(slozka, "Image-1.jpg").length() > 0);
        assertTrue(new File(slozka, "Image-2.jpg").length() > 0);
        assertEquals("Image saved to /HandballBoard/Images", ShadowToast.getTextOfLatestToast());
        // Two clicks give Image-1 and Image-2. Galerie holds the row from the last insert, so its
        // DATA path ends in Image-2.
        assertEquals(slozka + "/Image-2.jpg", Galerie.vlozeno.getAsString(MediaStore.MediaColumns.DATA));
    }

    @Test
    public void fotkaNavazujeNaNejvyssiCisloVeSlozce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Galerie.zaregistruj(null);
        File slozka = slozka("Images");
        // The .nomedia file has no number and does not change the numbering: the first photo is
        // still Image-1.
        new File(slozka, ".nomedia").createNewFile();
        klikni(R.id.btnPhoto);
        assertTrue(new File(slozka, "Image-1.jpg").length() > 0);

        new File(slozka, "Image-9.jpg").createNewFile();
        new File(slozka, "Image-10.jpg").createNewFile();
        klikni(R.id.btnPhoto);
        // Numbering goes on from the highest number compared as a number, 10 above 9. Image-10
        // stays empty and the new photo is Image-11.
        assertEquals(0, new File(slozka, "Image-10.jpg").length());
        assertTrue(new File(slozka, "Image-11.jpg").length() > 0);
    }

    @Test
    public void fotkaBezSlozkyPozadaOPravo() throws Exception {
        File aplikace = new File(Environment.getExternalStorageDirectory(), "HandballBoard");
        aplikace.mkdirs();
        // A plain file named Images is in the way of the folder. In this test permission is not
        // granted, so the app shows a toast and requests permission with code 112.
        new File(aplikace, "Images").createNewFile();
        klikni(R.id.btnPhoto);
        assertEquals("Grant permission to create folders and try again please :)", ShadowToast.getTextOfLatestToast());
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void sdileniOfflineBezAplikaceASNi() {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo sit = cm.getActiveNetworkInfo();
        // With no active network the app asks to go online; back online but without the Facebook
        // app installed, it asks for the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        klikni(R.id.btnFbShare);
        assertEquals("You need to be online", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(sit);
        klikni(R.id.btnFbShare);
        assertEquals("You need facebook app installed on your device", ShadowToast.getTextOfLatestToast());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        ShareButton share = view(R.id.share_btn);
        // The one-element array lets the anonymous listener set a flag the test can read.
        final boolean[] kliknuto = {false};
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kliknuto[0] = true;
            }
        });
        klikni(R.id.btnFbShare);
        assertTrue(kliknuto[0]);
        // With the package installed, btnFbShare passes the click on to ShareButton, which by then
        // has share content.
        assertNotNull(share.getShareContent());
    }

    /**
     * Tells whether the given star toggle in the dialog on top is checked.
     */
    private boolean hvezda(int id) {
        return ((ToggleButton) dialog().findViewById(id)).isChecked();
    }

    @Test
    public void odchodUloziHodnoceniZamkneHvezdyAUkonci() {
        activity.onBackPressed();
        klikniVDialogu(R.id.exit_hodnoceni3);
        assertEquals("3", retezec("SELECT hodnoceni FROM Hodnoceni"));
        assertTrue(hvezda(R.id.exit_hodnoceni3));
        assertFalse(hvezda(R.id.exit_hodnoceni4));
        // Rating 3 is stored and checks stars up to the third, and no activity is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        klikniVDialogu(R.id.exit_hodnoceni5);
        assertEquals("5", retezec("SELECT hodnoceni FROM Hodnoceni"));
        // Rating 5 is stored and starts a market intent for this app's page. No then closes the
        // dialog and keeps the activity running.
        Intent obchod = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.alsabex.handballboard", obchod.getDataString());
        klikniVDialogu(R.id.btnDialogExitNo);
        assertFalse(dialog().isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(hvezda(R.id.exit_hodnoceni5));
        // When the dialog is opened again the stored 5 stars are shown but disabled, until
        // exitBtnHodnoceni enables them.
        assertFalse(dialog().findViewById(R.id.exit_hodnoceni1).isEnabled());
        klikniVDialogu(R.id.exitBtnHodnoceni);
        assertTrue(dialog().findViewById(R.id.exit_hodnoceni1).isEnabled());

        // strT is given a value so the test can see that Yes clears it as the activity finishes.
        MainActivity.strT = "1;1;1!/";
        klikniVDialogu(R.id.btnDialogExitYes);
        assertTrue(activity.isFinishing());
        assertEquals("", MainActivity.strT);
    }
}
