/*
 * Loads saved handball tactic frames from SQLite onto the Hriste board and writes the board back
 * as delimited text rows. maluj reads one Taktika row and either places everything at once or,
 * when animating, keeps the players present in both frames so animujTaktiku can move them. Pencil
 * strokes are replayed one point per handler tick by malujTuzky or animujTaktiku, which share the
 * itTuzka, itBod and lastX/lastY cursors and rebuild MainActivity.strT as they go. Both runnables
 * repost themselves on MainActivity.handlerMalovani and flag their activity in MainActivity.maluje
 * or malujeAnimaci, so resetujHandler can cancel them. ulozTaktiku, ulozAnimaci and
 * ulozAnimaciStepTwo save frames and animation headers, creating a table and retrying when an
 * insert throws SQLiteException.
 */
package com.alsabex.handballboard;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Paint;
import android.widget.Toast;

import java.util.ArrayList;

public class Animace {

	Hriste hriste;
	Activity activity;
	/**
	 * Number of movement ticks per frame. It is static, so every instance shares the value the
	 * constructor reads from AnimaceNastaveni.
	 */
	public static int pocetKrokuPohybu = 50;
	Paint paint;
	SQLiteDatabase db;
	String[] decodeHraci1;
	String[] decodeHraci2;
	String[] decodeMicek;
	/**
	 * Pencil strokes of the loaded frame, one "/"-separated stroke per entry. Null when the frame
	 * has none, which both runnables treat as nothing to replay.
	 */
	String[] decodeTuzky = null;
	/**
	 * oldHraci hold the board's players from before the frame was loaded. newHraci hold the target
	 * positions parsed from the frame, which animujTaktiku moves toward.
	 */
	ArrayList<Hrac> oldHraci1 = new ArrayList<Hrac>();
	ArrayList<Hrac> newHraci1 = new ArrayList<Hrac>();
	ArrayList<Hrac2> oldHraci2 = new ArrayList<Hrac2>();
	ArrayList<Hrac2> newHraci2 = new ArrayList<Hrac2>();
	/**
	 * Previous point of the stroke being replayed, so the next point can be joined to it.
	 */
	float lastX,lastY;
	/**
	 * itTuzka indexes the stroke, itBod the point within it, and krok counts the movement ticks
	 * done.
	 */
	int itBod, itTuzka, krok = 0;
	
	/**
	 * Phase switch for animujTaktiku: false while pencil strokes replay, true once movement may
	 * begin.
	 */
	boolean tuzkaDomalovana = false;
	
	/**
	 * Replays the strokes of a frame shown without animation, one point per tick at a 1 ms delay.
	 * A stroke's first point reads x;y;colour and adds a new Tuzka. Later points read x;y and
	 * update that last Tuzka, setting mX/mY to the previous point and x2/y2 to the new one. Each
	 * point is appended to MainActivity.strT in the same format, so a frame saved later keeps the
	 * strokes.
	 */
	private Runnable malujTuzky = new Runnable() {
		public void run() {
			if(decodeTuzky != null) 
			{
				if(decodeTuzky.length > 0)
				{
					if(!MainActivity.maluje) MainActivity.maluje = true;
					// Points of a stroke are "!"-separated; the stroke is re-split on every tick.
					String[] line = decodeTuzky[itTuzka].split("!");
					
					String[] decode = line[itBod].split(";");
					if(itBod == 0)
					{
						
						lastX = Float.parseFloat(decode[0]);
						lastY = Float.parseFloat(decode[1]);
						paint.setColor(Integer.parseInt(decode[2]));
						Tuzka tuzka = new Tuzka(lastX, lastY, lastX, lastY, paint);
						hriste.tuzky.add(tuzka);
						MainActivity.strT+=lastX + ";" + lastY + ";" + Integer.parseInt(decode[2]) + "!";
					}
					else
					{
						hriste.tuzky.get(hriste.tuzky.size()-1).mX = lastX;
						hriste.tuzky.get(hriste.tuzky.size()-1).mY = lastY;
						lastX = Float.parseFloat(decode[0]);
						lastY = Float.parseFloat(decode[1]);
						hriste.tuzky.get(hriste.tuzky.size()-1).x2 = lastX;
						hriste.tuzky.get(hriste.tuzky.size()-1).y2 = lastY;
						MainActivity.strT+=lastX + ";" + lastY + "!";
					}
					// Step to the next point, then to the next stroke ("/" closes a stroke in
					// strT). After the last point of the last stroke, reset the cursors and return
					// without reposting.
					if(itBod < line.length-1) itBod++;
					else
					{
						if(itTuzka < decodeTuzky.length-1) 
						{
							itBod = 0;
							itTuzka++;
							MainActivity.strT+="/";
						}
						else
						{
							itBod = 0;
							itTuzka = 0;
							MainActivity.strT+="/";
							MainActivity.handlerMalovani.removeCallbacks(this);
							MainActivity.maluje = false;
							return;
						}
					}
					hriste.invalidate();
					MainActivity.handlerMalovani.postDelayed(this, 1);
				}
				else
				{
					// Empty split result: stop at once and clear the flag.
					itBod = 0;
					itTuzka = 0;
					MainActivity.handlerMalovani.removeCallbacks(this);
					MainActivity.maluje = false;
				}
			}
			else
			{
				itBod = 0;
				itTuzka = 0;
				MainActivity.handlerMalovani.removeCallbacks(this);
				MainActivity.maluje = false;
			}
		}
	};
	
	/**
	 * Ticks every 10 ms in two phases: first it replays pencil strokes the same way malujTuzky
	 * does, then it moves the ball and players toward the frame's targets. Each tick adds (target
	 * − current)/(pocetKrokuPohybu − krok), so the motion is linear and lands exactly on target at
	 * the last step. For example, moving from x=0 toward 100 with 50 steps, tick 0 adds 100/50 = 2
	 * and tick 1 adds 98/49 = 2.
	 */
	private Runnable animujTaktiku = new Runnable() {
		public void run() {
			// Raised first so resetujHandler knows this runnable is pending.
			if(!MainActivity.malujeAnimaci) MainActivity.malujeAnimaci = true;
			if(decodeTuzky != null && !tuzkaDomalovana) 
			{
				if(decodeTuzky.length > 0)
				{
					String[] line = decodeTuzky[itTuzka].split("!");
					
					String[] decode = line[itBod].split(";");
					if(itBod == 0)
					{
						
						lastX = Float.parseFloat(decode[0]);
						lastY = Float.parseFloat(decode[1]);
						paint.setColor(Integer.parseInt(decode[2]));
						Tuzka tuzka = new Tuzka(lastX, lastY, lastX, lastY, paint);
						hriste.tuzky.add(tuzka);
						MainActivity.strT+=lastX + ";" + lastY + ";" + Integer.parseInt(decode[2]) + "!";
					}
					else
					{
						hriste.tuzky.get(hriste.tuzky.size()-1).mX = lastX;
						hriste.tuzky.get(hriste.tuzky.size()-1).mY = lastY;
						lastX = Float.parseFloat(decode[0]);
						lastY = Float.parseFloat(decode[1]);
						hriste.tuzky.get(hriste.tuzky.size()-1).x2 = lastX;
						hriste.tuzky.get(hriste.tuzky.size()-1).y2 = lastY;
						MainActivity.strT+=lastX + ";" + lastY + "!";
					}
					if(itBod < line.length-1) itBod++;
					else
					{
						if(itTuzka < decodeTuzky.length-1) 
						{
							itBod = 0;
							itTuzka++;
							MainActivity.strT+="/";
						}
						else
						{
							itBod = 0;
							itTuzka = 0;
							MainActivity.strT+="/";
							// Last stroke finished; from the next tick on, the movement branch
							// runs.
							tuzkaDomalovana = true;
						}
					}
					
				}
				// Only separators, so no stroke to replay: the movement starts on the next tick.
				else tuzkaDomalovana = true;
			}
			else
			{
				// Movement finished: clear the cursors and strokes and stop reposting. During
				// playback (animacePlay > 0 with buttons left), the toggle button at index
				// animacePlay is checked and the index advanced. Otherwise animacePlay is zeroed
				// and the play button unchecked.
				if(krok >= pocetKrokuPohybu) 
				{
					krok = 0;
					MainActivity.malujeAnimaci = false;
					itBod = 0;
					itTuzka = 0;
					decodeTuzky = null;
					MainActivity.handlerMalovani.removeCallbacks(this);
					if(MainActivity.animacePlay > 0 && MainActivity.arrayListAnimTbtns.size()>MainActivity.animacePlay)
					{
						MainActivity.arrayListAnimTbtns.get(MainActivity.animacePlay).setChecked(true);
						MainActivity.animacePlay++;
					}
					else
					{
						MainActivity.animacePlay = 0;
						MainActivity.tbtnAnimPlay.setChecked(false);
					}
					return;
				}
				// (-50, -50) is the marker resetHriste sets, so a ball not yet placed jumps
				// straight to its target instead of sliding in from that point.
				if(hriste.micekY == -50 && hriste.micekX == -50)
				{
					hriste.micekX = Float.parseFloat(decodeMicek[0]);
					hriste.micekY = Float.parseFloat(decodeMicek[1]);
				}
				else
				{
					hriste.micekX += (Float.parseFloat(decodeMicek[0])-hriste.micekX)/(pocetKrokuPohybu-krok);
					hriste.micekY += (Float.parseFloat(decodeMicek[1])-hriste.micekY)/(pocetKrokuPohybu-krok);
				}

				// Targets are matched to board players by cislo; players present only in the new
				// frame were already placed at their target by maluj.
				if(newHraci1.size()>0)
				{
					for(Hrac hrac : newHraci1)
					{
						for(Hrac hracAktualni : hriste.hraci1)
						{
							if(hracAktualni.cislo == hrac.cislo)
							{
								hracAktualni.x += (hrac.x-hracAktualni.x)/(pocetKrokuPohybu-krok);
								hracAktualni.y += (hrac.y-hracAktualni.y)/(pocetKrokuPohybu-krok);
								break;
							}
						}
					}
				}


				if(newHraci2.size()>0)
				{
					for(Hrac2 hrac : newHraci2)
					{
						for(Hrac2 hracAktualni : hriste.hraci2)
						{
							if(hracAktualni.cislo == hrac.cislo)
							{
								hracAktualni.x += (hrac.x-hracAktualni.x)/(pocetKrokuPohybu-krok);
								hracAktualni.y += (hrac.y-hracAktualni.y)/(pocetKrokuPohybu-krok);
								break;
							}
						}
					}
				}
				// The finish check at the top runs before any division, so the divisor
				// pocetKrokuPohybu − krok is at least 1 whenever it is used.
				krok++;
				hriste.invalidate();
			}
			hriste.invalidate();
			// Repost; the runnable keeps ticking until the finish branch returns.
			MainActivity.handlerMalovani.postDelayed(this, 10);
	    }
	};

	/**
	 * Reads the movement step count from AnimaceNastaveni. If the query throws SQLiteException,
	 * the table is created holding the default of 50. The paint takes its stroke width from
	 * MainActivity.pCara.
	 */
	public Animace(Hriste hriste, Activity activity) {
		this.hriste = hriste;
		this.activity = activity;
		MainActivity.updateDB.updateTaktika();
		db = MainActivity.db;
		
		try
		{
			Cursor cursor = db.rawQuery("SELECT * FROM AnimaceNastaveni",null);
			cursor.moveToFirst();
			pocetKrokuPohybu = cursor.getInt(cursor.getColumnIndex("speed"));
			cursor.close();
		}
		catch(SQLiteException e)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS AnimaceNastaveni (speed INTEGER)");
			db.execSQL("INSERT INTO AnimaceNastaveni VALUES ('50')");
			pocetKrokuPohybu = 50;
		}
		paint = new Paint();		
		paint.setStrokeWidth(MainActivity.pCara.getStrokeWidth());
	}
	
	/**
	 * Loads Taktika row id onto the board. Entries are separated by "!" and values by ";": players
	 * x;y;cislo, ball x;y, lines, arrows and areas x1;y1;x2;y2[;colour], squares
	 * x;y;cislo[;colour], texts x;y;text[;colour]. With animovat, players and ball are moved by
	 * animujTaktiku; otherwise they and the pencil strokes are placed at once. Objects, squares
	 * and texts are always appended immediately.
	 */
	public void maluj(Integer id, Boolean animovat)
	{
		Cursor cursor = db.rawQuery("SELECT * FROM Taktika WHERE _id="+id,null);
		cursor.moveToFirst();
		String micek = cursor.getString(cursor.getColumnIndex("micek"));
		String hraci1 = cursor.getString(cursor.getColumnIndex("hraci1"));
		String hraci2 = cursor.getString(cursor.getColumnIndex("hraci2"));
		String cary = cursor.getString(cursor.getColumnIndex("cary"));
		String sipky = cursor.getString(cursor.getColumnIndex("sipky"));
		String sipkyPrerusovane = cursor.getString(cursor.getColumnIndex("sipkyPrerusovane"));
		String ctverecky = cursor.getString(cursor.getColumnIndex("ctverecky"));
		String tuzky = cursor.getString(cursor.getColumnIndex("tuzky"));
		String texty = cursor.getString(cursor.getColumnIndex("text"));
		String area = cursor.getString(cursor.getColumnIndex("area"));
		cursor.close();
		// The ball is needed in both branches: set directly in the static one, used as the
		// animation target in the other.
		decodeMicek = micek.split(";");
		if(animovat)
		{
			krok = 0;
			// Each player present in both frames keeps its current object and position, in the old
			// order, and animates from there. Players only in the new frame are added at their
			// target; players absent from it disappear. Example: board has 3 and 7, frame has 7
			// and 9, so the board becomes 7 (old object, will slide) then 9 (placed at target).
			if(!hraci1.equals(""))
			{
				oldHraci1.clear();
				newHraci1.clear();
				decodeHraci1 = hraci1.split("!");
				for(Hrac hrac : hriste.hraci1) oldHraci1.add(hrac);
				hriste.hraci1.clear();
				for(String decode : decodeHraci1)
				{
					String[] hracData = decode.split(";");
					Hrac hracNovy = new Hrac(Float.parseFloat(hracData[0]), Float.parseFloat(hracData[1]), MainActivity.pHrac1, Integer.parseInt(hracData[2]), 0, "");
					newHraci1.add(hracNovy);
				}
				for(int i=0; i < oldHraci1.size(); i++)
				{
					for(Hrac hrac : newHraci1)
					{
						if(hrac.cislo == oldHraci1.get(i).cislo)
						{
							hriste.hraci1.add(oldHraci1.get(i));
							break;
						}
					}
					
				} 
				//beh druhy
				for(Hrac hrac : newHraci1)
				{
					Boolean kopirovat = true;
					for(Hrac oldHrac : oldHraci1)
					{
						if(oldHrac.cislo == hrac.cislo)
						{
							kopirovat = false;
							break;
						}
					}
					if(kopirovat)
					{
						hriste.hraci1.add(hrac);
					}
				}
			}
			else hriste.hraci1.clear();
			// Same merge for team 2.
			if(!hraci2.equals(""))
			{
				oldHraci2.clear();
				newHraci2.clear();
				decodeHraci2 = hraci2.split("!");
				for(Hrac2 hrac : hriste.hraci2) oldHraci2.add(hrac);
				hriste.hraci2.clear();
				for(String decode : decodeHraci2)
				{
					String[] hracData = decode.split(";");
					Hrac2 hracNovy = new Hrac2(Float.parseFloat(hracData[0]), Float.parseFloat(hracData[1]), MainActivity.pHrac2, Integer.parseInt(hracData[2]), 0, "");
					newHraci2.add(hracNovy);
				}
				for(int i=0; i < oldHraci2.size(); i++)
				{
					for(Hrac2 hrac : newHraci2)
					{
						if(hrac.cislo == oldHraci2.get(i).cislo)
						{
							hriste.hraci2.add(oldHraci2.get(i));
							break;
						}
					}
				} 
				//beh druhy
				for(Hrac2 hrac : newHraci2)
				{
					Boolean kopirovat = true;
					for(Hrac2 oldHrac : oldHraci2)
					{
						if(oldHrac.cislo == hrac.cislo)
						{
							kopirovat = false;
							break;
						}
					}
					if(kopirovat)
					{
						hriste.hraci2.add(hrac);
					}
				}
			}
			else hriste.hraci2.clear();
			// Reset the replay cursors and strT so strT is rebuilt only from this frame's strokes.
			if(!tuzky.equals(""))
			{
				decodeTuzky = tuzky.split("/");
				itTuzka = 0;
				itBod = 0;
				MainActivity.strT = "";
			}
			else
			{
				decodeTuzky = null;
				MainActivity.strT = "";
			}
			// Start in the pencil phase; animujTaktiku switches itself to movement.
			tuzkaDomalovana = false;
			MainActivity.handlerMalovani.postDelayed(animujTaktiku, 10);

		}
		else
		{
			// Static display: players are appended to the board's lists without clearing them
			// first.
			hriste.micekX = Float.parseFloat(decodeMicek[0]);
			hriste.micekY = Float.parseFloat(decodeMicek[1]);
			if(!hraci1.equals(""))
			{
				decodeHraci1 = hraci1.split("!");
				for(String decode : decodeHraci1)
				{
					String[] hracData = decode.split(";");
					Hrac hracNovy = new Hrac(Float.parseFloat(hracData[0]), Float.parseFloat(hracData[1]), MainActivity.pHrac1, Integer.parseInt(hracData[2]), 0, "");
					hriste.hraci1.add(hracNovy);
				}
			}
			if(!hraci2.equals("")) 
			{
				decodeHraci2 = hraci2.split("!");
				for(String decode : decodeHraci2)
				{
					String[] hracData = decode.split(";");
					Hrac2 hracNovy2 = new Hrac2(Float.parseFloat(hracData[0]), Float.parseFloat(hracData[1]), MainActivity.pHrac2, Integer.parseInt(hracData[2]), 0, "");
					hriste.hraci2.add(hracNovy2);
				}
			}
			if(!tuzky.equals(""))
			{
				decodeTuzky = tuzky.split("/");
				itTuzka = 0;
				itBod = 0;
				MainActivity.strT = "";
				MainActivity.handlerMalovani.postDelayed(malujTuzky, 1);
			}
			else
			{
				decodeTuzky = null;
				MainActivity.strT = "";
			}
		}
		// Lines, arrows, dashed arrows and areas share one format; each list passes a different
		// single true flag to Objekt. An entry without a fifth value keeps whatever colour the
		// shared paint received last.
		if(!cary.equals(""))
		{
			String[] car = cary.split("!");
			for(int i=0; i < car.length; i++)
			{
				String[] decode = car[i].split(";");
				if(decode.length == 5)
				{
					paint.setColor(Integer.parseInt(decode[4]));
				}
				Objekt objekt = new Objekt(Float.parseFloat(decode[0]), Float.parseFloat(decode[1]), Float.parseFloat(decode[2]), Float.parseFloat(decode[3]), paint, false, false, true, false);
				hriste.objekty.add(objekt);
			}
		}
		if(!sipky.equals(""))
		{
			String[] car = sipky.split("!");
			for(int i=0; i < car.length; i++)
			{
				String[] decode = car[i].split(";");
				if(decode.length == 5)
				{
					paint.setColor(Integer.parseInt(decode[4]));
				}
				Objekt objekt = new Objekt(Float.parseFloat(decode[0]), Float.parseFloat(decode[1]), Float.parseFloat(decode[2]), Float.parseFloat(decode[3]), paint, true, false, false, false);
				hriste.objekty.add(objekt);
			}
		}
		if(!sipkyPrerusovane.equals(""))
		{
			String[] car = sipkyPrerusovane.split("!");
			for(int i=0; i < car.length; i++)
			{
				String[] decode = car[i].split(";");
				if(decode.length == 5)
				{
					paint.setColor(Integer.parseInt(decode[4]));
				}
				Objekt objekt = new Objekt(Float.parseFloat(decode[0]), Float.parseFloat(decode[1]), Float.parseFloat(decode[2]), Float.parseFloat(decode[3]), paint, false, true, false, false);
				hriste.objekty.add(objekt);
			}
		}
		if(!area.equals(""))
		{
			String[] car = area.split("!");
			for(int i=0; i < car.length; i++)
			{
				String[] decode = car[i].split(";");
				if(decode.length == 5)
				{
					paint.setColor(Integer.parseInt(decode[4]));
				}
				Objekt objekt = new Objekt(Float.parseFloat(decode[0]), Float.parseFloat(decode[1]), Float.parseFloat(decode[2]), Float.parseFloat(decode[3]), paint, false, false, false, true);
				hriste.objekty.add(objekt);
			}
		}
		// Squares carry a number as their third value and an optional colour as the fourth.
		if(!ctverecky.equals(""))
		{
			String[] ctverec = ctverecky.split("!");
			for(int i=0; i < ctverec.length; i++)
			{
				String[] decode = ctverec[i].split(";");
				if(decode.length == 4 )
				{
					paint.setColor(Integer.parseInt(decode[3]));
				}
				Ctverecek cti = new Ctverecek(Float.parseFloat(decode[0]), Float.parseFloat(decode[1]), paint, Integer.parseInt(decode[2]));
				hriste.ctverecky.add(cti);
			}
		}
		if(!texty.equals(""))
		{
			String[] textSplit = texty.split("!");
			for(int i=0; i < textSplit.length; i++)
			{
				// format: x;y;text;color
				String[] decode = textSplit[i].split(";");
				if(decode.length == 4 )
				{
					paint.setColor(Integer.parseInt(decode[3]));
				}
				// This try covers the coordinate parse and Text creation; the colour at index 3 is
				// parsed before it.
				try
				{
					Text text = new Text(Float.parseFloat(decode[0]), Float.parseFloat(decode[1]), paint, decode[2]);
					hriste.texty.add(text);
				}
				catch(NumberFormatException e)
				{
					// malformed entry is skipped
				}
			}
		}
	}
	
	/**
	 * Cancels whichever replay is pending and clears its flag and strT, so a new frame starts
	 * without the previous frame's callbacks or stroke text.
	 */
	public void resetujHandler()
	{
		if(MainActivity.maluje)
		{
			MainActivity.handlerMalovani.removeCallbacks(malujTuzky);
			MainActivity.maluje = false;
			MainActivity.strT = "";
		}
		if(MainActivity.malujeAnimaci)
		{
			MainActivity.handlerMalovani.removeCallbacks(animujTaktiku);
			MainActivity.malujeAnimaci = false;
			MainActivity.strT = "";
		}
	}
	
	/**
	 * Serialises the board into the formats maluj reads back, each entry ending in "!"
	 * (String.split drops the trailing empty piece), and inserts it as one Taktika row. animace
	 * links the row to an Animace header. Pencil strokes are taken from the already encoded
	 * MainActivity.strT, not from hriste.tuzky. If the insert throws SQLiteException, the table is
	 * created and the insert retried once.
	 */
	public void ulozTaktiku(Integer animace, String nazev)
	{
		String micek = hriste.micekX + ";" + hriste.micekY;
		String hraci1 = "";
		for(Hrac hrac : hriste.hraci1)
		{
			hraci1+= hrac.x + ";" + hrac.y + ";" + hrac.cislo + "!";
		}
		String hraci2 = "";
		for(Hrac2 hrac : hriste.hraci2)
		{
			hraci2 += hrac.x + ";" + hrac.y + ";" + hrac.cislo + "!";
		}
		String area = "";
		String cary = "";
		String sipky = "";
		String sipkyPrerusovane = "";
		// An Objekt with several flags set is written into each matching list.
		for(Objekt objekt : hriste.objekty)
		{
			if(objekt.cara) cary += objekt.x1 + ";" + objekt.y1 + ";" + objekt.x2 + ";" + objekt.y2 + ";" + objekt.p.getColor() + "!";
			if(objekt.sipkaPlna) sipky += objekt.x1 + ";" + objekt.y1 + ";" + objekt.x2 + ";" + objekt.y2 + ";" + objekt.p.getColor() + "!";
			if(objekt.sipkaPrerusovana) sipkyPrerusovane += objekt.x1 + ";" + objekt.y1 + ";" + objekt.x2 + ";" + objekt.y2 + ";" + objekt.p.getColor() + "!";
			if(objekt.area) area += objekt.x1 + ";" + objekt.y1 + ";" + objekt.x2 + ";" + objekt.y2 + ";" + objekt.p.getColor() + "!";
		}
		String texty = "";
		for(Text text : hriste.texty)
		{
			texty += text.x + ";" + text.y + ";" + text.text + ";" + text.p.getColor() + "!";
		}
		String ctverecky = "";
		for(Ctverecek ctverec : hriste.ctverecky)
		{
			ctverecky += ctverec.x + ";" + ctverec.y + ";" + ctverec.cislo+ ";" + ctverec.p.getColor() + "!";
		}
		String insert = "INSERT INTO Taktika (nazev, orientace, micek, hraci1, hraci2, cary, sipky, sipkyPrerusovane, ctverecky, tuzky, animace, text, area) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
		Object[] hodnoty = new Object[]{nazev, MainActivity.Orientation, micek, hraci1, hraci2, cary, sipky, sipkyPrerusovane, ctverecky, MainActivity.strT, animace, texty, area};
		try
		{
			db.execSQL(insert, hodnoty);
			Toast.makeText(activity, "Tactic saved", Toast.LENGTH_SHORT).show();
		}
		catch(SQLiteException e)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS Taktika (_id INTEGER PRIMARY KEY AUTOINCREMENT, nazev VARCHAR, orientace INT, micek VARCHAR, hraci1 TEXT, hraci2 TEXT, cary TEXT, sipky TEXT, sipkyPrerusovane TEXT, ctverecky TEXT, tuzky TEXT, animace INTEGER, text TEXT, area TEXT)");
			db.execSQL(insert, hodnoty);
			Toast.makeText(activity, "Tactic saved", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Inserts an Animace header and returns its _id. orientace 0 means the current
	 * MainActivity.Orientation, and an empty name becomes "unsaved animation".
	 */
	public Integer ulozAnimaci(int orientace, String nazev, int hidden)
	{
		if(orientace == 0)
		{
			orientace = MainActivity.Orientation;
		}
		if(nazev.equals(""))
		{
			nazev = "unsaved animation";
		}
		try
		{
			db.execSQL("INSERT INTO Animace (nazev, hidden, orientace) VALUES (?,?,?)", new Object[]{nazev, hidden, orientace});
		}
		catch(SQLiteException e)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS Animace (_id INTEGER PRIMARY KEY AUTOINCREMENT, nazev VARCHAR, hidden INT, orientace INT)");
			db.execSQL("INSERT INTO Animace (nazev, hidden, orientace) VALUES (?,?,?)", new Object[]{nazev, hidden, orientace});
		}
		// ORDER BY _id DESC with moveToFirst picks the largest _id; with AUTOINCREMENT that is the
		// row just inserted, provided nothing else inserts in between.
		Cursor cursor = db.rawQuery("SELECT * FROM Animace ORDER BY _id DESC", null);
		cursor.moveToFirst();
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		cursor.close();
		return id;
	}
	
	/**
	 * Names and unhides header id. When idAnimace is non-zero, both frame sets are copied into
	 * animace id+1, header id is deleted and a new visible header is inserted.
	 * MainActivity.idAnimace is then set to id+1, which matches the new header only if
	 * AUTOINCREMENT issues that _id, true when id is the highest _id issued so far. Example: id=12
	 * and idAnimace=5 put the frames of 5, then 12, under animace 13 named hiddenAnimace_13.
	 */
	public void ulozAnimaciStepTwo(String nazev, Integer id, Integer idAnimace)
	{
		String query = "UPDATE Animace SET nazev = ?, hidden = '0' WHERE _id = '"+id+"'";
		db.execSQL(query, new Object[]{nazev});
		if(idAnimace != 0)
		{
			// Frames of idAnimace and then of id are copied, in _id order, under animace id+1. The
			// rows of id stay, since the frame buttons still point to them.
			String queryVyber = "SELECT * FROM Taktika WHERE animace = '"+idAnimace+"' ORDER BY _id ASC";
			Cursor cursor = db.rawQuery(queryVyber, null);
			if (cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {
					Integer orientace = cursor.getInt(cursor.getColumnIndex("orientace"));
					String micek = cursor.getString(cursor.getColumnIndex("micek"));
					String hraci1 = cursor.getString(cursor.getColumnIndex("hraci1"));
					String hraci2 = cursor.getString(cursor.getColumnIndex("hraci2"));
					String cary = cursor.getString(cursor.getColumnIndex("cary"));
					String sipky = cursor.getString(cursor.getColumnIndex("sipky"));
					String sipkyPrerusovane = cursor.getString(cursor.getColumnIndex("sipkyPrerusovane"));
					String ctverecky = cursor.getString(cursor.getColumnIndex("ctverecky"));
					String tuzky = cursor.getString(cursor.getColumnIndex("tuzky"));
					String texty = cursor.getString(cursor.getColumnIndex("text"));
					String area = cursor.getString(cursor.getColumnIndex("area"));
					// Name and animace are written into the SQL text; the other values are bound
					// from the Object array in column order.
					String queryNaHidden = "INSERT INTO Taktika (nazev, orientace, micek, hraci1, hraci2, cary, sipky, sipkyPrerusovane, ctverecky, tuzky, animace, text, area) VALUES ('hiddenAnimace_"+(id+1)+"',?,?,?,?,?,?,?,?,?,'"+(id+1)+"',?,?)";
					db.execSQL(queryNaHidden, new Object[]{orientace, micek, hraci1, hraci2, cary, sipky, sipkyPrerusovane, ctverecky, tuzky, texty, area});
					cursor.moveToNext();
				}
			}
			cursor.close();
			queryVyber = "SELECT * FROM Taktika WHERE animace = '"+id+"' ORDER BY _id ASC";
			cursor = db.rawQuery(queryVyber, null);
			if (cursor.moveToFirst()) {
				while (cursor.isAfterLast() == false) {
					Integer orientace = cursor.getInt(cursor.getColumnIndex("orientace"));
					String micek = cursor.getString(cursor.getColumnIndex("micek"));
					String hraci1 = cursor.getString(cursor.getColumnIndex("hraci1"));
					String hraci2 = cursor.getString(cursor.getColumnIndex("hraci2"));
					String cary = cursor.getString(cursor.getColumnIndex("cary"));
					String sipky = cursor.getString(cursor.getColumnIndex("sipky"));
					String sipkyPrerusovane = cursor.getString(cursor.getColumnIndex("sipkyPrerusovane"));
					String ctverecky = cursor.getString(cursor.getColumnIndex("ctverecky"));
					String tuzky = cursor.getString(cursor.getColumnIndex("tuzky"));
					String texty = cursor.getString(cursor.getColumnIndex("text"));
					String area = cursor.getString(cursor.getColumnIndex("area"));
					String queryNaHidden = "INSERT INTO Taktika (nazev, orientace, micek, hraci1, hraci2, cary, sipky, sipkyPrerusovane, ctverecky, tuzky, animace, text, area) VALUES ('hiddenAnimace_"+(id+1)+"',?,?,?,?,?,?,?,?,?,'"+(id+1)+"',?,?)";
					db.execSQL(queryNaHidden, new Object[]{orientace, micek, hraci1, hraci2, cary, sipky, sipkyPrerusovane, ctverecky, tuzky, texty, area});
					cursor.moveToNext();
				}
			}
			cursor.close();
			// Drop header id; its replacement is inserted next.
			query = "DELETE FROM Animace WHERE _id = '" + id + "'";
			db.execSQL(query);
			query = "INSERT INTO Animace (nazev, hidden, orientace) VALUES (?,'0','"+MainActivity.Orientation+"')";
			db.execSQL(query, new Object[]{nazev});
			MainActivity.idAnimace = id + 1;
		}
	}
	
	/**
	 * Clears drawn objects, squares, pencil strokes and texts. With zachovatAnimaciPoradi true,
	 * the ball and players stay so the next animated frame moves them from where they are.
	 * Otherwise the ball goes to the (-50, -50) marker that animujTaktiku checks for.
	 */
	public void resetHriste(Boolean zachovatAnimaciPoradi)
	{
		if(!zachovatAnimaciPoradi)
		{
			hriste.micekY = -50;
			hriste.micekX = -50;
			hriste.hraci1.clear();
			hriste.hraci2.clear();
		}
		hriste.objekty.clear();
		hriste.ctverecky.clear();
		hriste.tuzky.clear();
		hriste.texty.clear();
	}
	
	/**
	 * Redraws the board, then runs the main refresh button's click handler.
	 */
	public void refresh()
	{
		hriste.invalidate();
		MainActivity.btnMainRefresh.performClick();
	}
	
}
