/*
 * Lists the frames of one animation, meaning the Taktika rows whose animace column equals
 * id_animace, ordered by _id. Each frame becomes a row labelled with its position, plus a delete
 * button that opens DeleteAnimationTacticDialog with the frame's database id and that position.
 * init() clears the rows it built before and rebuilds them, both on creation and from the refresh
 * button, whose reference is kept in a static field.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AnimaceEditDialog extends Dialog{
	ArrayList<RelativeLayout> arrayRlAE = new ArrayList<RelativeLayout>();
	public static Button daeBtnRefresh;
	private Activity activity;
	TextView twAnimEdit;
	private LinearLayout daell;
	private SQLiteDatabase db;
	private int id_animace;
	/**
	 * Running row counter for init(), reset to 0 each time at least one frame is found.
	 */
	private int radek;
	
	public AnimaceEditDialog(Activity a, int id) {
		super(a);
		this.activity = a;
		this.id_animace = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_animation_edit);
		
		Button btnBack = findViewById(R.id.btnAnimEditBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		db = MainActivity.db;
		daell = findViewById(R.id.llAnimationEdit);
		twAnimEdit = findViewById(R.id.twAnimationDialogOrientation);
		
		daeBtnRefresh = findViewById(R.id.btnAnimationEditRefresh);
		daeBtnRefresh.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				init();
			}
		});
		init();
	}
	
	public void init(){
		if(arrayRlAE.size() > 0){
			for(RelativeLayout re : arrayRlAE){
				daell.removeView(re);
			}
		}
		arrayRlAE.clear();
		try{
			Cursor c = db.rawQuery("SELECT _id FROM Taktika WHERE animace = '" + id_animace + "' ORDER BY _id ASC", null);
			if(c.moveToFirst()){
				radek = 0;
				while(c.isAfterLast() == false){
					radek++;
					final Integer db_id = c.getInt(c.getColumnIndex("_id"));
					// The listener needs the position as it was for this row. Reading the field
					// radek at click time would give the final count, for example 5, for every
					// row.
					final int poradi = radek;
					final RelativeLayout rl = new RelativeLayout(getContext());
					
					if(radek % 2 == 0)	rl.setBackgroundResource(R.drawable.tablebckgrnd);
					rl.setPadding(10, 5, 10, 5);
					final Button btnDel = new Button(getContext());
					RelativeLayout.LayoutParams rllp1 = new RelativeLayout.LayoutParams((int)(MainActivity.density*30), (int)(MainActivity.density*30));
					rllp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rllp1.addRule(RelativeLayout.ALIGN_PARENT_END);
					rllp1.addRule(RelativeLayout.CENTER_VERTICAL);
					btnDel.setLayoutParams(rllp1);
					// Using the frame's database id as the view id lets the label be placed to the
					// left of the delete button.
					btnDel.setId(db_id);
					btnDel.setBackgroundResource(R.drawable.btndelbtn);
					btnDel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							DeleteAnimationTacticDialog dat = new DeleteAnimationTacticDialog(activity, db_id, poradi);
							dat.show();
						}
					});
					rl.addView(btnDel);
					
					final TextView tvAnimNazev = new TextView(getContext());
					RelativeLayout.LayoutParams rllp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					rllp2.addRule(RelativeLayout.LEFT_OF, btnDel.getId());
					rllp2.addRule(RelativeLayout.START_OF, btnDel.getId());
					rllp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					rllp2.addRule(RelativeLayout.ALIGN_PARENT_START);
					rllp2.rightMargin = 10;
					// The label shows the position, not the database id, so frames with _id 12 and
					// 15 appear as Frame 1 and Frame 2.
					tvAnimNazev.setText("Frame: " + Integer.toString(radek));
					tvAnimNazev.setShadowLayer(5, 1, 1, Color.parseColor("#a8a8a8"));
					tvAnimNazev.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
					tvAnimNazev.setTextColor(Color.parseColor("#333333"));
					tvAnimNazev.setLayoutParams(rllp2);
					rl.addView(tvAnimNazev);
					
					rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					daell.addView(rl);
					arrayRlAE.add(rl);
					c.moveToNext();
				}
			}
			c.close();
			
		}
		catch(SQLiteException e){
			// An SQLiteException from the query shows this toast and closes the dialog. A query
			// that succeeds with no rows just leaves the list empty.
			Toast.makeText(getContext(), "No frames in this animation" , Toast.LENGTH_SHORT).show();
			dismiss();
		}
	}
}
