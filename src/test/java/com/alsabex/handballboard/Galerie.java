package com.alsabex.handballboard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * Plays the media store's part for the tests: keeps the row the app inserts, and answers a query
 * for a picked picture or video with the file path the test sets.
 */
public class Galerie extends ContentProvider {
    static ContentValues vlozeno;
    static String cesta;

    static void zaregistruj(String cestaKSouboru) {
        vlozeno = null;
        cesta = cestaKSouboru;
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Galerie());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(projection);
        c.addRow(new Object[]{cesta});
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        vlozeno = values;
        return Uri.withAppendedPath(uri, "1");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
