/*
 * Lists the saved animations for the current orientation as rows built in code, and loads the one
 * the user taps into MainActivity. Each row has a delete button and an edit button that open their
 * own dialogs with the row's database id. The name loads that animation's Taktika frames as
 * numbered toggle buttons in MainActivity.llAnimace. The dialog also holds a speed seek bar stored
 * in AnimaceNastaveni and mirrored in Animace.pocetKrokuPohybu, plus import and export buttons.
 * onCreate wires the controls and then calls init(), which can run again from the refresh button.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class AnimaceDialog extends Dialog {
	/**
	 * Rows added by the last init() call, kept so the next call can remove exactly those views
	 * from dtll before rebuilding.
	 */
	ArrayList<RelativeLayout> arrayRl = new ArrayList<RelativeLayout>();
	/**
	 * Static, and reassigned on each onCreate, so it refers to the refresh button of the most
	 * recently created instance.
	 */
	public static Button daBtnRefresh;
	private Activity activity;
	TextView twOrientation;
	private LinearLayout dtll;
	private SQLiteDatabase db;
	private Hriste hriste;
	private Animace animace;
	
	public AnimaceDialog(Activity a, Hriste h, Animace anim) {
		super(a);
		this.activity = a;
		this.hriste = h;
		this.animace = anim;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_animation);
		
		Button btnBack = findViewById(R.id.btnAnimBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button dabtnImportAnim = findViewById(R.id.btnImportAnimation);
		dabtnImportAnim.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImportDialog idialog = new ImportDialog(activity, true);
				idialog.show();
			}
		});
		Button dabtnExportAnim = findViewById(R.id.btnExportAnimation);
		dabtnExportAnim.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExportDialog exdialog = new ExportDialog(activity, true);
				exdialog.show();
			}
		});
		db = MainActivity.db;
		dtll = findViewById(R.id.llAnimation);
		
		twOrientation = findViewById(R.id.twAnimationDialogOrientation);
		
		// Only portrait is shown as Portrait; any other value shows Landscape.
		if(MainActivity.Orientation == Configuration.ORIENTATION_PORTRAIT)	twOrientation.setText("Portrait");
		else	twOrientation.setText("Landscape");
		daBtnRefresh = findViewById(R.id.btnAnimationRefresh);
		daBtnRefresh.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				init();
			}
		});
		
		final SeekBar seekBarAnimSpeed = findViewById(R.id.sbAnimationSpeed);
		
		// The bar is inverted against the step count: 50 steps gives progress 50, and 20 steps
		// gives progress 80, so moving right means fewer steps. Progress is set before the max is
		// lowered to 99.
		seekBarAnimSpeed.setProgress(100-Animace.pocetKrokuPohybu);
		seekBarAnimSpeed.setMax(99);
		seekBarAnimSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	        @Override
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	        }

	        @Override
	        public void onStartTrackingTouch(SeekBar seekBar) {
	        }

	        @Override
	        public void onStopTrackingTouch(SeekBar seekBar) {
	            // Progress 0..99 maps to 100..1 steps, for example progress 70 gives 30. The value
	            // is saved only when the finger lifts, not on every change. The UPDATE has no
	            // WHERE clause, so it applies to every row of the table.
	            int p = 100 - seekBar.getProgress();
	            db.execSQL("UPDATE AnimaceNastaveni SET speed = " + p);
	            Animace.pocetKrokuPohybu = p;
	        }
	    });
		Button dabtnAnimSpeedReset = findViewById(R.id.btnDAAnimSpeedReset);
		dabtnAnimSpeedReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Writing 50 to the table, the static field and the bar keeps all three
				// consistent, because progress 50 maps back to 100 - 50 = 50 steps.
				db.execSQL("UPDATE AnimaceNastaveni SET speed = '50'");
	            Animace.pocetKrokuPohybu = 50;
	            seekBarAnimSpeed.setProgress(50);
			}
		});
		init();
	}
	
	/**
	 * Rebuilds the list from the database. An SQLiteException from any of its statements shows a
	 * toast and closes the dialog.
	 */
	public void init(){
		if(arrayRl.size() > 0){
			for(RelativeLayout re : arrayRl){
				dtll.removeView(re);
			}
		}
		arrayRl.clear();
		try{
			//smaže animace bez názvu
			db.execSQL("DELETE FROM Animace WHERE nazev = ''");
			Cursor c = db.rawQuery("SELECT _id, nazev FROM Animace WHERE orientace = '" + MainActivity.Orientation + "' AND hidden = '0'" + " ORDER BY nazev ASC", null);
			if(c.moveToFirst()){
				int radek = 0;
				while(c.isAfterLast() == false){
					// Rows are counted from 1, so every second row (2, 4, ...) gets the striped
					// background.
					radek++;
					String s_nazev = c.getString(c.getColumnIndex("nazev"));
					final Integer db_id = c.getInt(c.getColumnIndex("_id"));
					final RelativeLayout rl = new RelativeLayout(getContext());
					
					if(radek % 2 == 0)	rl.setBackgroundResource(R.drawable.tablebckgrnd);
					rl.setPadding(10, 5, 10, 5);
					final Button btnDel = new Button(getContext());
					RelativeLayout.LayoutParams rllp1 = new RelativeLayout.LayoutParams((int)(MainActivity.density*30), (int)(MainActivity.density*30));
					rllp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rllp1.addRule(RelativeLayout.ALIGN_PARENT_END);
					rllp1.addRule(RelativeLayout.CENTER_VERTICAL);
					rllp1.rightMargin = 10;
					btnDel.setLayoutParams(rllp1);
					// The delete button's view id is the animation's database id so the edit
					// button can be placed relative to it. The edit button's id adds 10000; for
					// example, animation 7 gives ids 7 and 10007.
					btnDel.setId(db_id);
					btnDel.setBackgroundResource(R.drawable.btndelbtn);
					btnDel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							DeleteAnimationDialog dad = new DeleteAnimationDialog(activity, db_id);
							dad.show();
						}
					});
					rl.addView(btnDel);
					
					final Button btnEdit = new Button(getContext());
					RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams((int)(MainActivity.density*30), (int)(MainActivity.density*30));
					rllp.addRule(RelativeLayout.LEFT_OF, btnDel.getId());
					rllp.addRule(RelativeLayout.START_OF, btnDel.getId());
					rllp.addRule(RelativeLayout.CENTER_VERTICAL);
					rllp.rightMargin = 10;
					btnEdit.setLayoutParams(rllp);
					btnEdit.setId(db_id + 10000);
					btnEdit.setBackgroundResource(R.drawable.btnedit);
					btnEdit.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AnimaceEditDialog aed = new AnimaceEditDialog(activity, db_id);
							aed.show();
						}
					});
					rl.addView(btnEdit);
					
					final TextView tvAnimNazev = new TextView(getContext());
					RelativeLayout.LayoutParams rllp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					rllp2.addRule(RelativeLayout.LEFT_OF, btnEdit.getId());
					rllp2.addRule(RelativeLayout.START_OF, btnEdit.getId());
					rllp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					rllp2.addRule(RelativeLayout.ALIGN_PARENT_START);
					rllp2.rightMargin = 10;
					tvAnimNazev.setText(s_nazev);
					tvAnimNazev.setShadowLayer(5, 1, 1, Color.parseColor("#a8a8a8"));
					tvAnimNazev.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
					tvAnimNazev.setTextColor(Color.parseColor("#333333"));
					tvAnimNazev.setLayoutParams(rllp2);
					tvAnimNazev.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Tapping a name resets the board and the animation state and sets
							// MainActivity.idAnimace to 0 and idLastAnim to this id. It then turns
							// each of the animation's Taktika rows, in _id order, into a toggle
							// button labelled 1, 2, 3 and so on.
							animace.resetHriste(false);
							animace.resetujHandler();
							MainActivity.resetAnimace();
							MainActivity.idAnimace = 0;
							MainActivity.idLastAnim = db_id;
							Cursor ct = db.rawQuery("SELECT _id, nazev FROM Taktika WHERE animace = '" + String.valueOf(db_id) + "' ORDER BY _id ASC", null);
							if(ct.moveToFirst()){
								int index = 0;
								while(ct.isAfterLast() == false){
									final Integer idTac = ct.getInt(ct.getColumnIndex("_id"));
									
									final ToggleButton tbtnAnimTacLoaded = new ToggleButton(getContext());
									int width = 20;
									int height = 40;
									// Any orientation other than portrait swaps the size: 20x40 dp
									// becomes 40x20 dp.
									if(MainActivity.Orientation != Configuration.ORIENTATION_PORTRAIT){
										width = 40;	height = 20;
									}
									
									tbtnAnimTacLoaded.setLayoutParams(new LinearLayout.LayoutParams((int)(MainActivity.density*width), (int)(MainActivity.density*height)));
									tbtnAnimTacLoaded.setId(idTac);
									tbtnAnimTacLoaded.setTextColor(Color.BLACK);
									tbtnAnimTacLoaded.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
									tbtnAnimTacLoaded.setTextOff(Integer.toString(index+1));
									tbtnAnimTacLoaded.setTextOn(Integer.toString(index+1));
									tbtnAnimTacLoaded.setBackgroundResource(R.drawable.animtactbtn);
									// The first button is checked before its listener is attached,
									// so this initial check does not run the listener. The first
									// frame is drawn directly by maluj(idTac, false) instead.
									if(index == 0)	tbtnAnimTacLoaded.setChecked(true);
									else	tbtnAnimTacLoaded.setChecked(false);
									
									tbtnAnimTacLoaded.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
									    @Override
									    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									    	// Unchecking does nothing here. Checking resets the
									    	// board, draws this frame with maluj(idTac, true), and
									    	// disables the button so it cannot be checked again.
									    	if(isChecked){
									    		//pokud je checked
									    		animace.resetHriste(true);
									    		animace.resetujHandler();
									    		animace.maluj(idTac, true);
									    		animace.refresh();
									    		MainActivity.resetAnimTbtns(idTac);
									    		tbtnAnimTacLoaded.setEnabled(false);
									    	}
									    }
									});
									
									
									MainActivity.arrayListAnimTbtns.add(tbtnAnimTacLoaded);
									MainActivity.llAnimace.addView(tbtnAnimTacLoaded);
									MainActivity.resetAnimTbtns(idTac);
									if(index == 0)	animace.maluj(idTac, false);
									ct.moveToNext();
									index++;
								}
								// The refresh and dismiss happen only when the animation has at
								// least one frame. With no Taktika rows the board is still reset,
								// but the dialog stays open.
								animace.refresh();
								dismiss();
							}
							ct.close();
							
						}
					});
					rl.addView(tvAnimNazev);
					
					rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					dtll.addView(rl);
					arrayRl.add(rl);
					c.moveToNext();
				}
			}
			c.close();
			
		}
		catch(SQLiteException e){
			// Any SQLiteException from the delete or the query lands here, which closes the
			// dialog.
			Toast.makeText(getContext(), "No saved animations", Toast.LENGTH_SHORT).show();
			dismiss();
		}
	}
}
