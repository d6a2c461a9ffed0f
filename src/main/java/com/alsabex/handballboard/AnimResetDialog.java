/*
 * Confirmation dialog for resetting the current animation. Yes runs one fixed sequence: delete any
 * stored copy from the database, clear the hriste object's lists and ball position, call
 * MainActivity.resetAnimace(), redraw and close. No only closes the dialog.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class AnimResetDialog extends Dialog{
	
	private Activity activity;
	Hriste hriste;
	Integer idAnimace;
	private SQLiteDatabase db;

	public AnimResetDialog(Activity a, Hriste hriste, Integer idAnimace) {
		super(a);
		this.activity = a;
		this.hriste = hriste;
		this.idAnimace = idAnimace;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_animreset);
		
		db = MainActivity.db;
		
		Button btnER = findViewById(R.id.btnDialogResetYes);
		Button btnNR = findViewById(R.id.btnDialogResetNo);
		
		btnER.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An id of 0 means the animation was never stored, so there is nothing to delete.
				// Otherwise the Taktika rows that point at it through their animace column are
				// removed before the Animace row itself.
				if(idAnimace != 0){
					//pokud již byla animace někdy uložena, smaže jí i s taktikami
					String delT = "DELETE FROM Taktika WHERE animace = '" + idAnimace + "'";
					db.execSQL(delT);
					String delA = "DELETE FROM Animace WHERE _id = '"+idAnimace+"'";
					db.execSQL(delA);
				}
				MainActivity.idLastAnim = 0; //id poslední NAČTENÉ animace při novém uložení musí být 0
				MainActivity.strT ="";
				hriste.hraci1.clear();
				hriste.hraci2.clear();
				hriste.micekY = -50;
				hriste.micekX = -50;
				hriste.objekty.clear();
				hriste.ctverecky.clear();
				hriste.tuzky.clear();
				hriste.texty.clear();
				MainActivity.resetAnimace();
				// The view is invalidated only after every list is cleared, so the redraw shows an
				// empty board.
				hriste.invalidate();
				dismiss();
			}
		});
		
		btnNR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
