/*
 * Shows the exit confirmation dialog together with a five-step rating widget. onCreate reads the
 * stored value from the Hodnoceni table in the shared MainActivity.db and checks the first n
 * toggle buttons to match it. Once a value above zero is stored, it locks those buttons. Each
 * toggle button writes its position back to the table, and positions 4 and 5 also open the app's
 * store page. The rating area is hidden when there is no network, and confirming exit resets
 * several static fields of MainActivity before finishing the host activity.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

public class ExitDialog extends Dialog {

    /**
     * Host activity, used for system services, the package name and startActivity, and finished
     * when the user confirms exit.
     */
    private Activity activity;

    /**
     * Copied from MainActivity.db in onCreate, so that database must already be open when the
     * dialog is shown.
     */
    private SQLiteDatabase db;
    /**
     * The five toggle buttons in order; a stored value n is shown by checking buttons 1 through n.
     */
    private ToggleButton tbtnHodnoceni1, tbtnHodnoceni2, tbtnHodnoceni3, tbtnHodnoceni4, tbtnHodnoceni5;


    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);


        db = MainActivity.db;

        tbtnHodnoceni1 = findViewById(R.id.exit_hodnoceni1);
        tbtnHodnoceni2 = findViewById(R.id.exit_hodnoceni2);
        tbtnHodnoceni3 = findViewById(R.id.exit_hodnoceni3);
        tbtnHodnoceni4 = findViewById(R.id.exit_hodnoceni4);
        tbtnHodnoceni5 = findViewById(R.id.exit_hodnoceni5);

        final TextView twHodnoceni = findViewById(R.id.twHodnoceni);
        final TextView twPodekovani = findViewById(R.id.twPodekovani);
        LinearLayout llHodnoceni = findViewById(R.id.llHodnoceni);
        final Button exitBtnHodnoceni = findViewById(R.id.exitBtnHodnoceni);

        // Re-enables the buttons that were disabled because a value was already stored, so a new
        // one can be picked; the stored value itself is unchanged until a button is tapped.
        exitBtnHodnoceni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbtnHodnoceni1.setEnabled(true);
                tbtnHodnoceni2.setEnabled(true);
                tbtnHodnoceni3.setEnabled(true);
                tbtnHodnoceni4.setEnabled(true);
                tbtnHodnoceni5.setEnabled(true);
                Toast.makeText(getContext(), "Now you can change rating", Toast.LENGTH_LONG).show();
            }
        });

        try {
            // Only the first row is read; the table is expected to hold a single row, which the
            // catch block below creates.
            Cursor cHodnoceni = db.rawQuery("SELECT * FROM Hodnoceni", null);
            if (cHodnoceni.moveToFirst()) {
                // A stored 0 means no rating yet: dbSetTbtns checks nothing for it and the lock
                // below is skipped.
                int rating = cHodnoceni.getInt(cHodnoceni.getColumnIndex("hodnoceni"));
                dbSetTbtns(rating);
                // With a value above zero, e.g. 3, buttons 1–3 are already checked; disabling all
                // five freezes that display, and the prompt text is swapped for the thank-you text
                // plus the change button.
                if (rating > 0) {

                    tbtnHodnoceni1.setEnabled(false);
                    tbtnHodnoceni2.setEnabled(false);
                    tbtnHodnoceni3.setEnabled(false);
                    tbtnHodnoceni4.setEnabled(false);
                    tbtnHodnoceni5.setEnabled(false);

                    twHodnoceni.setVisibility(View.GONE);
                    twPodekovani.setVisibility(View.VISIBLE);
                    exitBtnHodnoceni.setVisibility(View.VISIBLE);
                }

            }
            cHodnoceni.close();
        } catch (SQLiteException e) {
            // Reached when the query fails, such as when the Hodnoceni table does not exist yet;
            // it creates the table with one row holding 0 so that later UPDATE calls have a row to
            // change.
            db.execSQL("CREATE TABLE IF NOT EXISTS Hodnoceni (hodnoceni INT)");
            db.execSQL("INSERT INTO Hodnoceni VALUES ('0')");
        }


        // Offline, the whole rating area is hidden, including the thank-you text and change button
        // that may have been made visible above; the toggle listeners are still attached.
        if (!isOnline()) {
            twPodekovani.setVisibility(View.GONE);
            exitBtnHodnoceni.setVisibility(View.GONE);
            twHodnoceni.setVisibility(View.GONE);
            llHodnoceni.setVisibility(View.GONE);
        }

        // A toggle button flips its own checked state when clicked, so each listener first clears
        // all five and then checks buttons 1..n; tapping an already checked button 2 therefore
        // still leaves exactly two checked.
        tbtnHodnoceni1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTbtny();
                tbtnHodnoceni1.setChecked(true);
                dbSetHodnoceni(1);
            }
        });

        tbtnHodnoceni2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTbtny();
                tbtnHodnoceni1.setChecked(true);
                tbtnHodnoceni2.setChecked(true);
                dbSetHodnoceni(2);
            }
        });

        tbtnHodnoceni3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTbtny();
                tbtnHodnoceni1.setChecked(true);
                tbtnHodnoceni2.setChecked(true);
                tbtnHodnoceni3.setChecked(true);
                dbSetHodnoceni(3);
            }
        });

        tbtnHodnoceni4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTbtny();
                tbtnHodnoceni1.setChecked(true);
                tbtnHodnoceni2.setChecked(true);
                tbtnHodnoceni3.setChecked(true);
                tbtnHodnoceni4.setChecked(true);
                dbSetHodnoceni(4);

                // Positions 4 and 5 also send the user to the store page, while lower values are
                // only saved.
                goToMarket();
            }
        });

        tbtnHodnoceni5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTbtny();
                tbtnHodnoceni1.setChecked(true);
                tbtnHodnoceni2.setChecked(true);
                tbtnHodnoceni3.setChecked(true);
                tbtnHodnoceni4.setChecked(true);
                tbtnHodnoceni5.setChecked(true);
                dbSetHodnoceni(5);

                goToMarket();
            }
        });

        // ukončení
        Button btnDialogExitYes = findViewById(R.id.btnDialogExitYes);
        Button btnDialogExitNo = findViewById(R.id.btnDialogExitNo);

        // Static MainActivity fields keep their values for as long as the process lives, so they
        // are set back here and the refresh button is clicked before the activity finishes.
        btnDialogExitYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ukonceni
                MainActivity.videoNovaOrientace = false;
                MainActivity.video = false;
                MainActivity.btnMainRefresh.performClick();
                MainActivity.strT = "";
                MainActivity.idLastAnim = 0;
                MainActivity.maluje = false;
                MainActivity.resetAnimace();
                MainActivity.malujeAnimaci = false;
                MainActivity.animacePlay = 0;
                activity.finish();
            }
        });

        btnDialogExitNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels exit by only closing the dialog; nothing stored changes.
                dismiss();
            }
        });

    }


    /**
     * Unchecks all five buttons without touching their enabled state or the database.
     */
    public void resetTbtny() {
        tbtnHodnoceni1.setChecked(false);
        tbtnHodnoceni2.setChecked(false);
        tbtnHodnoceni3.setChecked(false);
        tbtnHodnoceni4.setChecked(false);
        tbtnHodnoceni5.setChecked(false);
    }

    /**
     * Reports whether any network is connected or connecting; onCreate uses it only to decide
     * whether the rating area is shown.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // null when there is no active network
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    /**
     * The UPDATE has no WHERE clause, so the value goes into every row of Hodnoceni, which with
     * the single row created in onCreate is that row. If the table has no rows, nothing is stored.
     */
    public void dbSetHodnoceni(int rating) {
        String dotazHodnoceni = "UPDATE Hodnoceni SET hodnoceni = " + rating;
        db.execSQL(dotazHodnoceni);
    }

    /**
     * Checks buttons 1..rating for values 1–5, and any other value, including 0, checks none. It
     * never unchecks, so it relies on the buttons starting unchecked.
     */
    public void dbSetTbtns(int rating) {
        switch (rating) {
            case 1:
                tbtnHodnoceni1.setChecked(true);
                break;
            case 2:
                tbtnHodnoceni1.setChecked(true);
                tbtnHodnoceni2.setChecked(true);
                break;
            case 3:
                tbtnHodnoceni1.setChecked(true);
                tbtnHodnoceni2.setChecked(true);
                tbtnHodnoceni3.setChecked(true);
                break;
            case 4:
                tbtnHodnoceni1.setChecked(true);
                tbtnHodnoceni2.setChecked(true);
                tbtnHodnoceni3.setChecked(true);
                tbtnHodnoceni4.setChecked(true);
                break;
            case 5:
                tbtnHodnoceni1.setChecked(true);
                tbtnHodnoceni2.setChecked(true);
                tbtnHodnoceni3.setChecked(true);
                tbtnHodnoceni4.setChecked(true);
                tbtnHodnoceni5.setChecked(true);
                break;
        }
    }

    public void goToMarket() {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "Something is bad :(", Toast.LENGTH_LONG).show();
        }

    }

}
