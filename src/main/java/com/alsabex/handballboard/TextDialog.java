/*
 * Asks for a label to place on the board at the (x, y) given to the constructor. On OK a non-blank
 * entry is trimmed, wrapped in a Text using MainActivity.pText's current color and added to
 * MainActivity.hriste.texty, then the board redraws and the dialog closes. Blank input only shows
 * a toast, and Back closes without adding anything.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class TextDialog extends Dialog{
    private Activity activity;
    private float x, y;

    public TextDialog(Activity activity, float x, float y) {
        super(activity);
        this.activity = activity;
        this.x = x;
        this.y = y;
    }


    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text);

        Button btnOk = findViewById(R.id.btnDialogTextOk);
        Button btnBack = findViewById(R.id.btnDialogTextBack);
        final EditText etText = findViewById(R.id.etDialogText);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check uses the trimmed input, the same as the stored text.
                if (etText.getText().toString().trim().length() > 0) {
                    // A new Paint is filled from pText's current values, so later changes to pText
                    // do not alter this label's color.
                    Paint p = new Paint();
                    p.setColor(MainActivity.pText.getColor());
                    p.setTextSize(MainActivity.pText.getTextSize());
                    Text t = new Text(x, y, p, etText.getText().toString().trim());
                    MainActivity.hriste.texty.add(t);
                    // invalidate() schedules a redraw of the board view after the list has
                    // changed.
                    MainActivity.hriste.invalidate();
                    TextDialog.this.dismiss();
                } else {
                    // Whitespace-only input lands here too, e.g. '   ' trims to an empty string
                    // and is rejected.
                    Toast.makeText(activity, "Text is too short", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextDialog.this.dismiss();
            }
        });
    }
}
