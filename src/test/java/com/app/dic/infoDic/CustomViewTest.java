/*
 * Checks how CustomView lays an entry out into lines of runs and draws it. The first test goes
 * through a real lookup in Samhung; the others use entries that Entry and Run build byte by byte.
 * Each layout test joins the lines back into text and checks where they break, the bEnd flags, and
 * that no line is wider than the view width less the left margin. Width measures each line in its
 * runs' own fonts. Draw renders into a bitmap of the fixed test size, and Count tallies the pixels
 * of one colour so that coloured or blank output can be asserted.
 */
package com.app.dic.infoDic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The entry view: an entry read through the app, then the layout rules it rests on.
@RunWith(RobolectricTestRunner.class)
public class CustomViewTest
{
	/**
	 * NewView gives a view this size and Draw gives its bitmap the same size; every line width is
	 * checked against WIDTH less COMMON.SH_DRAW_LEFT.
	 */
	static final int WIDTH = 570, HEIGHT = 480;

	@Test
	public void longEntryWrapsAndDragsToItsLastLine() throws Exception
	{
		Samhung app = Host.StartSamhung(1, true).get();
		app.mSearchEditText.setText("dictionary");
		Host.Tick();
		CustomView view = app.m_DataView;
		String[] lines = Host.Text(view).split("\n");
		assertEquals("dictionary", Host.Key(app.m_KeyView));
		assertTrue(lines[0].startsWith("[díkʃənèri] 명사 사전,"));
		assertTrue(lines.length > 15);
		Bitmap bitmap = Draw(view);
		// Two different text colours must both appear among the drawn pixels, so each run is drawn
		// in its own colour.
		assertTrue(Count(bitmap, CustomView.TEXT_COLOR[3]) > 0);
		assertTrue(Count(bitmap, CustomView.TEXT_COLOR[2]) > 0);
		for (SHLINE_INFO line : view.m_DataInfo.ptrSHLineInfo)
			assertTrue(Width(view, line) <= WIDTH - COMMON.SH_DRAW_LEFT);

		// A drag far upward, past the end of the text, must stop at the last line. The scroll
		// offset plus HEIGHT then equals the text's bottom, which is SH_DRAW_TOP plus one line
		// height per laid-out line.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, -2000, 0));
		int nLineHeight = Global.LINE_HEIGHT[0];
		int nBottom = Global.SH_DRAW_TOP[0] + lines.length * nLineHeight;
		assertTrue(view.m_nScrollY > 0);
		assertEquals(nBottom, view.m_nScrollY + HEIGHT);

		view.ResetScroll();
		assertEquals(0, view.m_nScrollY);
		app.finish();
	}

	static float Width(CustomView view, SHLINE_INFO line)
	{
		float fWidth = COMMON.SH_DRAW_LEFT;
		for (SHITEM_INFO item : line.ptrSHItemInfo)
		{
			view.SetRunFont(item.byFaceInfo, item.byStyleInfo);
			// Trailing spaces are trimmed before measuring, because a line that breaks at a space
			// keeps that space at its end; the check lets it pass the edge.
			fWidth += view.m_Paint.measureText(view.GetItemText(item).replaceAll(" +$", ""));
		}
		return fWidth;
	}

	static Bitmap Draw(CustomView view)
	{
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static int Count(Bitmap bitmap, int nColor)
	{
		int nCount = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == nColor)
					nCount++;
		return nCount;
	}

	// an entry as the dictionaries hold it: key record, then lines of runs ended by 13
	static byte[] Entry(String... lines)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] key = lines[0].getBytes(StandardCharsets.UTF_16LE);
		out.write('!');
		// The key record is '!' followed by one byte of key length, so a length over 255 keeps
		// only its low byte. The key text is then written again as the first line of runs.
		out.write(key.length);
		out.write(key, 0, key.length);
		for (String line : lines)
		{
			Run(out, line);
			out.write(13);
		}
		return out.toByteArray();
	}

	// one run of text in the plain face: its font record, then the text
	static void Run(ByteArrayOutputStream out, String strText)
	{
		byte[] text = strText.getBytes(StandardCharsets.UTF_16LE);
		// The record is '#', the two look bytes of the plain face, then the text's byte length in
		// two bytes, low byte first. For example, "short" is 10 bytes in UTF-16LE, giving 10, 0; a
		// length over 65535 would lose its high bits.
		out.write(new byte[] {'#', 0x10, 0, (byte)text.length, (byte)(text.length >> 8)}, 0, 5);
		out.write(text, 0, text.length);
	}

	CustomView NewView()
	{
		CustomView view = new CustomView(Robolectric.buildActivity(Activity.class).get(), null);
		view.setWidthHeight(WIDTH, HEIGHT);
		return view;
	}

	@Test
	public void linesBreakAtSpacesAndNewlines()
	{
		CustomView view = NewView();
		String strLong = "one two three four five six seven eight nine ten eleven twelve thirteen fourteen fifteen sixteen";
		byte[] data = Entry("head", strLong, "short");
		view.SetData(data, data.length, true);
		String[] lines = Host.Text(view).split("\n");
		// The first line repeats the key and is not laid out, so only the lines after it appear.
		assertFalse(Host.Text(view).contains("head"));
		assertTrue(lines.length >= 3);
		// Joining every line but the last gives back the long line exactly, so wrapping neither
		// loses nor adds characters. Each break falls after a space, which stays on the line it
		// ends.
		assertEquals(strLong, String.join("", Arrays.copyOf(lines, lines.length - 1)));
		assertEquals("short", lines[lines.length - 1]);
		for (int i = 0; i < lines.length - 2; i++)
		{
			assertTrue(lines[i].endsWith(" "));
			// bEnd is false on lines made by wrapping and true only on the line that closes the
			// source line ended by 13.
			assertFalse(view.m_DataInfo.ptrSHLineInfo.get(i).bEnd);
		}
		assertTrue(view.m_DataInfo.ptrSHLineInfo.get(lines.length - 2).bEnd);
		for (SHLINE_INFO line : view.m_DataInfo.ptrSHLineInfo)
			assertTrue(Width(view, line) <= WIDTH - COMMON.SH_DRAW_LEFT);
	}

	@Test
	public void aRunWithNoSpaceBreaksAnywhere()
	{
		CustomView view = NewView();
		// The 104 letters contain no space, yet they must still be cut where they reach the width,
		// and the joined lines must keep every letter.
		String strLong = "abcdefghijklmnopqrstuvwxyz".repeat(4);
		byte[] data = Entry("head", strLong);
		view.SetData(data, data.length, true);
		String[] lines = Host.Text(view).split("\n");
		assertTrue(lines.length >= 2);
		assertEquals(strLong, String.join("", lines));
		for (SHLINE_INFO line : view.m_DataInfo.ptrSHLineInfo)
			assertTrue(Width(view, line) <= WIDTH - COMMON.SH_DRAW_LEFT);
	}

	@Test
	public void aHeadwordTooLongForTheKeyIsCutAndDraws()
	{
		CustomKeyView view = new CustomKeyView(Robolectric.buildActivity(Activity.class).get(), null);
		String strHead = "the quick brown fox jumps over the lazy dog ".repeat(3);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Run(out, strHead);
		view.setData(out.toByteArray(), out.size());
		// The key view keeps only the first 50 characters of the headword; Host.Key reads from
		// byte 5, past the run's five-byte record.
		assertEquals(strHead.substring(0, 50), Host.Key(view));
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, 60, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Fewer white pixels than the bitmap holds shows that the cut headword was still drawn.
		assertTrue(Count(bitmap, 0xFFFFFFFF) < WIDTH * 60);
	}

	@Test
	public void noDataLaysOutNothingAndDrawsBlank()
	{
		CustomView view = NewView();
		byte[] data = Entry("head", "text");
		view.SetData(data, data.length, true);
		// Passing null after an entry drops the earlier layout instead of keeping it, and the view
		// then draws every pixel white.
		view.SetData(null, 0, true);
		assertEquals(0, view.m_DataInfo.ptrSHLineInfo.size());
		assertEquals(WIDTH * HEIGHT, Count(Draw(view), 0xFFFFFFFF));
	}
}
