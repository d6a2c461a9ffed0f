/*
 * Robolectric tests of EditDialog, opened from btnEdit before every test. Each test changes a
 * setting through the dialog's views. It then checks the stored value with retezec, MainActivity's
 * static fields or the bitmap on the board view. For picture and video picks, Galerie stands in as
 * the media store and answers with the path of a file written by soubor.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ToggleButton;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * EditDialog's player size, full size, orientation, courts, picture and video.
 */
public class NastaveniTest extends ZakladTestu {
    /**
     * The EditDialog opened in start.
     */
    private Dialog edit;

    @Before
    public void start() {
        spust();
        klikni(R.id.btnEdit);
        edit = dialog();
    }

    /**
     * Clicks a view of EditDialog, not of the activity, then calls pockej(0) before the test goes
     * on.
     */
    private void klikniVEdit(int id) {
        edit.findViewById(id).performClick();
        pockej(0);
    }

    /**
     * The bitmap on imgViewPovrch; tests read its size or the drawable it was created from.
     */
    private Bitmap povrch() {
        return ((BitmapDrawable) MainActivity.imgViewPovrch.getDrawable()).getBitmap();
    }

    @Test
    public void velikostHracuSeUloziAResetVratiDvacetctyri() {
        SeekBar velikost = edit.findViewById(R.id.sbPlayerSize);
        assertEquals(12, velikost.getProgress());
        velikost.setProgress(20);
        shadowOf(velikost).getOnSeekBarChangeListener().onStopTrackingTouch(velikost);
        // Progress 12 stores 24 and progress 20 stores 32, so the stored size is progress plus 12.
        // playerSize is half of it times density: 12 or 16 times density.
        assertEquals("32", retezec("SELECT velikost FROM VelikostHracu"));
        assertEquals(16 * MainActivity.density, Hriste.playerSize, 0.01);
        // For a stored 32 the ball bitmap is 32 + 5 * (int) density pixels wide.
        assertEquals(32 + 5 * (int) MainActivity.density, Hriste.bmMicek.getWidth());

        klikniVEdit(R.id.btnDESizeReset);
        assertEquals("24", retezec("SELECT velikost FROM VelikostHracu"));
        assertEquals(12 * MainActivity.density, Hriste.playerSize, 0.01);
        assertEquals(12, velikost.getProgress());
    }

    @Test
    public void plnaVelikostRoztahneHriste() {
        CheckBox plna = edit.findViewById(R.id.chckboxDEFullsize);
        // The checkbox switches the board between FIT_XY and FIT_CENTER and sets
        // MainActivity.fullSize to match.
        plna.performClick();
        assertEquals(ImageView.ScaleType.FIT_XY, MainActivity.imgViewPovrch.getScaleType());
        assertTrue(MainActivity.fullSize);
        plna.performClick();
        assertEquals(ImageView.ScaleType.FIT_CENTER, MainActivity.imgViewPovrch.getScaleType());
        assertFalse(MainActivity.fullSize);
    }

    @Test
    public void orientaceSeUloziADalsiStartOtevreSirku() {
        klikniVEdit(R.id.btnDEOrientation);
        // No leaves orientation 1 stored. Yes stores 2 and requests landscape at once.
        klikniVDialogu(R.id.btnDialogExitNo);
        assertEquals("1", retezec("SELECT orientace FROM OrientationNastaveni"));
        klikniVEdit(R.id.btnDEOrientation);
        klikniVDialogu(R.id.btnDialogExitYes);
        assertEquals("2", retezec("SELECT orientace FROM OrientationNastaveni"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // The activity is destroyed and started again with landscape qualifiers, to check that the
        // stored 2 is applied on launch.
        controller.pause().stop().destroy();
        RuntimeEnvironment.setQualifiers("+land");
        spust();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(2, (int) MainActivity.Orientation);
        assertNotNull(view(R.id.btnyScrollView));
        assertTrue(povrch().getWidth() > povrch().getHeight());
        assertTrue(((ToggleButton) view(R.id.tbtnHrac1)).isEnabled());
    }

    /**
     * The three court toggles act as one group: selecting one unchecks the others and loads
     * hriste, hriste2 or hriste3.
     */
    @Test
    public void vzdyJenJednoZeTriHrist() {
        ToggleButton hriste = edit.findViewById(R.id.detbtnFotbal);
        ToggleButton pulka = edit.findViewById(R.id.detbtnFotbalPulka);
        ToggleButton penalta = edit.findViewById(R.id.detbtnFotbalPenalta);
        pulka.performClick();
        assertTrue(pulka.isChecked());
        assertFalse(hriste.isChecked());
        assertEquals(R.drawable.hriste2, shadowOf(povrch()).getCreatedFromResId());
        penalta.performClick();
        assertFalse(pulka.isChecked());
        assertTrue(penalta.isChecked());
        assertEquals(R.drawable.hriste3, shadowOf(povrch()).getCreatedFromResId());
        hriste.performClick();
        assertFalse(penalta.isChecked());
        assertEquals(R.drawable.hriste, shadowOf(povrch()).getCreatedFromResId());
    }

    /**
     * Writes a blank PNG of the given size to the cache folder and returns its path for Galerie to
     * report.
     */
    private String soubor(String nazev, int sirka, int vyska) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), nazev);
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(sirka, vyska, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getPath();
    }

    @Test
    public void obrazekZGalerieJePozadim() throws Exception {
        Galerie.zaregistruj(soubor("siroky.png", 300, 200));
        klikniVEdit(R.id.btnDEHristeZGal);
        assertFalse(edit.isShowing());
        // Picking closes EditDialog and starts an ACTION_PICK activity; the test then supplies the
        // result.
        Intent vyber = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, vyber.getAction());
        shadowOf(activity).receiveResult(vyber, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/5")));
        // A 300 x 200 picture ends up 200 wide and 300 tall on the board.
        assertEquals(200, povrch().getWidth());
        assertEquals(300, povrch().getHeight());
        assertEquals(View.VISIBLE, MainActivity.imgViewPovrch.getVisibility());

        // As on Android, a missing file decodes to no picture.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Galerie now reports no path, so the second pick must leave the earlier picture in place.
        Galerie.zaregistruj(null);
        shadowOf(activity).receiveResult(vyber, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/6")));
        assertEquals(200, povrch().getWidth());
    }

    @Test
    public void videoJePozadimAOvladaSe() throws Exception {
        String cesta = soubor("video.mp4", 100, 200);
        Galerie.zaregistruj(cesta);
        // Gives the metadata retriever a frame for this path.
        ShadowMediaMetadataRetriever.addFrame(cesta, 1, Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888));
        klikniVEdit(R.id.btnDEVideo);
        Intent vyber = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(vyber, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/7")));
        pockej(500);
        VideoView video = MainActivity.videoViewPovrch;
        assertTrue(MainActivity.video);
        assertEquals(View.VISIBLE, MainActivity.rlVideoView.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.imgViewPovrch.getVisibility());
        assertEquals("content://media/external/video/media/7", shadowOf(video).getVideoURIString());
        ToggleButton play = view(R.id.tbtnVPlay);
        assertTrue(play.isChecked());

        // Forward unchecks play, and after 250 ms the position is 3000. Back unchecks forward, and
        // after 100 ms the position is 1000.
        klikni(R.id.tbtnVFwd);
        assertFalse(play.isChecked());
        pockej(250);
        assertEquals(3000, video.getCurrentPosition());
        klikni(R.id.tbtnVBck);
        assertFalse(((ToggleButton) view(R.id.tbtnVFwd)).isChecked());
        pockej(100);
        assertEquals(1000, video.getCurrentPosition());
        // Stop sets the position to 0 and unchecks back, and the position stays at 0 for the next
        // 500 ms.
        klikni(R.id.btnVStop);
        assertEquals(0, video.getCurrentPosition());
        assertFalse(((ToggleButton) view(R.id.tbtnVBck)).isChecked());
        pockej(500);
        assertEquals(0, video.getCurrentPosition());
    }
}
