package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows a warning text with one button that closes it, for example a file of the wrong kind or
 * orientation picked in ImportDialog.
 */
public class WarningDialog extends Dialog {
    private Activity activity;
    private String text;

    public WarningDialog(Activity activity, String text) {
        super(activity);
        this.activity = activity;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_warning);

        TextView twText = findViewById(R.id.twWarningText);
        twText.setText(text);

        Button btnOk = findViewById(R.id.btnWarningOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarningDialog.this.dismiss();
            }
        });
    }
}
