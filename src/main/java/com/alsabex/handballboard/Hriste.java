/*
 * Draws a handball tactics board as a custom view by repainting every stored element on each
 * onDraw call. Elements are drawn in a fixed order, each over the last: objekty (arrows, lines,
 * areas), tuzky paths, ctverecky number squares, texty labels, the hraci1 and hraci2 player
 * circles, and finally the ball bitmap. The public lists and ball coordinates are the state other
 * code changes before asking for a redraw. When delete is true, each element also gets a grey box
 * with a red cross at its anchor point.
 */
package com.alsabex.handballboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class Hriste extends View {
	
	public ArrayList<Hrac> hraci1 = new ArrayList<Hrac>(); 
	public ArrayList<Hrac2> hraci2 = new ArrayList<Hrac2>();
	public ArrayList<Ctverecek> ctverecky = new ArrayList<Ctverecek>();
	public ArrayList<Text> texty = new ArrayList<Text>();
	public ArrayList<Objekt> objekty = new ArrayList<Objekt>();
	public ArrayList<Tuzka> tuzky = new ArrayList<Tuzka>();
	/**
	 * Computed once, when the class is initialized, from MainActivity.density as it is at that
	 * moment.
	 */
	public static float playerSize = MainActivity.density * 12;
	
	public boolean delete = false;
	
	private Paint p = new Paint();
	private Paint p2 = new Paint();
	private Paint pBck = new Paint();
	private Paint pStroke = new Paint();

	/**
	 * The ball bitmap is centered on these coordinates, so it starts centered at (-50,-50), above
	 * and left of the view's origin.
	 */
	public float micekY = -50;
	public float micekX = -50;
	/**
	 * Must be assigned before the first onDraw, which reads its width and height without a check.
	 */
	public static Bitmap bmMicek;

	public Hriste(Context context, AttributeSet atr) {
		super(context, atr);
	}

	/**
	 * Holds this view's monitor for the whole frame, so code that changes the lists while
	 * synchronized on the same view cannot interleave with drawing.
	 */
	public synchronized void onDraw(Canvas c) {

		for (int i = 0; i < objekty.size(); i++) {
			Objekt o = objekty.get(i);

			if (o.sipkaPlna) {
				c.drawLine(o.x1, o.y1, o.x2, o.y2, o.p);
				fillArrow(o.p, c, o.x1, o.y1, o.x2, o.y2);
				if(delete){
					drawDelete(c, o.x2, o.y2);
				}
			}
			if (o.sipkaPrerusovana) {
				c.drawPath(o.getPath(), o.p);
				fillArrow(o.p, c, o.x1, o.y1, o.x2, o.y2);
				if(delete){
					drawDelete(c, o.x2, o.y2);
				}
			}
			if (o.cara) {
				c.drawLine(o.x1, o.y1, o.x2, o.y2, o.p);
				// Draws only at (-500,-500), far from the visible area, but still sets the paint
				// to stroke style.
				fillArrow(o.p, c, -500, -500, -500, -500);
				if(delete){
					drawDelete(c, o.x2, o.y2);
				}
			}
			if (o.area) {
				// The alpha stays on the object's own paint after this frame.
				o.p.setAlpha(70);
				// Orders the corners so the rectangle always gets left < right and top < bottom,
				// whichever way it was dragged.
				if (o.x2 < o.x1) {
					if (o.y2 < o.y1) {
						c.drawRect(o.x2, o.y2, o.x1, o.y1, o.p);
					} else
						c.drawRect(o.x2, o.y1, o.x1, o.y2, o.p);
				} else {
					if (o.y2 < o.y1) {
						c.drawRect(o.x1, o.y2, o.x2, o.y1, o.p);
					} else
						c.drawRect(o.x1, o.y1, o.x2, o.y2, o.p);
				}
				if(delete){
					drawDelete(c, o.x2, o.y2);
				}
			}
		}
		for(Tuzka t: tuzky){
			c.drawPath(t.getTuzkaPath(), t.p);
			fillArrow(t.p, c, -500, -500, -500, -500);
			if(delete){
				drawDelete(c, t.x2, t.y2);
			}
		}
		for (Ctverecek ctv: ctverecky){
			p.setTextSize(13 * MainActivity.density);
			
			// If the square's color is one of these listed values, the number is drawn in #333333;
			// otherwise in white.
			if(ctv.p.getColor() == Color.WHITE || ctv.p.getColor() == 0xffFFFF9F || 
					ctv.p.getColor() == 0xffCCCCCC|| ctv.p.getColor() == 0xffFFCC6F || ctv.p.getColor() == 0xff8EFF8E || 
					ctv.p.getColor() == 0xff00ff00 || ctv.p.getColor() == 0xff97FDFD || ctv.p.getColor() == 0xff00FFFF ||
					ctv.p.getColor() == 0xffFFA500 || ctv.p.getColor() == 0xffFFFF00 )
				p.setColor(Color.parseColor("#333333"));
			else
				p.setColor(Color.parseColor("#ffffff"));
			
			// An 18dp square in the unconfigured pBck paint is drawn first, and the 16dp colored
			// square over it leaves a 1dp border.
			c.drawRect(ctv.x - 9 * MainActivity.density, 
					ctv.y - 9 * MainActivity.density,
					ctv.x + 9 * MainActivity.density,
					ctv.y + 9 * MainActivity.density,
					pBck);
			c.drawRect(ctv.x - 8 * MainActivity.density, 
					ctv.y - 8 * MainActivity.density,
					ctv.x + 8 * MainActivity.density,
					ctv.y + 8 * MainActivity.density,
					ctv.p);
			
			String text = Integer.toString(ctv.cislo);
			float textWidth = p.measureText(text);
			// With density 2 and text 26px wide, the number starts 13px left of center and its
			// baseline is 10px below center.
			c.drawText(text, ctv.x - textWidth / 2, ctv.y + 5*MainActivity.density, p);
			if(delete){
				drawDelete(c, ctv.x, ctv.y);
			}
		}
		
		for (Text text : texty) {
			text.p.setTextSize(playerSize + 5 * MainActivity.density);
			c.drawText(text.text, text.x, text.y, text.p);
			// setColor also resets alpha, so alpha is set after it to get a translucent 10dp
			// marker above and left of the anchor.
			p.setColor(Color.BLACK);
			p.setAlpha(75);
			c.drawRect(text.x - 10 * MainActivity.density,
					text.y - 10 * MainActivity.density, text.x,
					text.y, p);
			if(delete){
				drawDelete(c, text.x, text.y);
			}
		}
		p2.setColor(Color.WHITE);
		p2.setTextSize(13 * MainActivity.density);

		pStroke.setStyle(Paint.Style.STROKE);
		pStroke.setTextSize(13 * MainActivity.density);
		pStroke.setStrokeWidth(2 * MainActivity.density);
		pStroke.setColor(Color.BLACK);

		p.setColor( Color.parseColor("#ffffff"));
		p.setTextSize(MainActivity.density + playerSize);
		
		for (Hrac h : hraci1) {
			c.drawCircle(h.x, h.y, playerSize + MainActivity.density, pBck);
			c.drawCircle(h.x, h.y, playerSize, h.p);
			float textWidth = p2.measureText(h.jmeno);
			// Drawing the name first with the black stroke paint and then with the white fill
			// paint gives outlined text.
			c.drawText(h.jmeno, h.x - textWidth / 2,
					h.y + 27 * MainActivity.density, pStroke);
			c.drawText(h.jmeno, h.x - textWidth / 2,
					h.y + 27 * MainActivity.density, p2);

			if(h.p.getColor() == Color.WHITE || h.p.getColor() == 0xffFFFF9F || 
			h.p.getColor() == 0xffCCCCCC|| h.p.getColor() == 0xffFFCC6F || h.p.getColor() == 0xff8EFF8E || 
			h.p.getColor() == 0xff00ff00 || h.p.getColor() == 0xff97FDFD || h.p.getColor() == 0xff00FFFF ||
			h.p.getColor() == 0xffFFA500 || h.p.getColor() == 0xffFFFF00 )
				p.setColor(Color.parseColor("#000000"));
			else
				p.setColor(Color.parseColor("#ffffff"));

			// cisloZobrazeno replaces cislo only when it is positive.
			if (h.cisloZobrazeno > 0) {
				String text = Integer.toString(h.cisloZobrazeno);
				textWidth = p.measureText(text);

				// Baseline is y + playerSize - (playerSize + density)/2; with density 2 and
				// playerSize 24 that is y + 11.
				c.drawText(text, h.x
						- textWidth / 2, h.y + playerSize
						- (playerSize + MainActivity.density) / 2, p);
				if(delete){
					drawDelete(c, h.x, h.y);
				}
			} else {
				String text = Integer.toString(h.cislo);
				textWidth = p.measureText(text);

				c.drawText(text, h.x - textWidth / 2, h.y
						+ playerSize - (playerSize + MainActivity.density) / 2, p);
				if(delete){
					drawDelete(c, h.x, h.y);
				}

			}
		}
		for (Hrac2 h : hraci2) {
			c.drawCircle(h.x, h.y,  playerSize + MainActivity.density, pBck);
			c.drawCircle(h.x, h.y, playerSize, h.p);
			float textWidth = p2.measureText(h.jmeno);
			c.drawText(h.jmeno, h.x - textWidth / 2,
					h.y + 27 * MainActivity.density, pStroke);
			c.drawText(h.jmeno, h.x - textWidth / 2,
					h.y + 27 * MainActivity.density, p2);

			if(h.p.getColor() == Color.WHITE || h.p.getColor() == 0xffFFFF9F || 
					h.p.getColor() == 0xffCCCCCC|| h.p.getColor() == 0xffFFCC6F || h.p.getColor() == 0xff8EFF8E || 
					h.p.getColor() == 0xff00ff00 || h.p.getColor() == 0xff97FDFD || h.p.getColor() == 0xff00FFFF ||
					h.p.getColor() == 0xffFFA500 || h.p.getColor() == 0xffFFFF00 )
				p.setColor(Color.parseColor("#000000"));
			else
				p.setColor(Color.parseColor("#ffffff"));

			if (h.cisloZobrazeno > 0) {
				String text = Integer.toString(h.cisloZobrazeno);
				textWidth = p.measureText(text);

				c.drawText(text, h.x
						- textWidth / 2, h.y + playerSize
						- (playerSize + MainActivity.density) / 2, p);
				if(delete){
					drawDelete(c, h.x, h.y);
				}
			} else {
				String text = Integer.toString(h.cislo);
				textWidth = p.measureText(text);

				c.drawText(text, h.x - textWidth / 2, h.y
						+ playerSize - (playerSize + MainActivity.density) / 2, p);
				if(delete){
					drawDelete(c, h.x, h.y);
				}
			}

		}
		c.drawBitmap(bmMicek, micekX - bmMicek.getWidth() / 2, micekY - bmMicek.getHeight() / 2, null);
	}

	private void fillArrow(Paint paint, Canvas canvas, float x1, float y1,
			float x2, float y2) {
		paint.setStyle(Paint.Style.STROKE);
		int angle = 45;
		float[] arrow = new float[4];

		// The cast applies before the multiply, so a stroke width of 2.5 gives (int)2.5 * 4 = 8.
		int arrowSize = (int) paint.getStrokeWidth() * 4;
		arrow[0] = x2 - arrowSize;
		arrow[1] = y2;
		arrow[2] = x2;
		arrow[3] = y2;
		float[] line = new float[] { x2, y2 - paint.getStrokeWidth() / 2, x2,
				y2 + arrowSize };

		Matrix matrix = new Matrix();
		// For a segment from (0,0) to (100,0), atan2 gives 0 degrees, so both segments are turned
		// 45 degrees about the tip and become the two sides of the arrowhead.
		matrix.setRotate((float) (Math.atan2(y2 - y1, x2 - x1) * 180
				/ Math.PI + angle), x2, y2);
		matrix.mapPoints(arrow);
		matrix.mapPoints(line);

		canvas.drawLine(arrow[0], arrow[1], arrow[2], arrow[3], paint);
		canvas.drawLine(line[0], line[1], line[2], line[3], paint);
	}

	/**
	 * Sizes here are raw pixels, not scaled by density, and the stroke width 6 stays on p for
	 * later drawing.
	 */
	private void drawDelete(Canvas c, float x, float y){
		p.setColor(Color.DKGRAY);
		p.setAlpha(75);
		c.drawRect(x - 20,
				y - 20,
				x + 20, 
				y + 20, 
				p);
		p.setColor(Color.RED);
		p.setStrokeWidth(6);
		c.drawLine(x-12, y-12, x+12, y+12, p);
		c.drawLine(x+12, y-12, x-12, y+12, p);
	}
}
