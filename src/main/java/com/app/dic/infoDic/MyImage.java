/*
 * Drawing helpers over an Android Canvas: text with an optional offset shadow, filled rectangles,
 * and whole or partial bitmaps placed by an anchor code. Also turns a Drawable into a Bitmap by
 * rendering it onto a fresh ARGB_8888 canvas. No state is kept; each call builds its own Paint or
 * Rect and draws onto the canvas the caller passes.
 */
package com.app.dic.infoDic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class MyImage {
	public MyImage() {
	}

	/**
	 * Fills the whole canvas clip with an opaque RGB color through drawRGB; it sets no color for
	 * later calls.
	 */
	void setColor(Canvas c, int rr, int gg, int bb) {
		c.drawRGB(rr, gg, bb);
	}

	public void drawString(Canvas c, String str, int x, int y, int nSize, String strColor) {
		Paint p = new Paint();
		p.setTextSize(nSize);
		// strColor must be a form Color.parseColor accepts, such as "#RRGGBB", or an
		// IllegalArgumentException is thrown.
		p.setColor(Color.parseColor(strColor));
		c.drawText(str, x, y, p);
	}

	public void drawShadowText(Canvas c, String str, int x, int y, int forcolor,
			int shcolor, Paint p) {
		// Copying p keeps the caller's size and typeface while only the copy's color changes; the
		// shadow is drawn first, 2 px down-right, so the foreground covers it.
		Paint paint = new Paint(p);
		paint.setColor(shcolor);
		c.drawText(str, x + 2, y + 2, paint);
		paint.setColor(forcolor);
		c.drawText(str, x, y, paint);
	}

	public void drawCustomText(Canvas c, String str, int x, int y, int forcolor,
			int shcolor, int nSize) {
		Paint paint = new Paint();
		paint.setTextSize(nSize);
		paint.setColor(shcolor);
		// Same two-pass shadow on a default Paint, offset by 1 px.
		c.drawText(str, x + 1, y + 1, paint);
		paint.setColor(forcolor);
		c.drawText(str, x, y, paint);
	}

	public void drawRect(Canvas c, int left, int top, int right, int bottom, int color) {
		Paint p = new Paint();
		p.setColor(color);
		c.drawRect(left, top, right, bottom, p);
	}

	public void drawImage(Canvas c, Bitmap img, int x, int y, int anchor, Paint p) {
		// The anchor's high nibble multiplies half the width and its low nibble half the height;
		// for a 40x20 image at (100,50), 0x11 puts the top-left at (80,40) to center it, 0x00 at
		// (100,50), and 0x22 at (60,30).
		if (img != null)
			c.drawBitmap(img, x - (img.getWidth() >> 1) * (anchor >> 4), y
					- (img.getHeight() >> 1) * (anchor & 0xf), p);
	}

	public void drawImage(Canvas c, Bitmap img, int x, int y, Paint p) {
		if (img != null) {
			// Centers on (x,y), but (x + w/2) - w rounds the other way for odd widths: w=5 gives
			// x-3, while height 5 gives y-2.
			c.drawBitmap(img, (x + img.getWidth() / 2) - img.getWidth(), y - img.getHeight() / 2,
					p);
		}
	}

	void drawImage(Canvas c, Bitmap img, int x, int y, int srcx, int srcy, int srcw,
			int srch, int anchor, Paint p) {
		if (img != null) {
			// Same anchor scheme, measured on the source region; source and destination rects are
			// equal in size, so nothing is scaled.
			int dstX = x - (srcw >> 1) * (anchor >> 4);
			int dstY = y - (srch >> 1) * (anchor & 0xf);
			Rect srcRt = new Rect(srcx, srcy, srcx + srcw, srcy + srch);
			Rect dstRt = new Rect(dstX, dstY, dstX + srcw, dstY + srch);
			c.drawBitmap(img, srcRt, dstRt, p);
		}
	}

	void drawImage(Canvas c, Bitmap img, int x, int y, int srcx, int srcy, int srcw,
			int srch, Paint p) {
		if (img != null) {
			int dstX = x - (srcw >> 1);
			int dstY = y - (srch >> 1);
			Rect srcRt = new Rect(srcx, srcy, srcx + srcw, srcy + srch);
			Rect dstRt = new Rect(dstX, dstY, dstX + srcw, dstY + srch);
			c.drawBitmap(img, srcRt, dstRt, p);
		}
	}
	public Bitmap loadBitmap(android.graphics.drawable.Drawable bmp, int nWidth, int nHeight) {
		Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// setBounds changes the drawable's own bounds, which stay set after this returns.
		bmp.setBounds(0, 0, nWidth, nHeight);
		bmp.draw(canvas);

		return bitmap;
	}
	
	public Bitmap loadBitmap(android.graphics.drawable.Drawable bmp) {
		// If the minimum width or height is 0, createBitmap throws IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(bmp.getMinimumWidth(), bmp.getMinimumHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		bmp.setBounds(0, 0, bmp.getMinimumWidth(), bmp.getMinimumHeight());
		bmp.draw(canvas);

		return bitmap;
	}
	public Bitmap loadScaledBitmap(android.graphics.drawable.Drawable bmp, int nsrcWidth, int nsrcHeight, int ndstWidth, int ndstHeight) {
		Bitmap bitmap = Bitmap.createBitmap(nsrcWidth, nsrcHeight, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);

		bmp.setBounds(0, 0, nsrcWidth, nsrcHeight);
		bmp.draw(canvas);

		// Renders at the source size first, then scales with filtering, so the aspect ratio
		// changes when the two sizes differ in proportion.
		Bitmap retBitmap = Bitmap.createScaledBitmap(bitmap, ndstWidth, ndstHeight,  true);
		return retBitmap;
	}

	public void drawRegion(Canvas c, Bitmap bmp, int x_src, int y_src, int width,
			int height, int x_dest, int y_dest, Paint p) {
		// Equal-sized rects make this a 1:1 copy of the region.
		Rect srcRt = new Rect(x_src, y_src, x_src + width, y_src + height);
		Rect dstRt = new Rect(x_dest, y_dest, x_dest + width, y_dest + height);
		c.drawBitmap(bmp, srcRt, dstRt, p);
	}
	public Bitmap getRegionImage(Bitmap bmp, int x_src, int y_src, int width, int height)
    {

    	// Throws IllegalArgumentException if the region runs past the edges of bmp.
    	Bitmap bitmap = Bitmap.createBitmap(bmp, x_src, y_src, width, height);

		return bitmap;
    }
}
